/* Stand-in for Apple's com.apple.eawt (macOS Java only, not available elsewhere): the
 * program uses it only when running on macOS, which never happens on Linux. */
package com.apple.eawt;

/**
 * Receives the macOS application menu choices; the subclass declares the handlers.
 */
public class ApplicationAdapter {
}
