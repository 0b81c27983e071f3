package com.didichuxing.gallery.exif;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;

/**
 * Reads EXIF tags of a JPEG stream. A tag id carries its IFD in the upper 16 bits and the EXIF tag
 * number in the lower 16 bits, e.g. {@link #TAG_ORIENTATION} is IFD 0, tag 0x0112.
 */
public class ExifInterface {

    public static final int IFD_TYPE_0 = 0;
    public static final int IFD_TYPE_1 = 1;
    public static final int IFD_TYPE_EXIF = 2;
    public static final int IFD_TYPE_INTEROPERABILITY = 3;
    public static final int IFD_TYPE_GPS = 4;

    public static final int TAG_ORIENTATION = defineTag(IFD_TYPE_0, (short) 0x0112);
    public static final int TAG_USER_COMMENT = defineTag(IFD_TYPE_EXIF, (short) 0x9286);

    private static final short TAG_EXIF_IFD = (short) 0x8769;
    private static final short TAG_GPS_IFD = (short) 0x8825;
    private static final short TAG_INTEROPERABILITY_IFD = (short) 0xA005;
    private static final int JPEG_SOI = 0xFFD8;
    private static final int JPEG_APP1 = 0xFFE1;
    private static final int JPEG_SOS = 0xFFDA;
    private static final byte[] EXIF_HEADER = {'E', 'x', 'i', 'f', 0, 0};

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

    /** Tags read by readExif or set by setTags, in the order they came. */
    private final List<ExifTag> tags = new ArrayList<>();

    /** Offsets of the IFDs parseIfd is reading at the moment, outermost first. */
    private final List<Long> parsing = new ArrayList<>();

    public static int defineTag(int ifdId, short tagId) {
        return (tagId & 0x0000ffff) | (ifdId << 16);
    }

    /** Reads the EXIF block of the JPEG in inStream; earlier read tags are dropped. */
    public void readExif(InputStream inStream) throws IOException {
        if (inStream == null) {
            throw new IllegalArgumentException("Argument is null");
        }
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        int n;
        while ((n = inStream.read(chunk)) != -1) {
            buffer.write(chunk, 0, n);
        }
        byte[] data = buffer.toByteArray();
        exif = new androidx.exifinterface.media.ExifInterface(new ByteArrayInputStream(data));
        tags.clear();
        parsing.clear();
        byte[] tiff = findExifBlock(data);
        if (tiff != null) {
            parseTiff(tiff);
        }
    }

    /** All tags read or set, null when there are none. */
    public List<ExifTag> getAllTags() {
        return tags.isEmpty() ? null : new ArrayList<>(tags);
    }

    /** Adds the tags, each replacing a tag of the same number in the same IFD. */
    public void setTags(Collection<ExifTag> newTags) {
        for (ExifTag tag : newTags) {
            if (tag == null) {
                continue;
            }
            for (int i = tags.size() - 1; i >= 0; i--) {
                ExifTag old = tags.get(i);
                if (old.getTagId() == tag.getTagId() && old.getIfd() == tag.getIfd()) {
                    tags.remove(i);
                }
            }
            tags.add(tag);
        }
    }

    /**
     * A tag for tagId in the IFD ifdId holding val, with the data type its value calls for:
     * byte[] gives UNDEFINED (BYTE for the GPS version), String ASCII, numbers LONG and rationals
     * RATIONAL. Null when val fits no type.
     */
    public ExifTag buildTag(int tagId, int ifdId, Object val) {
        short type;
        if (val instanceof byte[]) {
            type = ifdId == IFD_TYPE_GPS ? ExifTag.TYPE_UNSIGNED_BYTE : ExifTag.TYPE_UNDEFINED;
        } else if (val instanceof String) {
            type = ExifTag.TYPE_ASCII;
        } else if (val instanceof Rational || val instanceof Rational[]) {
            type = ExifTag.TYPE_UNSIGNED_RATIONAL;
        } else if (val instanceof Number || val instanceof int[] || val instanceof long[]) {
            type = tagId == TAG_ORIENTATION ? ExifTag.TYPE_UNSIGNED_SHORT : ExifTag.TYPE_UNSIGNED_LONG;
        } else {
            return null;
        }
        ExifTag tag = new ExifTag((short) tagId, type, 0, ifdId);
        return tag.setValue(val) ? tag : null;
    }

