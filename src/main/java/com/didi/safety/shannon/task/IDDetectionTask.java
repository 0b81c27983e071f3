/*
 * Handles the end of an ID card capture: once the recorder delivers a picture and an optional
 * video, it shows a confirm page (or skips it, per config) and uploads the encrypted image, a
 * watermarked copy and the video. On success it finishes the task and, for the last task, fetches
 * OCR info. Control runs onPictureTaken → showResultPage → uploadRecord → postUploadData, whose
 * response goes to the page callback and onUploadSuccess, or to the retry, retry-dialog or
 * quit-dialog paths. Upload state lives in three fields that are reset each time a result page is
 * built. The retake button, and either dialog when no confirm page is shown, restart capture
 * through playSound.
 */
package com.didi.safety.shannon.task;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.didi.safety.god.http.Card;
import com.didi.safety.god.http.SafetyHttp;
import com.didi.safety.god.http.SafetyTraceEventHandler;
import com.didi.safety.god.http.UploadResp2;
import com.didi.safety.god.manager.GodManager;
import com.didi.safety.god.task.JpgUtils;
import com.didi.safety.god.task.MarkPicProcessor;
import com.didi.safety.god.ui.GLSurfaceRecorder;
import com.didi.safety.god.ui.HollowEffectView;
import com.didi.safety.god.ui.ImageDetector;
import com.didi.safety.god.ui.SafetyGodProgressFragment;
import com.didi.safety.god.util.FileUtils;
import com.didi.safety.god.util.LogUtils;
import com.didi.safety.shannon.network.GodApi;
import com.didi.safety.shannon.ui.ShannonZoomInImageFragment;
import com.didi.safety.shannon.ui.dialog.ShannonNormalDialog;
import com.didi.safety.shannon.utils.ShannonBuryPoint;
import com.didi.sdk.util.ToastHelper;
import com.didi.sdk.view.dialog.ProgressDialogFragment;
import com.didichuxing.dfbasesdk.encrypt.Encrypter;
import com.didichuxing.dfbasesdk.http.MultiSerializerForAccessSecurity;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;
import com.didichuxing.security.safecollector.WsgSecInfo;
import com.zenvinia.rider.R;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 身份证检测
 */
public class IDDetectionTask extends DetectionTask {

    /**
     * Counts failed or retry-worthy attempts for postUploadData, which post-increments it and
     * retries while the old value is below 3, so at most four posts go out before the retry
     * dialog. Only showResultPage resets it, so a later confirm press on the same page starts past
     * 3 and its first bad response goes straight to the dialog.
     */
    private int retryCount;
    /**
     * MD5 of the video after the keeperId bytes were prepended. A non-empty value means the
     * prepend already ran, so uploadRecord skips it on later attempts instead of adding a second
     * prefix. It is sent as videoMd5 in dataJson.
     */
    private String videoMd5;
    /**
     * Set by the page callback when the server data code equals 100000. While it is true, a
     * confirm press skips the upload and goes straight to onUploadSuccess.
     */
    private boolean uploadSuccess;

    public IDDetectionTask(FragmentActivity activity, View recordDetectionView, View recordDetectionMaskView,
                           GLSurfaceRecorder recorder, Card card) {
        super(activity, recordDetectionView, recordDetectionMaskView, recorder, card);
    }

    @Override
    public final void onPreviewLoaded(Uri uri) {
        super.onPreviewLoaded(uri);
    }

    @Override
    public final void onRecordReset() {
        super.onRecordReset();
    }

    @Override
    public final void onRecordStatus(int status, boolean actionUp) {

    }

    @Override
    public final void onRecordProgress(int progress) {
        super.onRecordProgress(progress);
    }

