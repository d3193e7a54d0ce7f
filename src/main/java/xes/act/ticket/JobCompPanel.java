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
    private JLabel lb0 = new JLabel(UtilI18N.getText("MediaSize"));
    private JLabel lb1 = new JLabel(UtilI18N.getText("MediaType"));
    private JLabel lb2 = new JLabel(UtilI18N.getText("MediaSource"));
    private JLabel lb3 = new JLabel(UtilI18N.getText("NestMode"));
    private JLabel lb4 = new JLabel(UtilI18N.getText("SinglePageJob"));
    private JCheckBox over = new JCheckBox(UtilI18N.getText("OverlayImage"));
    private JCheckBox cbAutoComp = null;

    private JComboBox cm0 = MenuMap.fillComboBox(4, 38);
    private JComboBox cm1 = MenuMap.fillComboBox(5);
    private JComboBox cm2 = MenuMap.fillComboBox(3);
    private JComboBox cm3 = MenuMap.fillComboBox(20);
    private JComboBox cm4 = MenuMap.fillComboBox(33);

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
        jobAutoCompPanel.enableAutoCompPanel(false, null, fileCount);

        panelNorth.add(lb3);
        panelNorth.add(cm3);
        panelNorth.add(lb4);
        panelNorth.add(cm4);
        panelComp.add("West", over);
        panelComp.add("East", cbAutoComp);
        panelCenter.add("North", panelComp);
        panelCenter.add("South", jobAutoCompPanel);
        panelCenter.add("West", panelC1);
        panelCenter.add("Center", panelC2);
        panelC1.add(lb0);
        panelC1.add(lb1);
        panelC1.add(lb2);
        panelC2.add(cm0);
        panelC2.add(cm1);
        panelC2.add(cm2);
        add("North", panelNorth);
        add("Center", panelCenter);

        updateValues(new JobCompData());

        cbAutoComp.addActionListener(new JEventListener(
                this, "autoComposeCheckAction", "actionPerformed"));
        over.addActionListener(new JEventListener(
                this, "overlayCheckAction", "actionPerformed"));
        cm0.addActionListener(new JEventListener(
                this, "overlayCheckAction", "actionPerformed"));
        cm3.addActionListener(new JEventListener(
                this, "plotNestSelectAction", "actionPerformed"));
    }

    /**
     * protected method that acts as a workaround for JComboBox lockup bug
     */
    protected void jcomboBoxLockedPopUpWorkAround() {
        if (cm0.isPopupVisible()) {
            cm0.hidePopup();
        } else if (cm1.isPopupVisible()) {
            cm1.hidePopup();
        } else if (cm2.isPopupVisible()) {
            cm2.hidePopup();
        } else if (cm3.isPopupVisible()) {
            cm3.hidePopup();
        } else if (cm4.isPopupVisible()) {
            cm4.hidePopup();
        }
    }

    /**
     * Auto-Compose select
     *
     */
    public void autoComposeCheckAction (ActionEvent e) {

        jobAutoCompPanel.enableAutoCompPanel(
                cbAutoComp.isSelected(),
                PageMgr.find(((MenuMap)cm0.getSelectedItem()).getTktDef()),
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
        int nestSelection = cm3.getSelectedIndex();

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
        MenuMap.updateComboBox(cm1, 5);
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

        cm0.setSelectedItem(new MenuMap(dataIn.getMediaSize(), 4));
        
        MenuMap mm = MenuMap.find(dataIn.getMediaType(), 5);
        if (mm != null) {
            cm1.setSelectedItem(mm);
        } else {
            success = false;
            mm = MenuMap.find(JobCompData.DEFAULT_MEDIA_TYPE, 5);
            if (mm != null) {
                cm1.setSelectedItem(mm);
            }
        }
        
        cm2.setSelectedItem(new MenuMap(dataIn.getMediaSource(), 3));
        cm3.setSelectedItem(new MenuMap(dataIn.getPlotNest(), 20));
        cm4.setSelectedItem(new MenuMap(dataIn.getSinglePgJob(), 33));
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
                ((MenuMap)cm0.getSelectedItem()).getTktDef());
            dataOut.setMediaType(
                ((MenuMap)cm1.getSelectedItem()).getKey());
            dataOut.setMediaSource(
                ((MenuMap)cm2.getSelectedItem()).getTktDef());
            dataOut.setPlotNest(
                ((MenuMap)cm3.getSelectedItem()).getTktDef());
            dataOut.setSinglePgJob(
                ((MenuMap)cm4.getSelectedItem()).getTktDef());
            dataOut.setOverlay(over.isSelected());
            dataOut.setAutoCompose(cbAutoComp.isSelected());
            dataOut.setScaleToFit(jobAutoCompPanel.isScaleToFit());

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
        int maxFiles = -1;      // Number displayable with size/mode selected
        boolean pageComp = over.isSelected();
        cm0.setEnabled(pageComp);
        cm1.setEnabled(pageComp);
        cm2.setEnabled(pageComp);
        cm3.setEnabled(!pageComp);
        lb0.setEnabled(pageComp);
        lb1.setEnabled(pageComp);
        lb2.setEnabled(pageComp);
        lb3.setEnabled(!pageComp);

        // Make determination if selected media/mode allows enabling
        // of auto-compose.
        PageMgr mgr = PageMgr.find(
            ((MenuMap)cm0.getSelectedItem()).getTktDef());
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
        cbAutoComp.setSelected(false);
        jobAutoCompPanel.enableAutoCompPanel(false, mgr, fileCount);

        repaint();
    }
}
