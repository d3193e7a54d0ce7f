package xes.act.pmt;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.Hashtable;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.border.EmptyBorder;

import xes.javalib.com.donthy.javax.swing.event.JEventListener;
import xes.javalib.error.AppException;
import xes.javalib.help.HelpViewer;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.window.SwingAlert;

/**
 * Contents of the change priority dialog: a slider holding the priority of
 * the job, and the OK, Cancel and Help buttons.  OK keeps the slider value,
 * Cancel (or closing the dialog) keeps the priority the job had.
 */
public class ChangePriorityPanel extends JPanel
{
    private static final String SOURCE_CODE_VERSION = "$Revision: 1.1 $";

    // Help page of the printer queue tool
    private static final String HELP_FILE = "printer.htm";

    // Range of the job priority
    private static final int MIN_PRIORITY = 1;
    private static final int MAX_PRIORITY = 100;

    private ChangePriorityDlg dialog;
    private JSlider slider;
    private JLabel valueLabel;

    // Priority returned when the dialog closes
    private int latestSliderValue;

    /**
     * @param dialog the dialog holding this panel; its closeDialog, cancelDialog
     *               and help methods handle the buttons
     */
    public ChangePriorityPanel(ChangePriorityDlg dialog)
    {
        super(new BorderLayout());
        this.dialog = dialog;

        // The slider starts at MIN_PRIORITY until setSliderValue shows the job's priority.
        slider = new JSlider(JSlider.HORIZONTAL, MIN_PRIORITY, MAX_PRIORITY, MIN_PRIORITY);
        // Standard labels start at 25 and step by 25 (25, 50, 75, 100). The label for 1 is added
        // because those steps skip the minimum.
        Hashtable labels = slider.createStandardLabels(MAX_PRIORITY / 4, MAX_PRIORITY / 4);
        labels.put(new Integer(MIN_PRIORITY), new JLabel(String.valueOf(MIN_PRIORITY)));
        slider.setLabelTable(labels);
        slider.setMajorTickSpacing(MAX_PRIORITY / 4);
        slider.setMinorTickSpacing(5);
        slider.setPaintTicks(true);
        slider.setPaintLabels(true);
        // Refreshes the value label on every slider change, dragging included.
        slider.addChangeListener(new JEventListener(this, "showSliderValue", "stateChanged"));

        valueLabel = new JLabel();
        valueLabel.setHorizontalAlignment(JLabel.CENTER);

        JPanel sliderPanel = new JPanel(new BorderLayout());
        sliderPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
        sliderPanel.add(valueLabel, BorderLayout.NORTH);
        sliderPanel.add(slider, BorderLayout.CENTER);

        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(createButton("OK", "closeDialog"));
        buttons.add(createButton("Cancel", "cancelDialog"));
        buttons.add(createButton("Help", "help"));

        add(sliderPanel, BorderLayout.CENTER);
        add(buttons, BorderLayout.SOUTH);
    }

    private JButton createButton(String textKey, String method)
    {
        JButton button = new JButton(UtilI18N.getText(textKey));
        button.addActionListener(new JEventListener(dialog, method, "actionPerformed"));
        return button;
    }

    /**
     * Shows the priority the slider is on.
     */
    public void showSliderValue()
    {
        valueLabel.setText(UtilI18N.getText("Priority") + ": " + slider.getValue());
    }

    /**
     * Shows the current priority of the job.
     * @param value the current priority
     */
    public void setSliderValue(int value)
    {
        // This is also what getLatestSliderValue returns after Cancel; before any call it is 0.
        latestSliderValue = value;
        slider.setValue(value);
        // Called directly because setValue reports no change when the slider already holds the
        // value, such as 1 at first.
        showSliderValue();
    }

    /**
     * @return the priority chosen with OK, else the priority set last
     */
    public int getLatestSliderValue()
    {
        return latestSliderValue;
    }

    /**
     * Keeps the slider value and closes the dialog.
     */
    public void onOK()
    {
        // Only OK copies the slider value into latestSliderValue.
        latestSliderValue = slider.getValue();
        dialog.setVisible(false);
    }

    /**
     * Closes the dialog, keeping the priority the job had.
     */
    public void onCancel()
    {
        dialog.setVisible(false);
    }

    /**
     * Shows the help page of the printer queue tool.
     */
    public void help()
    {
        // Any failure of the help viewer ends in a logged error and an alert; nothing is thrown to
        // the button's handler.
        try {
            HelpViewer.showHelp(HELP_FILE);
        }
        catch(Exception ex) {
            AppException appException = new AppException(4);
            appException.appendMsg(UtilI18N.getText("Msg.HelpURL"));
            appException.logStackTrace(SOURCE_CODE_VERSION);

            SwingAlert.showAlert(UtilI18N.getText("Msg.HelpURL"), dialog.getTitle(), SwingAlert.OK, 4);
        }
    }
}
