package com.didichuxing.gallery.exif;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads EXIF tags of a JPEG stream. A tag id carries its IFD in the upper 16 bits and the EXIF tag
 * number in the lower 16 bits, e.g. {@link #TAG_ORIENTATION} is IFD 0, tag 0x0112.
 */
public class ExifInterface {

    public static final int IFD_TYPE_0 = 0;

    public static final int TAG_ORIENTATION = defineTag(IFD_TYPE_0, (short) 0x0112);

    /** EXIF orientation values ({@link #TAG_ORIENTATION}). */
    public static final class Orientation {
        public static final short TOP_LEFT = 1;
        public static final short TOP_RIGHT = 2;
        public static final short BOTTOM_LEFT = 3;
        public static final short BOTTOM_RIGHT = 4;
        public static final short LEFT_TOP = 5;
        public static final short RIGHT_TOP = 6;
        public static final short LEFT_BOTTOM = 7;
        public static final short RIGHT_BOTTOM = 8;
    }

    private androidx.exifinterface.media.ExifInterface exif;

    public static int defineTag(int ifdId, short tagId) {
        return (tagId & 0x0000ffff) | (ifdId << 16);
    }

    /** Reads the EXIF block of the JPEG in inStream; earlier read tags are dropped. */
    public void readExif(InputStream inStream) throws IOException {
        if (inStream == null) {
            throw new IllegalArgumentException("Argument is null");
        }
        exif = new androidx.exifinterface.media.ExifInterface(inStream);
    }

    /** The tag's first value as an int, or null when it was not read. */
    public Integer getTagIntValue(int tagId) {
        String name = tagName(tagId);
        if (exif == null || name == null || exif.getAttribute(name) == null) {
            return null;
        }
        return exif.getAttributeInt(name, 0);
    }

    /** Degrees to rotate clockwise for an orientation value: 0, 90, 180 or 270. */
    public static int getRotationForOrientationValue(short orientation) {
        switch (orientation) {
            case Orientation.RIGHT_TOP:
                return 90;
            case Orientation.BOTTOM_LEFT:
                return 180;
            case Orientation.RIGHT_BOTTOM:
                return 270;
            case Orientation.TOP_LEFT:
            default:
                return 0;
        }
    }

    private static String tagName(int tagId) {
        if (tagId == TAG_ORIENTATION) {
            return androidx.exifinterface.media.ExifInterface.TAG_ORIENTATION;
        }
        return null;
    }
}
