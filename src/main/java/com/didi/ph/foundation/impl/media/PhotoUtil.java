/*
 * Starts picking one or more images from the gallery, or taking a photo, for an Activity, and
 * optionally recompresses each result toward a target size given in KB. Every public entry point
 * turns the Response it receives into FileData and routes it through compressImage. The overloads
 * without a size pass 0, so they never reach the Compressor. compressImages hands every FileData
 * of a multi-pick to compressImage with the same size.
 */
package com.didi.ph.foundation.impl.media;

import android.app.Activity;
import android.content.Context;

import com.miguelbcr.ui.rx_paparazzo2.RxPaparazzo;
import com.miguelbcr.ui.rx_paparazzo2.entities.FileData;
import com.miguelbcr.ui.rx_paparazzo2.entities.Response;
import com.miguelbcr.ui.rx_paparazzo2.interactors.Dimensions;

import id.zelory.compressor.Compressor;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;

/**
 * 相片选择,拍照图片帮助类:选择,拍照后图片压缩
 *
 */
public class PhotoUtil {
    /**
     * 选择相片
     *
     * @param activity
     * @return
     */
    public static Observable<File> pickImage(Activity activity) {
        // Size 0 takes the size <= 0 branch of compressImage, so the picked file is passed on
        // without compression.
        return pickImage(activity, 0);
    }

    /**
     * 选择相片
     *
     * @param activity
     * @return
     */
    public static Observable<List<File>> pickImages(Activity activity) {
        // Size 0 means no entry of the picked list goes through the Compressor.
        return pickImages(activity, 0);
    }

    /**
     * 选择相片
     *
     * @param activity
     * @param size     目标大小，单位 KB，不大于 0 时不压缩
     * @return
     */
    public static Observable<File> pickImage(final Activity activity, final float size) {
        return RxPaparazzo.a(activity)
                .c()
                .b(new Function<Response, ObservableSource<File>>() {
                    @Override
                    public ObservableSource<File> apply(Response response) {
                        // A single pick is cast to one FileData; the Activity is also the Context
                        // handed to the Compressor.
                        return compressImage(activity, size, (FileData) response.a());
                    }
                })
                .b(Schedulers.b())
                .a(AndroidSchedulers.a());
    }

    /**
     * 选择相片
     *
     * @param activity
     * @param size     目标大小，单位 KB，不大于 0 时不压缩
     * @return
     */
    public static Observable<List<File>> pickImages(final Activity activity, final float size) {
        return RxPaparazzo.b(activity)
                .c()
                .b(new Function<Response, ObservableSource<List<File>>>() {
                    @Override
                    public ObservableSource<List<File>> apply(Response response) {
                        // A multi pick is cast to a list of FileData and compressed entry by entry
                        // in compressImages.
                        return compressImages(activity, size, (List<FileData>) response.a());
                    }
                })
                .b(Schedulers.b())
                .a(AndroidSchedulers.a());
    }

    /**
     * 拍照
     *
     * @param activity
     * @return
     */
    public static Observable<File> takePhoto(Activity activity) {
        // Size 0 leaves the captured photo uncompressed, as in the pick overloads.
        return takePhoto(activity, 0);
    }

    /**
     * 拍照
     *
     * @param activity
     * @param size     目标大小，单位 KB，不大于 0 时不压缩
     * @return
     */
    public static Observable<File> takePhoto(final Activity activity, final float size) {
        return RxPaparazzo.a(activity)
                .d()
                .b(new Function<Response, ObservableSource<File>>() {
                    @Override
                    public ObservableSource<File> apply(Response response) {
                        return compressImage(activity, size, (FileData) response.a());
                    }
                })
                .b(Schedulers.b())
                .a(AndroidSchedulers.a());
    }

    /**
     * 压缩图片
     *
     * @param context
     * @param size
     * @param fileData
     * @return
     */
    private static Observable<File> compressImage(Context context, float size, FileData fileData) {
        // Zero or negative targets skip the quality computation and the Compressor, and only the
        // file held by fileData is passed on.
        if (size <= 0) {
            return Observable.a(fileData.getFile());
        }
        File file = fileData.getFile();
        Dimensions originalDimensions = fileData.getOriginalDimensions();
        // Converts the KB target to bytes so that it is on the same scale as file.length(); a size
        // of 200 becomes 204800.
        float maxSize = 1024 * size;
        // Quality scales with target over actual bytes: a 204800-byte target for a 1024000-byte
        // file gives 0.2 * 100 * 1.3 = 26. A zero-length file makes the float division Infinity,
        // which the next line caps.
        double quality = maxSize / file.length() * 100 * 1.3;
        // A file already under the target yields more than 100, e.g. a 100 KB file with a 200 KB
        // target gives 260, so the value is capped at 100.
        quality = Math.min(quality, 100);
        // The original width and height and the truncated quality (26.9 becomes 26) are given to
        // the Compressor together with the file.
        return new Compressor(context)
                .a(originalDimensions.getWidth())
                .b(originalDimensions.getHeight())
                .c((int) quality)
                .b(file)
                .d();
    }

    /**
     * 压缩图片
     *
     * @param context
     * @param size
     * @param fileDatas
     * @return
     */
    private static Observable<List<File>> compressImages(final Context context, final float size, List<FileData> fileDatas) {
        // Each FileData in the list is run through compressImage with the same context and size,
        // and the compressed files are gathered for the caller.
        return Observable.a(fileDatas)
                .b(new Function<FileData, ObservableSource<File>>() {
                    @Override
                    public ObservableSource<File> apply(FileData fileData) {
                        return compressImage(context, size, fileData);
                    }
                })
                .f()
                .b();
    }
}
