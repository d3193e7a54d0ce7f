package xes.act.ticket;

import java.awt.FlowLayout;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JRadioButton;

import xes.javalib.i18n.UtilI18N;
import xes.javalib.window.XesPanel;

/**
 * Auto-Compose choices of the JobCompPanel: the layout (2, 4 or 8 files
 * up on the composed page) and scale to fit. A layout is offered only when
 * the media size has pages for it and the job's files fit it.
 *
 * @see xes.act.ticket.JobCompPanel
 */
public class JobAutoCompPanel extends XesPanel {

    private static final String SOURCE_CODE_VERSION = "$Revision: 1.0 $";

    /** The layouts: files placed up on one page. */
    private static final int[] LAYOUTS = {2, 4, 8};

    private JRadioButton[] layoutButtons = new JRadioButton[LAYOUTS.length];
    private JCheckBox scaleToFitCheck = new JCheckBox(UtilI18N.getText("ScaleToFit"));

    public JobAutoCompPanel() {
        super(new FlowLayout(FlowLayout.LEFT));
        ButtonGroup group = new ButtonGroup();
        for (int i = 0; i < LAYOUTS.length; i++) {
            layoutButtons[i] = new JRadioButton(UtilI18N.getText("Layout.Up",
                new String[] {String.valueOf(LAYOUTS[i])}));
            group.add(layoutButtons[i]);
            add(layoutButtons[i]);
        }
        add(scaleToFitCheck);
    }

    /**
     * Enables the choices that the media size and the file count allow and
     * selects the first of them.
     *
     * @param enable false disables all choices
     * @param mgr the layouts of the media size (may be null when disabling)
     * @param fileCount the number of files in the job
     */
    public void enableAutoCompPanel(boolean enable, PageMgr mgr, int fileCount) {
        boolean selected = false;
        for (int i = 0; i < LAYOUTS.length; i++) {
            boolean allowed = enable && fileCount <= LAYOUTS[i]
                && getSizeUp(mgr, LAYOUTS[i]) != -1;
            layoutButtons[i].setEnabled(allowed);
            layoutButtons[i].setSelected(allowed && !selected);
            selected |= allowed;
        }
        scaleToFitCheck.setEnabled(selected);
        if (!selected) {
            scaleToFitCheck.setSelected(false);
        }
    }

    private static int getSizeUp(PageMgr mgr, int layout) {
        return (layout == 2) ? mgr.getSize2Up()
             : (layout == 4) ? mgr.getSize4Up() : mgr.getSize8Up();
    }

    /**
     * @return the number of files up of the selected layout, or -1
     */
    public int getLayoutSelection() {
        for (int i = 0; i < LAYOUTS.length; i++) {
            if (layoutButtons[i].isEnabled() && layoutButtons[i].isSelected()) {
                return LAYOUTS[i];
            }
        }
        return -1;
    }

    public boolean isScaleToFit() {
        return scaleToFitCheck.isSelected();
    }
}
