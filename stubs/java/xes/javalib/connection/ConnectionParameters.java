/* Replacement for the maker's xes.javalib library (not available): base of the parameter classes. */
package xes.javalib.connection;

/**
 * Base of the parameters describing how to reach a device (socket, serial
 * port, parallel port or file). Holds whether the device can answer back
 * (bidirectional), which the status and queue queries need.
 */
public abstract class ConnectionParameters implements Cloneable {

    private boolean biDi;

    /**
     * @param biDi true if the device can send data back
     */
    protected ConnectionParameters(boolean biDi) {
        this.biDi = biDi;
    }

    /**
     * @return true if the device can send data back
     */
    public boolean isBiDi() {
        return biDi;
    }

    /**
     * @param biDi true if the device can send data back
     */
    public void setBiDi(boolean biDi) {
        this.biDi = biDi;
    }

    /**
     * @return a copy of these parameters
     */
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e.toString());
        }
    }

    /**
     * @return true if obj is of the same class with the same bidirectional
     *         setting; subclasses add their own fields
     */
    public boolean equals(Object obj) {
        return obj != null && obj.getClass() == getClass()
            && ((ConnectionParameters) obj).biDi == biDi;
    }
}
