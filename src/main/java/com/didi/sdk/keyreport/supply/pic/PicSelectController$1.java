/*
 * Compresses one image into a fresh file, then hands the outcome to the main thread, where it
 * removes the camera file, the source temp file at index and takeShotUri, stores the compressed
 * file and its content Uri in the controller's list, and notifies the listener. It reads
 * compressSize, compressWidth and compressHeight from the controller, so setCompressConfig should
 * come first.
 */
package com.didi.sdk.keyreport.supply.pic;

import android.net.Uri;

import androidx.core.util.Pair;
import androidx.fragment.app.FragmentActivity;

import com.didi.sdk.keyreport.tools.CommonUtil;

import java.io.File;

// 压缩图片文件，结果切回主线程处理
class PicSelectController$1 implements Runnable {
    public final PicSelectController controller;
    public final String imagePath;
    /**
     * index picks the source entry in tempImageFiles; offset plus index is where the result lands
     * in compressedImageFiles, e.g. offset 2 and index 1 insert at position 3.
     */
    public final int index;
    public final FragmentActivity activity;
    public final int offset;

    public PicSelectController$1(PicSelectController controller, String imagePath, int index, FragmentActivity activity, int offset) {
        this.controller = controller;
        this.imagePath = imagePath;
        this.index = index;
        this.activity = activity;
        this.offset = offset;
    }

    @Override
    public final void run() {
        PicSelectController controller = this.controller;
        try {
            File tmpCompressFile = controller.createImageFile("compress");
            CommonUtil.compressImage(this.imagePath, controller.compressSize, controller.compressWidth, controller.compressHeight, tmpCompressFile);
            // Posted to mainHandler so cleanup, list updates and the listener call run on the main
            // thread.
            controller.mainHandler.post(new Runnable() {
                @Override
                public final void run() {
                    File compressedFile = tmpCompressFile;
                    PicSelectController$1 outerThis = PicSelectController$1.this;

                    File takeShotFile = controller.takeShotTmpFile;
                    if (takeShotFile != null && takeShotFile.exists()) {
                        controller.takeShotTmpFile.delete();
                        controller.takeShotTmpFile = null;
                    }
                    if (controller.tempImageFiles != null && controller.tempImageFiles.size() > index) {
                        File tmpImageFile = controller.tempImageFiles.get(index);
                        if (tmpImageFile != null && tmpImageFile.exists()) {
                            controller.tempImageFiles.get(index).delete();
                        }
                    }
                    controller.takeShotUri = null;

                    // Without a listener the temp files are still removed, but the compressed file
                    // is neither recorded nor reported.
                    if (controller.resultListener != null) {
                        Uri destUri;
                        try {
                            destUri = CommonUtil.getUriFromFile(outerThis.activity, controller.getFileProviderAuthority(), compressedFile);
                            // If offset plus index exceeds the list size, add throws; the catch
                            // below only logs, so the listener is not called.
                            controller.compressedImageFiles.add(outerThis.offset + index, new Pair<>(compressedFile, destUri));
                            PicSelectController.log("compressImageFile  file: " + compressedFile.getAbsolutePath() + ", uri: " + destUri);
                            controller.resultListener.onPicSelectResult(compressedFile, destUri);
                        } catch (Exception e) {
                            PicSelectController.log("compressImageFile  getUriFromFile err: " + e);
                        }
                    }
                }
            });
        } catch (Exception e) {
            // A failed compression is only logged; nothing is posted, so temp files stay until
            // deleteTempFiles runs.
            PicSelectController.log("compressImageFile  err: " + e);
        }
    }
}
