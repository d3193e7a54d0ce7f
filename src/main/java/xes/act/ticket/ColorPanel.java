package xes.act.ticket;

import java.awt.FlowLayout;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JLabel;

import xes.javalib.i18n.UtilI18N;
import xes.javalib.window.SwingAlert;
import xes.javalib.window.XesPanel;
import xes.javalib.window.XesTextField;

/**
 * Panel for the ColorData of a media type: apply an ink limit (with the
 * limit in percent) and apply the gamma.
 *
 * @see xes.act.ticket.ColorData
 */
public class ColorPanel extends XesPanel {

    private static final String SOURCE_CODE_VERSION = "$Revision: 1.0 $";

    private JCheckBox inkLimitCheck = new JCheckBox(UtilI18N.getText("ApplyInkLimit"));
    private XesTextField inkLimitField = new XesTextField(5);
    private JCheckBox gammaCheck = new JCheckBox(UtilI18N.getText("ApplyGamma"));

    /**
     * @param title the border title
     * @param enabled the initial state of the controls
     */
    public ColorPanel(String title, boolean enabled) {
        super(new FlowLayout(FlowLayout.LEFT), title);
        add(inkLimitCheck);
        add(inkLimitField);
        add(new JLabel("%"));
        add(gammaCheck);
        // Both controls start in the one given state.
        setEnabled(enabled, enabled);
    }

    /**
     * Enables the ink limit and the gamma controls.
     */
    public void setEnabled(boolean inkLimit, boolean gamma) {
        inkLimitCheck.setEnabled(inkLimit);
        inkLimitField.setEnabled(inkLimit);
        gammaCheck.setEnabled(gamma);
    }

    /**
     * @return false if an ink limit is to be applied and it is not a number
     *         in the allowed range
     */
    public boolean isValidEntry() {
        // A disabled or unticked ink limit is always valid, whatever the field holds; only a
        // ticked, enabled limit is range checked.
        return !(inkLimitCheck.isEnabled() && inkLimitCheck.isSelected())
            || inkLimitField.isValidNum(ColorData.MIN_INK_LIMIT,
                                        ColorData.MAX_INK_LIMIT, true);
    }

    /**
     * Tells the user what is wrong with the ink limit.
     */
    public void postErrorDialog() {
        // Does nothing on a valid entry, so callers may call it without checking first.
        if (isValidEntry()) {
            return;
        }
        Vector message = new Vector();
        message.addElement(UtilI18N.getText("InvalidValue",
            new String[] {UtilI18N.getText("ApplyInkLimit")}));
        message.addElement(UtilI18N.getText("Msg.Range",
            new String[] {String.valueOf(ColorData.MIN_INK_LIMIT),
                          String.valueOf(ColorData.MAX_INK_LIMIT)}));
        SwingAlert.showAlert(message, UtilI18N.getText("Title.DST"), SwingAlert.OK, 4);
        // Focus goes to the field in error after the alert is closed.
        inkLimitField.requestFocus();
    }

    public void updateValues(ColorData data) {
        inkLimitCheck.setSelected(data.getApplyInkLimit());
        inkLimitField.setText(String.valueOf(data.getInkLimit()));
        gammaCheck.setSelected(data.getApplyGamma());
    }

    /**
     * Extracts the settings; the ink limit only when it is valid.
     */
    public void extractValues(ColorData data) {
        // The apply flag is stored even when the limit is invalid; the data then keeps its
        // previous limit.
        data.setApplyInkLimit(inkLimitCheck.isSelected());
        if (isValidEntry() && inkLimitField.getNumber() != null) {
            data.setInkLimit(inkLimitField.getNumber().intValue());
        }
        data.setApplyGamma(gammaCheck.isSelected());
    }
}
