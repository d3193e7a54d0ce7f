package xes.act.ticket;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;

import xes.javalib.com.donthy.javax.swing.event.JEventListener;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.window.SwingAlert;
import xes.javalib.window.XesPanel;
import xes.javalib.window.XesTextField;

/**
 * Page Composition panel for Ticket frame. This class extends XesPanel.
 *  
 */
public class PageCompPanel extends XesPanel implements TktDefs {

    private static final String SOURCE_CODE_VERSION = "$Revision: 1.2 $";

    /** X-Position Error return. */
    private static final int PAGECOMP_XPOS_ERROR = -1;

    /** Y-Position Error return. */
    private static final int PAGECOMP_YPOS_ERROR = -2;

    private static final String DIALOG_TITLE = UtilI18N.getText("Title.DST");
    
    private JLabel mediaSizeLabel = 
	new JLabel(UtilI18N.getText("MediaSize"));
    private JLabel rotationLabel = 
	new JLabel(UtilI18N.getText("Rotation"));
    private JLabel scaleToFitLabel = 
	new JLabel(UtilI18N.getText("ScaleToFit_"));
    private JLabel xPositionLabel = 
	new JLabel(UtilI18N.getText("Xposition"));
    private JLabel yPositionLabel = 
	new JLabel(UtilI18N.getText("Yposition"));
    private JLabel unitsLabel = 
	new JLabel(UtilI18N.getText("Units"));

    private JComboBox mediaSizeCombo = 
	MenuMap.fillComboBox(MENU_MEDIA_SIZE, FILTER_PAGECOMP_SIZES);
    private JComboBox rotationCombo = 
	MenuMap.fillComboBox(MENU_ROTATION);
    private JComboBox unitsCombo = 
	MenuMap.fillComboBox(MENU_UNITS);

    private XesTextField xPosField = new XesTextField();
    private XesTextField yPosField = new XesTextField();

    private JCheckBox scaleToFitCheck = new JCheckBox("", true);

    private XesPanel labelPanel = new XesPanel(0, 0, 0, 3, 
                                               new GridLayout(11, 1));
    private XesPanel fieldPanel = new XesPanel(new GridLayout(11, 1));

    private XesPanel rotationPanel = new XesPanel(new GridLayout(1, 2));
    private XesPanel scaleToFitPanel = new XesPanel(new GridLayout(1, 2));

    private XesPanel spacerPanel1 = new XesPanel(new GridLayout(1, 2));
    private XesPanel spacerPanel2 = new XesPanel(new GridLayout(1, 2));
    private XesPanel spacerPanel3 = new XesPanel(new GridLayout(1, 2));
    private XesPanel spacerPanel4 = new XesPanel(new GridLayout(1, 2));

    private XesPanel xPosPanel = new XesPanel(new GridLayout(1, 2));
    private XesPanel yPosPanel = new XesPanel(new GridLayout(1, 2));
    private XesPanel unitsPanel = new XesPanel(new GridLayout(1, 2));

    private JTabbedPane myTab = null;
    private int pcError = 0;
    private Units units = new Units();

    /**
     * No arg constructor for the PageCompPanel.
     */
    public PageCompPanel() {
        super(23, 23, 23, 23, new BorderLayout(), "");
        init(null);
    }

    /**
     * Constructor for the PageCompPanel.
     * @param tab the tabbed pane containing this panel, used to
     * validate the fields when the selected tab changes.
     */
    public PageCompPanel(JTabbedPane tab) {
        super(46, 46, 46, 46, new BorderLayout(), "");
        init(tab);
    }

