/* Replacement for the maker's xes.javalib library (not available): a listener that
 * forwards one named event to a named method of a target object. */
package xes.javalib.com.donthy.javax.swing.event;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;

/**
 * Listener that, when its listener method named listenerMethod is called,
 * calls the method named methodName of the target: with the event if that
 * method takes one argument, else without arguments. Events for the other
 * listener methods are ignored.
 * <p>
 * Example: <code>button.addActionListener(new JEventListener(this,
 * "saveAction", "actionPerformed"))</code>.
 */
public class JEventListener implements ActionListener, ChangeListener, ComponentListener,
        ListSelectionListener, MouseListener, MouseMotionListener, TableColumnModelListener,
        WindowListener {

    private final Object target;
    private final String methodName;
    private final String listenerMethod;
    private Method method = null;

    public JEventListener(Object target, String methodName, String listenerMethod) {
        this.target = target;
        this.methodName = methodName;
        this.listenerMethod = listenerMethod;
    }

    /**
     * Calls the target method if the listener method called is the one
     * this listener was made for.
     */
    private void dispatch(String called, Object event) {
        if (!called.equals(listenerMethod)) {
            return;
        }
        if (method == null) {
            method = findMethod(event);
        }
        try {
            if (method.getParameterTypes().length == 1) {
                method.invoke(target, new Object[] { event });
            } else {
                method.invoke(target, new Object[0]);
            }
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new RuntimeException(cause);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Finds methodName in the target's class or its superclasses: one taking
     * the event, else one without arguments.
     */
    private Method findMethod(Object event) {
        Method noArgs = null;
        for (Class c = target.getClass(); c != null; c = c.getSuperclass()) {
            Method[] methods = c.getDeclaredMethods();
            for (int i = 0; i < methods.length; i++) {
                Method m = methods[i];
                Class[] params = m.getParameterTypes();
                if (!m.getName().equals(methodName)) {
                    continue;
                }
                if (params.length == 1 && params[0].isInstance(event)) {
                    m.setAccessible(true);
                    return m;
                }
                if (params.length == 0 && noArgs == null) {
                    noArgs = m;
                }
            }
        }
        if (noArgs == null) {
            throw new IllegalArgumentException("No method " + methodName + " in "
                                               + target.getClass().getName());
        }
        noArgs.setAccessible(true);
        return noArgs;
    }

    // ActionListener
    public void actionPerformed(ActionEvent e) { dispatch("actionPerformed", e); }

    // ChangeListener
    public void stateChanged(ChangeEvent e) { dispatch("stateChanged", e); }

    // ComponentListener
    public void componentResized(ComponentEvent e) { dispatch("componentResized", e); }
    public void componentMoved(ComponentEvent e) { dispatch("componentMoved", e); }
    public void componentShown(ComponentEvent e) { dispatch("componentShown", e); }
    public void componentHidden(ComponentEvent e) { dispatch("componentHidden", e); }

    // ListSelectionListener
    public void valueChanged(ListSelectionEvent e) { dispatch("valueChanged", e); }

    // MouseListener
    public void mouseClicked(MouseEvent e) { dispatch("mouseClicked", e); }
    public void mousePressed(MouseEvent e) { dispatch("mousePressed", e); }
    public void mouseReleased(MouseEvent e) { dispatch("mouseReleased", e); }
    public void mouseEntered(MouseEvent e) { dispatch("mouseEntered", e); }
    public void mouseExited(MouseEvent e) { dispatch("mouseExited", e); }

    // MouseMotionListener
    public void mouseDragged(MouseEvent e) { dispatch("mouseDragged", e); }
    public void mouseMoved(MouseEvent e) { dispatch("mouseMoved", e); }

    // TableColumnModelListener
    public void columnAdded(TableColumnModelEvent e) { dispatch("columnAdded", e); }
    public void columnRemoved(TableColumnModelEvent e) { dispatch("columnRemoved", e); }
    public void columnMoved(TableColumnModelEvent e) { dispatch("columnMoved", e); }
    public void columnMarginChanged(ChangeEvent e) { dispatch("columnMarginChanged", e); }
    public void columnSelectionChanged(ListSelectionEvent e) {
        dispatch("columnSelectionChanged", e);
    }

    // WindowListener
    public void windowOpened(WindowEvent e) { dispatch("windowOpened", e); }
    public void windowClosing(WindowEvent e) { dispatch("windowClosing", e); }
    public void windowClosed(WindowEvent e) { dispatch("windowClosed", e); }
    public void windowIconified(WindowEvent e) { dispatch("windowIconified", e); }
    public void windowDeiconified(WindowEvent e) { dispatch("windowDeiconified", e); }
    public void windowActivated(WindowEvent e) { dispatch("windowActivated", e); }
    public void windowDeactivated(WindowEvent e) { dispatch("windowDeactivated", e); }
}
