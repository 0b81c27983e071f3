/*
 * Turns a string into a bitmap of a QR code or a Code 128 barcode using ZXing. Each public builder
 * fills an encoding hint map and calls encodeBitmap. encodeBitmap asks MultiFormatWriter for a
 * BitMatrix and paints each module as a black or white ARGB pixel. Failures come back as null
 * rather than as exceptions.
 */
package com.didi.util;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

public class QrcodeGenerater {

    /**
     * Returns null for null content, or when ZXing rejects the input with
     * IllegalArgumentException; a WriterException is passed on to the caller.
     */
    private static Bitmap encodeBitmap(String content, BarcodeFormat format, Map<EncodeHintType, Object> hintMap,
                                       int imgWidth, int imgHeight, int onColor, int offColor) throws WriterException {
        if(content == null){
            return null;
        }
        // A map supplied by the caller is used as given; only a null map gets the UTF-8 character
        // set default.
        if (hintMap == null) {
            hintMap = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
            hintMap.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        }
        BitMatrix bitMatrix;
        try {
            bitMatrix = new MultiFormatWriter().encode(content,
                    format, imgWidth, imgHeight, hintMap);
        } catch (IllegalArgumentException iae) {
            return null;
        }
        // The size comes from the matrix, not from imgWidth and imgHeight, because ZXing can
        // return a larger matrix when the code needs more modules than the requested size can
        // hold.
        int width = bitMatrix.getWidth();
        int height = bitMatrix.getHeight();
        int[] pixels = new int[width * height];
        // Fills rows in order to match setPixels with stride width: module (x=2, y=1) of a 3-wide
        // matrix lands at index 1*3+2 = 5.
        for (int y = 0; y < height; y++) {
            int offset = y * width;
            for (int x = 0; x < width; x++) {
                pixels[offset + x] = bitMatrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    public static Bitmap createQrCode(String orderId , int size) {
        try{
            EnumMap<EncodeHintType, Object> hst = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
            hst.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            // Level H keeps the code readable with about 30% of its modules damaged, and MARGIN 0
            // drops the quiet zone so the code fills the whole square.
            hst.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            hst.put(EncodeHintType.MARGIN , 0);
            // size is passed as both width and height, so the result is square; any exception
            // falls through to the null return below.
            return encodeBitmap(orderId, BarcodeFormat.QR_CODE, hst, size, size, Color.WHITE , Color.BLACK);
        }catch (Exception e){

        }
        return  null;
    }

    public static Bitmap createCode128Bitmap(String orderId , int width ,  int height){
        try{
            EnumMap<EncodeHintType, Object> hst = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
            hst.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            // These are the same hints as the QR builder minus error correction, which this format
            // does not use.
            hst.put(EncodeHintType.MARGIN , 0);
            return encodeBitmap(orderId, BarcodeFormat.CODE_128, hst, width, height, Color.WHITE , Color.BLACK);
        }catch (Exception e){

        }
        return  null;
    }
}
