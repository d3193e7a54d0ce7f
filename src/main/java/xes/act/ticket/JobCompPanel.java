package xes.act.ticket;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;

import xes.javalib.com.donthy.javax.swing.event.JEventListener;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.window.XesPanel;

/**
 * Configuration panel for the JobCompData class. Contains a
 * <code>JPanel</code> that allows display of JobComp Section
 * for ACT ticketing
 *
 * @see xes.act.ticket.JobCompData
 */
public class JobCompPanel extends XesPanel implements TktDefs {

    private static final String SOURCE_CODE_VERSION = "$Revision: 1.4 $";

    // Gui components
    private JLabel mediaSizeLabel = new JLabel(UtilI18N.getText("MediaSize"));
    private JLabel mediaTypeLabel = new JLabel(UtilI18N.getText("MediaType"));
    private JLabel mediaSourceLabel = new JLabel(UtilI18N.getText("MediaSource"));
    private JLabel plotNestLabel = new JLabel(UtilI18N.getText("NestMode"));
    private JLabel singlePgJobLabel = new JLabel(UtilI18N.getText("SinglePageJob"));
    private JCheckBox over = new JCheckBox(UtilI18N.getText("OverlayImage"));
    private JCheckBox cbAutoComp = null;

    private JComboBox mediaSizeCombo = MenuMap.fillComboBox(MENU_MEDIA_SIZE, FILTER_PAGECOMP_SIZES);
    private JComboBox mediaTypeCombo = MenuMap.fillComboBox(MENU_MEDIA_TYPE);
    private JComboBox mediaSourceCombo = MenuMap.fillComboBox(MENU_MEDIA_SOURCE);
    private JComboBox plotNestCombo = MenuMap.fillComboBox(MENU_PLOT_NEST);
    private JComboBox singlePgJobCombo = MenuMap.fillComboBox(MENU_SINGLE_PG_JOB);

    private XesPanel panelComp = new XesPanel(
        0, 23, 0, 23, new BorderLayout());
    private XesPanel panelNorth = new XesPanel(
        23, 23, 23, 23,
        new FlowLayout(), "");
    private XesPanel panelCenter = new XesPanel(
        23, 23, 23, 23,
        new BorderLayout(), UtilI18N.getText("Title.PageComp"));
    private XesPanel panelC1 = new XesPanel(
        5, 23, 5, 23,
        new GridLayout(3, 1));
    private XesPanel panelC2 = new XesPanel(
        5, 23, 5, 23,
        new GridLayout(3, 1));

    private JobAutoCompPanel jobAutoCompPanel = null;
    private JTabbedPane myTab = null;
    /**
     * Stays 0 until updateValues supplies the ticket's file count.
     */
    private int fileCount = 0;

    /**
     * Creates displays of job composition panel select tab
     * Calls utility to actually display panel
     */
    public JobCompPanel() {
        super(23, 23, 0, 23,
                new BorderLayout(), "");
        init(null);
    }

    /**
     * Creates displays of job composition panel select tab
     * Calls utility to actually display panel
     */
    public JobCompPanel(JTabbedPane tab) {
        super(23, 0,
            23, 0, new BorderLayout());
        init(tab);
    }

    // ---------------------------------- Aux method(s)
    private void init(JTabbedPane tab) {
        myTab = tab;
        cbAutoComp = new JCheckBox(UtilI18N.getText("AutoCompose"), false);
        jobAutoCompPanel = new JobAutoCompPanel();
        // The auto-compose panel starts disabled, with no page manager, until a media size is
        // evaluated.
        jobAutoCompPanel.enableAutoCompPanel(false, null, fileCount);

        panelNorth.add(plotNestLabel);
        panelNorth.add(plotNestCombo);
        panelNorth.add(singlePgJobLabel);
        panelNorth.add(singlePgJobCombo);
        panelComp.add("West", over);
        panelComp.add("East", cbAutoComp);
        panelCenter.add("North", panelComp);
        panelCenter.add("South", jobAutoCompPanel);
        panelCenter.add("West", panelC1);
        panelCenter.add("Center", panelC2);
        panelC1.add(mediaSizeLabel);
        panelC1.add(mediaTypeLabel);
        panelC1.add(mediaSourceLabel);
        panelC2.add(mediaSizeCombo);
        panelC2.add(mediaTypeCombo);
        panelC2.add(mediaSourceCombo);
        add("North", panelNorth);
        add("Center", panelCenter);

        // Runs before the listeners are attached, so filling the controls with defaults does not
        // fire the action handlers.
        updateValues(new JobCompData());

        cbAutoComp.addActionListener(new JEventListener(
                this, "autoComposeCheckAction", "actionPerformed"));
        over.addActionListener(new JEventListener(
                this, "overlayCheckAction", "actionPerformed"));
        // A media size change reuses the overlay handler because the allowed file count depends on
        // the size.
        mediaSizeCombo.addActionListener(new JEventListener(
                this, "overlayCheckAction", "actionPerformed"));
        plotNestCombo.addActionListener(new JEventListener(
                this, "plotNestSelectAction", "actionPerformed"));
    }

