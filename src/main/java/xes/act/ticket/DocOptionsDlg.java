package xes.act.ticket;

import java.awt.Frame;
import java.awt.event.ActionEvent;

import xes.javalib.i18n.UtilI18N;

/**
 * The Document Options dialog of the Document Submission tool: edits a
 * DocPrintTicket's page setup (the media tab, with its colour settings, and
 * the transformation tab) and its page composition. When the ticket has no
 * page composition that tab is disabled.
 * <pre>
 *     if (new DocOptionsDlg(frame, ticket).showDialog()) {
 *         // the ticket holds the values entered
 *     }
 * </pre>
 */
public class DocOptionsDlg extends TicketDlg {

    private static final String SOURCE_CODE_VERSION = "$Revision: 1.0 $";

    private DocPrintTicket ticket;

    private TransformPanel transformPanel = new TransformPanel();
    /**
     * Field initialisers run after the TicketDlg constructor, so tabs exists here; the transform
     * panel must be declared first because the media panel takes it.
     */
    private MediaPanel mediaPanel = new MediaPanel(tabs, transformPanel);
    private PageCompPanel pageCompPanel = new PageCompPanel(tabs);

    /**
     * @param owner the frame the dialog belongs to, or null
     * @param ticket the document ticket the dialog edits
     */
    public DocOptionsDlg(Frame owner, DocPrintTicket ticket) {
        super(owner, "Title.DocOptions", "commands.htm#document");
        this.ticket = ticket;

        tabs.addTab(UtilI18N.getText("Media"), mediaPanel);
        tabs.addTab(UtilI18N.getText("Transformation"), transformPanel);
        tabs.addTab(UtilI18N.getText("Title.PageComp"), pageCompPanel);
    }

    /**
     * Shows the modal dialog filled from the ticket.
     *
     * @return true if the user pressed OK: the ticket then holds the values
     *         entered; false if the dialog was cancelled, the ticket unchanged
     */
    public boolean showDialog() {
        PageSetupData setup = ticket.getPageSetupData();
        transformPanel.updateValues(setup);
        // Transform is filled before media: TransformPanel.updateValues restores the full scaling
        // menu, and MediaPanel restricts it again for its media.
        mediaPanel.updateValues(setup);
        pageCompPanel.updateValues(ticket.getPageCompData());
        // A ticket without page composition disables that tab; the panel is still given the null
        // data.
        pageCompPanel.setEnabled(ticket.getPageCompData() != null);
        return showModal();
    }

    /**
     * OK: shows the first panel in error and its message, else extracts the
     * panels into the ticket and closes.
     */
    public void okHocBarAction(ActionEvent e) {
        // Every panel is checked before any is extracted, so a refused OK leaves the ticket
        // unchanged and the dialog open.
        if (!mediaPanel.isValidEntry()) {
            tabs.setSelectedComponent(mediaPanel);
            mediaPanel.postErrorDialog();
        } else if (!transformPanel.isValidEntry()) {
            tabs.setSelectedComponent(transformPanel);
            transformPanel.postErrorDialog();
        } else if (!pageCompPanel.isValidEntry()) {
            tabs.setSelectedComponent(pageCompPanel);
            pageCompPanel.postErrorDialog();
        } else {
            mediaPanel.extractValues(ticket.getPageSetupData());
            transformPanel.extractValues(ticket.getPageSetupData());
            pageCompPanel.extractValues(ticket.getPageCompData());
            accept();
        }
    }
}
