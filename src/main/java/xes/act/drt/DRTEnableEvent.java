package xes.act.drt;

import java.util.EventObject;

/**
 * Event telling a DRTEnableListener to enable or disable a command.
 */
public class DRTEnableEvent extends EventObject {
    private static final String SOURCE_CODE_VERSION = "$Revision: 1.1 $";

    private boolean enabled;

    /**
     * @param source   the sender
     * @param enabled  true to enable the command
     */
    public DRTEnableEvent(Object source, boolean enabled) {
        super(source);
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