    @Override
    public final void onPictureTaken(final GLSurfaceRecorder.PicInfo picInfo, @Nullable GLSurfaceRecorder.PicInfo pic2,
                                     @Nullable GLSurfaceRecorder.PicInfo pic3, final GLSurfaceRecorder.VideoInfo videoInfo,
                                     ImageDetector.DetectionResult result, boolean mayBlurry, int sceneType, int sceneStatus) {
        super.onPictureTaken(picInfo, pic2, pic3, videoInfo, result, mayBlurry, sceneType, sceneStatus);
        LogUtils.debug("record finish, result = " + result + ", picInfo=" + picInfo + ", videoInfo=" + videoInfo);

        hideRecordingUi();

        // Stores the scene values on the inherited fields before any early return, so they are
        // kept even when no page is shown.
        this.sceneType = sceneType;
        this.sceneStatus = sceneStatus;

        // A finishing activity cannot host the result page, so the capture is dropped.
        if (activity.isFinishing()) {
            LogUtils.debug("activity is finishing, ignore===");
            return;
        }

        if (picInfo == null) {
            return;
        }

        // Logs the hash and length of the untouched video, to compare with the values logged after
        // uploadRecord prepends keeperId.
        if (videoInfo != null) {
            File videoFile = videoInfo.getFile();
            String origMd5 = FileUtils.getMd5(videoFile);
            LogUtils.info("COLLVID origMd5===" + origMd5 + ", len=" + videoFile.length());
        }

        // Building the page touches views, so it is posted to the UI thread whichever thread
        // delivered this callback.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showResultPage(picInfo, videoInfo);
            }
        });
    }

    /**
     * Builds the confirm view and wires its buttons: zoom opens the picture in a fragment, retake
     * restarts capture, and confirm uploads or, once uploadSuccess is set, finishes directly. With
     * showConfirmPage false the view is never shown and the upload starts at once.
     */
    private void showResultPage(final GLSurfaceRecorder.PicInfo picInfo, final GLSurfaceRecorder.VideoInfo videoInfo) {
        enterUpload();
        LayoutInflater inflater = activity.getLayoutInflater();
        View confirmView = inflater.inflate(R.layout.shannon_detection_result, null);
        confirmView.findViewById(R.id.back_layout).setOnClickListener(this);
        ImageView confirmImageView = confirmView.findViewById(R.id.shannon_confirm_image);
        TextView zoomInTv = confirmView.findViewById(R.id.zoom_in_tv);
        TextView titleTv = confirmView.findViewById(R.id.confirm_title);
        titleTv.setText(activity.getString(R.string.safety_god_detect_screen_card_prefix) + cardDesc);

        HollowEffectView hollowEffectView = confirmView.findViewById(R.id.shannon_detection_hollow_effect_view);
        hollowEffectView.setTargetView(confirmView.findViewById(R.id.confirm_image));
        // Decoded once and shared by the preview and the zoom fragment; decodeByteArray returns
        // null for bytes it cannot decode, which leaves the preview empty.
        final Bitmap bitmap = BitmapFactory.decodeByteArray(picInfo.imageData, 0, picInfo.imageData.length);
        confirmImageView.setImageBitmap(bitmap);
        ((View) zoomInTv.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initViews();
                ShannonZoomInImageFragment fragment = ShannonZoomInImageFragment.newInstance();
                fragment.setBitmap(bitmap);
                fragment.setBitmap(bitmap);
                FragmentManager manager = activity.getSupportFragmentManager();
                FragmentTransaction transaction = manager.beginTransaction();
                // Adds the transaction to the back stack so Back returns to the result page;
                // commitAllowingStateLoss avoids the exception a plain commit throws after state
                // was saved.
                transaction.replace(R.id.detection_fragment_container, fragment);
                transaction.addToBackStack(null);
                transaction.commitAllowingStateLoss();
            }
        });
        View confirmBtn = confirmView.findViewById(R.id.confirm_btn);
        View confirmRecapturebtn = confirmView.findViewById(R.id.confirm_recapture_btn);
        TextView confirmRecaptureTv = (TextView) confirmView.findViewById(R.id.shannon_confirm_recapture_btn);
        confirmRecaptureTv.setText(activity.getString(R.string.safety_god_redetect_btn_text));
        // Receives the data object that postUploadData passes on a success or special-fail
        // response. Any code, not only 100000, still runs onUploadSuccess; the code only decides
        // whether a later confirm press uploads again.
        final RpcService.Callback callback = new RpcService.Callback() {
            @Override
            public void onSuccess(Object o) {
                LogUtils.debug("upload resp callback, value===" + o);
                try {
                    JSONObject data = (JSONObject) o;
                    // A response without a data object stops here, after the progress dialog was
                    // dismissed, so the task is not finished.
                    if (data == null) {
                        LogUtils.error("upload resp data is null!!!");
                        return;
                    }
                    int code = data.optInt("code");
                    uploadSuccess = (code == 100000);
                    if (activity != null) {
                        GodManager.getInstance().onUploadResponse(activity);
                    }
                    onUploadSuccess(picInfo, videoInfo);
                } catch (Exception e) {
                    LogUtils.logException(e);
                }
            }

            @Override
            public void onFailure(IOException e) {
                LogUtils.debug("upload fail, msg===" + e.getMessage());
            }
        };
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShannonBuryPoint.track("101032");
                if (uploadSuccess) {
                    onUploadSuccess(picInfo, videoInfo);
                } else {
                    // Passes the file rather than the VideoInfo, so a capture without video
                    // uploads only the pictures.
                    uploadRecord(picInfo, videoInfo == null ? null : videoInfo.getFile(), callback);
                }
            }
        });
        confirmRecapturebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playSound(2);
            }
        });
        // pageIndex is set only when the page is actually shown.
        if (GodManager.getInstance().getConfig().showConfirmPage) {
            ShannonBuryPoint.track("101030");
            activity.setContentView(confirmView);
            GodManager.getInstance().getConfig().pageIndex = 3;
        }
        // Reset after the listeners are wired but before any upload, so each new capture starts
        // with no success flag, no cached video hash and a full retry budget.
        uploadSuccess = false;
        videoMd5 = null;
        retryCount = 0;
        if(GodManager.getInstance().getConfig().showConfirmPage){
            confirmBtn.setClickable(true);
        }else{
            uploadRecord(picInfo, videoInfo == null ? null : videoInfo.getFile(), callback);
        }
    }

    /**
     * Ends the task: the OCR fetch runs only for the last task, then the video is deleted and the
     * base task is notified. The exists check covers a second call from the confirm button after
     * the file is already gone.
     */
    private void onUploadSuccess(GLSurfaceRecorder.PicInfo picInfo, GLSurfaceRecorder.VideoInfo videoInfo) {
        ToastHelper.showSuccess(activity, R.string.safety_upload_success);
        if (isLast()) {
            startFlow();
        }

        if (videoInfo != null) {
            File videoFile = videoInfo.getFile();
            if (videoFile.exists()) {
                boolean delete = videoFile.delete();
                LogUtils.debug(videoFile.getAbsolutePath() + " delete ok? " + delete);
            }
        }
        notifyTaskFinished();
    }

    /**
     * Restarts capture after the user retakes or cannot upload: traces the given code with an
     * empty message, then resets and restarts the recorder. Callers pass 2 for retake and retry,
     * and 3 after the quit dialog.
     */
    private void playSound(int code) {
        reportUploadError(code, "");
        refreshRecorder();
        startCapture();
    }

    /**
     * Sends one trace event with the given code and message; nothing is returned.
     */
    private void reportUploadError(int errCode, String errMsg) {
        Map<String, Object> maps = new HashMap<>();
        maps.put("eventid", "101041");
        maps.put("code", errCode);
        maps.put("errMsg", errMsg);
        SafetyTraceEventHandler.trace(maps);
    }

    /**
     * Only records the zoom tracking event; the views themselves are set up in showResultPage.
     */
    private void initViews() {
        ShannonBuryPoint.track("101036");
    }

    /**
     * Asks the server for OCR info after the last upload, then closes the activity. On success the
     * whole response goes to GodManager with 100000; on failure error 107 is reported.
     */
    private void startFlow() {
        final Map<String, Object> params = new HashMap<>();
        params.put("collectType", card.getCardName());
        params.put("eventid", "101034");
        final long startTime = System.currentTimeMillis();
        new RpcServiceFactory(activity.getApplicationContext()).newRpcService(SafetyHttp.SafetyRequest.class, SafetyHttp.getBaseUrl()).getOcrInfo(
                SafetyHttp.getCommonParams(), SafetyHttp.getExtraParams(), new RpcService.Callback() {
                    @Override
                    public void onSuccess(Object o) {
                        handleResponse((String) o);
                    }

                    @Override
                    public void onFailure(IOException e) {
                        activity.finish();
                        GodManager.getInstance().notifyError(107, "GetOcr 失败");
                    }

                    private void handleResponse(String value) {
                        LogUtils.info("get ocr info: " + value);
                        // costTime spans from just before the request to the response: sent at
                        // 1000 ms and answered at 1350 ms gives 350.
                        params.put("costTime", System.currentTimeMillis() - startTime);
                        try {
                            JSONObject result = new JSONObject(value);
                            JSONObject data = result.optJSONObject("data");
                            // Missing data yields code 0, which is still traced, and the result is
                            // still notified.
                            int code = data != null ? data.optInt("code") : 0;
                            params.put("code", code);
                            SafetyTraceEventHandler.traceWithContext(params, activity);
                            // finish runs before the event and result calls, so listeners are
                            // called with the activity already finishing.
                            activity.finish();
                            // Event 3 with the data object is dispatched only in PREVIEW mode;
                            // notifyResult runs in every mode.
                            if ("PREVIEW".equals(GodManager.getInstance().getMode())) {
                                GodManager.getInstance().dispatchEvent(3, data);
                            }
                            Map<String, Object> successMap = new HashMap<>();
                            GodManager.getInstance().notifyResult(100000, "GetOcr 成功", result);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Assembles the multipart fields for one upload attempt and hands them to postUploadData. A
     * fresh key from generateKey encrypts the picture, the marked picture and the video, and its
     * encrypted form travels as sc in dataJson, so every part of one request uses it; retries
     * inside postUploadData reuse the same params and thus the same key.
     */
    private void uploadRecord(GLSurfaceRecorder.PicInfo picInfo, File videoFile, final RpcService.Callback responseCallback) {
        // A file that was given but no longer exists aborts before any dialog is shown; a null
        // file means a picture-only upload.
        if (videoFile != null && !videoFile.exists()) {
            LogUtils.error("video not exist!!!");
            return;
        }

        byte[] code = Encrypter.generateKey();
        final ProgressDialogFragment uploadDialog = new SafetyGodProgressFragment();
        uploadDialog.setContent(
                activity.getString(R.string.safety_god_upload_file_text_for_shannon), false);
        uploadDialog.show(activity.getSupportFragmentManager(), "loading");
        final Map<String, Object> params = new HashMap<>();
        params.put("cardsImgCode", card.getCardName());
        byte[] img11 = Encrypter.encrypt(picInfo.imageData, code);
        params.put("img1", new MultiSerializerForAccessSecurity.MemJpg(img11, "img1.jpg"));

        MarkPicProcessor.MarkListener markListener = new MarkPicProcessor.MarkListener() {
            @Override
            public final int onWaterMark(byte[] dstBitmapBuffer, int width, int height, byte[] srcBitmap, int srcLength) {
                // Passes a fixed size of 480 by 640 to the native watermark call, ignoring the
                // width and height parameters.
                return GodManager.getInstance().addWaterMark(dstBitmapBuffer, 480, 640, srcBitmap, srcLength);
            }
        };
        MarkPicProcessor.Result result = MarkPicProcessor.buildMarkedPicture(
                activity, GodManager.getInstance().getConfig().markSetting, picInfo.imageData, markListener);
        // The mark result code is sent whether or not a marked picture was made; -1 also triggers
        // the trace below with the error message.
        params.put("mark", result.code);
        if (result.picture != null) {
            String userName = String.valueOf(SafetyHttp.getCommonParams().get("keeperId"));
            // Embeds keeperId from the common params into the marked picture before encryption;
            // String.valueOf turns a missing value into the text null instead of throwing.
            result.picture = JpgUtils.embedInfo(activity, result.picture, userName);
            byte[] markPic = Encrypter.encrypt(result.picture, code);
            params.put("markPic", new MultiSerializerForAccessSecurity.MemJpg(markPic, "markPic.jpg"));
        }
        if (-1 == result.code) {
            Map<String, Object> map = new HashMap<>();
            map.put("eventid", "101051");
            map.put("errMsg", result.errorMsg);
            SafetyTraceEventHandler.traceWithContext(map, activity);
        }

        if (videoFile != null) {
            LogUtils.debug("upload video file = " + videoFile.getAbsolutePath());
            // The prepend runs only while videoMd5 is empty; after it the file already holds the
            // prefix, so repeated confirm presses for the same file do not stack it.
            if (TextUtils.isEmpty(videoMd5)) {
                String origmd5 = FileUtils.getMd5(videoFile);
                long origlen = videoFile.length();
                RandomAccessFile rf = null;
                long newlen = 0L;
                // prepend the keeperId bytes to the video file
                try {
                    // A keeperId that is null or not a String throws here and lands in the catch,
                    // leaving the file as it was; videoMd5 then holds the hash of the original
                    // file.
                    byte[] keeperId = ((String) SafetyHttp.getCommonParams().get("keeperId")).getBytes(Charset.forName("UTF-8"));
                    // rws mode writes content and metadata through to storage synchronously, so
                    // the hash taken after closing sees the new bytes.
                    rf = new RandomAccessFile(videoFile.getAbsolutePath(), "rws");
                    // Reads the whole video into memory and rewrites it after the prefix: with a
                    // 5-byte keeperId and a 1000-byte video, bytes 0 to 4 become the id, the old
                    // content moves to 5 to 1004, and newlen logs 1005.
                    int len = (int) rf.length();
                    newlen += keeperId.length;
                    newlen += len;
                    byte[] tmp = new byte[len];
                    rf.read(tmp, 0, len);
                    rf.seek(0);
                    rf.write(keeperId);
                    rf.seek(keeperId.length);
                    rf.write(tmp);
                } catch (Exception e) {

                } finally {
                    FileUtils.closeQuietly(rf);
                }
                videoMd5 = FileUtils.getMd5(videoFile);
                LogUtils.info("COLLVID 2 origMd5===" + origmd5 + ", len=" + origlen + ", md5=" + videoMd5 + ", len=" + newlen);
            }
            // Encrypts the file as it now stands, prefix included, with the same key as the
            // pictures.
            byte[] VideoData = Encrypter.encryptFile(videoFile, code);
            params.put("video", VideoData);
        }

        try {
            // Packs the hash, the encrypted key as sc and the device fields into one JSON string;
            // a failure here is only logged and the request goes out without dataJson.
            JSONObject dataJson = new JSONObject();
            if (videoMd5 != null) {
                dataJson.put("videoMd5", videoMd5);
            }
            dataJson.put("sc", Encrypter.encryptKey(code));
            dataJson.put("system", "Android");
            dataJson.put("phone_model", WsgSecInfo.getPhoneModel());
            dataJson.put("sdkVer", "4.6.14.22");
            dataJson.put("accessType", "SDK");
            params.put("dataJson", dataJson.toString());
        } catch (Exception e) {
            LogUtils.logException(e);
        }

        // Captures flagged as not of good quality still upload; they only add a trace event.
        if (picInfo.noGoodQuality) {
            LogUtils.info("noGoodQ3Times upload!!!");
            Map<String, Object> m = new HashMap<>();
            m.put("collectType", card.getCardName());
            m.put("cmd", "KEEPUPLOAD");
            SafetyTraceEventHandler.traceWithContext(m, activity);
        }
        postUploadData(params, uploadDialog, responseCallback);
    }

    /**
     * Posts the fields and sorts the response. A 200 apiCode with a success or special-fail code
     * passes data to the page callback; a QUIT code reports error 103 and shows the quit dialog;
     * other codes and network failures repost the same params while retryCount allows, then show
     * the retry dialog. One progress dialog spans every attempt and is dismissed on each final
     * outcome.
     */
    private void postUploadData(final Map<String, Object> params, final DialogFragment uploadDialog,
                                final RpcService.Callback responseCallback) {
        // Built anew on each call, so every retry gets a fresh trace map and start time; the trace
        // code is 1 on success, 2 on retry, 3 on network failure and 4 on quit.
        final Map<String, Object> maps = new HashMap<>();
        maps.put("collectType", card.getCardName());
        maps.put("eventid", "101033");
        maps.putAll(SafetyHttp.getCommonParams());
        final long startTime = System.currentTimeMillis();
        RpcService.Callback serviceCallback = new RpcService.Callback() {
            @Override
            public void onSuccess(Object o) {
                handleResponse((String) o);
            }

            @Override
            public void onFailure(IOException e) {
                LogUtils.info("upload api fail, msg=" + e.getMessage());
                maps.put("costTime", System.currentTimeMillis() - startTime);
                maps.put("code", 3);
                maps.put("errMsg", e.getMessage());
                SafetyTraceEventHandler.traceWithContext(maps, activity);
                // Network failures draw on the same budget as retry-worthy responses: with
                // retryCount 0 this reposts and leaves 1; at 3 the test fails and the retry dialog
                // shows with code 3.
                if (retryCount++ < 3) {
                    postUploadData(params, uploadDialog, responseCallback);
                } else {
                    uploadDialog.dismiss();
                    showRetryDialog(3);
                }
            }

            private void handleResponse(String value) {
                LogUtils.info("upload api success, value:" + value);
                maps.put("costTime", System.currentTimeMillis() - startTime);
                try {
                    JSONObject result = new JSONObject(value);
                    // getInt throws when apiCode is missing, which lands in the catch and shows
                    // the retry dialog with code 2 without retrying.
                    int apiCode = result.getInt("apiCode");
                    JSONObject data = result.optJSONObject("data");
                    int code = 0;
                    if (data != null) {
                        code = data.optInt("code");
                    }
                    maps.put("apiCode", apiCode);
                    // Special fail codes from UploadResp2 count as delivered, so the page callback
                    // decides what follows.
                    if (apiCode == 200 && (SafetyHttp.getAction(code) == SafetyHttp.HttpAction.SUCCESS
                            || UploadResp2.isSpecialFailCode(code))) {
                        uploadDialog.dismiss();
                        maps.put("code", 1);
                        maps.put("errMsg", code);
                        SafetyTraceEventHandler.traceWithContext(maps, activity);
                        responseCallback.onSuccess(data);
                    } else if (SafetyHttp.getErrorAction(code) == SafetyHttp.HttpAction.QUIT) {
                        uploadDialog.dismiss();
                        maps.put("code", 4);
                        maps.put("errMsg", code);
                        SafetyTraceEventHandler.traceWithContext(maps, activity);
                        GodManager.getInstance().notifyError(103, "upload失败");
                        showErrorDialog(code);
                    } else if (retryCount++ < 3) {
                        maps.put("code", 2);
                        maps.put("errMsg", "retry, " + code);
                        SafetyTraceEventHandler.traceWithContext(maps, activity);
                        postUploadData(params, uploadDialog, responseCallback);
                    } else {
                        maps.put("code", 2);
                        maps.put("errMsg", "retry out, " + code);
                        SafetyTraceEventHandler.traceWithContext(maps, activity);
                        uploadDialog.dismiss();
                        showRetryDialog(code);
                    }
                } catch (Exception e) {
                    LogUtils.logException(e);
                    uploadDialog.dismiss();
                    showRetryDialog(2);
                }
            }
        };
        GodApi.getInstance().uploadFile(params, serviceCallback);
    }

    /**
     * Shows the retry dialog and traces errCode. On confirm it restarts capture only when there is
     * no confirm page; with one, the result page stays and the user can press confirm again.
     */
    private void showRetryDialog(int errCode) {
        final ShannonNormalDialog dialog = new ShannonNormalDialog();
        dialog.showRetry(activity);
        dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.confirm) {
                    dialog.dismiss();
                    if(!GodManager.getInstance().getConfig().showConfirmPage) {
                        playSound(2);
                    }
                }
            }
        });
        Map<String, Object> map = new HashMap<>();
        map.put("eventid", "101037");
        map.putAll(SafetyHttp.getCommonParams());
        map.put("errCode", errCode);
        SafetyTraceEventHandler.traceWithContext(map, activity);
    }

    /**
     * Works like the retry dialog but uses the quit layout, and it restarts capture with code 3
     * when no confirm page is shown.
     */
    private void showErrorDialog(int errCode) {
        final ShannonNormalDialog dialog = new ShannonNormalDialog();
        dialog.showQuit(activity);
        dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.confirm) {
                    dialog.dismiss();
                    if(!GodManager.getInstance().getConfig().showConfirmPage) {
                        playSound(3);
                    }
                }
            }
        });
        Map<String, Object> map = new HashMap<>();
        map.put("eventid", "101037");
        map.putAll(SafetyHttp.getCommonParams());
        map.put("errCode", errCode);
        SafetyTraceEventHandler.traceWithContext(map, activity);
    }
}
