/*
 * Turns camera frames and encoded images into small cropped bitmaps or encoded bytes. cropImage
 * converts a YUV frame to RGBA through the SDK call, builds an ARGB bitmap with bitmapFromRgba,
 * cuts a fixed 112 by 112 window placed from the face box, and encodes it as PNG.
 * cropImageEfficient decodes only a centered region of an encoded image and scales it up when it
 * comes out smaller than requested, and cropImageEfficientToByteArray compresses that bitmap in
 * the caller's format and quality. Failures inside their try blocks return null.
 */
package com.didi.security.diface.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Matrix;
import android.graphics.Rect;

import com.didichuxing.alphaonesdk.AlphaOnesdk;

import java.io.ByteArrayOutputStream;

public class ImageCropUtil {
    /**
     * Fixed output size of cropImage, in pixels. Integer halves of these (56) place the window.
     */
    public static final int RT_CROP_HEIGHT = 112;
    public static final int RT_CROP_WIDTH = 112;

    /**
     * 从RGBA字节数组创建Bitmap对象
     *
     * @param w 图像宽度
     * @param h 图像高度
     * @param data RGBA格式的字节数组
     * @return 生成的Bitmap对象
     */
    public static Bitmap bitmapFromRgba(int w, int h, byte []data) {
        // Reads four bytes per pixel in R, G, B, A order and packs them as ARGB. For example,
        // bytes 0x10, 0x20, 0x30, 0xFF become 0xFF102030.
        int []pixels = new int[data.length / 4];
        int j = 0;
        for (int i = 0; i < pixels.length; i++) {
            int R = data[j++] & 0xff;
            int G = data[j++] & 0xff;
            int B = data[j++] & 0xff;
            int A = data[j++] & 0xff;
            int pixel = (A << 24) | (R << 16) | (G << 8) | B;
            pixels[i] = pixel;
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // A row stride of w means pixels must hold at least w*h entries, so data needs at least
        // w*h*4 bytes.
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);

        return bitmap;
    }

    /**
     * 根据人脸边界框裁剪图像
     *
     * @param yuvData YUV格式的原始图像数据
     * @param w 原始图像宽度
     * @param h 原始图像高度
     * @param l 人脸框左边界
     * @param t 人脸框上边界
     * @param r 人脸框右边界
     * @param b 人脸框下边界
     * @param cameraDgree 相机旋转角度
     * @return 裁剪后的图像数据（PNG格式）
     */
    public static byte [] cropImage(byte []yuvData, int w, int h, float l, float t, float r, float b, int cameraDgree, boolean releaseCam) {
        if (yuvData == null || yuvData.length == 0) {
            return null;
        }

        // One RGBA byte quad for every pixel of the w by h frame.
        byte [] rgbas = new byte[w * h * 4];
        AlphaOnesdk.getInstance().yuv2rgba(yuvData, w, h, rgbas, cameraDgree, releaseCam == true);
        
        // 从RGBA数据创建Bitmap
        Bitmap bitmap = bitmapFromRgba(h, w, rgbas);
        if (bitmap == null) {
            return null;
        }
        
        // Face size decides which path sets the window. The center is its midpoint in float.
        float faceWidth = r - l;
        float faceHeight = b - t;
        
        // 计算人脸中心点
        float centerX = (l + r) / 2;
        float centerY = (t + b) / 2;
        
        // 默认裁剪框，以（0，0）为范围起点
        float cropLeft = 0;
        float cropTop = 0;

        // 检查人脸框宽或高是否小于目标裁剪尺寸
        boolean faceSmallerThanTarget = faceWidth < RT_CROP_WIDTH || faceHeight < RT_CROP_HEIGHT;
        
        // 如果人脸框大于最小输出尺寸，以人脸中心点裁剪出最小输出尺寸
        if (!faceSmallerThanTarget) {
            // When both face sides are at least 112, the window is centered on the face without
            // clamping. For example, center (200, 300) gives left 144 and top 244. If only one
            // side is smaller, the other axis keeps its default start of 0.
            cropLeft = centerX - RT_CROP_WIDTH / 2;
            cropTop = centerY - RT_CROP_HEIGHT / 2;
        }
        
        // 如果脸宽小于目标宽，以人脸中点为中心，裁取目标宽度
        if (faceWidth < RT_CROP_WIDTH) {
            // An axis below target size is clamped into [0, h-112] (or [0, w-112] for height),
            // since the bitmap is h wide and w tall.
            // With h=480 and centerX=460, 404+112 exceeds 480, so cropLeft becomes 368.
            cropLeft = Math.max(0, centerX - RT_CROP_WIDTH / 2);
            // 确保裁剪框不会超出图像右边界
            if (cropLeft + RT_CROP_WIDTH > h) {
                cropLeft = h - RT_CROP_WIDTH;
            }
        }
        
        // 如果脸高小于目标高，以人脸中点为中心，裁取目标高
        if (faceHeight < RT_CROP_HEIGHT) {
            // For example, with w=640 and centerY=620, max(0, 564) is 564, and 564+112=676 is
            // greater than 640, so cropTop becomes 528.
            cropTop = Math.max(0, centerY - RT_CROP_HEIGHT / 2);
            // 确保裁剪框不会超出图像下边界
            if (cropTop + RT_CROP_HEIGHT > w) {
                cropTop = w - RT_CROP_HEIGHT;
            }
        }
        
        // 创建裁剪后的Bitmap
        Bitmap croppedBitmap = Bitmap.createBitmap(
                bitmap, 
                (int)cropLeft, 
                (int)cropTop, 
                RT_CROP_WIDTH, 
                RT_CROP_HEIGHT
        );
        
        // 释放原Bitmap
        bitmap.recycle();

        // PNG is lossless, so the quality value 100 does not change the output.
        try {
            ByteArrayOutputStream outStream = new ByteArrayOutputStream();
            croppedBitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
            // The cropped bitmap's pixels are no longer needed once they are encoded into the
            // stream.
            croppedBitmap.recycle(); // 已经转换为字节数组，可以回收
            byte [] result = outStream.toByteArray();
            outStream.close();
            return result;
        }catch(Throwable e) {
        }

        // Reached only when encoding throws.
        return null;
    }