    /**
     * protected method that acts as a workaround for JComboBox lockup bug
     */
    protected void jcomboBoxLockedPopUpWorkAround() {
        // Only the first open popup in this order is closed on each call.
        if (mediaSizeCombo.isPopupVisible()) {
            mediaSizeCombo.hidePopup();
        } else if (mediaTypeCombo.isPopupVisible()) {
            mediaTypeCombo.hidePopup();
        } else if (mediaSourceCombo.isPopupVisible()) {
            mediaSourceCombo.hidePopup();
        } else if (plotNestCombo.isPopupVisible()) {
            plotNestCombo.hidePopup();
        } else if (singlePgJobCombo.isPopupVisible()) {
            singlePgJobCombo.hidePopup();
        }
    }

    /**
     * Auto-Compose select
     *
     */
    public void autoComposeCheckAction (ActionEvent e) {

        // Assumes every combo item is a MenuMap; the selected size picks the page manager passed
        // to the auto-compose panel.
        jobAutoCompPanel.enableAutoCompPanel(
                cbAutoComp.isSelected(),
                PageMgr.find(((MenuMap)mediaSizeCombo.getSelectedItem()).getTktDef()),
                fileCount);
    }

    /**
     * Overlay check box selected.
     *
     * @param e
     */
    public void overlayCheckAction(ActionEvent e) {
        enableCompPanel();
    }

    /**
     * Select action on plot nesting selection combo box.
     *
     * @param e
     */
    public void plotNestSelectAction(ActionEvent e) {
        int nestSelection = plotNestCombo.getSelectedIndex();

        // Any plot-nesting entry other than index 2 disables and clears both checkboxes.
        // enableCompPanel then keeps auto-compose disabled, because overlay is now off.
        if (nestSelection != 2) {
            over.setEnabled(false);
            over.setSelected(false);
            cbAutoComp.setEnabled(false);
            cbAutoComp.setSelected(false);
        } else {
            over.setEnabled(true);
        }
        enableCompPanel();
    }

    /**
     * Validates.
     *
     * @return  boolean
     */
    public boolean isValidEntry() {
        return true;
    }

    /**
     * Causes the media type choices to be regenerated.
     */
    protected void updateBiDi() {
        MenuMap.updateComboBox(mediaTypeCombo, MENU_MEDIA_TYPE);
    }

    /**
     * Fills the GUI with supplied values.  Previous values are over-written.
     *
     * @param  dataIn  <code>JobCompData</code> object whose values
     *         are to be loaded into the GUI.
     * @return true if the GUI was loaded with legal values; false if 
     *         the media type was not found and the default was used.
     */
    public boolean updateValues(JobCompData dataIn) {
        boolean success = true;

        fileCount = dataIn.getFileCount();

        mediaSizeCombo.setSelectedItem(new MenuMap(dataIn.getMediaSize(), MENU_MEDIA_SIZE));
        
        // Media type is matched by key. An unknown type falls back to DEFAULT_MEDIA_TYPE and makes
        // this return false. If the default is also absent, the combo keeps its previous
        // selection.
        MenuMap mm = MenuMap.find(dataIn.getMediaType(), MENU_MEDIA_TYPE);
        if (mm != null) {
            mediaTypeCombo.setSelectedItem(mm);
        } else {
            success = false;
            mm = MenuMap.find(JobCompData.DEFAULT_MEDIA_TYPE, MENU_MEDIA_TYPE);
            if (mm != null) {
                mediaTypeCombo.setSelectedItem(mm);
            }
        }
        
        mediaSourceCombo.setSelectedItem(new MenuMap(dataIn.getMediaSource(), MENU_MEDIA_SOURCE));
        plotNestCombo.setSelectedItem(new MenuMap(dataIn.getPlotNest(), MENU_PLOT_NEST));
        singlePgJobCombo.setSelectedItem(new MenuMap(dataIn.getSinglePgJob(), MENU_SINGLE_PG_JOB));
        // Overlay must be set before enableCompPanel reads it. The auto-compose values in dataIn
        // are not shown, because enableCompPanel clears that checkbox.
        over.setSelected(dataIn.getOverlay());

        // Adjust the overlay toggle
        enableCompPanel();

        return success;
    }

