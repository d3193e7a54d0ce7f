package xes.act.ticket;

import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;

import xes.javalib.com.donthy.javax.swing.event.JEventListener;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.window.SwingAlert;
import xes.javalib.window.XesPanel;
import xes.javalib.window.XesTextField;

/**
 * The transformation settings of a PageSetupData: scaling, rotation,
 * justification and mirroring. The MediaPanel restricts the scaling menu
 * to the types its media size and source allow.
 *
 * @see xes.act.ticket.MediaPanel
 */
public class TransformPanel extends XesPanel implements TktDefs {

    private static final String SOURCE_CODE_VERSION = "$Revision: 1.0 $";

    /** Highest scaling percentage. */
    public static final int MAX_SCALING = 1000;

    private JComboBox scalingCombo = MenuMap.fillComboBox(MENU_SCALING);
    private XesTextField scalingField = new XesTextField(5);
    private JComboBox rotationCombo = MenuMap.fillComboBox(MENU_ROTATION);
    private JCheckBox autoRotateCheck = new JCheckBox(UtilI18N.getText("AutoRotate"));
    private JComboBox justXCombo = MenuMap.fillComboBox(MENU_JUSTIFY_X);
    private XesTextField xPosField = new XesTextField(5);
    private JComboBox justYCombo = MenuMap.fillComboBox(MENU_JUSTIFY_Y);
    private XesTextField yPosField = new XesTextField(5);
    private JComboBox unitsCombo = MenuMap.fillComboBox(MENU_UNITS);
    private JCheckBox mirrorXCheck = new JCheckBox(UtilI18N.getText("MirrorX"));
    private JCheckBox mirrorYCheck = new JCheckBox(UtilI18N.getText("MirrorY"));

    /** Units of the distances shown. */
    private int units = UNITS_INCHES;

    public TransformPanel() {
        super(23, 23, 23, 23, new GridLayout(6, 3, 5, 5), "");
        addRow("Scaling", scalingCombo, scalingField);
        addRow("Rotation", rotationCombo, autoRotateCheck);
        addRow("JustifyX", justXCombo, xPosField);
        addRow("JustifyY", justYCombo, yPosField);
        addRow("Units", unitsCombo, new XesPanel());
        addRow("Mirror", mirrorXCheck, mirrorYCheck);

        // Starts from default data so the fields and the units agree before the units listener is
        // added.
        updateValues(new PageSetupData());

        // Added after the first fill, so the constructor's own units selection converts nothing.
        unitsCombo.addActionListener(new JEventListener(this,
            "unitsSelectionAction", "actionPerformed"));
    }

    private void addRow(String labelKey, Component first, Component second) {
        add(new JLabel(UtilI18N.getText(labelKey)));
        add(first);
        add(second);
    }

    /**
     * Converts the distances shown to the newly selected units.
     */
    public void unitsSelectionAction(ActionEvent e) {
        // units still holds the previous units here and is changed only after both fields are
        // converted; fields holding no number are left as typed.
        int newUnits = ((MenuMap) unitsCombo.getSelectedItem()).getTktDef();
        if (xPosField.getNumber() != null) {
            xPosField.setText(Units.convertUnits(
                xPosField.getNumber().doubleValue(), units, newUnits));
        }
        if (yPosField.getNumber() != null) {
            yPosField.setText(Units.convertUnits(
                yPosField.getNumber().doubleValue(), units, newUnits));
        }
        units = newUnits;
    }

    /**
     * @return the selected scaling type
     */
    public int getScaling() {
        return ((MenuMap) scalingCombo.getSelectedItem()).getTktDef();
    }

    /**
     * Offers the fit to media scaling type only when the media size and
     * source allow it.
     *
     * @param allowFit true if the media allows fit to media
     */
    public void adjustScalingMenus(boolean allowFit) {
        if (allowFit) {
            // Restores the full menu, in case the fit type was removed for an earlier media.
            MenuMap.updateComboBox(scalingCombo, MENU_SCALING);
        } else {
            // Removal relies on MenuMap equality by id and menu, not on the same object.
            scalingCombo.removeItem(new MenuMap(SCALING_FIT, MENU_SCALING));
        }
    }

