/*
 * Lets the user pick an image from the camera or from a gallery app, and delivers a downsampled
 * Bitmap to a callback. handleImageChoose shows a BottomListMenu, and the chosen index goes to
 * selectImageSource, which asks for camera permission when needed before openCamera or openGallery
 * starts an activity for result. The host activity must forward its activity results and
 * permission results to handleActivityResult and onRequestPermissionsResult, which lead on to
 * decodeAndCompressImage. tokenPictureUri holds the camera output file from openCamera until the
 * result is handled, and is deleted and cleared once it has been used or abandoned.
 */
package com.didi.sdk.keyreport.media.galleryimage;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.didi.sdk.keyreport.R;
import com.didi.sdk.keyreport.permission.PermissionDescUtil;
import com.didi.sdk.keyreport.permission.Permisssion;
import com.didi.sdk.keyreport.tools.CommonUtil;
import com.didi.sdk.keyreport.tools.LogUtils;
import com.didichuxing.security.safecollector.WsgSecInfo;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class ImageHelper {
    /**
     * Request codes passed to startActivityForResult and matched again in handleActivityResult.
     */
    public static final int REQ_ALBUM_ACTIVITY = 100;
    public static final int REQ_CAMERA_ACTIVITY = 101;
    /**
     * Target bounds for decoding; they stay 0 until setImageSize accepts valid values.
     */
    public int maxWidth;
    public int maxHeight;
    /**
     * URI of the file the camera app writes into; it is set by openCamera or setTokenPictureUri.
     */
    public Uri tokenPictureUri;
    public final boolean isDriverApp;
    public BottomListMenu bottomListMenu;
    @NonNull
    public final Activity activity;
    @Nullable
    public final ImageCompressCallback compressCallback;

    public ImageHelper setTokenPictureUri(Uri tokenPictureUri) {
        this.tokenPictureUri = tokenPictureUri;
        return this;
    }

    /**
     * A content URI is deleted through the content resolver. Otherwise the URI path is treated as
     * a file path. The field is cleared, so a second call is a no-op.
     */
    public final void deleteTakenPictureFile() {
        if (this.tokenPictureUri != null) {
            if ("content".equals(this.tokenPictureUri.getScheme())) {
                this.activity.getContentResolver().delete(this.tokenPictureUri, null, null);
            } else {
                File file = new File(this.tokenPictureUri.getPath());
                file.delete();
            }
            this.tokenPictureUri = null;
        }

    }

    /**
     * ACTION_GET_CONTENT with the OPENABLE category asks for any app that can return a streamable
     * image. If no app resolves the intent, nothing happens and no callback fires.
     */
    public final void openGallery() {
        Intent getVisibleIntent = new Intent(Intent.ACTION_GET_CONTENT);
        getVisibleIntent.setType("image/*");
        getVisibleIntent.addCategory("android.intent.category.OPENABLE");
        Activity activity = this.activity;
        if (getVisibleIntent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivityForResult(getVisibleIntent, REQ_ALBUM_ACTIVITY);
        }
    }

    /**
     * Reports a null bitmap to the callback and removes any pending camera file, so the caller's
     * image state is reset.
     */
    public boolean cleanCompressImage() {
        if (this.compressCallback != null) {
            this.compressCallback.onImageCompressFinish(null);
        }

        CommonUtil.deleteFile(null);
        deleteTakenPictureFile();
        return true;
    }

    public final void openCamera(Activity activity) {
        // The permission is normally already granted here, because selectImageSource asks for it
        // first when the source is the camera.
        boolean selfPermissionGranted = CommonUtil.selfPermissionGranted(activity, Manifest.permission.CAMERA);
        Activity act = this.activity;
        if (selfPermissionGranted) {
            // The output file is created before the camera starts, so every later exit path has to
            // delete it.
            File cameraFile = CommonUtil.createTakePictureFile(act);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The FileProvider authority depends on the host app: a specific driver package gets
            // its own file and authority, an app with a specific version name uses the SDK's
            // authority, and other non-driver apps use their package name plus a fixed suffix.
            String authority = "";
            if (isDriverApp && WsgSecInfo.packageName(act.getApplicationContext()).equalsIgnoreCase("com.garvidor.didi.gsui")) {
                cameraFile = CommonUtil.createTakePictureFile1(act);
                authority = "com.garvidor.didi.gsui" + ".fileprovider";
            } else if (WsgSecInfo.appVersionName(act.getApplicationContext()).equalsIgnoreCase("com.didi.sdk.onekey_report")) {
                authority = "com.didi.sdk.keyreport.fileprovider";
            } else if (!isDriverApp) {
                authority = WsgSecInfo.packageName(act.getApplicationContext()) + ".com.didi.sdk.fileprovider";
            }

            try {
                this.tokenPictureUri = FileProvider.getUriForFile(act.getApplicationContext(), authority, cameraFile);
            } catch (Exception e) {
                LogUtils.e("ReportMila", e, "openCamera.");
                if (cameraFile != null) cameraFile.delete();
                if (this.compressCallback != null) this.compressCallback.onImageCompressError(ImageCompressCallback.RESULT_CODE_ERROR);
                return;
            }

            // EXTRA_OUTPUT makes the camera write the full image into the provider URI. If no
            // camera app resolves the intent, the unused file is removed.
            if (intent.resolveActivity(act.getPackageManager()) != null) {
                if (this.tokenPictureUri != null) {
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, this.tokenPictureUri);
                    act.startActivityForResult(intent, REQ_CAMERA_ACTIVITY);
                }
            } else {
                deleteTakenPictureFile();
            }

        } else if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CAMERA)) {
            PermissionDescUtil.INSTANCE.showPermissionDesc(act, Permisssion.CAMERA);
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, 1024);
        } else {
            Toast.makeText(activity, activity.getString(R.string.report_more_address_permission_camera), Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Decodes in two passes. The first pass reads only the bounds. The second applies an
     * inSampleSize so the pixel count lands near maxWidth times maxHeight. The result, or null on
     * any failure, always goes to onImageCompressFinish.
     */
    public final void decodeAndCompressImage(Uri imageUri) {
        Context context = this.activity;
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            decodeUri(context, imageUri, opts);
            if (opts.outHeight > 0 && opts.outWidth > 0) {
                int maxSize = this.maxWidth * this.maxHeight;
                // The side scale factor is the square root of the pixel ratio. For example, a
                // 4000x3000 image with 800x600 bounds gives sqrt(12000000/480000) = 5, rounded up.
                double height = Math.ceil(Math.sqrt((double) opts.outWidth * opts.outHeight / (double) maxSize));

                int maxNumOfPixels;
                if (maxSize == -1) {
                    maxNumOfPixels = 1;
                } else {
                    maxNumOfPixels = (int) height;
                }

                // Round the sample size up to a power of two, or to a multiple of 8 above 8.
                int minSideLength1 = 128;
                // A product of -1 forces a sample size of 1. Otherwise 5 becomes 8 by doubling 1,
                // 2, 4, 8, and a factor of 10 becomes (10+7)/8*8 = 16. Sample size 8 decodes the
                // 4000x3000 image to about 500x375.
                if (minSideLength1 >= maxNumOfPixels && maxSize == -1) {
                    maxNumOfPixels = 1;
                } else if (maxNumOfPixels <= 8) {
                    minSideLength1 = 1;

                    while (minSideLength1 < maxNumOfPixels) {
                        minSideLength1 <<= 1;
                    }

                    maxNumOfPixels = minSideLength1;
                } else {
                    maxNumOfPixels = (maxNumOfPixels + 7) / 8 * 8;
                }

                opts.inSampleSize = maxNumOfPixels;
                opts.inJustDecodeBounds = false;
                bitmap = decodeUri(context, imageUri, opts);
            } else {
                String tmpImagePath = null;
                if (imageUri != null) {
                    tmpImagePath = imageUri.getPath();
                    if ("content".equals(imageUri.getScheme())) {
                        tmpImagePath = CommonUtil.getFilePathFromContentUri(imageUri, context.getContentResolver());
                    }

                    if (TextUtils.isEmpty(tmpImagePath)) {
                        LogUtils.e("ReportMila", "resizeImageIfNecessary null bitmap.");
                    } else {
                        File tmpImageFile = new File(tmpImagePath);
                        opts.inSampleSize = (int) (tmpImageFile.length() / 204800);
                        opts.inJustDecodeBounds = false;
                        bitmap = decodeUri(context, imageUri, opts);
                    }
                } else {
                    opts.inJustDecodeBounds = false;
                    bitmap = decodeUri(context, imageUri, opts);
                }
            }
        } catch (Exception e) {
            LogUtils.e("ReportMila", e, "resizeImageIfNecessary.");
        } finally {
            // Runs after every attempt, whether it succeeds or fails, so a camera output file
            // never outlives the decode. For gallery images this removes only a camera file left
            // pending from before.
            deleteTakenPictureFile();
        }

        if (this.compressCallback != null) this.compressCallback.onImageCompressFinish(bitmap);

        // A null result is reported to the callback first, then shown to the user as a toast.
        if (bitmap == null) Toast.makeText(context, context.getString(R.string.report_more_address_permission_sdcard_write), Toast.LENGTH_LONG).show();
    }

    /**
     * try-with-resources closes the stream after each pass. A bounds-only pass returns null but
     * fills outWidth and outHeight.
     */
    private static Bitmap decodeUri(Context context, Uri uri, BitmapFactory.Options opts) throws IOException {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in, null, opts);
        }
    }

    /**
     * Null or empty input, or an encoding exception, yields an empty string. NO_WRAP keeps the
     * output on one line.
     */
    public String encodeByBase64(byte[] byteArray) {
        String encodeResult = "";
        if (byteArray != null && byteArray.length > 0) {
            try {
                encodeResult = Base64.encodeToString(byteArray, Base64.NO_WRAP);
            } catch (Exception e) {
                // do nothing
            }
        }

        return encodeResult;
    }

    public ImageHelper(@NonNull Activity activity, @Nullable ImageCompressCallback compressCallback, boolean isDriver) {
        this.isDriverApp = isDriver;
        this.activity = activity;
        this.compressCallback = compressCallback;
    }

    /**
     * maxKB is only checked, never stored. Width and height are kept only when all three values
     * are positive and maxKB is at most 100; otherwise the previous bounds stay.
     */
    public ImageHelper setImageSize(int width, int height, int maxKB) {
        if (width > 0 && height > 0 && maxKB > 0 && maxKB <= 100) {
            this.maxHeight = height;
            this.maxWidth = width;
        }

        return this;
    }

    public String getCompressImagePath() {
        return null;
    }

    /**
     * The permission description shown before the request is hidden for any result. The camera or
     * gallery opens again only when every requested permission came back granted, where 0 is
     * PERMISSION_GRANTED.
     */
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        PermissionDescUtil.INSTANCE.hidePermissionDesc();
        ArrayList deniedPermissions;
        int i;
        if (requestCode == 102 && grantResults.length > 0) {
            deniedPermissions = new ArrayList();
            boolean perPermission = true;
            for (i = 0; i < grantResults.length; ++i) {
                if (grantResults[i] != 0) {
                    perPermission = false;
                    deniedPermissions.add(permissions[i]);
                }
            }

            if (perPermission) {
                this.openCamera(this.activity);
            }
        } else if (requestCode == 103 && grantResults.length > 0) {
            deniedPermissions = new ArrayList();
            boolean perPermission = true;
            for (i = 0; i < grantResults.length; ++i) {
                if (grantResults[i] != 0) {
                    perPermission = false;
                    deniedPermissions.add(permissions[i]);
                }
            }

            if (perPermission) {
                this.openGallery();
            }
        }

    }

    /**
     * Source 0 is the camera and source 1 is the gallery. Only the camera needs a runtime check
     * here. If that permission is missing, it is requested with code 102, and the camera opens
     * later from onRequestPermissionsResult.
     */
    public static void selectImageSource(ImageHelper imageHelper, int source) {
        Activity activity = imageHelper.activity;
        if (activity != null) {
            boolean permissionCheck = ContextCompat.checkSelfPermission(activity.getApplicationContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;

            ArrayList permissionsList = new ArrayList();
            String[] permissions = null;
            if (source == 0 && !permissionCheck)
                permissionsList.add(Manifest.permission.CAMERA);

            if (permissionsList.size() > 0) {
                permissions = new String[permissionsList.size()];
                permissions = (String[]) permissionsList.toArray(permissions);
            }

            if (permissions != null && permissions.length > 0) {
                PermissionDescUtil.INSTANCE.showPermissionDesc(activity, Permisssion.EXTERNAL_STORAGE);
                ActivityCompat.requestPermissions(activity, permissions, 102);
            } else if (source == 0) {
                imageHelper.openCamera(activity);
            } else if (source == 1) {
                imageHelper.openGallery();
            }
        }
    }

    /**
     * Other request codes are ignored, so the host activity can pass every result through.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQ_ALBUM_ACTIVITY:
                this.handleSelectPicResult(requestCode, resultCode, data);
                break;
            case REQ_CAMERA_ACTIVITY:
                this.handleTakePicResult(requestCode, resultCode, data);
                break;
        }

    }

    /**
     * The menu is built once, with the content view as anchor, and reused on later calls. Its item
     * indexes match the source numbers of selectImageSource.
     */
    public void handleImageChoose() {
        if (this.bottomListMenu == null) {
            this.bottomListMenu = new BottomListMenu(this.activity, this.activity.findViewById(android.R.id.content),
                    this.activity.getResources().getStringArray(R.array.avatar_menu), this.isDriverApp);
            this.bottomListMenu.setListMenuListener(new BottomListMenu.ListMenuListener() {

                @Override
                public final void onItemSelected(int position) {
                    if (position == 0) {
                        selectImageSource(ImageHelper.this, 0);
                    } else if (position == 1) {
                        selectImageSource(ImageHelper.this, 1);
                    }
                }
            });
        }

        this.bottomListMenu.showDialog();
    }

    public void handleSelectPicResult(int requestCode, int resultCode, Intent data) {
        // -1 is RESULT_OK. Only URIs whose MIME type starts with image/ are decoded; anything else
        // is just logged, and the callback is not called.
        if (resultCode == -1 && data != null && data.getData() != null) {
            final Uri uri = data.getData();
            if (uri != null) {
                String mimeType = CommonUtil.getMimeType(this.activity, uri);
                if (mimeType != null && mimeType.startsWith("image/")) {
                    decodeAndCompressImage(uri);
                } else {
                    LogUtils.e("ReportMila", "No Choosing a image uri:%s", new Object[]{uri});
                }
            }
        }
    }

    public void handleTakePicResult(int requestCode, int resultCode, Intent data) {
        // A cancelled capture, or one with no stored URI, still deletes the file created in
        // openCamera.
        if (resultCode == -1) {
            if (this.tokenPictureUri != null) {
                final Uri imageUri = this.tokenPictureUri;
                decodeAndCompressImage(imageUri);
            } else {
                this.deleteTakenPictureFile();
            }
        } else {
            this.deleteTakenPictureFile();
        }

    }

    public Uri getTokenPictureUri() {
        return this.tokenPictureUri;
    }

    public interface ImageCompressCallback {
        int RESULT_CODE_ERROR = 1;

        void onImageCompressError(int errorCode);

        void onImageCompressFinish(Bitmap imgBitmap);
    }
}