    /**
     * Extracts field values and sets corresponding fields
     * in the specified object.
     *
     * @param  dataOut   <code>JobCompData</code> object into
     *         which GUI data fields are to be loaded.
     */
    public void extractValues(JobCompData dataOut) {
        if (isValidEntry()) {
            dataOut.setMediaSize(
                ((MenuMap)mediaSizeCombo.getSelectedItem()).getTktDef());
            // Media type is taken as key text to match JobCompData; the other combos supply ticket
            // values.
            dataOut.setMediaType(
                ((MenuMap)mediaTypeCombo.getSelectedItem()).getKey());
            dataOut.setMediaSource(
                ((MenuMap)mediaSourceCombo.getSelectedItem()).getTktDef());
            dataOut.setPlotNest(
                ((MenuMap)plotNestCombo.getSelectedItem()).getTktDef());
            dataOut.setSinglePgJob(
                ((MenuMap)singlePgJobCombo.getSelectedItem()).getTktDef());
            dataOut.setOverlay(over.isSelected());
            dataOut.setAutoCompose(cbAutoComp.isSelected());
            // scaleToFit is copied even when auto-compose is off.
            dataOut.setScaleToFit(jobAutoCompPanel.isScaleToFit());

            // -1 marks that no layout is used when auto-compose is off, matching
            // DEFAULT_AC_LAYOUT.
            int autoComposeLayout = -1;
            if (cbAutoComp.isSelected()) {
                autoComposeLayout = jobAutoCompPanel.getLayoutSelection();
            }
            dataOut.setAutoComposeLayout(autoComposeLayout);
        }
    }

    /**
     * Extracts all fields into and returns a newly created
     * <code>JobCompData</code> object.
     * @return  <code>JobCompData</code> object created and loaded with
     *          data fields from this GUI
     */
    public JobCompData extractValues() {
        // extractValues never sets fileCount, so the result carries DEFAULT_FILE_COUNT, not the
        // panel's count.
        JobCompData data = new JobCompData();
        extractValues(data);
        return data;
    }

    // ------------------------------------------------- helpers

    /**
     * Enables or disables the components based on the state of the overlay
     * checkbox.
     * One issue is whether or not the current paper size has Auto-Compose
     * enabled. The other is to make certain that the number of files
     * referenced in the ticket can be accommodated by the ACT copy mode
     * that Auto-Compose selects or there will be problems executing job.
     */
    private void enableCompPanel() {
        // -1 means the size supports no n-up mode, so any file count of 0 or more disables
        // auto-compose.
        int maxFiles = -1;      // Number displayable with size/mode selected
        boolean pageComp = over.isSelected();
        mediaSizeCombo.setEnabled(pageComp);
        mediaTypeCombo.setEnabled(pageComp);
        mediaSourceCombo.setEnabled(pageComp);
        // Plot nesting and the page composition controls are mutually exclusive, depending on the
        // overlay checkbox.
        plotNestCombo.setEnabled(!pageComp);
        mediaSizeLabel.setEnabled(pageComp);
        mediaTypeLabel.setEnabled(pageComp);
        mediaSourceLabel.setEnabled(pageComp);
        plotNestLabel.setEnabled(!pageComp);

        // Make determination if selected media/mode allows enabling
        // of auto-compose.
        PageMgr mgr = PageMgr.find(
            ((MenuMap)mediaSizeCombo.getSelectedItem()).getTktDef());
        // The checks run smallest first, so the largest supported mode wins. For example, a size
        // with 2-up and 4-up but no 8-up gives 4, and 5 files then disable auto-compose.
        if (mgr.getSize2Up() != -1) {
            maxFiles = 2;
        }
        if (mgr.getSize4Up() != -1) {
            maxFiles = 4;
        }
        if (mgr.getSize8Up() != -1) {
            maxFiles = 8;
        }

        // Test the media/mode for Auto-Compose acceptance
        pageComp = (fileCount > maxFiles) ? false: pageComp;

        // Enable/Disable Auto-Compose controls
        cbAutoComp.setEnabled(pageComp);
        // Every call clears auto-compose, so any change to overlay, size or nesting requires
        // ticking it again.
        cbAutoComp.setSelected(false);
        jobAutoCompPanel.enableAutoCompPanel(false, mgr, fileCount);

        repaint();
    }
}
