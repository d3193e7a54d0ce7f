package xes.act.ticket;

/**
 * The page composition layouts of a media size: the size of the pages
 * that fit 2, 4 or 8 up on it. Within each series of the media size menu
 * (ANSI, ARCH, ISO A) the next smaller size is half the area of a size,
 * so n-up pages are the size 1, 2 or 3 steps down the series.
 */
public class PageMgr implements TktDefs {

    private static final String SOURCE_CODE_VERSION = "$Revision: 1.0 $";

    private int size2Up;
    private int size4Up;
    private int size8Up;

    private PageMgr(int mediaSize) {
        size2Up = stepDown(mediaSize, 1);
        size4Up = stepDown(mediaSize, 2);
        size8Up = stepDown(mediaSize, 3);
    }

    /**
     * @return the size the given steps down the series, or -1 if the
     *         series has none that small
     */
    private static int stepDown(int mediaSize, int steps) {
        return (mediaSize % 100 > steps) ? mediaSize - steps : -1;
    }

    /**
     * @param mediaSize a media size ticket value
     * @return the layouts of the size, or null if page composition
     *         cannot use it
     */
    public static PageMgr find(int mediaSize) {
        if (MenuMap.find(mediaSize, FILTER_PAGECOMP_SIZES) == null) {
            return null;
        }
        return new PageMgr(mediaSize);
    }

    /** @return the media size of the pages placed 2 up, or -1 if none */
    public int getSize2Up() {
        return size2Up;
    }

    /** @return the media size of the pages placed 4 up, or -1 if none */
    public int getSize4Up() {
        return size4Up;
    }

    /** @return the media size of the pages placed 8 up, or -1 if none */
    public int getSize8Up() {
        return size8Up;
    }
}
