/*
 * Lets a report add pictures from the camera or a gallery picker inside a FragmentActivity,
 * delivering each pick to a PicSelectResultListener. The camera path checks permission, creates a
 * temp file under external storage, wraps it in a FileProvider Uri and launches the camera; on
 * success the listener gets both file and Uri. The gallery path hands the listener only the first
 * returned Uri. Compressed results live in compressedImageFiles as file and Uri pairs read back by
 * index; setIsDriverClient and setCompressConfig should run before picking, and destroy detaches
 * the listener and deletes temp files.
 */
package com.didi.sdk.keyreport.supply.pic;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.core.util.Pair;
import androidx.fragment.app.FragmentActivity;

import com.didi.sdk.keyreport.Preferences;
import com.didi.sdk.keyreport.R;
import com.didi.sdk.keyreport.permission.PermissionDescUtil;
import com.didi.sdk.keyreport.supply.SupplyTextVoicePicView;
import com.didi.sdk.keyreport.tools.CommonUtil;
import com.didi.sdk.keyreport.tools.PermissionUtil;
import com.didichuxing.security.safecollector.WsgSecInfo;
import com.sdk.poibase.PoiBaseBamaiLog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PicSelectController {
    public static void log(String info) {
        PoiBaseBamaiLog.i("PicSelectController", info);
        int countdownSeconds = SupplyTextVoicePicView.recordCountdownSeconds;
    }

    /**
     * Defaults to true; chooses the storage folder, the FileProvider authority and the permission
     * text, so change it before any file is created.
     */
    public boolean isDriverClient = true;
    public FragmentActivity activity;
    public PicSelectResultListener resultListener;

    /**
     * Single thread, so queued tasks run one at a time in submission order.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Bound to the main looper; the compression task posts its results here.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Target file and content Uri of the current camera shot, set by handleTakeShot; takeShotUri
     * is cleared by deleteTempFiles and after compression, while the file reference is nulled only
     * after compression.
     */
    public File takeShotTmpFile;
    public Uri takeShotUri;
    /**
     * This class only reads it; its files are deleted from disk by deleteTempFiles and by the
     * compression task at their index, but entries are not removed from the list.
     */
    public ArrayList<File> tempImageFiles;
    /**
     * Position matters: the getters and deleteCompressedImageFile work by index, and the
     * compression task inserts at offset plus index.
     */
    public final List<Pair<File, Uri>> compressedImageFiles = _COROUTINE.a_2.v();

    /**
     * All zero until setCompressConfig is called.
     */
    public long compressSize;
    public int compressWidth;
    public int compressHeight;

    /**
     * A null owner leaves both activity and listener null; displayPic, handleTakeShot and
     * handleSelectPhoto then return early.
     */
    public PicSelectController(@NonNull FragmentActivity owner, PicSelectResultListener listener) {
        if (owner != null) {
            activity = owner;
            resultListener = listener;
        }
        log("Create  SDK_INT: " + Build.VERSION.SDK_INT + ", owner: " + owner);
    }

    // 根据宿主包名和端类型选择 FileProvider 的 authority
    public final String getFileProviderAuthority() {
        // When the package name from WsgSecInfo matches the fixed name in the check, the authority
        // is getPackageName() plus the longer fileprovider suffix; otherwise a driver host appends
        // ".fileprovider" and a passenger host the longer suffix. The result must match a provider
        // the host declares, or FileProvider.getUriForFile throws.
        FragmentActivity activity = this.activity;
        return "com.didi.sdk.onekey_report".equalsIgnoreCase(WsgSecInfo.packageName(activity)) ? (activity.getPackageName() + ".com.didi.sdk.fileprovider")
                : this.isDriverClient ? (WsgSecInfo.packageName(activity) + ".fileprovider")
                : !this.isDriverClient ? (WsgSecInfo.packageName(activity) + ".com.didi.sdk.fileprovider")
                : "";
    }

    public final File createImageFile(String suffix) {
        // A millisecond timestamp keeps names distinct; with suffix "shot" the name is tmp_
        // followed by the timestamp, then _shot.jpg.
        String timeStamp = new SimpleDateFormat("yyyyMMddhhmmssSSS", Locale.getDefault()).format(new Date());
        String imageFileName = "tmp_" + timeStamp + "_" + suffix + ".jpg";
        // The folder is images for the driver client and external_files otherwise; only a File
        // path is returned, the file itself is not created.
        File imageFile = new File(this.activity.getExternalFilesDir(this.isDriverClient ? "images" : "external_files"),
                _COROUTINE.a_2.j("didi_report/", imageFileName));
        if (imageFile.getParentFile() != null) {
            // Parent folders are made so the camera or compressor can write into them.
            imageFile.getParentFile().mkdirs();
        }
        return imageFile;
    }

    /**
     * Shows a description banner, then requests CAMERA; a grant calls handleTakeShot(false), which
     * skips the permission checks, and a denial does nothing more.
     */
    public final void requestCameraPermission() {
        FragmentActivity activity = this.activity;
        PermissionDescUtil.INSTANCE.showPermissionDesc(activity,
                activity.getString(R.string.map_permission_camera_title),
                activity.getString(this.isDriverClient ? R.string.report_supply_request_camera_desc : R.string.report_supply_request_camera_desc_psnger));

        final ActivityResultLauncher<String> launcher =
                activity.getActivityResultRegistry().register(
                        "PicSelectControllerCamPermission",
                        new ActivityResultContracts.RequestPermission(),
                        new ActivityResultCallback<Boolean>() {
                            @Override
                            public void onActivityResult(Boolean result) {
                                if (Boolean.TRUE.equals(result)) {
                                    log("requestCameraPermission  result: true");
                                    handleTakeShot(false);
                                }
                            }
                        });
        final String permission = Manifest.permission.CAMERA;
        launcher.launch(permission);
    }

    /**
     * Deletes the shot file and every temp image file from disk and clears takeShotUri, but keeps
     * the list entries, the takeShotTmpFile reference and all compressed files.
     */
    public final void deleteTempFiles() {
        takeShotUri = null;
        if (takeShotTmpFile != null && takeShotTmpFile.exists()) {
            takeShotTmpFile.delete();
        }
        if (tempImageFiles != null && tempImageFiles.size() > 0) {
            for (File file : tempImageFiles) {
                if (file.exists()) {
                    file.delete();
                }
            }
        }
    }

    public String getCompressedImageFilePath(int index) {
        List<Pair<File, Uri>> list = this.compressedImageFiles;
        // Returns null for an index past the end, a null pair or a pair without a file.
        return (list.size() <= index || list.get(index) == null || list.get(index).first == null) ? null : list.get(index).first.getAbsolutePath();
    }

    public List<String> getCompressedImageFilePaths() {
        // Locks the list while copying; null paths are skipped, so positions can shift, e.g.
        // entries A, null, C give two paths.
        synchronized (compressedImageFiles) {
            ArrayList<String> paths = new ArrayList<>();
            for (int i = 0; i < compressedImageFiles.size(); i++) {
                String path = getCompressedImageFilePath(i);
                if (path != null) {
                    paths.add(path);
                }
            }
            return paths;
        }
    }

    public List<Uri> getCompressedImageUris() {
        // Skips only null pairs; a pair with a null Uri adds null, so this list can be longer than
        // the path list.
        synchronized (compressedImageFiles) {
            ArrayList<Uri> uriList = new ArrayList<>();
            for (Pair<File, Uri> pair : compressedImageFiles) {
                if (pair != null) {
                    uriList.add(pair.second);
                }
            }
            return uriList;
        }
    }

    public void setIsDriverClient(boolean isDriverClient) {
        this.isDriverClient = isDriverClient;
        log("setIsDriverClient  isDriverClient: " + isDriverClient);
    }

    /**
     * Limits read by the compression task, which passes the byte limit, width and height to
     * CommonUtil.compressImage.
     */
    public void setCompressConfig(long maxSizeLimitBytes, int width, int height) {
        this.compressSize = maxSizeLimitBytes;
        this.compressWidth = width;
        this.compressHeight = height;
    }

    public void deleteCompressedImageFile(int index) {
        List<Pair<File, Uri>> list = this.compressedImageFiles;
        // An index at or past the end is logged and ignored.
        if (list.size() <= index) {
            log("deleteCompressedImageFile  Error, mCompressedImageFiles.size <= index , size: " + list.size() + ", index: " + index);
            return;
        }
        // Only the entry is dropped; the compressed file stays on disk and later entries move down
        // by one, e.g. removing 1 from A, B, C leaves A, C.
        list.remove(index);
    }

    public void destroy() {
        // The listener is cleared first so results arriving later are not delivered; compressed
        // files are kept.
        resultListener = null;
        deleteTempFiles();
    }

    public void displayPic(Uri uri) {
        final FragmentActivity activity = this.activity;
        if (activity == null) {
            return;
        }
        if (uri == null) {
            return;
        }

        // On return from the preview the listener's onPicDeleted is called; the file and list
        // entry are not touched here.
        final ActivityResultLauncher<Intent> actReslLauncher =
                activity.getActivityResultRegistry().register(
                        "PicSelectControllerDisplayPic",
                        new ActivityResultContracts.StartActivityForResult(),
                        new ActivityResultCallback<ActivityResult>() {
                            @Override
                            public void onActivityResult(ActivityResult result) {
                                log("displayPic  onActivityResult: " + result);
                                if (resultListener != null) {
                                    resultListener.onPicDeleted();
                                }
                            }
                        });
        actReslLauncher.launch(new Intent(activity, PicDisplayActivity.class)
                .putExtra(PicDisplayActivity.KEY_IMAGE_URL, uri));
    }

    /**
     * isFromAddClick true runs the permission flow first; false assumes CAMERA is granted, as when
     * called back from requestCameraPermission.
     */
    public void handleTakeShot(boolean isFromAddClick) {
        final FragmentActivity activity = this.activity;
        if (activity == null) {
            return;
        }

        if (isFromAddClick) {
            // Hides the permission description banner before checking again.
            PermissionDescUtil.INSTANCE.hidePermissionDesc();

            final String permissionName = Manifest.permission.CAMERA;
            if (!CommonUtil.selfPermissionGranted(activity, permissionName)) {
                // When a rationale should be shown, the request runs again with its description.
                // Otherwise a stored count decides: 0 means never asked, so it asks and stores 1;
                // any higher count opens PermissionUtil's dialog instead.
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permissionName)) {
                    log("checkCameraPermission  should showCameraPermissionRationale");
                    requestCameraPermission();
                } else {
                    long requestCount = Preferences.getRequestingCamPermCount(activity);
                    log("checkCameraPermission  requestCount: " + requestCount);
                    if (requestCount == 0L) {
                        requestCameraPermission();
                        Preferences.setRequestingCamPermCount(activity, requestCount + 1L);
                    } else {
                        PermissionUtil.showPermissionDialog(activity, new String[]{permissionName}, null);
                    }
                }
                log("handleTakeShot  handle permission");
                // No shot is taken on this call; when the request path was taken, a grant reaches
                // the camera through the permission callback.
                return;
            }
            log("checkCameraPermission  is granted");
        }

        final ActivityResultLauncher<Uri> actReslLauncher =
                activity.getActivityResultRegistry().register(
                        "PicSelectControllerTakeShot",
                        new ActivityResultContracts.TakePicture(),
                        new ActivityResultCallback<Boolean>() {
                            @Override
                            public void onActivityResult(Boolean result) {
                                log("handleTakeShot  launchTakeShot onActivityResult: " + result);
                                // Success hands the listener the raw shot file and its Uri;
                                // compression is not started here.
                                if (Boolean.TRUE.equals(result)) {
                                    if (resultListener != null) {
                                        resultListener.onPicSelectResult(takeShotTmpFile, takeShotUri);
                                    }
                                } else {
                                    // The photo was not taken, so the empty shot file is dropped.
                                    deleteTempFiles();
                                }
                            }
                        });
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // When no app handles image capture there is only a log; the listener hears nothing.
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            try {
                takeShotTmpFile = createImageFile("shot");
                if (takeShotTmpFile.exists()) {
                    takeShotTmpFile.delete();
                } else {
                    takeShotTmpFile.createNewFile();
                }

                // A content Uri from FileProvider lets the camera app write into this app's
                // external files folder.
                takeShotUri = FileProvider.getUriForFile(activity.getApplicationContext(),
                        getFileProviderAuthority(), takeShotTmpFile);
            } catch (Exception e) {
                log("handleTakeShot  err: " + e + ", mTakeShotTmpFile: " + takeShotTmpFile.getAbsolutePath());
                // Any failure creating the file or Uri stops here without launching the camera.
                return;
            }
            log("handleTakeShot  to launch uri: " + takeShotUri + ", mTakeShotTmpFile: " + takeShotTmpFile.getAbsolutePath());
            actReslLauncher.launch(takeShotUri);
        } else {
            log("handleTakeShot  Err, resolve intent(ACTION_IMAGE_CAPTURE) as null");
        }
    }

    /**
     * maxPicNum above 1 asks the picker for multiple selection; at most maxPicNum Uris are
     * collected, yet only the first reaches the listener, with a null file. E.g. maxPicNum 3 and
     * five picked images collect three and report the first.
     */
    public void handleSelectPhoto(int maxPicNum) {
        final FragmentActivity activity = this.activity;
        if (activity == null) {
            return;
        }

        final ActivityResultLauncher<Intent> selectPhotoLauncher =
                activity.getActivityResultRegistry().register(
                        "PicSelectControllerSelectPhoto",
                        new ActivityResultContracts.StartActivityForResult(),
                        new ActivityResultCallback<ActivityResult>() {
                            @Override
                            public void onActivityResult(ActivityResult result) {
                                // Cancelled results, or results without data, are ignored.
                                if (result != null && result.getResultCode() == Activity.RESULT_OK) {
                                    log("handleSelectPhoto  result code: " + result.getResultCode());
                                    Intent data = result.getData();
                                    if (data != null) {
                                        ArrayList uris = new ArrayList();
                                        ClipData clipData = data.getClipData();
                                        int i = 0;
                                        if (clipData != null) {
                                            while (i < maxPicNum && i < clipData.getItemCount()) {
                                                uris.add(clipData.getItemAt(i).getUri());
                                                i++;
                                            }
                                        } else {
                                            // Single picks come back in getData rather than
                                            // ClipData.
                                            Uri uri = data.getData();
                                            if (uri != null) {
                                                uris.add(uri);
                                            }
                                        }
                                        if (uris.size() > 0 && resultListener != null) {
                                            resultListener.onPicSelectResult(null, (Uri) uris.get(0));
                                        }
                                    }
                                }
                            }
                        });

        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        if (maxPicNum > 1) {
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        selectPhotoLauncher.launch(intent);
    }

    /**
     * selFile is null for gallery picks and set for camera shots; onPicDeleted does nothing unless
     * overridden.
     */
    public interface PicSelectResultListener {
        void onPicSelectResult(@Nullable File selFile, @Nullable Uri uri);

        default void onPicDeleted() {
        }
    }
}
