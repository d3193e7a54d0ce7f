/* Stand-in for Apple's com.apple.eawt (macOS Java only, not available elsewhere): the
 * program uses it only when running on macOS, which never happens on Linux. */
package com.apple.eawt;

/**
 * Receives the macOS application menu choices; does nothing unless overridden.
 */
public class ApplicationAdapter {

    public void handleAbout(ApplicationEvent event) {
    }

    public void handleQuit(ApplicationEvent event) {
    }
}
