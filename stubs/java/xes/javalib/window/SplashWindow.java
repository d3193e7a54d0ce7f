/* Replacement for the maker's xes.javalib library (not available): start-up splash window. */
package xes.javalib.window;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.SwingConstants;

import xes.javalib.window.event.CancelEvent;
import xes.javalib.window.event.CancelListener;

/**
 * A window showing an image and a text, centred on the screen while the
 * application loads: start() shows it, cancel() takes it away.
 */
public class SplashWindow extends JWindow implements CancelListener {

    /**
     * @param imageName the image, loaded with ImageFactory
     * @param text the text shown under the image
     */
    public SplashWindow(String imageName, String text) {
        JPanel panel = new JPanel(new BorderLayout());
        panel.setBorder(BorderFactory.createRaisedBevelBorder());
        panel.add(new JLabel(ImageFactory.createImageIcon(imageName)), BorderLayout.CENTER);
        panel.add(new JLabel(text, SwingConstants.CENTER), BorderLayout.SOUTH);
        getContentPane().add(panel);
        pack();
        setLocationRelativeTo(null);
    }

    /**
     * Show the splash window.
     */
    public void start() {
        setVisible(true);
    }

    /**
     * Close the splash window.
     * @param event the request
     */
    public void cancel(CancelEvent event) {
        setVisible(false);
        dispose();
    }
}
