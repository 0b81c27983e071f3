/*
 * Permission callback that, once granted, copies a request's JSON options onto the shared
 * ImageHelper and starts one image source. The listener and a fresh JPEG output path are stored
 * first, so every source can report back and the camera can write to that file. The "source"
 * option picks the gallery (1), a camera scene (2), or a chooser dialog (0 or 3); any other value
 * starts nothing.
 */
package com.zenvinia.driver.hybrid;

import android.app.AlertDialog;
import android.content.DialogInterface;

import androidx.annotation.NonNull;

import com.didi.sdk.apm.SystemUtils;
import com.didichuxing.gallery.MediaStorage;
import com.zenvinia.driver.permission.PermissionManager;
import com.zenvinia.rider.R;

import java.io.File;

import org.json.JSONObject;

/*package*/ class ImageHelper$2 implements PermissionManager.RequestCallback {
    /**
     * Shared helper whose fields are filled in here and read later by its result handlers.
     */
    ImageHelper imageHelper;
    ImageHelper.Img2StrListener listener;
    JSONObject params;

    ImageHelper$2(ImageHelper imageHelper, ImageHelper.Img2StrListener listener, JSONObject data) {
        this.imageHelper = imageHelper;
        this.listener = listener;
        this.params = data;
    }

    @Override
    public final void onGranted(@NonNull PermissionManager.Permission permission) {
        final ImageHelper imageHelper = this.imageHelper;
        // A default of -1 marks a side as unset, so resizeImageIfNecessary can derive it from the
        // image's aspect ratio.
        imageHelper.targetHeight = this.params.optInt("height", -1);
        imageHelper.targetWidth = this.params.optInt("width", -1);
        imageHelper.targetQuality = this.params.optInt("quality", 100);
        imageHelper.editable = this.params.optBoolean("editable", false);
        imageHelper.img2StrListener = this.listener;
        // Must be set before a camera opens, because launchCameraCapture does nothing while
        // outputFile is null.
        imageHelper.outputFile = new File(MediaStorage.makeJpegPath(MediaStorage.currentTimestamp()));
        switch (this.params.optInt("source", 0)) {
            case 1:
                imageHelper.dispatchGalleryPickIntent();
                return;
            case 2:
                imageHelper.openCameraByScene(this.params);
                return;
            case 0:
            case 3:
                // Dialog items map to which: 0 opens the camera scene, 1 the gallery, 2 dismisses.
                AlertDialog dialog = new AlertDialog.Builder(imageHelper.activity).setTitle(R.string.driver_sdk_choose_picture).setItems(R.array.driver_sdk_picture_chooser_with_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                imageHelper.openCameraByScene(ImageHelper$2.this.params);
                                return;
                            case 1:
                                imageHelper.dispatchGalleryPickIntent();
                                return;
                            case 2:
                                dialog.dismiss();
                                return;
                            default:
                                return;
                        }
                    }
                }).create();
                SystemUtils.showDialog(dialog);
                return;
            default:
                return;
        }
    }

    /**
     * A denial starts nothing, so no result reaches the listener.
     */
    @Override
    public final void onDenied(@NonNull PermissionManager.Permission permission) {
    }
}
