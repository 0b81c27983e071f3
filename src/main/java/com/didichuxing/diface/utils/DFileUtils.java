/*
 * Converts between encoded images and raw four-byte-per-pixel buffers for the face SDK, and
 * deletes files. toFaceFrame scales a decoded image to 480x640 and copies out its pixels.
 * Depending on source, it either returns those pixels or passes them to the face processor and
 * stores the return code in resultCode. bytesToJpeg goes the other way, packing RGBA bytes into a
 * bitmap and compressing it to JPEG. Only context and resultCode are per instance; the other
 * members are static.
 */
package com.didichuxing.diface.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import androidx.annotation.NonNull;

import com.didichuxing.dfbasesdk.utils.LogUtils;
import com.didichuxing.sdk.alphaface.core.AlphaFaceFacade;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.util.List;

public class DFileUtils {

    public DFileUtils(Context context){

        this.context=context;

    }

    private Context context;

    /**
     * Children are deleted depth-first before the directory itself, since a non-empty directory
     * cannot be deleted. The first failure stops the walk and leaves the remaining entries in
     * place.
     */
    public static boolean deleteRecursively(File dir) {
        if (dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; ++i) {
                File file = new File(dir, children[i]);
                if (!deleteRecursively(file)) {
                    return false;
                }
            }
        }

        return dir.delete();
    }

    /**
     * Starts at 1 and is overwritten by each toFaceFrame call that reaches the processor. A source
     * of -2 leaves the previous value in place.
     */
    public int  resultCode =1;

    /**
     * bytes must hold a decodable image, because the decoded bitmap is used without a null check.
     */
    public final byte[] toFaceFrame(byte[] bytes,int source) {       /*

            将图片缩放为 480x640 的 RGBA 数据；source 为 -2 时直接返回该数据，否则转换为人脸帧

            */

        Bitmap decodeByteArray=BitmapFactory.decodeByteArray(bytes, 0, bytes.length);

        final int width = decodeByteArray.getWidth();

        final int height = decodeByteArray.getHeight();

        final int width2 = 480;

        final int height2 = 640;


        //创建操作图片的matrix

        Matrix matrix = new Matrix();

        //分别计算出宽和高的缩放比例

        float scaleWidth = (float) width2 / width;

        // The two scales are independent, so the aspect ratio is not kept. Example: 960x1280
        // scales by 0.5 and 0.5, while 640x480 scales by 0.75 and about 1.333 and is stretched.
        float scaleHeight = (float) height2 / height;

        //缩放制定的比例

        matrix.postScale(scaleWidth, scaleHeight);

        Bitmap bit = Bitmap.createBitmap(decodeByteArray, 0, 0, width, height, matrix, true);

        // With the default four-byte pixel format, a 480x640 bitmap needs 480*640*4 = 1,228,800
        // bytes.
        ByteBuffer buffer = ByteBuffer.allocate(bit.getByteCount());

        bit.copyPixelsToBuffer(buffer);

        byte[]  rgbaBytes = buffer.array();

        if(source==-2){

            return rgbaBytes;

        }

        //输出参数

        byte[] arrayFrame = new byte[width2*height2*4];

         // The processor reads the 480x640 pixels and writes its output into arrayFrame. Its
         // return code is kept in the field for the caller to read.
         resultCode = AlphaFaceFacade.getInstance().getFaceProcessor().processFrame(rgbaBytes, width2, height2, arrayFrame, 0);

        return  arrayFrame;

    }



      /**
       * Produces JPEG bytes at quality 75, or null if any step throws. rawData must hold
       * width*height*4 bytes in R, G, B, A order.
       */
      public static byte[] bytesToJpeg(int width, int height, byte[] rawData) {
        Bitmap bitmap = null;

        ByteArrayOutputStream baos = null;

        try {
            bitmap = rawToBitmap(width,height, rawData);

            baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 75, baos);
            // Recycling is safe here because the compressed bytes are already in baos.
            bitmap.recycle();

            byte[] imageBytes = baos.toByteArray();
            return imageBytes;
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            try {
                if (baos != null) {
                    baos.close();
                }
            } catch (Throwable thrown) {
            }
        }
        return null;
    }


    private static Bitmap rawToBitmap(int width, int height, byte[] rgbData) {
        // One int is made per four input bytes; any trailing bytes beyond a multiple of four are
        // ignored.
        int[] arr = new int[rgbData.length / 4];
        int i = 0;
        int j = 0;
        int len = arr.length;

        while (i < len) {
            int red = rgbData[j++] & 0xFF;
            int green = rgbData[j++] & 0xFF;
            int blue = rgbData[j++] & 0xFF;
            int alpha = rgbData[j++] & 0xFF;
            // Repacks the bytes into Android's ARGB int layout. Example: bytes 0x10, 0x20, 0x30,
            // 0xFF become 0xFF102030.
            arr[i] = (red << 16) | (alpha << 24) | (green << 8) | blue;
            i++;
        }

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // setPixels needs at least width*height ints. Shorter data makes it throw, and bytesToJpeg
        // turns that into a null result.
        bitmap.setPixels(arr, 0, width, 0, 0, width, height);
        return bitmap;
    }

    public static void deleteFiles( @NonNull  List<File> fileList) {
        boolean result=true;
        for (File f : fileList) {
           // The non-short-circuit &= attempts every file. result is false if any delete fails,
           // but it is only logged.
           result&=f.delete();
        }
        LogUtils.log("del files ok="+result);
    }

}