    /**
     * @return false if the scaling percentage or a distance is not a
     *         number in its range
     */
    public boolean isValidEntry() {
        return getErrorField() == null;
    }

    /**
     * @return the catalogue key of the first field in error, or null
     */
    private String getErrorField() {
        // Any units other than inches get 2540 as the limit, which is 100 × 25.4.
        double maxDistance = (units == UNITS_INCHES) ? 100.0 : 2540.0;
        // The order of the checks decides which field is reported first.
        if (!scalingField.isValidNum(1, MAX_SCALING, true)) {
            return "Scaling";
        }
        if (!xPosField.isValidNum(0.0, maxDistance, true)) {
            return "JustifyX";
        }
        if (!yPosField.isValidNum(0.0, maxDistance, true)) {
            return "JustifyY";
        }
        return null;
    }

    /**
     * Tells the user which field is in error and its range.
     */
    public void postErrorDialog() {
        String field = getErrorField();
        if (field == null) {
            return;
        }
        // These limits repeat those of getErrorField as text and must change with them.
        String max = field.equals("Scaling") ? String.valueOf(MAX_SCALING)
                   : (units == UNITS_INCHES) ? "100" : "2540";
        Vector message = new Vector();
        message.addElement(UtilI18N.getText("InvalidValue",
            new String[] {UtilI18N.getText(field)}));
        message.addElement(UtilI18N.getText("Msg.Range",
            new String[] {field.equals("Scaling") ? "1" : "0", max}));
        SwingAlert.showAlert(message, UtilI18N.getText("Title.DST"), SwingAlert.OK, 4);
    }

    /**
     * Fills the panel; the full scaling menu is restored first, the
     * MediaPanel restricts it again for its media.
     */
    public void updateValues(PageSetupData setupData) {
        // The full menu is restored first, otherwise a fit selection removed from a restricted
        // menu could not be selected.
        MenuMap.updateComboBox(scalingCombo, MENU_SCALING);
        scalingCombo.setSelectedItem(new MenuMap(setupData.getScalingSelect(), MENU_SCALING));
        scalingField.setText(String.valueOf(setupData.getScaling()));
        rotationCombo.setSelectedItem(new MenuMap(setupData.getRotation(), MENU_ROTATION));
        autoRotateCheck.setSelected(setupData.getAutoRotate());
        justXCombo.setSelectedItem(new MenuMap(setupData.getXPosSelect(), MENU_JUSTIFY_X));
        justYCombo.setSelectedItem(new MenuMap(setupData.getYPosSelect(), MENU_JUSTIFY_Y));
        // units is set before the combo changes, so the listener converts the old field values
        // from these units to the same units, and they are then overwritten below.
        units = setupData.getUnits();
        unitsCombo.setSelectedItem(new MenuMap(units, MENU_UNITS));
        xPosField.setText(setupData.getXPos());
        yPosField.setText(setupData.getYPos());
        mirrorXCheck.setSelected(setupData.getMirrorX());
        mirrorYCheck.setSelected(setupData.getMirrorY());
    }

    /**
     * Extracts the settings, if they are valid.
     */
    public void extractValues(PageSetupData setupData) {
        // All or nothing: an invalid entry leaves the whole setup data unchanged.
        if (!isValidEntry()) {
            return;
        }
        setupData.setScalingSelect(getScaling());
        setupData.setScaling(scalingField.getNumber().intValue());
        setupData.setRotation(((MenuMap) rotationCombo.getSelectedItem()).getTktDef());
        setupData.setAutoRotate(autoRotateCheck.isSelected());
        setupData.setXPosSelect(((MenuMap) justXCombo.getSelectedItem()).getTktDef());
        setupData.setYPosSelect(((MenuMap) justYCombo.getSelectedItem()).getTktDef());
        // The units are stored with the distances, so they are read back in the units they were
        // entered in.
        setupData.setUnits(units);
        setupData.setXPos(xPosField.getNumber().doubleValue());
        setupData.setYPos(yPosField.getNumber().doubleValue());
        setupData.setMirrorX(mirrorXCheck.isSelected());
        setupData.setMirrorY(mirrorYCheck.isSelected());
    }
}
