package xes.act.ticket;

import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;

import javax.swing.JCheckBox;
import javax.swing.JLabel;

import xes.javalib.i18n.UtilI18N;
import xes.javalib.window.SwingAlert;
import xes.javalib.window.XesPanel;
import xes.javalib.window.XesTextField;

/**
 * The Job Setup dialog of the Document Submission tool: edits a
 * JobPrintTicket's job setup (name, copies, owner, accounts, reverse
 * order) and, on a second tab, its job composition.
 * <pre>
 *     if (new JobSetupDlg(frame, ticket).showDialog()) {
 *         // the ticket holds the values entered
 *     }
 * </pre>
 */
public class JobSetupDlg extends TicketDlg {

    private static final String SOURCE_CODE_VERSION = "$Revision: 1.0 $";

    /** Most copies of a job. */
    public static final int MAX_COPIES = 999;

    private JobPrintTicket ticket;

    private XesTextField nameField = new XesTextField(20);
    private XesTextField copiesField = new XesTextField(5);
    private XesTextField ownerField = new XesTextField(20);
    private XesTextField accountField = new XesTextField(20);
    private XesTextField subAccountField = new XesTextField(20);
    private JCheckBox reverseCheck = new JCheckBox(UtilI18N.getText("PrintReverse"));
    private JobCompPanel jobCompPanel = new JobCompPanel(tabs);

    /**
     * @param owner the frame the dialog belongs to, or null
     * @param ticket the job ticket the dialog edits
     */
    public JobSetupDlg(Frame owner, JobPrintTicket ticket) {
        super(owner, "Title.JobSetup", "commands.htm#job");
        this.ticket = ticket;

        // Six rows of two cells: five labelled fields, then the reverse check box alone in the
        // last row.
        XesPanel setupPanel = new XesPanel(23, 23, 23, 23, new GridLayout(6, 2, 5, 5), "");
        addField(setupPanel, "JobName", nameField);
        addField(setupPanel, "Copies", copiesField);
        addField(setupPanel, "Owner", ownerField);
        addField(setupPanel, "Account", accountField);
        addField(setupPanel, "SubAccount", subAccountField);
        setupPanel.add(reverseCheck);

        tabs.addTab(UtilI18N.getText("Title.JobSetup"), setupPanel);
        tabs.addTab(UtilI18N.getText("Title.JobComp"), jobCompPanel);
    }

    private static void addField(XesPanel panel, String labelKey, XesTextField field) {
        panel.add(new JLabel(UtilI18N.getText(labelKey)));
        panel.add(field);
    }

    /**
     * Shows the modal dialog filled from the ticket.
     *
     * @return true if the user pressed OK: the ticket then holds the values
     *         entered; false if the dialog was cancelled, the ticket unchanged
     */
    public boolean showDialog() {
        JobSetupData setup = ticket.getJobSetupData();
        nameField.setText(setup.getName());
        copiesField.setText(String.valueOf(setup.getCopies()));
        ownerField.setText(setup.getOwner());
        accountField.setText(setup.getAccount());
        subAccountField.setText(setup.getSubAccount());
        // Reverse order is kept in the finishing data, not in the job setup data.
        reverseCheck.setSelected(ticket.getJobFinishingData().getPrintReverse());
        jobCompPanel.updateValues(ticket.getJobCompData());
        return showModal();
    }

    /**
     * OK: refuses copies out of range, else extracts the fields into the
     * ticket and closes.
     */
    public void okHocBarAction(ActionEvent e) {
        // Copies must be a number from 1 to MAX_COPIES; the name, owner and account fields are
        // stored as typed, with no check.
        if (!copiesField.isValidNum(1, MAX_COPIES, true)) {
            // The copies field is on the first tab, so that tab is shown before the alert.
            tabs.setSelectedIndex(0);
            SwingAlert.showAlert(UtilI18N.getText("InvalidValue",
                new String[] {UtilI18N.getText("Copies")}) + "\n"
                + UtilI18N.getText("Msg.Range", new String[] {"1", String.valueOf(MAX_COPIES)}),
                getTitle(), SwingAlert.OK, 4);
            // Nothing is extracted and the dialog stays open for a correction.
            return;
        }
        JobSetupData setup = ticket.getJobSetupData();
        setup.setName(nameField.getText());
        // Relies on isValidNum having just accepted the text as a number.
        setup.setCopies(copiesField.getNumber().intValue());
        setup.setOwner(ownerField.getText());
        setup.setAccount(accountField.getText());
        setup.setSubAccount(subAccountField.getText());
        ticket.getJobFinishingData().setPrintReverse(reverseCheck.isSelected());
        // The job composition is extracted without a validity check of its own.
        jobCompPanel.extractValues(ticket.getJobCompData());
        accept();
    }
}
