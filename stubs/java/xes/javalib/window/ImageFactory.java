/* Replacement for the maker's xes.javalib library (not available): loads the application images. */
package xes.javalib.window;

import java.net.URL;

import javax.swing.ImageIcon;

/**
 * Loads images from the class path folder "/images/".
 */
public class ImageFactory {

    /**
     * Load an image as an icon.
     * @param name the image file name, e.g. "Check.gif"
     * @return the icon, or null if there is no such image
     */
    public static ImageIcon createImageIcon(String name) {
        URL url = ImageFactory.class.getResource("/images/" + name);
        if (url == null) {
            return null;
        }
        return new ImageIcon(url);
    }
}
