/*
 * Table cell renderer for job status text that colours a status red when the owning PQTPanel
 * reports it as a mismatch job, and black otherwise.
 */
package xes.act.pmt;

import java.awt.Color;

import javax.swing.table.DefaultTableCellRenderer;

final class JobStatusRenderer extends DefaultTableCellRenderer {

    private static final long serialVersionUID = 7526472295622777712L;

    final PQTPanel panel;

    JobStatusRenderer(PQTPanel panel) {
        this.panel = panel;
    }

    @Override
    public void setValue(Object value) {
        // Non-String values, including null, leave the text and colour from the previously
        // rendered cell, because this renderer instance is reused.
        if (value instanceof String) {
            String str = (String) value;
            if (panel.isMismatchJob(str)) {
                setForeground(Color.red);
            } else {
                setForeground(Color.black);
            }
            setText(str);
        }
    }
}