    /*
     * Initialize the panel.
     */
    private void init(JTabbedPane tab) {
        myTab = tab;

        // labelPanel and fieldPanel both have 11 rows and pair up by index. The five blank label
        // rows line up with the four spacer panels and the blank field row. Adding a row to one
        // panel means adding a row to the other.
        labelPanel.add(mediaSizeLabel);
        labelPanel.add(rotationLabel);
        labelPanel.add(scaleToFitLabel);
        labelPanel.add(new XesPanel());
        labelPanel.add(new XesPanel());
        labelPanel.add(new XesPanel());
        labelPanel.add(new XesPanel());
        labelPanel.add(new XesPanel());  
        labelPanel.add(xPositionLabel);
        labelPanel.add(yPositionLabel);
        labelPanel.add(unitsLabel);

	rotationPanel.add(rotationCombo);
	rotationPanel.add(new XesPanel());

	scaleToFitPanel.add(scaleToFitCheck);
	scaleToFitPanel.add(new XesPanel());

	spacerPanel1.add(new XesPanel());
	spacerPanel1.add(new XesPanel());

	spacerPanel2.add(new XesPanel());
	spacerPanel2.add(new XesPanel());

	spacerPanel3.add(new XesPanel());
	spacerPanel3.add(new XesPanel());

	spacerPanel4.add(new XesPanel());
	spacerPanel4.add(new XesPanel());

	xPosPanel.add(xPosField);
	xPosPanel.add(new XesPanel());

	yPosPanel.add(yPosField);
	yPosPanel.add(new XesPanel());

	unitsPanel.add(unitsCombo);
	unitsPanel.add(new XesPanel());

	fieldPanel.add(mediaSizeCombo);
	fieldPanel.add(rotationPanel);
	fieldPanel.add(scaleToFitPanel);
	fieldPanel.add(spacerPanel1);
	fieldPanel.add(spacerPanel2);
	fieldPanel.add(spacerPanel3);
	fieldPanel.add(spacerPanel4);
	fieldPanel.add(new XesPanel());
	fieldPanel.add(xPosPanel);
	fieldPanel.add(yPosPanel);
	fieldPanel.add(unitsPanel);
        
	add("West",labelPanel);
	add("Center", fieldPanel);

	// This runs before the units listener is added below, so the initial fill never triggers
	// unitsSelectionAction.
	updateValues(new PageCompData());

        // Add a listener to detect a change in units.
        unitsCombo.addActionListener(new JEventListener(this,
                                         "unitsSelectionAction",
                                         "actionPerformed"));

        // Add a listener to check validation errors when the panel
        // tab changes.
        if (myTab != null) {
            myTab.addChangeListener(new JEventListener(this,
                                        "stateChanged",
                                        "stateChanged"));
        }
    }

    /**
     * Hides whichever combo box popup is currently visible.
     */
    protected void jcomboBoxLockedPopUpWorkAround() {
        // Only one popup is hidden per call. Because of the else-if, the first visible popup in
        // this order is the one closed.
        if (mediaSizeCombo.isPopupVisible()) {
            mediaSizeCombo.hidePopup();
        } else if (rotationCombo.isPopupVisible()) {
            rotationCombo.hidePopup();
        } else if (unitsCombo.isPopupVisible()) {
            unitsCombo.hidePopup();
        }
    }

    /**
     * Method to detect and react to selection changes for the
     * unitsCombo box.<br>
     * <br>
     * If the <code>xPosField</code> or <code>yPosField</code> fail
     * their validation checks, when a new unit selection is 
     * requested, the unitsCombo box is reverted to the stored units,
     * the focus is set to the appropriate <code>xPosField</code> or
     * <code>yPosField</code> and an error dialog is launched.
     * Otherwise the positions are converted to the new units.
     */
    public void unitsSelectionAction(ActionEvent e) {
        
        // isValidEntry sets pcError as a side effect, and postErrorDialog reads it. Validation
        // must run before the dialog is posted.
        if (!isValidEntry() && (pcError == PAGECOMP_XPOS_ERROR ||
                           pcError == PAGECOMP_YPOS_ERROR)) {
            // Revert back to the current stored units selection.
            unitsCombo.setSelectedItem(new MenuMap(units.getUnits(), 
                                                   MENU_UNITS));
            postErrorDialog();
        } else {
            // The order matters: the field values are stored while the old units are still set,
            // then the units change, and the values read back from units are written into the
            // fields.
            units.setAbsX(xPosField.getNumber().doubleValue());
            units.setAbsY(yPosField.getNumber().doubleValue());
            units.setUnits(((MenuMap)unitsCombo.
                            getSelectedItem()).getTktDef());
            xPosField.setText(units.getAbsX());
            yPosField.setText(units.getAbsY());
        }
    }

