/*
 * Turns camera preview frames in NV21 form into bitmaps and JPEG data, and crops bitmaps. The
 * generate methods first optionally rotate the raw buffer by 90 or 270 degrees, then pass it to
 * nv21ToBitmap, which encodes to JPEG in memory and decodes it back into a Bitmap. The save
 * methods use the same YuvImage-to-JPEG step, then write the bytes to a file or return them. The
 * screenshot path also decodes, scales and re-encodes before writing.
 */
package com.didi.safety.onesdk.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;

import androidx.annotation.Nullable;

import com.didi.sdk.util.FileUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class ImageUtils {

    public static final int MEDIA_TYPE_IMAGE = 1;
    public static final int MEDIA_TYPE_VIDEO = 2;

    /**
     * Each coordinate is clamped into the bitmap bounds first; for example, on a 640-wide bitmap
     * x1=-5 becomes 0 and x2=800 becomes 640. The original bitmap is returned when the clamped box
     * is empty or inverted, or when createBitmap throws.
     */
    public static Bitmap cropImage(Bitmap bitmap, float x1, float y1, float x2, float y2) {
        float x1Temp = x1;
        if (x1Temp < 0) {
            x1Temp = 0;
        } else if (x1Temp > bitmap.getWidth()) {
            x1Temp = bitmap.getWidth();
        }
        float x2Temp = x2;
        if (x2Temp < 0) {
            x2Temp = 0;
        } else if (x2Temp > bitmap.getWidth()) {
            x2Temp = bitmap.getWidth();
        }
        float y1Temp = y1;
        if (y1Temp < 0) {
            y1Temp = 0;
        } else if (y1Temp > bitmap.getHeight()) {
            y1Temp = bitmap.getHeight();
        }
        float y2Temp = y2;
        if (y2Temp < 0) {
            y2Temp = 0;
        } else if (y2Temp > bitmap.getHeight()) {
            y2Temp = bitmap.getHeight();
        }
        if (x1Temp < x2Temp && y1Temp < y2Temp) {
            // Adding 0.5 before the int cast rounds the non-negative clamped values to the nearest
            // pixel.
            int fx1 = (int) (x1Temp + 0.5f);
            int fy1 = (int) (y1Temp + 0.5f);
            // Example: x1=10.2 and x2=50.6 give fx1=10 and width=51-10=41. Height follows the
            // same rule.
            int width = (int) (x2Temp + 0.5f) - fx1;
            int height = (int) (y2Temp + 0.5f) - fy1;
            // A box that rounds to zero size, such as x1=10.2 and x2=10.4 giving width 0, makes
            // createBitmap throw; the catch then keeps the uncropped bitmap.
            try {
                bitmap = Bitmap.createBitmap(bitmap, fx1, fy1, width, height);
            } catch (Throwable ignored) {
            }
        }
        return bitmap;
    }

    public static Bitmap generateBitmap(byte[] originData, int previewWidth, int previewHeight,
                                        boolean transform, int destWidth) {
        byte[] imageData = null;
        if (transform) {
            // The source is treated as previewHeight wide and previewWidth high, so the rotated
            // frame is previewWidth by previewHeight, which is the size nv21ToBitmap is given.
            imageData = rotateYUV420Degree90(originData, previewHeight, previewWidth);
        } else {
            imageData = originData;
        }
        Bitmap srcBitmap = ImageUtils.nv21ToBitmap(imageData, previewWidth, previewHeight, destWidth);
        return srcBitmap;
    }

    public static Bitmap generateFrontFaceBitmap(byte[] originData, int previewWidth, int previewHeight,
                                        boolean transform, int destWidth) {
        byte[] imageData = null;
        if (transform) {
            //前置轮脸 270 = rotateYUV420Degree270
            imageData = rotateYUV420Degree270(originData, previewHeight, previewWidth);
        } else {
            imageData = originData;
        }
        Bitmap srcBitmap = ImageUtils.nv21ToBitmap(imageData, previewWidth, previewHeight, destWidth);
        return srcBitmap;
    }

    /**
     * Returns the app's internal cache directory from the Context.
     */
    public static File getVideoCacheDir(Context context) {
        return context.getCacheDir();
    }
    /**
     * Builds a Bitmap by compressing the frame to an in-memory JPEG at the given quality and
     * decoding it. Any Throwable, such as a buffer too short for width and height, yields null.
     */
    public static Bitmap nv21ToBitmap(byte[] nv21, int width, int height, int quality) {
        ByteArrayOutputStream outStream = null;
        Bitmap bitmap = null;
        try {
            YuvImage image = new YuvImage(nv21, ImageFormat.NV21, width, height, null);
            outStream = new ByteArrayOutputStream();
            image.compressToJpeg(new Rect(0, 0, width, height), quality, outStream);
            byte[] dataJPG = outStream.toByteArray();
            bitmap = BitmapFactory.decodeByteArray(dataJPG, 0, dataJPG.length);
        } catch (Throwable e) {
            return null;
        } finally {
            StreamUtils.closeQuietly(outStream);
        }

        return bitmap;
    }

    public static byte[] rotateYUV420Degree270(byte[] data, int imageWidth, int imageHeight) {
        // The output size is width*height*3/2, one NV21 frame: a full Y plane plus interleaved V/U
        // pairs at quarter resolution.
        byte[] yuv = new byte[imageWidth * imageHeight * 3 / 2];
        // Rotate the Y luma
        int i = 0;
        // Source columns are read right to left and each becomes an output row read top to bottom,
        // so the output is imageHeight wide.
        for (int x = imageWidth - 1; x >= 0; x--) {
            for (int y = 0; y < imageHeight; y++) {
                yuv[i] = data[y * imageWidth + x];
                i++;
            }
        }

        int imageSize = imageWidth * imageHeight;
        // Rotate the U and V color components
        i = imageSize;
        // Chroma is walked one V/U pair (two bytes) at a time from the rightmost pair, copying V
        // then U so the NV21 byte order is kept.
        for (int x = imageWidth - 1; x > 0; x = x - 2) {
            for (int y = 0; y < imageHeight / 2; y++) {
                yuv[i] = data[(imageSize + y * imageWidth) + (x - 1)];
                i++;
                yuv[i] = data[(imageSize + y * imageWidth) + x];
                i++;
            }
        }
        return yuv;
    }

    public static byte[] rotateYUV420Degree90(byte[] data, int imageWidth, int imageHeight) {
        byte[] yuv = new byte[imageWidth * imageHeight * 3 / 2];
        // Rotate the Y luma
        int i = 0;
        // Each source column, read bottom to top, becomes an output row. For a 4x2 source, output
        // row 0 is data[4] then data[0].
        for (int x = 0; x < imageWidth; x++) {
            for (int y = imageHeight - 1; y >= 0; y--) {
                yuv[i] = data[y * imageWidth + x];
                i++;
            }
        }
        // Rotate the U and V color components
        int imageSize = imageWidth * imageHeight;
        // Chroma is filled backward from the last byte. U goes at i and V at i-1, so reading
        // forward still gives V then U.
        i = imageSize * 3 / 2 - 1;
        for (int x = imageWidth - 1; x > 0; x = x - 2) {
            for (int y = 0; y < imageHeight / 2; y++) {
                yuv[i] = data[imageSize + (y * imageWidth) + x];
                i--;
                yuv[i] = data[imageSize + (y * imageWidth) + (x - 1)];
                i--;
            }
        }
        return yuv;
    }

    public static void saveData(byte[] data) {
    }

    /**
     * Writes the NV21 frame as a JPEG at quality 80 and replaces any existing file. Any Exception
     * is ignored, so the caller gets no failure signal.
     */
    public static void saveImageData(byte[] imageData, int width, int height, File saveFile){
        FileOutputStream fos = null;
        byte[] res = null;
        try {
            YuvImage image = new YuvImage(imageData,ImageFormat.NV21,width,height,null);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            image.compressToJpeg(new Rect(0,0,image.getWidth(),image.getHeight()),80,stream);
            res = stream.toByteArray();


            File parentFile = saveFile.getParentFile();
            // Parent directories are created so that opening the output stream does not fail on a
            // missing path.
            if(parentFile != null && !parentFile.exists()){
                parentFile.mkdirs();
            }
            if (saveFile.exists()){
                saveFile.delete();
            }
            if (!saveFile.exists()) {
                saveFile.createNewFile();
            }

            fos = new FileOutputStream(saveFile);
            fos.write(res);
        }catch (Exception e){
        }finally {
            FileUtil.closeSilently(fos);
        }
    }

    @Nullable
    public static byte[] saveImageDataArrray(byte[] imageData, int width, int height){
        byte[] res = null;
        ByteArrayOutputStream stream = null;
        try {
            YuvImage image = new YuvImage(imageData,ImageFormat.NV21,width,height,null);
            stream = new ByteArrayOutputStream();
            image.compressToJpeg(new Rect(0,0,image.getWidth(),image.getHeight()),80,stream);
            res = stream.toByteArray();
        }finally {
            StreamUtils.closeQuietly(stream);
        }
        return res;
    }

    /**
     * Encodes the frame at quality 100, decodes it, scales it by scale on both axes and writes it
     * as JPEG at quality 80. For example, 1280x720 with scale 0.5 gives a file of about 640x360.
     */
    public static void saveScreenShotData(byte[] imageData, int width, int height, float scale,
                                          File saveFile) {
        FileOutputStream fos = null;
        byte[] res = null;
        Bitmap srcBitmap = null;
        Bitmap scaleBitmap = null;
        try {
            YuvImage image = new YuvImage(imageData, ImageFormat.NV21, width, height, null);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            image.compressToJpeg(new Rect(0, 0, image.getWidth(), image.getHeight()), 100, stream);
            res = stream.toByteArray();
            //将原始 byte数组转 bitmap
            srcBitmap = BitmapFactory.decodeByteArray(res, 0, res.length);

            // 对bitmap数据做缩放处理
            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale);
            // The full width x height region is passed through the matrix, so the output size is
            // the input size times scale.
            scaleBitmap = Bitmap.createBitmap(srcBitmap, 0, 0, width, height, matrix, true);
            if (srcBitmap == null || scaleBitmap == null) {
                LogUtils.e("scaleBitmap is NULL !!!!!!!!");
                return;
            }
            ByteArrayOutputStream stream1 = new ByteArrayOutputStream();
            scaleBitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream1);
            byte[] temp = stream1.toByteArray();
            File parentFile = saveFile.getParentFile();
            if (parentFile != null && !parentFile.exists()) {
                parentFile.mkdirs();
            }
            boolean deleteStatus = false;
            if (saveFile.exists()) {
                deleteStatus = saveFile.delete();
            }
            boolean createStatus = false;
            if (!saveFile.exists()) {
                createStatus = saveFile.createNewFile();
            }
            LogUtils.i("ImageUtils deleteFile status" + deleteStatus + " create new file status " + createStatus);
            fos = new FileOutputStream(saveFile);
            fos.write(temp);
        } catch (Exception e) {
            LogUtils.e("ImageUtils saveScreenPic failed exception is" + e.getMessage());
            LogUtils.logStackTrace(e);
        } finally {
            FileUtil.closeSilently(fos);
            // Both bitmaps are recycled in finally to release their pixel memory on every path.
            if (scaleBitmap != null) {
                scaleBitmap.recycle();
            }
            if (srcBitmap != null) {
                srcBitmap.recycle();
            }
        }
    }
}
