/* Replacement for the maker's xes.javalib library (not available): panel with an inset border. */
package xes.javalib.window;

import java.awt.LayoutManager;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * A JPanel with an empty border of the given insets, optionally inside a
 * titled border.
 */
public class XesPanel extends JPanel {

    /**
     * An empty panel with the default flow layout and no inset.
     */
    public XesPanel() {
        super();
    }

    /**
     * A panel with no inset.
     * @param layout the layout manager
     */
    public XesPanel(LayoutManager layout) {
        super(layout);
    }

    /**
     * A panel with no inset inside a titled border.
     * @param layout the layout manager
     * @param title the border title ("" for a plain etched border)
     */
    public XesPanel(LayoutManager layout, String title) {
        this(0, 0, 0, 0, layout, title);
    }

    /**
     * A panel with an empty border.
     * @param top top inset
     * @param left left inset
     * @param bottom bottom inset
     * @param right right inset
     * @param layout the layout manager
     */
    public XesPanel(int top, int left, int bottom, int right, LayoutManager layout) {
        super(layout);
        setBorder(BorderFactory.createEmptyBorder(top, left, bottom, right));
    }

    /**
     * A panel with an empty border around a titled border.
     * @param top top inset
     * @param left left inset
     * @param bottom bottom inset
     * @param right right inset
     * @param layout the layout manager
     * @param title the border title ("" for a plain etched border)
     */
    public XesPanel(int top, int left, int bottom, int right, LayoutManager layout, String title) {
        super(layout);
        setBorder(BorderFactory.createCompoundBorder(
            BorderFactory.createEmptyBorder(top, left, bottom, right),
            BorderFactory.createTitledBorder(title)));
    }
}
