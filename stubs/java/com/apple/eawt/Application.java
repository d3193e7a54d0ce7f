/* Stand-in for Apple's com.apple.eawt (macOS Java only, not available elsewhere): the
 * program uses it only when running on macOS (system property mrj.version set), which
 * never happens on Linux; nothing here calls the listeners. */
package com.apple.eawt;

/**
 * The macOS application object that reports About and Quit menu choices.
 */
public class Application {

    /** On macOS the listener is told of the menu choices; never called here. */
    public void addApplicationListener(ApplicationAdapter listener) {
    }
}
