/*
 * Loads an image from a content Uri and downsamples and scales it so its longer side is at most
 * mMaxImageSize. If the JPEG at quality 100 is larger than the byte limit, it searches for a JPEG
 * quality that lands near that limit and decodes the result back to a bitmap. processImage drives
 * loadAndResizeImage and then compressImage. Every step appends to sb, which getError returns as a
 * trace of the run, and getFinalCompressQuality reports the chosen quality.
 */
package com.didi.safety.onesdk.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.ByteArrayOutputStream;
import java.io.FileDescriptor;

public class ImageResizer {
    /**
     * Bytes per unit of mMaxSizeInMegaBytes; the byte limit is this value times
     * mMaxSizeInMegaBytes.
     */
    private static final int MAX_ACCEPTABLE_SIZE_IN_MEGABYTES = 1024 * 1024;
    public final double mMaxSizeInMegaBytes;
    public final double mMaxImageSize;
    public final Context mContext;
    /**
     * Stays 100 unless compressImage runs, and it is not reset between calls.
     */
    public int finalCompressQuality;

    public final StringBuilder sb;

    public ImageResizer(Context context, double maxImageSize, double maxSizeInMegaBytes)
    {
        mContext = context;
        mMaxSizeInMegaBytes = maxSizeInMegaBytes;
        mMaxImageSize = maxImageSize;
        finalCompressQuality = 100;
        sb = new StringBuilder();
        sb.append("ImageResizer:").append(mMaxSizeInMegaBytes).append("_").append(mMaxImageSize).append("_").append(finalCompressQuality);
    }

    public String getError(){
        return sb.toString();
    }

    public int getFinalCompressQuality() {
        return finalCompressQuality;
    }

    public Bitmap processImage(Uri imageUri) {
        sb.append(",processImage:").append(imageUri);
        Bitmap scaledBitmap = loadAndResizeImage(imageUri, mMaxImageSize);
        if(scaledBitmap == null){
            return null;
        }

        ByteArrayOutputStream bitmapOutputStream = new ByteArrayOutputStream();
        scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bitmapOutputStream);

        // Example: mMaxSizeInMegaBytes 0.5 allows up to 524288 bytes.
        boolean isSizeAcceptable = bitmapOutputStream.size() <= MAX_ACCEPTABLE_SIZE_IN_MEGABYTES * mMaxSizeInMegaBytes;


        try {
            bitmapOutputStream.close();
        } catch (Exception e){
            sb.append(",exception:").append(e);
        }

        sb.append(",isBitmapSizeAcceptable:").append(bitmapOutputStream.size());