        // 高效裁剪图片的方法，返回裁剪后的Bitmap
    public static Bitmap cropImageEfficient(byte [] imageData, int cropWidth, int cropHeight) {
        // Empty or null input gives null before any decoding.
        if (imageData == null || imageData.length == 0) {
            return null;
        }
        try {
            // 第一步：获取图片尺寸信息，而不加载整个图片
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Reads only the width and height. No pixel memory is allocated in this step.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(imageData, 0, imageData.length, options);

            int originalWidth = options.outWidth;
            int originalHeight = options.outHeight;

            // 第二步：计算裁剪区域，直接从原始图像中获取
            int left = Math.max(0, (originalWidth - cropWidth) / 2);
            int top = Math.max(0, (originalHeight - cropHeight) / 2);
            int right = Math.min(originalWidth, left + cropWidth);
            int bottom = Math.min(originalHeight, top + cropHeight);

            // 第三步：设置实际的解码选项
            options.inJustDecodeBounds = false;

            // 可选：如果图像很大但裁剪尺寸较小，可以先进行低分辨率解码以节省内存
            if (originalWidth > cropWidth || originalHeight > cropHeight) {
                // The region is never larger than the crop size, so for positive sizes half of it
                // is already below that size. For example, 200/2/1=100 is less than 200, so the
                // loop exits and sampleSize stays 1.
                int sampleSize = 1;
                // 计算合适的采样率，保持裁剪区域不失真
                while ((bottom - top) / 2 / sampleSize >= cropHeight &&
                        (right - left) / 2 / sampleSize >= cropWidth) {
                    sampleSize *= 2;
                }
                options.inSampleSize = sampleSize;
            }

            // 第四步：使用BitmapRegionDecoder直接裁剪区域，避免全图加载
            BitmapRegionDecoder decoder = BitmapRegionDecoder.newInstance(
                    imageData, 0, imageData.length, false);

            // 创建裁剪区域
            android.graphics.Rect rect = new android.graphics.Rect(
                    left, top, right, bottom);

            // 解码裁剪区域
            Bitmap croppedBitmap = decoder.decodeRegion(rect, options);
            // The decoder is released right after its one region decode.
            decoder.recycle();

            // 如果输出尺寸不完全符合目标尺寸，进行最终缩放（可选）
            if (croppedBitmap.getWidth() < cropWidth || croppedBitmap.getHeight() < cropHeight) {
                // 计算宽高各自的放大比例
                float scaleWidth = ((float) cropWidth) / croppedBitmap.getWidth();
                float scaleHeight = ((float) cropHeight) / croppedBitmap.getHeight();
                Matrix matrix = new Matrix();
                matrix.postScale(scaleWidth, scaleHeight);

                Bitmap resizedBitmap = Bitmap.createBitmap(croppedBitmap,
                        0, 0,
                        croppedBitmap.getWidth(),
                        croppedBitmap.getHeight(),
                        matrix, false);
                // The unscaled bitmap is recycled once the resized copy exists.
                croppedBitmap.recycle();
                croppedBitmap = resizedBitmap;
            }

            return croppedBitmap;

        } catch (Exception e) {
            // Any exception, including a failed region decode, gives null.
            return null;
        }
    }

    // 高效裁剪图片，直接返回指定格式的字节数组
    public static byte [] cropImageEfficientToByteArray(byte[] imageData, int cropWidth, int cropHeight,
                                                        Bitmap.CompressFormat format, int quality) {
        if (imageData == null || imageData.length == 0) {
            return null;
        }

        try {
            // 使用Bitmap处理图像
            Bitmap croppedBitmap = cropImageEfficient(imageData, cropWidth, cropHeight);

            // Null from cropImageEfficient passes straight through as null.
            if (croppedBitmap == null) {
                return null;
            }

            // 将结果压缩为字节数组
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            // The format and quality come from the caller. The quality value has no effect for
            // PNG.
            croppedBitmap.compress(format, quality, outputStream);
            byte[] result = outputStream.toByteArray();
            // Recycled only after the bytes have been taken from the stream.
            croppedBitmap.recycle();  // 已经转换为字节数组，可以回收

            return result;
        } catch (Exception e) {
            return null;
        }
    }

}