    /**
     * This method is called when the selected tab changes.<br>
     * If the current tab is the Page Composition tab,
     * stateChanged does nothing. If it is not the PageCompPanel, the
     * xPosField and the yPosField are checked for validation. If they
     * are valid, stateChanged returns silently and the method is exited.
     * If either field is invalid, the tab is reset to the Page
     * Composition tab and a dialog is displayed describing the error.
     */
    public void stateChanged(ChangeEvent e) {

        // A panel built without a tabbed pane never registers this listener. The check also covers
        // a direct call.
        if (myTab == null) {
            return;
        }
        // The change event fires after the selection has already moved. Any tab change that leaves
        // another tab selected runs the check, including moves between two other tabs.
        int myIndex = myTab.indexOfComponent(this);

        // If the selected tab is not ours, check validation...
        if ((myIndex != myTab.getSelectedIndex()) && !isValidEntry()) {
            // Selecting our tab again fires another stateChanged. In that call our tab is
            // selected, so validation is skipped and the handler does not loop.
            myTab.setSelectedIndex(myIndex);
            postErrorDialog();
        }
    }

    /*
     * Validation function for the XesTextField components. The allowed
     * range depends on the current units.
     */
    public boolean isValidEntry() { 
        
        // X is checked before Y, so when both are invalid only the X error is recorded and
        // reported. Any units other than inches use the 0 to 2540 range.
        if (units.getUnits() == UNITS_INCHES) {
            if(!xPosField.isValidNum(0.0, 100.0, true)) {
                pcError = PAGECOMP_XPOS_ERROR;
                return false;
            }
            else if(!yPosField.isValidNum(0.0, 100.0, true)) {
                pcError = PAGECOMP_YPOS_ERROR;
                return false;
            }
        } else {
            // 2540 is 100 × 25.4, which is 100 inches expressed in millimetres.
            if(!xPosField.isValidNum(0.0, 2540.0, true)) {
                pcError = PAGECOMP_XPOS_ERROR;
                return false;
            }
            else if(!yPosField.isValidNum(0.0, 2540.0, true)) {
                pcError = PAGECOMP_YPOS_ERROR;
                return false;
            }
        }

        // A zero pcError means no error, and postErrorDialog then shows nothing.
        pcError = 0;
        return true;
    }

    /**
     * Post an error dialog for data entry errors as described by the
     * contents of pcError.
     */
    public void postErrorDialog() {
    
        Vector message = new Vector();

        // The range texts here must match the limits in isValidEntry, or the dialog will report a
        // range that is not enforced.
        if (units.getUnits() == UNITS_INCHES) {
            if (pcError == PAGECOMP_XPOS_ERROR) {
                xPosField.setRequestFocusEnabled(true);
                xPosField.requestFocus(); 
                message.addElement(UtilI18N.getText("InvalidValue",
                    new String[] {UtilI18N.getText("Xposition")}));
                message.addElement(UtilI18N.getText("Msg.Range",
                    new String[] {new String("0"), 
                                  new String("100")}));
                SwingAlert.showAlert(message,DIALOG_TITLE,
                    SwingAlert.OK,
                    4);
                return;
            } else if (pcError == PAGECOMP_YPOS_ERROR) {
                yPosField.setRequestFocusEnabled(true);
                yPosField.requestFocus();
                message.addElement(UtilI18N.getText("InvalidValue",
                    new String[] {UtilI18N.getText("Yposition")}));
                message.addElement(UtilI18N.getText("Msg.Range",
                    new String[] {new String("0"), 
                                  new String("100")}));
                SwingAlert.showAlert(message,DIALOG_TITLE,
                    SwingAlert.OK,
                    4);
            }
        } else {
            if (pcError == PAGECOMP_XPOS_ERROR) {
                xPosField.setRequestFocusEnabled(true);
                xPosField.requestFocus(); 
                message.addElement(UtilI18N.getText("InvalidValue",
                    new String[] {UtilI18N.getText("Xposition")}));
                message.addElement(UtilI18N.getText("Msg.Range",
                    new String[] {new String("0"), 
                                  new String("2540")}));
                SwingAlert.showAlert(message,DIALOG_TITLE,
                    SwingAlert.OK,
                    4);
                return;
            } else if (pcError == PAGECOMP_YPOS_ERROR) {
                yPosField.setRequestFocusEnabled(true);
                yPosField.requestFocus();
                message.addElement(UtilI18N.getText("InvalidValue",
                    new String[] {UtilI18N.getText("Yposition")}));
                message.addElement(UtilI18N.getText("Msg.Range",
                    new String[] {new String("0"), 
                                  new String("2540")}));
                SwingAlert.showAlert(message,DIALOG_TITLE,
                    SwingAlert.OK,
                    4);
            }
        }
    }

