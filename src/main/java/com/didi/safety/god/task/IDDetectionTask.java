/*
 * Runs the identity-card capture flow end to end, from a finished camera recording or an image
 * picked from the album through a local result page to an encrypted upload. Either
 * onRecordFinished or onAlbumUriSelected leads to showDetectionResult, which starts an upload
 * automatically and lets the confirm button finish the task. uploadDetectionData builds the
 * request, and sendUploadRequest retries it and routes each server code to a result or error page.
 * After a confirmed upload, requestOcrInfo may run before the activity closes. The fields carry
 * the upload state, the preview size and the retry count between these callbacks, and each outcome
 * is reported as a trace event.
 */
package com.didi.safety.god.task;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.didi.safety.god.http.Card;
import com.didi.safety.god.http.SafetyHttp;
import com.didi.safety.god.http.SafetyTraceEventHandler;
import com.didi.safety.god.manager.GodManager;
import com.didi.safety.god.ui.DetectionErrorFragment;
import com.didi.safety.god.ui.GLSurfaceRecorder;
import com.didi.safety.god.ui.ImageDetector;
import com.didi.safety.god.ui.SafetyGodProgressFragment;
import com.didi.safety.god.ui.UploadFailedFragment;
import com.didi.safety.god.ui.ZoomInImageFragment;
import com.didi.safety.god.util.BitmapUtils;
import com.didi.safety.god.util.ExifUtils;
import com.didi.safety.god.util.FileUtils;
import com.didi.safety.god.util.LabelUtils;
import com.didi.safety.god.util.LogUtils;
import com.didi.safety.god2020.ui.VerifyFailedFragment;
import com.didi.sdk.util.ToastHelper;
import com.didi.sdk.view.dialog.ProgressDialogFragment;
import com.didi.sec.algo.RawDetectInfo;
import com.didichuxing.dfbasesdk.encrypt.Encrypter;
import com.didichuxing.dfbasesdk.http.MultiSerializerForAccessSecurity;
import com.didichuxing.dfbasesdk.utils.UIHandler;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;
import com.didichuxing.security.safecollector.WsgSecInfo;
import com.zenvinia.rider.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: card id detection task
 */
public class IDDetectionTask extends DetectionTask {
    /**
     * Set only in onRecordFinished and read in uploadDetectionData to scale the scan rectangle; on
     * the album path they keep 0 or the size from the last recording.
     */
    private int previewWidth;
    private int previewHeight;
    /**
     * Set to true by either upload callback and back to false each time a result page is built, so
     * the confirm button only skips the upload once this page's upload has succeeded.
     */
    private boolean uploaded;
    /**
     * Guard for prepareVideoFile: the keeperId is prepended only while this is empty, and it holds
     * the MD5 of the changed file afterwards.
     */
    private String videoMd5;
    /**
     * Shared by every attempt of one upload; uploadDetectionData resets it to 0, and both the
     * network-failure path and the retryable-code path increment it.
     */
    private int retryCount;

    public IDDetectionTask(FragmentActivity activity, View captureTipLayout, View safetyAlbumLayout, GLSurfaceRecorder recorder, Card card) {
        super(activity, captureTipLayout, safetyAlbumLayout, recorder, card);
    }

