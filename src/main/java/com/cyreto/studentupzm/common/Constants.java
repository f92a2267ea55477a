package com.cyreto.studentupzm.common;

/**
 * App-wide constants.
 */
public class Constants {

    /** Rows asked for per page. */
    public static final int PAGE_SIZE = 10;

    /*
     * Values of the "from" extra of the search screens. Their result pages switch on it:
     * 0 offers the comparison list, 1 and 3 open the detail, 2 opens the school's area map.
     */
    public static final int CONTRAST = 0;
    public static final int HOME = 1;
    public static final int SCHOOL = 2;
    public static final int COMMUNITY = 3;
}