    /**
     * Writes jpeg to exifOutStream with the tags of this object as its EXIF block; an EXIF block
     * the jpeg already had is left out.
     */
    public void writeExif(byte[] jpeg, OutputStream exifOutStream) throws IOException {
        if (jpeg == null || exifOutStream == null) {
            throw new IllegalArgumentException("Argument is null");
        }
        if (jpeg.length < 4 || ((jpeg[0] & 0xff) << 8 | (jpeg[1] & 0xff)) != JPEG_SOI) {
            throw new IOException("Invalid JPEG format");
        }
        byte[] tiff = buildTiff();
        exifOutStream.write(jpeg, 0, 2);
        if (tiff != null) {
            int length = 2 + EXIF_HEADER.length + tiff.length;
            if (length > 0xffff) {
                throw new IOException("Exif data is too large");
            }
            exifOutStream.write(JPEG_APP1 >> 8);
            exifOutStream.write(JPEG_APP1 & 0xff);
            exifOutStream.write(length >> 8);
            exifOutStream.write(length & 0xff);
            exifOutStream.write(EXIF_HEADER);
            exifOutStream.write(tiff);
        }
        int pos = 2;
        while (pos + 4 <= jpeg.length && (jpeg[pos] & 0xff) == 0xff) {
            int marker = (jpeg[pos] & 0xff) << 8 | (jpeg[pos + 1] & 0xff);
            if (marker == JPEG_SOS) {
                break;
            }
            int length = (jpeg[pos + 2] & 0xff) << 8 | (jpeg[pos + 3] & 0xff);
            if (marker != JPEG_APP1 || !isExifSegment(jpeg, pos + 4)) {
                exifOutStream.write(jpeg, pos, Math.min(length + 2, jpeg.length - pos));
            }
            pos += length + 2;
        }
        if (pos < jpeg.length) {
            exifOutStream.write(jpeg, pos, jpeg.length - pos);
        }
        exifOutStream.flush();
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

    private static boolean isExifSegment(byte[] data, int offset) {
        if (offset + EXIF_HEADER.length > data.length) {
            return false;
        }
        for (int i = 0; i < EXIF_HEADER.length; i++) {
            if (data[offset + i] != EXIF_HEADER[i]) {
                return false;
            }
        }
        return true;
    }

    /** The TIFF block of the JPEG's EXIF APP1 segment, or null. */
    private static byte[] findExifBlock(byte[] data) {
        if (data.length < 4 || ((data[0] & 0xff) << 8 | (data[1] & 0xff)) != JPEG_SOI) {
            return null;
        }
        int pos = 2;
        while (pos + 4 <= data.length && (data[pos] & 0xff) == 0xff) {
            int marker = (data[pos] & 0xff) << 8 | (data[pos + 1] & 0xff);
            if (marker == JPEG_SOS) {
                break;
            }
            int length = (data[pos + 2] & 0xff) << 8 | (data[pos + 3] & 0xff);
            if (marker == JPEG_APP1 && isExifSegment(data, pos + 4)) {
                int start = pos + 4 + EXIF_HEADER.length;
                int end = Math.min(pos + 2 + length, data.length);
                if (end <= start) {
                    return null;
                }
                byte[] tiff = new byte[end - start];
                System.arraycopy(data, start, tiff, 0, tiff.length);
                return tiff;
            }
            pos += length + 2;
        }
        return null;
    }

    private void parseTiff(byte[] tiff) {
        if (tiff.length < 8) {
            return;
        }
        ByteBuffer buf = ByteBuffer.wrap(tiff);
        if (tiff[0] == 'I' && tiff[1] == 'I') {
            buf.order(ByteOrder.LITTLE_ENDIAN);
        } else if (tiff[0] == 'M' && tiff[1] == 'M') {
            buf.order(ByteOrder.BIG_ENDIAN);
        } else {
            return;
        }
        if (buf.getShort(2) != 0x002A) {
            return;
        }
        long ifd0 = buf.getInt(4) & 0xffffffffL;
        long ifd1 = parseIfd(buf, ifd0, IFD_TYPE_0);
        if (ifd1 > 0) {
            parseIfd(buf, ifd1, IFD_TYPE_1);
        }
    }

    /** Reads the IFD at offset into tags, following its sub-IFD pointers; returns the next IFD's offset. */
    private long parseIfd(ByteBuffer buf, long offset, int ifd) {
        int limit = buf.limit();
        if (offset < 8 || offset + 2 > limit) {
            return 0;
        }
        parsing.add(offset);
        int count = buf.getShort((int) offset) & 0xffff;
        int pos = (int) offset + 2;
        for (int i = 0; i < count && pos + 12 <= limit; i++, pos += 12) {
            short tagId = buf.getShort(pos);
            short type = buf.getShort(pos + 2);
            long components = buf.getInt(pos + 4) & 0xffffffffL;
            int size = ExifTag.getElementSize(type);
            if (tagId == TAG_EXIF_IFD || tagId == TAG_GPS_IFD || tagId == TAG_INTEROPERABILITY_IFD) {
                long sub = buf.getInt(pos + 8) & 0xffffffffL;
                int subIfd = tagId == TAG_EXIF_IFD ? IFD_TYPE_EXIF
                        : tagId == TAG_GPS_IFD ? IFD_TYPE_GPS : IFD_TYPE_INTEROPERABILITY;
                if (!parsing.contains(sub)) {
                    parseIfd(buf, sub, subIfd);
                }
                continue;
            }
            if (size == 0 || components * size > limit) {
                continue;
            }
            int dataSize = (int) components * size;
            int dataPos = dataSize > 4 ? buf.getInt(pos + 8) : pos + 8;
            if (dataPos < 0 || dataPos + dataSize > limit) {
                continue;
            }
            ExifTag tag = new ExifTag(tagId, type, (int) components, ifd);
            tag.setValue(readValue(buf, type, (int) components, dataPos));
            tags.add(tag);
        }
        parsing.remove(Long.valueOf(offset));
        if (pos + 4 > limit) {
            return 0;
        }
        return buf.getInt(pos) & 0xffffffffL;
    }

    private static Object readValue(ByteBuffer buf, short type, int count, int pos) {
        switch (type) {
            case ExifTag.TYPE_ASCII: {
                int end = pos;
                while (end < pos + count && buf.get(end) != 0) {
                    end++;
                }
                byte[] bytes = new byte[end - pos];
                for (int i = 0; i < bytes.length; i++) {
                    bytes[i] = buf.get(pos + i);
                }
                return new String(bytes, java.nio.charset.StandardCharsets.US_ASCII);
            }
            case ExifTag.TYPE_UNSIGNED_BYTE:
            case ExifTag.TYPE_UNDEFINED: {
                byte[] bytes = new byte[count];
                for (int i = 0; i < count; i++) {
                    bytes[i] = buf.get(pos + i);
                }
                return bytes;
            }
            case ExifTag.TYPE_UNSIGNED_SHORT: {
                long[] longs = new long[count];
                for (int i = 0; i < count; i++) {
                    longs[i] = buf.getShort(pos + 2 * i) & 0xffff;
                }
                return longs;
            }
            case ExifTag.TYPE_UNSIGNED_LONG:
            case ExifTag.TYPE_LONG: {
                long[] longs = new long[count];
                for (int i = 0; i < count; i++) {
                    int v = buf.getInt(pos + 4 * i);
                    longs[i] = type == ExifTag.TYPE_LONG ? v : v & 0xffffffffL;
                }
                return longs;
            }
            default: {
                Rational[] rationals = new Rational[count];
                for (int i = 0; i < count; i++) {
                    int n = buf.getInt(pos + 8 * i);
                    int d = buf.getInt(pos + 8 * i + 4);
                    rationals[i] = type == ExifTag.TYPE_RATIONAL ? new Rational(n, d)
                            : new Rational(n & 0xffffffffL, d & 0xffffffffL);
                }
                return rationals;
            }
        }
    }

    /** The tags as a big-endian TIFF block (IFD0, EXIF, interoperability, GPS, IFD1), null if none. */
    private byte[] buildTiff() {
        List<List<ExifTag>> ifds = new ArrayList<>();
        for (int i = 0; i <= IFD_TYPE_GPS; i++) {
            ifds.add(new ArrayList<ExifTag>());
        }
        for (ExifTag tag : tags) {
            if (tag.hasValue() && tag.getIfd() >= 0 && tag.getIfd() <= IFD_TYPE_GPS) {
                ifds.get(tag.getIfd()).add(tag);
            }
        }
        boolean hasInterop = !ifds.get(IFD_TYPE_INTEROPERABILITY).isEmpty();
        boolean hasExif = hasInterop || !ifds.get(IFD_TYPE_EXIF).isEmpty();
        boolean hasGps = !ifds.get(IFD_TYPE_GPS).isEmpty();
        boolean hasIfd1 = !ifds.get(IFD_TYPE_1).isEmpty();
        if (!hasExif && !hasGps && !hasIfd1 && ifds.get(IFD_TYPE_0).isEmpty()) {
            return null;
        }
        // sub-IFD pointers, their values set once the offsets are known
        ExifTag exifPointer = pointer(TAG_EXIF_IFD, IFD_TYPE_0);
        ExifTag gpsPointer = pointer(TAG_GPS_IFD, IFD_TYPE_0);
        ExifTag interopPointer = pointer(TAG_INTEROPERABILITY_IFD, IFD_TYPE_EXIF);
        if (hasExif) {
            ifds.get(IFD_TYPE_0).add(exifPointer);
        }
        if (hasGps) {
            ifds.get(IFD_TYPE_0).add(gpsPointer);
        }
        if (hasInterop) {
            ifds.get(IFD_TYPE_EXIF).add(interopPointer);
        }
        Comparator<ExifTag> byId = (a, b) -> (a.getTagId() & 0xffff) - (b.getTagId() & 0xffff);
        int[] order = {IFD_TYPE_0, IFD_TYPE_EXIF, IFD_TYPE_INTEROPERABILITY, IFD_TYPE_GPS, IFD_TYPE_1};
        int[] offsets = new int[IFD_TYPE_GPS + 1];
        int offset = 8;
        for (int ifd : order) {
            List<ExifTag> list = ifds.get(ifd);
            list.sort(byId);
            if (ifd != IFD_TYPE_0 && list.isEmpty()) {
                continue;
            }
            offsets[ifd] = offset;
            offset += ifdSize(list);
        }
        exifPointer.setValue(new long[] {offsets[IFD_TYPE_EXIF]});
        gpsPointer.setValue(new long[] {offsets[IFD_TYPE_GPS]});
        interopPointer.setValue(new long[] {offsets[IFD_TYPE_INTEROPERABILITY]});

        ByteBuffer buf = ByteBuffer.allocate(offset).order(ByteOrder.BIG_ENDIAN);
        buf.put((byte) 'M').put((byte) 'M').putShort((short) 0x002A).putInt(8);
        for (int ifd : order) {
            List<ExifTag> list = ifds.get(ifd);
            if (ifd != IFD_TYPE_0 && list.isEmpty()) {
                continue;
            }
            int next = ifd == IFD_TYPE_0 && hasIfd1 ? offsets[IFD_TYPE_1] : 0;
            writeIfd(buf, list, offsets[ifd], next);
        }
        return buf.array();
    }

    private static ExifTag pointer(short tagId, int ifd) {
        ExifTag tag = new ExifTag(tagId, ExifTag.TYPE_UNSIGNED_LONG, 1, ifd);
        tag.setValue(new long[] {0});
        return tag;
    }

    private static int ifdSize(List<ExifTag> list) {
        int size = 2 + 12 * list.size() + 4;
        for (ExifTag tag : list) {
            int dataSize = tag.getDataSize();
            if (dataSize > 4) {
                size += dataSize + (dataSize & 1);
            }
        }
        return size;
    }

    private static void writeIfd(ByteBuffer buf, List<ExifTag> list, int offset, int next) {
        int dataPos = offset + 2 + 12 * list.size() + 4;
        buf.position(offset);
        buf.putShort((short) list.size());
        for (ExifTag tag : list) {
            buf.putShort(tag.getTagId());
            buf.putShort(tag.getDataType());
            buf.putInt(tag.getComponentCount());
            int dataSize = tag.getDataSize();
            if (dataSize > 4) {
                buf.putInt(dataPos);
                int entryEnd = buf.position();
                buf.position(dataPos);
                writeValue(buf, tag);
                dataPos += dataSize + (dataSize & 1);
                buf.position(entryEnd);
            } else {
                int start = buf.position();
                writeValue(buf, tag);
                buf.position(start + 4);
            }
        }
        buf.putInt(next);
    }

    private static void writeValue(ByteBuffer buf, ExifTag tag) {
        Object value = tag.getValue();
        switch (tag.getDataType()) {
            case ExifTag.TYPE_ASCII:
                buf.put(((String) value).getBytes(java.nio.charset.StandardCharsets.US_ASCII));
                buf.put((byte) 0);
                break;
            case ExifTag.TYPE_UNSIGNED_BYTE:
            case ExifTag.TYPE_UNDEFINED:
                buf.put((byte[]) value);
                break;
            case ExifTag.TYPE_UNSIGNED_SHORT:
                for (long v : (long[]) value) {
                    buf.putShort((short) v);
                }
                break;
            case ExifTag.TYPE_UNSIGNED_LONG:
            case ExifTag.TYPE_LONG:
                for (long v : (long[]) value) {
                    buf.putInt((int) v);
                }
                break;
            default:
                for (Rational r : (Rational[]) value) {
                    buf.putInt((int) r.getNumerator());
                    buf.putInt((int) r.getDenominator());
                }
                break;
        }
    }

    private static String tagName(int tagId) {
        if (tagId == TAG_ORIENTATION) {
            return androidx.exifinterface.media.ExifInterface.TAG_ORIENTATION;
        }
        return null;
    }
}
