/*
 * Bridges WebView file-upload requests to either a camera capture or an image picker, chosen from
 * a bottom menu, and then hands the chosen Uri back to the WebView. bindFileChooser installs the
 * listener. Either callback style stores its ValueCallback and shows the menu, and the activity
 * must forward its results to handleActivityResult. Request code 1006 marks camera capture and
 * 1005 marks the picker. The stored callbacks and cameraImageFile are shared state: each delivery
 * path passes a Uri, or null when the user cancels, a permission is missing or the menu is
 * dismissed, and then clears the callback.
 */
package com.zenvinia.sdk.webview;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.ValueCallback;

import androidx.annotation.RequiresApi;

import com.didi.commoninterfacelib.permission.PermissionUtil;
import com.zenvinia.rider.R;
import com.zenvinia.sdk.app.DIDIApplication;
import com.zenvinia.sdk.permission.Permission;
import com.zenvinia.sdk.permission.PermissionDescUtil;
import com.zenvinia.sdk.webview.jsbridge.functions.image.BottomListMenu;

import java.io.File;

public class FileChooserManager {

    private WebActivity activity;
    private View menuAnchor;

    public FileChooserManager(WebActivity activity) {
        this.activity = activity;
        this.menuAnchor = activity.getRootView();
    }

    public final void bindFileChooser(BaseWebView webView) {
        webView.setFileChooserListener(fileChooserListener);
    }

    /** Same as bindFileChooser. */
    public final void attach(BaseWebView webView) {
        bindFileChooser(webView);
    }

    /**
     * Any other request code is ignored. The multi-Uri callback wins whenever it is set; otherwise
     * the single-Uri path runs, and that path also copes with no pending callback at all.
     */
    public final void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != 1005 && requestCode != 1006) {
            return;
        }
        if (multiValueCallback != null) {
            deliverMultiResult(requestCode, resultCode, data);
        } else {
            deliverSingleResult(requestCode, resultCode, data);
        }
    }

    private BaseWebView.FileChooserListener fileChooserListener = new BaseWebView.FileChooserListener() {

        @Override
        public final void openFileChooser (ValueCallback<Uri> uploadMsg) {
            singleValueCallback = uploadMsg;
            showMenu();
        }

        @SuppressLint("NewApi")
        @Override
        public final void onShowFileChooser (ValueCallback<Uri[]> filePathCallback) {
            multiValueCallback = filePathCallback;
            showMenu();
        }

        private void showMenu () {
            BottomListMenu menu = new BottomListMenu(activity, menuAnchor,
                    activity.getResources().getStringArray(R.array.avatar_menu));
            menu.setListMenuListener(new BottomListMenu.ListMenuListener() {
                @RequiresApi(api = Build.VERSION_CODES.M)
                @Override
                public final void onItemSelected(int position, String text) {
                    // Position 0 is camera capture and position 1 is the image picker, matching
                    // the order of the avatar_menu string array.
                    if (position == 0) {
                        if (PermissionUtil.hasPermissions(DIDIApplication.getAppContext(), new String[] {Manifest.permission.CAMERA})) {
                            Intent imageCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            // The file is recorded before launch so the result path can turn it
                            // into a Uri; the camera writes to the Uri passed as EXTRA_OUTPUT.
                            cameraImageFile = createImageFile();
                            imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, com.zenvinia.sdk.Constant.getFileUri(DIDIApplication.getAppContext(), cameraImageFile));
                            activity.startActivityForResult(imageCaptureIntent, 1006);

                        } else {
                            // Without camera permission the pending callback is answered at once
                            // with null, since no file is set, and only then is the permission
                            // requested; the user must pick again after granting it.
                            cameraImageFile = null;
                            handleActivityResult(1006, Activity.RESULT_OK, null);
                            PermissionDescUtil.INSTANCE.showPermission(DIDIApplication.getAppContext(), Permission.CAMERA);
                            activity.requestPermissions(new String[] {Manifest.permission.CAMERA}, 1006);
                        }
                    } else if (position == 1) {
                        openImagePicker();
                    }
                }
            });

            // Dismissing the menu clears the file and resolves any pending callback with null.
            menu.setOnDismissListener(new BottomListMenu.OnDismissListener() {
                @Override
                public final void onDismiss () {
                    cameraImageFile = null;
                    handleActivityResult(1006, Activity.RESULT_OK, null);
                }
            });
            menu.show();
        }
    };
    private ValueCallback<Uri> singleValueCallback;
    @SuppressLint("NewApi")
    private ValueCallback<Uri[]> multiValueCallback;
    private File cameraImageFile;

    /**
     * For 1005 the result Intent's data string becomes the Uri; for 1006 the recorded camera file
     * does. A cancelled result, null data or no camera file leaves null, and that null is still
     * delivered.
     */
    private void deliverSingleResult (int requestCode, int resultCode, Intent data) {
        Uri outResult = null;
        if (requestCode == 1005
                && resultCode == Activity.RESULT_OK
                && data != null) {
            String dataString = data.getDataString();
            if (dataString != null) {
                outResult = Uri.parse(dataString);
            }
        }
        if (requestCode == 1006
                && resultCode == Activity.RESULT_OK
                && cameraImageFile != null) {
            // Example: IMG_123.jpg captured with RESULT_OK gives a file Uri for that path.
            outResult = Uri.fromFile(cameraImageFile);
        }

        if (singleValueCallback != null) {
            singleValueCallback.onReceiveValue(outResult);
        }
        // The callback and the file are both cleared even when nothing was delivered, so a stale
        // camera file cannot answer a later request.
        singleValueCallback = null;
        cameraImageFile = null;
    }

    @SuppressLint("NewApi")
    @TargetApi(21)
    private void deliverMultiResult (int requestCode, int resultCode, Intent data) {
        if (multiValueCallback == null) {
            return;
        }
        Uri[] outResults = null;
        if (requestCode == 1005
                && resultCode == Activity.RESULT_OK
                && data != null) {
            String dataString = data.getDataString();
            ClipData clipData = data.getClipData();
            if (clipData != null) {
                outResults = new Uri[clipData.getItemCount()];
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    ClipData.Item item = clipData.getItemAt(i);
                    outResults[i] = item.getUri();
                }
            }
            if (dataString != null) {
                outResults = new Uri[] { Uri.parse(dataString) };
            }
        }
        if (requestCode == 1006
                && resultCode == Activity.RESULT_OK
                && cameraImageFile != null) {
            outResults = new Uri[] { Uri.fromFile(cameraImageFile) };
        }

        multiValueCallback.onReceiveValue(outResults);
        multiValueCallback = null;
    }

    /**
     * Only builds the path IMG_<millis>.jpg under the app's external files directory IMG; no file
     * is created on disk here.
     */
    final File createImageFile() {
        File imageFile = new File(activity.getExternalFilesDir("IMG"),
                "IMG_" + System.currentTimeMillis() + ".jpg");

        return imageFile;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private void openImagePicker() {
        // Storage permission gates the picker. Without it, the pending callback gets null before
        // the permission request, as in the camera branch.
        if (PermissionUtil.hasPermissions(DIDIApplication.getAppContext(), new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            try {
                activity.startActivityForResult(intent, 1005);
            } catch (Exception e) {
                // no activity can pick the image; ignored
            }

        } else {
            handleActivityResult(1005, Activity.RESULT_OK, null);
            PermissionDescUtil.INSTANCE.showPermission(DIDIApplication.getAppContext(), Permission.EXTERNAL_STORAGE);
            activity.requestPermissions(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1005);
        }
    }

}
