/* Replacement for the maker's xes.javalib library (not available): memory left to
 * the Java virtual machine. */
package xes.javalib.debug;

/**
 * Reports how much memory the program can still allocate.
 */
public class Memory {

    /**
     * @return bytes still available: the heap limit less the memory in use
     */
    public long getFreeMemory() {
        Runtime runtime = Runtime.getRuntime();
        return runtime.maxMemory() - (runtime.totalMemory() - runtime.freeMemory());
    }
}
