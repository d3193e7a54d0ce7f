package xes.act.ticket;

/**
 * Constants shared by the print ticket classes: the ids of the option
 * menus held by {@link MenuMap}, the range of the ACT section versions
 * and the distance units.
 */
public interface TktDefs {

    /** Menu id: page description language (file format). */
    int MENU_PDL = 2;
    /** Menu id: media source. */
    int MENU_MEDIA_SOURCE = 3;
    /** Menu id: media size. */
    int MENU_MEDIA_SIZE = 4;
    /** Menu id: media type, as the printer's media list gives them. */
    int MENU_MEDIA_TYPE = 5;
    /** Menu id: X justification. */
    int MENU_JUSTIFY_X = 6;
    /** Menu id: Y justification. */
    int MENU_JUSTIFY_Y = 8;
    /** Menu id: distance units. */
    int MENU_UNITS = 10;
    /** Menu id: scaling type. */
    int MENU_SCALING = 12;
    /** Menu id: rotation (the ticket values are degrees). */
    int MENU_ROTATION = 17;
    /** Menu id: plot nesting. */
    int MENU_PLOT_NEST = 20;
    /** Menu id: foldover title block. */
    int MENU_TITLE_BLOCK = 24;
    /** Menu id: halftone. */
    int MENU_HALFTONE = 32;
    /** Menu id: single page job. */
    int MENU_SINGLE_PG_JOB = 33;
    /** Filter of the media size menu: the sizes page composition can use. */
    int FILTER_PAGECOMP_SIZES = 38;

    /** Justification value: placed at a distance from the origin. */
    int JUSTIFY_ABSOLUTE = 1;
    /** Scaling type value: fit to the media size. */
    int SCALING_FIT = 2;

    /** Distance units: inches. */
    int UNITS_INCHES = 1;

    /** Lowest version of an ACT ticket section. */
    int ACT_VERSION_MIN = 10;
    /** Version of the ticket sections that ACT writes. */
    int ACT_VERSION = 17;
}