    /**
     * Update the panel with values in the data input.
     * @param dataIn a PageCompData object containing data to
     * update the Page Composition panel with.
     * @return boolean indicating success or failure of the
     * method.
     */
    public boolean updateValues(PageCompData dataIn) {
        boolean success = true;

        // A null argument resets the panel to default PageCompData values.
        if (dataIn == null) {
            dataIn = new PageCompData();
        }
        
	// units is set before the fields and combos, so a units action fired by the combo update sees
	// the new state.
	units.setUnits(dataIn.getUnits());
        units.setAbsX(dataIn.getXPos());
        units.setAbsY(dataIn.getYPos());
	xPosField.setText(dataIn.getXPos());
        yPosField.setText(dataIn.getYPos());

	scaleToFitCheck.setSelected(dataIn.getScaleToFit());

	mediaSizeCombo.setSelectedItem(new MenuMap(dataIn.getMediaSize(), 
						   MENU_MEDIA_SIZE));
        rotationCombo.setSelectedItem(new MenuMap(dataIn.getRotation(),
						  MENU_ROTATION));
        // Setting this combo fires unitsSelectionAction once the listener is registered. units
        // already holds the incoming units and positions at this point, so that handler works from
        // the new data.
        unitsCombo.setSelectedItem(new MenuMap(dataIn.getUnits(),
					       MENU_UNITS));

        repaint();
        // This method always returns true.
        return success;
    }

    /**
     * Extract the values in the panel.
     * @param dataOut a PageCompData object to hold the values
     * currently visible on the panel.
     */
    public void extractValues(PageCompData dataOut) {

        if (dataOut == null)
            return;

        // Only extract values if we pass our validation tests.
        if (isValidEntry()) {
            
	    dataOut.setScaleToFit(scaleToFitCheck.isSelected());

	    dataOut.setMediaSize(((MenuMap) 
				  mediaSizeCombo.getSelectedItem()).
				 getTktDef());
	    dataOut.setRotation(((MenuMap) 
				 rotationCombo.getSelectedItem()).
				getTktDef());
	    dataOut.setUnits(((MenuMap) 
			      unitsCombo.getSelectedItem()).
			     getTktDef());
	    dataOut.setXPos((xPosField.getNumber()).doubleValue());
	    dataOut.setYPos((yPosField.getNumber()).doubleValue());
        }
    }

    /**
     * Set whether this component is enabled or disabled.<br>
     * Each of its local components is set here.
     */
    public void setEnabled(boolean enable) {

	super.setEnabled(enable);
	scaleToFitCheck.setEnabled(enable);
	mediaSizeCombo.setEnabled(enable);
	rotationCombo.setEnabled(enable);
	unitsCombo.setEnabled(enable);
        xPosField.setEnabled(enable);
        yPosField.setEnabled(enable);

	// The labels are greyed along with their controls, so the panel looks disabled as a whole.
	mediaSizeLabel.setEnabled(enable);
        rotationLabel.setEnabled(enable);
        scaleToFitLabel.setEnabled(enable);
        xPositionLabel.setEnabled(enable);
        yPositionLabel.setEnabled(enable);
        unitsLabel.setEnabled(enable);

        repaint();
    }
}
