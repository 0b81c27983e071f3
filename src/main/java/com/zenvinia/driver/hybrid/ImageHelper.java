/*
 * Turns an image from the gallery, a document picker, the system camera or a masked camera preview
 * into a Base64 JPEG string for an Img2StrListener, and saves bitmaps to the device gallery with a
 * JSON errno/msg result. Callers set the target size, quality, editable flag, listener and output
 * file, either directly or through prepareImageCapture, and start an activity with one of the
 * request codes. They must then forward the activity result to handleActivityResult, which routes
 * by request code on a background thread. Each successful path ends in processImgAndCallback: EXIF
 * tags are read as JSON, the image is downsampled and rotated, then recompressed as JPEG with the
 * JSON in its user-comment tag and Base64-encoded.
 */
package com.zenvinia.driver.hybrid;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import androidx.annotation.NonNull;

import com.didi.sdk.business.api.LogService;
import com.didi.sdk.tools.utils.Schedulers;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.foundation.util.IOUtil;
import com.didichuxing.gallery.CanvasActivity;
import com.didichuxing.gallery.CardMaskCameraPreviewActivity;
import com.didichuxing.gallery.FaceMaskCameraPreviewActivity;
import com.didichuxing.gallery.Util;
import com.didichuxing.gallery.exif.ExifInterface;
import com.didichuxing.gallery.exif.ExifTag;
import com.didichuxing.gallery.exif.Rational;
import com.zenvinia.driver.permission.PermissionManager;
import com.zenvinia.driver.permission.model.CameraPermission;
import com.zenvinia.driver.permission.model.SdCardPermission;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Array;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ImageHelper {

    private static final byte[] exifCharsetPrefixA = {'A', 'S', 'C', 'I', 'I', 0, 0, 0};
    private static final byte[] exifCharsetPrefixB = {'J', 'I', 'S', 0, 0, 0, 0, 0};
    /**
     * Eight-byte header placed before the EXIF JSON built by readExifBytes; encodeBitmapToString
     * requires at least this many bytes before embedding the data.
     */
    private static final byte[] exifUserCommentPrefix = {'U', 'N', 'I', 'C', 'O', 'D', 'E', 0};
    private static final byte[] exifCharsetPrefixBlank = {0, 0, 0, 0, 0, 0, 0, 0};

    /**
     * Request codes passed to startActivityForResult; handleActivityResult routes on them, so each
     * must stay distinct.
     */
    private static final int REQUEST_SELECT_PICTURE = 100;
    private static final int REQUEST_TAKE_PICTURE = 101;
    private static final int REQUEST_PICK_PICTURE = 103;
    private static final int REQUEST_TAKE_PIC_PAGE = 104;
    private static final int REQUEST_FACE_MASK_PIC = 105;
    private static final int REQUEST_CARD_MASK_PIC = 106;
    private static final int REQUEST_EDIT_IMAGE = 110;
    private static final String SUCCESS = "image saved successfully";
    private static final String FAILED_TO_SAVE = "save image failed";
    /**
     * errno values sent through notifyCallback; ImageHelper$7 also uses 2 for denied permission
     * and 3 for an invalid type.
     */
    private static final int SAVE_SUCCESS = 0;
    private static final int SAVE_IMG_FAILED = 4;
    final Activity activity;

    /**
     * Target size and JPEG quality read by resizeImageIfNecessary and encodeBitmapToString; a
     * non-positive side counts as unset, and resizing may overwrite it.
     */
    int targetWidth;
    int targetHeight;
    int targetQuality;
    /**
     * When true, a chosen image goes to CanvasActivity for editing before it is encoded.
     */
    boolean editable;
    /**
     * Camera output target; the camera flows need it non-null, and cleanupTempFile may delete it
     * and set it to null.
     */
    File outputFile;

    Img2StrListener img2StrListener;
    private SaveImageListener saveImageListener;

    /**
     * Rejects a null activity, since every intent, content resolver and dialog goes through it.
     */
    public ImageHelper(Activity activity) {
        if (activity == null) {
            throw new IllegalArgumentException("activity is null");
        }
        this.activity = activity;
    }

    /**
     * Entry point for results of the activities started here; the caller must forward its
     * onActivityResult to it. A null intent becomes an empty one, so the handlers can call getData
     * without a null check.
     */
    public final void handleActivityResult(final int requestCode,
                                           final int resultCode,
                                           final Intent intend) {
        final Intent data = intend == null ? new Intent() : intend;
        // Read before the task is queued, so the task uses the file belonging to this result even
        // if the field changes meanwhile.
        final File output = outputFile;
        LogService.getInstance().logDebug("ImageHelper ->", "handleActivityResult, data=" + data
                + ", output=" + output);
        // 重新执行到background 线程
        Schedulers.executeRunnable(new Runnable() {
            @Override
            public void run() {
                try {
                    // Requests 100 and 101 have their own handlers, 103 to 106 share
                    // handleChooseImageResult, and 110 is the editor's result.
                    switch (requestCode) {
                        case REQUEST_SELECT_PICTURE:
                            handleSelectPicResult(requestCode, resultCode, data);
                            break;
                        case REQUEST_TAKE_PICTURE:
                            handleTakePicResult(requestCode, resultCode, data);
                            break;
                        case REQUEST_TAKE_PIC_PAGE:
                            // No break: a camera-page result gets the output file as its data URI
                            // and then falls through to the shared handling, since the system
                            // camera writes to the EXTRA_OUTPUT target rather than returning a
                            // URI.
                            if (output != null) {
                                data.setData(Uri.fromFile(output));
                            }
                        case REQUEST_PICK_PICTURE:
                        case REQUEST_FACE_MASK_PIC:
                        case REQUEST_CARD_MASK_PIC:
                            handleChooseImageResult(requestCode, resultCode, data);
                            break;
                        case REQUEST_EDIT_IMAGE:
                            handleEditImageResult(requestCode, resultCode, data);
                            break;

                        default:
                            break;
                    }
                } catch (Throwable t) {
                    LogService.getInstance().logNotice(Log.getStackTraceString(t));
                }
            }
        });
    }

    /**
     * Starts the system camera for scene 0 with request code 104 and does nothing when outputFile
     * is null. Before API 24 a file URI is passed; from 24 on, file URIs can't be shared with
     * another app, so a MediaStore row pointing at the file path is inserted and its content URI
     * is used.
     */
    private void launchCameraCapture() {
        try {
            if (outputFile != null) {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                if (Build.VERSION.SDK_INT < 24) {
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(outputFile));
                } else {
                    ContentValues values = new ContentValues(1);
                    values.put(MediaStore.Images.Media.DATA, outputFile.getAbsolutePath());
                    intent.putExtra(MediaStore.EXTRA_OUTPUT,
                        activity.getContentResolver()
                            .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values));
                }
                activity.startActivityForResult(intent, REQUEST_TAKE_PIC_PAGE);
            }
        } catch (Exception e) {
            // Failures such as a missing camera app are only logged.
            LogService.getInstance()
                    .logVerbose("ImageHelper ->", "Choose image from camera failed", e);
        }
    }

    // According to different scenes to pull up the camera interface
    void openCameraByScene(final JSONObject params) {
        // Asks for camera permission first. Scene 0 uses the system camera, 1 the card-mask
        // preview and 2 the face-mask preview, each with its own request code; other scenes and a
        // denial start nothing.
        PermissionManager.requestPermission(CameraPermission.getOnH5TakePic(),
            new PermissionManager.RequestCallback() {
                @Override
                public void onGranted(@NonNull PermissionManager.Permission permission) {
                    switch (params.optInt("scene", 0)) {
                        case 0:
                            launchCameraCapture();
                            break;
                        case 1:
                            Intent intent =
                                new Intent(activity, CardMaskCameraPreviewActivity.class);
                            activity.startActivityForResult(intent, REQUEST_CARD_MASK_PIC);
                            break;
                        case 2:
                            Intent intent1 =
                                new Intent(activity, FaceMaskCameraPreviewActivity.class);
                            activity.startActivityForResult(intent1, REQUEST_FACE_MASK_PIC);
                            break;
                        default:
                            break;
                    }

                }

                @Override
                public void onDenied(@NonNull PermissionManager.Permission permission) {
                }
            });
    }

    /**
     * Gallery pick on external images with request code 103; the result goes through
     * handleChooseImageResult and so honours editable.
     */
    final void dispatchGalleryPickIntent() {
        try {
            Intent pickPictureIntent = new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            activity.startActivityForResult(pickPictureIntent, REQUEST_PICK_PICTURE);
        } catch (ActivityNotFoundException ex) {
            LogService.getInstance().logNotice(Log.getStackTraceString(ex));
        }
    }

    /**
     * Document-picker flow with request code 100. Its result goes to handleSelectPicResult, which
     * never opens the editor.
     */
    final void dispatchPickPictureIntent() {
        LogService.getInstance().logDebug("ImageHelper ->", "dispatchPickPictureIntent");
        // 选择图片，更加具体的操作，可以考虑使用SAF框架
        Intent pickPictureIntent = new Intent(Intent.ACTION_GET_CONTENT);
        pickPictureIntent.setType("image/*");
        pickPictureIntent.addCategory(Intent.CATEGORY_OPENABLE);

        // 确保有设备能够处理此Intent
        if (pickPictureIntent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivityForResult(pickPictureIntent, REQUEST_SELECT_PICTURE);
        } else {
            LogService.getInstance().logInfo("ImageHelper ->",
                    "dispatchPickPictureIntent, pickPictureIntent is empty");
        }
    }

    /**
     * 给外部调用，细节收敛
     */
    public final void prepareImageCapture(int targetWidth, int targetHeight, int targetQuality, Img2StrListener listener) {
        LogService.getInstance().logDebug("ImageHelper ->", "handleImageCamera");
        // All checks must pass, or nothing happens and no callback follows: both sizes positive,
        // quality from 1 to 100, and a non-null listener. editable keeps its earlier value, and
        // dispatchTakePictureIntent replaces outputFile.
        if (targetWidth > 0 && targetHeight > 0
                && targetQuality > 0 && targetQuality <= 100 && listener != null) {
            this.targetHeight = targetHeight;
            this.targetWidth = targetWidth;
            this.targetQuality = targetQuality;
            this.img2StrListener = listener;

            // 从相机获取图片
            dispatchTakePictureIntent();
        }
    }

    /**
     * Asks for storage permission, creates a timestamped file in the photo directory and starts
     * the system camera with request code 101. handleTakePicResult later reads the image from
     * outputFile, not from the returned intent.
     */
    final void dispatchTakePictureIntent() {
        LogService.getInstance().logDebug("ImageHelper ->", "dispatchTakePictureIntent");
        PermissionManager.requestPermission(SdCardPermission.getOnH5TakePic(),
                new PermissionManager.RequestCallback() {
                    @Override
                    public void onGranted(@NonNull PermissionManager.Permission permission) {
                        outputFile = createImageFile();
                        // Intent实际上是向系统描述发生了什么，系统会匹配合适的程序处理
                        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // 确保有设备能够处理此Intend
                        if (takePictureIntent.resolveActivity(activity.getPackageManager())
                            != null) {
                            // 拍照有了结果，会回调onActivityResult。 图片默认会以Bitmap的形式显示，但是可以保存在特定的位置
                            if (outputFile != null) {
                                // Same choice between a file URI and a content URI as in
                                // launchCameraCapture.
                                if (Build.VERSION.SDK_INT < 24) {
                                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                                        Uri.fromFile(outputFile));
                                } else {
                                    ContentValues values = new ContentValues(1);
                                    values.put(MediaStore.Images.Media.DATA,
                                        outputFile.getAbsolutePath());
                                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                                        activity.getContentResolver()
                                            .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                                values));
                                }
                                activity.startActivityForResult(takePictureIntent,
                                    REQUEST_TAKE_PICTURE);
                            } else {
                                LogService.getInstance().logInfo("ImageHelper ->",
                                    "dispatchTakePictureIntent, mOutPutFile is empty");
                            }
                        } else {
                            LogService.getInstance().logInfo("ImageHelper ->",
                                "dispatchTakePictureIntent, takePictureIntent is empty");
                            // 缓存文件
                            cleanupTempFile();
                        }
                    }

                    @Override
                    public void onDenied(@NonNull PermissionManager.Permission permission) {
                    }
                });
    }

    /**
     * Same picker and request code as dispatchPickPictureIntent, reached from the camera-first
     * chooser.
     */
    final void dispatchSelectPictureIntent() {
        LogService.getInstance().logDebug("ImageHelper ->", "dispatchSelectPictureIntent");
        // 选择图片，更加具体的操作，可以考虑使用SAF框架
        Intent pickPictureIntent = new Intent(Intent.ACTION_GET_CONTENT);
        pickPictureIntent.setType("image/*");
        pickPictureIntent.addCategory(Intent.CATEGORY_OPENABLE);

        // 确保有设备能够处理此Intent
        if (pickPictureIntent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivityForResult(pickPictureIntent, REQUEST_SELECT_PICTURE);
        } else {
            LogService.getInstance().logInfo("ImageHelper ->",
                    "dispatchSelectPictureIntent, pickPictureIntent is empty");
        }
    }

    /**
     * Handles request 101: on RESULT_OK the captured file is processed, and cleanup runs on every
     * path, including a cancelled capture.
     */
    protected final void handleTakePicResult(final int requestCode,
                                             final int resultCode,
                                             final Intent data) {
        LogService.getInstance().logDebug("ImageHelper ->", "handleTakePicResult");
        // 强制使用RESULT_OK返回拍照结果
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_TAKE_PICTURE) {
                if (outputFile != null) {
                    Uri uri = Uri.fromFile(outputFile);
                    if (uri != null) {
                        processImgAndCallback(uri);
                    } else {
                        LogService.getInstance().logInfo("ImageHelper ->",
                                "handleTakePicResult, uri is empty");
                    }
                } else {
                    LogService.getInstance().logInfo("ImageHelper ->",
                            "handleTakePicResult, mOutPutFile is empty");
                }
            }
        } else {
            LogService.getInstance().logInfo("ImageHelper ->",
                    "handleTakePicResult, resultCode is not RESULT_OK");
        }

        cleanupTempFile();
    }

    /**
     * Handles request 100 using the URI returned by the picker; cleanup runs on every path.
     */
    protected final void handleSelectPicResult(final int requestCode,
                                               final int resultCode,
                                               final Intent data) {
        LogService.getInstance().logDebug("ImageHelper ->", "handleSelectPicResult");
        // 强制使用RESULT_OK返回拍照成功的结果
        if (resultCode == Activity.RESULT_OK) {
            // 独立出是否拿到了该图片
            if (data != null && data.getData() != null) {
                // 验证是否成功的结果，会把结果从data中传出，而该结果是以uri的形式
                Uri uri = data.getData();
                if (uri != null) {
                    processImgAndCallback(uri);
                } else {
                    LogService.getInstance()
                            .logInfo("ImageHelper ->", "handleSelectPicResult, uri is null");
                }
            } else {
                LogService.getInstance()
                        .logInfo("ImageHelper ->", "handleSelectPicResult, data is null");
            }
        } else {
            LogService.getInstance().logInfo("ImageHelper ->",
                    "handleSelectPicResult, resultCode is not RESULT_OK");
        }

        cleanupTempFile();
    }

    /**
     * Handles requests 103 to 106; data is never null because handleActivityResult substitutes an
     * empty intent. When editable, the URI goes to CanvasActivity as request 110 without cleanup,
     * because handleEditImageResult processes and cleans up afterwards.
     */
    protected final void handleChooseImageResult(final int requestCode,
                                                 final int resultCode, final Intent data) {
        if (Activity.RESULT_OK == resultCode) {
            Uri uri = data.getData();
            if (uri != null) {
                if (editable) {
                    activity.startActivityForResult(
                        new Intent(activity, CanvasActivity.class).setData(uri),
                        REQUEST_EDIT_IMAGE);
                } else {
                    processImgAndCallback(uri);
                }
            } else {
                LogService.getInstance()
                        .logInfo("ImageHelper ->", "handleChooseImageResult, data is null");
                cleanupTempFile();
            }
        } else {
            LogService.getInstance().logInfo("ImageHelper ->",
                    "handleChooseImageResult, resultCode is not RESULT_OK");
            cleanupTempFile();
        }
    }

    /**
     * Processes the URI returned by CanvasActivity, then runs cleanup whether or not editing
     * succeeded.
     */
    protected final void handleEditImageResult(final int requestCode,
                                           final int resultCode, final Intent data) {
        if (Activity.RESULT_OK == resultCode) {
            Uri uri = data.getData();
            if (uri != null) {
                processImgAndCallback(uri);
            } else {
                LogService.getInstance()
                        .logInfo("ImageHelper ->", "handleEditImageResult, data is null");
            }
        } else {
            LogService.getInstance().logInfo("ImageHelper ->",
                    "handleEditImageResult, resultCode is not RESULT_OK");
        }
        cleanupTempFile();
    }


    /**
     * Returns null when the stream can't be read or there are no tags. Otherwise it returns the
     * header followed by a JSON array with one object per tag, holding id, ifd, type, count and
     * value.
     */
    private byte[] readExifBytes(ExifInterface inf, Uri uri) {
        InputStream stream = null;
        try {
            stream = activity.getContentResolver().openInputStream(uri);

            inf.readExif(stream);
        } catch (Exception e) {
            // The finally block still runs after this return, so the stream is closed on failure
            // too.
            return null;
        } finally {
            IOUtil.closeQuietly(stream);
        }
        byte[] exifBytes = null;
        List<ExifTag> tags = inf.getAllTags();
        if (tags != null && !tags.isEmpty()) {
            JSONArray array = new JSONArray();
            for (ExifTag tag : tags) {
                try {
                    JSONObject obj = new JSONObject();
                    // Masking gives the id as an unsigned 16-bit number: a short of -1 becomes
                    // 65535.
                    obj.putOpt("id", tag.getTagId() & 0xFFFF);
                    obj.putOpt("ifd", tag.getIfd());
                    obj.putOpt("type", tag.getDataType());
                    obj.putOpt("count", tag.getComponentCount());

                    // Types 2 and 7 become strings, and types 5 and 10 become only their first
                    // rational as [numerator, denominator]. Other array values become one value
                    // when the count is 1, a JSON array when it is larger, and no value when it is
                    // 0.
                    switch (tag.getDataType()) {
                        case 2:
                            obj.putOpt("value", tag.getValueAsString());
                            break;
                        case 5:
                        case 10: {
                            Rational r = tag.getRational(0L);
                            JSONArray val = new JSONArray();
                            val.put(r.getNumerator());
                            val.put(r.getDenominator());
                            obj.putOpt("value", val);
                            break;
                        }
                        case 7:
                            obj.putOpt("value", tag.getValueAsString());
                            break;
                        default:
                            Object value = tag.getValue();
                            if (value.getClass().isArray()) {
                                switch (tag.getComponentCount()) {
                                    case 0:
                                        break;
                                    case 1:
                                        obj.putOpt("value", Array.get(value, 0));
                                        break;
                                    default: {
                                        JSONArray val = new JSONArray();
                                        for (int i = 0; i < Array.getLength(value); i++) {
                                            val.put(Array.get(value, i));
                                        }
                                        obj.putOpt("value", val);
                                        break;
                                    }
                                }
                            } else {
                                obj.putOpt("value", value);
                            }
                            break;
                    }
                    array.put(obj);
                } catch (Exception ignored) {
                }
            }
            // getBytes uses the platform's default charset.
            byte[] bytes = array.toString().getBytes();
            exifBytes = new byte[exifUserCommentPrefix.length + bytes.length];
            System.arraycopy(exifUserCommentPrefix, 0, exifBytes, 0, exifUserCommentPrefix.length);
            System.arraycopy(bytes, 0, exifBytes, exifUserCommentPrefix.length, bytes.length);
        }
        return exifBytes;
    }

    /*
     * 处理并显示图片，成功后进行回调
     *
     * @param uri
     */
    private void processImgAndCallback(Uri uri) {
        // EXIF is read before resizing, because resizeImageIfNecessary runs cleanup, which can
        // delete the captured file the URI points to.
        LogService.getInstance().logDebug("ImageHelper ->", "processImgAndCallback, uri=" + uri);
        // 拿到图片后先进行重新获取
        byte[] jpgExif = readExifBytes(new ExifInterface(), uri);
        Bitmap result = resizeImageIfNecessary(uri);

        // A failed decode gives a null bitmap and so an empty string, which the listener still
        // receives.
        String encoded = encodeBitmapToString(result, jpgExif);
        if (img2StrListener != null) {
            LogService.getInstance().logDebug("ImageHelper ->",
                    "processImgAndCallback, result=" + encoded);
            img2StrListener.onImageEncoded(encoded);
        } else {
            LogService.getInstance().logInfo("ImageHelper ->",
                    "processImgAndCallback, mImage2StringListener is null");
        }

        // 缓存文件
        cleanupTempFile();

        // 释放内存
        recycleBitmap(result);
    }

    /*
     * 调整图片并返回处理结果
     *
     * @param uri
     */
    private Bitmap resizeImageIfNecessary(Uri uri) {
        // Decodes the image near targetWidth×targetHeight pixels using a coarse sample size, then
        // rotates it by the angle from Util.readRotationDegrees. Returns null when opening or
        // decoding fails; a failed rotation keeps the unrotated bitmap.
        LogService.getInstance()
                .logDebug("ImageHelper ->", "resizeImageIfNecessary, uri=" + uri);
        BitmapFactory.Options opts = null;
        Bitmap originBitmap = null;
        try {
            //只是获取图片的大小信息，而不是将整张图片的内容加载到内存中防止OOM
            opts = new BitmapFactory.Options();
            // A bounds-only decode fills outWidth and outHeight without allocating pixels.
            opts.inJustDecodeBounds = true;

            InputStream is = null;
            try {
                is = activity.getContentResolver().openInputStream(uri);
                BitmapFactory.decodeStream(is, null, opts);
            } finally {
                IOUtil.closeQuietly(is);
            }

            //调整宽高比
            float ratio = opts.outWidth *1.0f / opts.outHeight;
            // When only one side is set, the other follows the aspect ratio and is stored in the
            // field: a 4000×3000 image with width 1000 gives height (int)(1000 / 1.333) = 750.
            if (targetWidth <= 0 || targetHeight <= 0){
                if (targetWidth>0){
                    targetHeight = (int)(targetWidth / ratio);
                }else if(targetHeight>0){
                    targetWidth = (int)(targetHeight * ratio);
                }
            }

            // The pixel budget is the target area: 4000×3000 with a 1000×750 target gives sample
            // size 4, decoding at 1000×750.
            opts.inSampleSize = calculateInSampleSize(opts,  -1, targetWidth*targetHeight);

            LogService.getInstance().logDebug(
                    "ImageHelper ->", "opts.outWidth    =" + opts.outWidth);
            LogService.getInstance().logDebug(
                    "ImageHelper ->", "opts.outHeight   =" + opts.outHeight);
            LogService.getInstance().logDebug(
                    "ImageHelper ->", "opts.outMimeType =" + opts.outMimeType);
            LogService.getInstance().logDebug(
                    "ImageHelper ->", "mTargetWidth   =" + targetWidth);
            LogService.getInstance().logDebug(
                    "ImageHelper ->", "mTargetHeight  =" + targetHeight);
            LogService.getInstance().logDebug(
                    "ImageHelper ->", "mTargetQuality =" + targetQuality);
            LogService.getInstance().logDebug(
                    "ImageHelper ->", "inSampleSize   =" + opts.inSampleSize);

            opts.inJustDecodeBounds = false;
            try {
                is = activity.getContentResolver().openInputStream(uri);
                originBitmap = BitmapFactory.decodeStream(is, null, opts);
            } finally {
                IOUtil.closeQuietly(is);
            }

            // 判断是否需要进行角度调整
            try {
                is = activity.getContentResolver().openInputStream(uri);
                // A non-zero angle replaces the bitmap with a rotated copy and recycles the
                // original.
                int angle = Util.readRotationDegrees(is);
                if (angle != 0) {
                    Bitmap bm = Util.rotateBitmap(originBitmap, angle);
                    recycleBitmap(originBitmap);
                    originBitmap = bm;
                }
            } catch (Throwable t) {
                LogService.getInstance()
                        .logInfo("ImageHelper ->", "rotate image: " + Log.getStackTraceString(t));
            } finally {
                IOUtil.closeQuietly(is);
            }
        } catch (Throwable t) {
            LogService.getInstance()
                    .logInfo("ImageHelper ->", "resizeImageIfNecessary: " + Log.getStackTraceString(t));
            recycleBitmap(originBitmap);
            originBitmap = null;
        } finally {
            // Cleanup runs here on every outcome, after all reads of the URI are done.
            cleanupTempFile();
        }
        return originBitmap;
    }

    /*
     * 编码图片并返回编码后的字符串数据
     */
    private String encodeBitmapToString(Bitmap bitmap, byte[] jpgExif) {
        LogService.getInstance().logDebug("ImageHelper ->", "encodeBitmapToString");
        if (bitmap == null) {
            LogService.getInstance()
                    .logInfo("ImageHelper ->", "encodeBitmapToString, bitmap is null");
            return "";
        }

        ByteArrayOutputStream jos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, targetQuality, jos);
        // When EXIF JSON is present it is written into the user-comment tag of a new JPEG; if that
        // fails, the plain compressed JPEG below is used.
        if (jpgExif != null && jpgExif.length >= exifUserCommentPrefix.length) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ExifInterface exif = new ExifInterface();
            try {
                exif.setTags(Arrays.asList(exif.buildTag(ExifInterface.TAG_USER_COMMENT, 2, jpgExif)));
                exif.writeExif(jos.toByteArray(), bos);
                return toBase64String(bos.toByteArray());
            } catch (Exception e) {
                LogService.getInstance().logWarning("ImageHelper ->", Log.getStackTraceString(e));
            }
        }
        return toBase64String(jos.toByteArray());
    }

    /**
     * Encodes as Base64 without line breaks; null or empty input, or an encoding error, gives an
     * empty string.
     */
    private String toBase64String(byte[] data) {
        if (data != null && data.length > 0) {
            try {
                return Base64.encodeToString(data, Base64.NO_WRAP);
            } catch (Exception ignored) {
            }
        }
        return "";
    }

    /*
     * 释放Bitmap
     * 如果bitmap不为null并且没有被回收，就调用recycle()回收
     */
    private void recycleBitmap(Bitmap bitmap) {
        // Null and already-recycled bitmaps are skipped, so this may be called on the result of a
        // failed decode.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /*
     * 清理缓存，删除临时文件
     */
    private void cleanupTempFile() {
        // Deletion depends on a remote feature toggle that defaults to off; while off, the file
        // and the outputFile field are left as they are.
        boolean enable = Apollo.getToggleOrDefault("kfdriver_delete_temp_picture",
            false).isEnabled();
        if (enable) {
            deleteFileOrDirectory(outputFile);
            outputFile = null;
        }
    }

    /**
     * Rounds the initial size up to a power of two when it is at most 8, and up to a multiple of 8
     * above that: 5 becomes 8, and 10 becomes (10 + 7) / 8 * 8 = 16.
     */
    private int calculateInSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        int initialSize = computeInitialSampleSize(options, minSideLength, maxNumOfPixels);

        int roundedSize;
        if (initialSize <= 8) {
            roundedSize = 1;
            while (roundedSize < initialSize) {
                roundedSize <<= 1;
            }
        } else {
            roundedSize = (initialSize + 7) / 8 * 8;
        }

        return roundedSize;
    }

    /**
     * lowerBound is the smallest factor that keeps w×h/factor² within maxNumOfPixels, and -1 turns
     * a bound off. For 4000×3000 and 750000 pixels it is ceil(sqrt(16)) = 4; with no side limit
     * the upper bound is 128, so 4 is returned.
     */
    private int computeInitialSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        double w = options.outWidth;
        double h = options.outHeight;
        int lowerBound = (maxNumOfPixels == -1) ? 1 : (int)Math.ceil(Math.sqrt((w * h) / maxNumOfPixels));
        int upperBound = (minSideLength == -1) ? 128 : (int)Math.min(Math.floor(w / minSideLength), Math.floor(h / minSideLength));
        if (upperBound < lowerBound) {
            // return the larger one when there is no overlapping zone.
            return lowerBound;
        }
        if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
            return 1;
        } else if (minSideLength == -1) {
            return lowerBound;
        } else {
            return upperBound;
        }
    }

    /**
     * Filled on first use; afterwards getAppImageDirectory returns it without checking the
     * directory again.
     */
    private static String cachedDirPath = "";

    private static String getStorageRootPath() {
        return Environment.getExternalStorageDirectory().getPath() + "/";
    }

    /**
     * Builds the base directory under the external storage root and creates it only while the
     * cache is empty.
     */
    private static String getAppImageDirectory() {
        if (TextUtils.isEmpty(cachedDirPath)) {
            cachedDirPath = getStorageRootPath() + "dd/";
            File file = new File(cachedDirPath);
            if (!file.exists()) {
                file.mkdirs();
            }
        }

        return cachedDirPath;
    }

    /**
     * mkdirs also creates missing parents, so the photo directory exists after each call.
     */
    private static String getPhotoDirectory() {
        String dirPath = getAppImageDirectory() + "photo/";
        File file = new File(dirPath);
        if (!file.exists()) {
            file.mkdirs();
        }

        return dirPath;
    }

    /**
     * Names the file by local time to the second, so two calls within the same second return the
     * same path; the file itself isn't created here.
     */
    @SuppressLint("SimpleDateFormat")
    public static final File createImageFile() {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "IMG_" + timeStamp + ".jpg";

        File imageFile = new File(getPhotoDirectory() + File.separator + imageFileName);
        return imageFile;
    }

    /**
     * Deletes a file, or a directory's direct children followed by the directory itself; it does
     * not descend into subdirectories.
     */
    private static void deleteFileOrDirectory(File file) {
        if (file == null) return;
        if (file.exists()) {
            if (file.isDirectory()) {
                File[] children = file.listFiles();
                if(children == null) {
                    return;
                }
                for (File child : children) {
                    child.delete();
                }
            }
            file.delete();
        }
    }

    /**
     * Reports a save result as JSON with "errno" and "msg"; nothing is sent when no
     * SaveImageListener is set.
     */
    void notifyCallback(int errno, String msg) {
        if (saveImageListener != null) {
            Map<String, Object> map = new HashMap<>();
            map.put("errno", errno);
            map.put("msg", msg);
            saveImageListener.onSaveResult(new JSONObject(map));
        }
    }

    /**
     * Saves the bitmap as a PNG in the shared image collection on a background thread, reporting
     * errno 0 on success and 4 on any exception.
     */
    public final void saveImageToGallery(Bitmap bitmap) {
        Schedulers.executeRunnable(new Runnable() {
            @Override
            public void run() {
                try {
                    int size = 0;
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
                    long now = System.currentTimeMillis();
                    // DATE_ADDED and DATE_MODIFIED take seconds, while DATE_TAKEN takes
                    // milliseconds.
                    long nowSecond = now / 1000;
                    values.put(MediaStore.Images.Media.DATE_ADDED, nowSecond);
                    // 文件修改时间
                    values.put(MediaStore.Images.Media.DATE_MODIFIED, nowSecond);
                    // From API 29 on, the row is marked pending, which hides it from other apps
                    // until the flag is cleared after writing.
                    if (Build.VERSION.SDK_INT >= 29) {
                        // 在android 10上面，设置文件创建时间
                        values.put(MediaStore.Images.Media.DATE_TAKEN, now);
                        // 独占写入标志, 1为独占
                        values.put(MediaStore.Images.Media.IS_PENDING, 1);
                    }
                    ContentResolver resolver = activity.getContentResolver();
                    Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    // With a null bitmap nothing is written, and the row is updated with size 0.
                    if (uri != null && bitmap != null) {
                        OutputStream os = resolver.openOutputStream(uri);
                        ByteArrayOutputStream pngOut = new ByteArrayOutputStream();
                        // PNG is lossless, so the quality argument has no effect.
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, pngOut);
                        byte[] png = pngOut.toByteArray();
                        os.write(png);
                        size = png.length;
                        os.close();
                    }
                    // Clearing the values makes the update set only the pending flag and the size.
                    values.clear();
                    if (Build.VERSION.SDK_INT >= 29) {
                        // 取消独占标志
                        values.put(MediaStore.Images.Media.IS_PENDING, 0);
                    }
                    values.put(MediaStore.Images.Media.SIZE, size);
                    resolver.update(uri, values, null, null);
                    notifyCallback(SAVE_SUCCESS, SUCCESS);
                } catch (Exception ex) {
                    LogService.getInstance().logInfo("saveImageToGallery: save failed");
                    notifyCallback(SAVE_IMG_FAILED, FAILED_TO_SAVE);
                }
            }
        });
    }

    /**
     * Receives the Base64 JPEG, or an empty string when decoding failed.
     */
    public interface Img2StrListener {
        void onImageEncoded(String result);
    }

    /**
     * Receives the JSON built by notifyCallback.
     */
    public interface SaveImageListener {
        void onSaveResult(JSONObject result);
    }
}
