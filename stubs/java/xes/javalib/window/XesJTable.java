/* Replacement for the maker's xes.javalib library (not available): table that reports to a listener. */
package xes.javalib.window;

import java.awt.event.MouseListener;

import javax.swing.JTable;
import javax.swing.event.ListSelectionListener;

/**
 * A JTable that reports its row selection changes and mouse clicks to the
 * listener it is made with, for the listener types the listener implements
 * (ListSelectionListener, MouseListener).
 */
public class XesJTable extends JTable {

    /**
     * @param listener told of selection changes and mouse events
     */
    public XesJTable(Object listener) {
        super();
        if (listener instanceof ListSelectionListener) {
            getSelectionModel().addListSelectionListener((ListSelectionListener) listener);
        }
        if (listener instanceof MouseListener) {
            addMouseListener((MouseListener) listener);
        }
    }
}