        if (isSizeAcceptable) {
            return scaledBitmap;
        }
        // The scaled bitmap is recycled after compressing because a new bitmap is decoded from the
        // compressed bytes; a null result from compressImage is returned as is.
        Bitmap compressedBitmap = compressImage(scaledBitmap, mMaxSizeInMegaBytes);
        if (!scaledBitmap.isRecycled()) {
            scaledBitmap.recycle();
        }
        return compressedBitmap;
    }

    public Bitmap compressImage(Bitmap scaledBitmap, double maxSizeInMegaBytes) {
        sb.append(",compressImage:").append(maxSizeInMegaBytes).append("_").append(scaledBitmap);
        ByteArrayOutputStream bitmapOutputStream = new ByteArrayOutputStream();

        int leftBound = 0;
        int rightBound = 100;
        int canDecreaseQuality = 0;

        // Binary search over quality for at most six rounds. A size below 90% of the limit raises
        // the lower bound, a size above the limit lowers the upper bound, and a size in between
        // stops early. With a 1 MB limit the window is 943718.4 to 1048576 bytes, and if every try
        // is too large the qualities run 50, 25, 12, 6, 3, 1.
        try {
            for (int i = 0; i < 6; i++) {
                canDecreaseQuality = (leftBound + rightBound) / 2;

                bitmapOutputStream.reset();
                scaledBitmap.compress(Bitmap.CompressFormat.JPEG, canDecreaseQuality, bitmapOutputStream);
                if (bitmapOutputStream.size() < maxSizeInMegaBytes * MAX_ACCEPTABLE_SIZE_IN_MEGABYTES * 0.9) {
                    leftBound = canDecreaseQuality;
                } else if (bitmapOutputStream.size() > maxSizeInMegaBytes * MAX_ACCEPTABLE_SIZE_IN_MEGABYTES) {
                    rightBound = canDecreaseQuality;
                } else {
                    break;
                }
            }
            if(canDecreaseQuality != 0){
                finalCompressQuality = canDecreaseQuality;
            }

            // If no round hit the window, the bytes from the last try are used, even when they are
            // over the limit.
            byte[] byteArray = bitmapOutputStream.toByteArray();
            sb.append(",decodeByteArray:").append(byteArray != null ? byteArray.length : 0);
            return BitmapFactory.decodeByteArray(byteArray, 0, bitmapOutputStream.size());
        }  catch (Exception e) {
            sb.append(",exception:").append(e);
        } finally {
            try {
                bitmapOutputStream.close();
            } catch (Exception ignored) {
            }
        }

        return null;
    }

    /**
     * Returns null when the file cannot be opened, its bounds are unreadable, decoding fails or
     * any Throwable occurs; otherwise it returns a bitmap whose longer side is scaled to at most
     * threshold.
     */
    private Bitmap loadAndResizeImage(Uri filePath, final double threshold) {
        sb.append(",loadAndResizeImage:").append(mContext);
        Bitmap scaledBitmap = null;
        Bitmap originalBitmap = null;
        ParcelFileDescriptor pfd = null;
        try {
            pfd = mContext.getContentResolver().openFileDescriptor(filePath, "r");
            sb.append(",openFile:").append(pfd);
            if(pfd == null) {
                return null;
            }
            FileDescriptor fd = pfd.getFileDescriptor();
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A bounds-only pass reads the size without allocating pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFileDescriptor(fd, null, options);
            sb.append(",decodeSize:").append(options.outWidth).append("*").append(options.outHeight);
            if (options.outWidth <= 0 || options.outHeight <= 0) {
                return null;
            }

            sb.append(",calculateInSampleSize:").append(threshold);
            double maxSide = Math.max((double) options.outHeight, (double) options.outWidth);
            int inSampleSize = 1;
            double sampledSide = maxSide;
            // 按2的倍数增大采样率，直到边长不超过阈值
            while (sampledSide > threshold) {
                inSampleSize *= 2;
                sampledSide = maxSide / inSampleSize;
            }
            // Example: threshold 1000 with a 4000px side stops at 4 (1000px) and keeps it. A
            // 3000px side reaches 4 (750px), which is below the threshold, so it steps back to 2
            // and decodes at 1500px, leaving createScaledBitmap to finish the reduction.
            if (sampledSide < threshold && inSampleSize > 1) {
                inSampleSize /= 2;
            }
            options.inSampleSize = inSampleSize;
            options.inJustDecodeBounds = false;
            originalBitmap = BitmapFactory.decodeFileDescriptor(fd, null, options);

            int targetWidth = originalBitmap.getWidth();
            int targetHeight = originalBitmap.getHeight();
            sb.append(",decodeBitmap:").append(options.inSampleSize).append("_").append(targetWidth).append("*").append(targetHeight);

            if(targetWidth <= 0 || targetHeight <= 0){
                return null;
            }

            if (targetWidth > threshold || targetHeight > threshold) {
                // The longer side is scaled to threshold; for example, 1500 by 1000 with threshold
                // 1000 gives a factor of about 0.667 and a size of 1000 by 667.
                float scalingFactor = (targetWidth > targetHeight) ? (float) threshold / targetWidth : (float) threshold / targetHeight;
                targetWidth = Math.round(scalingFactor * targetWidth);
                targetHeight = Math.round(scalingFactor * targetHeight);


                sb.append(",createScaledBitmap:").append(targetWidth).append("*").append(targetHeight).append("_").append(originalBitmap);

                if(targetWidth <= 0 || targetHeight <= 0){
                    return null;
                }
                scaledBitmap = Bitmap.createScaledBitmap(originalBitmap, targetWidth, targetHeight, true);
            } else {
                // 不需要压缩图片
                sb.append(",createBitmap:").append(originalBitmap);
                // The identity check in the finally block keeps the original from being recycled
                // if this call hands back the same bitmap.
                scaledBitmap = Bitmap.createBitmap(originalBitmap);
            }

            sb.append(",compressFinish:").append(scaledBitmap);

        } catch (Throwable e) {
            sb.append(",exception:").append(e);
            return null;
        } finally {
            if(pfd != null){
                try{
                    pfd.close();
                }catch (Exception ignore){
                }
            }
            // Only the intermediate decode is recycled; the returned bitmap is kept.
            if(originalBitmap != null && originalBitmap != scaledBitmap && !originalBitmap.isRecycled()){
                originalBitmap.recycle();
            }
        }

        return scaledBitmap;
    }
}
