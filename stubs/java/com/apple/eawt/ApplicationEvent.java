/* Stand-in for Apple's com.apple.eawt (macOS Java only, not available elsewhere): the
 * program uses it only when running on macOS, which never happens on Linux. */
package com.apple.eawt;

/**
 * A macOS application menu choice.
 */
public class ApplicationEvent {

    /** Tells macOS whether the program has handled the choice itself. */
    public void setHandled(boolean handled) {
    }
}
