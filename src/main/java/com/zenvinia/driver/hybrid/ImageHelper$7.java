/*
 * Permission callback for saving an image to the gallery from a JSON request with "type" and
 * "data". Type 1 treats data as an address loaded on a background thread, and type 2 as Base64
 * image bytes decoded here; both end in ImageHelper.saveImageToGallery, which reports through
 * notifyCallback. Failures report errno 2 for denied storage permission, 3 for an unknown type and
 * 4 for a failed load or decode.
 */
package com.zenvinia.driver.hybrid;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.didi.sdk.business.api.LogService;
import com.didi.sdk.tools.imageloader.ImageLoader;
import com.didi.sdk.tools.utils.Schedulers;

import kotlin.Unit;
import com.zenvinia.driver.permission.PermissionManager;
import com.zenvinia.driver.util.ImageUtil;

import org.json.JSONObject;

/*package*/ class ImageHelper$7 implements PermissionManager.RequestCallback {
    ImageHelper imageHelper;
    JSONObject params;

    ImageHelper$7(ImageHelper imageHelper, JSONObject params) {
        this.imageHelper = imageHelper;
        this.params = params;
    }

    @Override
    public final void onDenied(@NonNull PermissionManager.Permission permission) {
        LogService.getInstance().logDebug("ImageHelper ->handleSaveImage : storage permission required");
        this.imageHelper.notifyCallback(2, "storage permission required");
    }

    @Override
    public final void onGranted(@NonNull PermissionManager.Permission permission) {
        // Missing keys give type 1 and empty data.
        int type = this.params.optInt("type", 1);
        String data = this.params.optString("data", "");
        try {
            switch (type) {
                case 1:
                    // 按地址加载图片后保存
                    Schedulers.executeOnBackground(() -> {
                        loadAndSaveImage(data);
                        return Unit.INSTANCE;
                    });
                    return;
                case 2:
                    this.imageHelper.saveImageToGallery(ImageUtil.decodeBase64Bitmap(data));
                    return;
                default:
                    LogService.getInstance().logInfo("ImageHelper ->handleSaveImage : image type invalid");
                    this.imageHelper.notifyCallback(3, "image type invalid");
                    break;
            }
        } catch (Exception e) {
            LogService.getInstance().logInfo("ImageHelper ->handleSaveImage : save image failed");
            this.imageHelper.notifyCallback(4, "save image failed");
        }
    }

    private void loadAndSaveImage(String data) {
        Bitmap bitmap = ImageLoader.loadBitmap(this.imageHelper.activity, data);
        if (bitmap != null) {
            this.imageHelper.saveImageToGallery(bitmap);
            return;
        }
        // This runs on a background thread, so the failure callback is posted back to the main
        // thread.
        Schedulers.postToMainThread(() -> {
            notifySaveFailed();
            return Unit.INSTANCE;
        });
    }

    private void notifySaveFailed() {
        this.imageHelper.notifyCallback(4, "save image failed");
    }
}
