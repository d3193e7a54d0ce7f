/*
 * Pairs a file name with a flag telling whether it has been retrieved; toString returns the bare
 * file name.
 */
package xes.act.drt;

public class DRTImage {
    private static final String SOURCE_CODE_VERSION = "$Revision: 1.2 $";
    private String filename = null;
    /**
     * Package-visible, unlike filename, so classes in this package can change it after
     * construction.
     */
    boolean retrieved = false; 
    
    public DRTImage(String filename, boolean retrieved) {
        this.filename = filename;
	this.retrieved = retrieved;
    }
    
    public boolean isRetrieved() {
        return retrieved;
    }
    
    public String getFilename() {
        return filename;
    }
    
    public String toString() {
        return this.filename;
    }
}