    /**
     * Show detection result
     *
     * @param picInfo           picture detection  result info
     * @param videoInfo         video detection result info
     * @param detectionResult   the detection result code,like success timeout etc.
     */
    private void showDetectionResult(final GLSurfaceRecorder.PicInfo picInfo, final GLSurfaceRecorder.PicInfo picInfoScreen0, final GLSurfaceRecorder.PicInfo picInfoScreen1,
                                     GLSurfaceRecorder.VideoInfo videoInfo, ImageDetector.DetectionResult detectionResult) {
        prepareResultPage();

        View view = activity.getLayoutInflater().inflate(R.layout.safety_detection_result, null);
        view.findViewById(R.id.back_layout).setOnClickListener(IDDetectionTask.this);
        final ImageView resultImg = (ImageView) view.findViewById(R.id.card_result_img);
        TextView imgZoomIn = (TextView) view.findViewById(R.id.img_zoom_in_tv);
        final TextView confirmTitle = (TextView) view.findViewById(R.id.card_confirm_title);

        // Decodes the full JPEG and, when the detector reported a rectangle, crops it; for x1=100,
        // y1=50, x2=500, y2=300 the crop is 400 by 250. If createBitmap throws, for example
        // because the rectangle is out of bounds, the uncropped bitmap is shown instead.
        Bitmap bitmapAll = BitmapFactory.decodeByteArray(picInfo.jpegData, 0, picInfo.jpegData.length);
        Bitmap bitmap = bitmapAll;
        if (picInfo.hasRect()) {
            try {
                final int width = picInfo.x2 - picInfo.x1, height = picInfo.y2 - picInfo.y1;
                bitmap = Bitmap.createBitmap(bitmapAll, picInfo.x1, picInfo.y1, width, height);
                if (null == bitmap) {
                    bitmap = bitmapAll;
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        resultImg.setImageBitmap(bitmap);
        // Only the full image is recycled, and only after a crop succeeded, because the cropped
        // bitmap is still needed by the view and the zoom fragment.
        if (bitmapAll != bitmap) {// make sure to recycle the original one
            bitmapAll.recycle();
        }
        final Bitmap finalBitmap = bitmap;
        ((View) imgZoomIn.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                traceZoomInImage();
                ZoomInImageFragment zoomInImageFragment = ZoomInImageFragment.newInstance();
                zoomInImageFragment.setBitmap(finalBitmap);
                FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.detection_fragment_container, zoomInImageFragment);
                transaction.addToBackStack(null);
                transaction.commitAllowingStateLoss();
            }
        });

        // The video is changed on disk here, before any upload, so every later upload attempt and
        // MD5 uses the file that already has the keeperId at its start.
        final File videoFile = prepareVideoFile(null != videoInfo ? videoInfo.getFile() : null);
        final Button btnConfirm = (Button) view.findViewById(R.id.card_confirm_tv);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The automatic upload below does not call onUploadSuccess, so a tap after it has
                // succeeded only finishes the task and does not upload again.
                if (uploaded) {
                    onUploadSuccess();
                    return;
                }
                uploadDetectionData(picInfo, picInfoScreen0, picInfoScreen1, null != videoFile ? videoFile : null, new RpcService.Callback() {
                    @Override
                    public void onSuccess(Object o) {
                        uploaded = true;
                        onUploadSuccess();
                    }

                    @Override
                    public void onFailure(IOException e) {
                        LogUtils.debug("upload fail, msg===" + e.getMessage());
                    }
                });
            }
        });

        Button btnReDetect = (Button) view.findViewById(R.id.card_confirm_redetect_btn);
        // The button's text and action both depend on where the image came from: the album is
        // reopened, otherwise the camera detection restarts.
        btnReDetect.setText(fromAlbum ? R.string.safety_god_redetect_btn_text2 : R.string.safety_god_redetect_btn_text);
        btnReDetect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                traceRecapture();
                resetDetection();
                if (IDDetectionTask.this.fromAlbum) {
                    openAlbum();
                } else {
                    restartDetection();
                }
            }
        });

        this.activity.setContentView(view);

        // videoMd5 is cleared only after prepareVideoFile has already run at the top of this
        // method, which opens its guard again for the next result page.
        uploaded = false;
        videoMd5 = null;
        // The button stays disabled until the delayed automatic upload below starts, so a tap
        // cannot start an upload before it.
        btnConfirm.setClickable(false);
        UIHandler.postDelayed(300, new Runnable() {
            @Override
            public void run() {
                btnConfirm.setClickable(true);
                // Starts the upload without waiting for a tap; on success it reports the finished
                // upload to GodManager but leaves the page open for the user to confirm.
                uploadDetectionData(picInfo, picInfoScreen0, picInfoScreen1, null != videoFile ? videoFile : null, new RpcService.Callback() {
                    @Override
                    public void onSuccess(Object o) {
                        uploaded = true;
                        if (activity != null) {
                            GodManager.getInstance().onUploadFinished(activity);
                        }

                        try {
                            // A non-empty bugFieldTips in the response's data object replaces the
                            // confirm title; a missing data object throws and is only logged.
                            JSONObject jsonObject = new JSONObject(String.valueOf(o));
                            JSONObject jsonObjectData = jsonObject.optJSONObject("data");
                            String bugFieldTips = jsonObjectData.optString("bugFieldTips");
                            if (!TextUtils.isEmpty(bugFieldTips)) {
                                String tips = activity.getString(R.string.safety_god_detect_result_confirm_text_bug_tips, bugFieldTips);
                                confirmTitle.setText(tips);
                            }
                        } catch (Exception e) {
                            LogUtils.logException(e);
                        }
                    }

                    @Override
                    public void onFailure(IOException e) {
                        LogUtils.debug("upload fail, msg===" + e.getMessage());
                    }
                });
            }
        });
    }

    private void onUploadSuccess() {
        ToastHelper.showSuccess(activity, R.string.safety_upload_success);
        // requestOcrInfo is only issued here, and onTaskFinished is called right after that, not
        // from its callback.
        if (needOcr()) {
            requestOcrInfo();
        }
        onTaskFinished();
    }

    private void traceRecapture() {
        Map<String, Object> traceMap = new HashMap<String, Object>();
        traceMap.put("cmd", "RECAPTURE");
        traceMap.put("collectType", card.getCardName());
        SafetyTraceEventHandler.trace(traceMap);
    }

    private void traceZoomInImage() {
        Map<String, Object> traceMap = new HashMap<String, Object>();
        traceMap.put("cmd", "ZOOMINIMAGE");
        traceMap.put("collectType", card.getCardName());
        SafetyTraceEventHandler.trace(traceMap);
    }

    /**
     * Shows a progress dialog, then posts the local-image detection and dismisses the dialog when
     * it returns; detectLocalPic catches its own exceptions, so its error paths also dismiss it.
     */
    @Override
    public final void onAlbumUriSelected(final Uri uri) {
        super.onAlbumUriSelected(uri);
        final ProgressDialogFragment progressDialogFragment = new SafetyGodProgressFragment();
        progressDialogFragment.setContent("上传中…", false);
        progressDialogFragment.setIndeterminateDrawable(R.drawable.safety_god_local_pic_loading_drawable);
        progressDialogFragment.show(this.activity.getSupportFragmentManager(), "progress");
        UIHandler.post(new Runnable() {
            @Override
            public void run() {
                detectLocalPic(uri);
                progressDialogFragment.dismiss();
            }
        });
    }

    private void detectLocalPic(Uri uri) {
        // The image is decoded twice: once for its bounds only, then at a reduced size chosen from
        // those bounds against a 1280 by 720 target.
        final int width = 1280, height = 720;
        try {
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            InputStream boundsStream = activity.getContentResolver().openInputStream(uri);
            try {
                BitmapFactory.decodeStream(boundsStream, null, options);
            } finally {
                if (null != boundsStream) {
                    boundsStream.close();
                }
            }
            // inSampleSize comes from the bounds decoded above, so a large photo is decoded
            // smaller instead of at full resolution.
            options.inSampleSize = BitmapUtils.calculateInSampleSize(options, width, height);
            options.inJustDecodeBounds = false;
            Bitmap bitmap;
            InputStream bitmapStream = activity.getContentResolver().openInputStream(uri);
            try {
                bitmap = BitmapFactory.decodeStream(bitmapStream, null, options);
            } finally {
                if (null != bitmapStream) {
                    bitmapStream.close();
                }
            }
            if (null == bitmap) {
                LogUtils.error("bitmap is null after decodeStream!!!");
                return;
            }
            // The EXIF rotation is applied before detection, so the width, height and bytes passed
            // to detect describe the upright image.
            final int degree = ExifUtils.getRotationDegree(activity, uri);
            LogUtils.debug("local album pic degree===" + degree);
            if (0 != degree) {
                bitmap = BitmapUtils.rotate(bitmap, degree);
            }
            //return the new bitmap size
            final int bw = bitmap.getWidth(), bh = bitmap.getHeight();
            byte[] data = BitmapUtils.toByteArray(bitmap);
            //get god detector pos and label info:show detect result
            final RawDetectInfo detectInfo = GodManager.getInstance().detect(data, bw, bh);
            // A missing result or a score under the configured threshold shows the same generic
            // message as a wrong label.
            if (null == detectInfo || detectInfo.score < GodManager.getInstance().getConfig().detectThreshold) {
                showLocalPicError(activity.getString(R.string.safety_god_detection_error_msg, cardDesc));
                return;
            }
            //是我们要的图就走正常的业务逻辑
            if (detectInfo.label == label) {
                //good quality check
                if (LabelUtils.needQualityCheck(label)) {
                    //判断b和r的值是否过大
                    if (detectInfo.bScore > 0.5f) {
                        showLocalPicError(activity.getString(R.string.safety_god_dialog_msg_no_good_quality_b));
                        return;
                    }
                    if (detectInfo.rScore > 0.5f) {
                        showLocalPicError(activity.getString(R.string.safety_god_dialog_msg_no_good_quality_r));
                        return;
                    }
                }
                // Only a matching label that passed any quality check reaches the result page; it
                // has no screen images and no video, so the upload sends only the picture and its
                // mark.
                final GLSurfaceRecorder.PicInfo picInfo = buildPicInfo(detectInfo, bitmap);
                showDetectionResult(picInfo, null, null, null, ImageDetector.DetectionResult.SUCCESS);
                return;
            }
            // Reached when the detector found an object with a different label than this task
            // expects.
            showLocalPicError(activity.getString(R.string.safety_god_detection_error_msg, cardDesc));
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    /**
     * Shows the album variant of the error fragment and traces it under LOCALPIC with code 2,
     * which keeps it apart from the camera errors: code 3 for quality, 4 for a wrong label and 5
     * for position.
     */
    private void showLocalPicError(String errMsg) {
        onShowError();

        DetectionErrorFragment newInstance = DetectionErrorFragment.newAlbumInstance(errMsg);
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.detection_fragment_container, newInstance);
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();

        Map<String, Object> traceMap = new HashMap<String, Object>();
        traceMap.put("cmd", "LOCALPIC");
        traceMap.put("collectType", card.getCardName());
        traceMap.put("errMsg", errMsg);
        traceMap.put("code", 2);
        SafetyTraceEventHandler.trace(traceMap);
    }

    @Override
    public final void showWrongLabelError() {
        super.showWrongLabelError();
        onShowError();
        // Cards named C1 get their own wrong-label message; all other cards use the generic one
        // with cardDesc.
        String errorMsg = "C1".equals(card.getCardName()) ? activity.getString(R.string.safety_god_detection_error_msg_car) : activity.getString(R.string.safety_god_detection_error_msg, cardDesc);
        DetectionErrorFragment newInstance = DetectionErrorFragment.newInstance(errorMsg);
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.detection_fragment_container, newInstance);
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();

        Map<String, Object> traceMap = new HashMap<String, Object>();
        traceMap.put("cmd", "COLLPIC");
        traceMap.put("collectType", card.getCardName());
        traceMap.put("errMsg", "detect wrong label");
        traceMap.put("code", 4);
        SafetyTraceEventHandler.trace(traceMap);
    }

    @Override
    public final void showQualityError(int errorCode) {
        super.showQualityError(errorCode);
        onShowError();
        stopDetecting();
        DetectionErrorFragment newInstance;
        // When label equals 8, its own pair of messages is used; in both branches, errorCode 1
        // picks the first message and any other value the second.
        if (8 == label) {
            newInstance = DetectionErrorFragment.newInstance(activity.getString(1 == errorCode ? R.string.safety_god_dialog_msg_no_good_quality_c1_nocar_noopendoor : R.string.safety_god_dialog_msg_no_good_quality_c1_r));
        } else {
            newInstance = DetectionErrorFragment.newInstance(activity.getString(1 == errorCode ? R.string.safety_god_dialog_msg_no_good_quality_b : R.string.safety_god_dialog_msg_no_good_quality_r));
        }
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.detection_fragment_container, newInstance);
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();

        Map<String, Object> traceMap = new HashMap<String, Object>();

        traceMap.put("cmd", "COLLPIC");
        traceMap.put("collectType", card.getCardName());
        traceMap.put("errMsg", "no good quality," + errorCode);
        traceMap.put("code", 3);
        SafetyTraceEventHandler.trace(traceMap);
    }

    @Override
    public final void showPositionError(final int errCode, final boolean errorPosition) {
        onShowError();
        stopDetecting();
        // errCode 1 means too far, any other positive value means too close, and zero or a
        // negative value means not centered.
        int errorText = errCode > 0
                ? errCode == 1 ? R.string.safety_god_detection_dis_too_far : R.string.safety_god_detection_dis_too_close
                : R.string.safety_god_detection_pos_not_centered;
        final String errorMsg = activity.getString(errorText);
        DetectionErrorFragment newInstance = DetectionErrorFragment.newInstance(errorMsg);
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.detection_fragment_container, newInstance);
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();

        Map<String, Object> traceMap = new HashMap<String, Object>();
        traceMap.put("cmd", "COLLPIC");
        traceMap.put("collectType", card.getCardName());
        traceMap.put("errMsg", errorMsg);
        traceMap.put("code", 5);
        SafetyTraceEventHandler.trace(traceMap);
    }

    @Override
    public final void onRecordFinished(final GLSurfaceRecorder.PicInfo picInfo, 
                                       final GLSurfaceRecorder.PicInfo picInfoScreen0, 
                                       final GLSurfaceRecorder.PicInfo picInfoScreen1, 
                                       final GLSurfaceRecorder.VideoInfo videoInfo,
                                       final ImageDetector.DetectionResult detectionResult, 
                                       boolean errCenterOffset, 
                                       int previewWidth, 
                                       int previewHeight) {
        // Detection stops first, and the preview size is stored before the finishing check, so it
        // is kept even when the rest is skipped.
        LogUtils.debug("record finish, result = " + detectionResult + ", picInfo=" + picInfo + ", videoInfo=" + videoInfo);
        stopDetecting();

        this.previewWidth = previewWidth;
        this.previewHeight = previewHeight;

        if (this.activity.isFinishing()) {
            LogUtils.debug("activity is finishing, ignore===");
            return;
        }

        if (detectionResult == ImageDetector.DetectionResult.SUCCESS) {
            // A successful capture that is off centre shows an error instead of the result page,
            // and nothing is uploaded.
            if (errCenterOffset) {
                final DetectionErrorFragment newInstance = DetectionErrorFragment.newInstance("请居中拍摄证件");
                FragmentTransaction transaction = this.activity.getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.detection_fragment_container, newInstance);
                transaction.addToBackStack(null);
                transaction.commitAllowingStateLoss();
                return;
            }
            // The MD5 and length traced here are taken before prepareVideoFile changes the file,
            // and the result page is built on the UI thread.
            if (null != picInfo && null != videoInfo) {
                Map map = new HashMap<String, Object>();
                map.put("cmd", "COLLVID");
                map.put("collectType", card.getCardName());
                map.put("code", 1);
                final File videoFile = videoInfo.getFile();
                final String origMd5 = FileUtils.getMd5(videoFile);
                final long origLen = videoFile.length();
                map.put("info", origMd5 + ", " + origLen);
                map.put("picInfo", picInfo.getTraceInfo());
                LogUtils.info("COLLVID origMd5===" + origMd5 + ", len=" + origLen);
                SafetyTraceEventHandler.traceWithContext(map, this.activity);
                this.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showDetectionResult(picInfo, picInfoScreen0, picInfoScreen1, videoInfo, detectionResult);
                    }
                });
            } else if (null != picInfo) {

            }
        } else if (detectionResult == ImageDetector.DetectionResult.TIMEOUT) {
            // Results other than SUCCESS and TIMEOUT are ignored here.
            onDetectionTimeout();
            tracePictureTimeout();
        }

    }

    /**
     * 把keeperId插到视频开头
     */
    private File prepareVideoFile(File videoFile) {
        // Works in place and returns the same File; null input returns null without changes.
        if (null != videoFile) {
            LogUtils.debug("upload video file = " + videoFile.getAbsolutePath());
            final Map<String, Object> baseMap = SafetyHttp.getBaseParams();
            // Because of this guard, a second call for the same page does not prepend the keeperId
            // again.
            if (TextUtils.isEmpty(videoMd5)) {
                final String origMd5 = FileUtils.getMd5(videoFile);
                final long origLen = videoFile.length();
                RandomAccessFile randomAccessFile = null;
                Map map = new HashMap<String, Object>();
                map.put("cmd", "VIDMD5");
                map.put("collectType", card.getCardName());
                map.put("code", 1);
                long newLen = 0;
                try {
                    // A missing keeperId makes this line throw, which lands in the catch with the
                    // file unchanged.
                    byte[] bytes = ((String) baseMap.get("keeperId")).getBytes(Charset.forName("UTF-8"));

                    randomAccessFile = new RandomAccessFile(videoFile.getAbsolutePath(), "rws");
                    // The whole file is read into memory, then the id is written at offset 0 and
                    // the old content after it; an 8-byte keeperId and a 1000-byte video give
                    // newLen 1008.
                    int len = (int) randomAccessFile.length();
                    newLen = len + bytes.length;
                    byte[] vBytes = new byte[len];
                    randomAccessFile.read(vBytes, 0, vBytes.length);
                    randomAccessFile.seek(0);
                    randomAccessFile.write(bytes);
                    randomAccessFile.seek(bytes.length);
                    randomAccessFile.write(vBytes);
                } catch (Exception e) {
                    map.put("code", 2);
                    map.put("errMsg", e.getMessage());
                } finally {
                    FileUtils.closeQuietly(randomAccessFile);
                }
                // This MD5 describes the file on disk after the prepend, and the trace records the
                // MD5 and length from before and after.
                videoMd5 = FileUtils.getMd5(videoFile);
                map.put("info", origMd5 + ", " + origLen + ", " + videoMd5 + ", " + newLen);
                LogUtils.info("COLLVID 2 origMd5===" + origMd5 + ", len=" + origLen + ", md5=" + videoMd5 + ", len=" + newLen);
                SafetyTraceEventHandler.traceWithContext(map, activity);
            }
        }

        return videoFile;
    }

    private void tracePictureTimeout() {
        Map<String, Object> traceMap = new HashMap<String, Object>();
        traceMap.put("cmd", "PICTIMEOUT");
        traceMap.put("collectType", card.getCardName());
        traceMap.put("cardName", card.getCardName());
        traceMap.put("cardImgDesc", card.getCardImgDesc());
        SafetyTraceEventHandler.trace(traceMap);
    }

    /**
     * Requests the ocr info after the detection data has been uploaded
     *
     */
    private void requestOcrInfo() {
        // The trace map is shared by both callbacks and gets the elapsed time since the request
        // was sent.
        final Map<String, Object> traceMap = new HashMap<String, Object>();
        traceMap.put("collectType", card.getCardName());
        traceMap.put("cmd", "GETOCR");
        final long start = System.currentTimeMillis();

        SafetyHttp.SafetyRequest safetyRequest = new RpcServiceFactory(activity.getApplicationContext()).newRpcService(SafetyHttp.SafetyRequest.class, SafetyHttp.getBaseUrl());
        safetyRequest.getOcrInfo(SafetyHttp.getBaseParams(), SafetyHttp.getQueryParams(), new RpcService.Callback() {
            @Override
            public void onSuccess(Object o) {
                handleOcrResponse((String) o);
            }

            @Override
            public void onFailure(IOException e) {
                traceMap.put("costTime", System.currentTimeMillis() - start);
                traceMap.put("code", 3);
                traceMap.put("errMsg", e == null ? "" : e.getMessage());
                SafetyTraceEventHandler.traceWithContext(traceMap, activity);
                // On a network failure the activity is closed and GodManager gets an empty JSON
                // object as the result.
                activity.finish();
                GodManager.getInstance().finishWithResult(new JSONObject());
            }

            private void handleOcrResponse(String response) {
                LogUtils.info("get ocr info: " + response);
                traceMap.put("costTime", System.currentTimeMillis() - start);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject dataObject = jsonObject.optJSONObject("data");
                    int code = dataObject.optInt("code");
                    traceMap.put("apiCode", code);
                    // Code 100000 is traced as success and any other code as failure, but both
                    // paths close the activity and then pass the data to GodManager.
                    if (code == 100000) {
                        //success
                        traceMap.put("code", 1);
                        traceMap.put("errMsg", "json  code = " + code);
                        SafetyTraceEventHandler.traceWithContext(traceMap, activity);
                        activity.finish();
                    } else {
                        traceMap.put("code", 2);
                        traceMap.put("errMsg", "json  code = " + code);
                        SafetyTraceEventHandler.traceWithContext(traceMap, activity);
                        activity.finish();
                    }

                    // In the PREVIEW scene the data is also sent to notifyPreviewResult with code
                    // 3, before onOcrResult.
                    if ("PREVIEW".equals(GodManager.getInstance().getScene())) {
                        GodManager.getInstance().notifyPreviewResult(3, dataObject);
                    }
                    GodManager.getInstance().onOcrResult(dataObject);
                } catch (Exception e) {
                    // If parsing throws, for example when data is missing, only the trace is sent;
                    // the activity is not closed and onOcrResult is not called.
                    e.printStackTrace();
                    traceMap.put("code", 2);
                    traceMap.put("errMsg", "json解析失败");
                    SafetyTraceEventHandler.traceWithContext(traceMap, activity);
                }
            }
        });
    }

    private void uploadDetectionData(GLSurfaceRecorder.PicInfo picInfo,
                                     GLSurfaceRecorder.PicInfo picInfoScreen0,
                                     GLSurfaceRecorder.PicInfo picInfoScreen1,
                                     final File videoFile, RpcService.Callback callBack) {
        // A video that was given but no longer exists ends the upload before any dialog shows, and
        // neither callback runs.
        if (null != videoFile && !videoFile.exists()) {
            LogUtils.error("video not exist!!!");
            return;
        }
        // Each new upload starts with a fresh retry budget; in sendUploadRequest, counts 0, 1 and
        // 2 retry and 3 stops, so at most four requests are sent.
        retryCount = 0;
        // One random session key encrypts every image and the video in this request; the key is
        // sent itself, in encrypted form, as the sc field of dataJson.
        byte[] crtSession = Encrypter.generateKey();
        final ProgressDialogFragment loadingDialog = new SafetyGodProgressFragment();
        loadingDialog.setContent(activity.getString(R.string.safety_god_upload_file_text), false);
        loadingDialog.show(activity.getSupportFragmentManager(), "loading");

        Map<String, Object> params = SafetyHttp.getBaseParams();
        Map<String, Object> datas = new HashMap<String, Object>(params);
        datas.put("cardsImgCode", card.getCardName());
        byte[] bytes = Encrypter.encrypt(picInfo.jpegData, crtSession);
        datas.put("img1", new MultiSerializerForAccessSecurity.MemJpg(bytes, "img1.jpg"));

        // Builds a watermarked copy of the clear JPEG using the configured markParams; the
        // listener passes the buffers to GodManager.addWaterMark with 480 and 640 as the
        // dimensions.
        MarkPicProcessor.Result result = MarkPicProcessor.buildMarkedPicture(activity, GodManager.getInstance().getConfig().markParams, picInfo.jpegData, new MarkPicProcessor.MarkListener() {
            @Override
            public final int onWaterMark(byte[] input, int inputLen, int inputLen2, byte[] output, int outputLen) {
                return GodManager.getInstance().addWaterMark(input, 480, 640, output, outputLen);
            }
        });

        // The mark result code is always sent; markPic is added only when a picture was produced,
        // with the keeperId inserted before encryption.
        datas.put("mark", result.code);
        if (null != result.picture) {

            String keeperId = String.valueOf(params.get("keeperId"));
            result.picture = JpgUtils.insertKeeperId(activity, result.picture, keeperId);

            byte[] markPicBytes = Encrypter.encrypt(result.picture, crtSession);
            datas.put("markPic", new MultiSerializerForAccessSecurity.MemJpg(markPicBytes, "markPic.jpg"));
        }
        if (-1 == result.code) {
            Map<String, Object> mark = new HashMap<String, Object>();
            mark.put("cmd", "ADD_MARK_FAIL");
            mark.put("errMsg", result.errorMsg);

            SafetyTraceEventHandler.traceWithContext(mark, activity);
        }

        // The two screen images are sent only when the config enables it and both exist; the same
        // rule applies to their license fields below.
        if (GodManager.getInstance().getConfig().uploadScreens) {
            if (null != picInfoScreen0 && null != picInfoScreen1) {
                byte[] screen0B = Encrypter.encrypt(picInfoScreen0.jpegData, crtSession);
                datas.put("screen0", new MultiSerializerForAccessSecurity.MemJpg(screen0B, "screen0.jpg"));
                byte[] screen1B = Encrypter.encrypt(picInfoScreen1.jpegData, crtSession);
                datas.put("screen1", new MultiSerializerForAccessSecurity.MemJpg(screen1B, "screen1.jpg"));
            }
        }

        // This local variable hides the field; when there is a video, it holds the MD5 of the file
        // after the keeperId was prepended, and is empty otherwise.
        String videoMd5 = "";
        if (null != videoFile) {
            LogUtils.debug("upload video file = " + videoFile.getAbsolutePath());
            datas.put("video", Encrypter.encryptFile(videoFile, crtSession));
            videoMd5 = FileUtils.getMd5(videoFile);
        }
        // add data
        try {
            JSONObject dataJson = new JSONObject();
            dataJson.put("videoMd5", videoMd5);
            dataJson.put("x1", picInfo.x1);
            dataJson.put("y1", picInfo.y1);
            dataJson.put("x2", picInfo.x2);
            dataJson.put("y2", picInfo.y2);
            // Locale.CHINA with six decimals keeps a dot separator, so a score of 0.5 is sent as
            // 0.500000.
            dataJson.put("qscore", String.format(Locale.CHINA, "%.6f", picInfo.qScore));
            dataJson.put("bscore", String.format(Locale.CHINA, "%.6f", picInfo.bScore));
            dataJson.put("rscore", String.format(Locale.CHINA, "%.6f", picInfo.rScore));
            //add extra fields
            final float ratioX = previewWidth / GodManager.getInstance().getConfig().refWidth;
            final float ratioY = previewHeight / GodManager.getInstance().getConfig().refHeight;
            final float scanX1 = GodManager.getInstance().getConfig().scanX1 * ratioX;
            final float scanX2 = GodManager.getInstance().getConfig().scanX2 * ratioX;
            final float scanY1 = GodManager.getInstance().getConfig().scanY1 * ratioY;
            final float scanY2 = GodManager.getInstance().getConfig().scanY2 * ratioY;
            dataJson.put("scan_x1", scanX1);
            dataJson.put("scan_y1", scanY1);
            dataJson.put("scan_x2", scanX2);
            dataJson.put("scan_y2", scanY2);

            // The margins are measured from the far edges of the scan rectangle to the reference
            // size, then scaled; for refWidth 720, scanX2 620 and ratio 2, scale_x is 200.
            double scaleX = (GodManager.getInstance().getConfig().refWidth - GodManager.getInstance().getConfig().scanX2) * ratioX;
            double scaleY = (GodManager.getInstance().getConfig().refHeight - GodManager.getInstance().getConfig().scanY2) * ratioY;
            dataJson.put("scale_y", scaleY);
            dataJson.put("scale_x", scaleX);

            if (GodManager.getInstance().getConfig().uploadScreens) {
                if (null != picInfoScreen0 && null != picInfoScreen1) {
                    dataJson.put("license0", picInfoScreen0.license);
                    dataJson.put("license1", picInfoScreen1.license);
                }
            }
            // pass session crt to server
            dataJson.put("sc", Encrypter.encryptKey(crtSession));
            dataJson.put("system", "Android");
            dataJson.put("phone_model", WsgSecInfo.getPhoneModel());
            dataJson.put("sdkVer", "4.6.14.22");
            dataJson.put("accessType", "SDK");
            datas.put("dataJson", dataJson.toString());
        } catch (Exception e) {
            LogUtils.logException(e);
        }

        // The loading dialog shown above is handed to sendUploadRequest, which dismisses it on
        // most outcomes.
        sendUploadRequest(datas, loadingDialog, callBack, picInfo, picInfoScreen0, picInfoScreen1, videoFile);
    }

    private void sendUploadRequest(final Map<String, Object> params, final DialogFragment progressFragment, final RpcService.Callback callBack,
                                   final GLSurfaceRecorder.PicInfo picInfo, final GLSurfaceRecorder.PicInfo picInfoScreen0, final GLSurfaceRecorder.PicInfo picInfoScreen1, final File videoFile) {
        // Each attempt builds its own service and trace map but reuses the same encrypted params,
        // so a retry does not encrypt again.
        SafetyHttp.SafetyRequest safetyRequest = new RpcServiceFactory(activity.getApplicationContext()).newRpcService(SafetyHttp.SafetyRequest.class, SafetyHttp.getBaseUrl());
        final Map<String, Object> traceMap = new HashMap<String, Object>();
        traceMap.put("collectType", card.getCardName());
        traceMap.put("cmd", "UPLOAD");
        traceMap.putAll(SafetyHttp.getBaseParams());
        final long start = System.currentTimeMillis();
        RpcService.Callback uploadCallback = new RpcService.Callback() {
            @Override
            public void onSuccess(Object o) {
                handleUploadResponse((String) o);
            }

            @Override
            public void onFailure(IOException e) {
                LogUtils.info("upload api fail, msg=" + e.getMessage());
                traceMap.put("costTime", System.currentTimeMillis() - start);
                traceMap.put("code", 3);
                traceMap.put("errMsg", e.getMessage());
                SafetyTraceEventHandler.traceWithContext(traceMap, activity);
                // Network failures use the same counter as retryable server codes; once it runs
                // out, the dialog closes and the upload-failed page shows, and the caller's
                // callback is not called.
                if (retryCount++ < 3) {
                    sendUploadRequest(params, progressFragment, callBack, picInfo, picInfoScreen0, picInfoScreen1, videoFile);
                } else {
                    progressFragment.dismiss();
                    showUploadFailed();
                }
            }

            private void handleUploadResponse(String response) {
                LogUtils.info("upload api success, value:" + response);
                traceMap.put("costTime", System.currentTimeMillis() - start);

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // A missing apiCode throws here and, through the catch below, ends on the
                    // upload-failed page without a retry.
                    int apiCode = jsonObject.getInt("apiCode");
                    JSONObject dataObject = jsonObject.optJSONObject("data");
                    // A response without a data object closes the flow at once with an empty
                    // result and no trace.
                    if (null == dataObject) {
                        GodManager.getInstance().finishWithResult(new JSONObject());
                        activity.finish();
                        return;
                    }
                    final int responseCode = dataObject.optInt("code");
                    traceMap.put("apiCode", responseCode);

                    // Only this branch calls the caller's onSuccess, and it needs both HTTP-level
                    // apiCode 200 and a data code that getAction maps to SUCCESS.
                    if (apiCode == 200 && SafetyHttp.getAction(responseCode) == SafetyHttp.HttpAction.SUCCESS) {
                        progressFragment.dismiss();
                        traceMap.put("code", 1);
                        SafetyTraceEventHandler.traceWithContext(traceMap, activity);
                        callBack.onSuccess(response);
                    } else if (SafetyHttp.getAction(responseCode) == SafetyHttp.HttpAction.QUIT) {
                        ToastHelper.showInfo(activity, R.string.safety_keeper_id_validate);
                        traceMap.put("code", 4);
                        traceMap.put("errMsg", responseCode);
                        SafetyTraceEventHandler.traceWithContext(traceMap, activity);
                        GodManager.getInstance().finishWithResult(dataObject);
                        activity.finish();
                        if ("PREVIEW".equals(GodManager.getInstance().getScene())) {
                            GodManager.getInstance().notifyPreviewCode(4);
                        }
                    } else if (responseCode == 100014 || responseCode == 100013) {
                        traceMap.put("code", 5);
                        traceMap.put("errMsg", responseCode);
                        SafetyTraceEventHandler.traceWithContext(traceMap, activity);
                        progressFragment.dismiss();
                        showVerifyFailed();
                    } else {
                        // Any other data code is retried while the shared counter allows it, and
                        // each attempt is traced with code 2.
                        if (retryCount++ < 3 ) {
                            traceMap.put("code", 2);
                            traceMap.put("errMsg", "retry, " + responseCode);
                            SafetyTraceEventHandler.traceWithContext(traceMap, activity);
                            sendUploadRequest(params, progressFragment, callBack, picInfo, picInfoScreen0, picInfoScreen1, videoFile);
                        } else {
                            traceMap.put("code", 2);
                            traceMap.put("errMsg", "retry out, " + responseCode);
                            SafetyTraceEventHandler.traceWithContext(traceMap, activity);
                            progressFragment.dismiss();
                            showUploadFailed();
                        }
                    }
                } catch (Exception e) {
                    // Any parse or callback exception closes the dialog and shows the
                    // upload-failed page without retrying.
                    LogUtils.logException(e);
                    progressFragment.dismiss();
                    showUploadFailed();
                }
            }
        };
        // Album images and camera captures are sent to different upload endpoints with the same
        // params.
        if (fromAlbum) {
            safetyRequest.uploadLocalAlbumPic(params, SafetyHttp.getQueryParams(), uploadCallback);
        } else {
            safetyRequest.uploadBatchFileOld(params, SafetyHttp.getQueryParams(), uploadCallback);
        }
    }

    /**
     * Replaces the content of the detection container and adds the change to the back stack, like
     * the other error pages here.
     */
    private void showUploadFailed() {
        UploadFailedFragment uploadFailedFragment = UploadFailedFragment.newInstance();

        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.detection_fragment_container, uploadFailedFragment);
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();
    }

    /**
     * The isNewDoorGod argument is set to false, and the retry action is the same as the re-detect
     * button on the result page: reset, then either reopen the album or restart detection.
     */
    private void showVerifyFailed() {
        VerifyFailedFragment verifyFailedFragment = VerifyFailedFragment.newInstance();
        Bundle data = new Bundle();
        data.putBoolean("isNewDoorGod", false);
        verifyFailedFragment.setArguments(data);
        verifyFailedFragment.setRetryCallback(new Runnable() {
            @Override
            public void run() {
                resetDetection();
                if (fromAlbum) {
                    openAlbum();
                } else {
                    restartDetection();
                }
            }
        });

        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.detection_fragment_container, verifyFailedFragment);
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();
    }
}
