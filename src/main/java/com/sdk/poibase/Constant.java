package com.sdk.poibase;

public class Constant {
    /**
     * The literal does not end in "-SNAPSHOT", so this is always false.
     */
    public static final boolean isSnapshot = "5.0.0".endsWith("-SNAPSHOT");

    /** Extra text size in sp that the large-font setting adds to map labels; 0 for normal text. */
    private static volatile int addFontType = 0;

    /** Font scale type of the elder-friendly mode of the page now shown; 0 is the normal size. */
    public static volatile int elderFontType = 0;

    public static int getAddFontType() {
        return addFontType;
    }

    public static void setAddFontType(int extraSp) {
        addFontType = extraSp;
    }

    public class SidConverter {
    }
}
