package com.didichuxing.gallery.exif;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * One EXIF tag: its number, the IFD it sits in, its data type, component count and value.
 * Values are kept as String (ASCII), byte[] (BYTE, UNDEFINED), long[] (SHORT, LONG, SLONG)
 * or Rational[] (RATIONAL, SRATIONAL).
 */
public class ExifTag {

    public static final short TYPE_UNSIGNED_BYTE = 1;
    public static final short TYPE_ASCII = 2;
    public static final short TYPE_UNSIGNED_SHORT = 3;
    public static final short TYPE_UNSIGNED_LONG = 4;
    public static final short TYPE_UNSIGNED_RATIONAL = 5;
    public static final short TYPE_UNDEFINED = 7;
    public static final short TYPE_LONG = 9;
    public static final short TYPE_RATIONAL = 10;

    private final short mTagId;
    private final short mDataType;
    private final int mIfd;
    private int mComponentCount;
    private Object mValue;

    ExifTag(short tagId, short type, int componentCount, int ifd) {
        mTagId = tagId;
        mDataType = type;
        mComponentCount = componentCount;
        mIfd = ifd;
    }

    /** Bytes one component of the type takes, 0 for a type EXIF does not define. */
    public static int getElementSize(short type) {
        switch (type) {
            case TYPE_UNSIGNED_BYTE:
            case TYPE_ASCII:
            case TYPE_UNDEFINED:
                return 1;
            case TYPE_UNSIGNED_SHORT:
                return 2;
            case TYPE_UNSIGNED_LONG:
            case TYPE_LONG:
                return 4;
            case TYPE_UNSIGNED_RATIONAL:
            case TYPE_RATIONAL:
                return 8;
            default:
                return 0;
        }
    }

    public short getTagId() {
        return mTagId;
    }

    public int getIfd() {
        return mIfd;
    }

    public short getDataType() {
        return mDataType;
    }

    public int getComponentCount() {
        return mComponentCount;
    }

    /** Bytes the value takes in the TIFF stream. */
    public int getDataSize() {
        return mComponentCount * getElementSize(mDataType);
    }

    public boolean hasValue() {
        return mValue != null;
    }

    public Object getValue() {
        return mValue;
    }

    /** The value as text: ASCII as is, bytes as ASCII, one number or rational by itself. */
    public String getValueAsString() {
        if (mValue == null) {
            return null;
        } else if (mValue instanceof String) {
            return (String) mValue;
        } else if (mValue instanceof byte[]) {
            return new String((byte[]) mValue, StandardCharsets.US_ASCII);
        } else if (mValue instanceof long[]) {
            long[] longs = (long[]) mValue;
            return longs.length == 1 ? String.valueOf(longs[0]) : Arrays.toString(longs);
        } else if (mValue instanceof Rational[]) {
            Rational[] rationals = (Rational[]) mValue;
            return rationals.length == 1 ? rationals[0].toString() : Arrays.toString(rationals);
        }
        return mValue.toString();
    }

    /** The rational at index, or null when the tag holds no rationals. */
    public Rational getRational(long index) {
        if (!(mValue instanceof Rational[])) {
            return null;
        }
        return ((Rational[]) mValue)[(int) index];
    }

    /** The number at index (SHORT, LONG, SLONG or BYTE tags). */
    public long getValueAt(int index) {
        if (mValue instanceof long[]) {
            return ((long[]) mValue)[index];
        } else if (mValue instanceof byte[]) {
            return ((byte[]) mValue)[index] & 0xff;
        }
        throw new IllegalArgumentException("Cannot get integer value from " + mDataType);
    }

    /**
     * Sets the value, checking that it fits the data type; the component count follows the
     * value. Returns false and keeps the old value when it does not fit.
     */
    public boolean setValue(Object obj) {
        if (obj == null) {
            return false;
        }
        switch (mDataType) {
            case TYPE_ASCII: {
                byte[] bytes;
                if (obj instanceof String) {
                    mValue = obj;
                    bytes = ((String) obj).getBytes(StandardCharsets.US_ASCII);
                } else if (obj instanceof byte[]) {
                    bytes = (byte[]) obj;
                    mValue = new String(bytes, StandardCharsets.US_ASCII);
                } else {
                    return false;
                }
                // the terminating NUL counts as a component
                mComponentCount = bytes.length + 1;
                return true;
            }
            case TYPE_UNSIGNED_BYTE:
            case TYPE_UNDEFINED:
                if (obj instanceof byte[]) {
                    mValue = obj;
                    mComponentCount = ((byte[]) obj).length;
                    return true;
                }
                return false;
            case TYPE_UNSIGNED_SHORT:
            case TYPE_UNSIGNED_LONG:
            case TYPE_LONG: {
                long[] longs;
                if (obj instanceof long[]) {
                    longs = (long[]) obj;
                } else if (obj instanceof int[]) {
                    int[] ints = (int[]) obj;
                    longs = new long[ints.length];
                    for (int i = 0; i < ints.length; i++) {
                        longs[i] = ints[i];
                    }
                } else if (obj instanceof Number) {
                    longs = new long[] {((Number) obj).longValue()};
                } else {
                    return false;
                }
                if (mDataType != TYPE_LONG) {
                    for (long v : longs) {
                        if (v < 0 || (mDataType == TYPE_UNSIGNED_SHORT && v > 65535)) {
                            return false;
                        }
                    }
                }
                mValue = longs;
                mComponentCount = longs.length;
                return true;
            }
            case TYPE_UNSIGNED_RATIONAL:
            case TYPE_RATIONAL:
                if (obj instanceof Rational[]) {
                    mValue = obj;
                    mComponentCount = ((Rational[]) obj).length;
                    return true;
                } else if (obj instanceof Rational) {
                    mValue = new Rational[] {(Rational) obj};
                    mComponentCount = 1;
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    @Override
    public String toString() {
        return String.format("tag id: %04X\n", mTagId) + "ifd id: " + mIfd + "\ntype: " + mDataType
                + "\ncount: " + mComponentCount + "\nvalue: " + getValueAsString() + "\n";
    }
}
