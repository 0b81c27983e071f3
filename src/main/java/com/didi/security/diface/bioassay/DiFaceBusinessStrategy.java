/*
 * Runs one face-verification session on top of the shared guide/detect framework. It builds the
 * init request, turns the server's guide response into the single card the framework runs,
 * supplies the guide and detect presenters and views, and packs the captured frames into the
 * upload request. Shared state is filled in order: convertInitResponseResult sets guideResult and
 * captureInfo, createDetectStrategy sets detectStrategy3 and detectView, and
 * buildUploadRequestBody generates uploadAesKey, which getUploadResult later needs to decrypt the
 * reply. Upload outcomes lead to a success exit, the compare-failed appeal dialog or a plain quit.
 * A protocol check, and for one plan a license refresh, can hold the flow before the guide page.
 */
package com.didi.security.diface.bioassay;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.didi.safety.onesdk.BIZ_TYPE;
import com.didi.safety.onesdk.FrameCallbackHelper;
import com.didi.safety.onesdk.OneSdkError;
import com.didi.safety.onesdk.OneSdkParam;
import com.didi.safety.onesdk.PreviewCallbackStatus;
import com.didi.safety.onesdk.business.ApolloHolder;
import com.didi.safety.onesdk.business.BuryPoint;
import com.didi.safety.onesdk.business.BuryPointMethodParams;
import com.didi.safety.onesdk.business.BusinessStrategy;
import com.didi.safety.onesdk.business.ConfigRequester;
import com.didi.safety.onesdk.business.base.PageParams;
import com.didi.safety.onesdk.business.detect.BaseDetectPresenter;
import com.didi.safety.onesdk.business.detect.BaseDetectView;
import com.didi.safety.onesdk.business.detect.DetectPresenterImpl;
import com.didi.safety.onesdk.business.detect.DetectStrategy;
import com.didi.safety.onesdk.business.guide.BaseGuidePresenter;
import com.didi.safety.onesdk.business.guide.BaseGuideView;
import com.didi.safety.onesdk.business.guide.GuidePresenterImpl;
import com.didi.safety.onesdk.business.guide.IGuideView;
import com.didi.safety.onesdk.business.model.GuideResponseResult;
import com.didi.safety.onesdk.business.model.RandomPositionParam;
import com.didi.safety.onesdk.callback.DarkMarkCallback;
import com.didi.safety.onesdk.callback.OneSdkCameraInfo;
import com.didi.safety.onesdk.config.PhotoFrameConfig;
import com.didi.safety.onesdk.helper.FaceRecordDetector;
import com.didi.safety.onesdk.manager.OneSdkManager;
import com.didi.safety.onesdk.ui.OneSdkFaceNotifyDialog;
import com.didi.safety.onesdk.util.DFileUtils;
import com.didi.safety.onesdk.util.FileUtils;
import com.didi.safety.onesdk.util.JsonUtils;
import com.didi.safety.onesdk.util.NfcUtil;
import com.didi.sdk.util.SystemUtil;
import com.didi.sdk.util.ToastHelper;
import com.didi.security.diface.R;
import com.didi.security.diface.ShowCompareFailedDialog;
import com.didi.security.diface.appeal.AppealParam;
import com.didi.security.diface.appeal.AppealTracker;
import com.didi.security.diface.appeal.activity.AppealResultAct;
import com.didi.security.diface.fpp.FppAuthModel;
import com.didi.security.diface.fpp.FppAuthResult;
import com.didi.security.diface.h5face.H5FaceContainer;
import com.didi.security.diface.protocol.AlreadySignedEvent;
import com.didi.security.diface.protocol.AuthCheckParam;
import com.didi.security.diface.protocol.AuthModel;
import com.didi.security.diface.protocol.AuthResult;
import com.didi.security.diface.protocol.SignAgreementWatcher;
import com.didi.security.diface.protocol.SignFaceAgreementAct;
import com.didi.security.diface.utils.ApiUtil;
import com.didi.security.diface.utils.ConUtil;
import com.didi.security.diface.utils.DataZipUtil;
import com.didi.security.diface.utils.ImageCropUtil;
import com.didi.security.diface.video.RecordHelper;
import com.didichuxing.dfbasesdk.encrypt.Decrypter;
import com.didichuxing.dfbasesdk.encrypt.Encrypter;
import com.didichuxing.dfbasesdk.http.AccessSecurityHttpHelper;
import com.didichuxing.dfbasesdk.http.MultiSerializerForAccessSecurity;
import com.didichuxing.dfbasesdk.thread.DiSafetyThreadManager;
import com.didichuxing.dfbasesdk.utils.BitmapUtils;
import com.didichuxing.dfbasesdk.utils.BusUtils;
import com.didichuxing.dfbasesdk.utils.DiSafetyLoading;
import com.didichuxing.dfbasesdk.utils.LogUtils;
import com.didichuxing.dfbasesdk.utils.SPHelper;
import com.didichuxing.diface.utils.http.AbsHttpCallback;
import com.didichuxing.diface.utils.http.BaseResult;
import com.didichuxing.omega.sdk.Omega;
import com.didichuxing.security.safecollector.WsgSecInfo;
import com.megvii.licensemanager.Manager;
import com.megvii.livenessdetection.LivenessLicenseManager;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DiFaceBusinessStrategy
        extends
        BusinessStrategy<DiFaceGuideParam, DiFaceGuideResponseResult> {

    /**
     * Generated in handleInitRequestBody only when interface encryption is on; getFinalInitResult
     * decrypts the init reply's enRes with this same key, so both must run in the same session and
     * in that order.
     */
    public byte[]                                       initAesKey                                   = null;

    /**
     * Regenerated at every buildUploadRequestBody call and used for every image, zip, sensor field
     * and enReq of that upload. getUploadResult decrypts the reply with it, so a second body built
     * before the reply arrives would replace the key needed to read the first reply.
     */
    public byte[]                                       uploadAesKey                                 = null;

    /**
     * Set only by convertInitResponseResult. Many methods here dereference it without a null check
     * (onUpload, onUploadFail, buildUploadRequestBody, the presenter callbacks), so they rely on
     * the init response having been converted first.
     */
    public DiFaceGuideResponseResult                    guideResult;

    /**
     * Screen-recording path, uploaded by uploadVideoCapture and then reset to "" so a later
     * success or failure callback does not upload it again.
     */
    public String                                       videoPath;

    /**
     * Path of the separately recorded video; uploaded and reset to "" in the upload callbacks,
     * only when both camera2 and the finger-print switch are enabled.
     */
    public String                                       fingerVideoPath;

    /**
     * Copied from guideResult in convertInitResponseResult; may be null, in which case
     * isRealTimeUpload is false and tracking reports "0".
     */
    public DiFaceGuideResponseResult.CaptureInfo        captureInfo;

    /**
     * Assigned by createDetectStrategy. Upload building, wsgenv type "1" collection, PackVideoTask
     * and light-sensor tracking all read it, so those paths assume the detect strategy already
     * exists.
     */
    public DiFaceDetectStrategy                         detectStrategy3;

    /**
     * Shared across the session; the detect presenter hands it the activity,
     * convertInitResponseResult starts it for colorful plans, and its result JSON is encrypted
     * into extra "data1" at upload.
     */
    public final FaceRecordDetector                     faceRecordDetector                           = new FaceRecordDetector(
            OneSdkManager.getApplicationContext());

    /**
     * Created only in interceptBeforeGuide for face-plus plans; it registers
     * livenessLicenseManager and produces the context string sent in the license request.
     */
    public Manager                                      megviiLicenseManager                         = null;

    public LivenessLicenseManager                       livenessLicenseManager                       = null;

    /**
     * Expiry returned by checkCachedLicense, compared against the current time in seconds with a
     * three-hour margin.
     */
    public long                                         cachedLicenseExpiry;

    /**
     * Upload failure codes 100001, 100002, 100004 and 666666 open the compare-failed appeal dialog
     * in onUploadFail; CODE_NO_PHOTO_IN_PUBLIC_SECURITY_SYSTEM is not in that check, so it leads
     * to quitSdk like any other code.
     */
    public static final int                             CODE_FAILED                                  = 100001;
    public static final int                             CODE_OVER_TIMES                              = 100002;
    public static final int                             CODE_NO_PHOTO_IN_PUBLIC_SECURITY_SYSTEM      = 100003;
    public static final int                             CODE_SYSTEM_BUSY                             = 100004;
    public static final int                             CODE_SYSTEM_EXCEPTION                        = 666666;
    /**
     * Read by the detect presenter's isActivityClickable; false from onUpload until the upload
     * reply (or the 1000 ms delay after success) re-enables it.
     */
    public boolean                                      activityClickable                            = true;

    /**
     * Stays -1 until buildUploadRequestBody finds a best frame with extra data, then holds that
     * frame's rotation for getPicDegree.
     */
    public int                                          picDegree                                    = -1;

    public final Context                                appContext;

    /**
     * Results of wsgenv collection: index 0 feeds the init request extra, index 1 and sensorData
     * feed the upload extra; all stay null when synchronous reporting is off.
     */
    public String                                       wsgenvResult0;
    public String                                       wsgenvResult1;
    public String                                       sensorData;

    /**
     * Created lazily by createDetectStrategy and reused afterwards; getDetectView returns null if
     * asked before that.
     */
    public DiFaceDetectView                             detectView;

    /**
     * Set in onStartDetect; the quit tracking subtracts it from the current time to report how
     * long detection ran.
     */
    public long                                         detectStartTime;

    /**
     * The application context is captured once here and used for preferences, activities and
     * device info for the whole session.
     */
    public DiFaceBusinessStrategy(OneSdkParam oneSdkParam) {
        super(oneSdkParam);
        this.appContext = OneSdkManager.getApplicationContext();
    }

    /** Tracking of the appeal photo page (PhotoSubmitAct). */
    public AppealTracker getTracker() {
        // Builds a new tracker bound to the current session parameters on every call.
        return new AppealTracker(oneSdkParam);
    }

    /** Where the appeal pages hand the final result: the common exit path of the SDK. */
    public ResultCallback getResultCallback() {
        // Every result goes straight to the manager's exit, which both leaves the SDK and reports
        // to the host business.
        return new ResultCallback() {
            @Override
            public void onResult(OneSdkError error, JSONObject data) {
                OneSdkManager.exitAndCallbackBiz(error, data);
            }
        };
    }

    public interface ResultCallback {
        void onResult(OneSdkError error, JSONObject data);
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public void setFingerVideoPath(String fingerVideoPath) {
        this.fingerVideoPath = fingerVideoPath;
    }

    @Override
    public boolean isInitNeedWsgEnv() {
        return true;
    }

    @Override
    public String getBuryPointUrl() {
        // Tracking events go to the face-specific burypoint path appended to the manager's base
        // URL.
        return OneSdkManager
                .getBuryPointUrl("sec/risk-gateway/common/dd_face_burypoint_digital_oneid?postKey=data");
    }

    public FaceRecordDetector getFaceRecordDetector() {
        return faceRecordDetector;
    }

    @Override
    public boolean isHideUploadLoading() {
        return true;
    }

    @Override
    public DetectStrategy createDetectStrategy() {
        if (detectView == null) {
            detectView = new DiFaceDetectView();
        }
        return detectStrategy3 = new DiFaceDetectStrategy(this,
                guideResult, detectView);
    }

    @Override
    public BaseDetectView getDetectView(int businessNum) {
        // Ignores businessNum; this strategy runs a single card, so the same view is always
        // returned.
        return detectView;
    }

    @Override
    public BaseGuideView getGuideView(int businessNum) {
        // A new guide view per call; getGuidePresenter later casts the created view back to this
        // type.
        return new DiFaceGuideView();
    }

    @Override
    public String getDefaultCameraPermissionInstructions(int businessNum) {
        return OneSdkManager.getString(R.string.onesdk_df_camera_permission_instruction);
    }

    @Override
    public Class<DiFaceGuideResponseResult> getInitResponseResultType()

    {
        return DiFaceGuideResponseResult.class;
    }

    @Override
    public String getInitUrl() {

        // The encrypted endpoint is chosen by the same config flag that handleInitRequestBody and
        // getFinalInitResult check, so request wrapping, URL and reply decryption stay in step.
        if (ApolloHolder.isInterfaceEncrypt(BIZ_TYPE.TYPE_FACE.toString())) {
            return OneSdkManager.getUrl(ApiUtil.path + "/dd_face_guide2_encrypt");
        }
        return OneSdkManager.getUrl(ApiUtil.path + "/dd_face_guide2");
    }

    @Override
    public BaseDetectPresenter getDetectPresenter(FragmentActivity activity,
                                                  PageParams pageParams,
                                                  DetectStrategy detectStrategy) {

        // The recorder needs the activity before detection starts, so it is attached before the
        // presenter is built.
        this.faceRecordDetector.setActivity(activity);

        // Anonymous presenter that adds the face-specific delay, cancel flow, protocol link and
        // start-of-detection hooks to the default detect presenter.
        return new DetectPresenterImpl(activity, pageParams,
                detectStrategy, this) {
            @Override
            public long algoDelay() {
                // Colorful plans wait 800 ms before the algorithm starts; other plans keep the
                // parent's delay.
                if (ConUtil.ALIVE_BIO_COLORFUL == guideResult.alivePlan) {
                    return 800;
                }
                return super.algoDelay();
            }

            @Override
            public boolean isActivityClickable() {
                return activityClickable;
            }

            @Override
            public void onClickRequire() {
                // Reads the agreement URL that fetchAuthCheck cached in "diface_prefs", falling
                // back to a fixed default when no check result was stored.
                SPHelper spHelper = new SPHelper(appContext,
                        "diface_prefs");
                String url = spHelper.get(
                        "agreement_url",
                        "https://agreement.example/face");
                newBuryPoint().trackProtocolDetailClick(url);
                SignFaceAgreementAct.start(appContext);
            }

            @Override
            public void onShowVideoExceptionDialog() {
            }

            @Override
            public void onShowUserCancelDialog(
                    OneSdkFaceNotifyDialog.CustomClickListener retryListener,
                    OneSdkFaceNotifyDialog.CustomClickListener quitListener) {
                newDialog().showFaceUserCancelDialog(retryListener,
                        quitListener);
            }

            @Override
            public void onUserCancel() {
                // Detection is marked failed as soon as the cancel dialog appears, before the user
                // picks retry or quit.
                newBuryPoint().trackDetectEnd(guideResult.alivePlan,"fail");
                newDialog().showFaceUserCancelDialog(() -> {
                    newBuryPoint().trackUserRetryConfirm();
                }, () -> {
                    // 停止调用回呼
                    FrameCallbackHelper.getInst().setFrameCallbackTag(
                            PreviewCallbackStatus.CALLBACK_LAST);
                    // Quit path: frame callbacks are switched to their last state first so no more
                    // frames are processed while the SDK exits.
                    newBuryPoint().trackUserQuitConfirm();
                    HashMap<String, Object> params = new HashMap<>();
                    // Elapsed detection time in whole seconds despite the name; for example,
                    // quitting 12,400 ms after onStartDetect gives 12.
                    long startTime = (System.currentTimeMillis() - detectStartTime) / 1000;
                    params.put("take_time", startTime);
                    Omega.trackEvent("pub_sstg_onesdk_detect_quit_ck", OneSdkManager.initOmegaParam(params));
                    // 用户点击确定：主动退出
                    if (detectStrategy3 != null) {
                        detectStrategy3.autoTriggerWsg("face_end");
                        if(guideResult.alivePlan != ConUtil.ALIVE_FACE_PLUS){
                            detectStrategy3.uploadFailData(OneSdkError.USER_CANCEL);
                        }else{
                            quitSdk(OneSdkError.USER_CANCEL,null);
                        }
                    }else{
                        quitSdk(OneSdkError.USER_CANCEL,null);
                    }
                });
            }

            @Override
            public void onStartDetect() {
                // The parent starts detection first; the voice prompt plays only for barrier-free
                // sessions, and the start time used by quit tracking is recorded afterwards.
                super.onStartDetect();
                if (TextUtils.equals("1", guideResult.isBarrierFree)) {
                    DiFaceBusinessStrategy.this.getController().playVoice("oneFace_orthofacial.mp3");
                }
                detectStartTime = System.currentTimeMillis();
            }
        };
    }

    @Override
    public void getUploadRequestBody(
                                        int businessNum,
                                        IUploadRequestBodyCallback callback) {

        // Type "1" collection must finish first because the upload extra reads wsgenvResult1 and
        // sensorData; the body is built on the UI thread once collection returns, or at once when
        // synchronous reporting is off.
        collectWsgenv("1", new Runnable() {
            @Override
            public void run() {
                buildUploadRequestBody(callback);
            }
        });
    }

    @SuppressWarnings("ConstantConditions")
    public final void buildUploadRequestBody(final IUploadRequestBodyCallback callback) {

        // Requires detectStrategy3 to exist; the capture data holds the best, action and
        // environment frame lists plus the smart action frame and face-plus data.
        DiFaceDetectStrategy.DiFaceCaptureData captureData = detectStrategy3.getCaptureData();

        int best_num = captureData.bestPicList.size();
        int action_num = captureData.actionPicList.size();
        int[] captureNum = {
                best_num, action_num
        };

        // Picture status tracked for analysis: (1 best, 3 action) gives 2; (1, 2) gives 1; if
        // either list is empty the counts are zeroed, and since best_num is then not 1 or
        // action_num not 3 the status ends as 1.
        int alivePlanStatus = 1;
        if (best_num != 0 && action_num != 0) {
            alivePlanStatus = 2;
        } else {
            alivePlanStatus = 0;
            captureNum[0] = 0;
            captureNum[1] = 0;
        }

        if (best_num != 1 || action_num != 3) {
            alivePlanStatus = 1;
        }
        newBuryPoint().trackPicsInfo(alivePlanStatus, captureNum);

        // An empty list yields a blank PicWithScore instead of null, so later code reads its
        // fields rather than failing on a missing frame.
        final PicWithScore bestPic = captureData.bestPicList.isEmpty() ?
                new PicWithScore() :
                captureData.bestPicList.get(0);
        // Records the best frame's rotation so getPicDegree can report it after upload.
        if (bestPic != null && bestPic.extra != null) {
            picDegree = bestPic.extra.degree;
        }

        final PicWithScore envPic = captureData.envPicList.isEmpty() ?
                new PicWithScore() :
                captureData.envPicList.get(0);
        // body
        final HashMap<String, Object> requestMap = new HashMap<>();
        // Plain identity fields; when interface encryption is on, encryptRequestBody moves these
        // into the encrypted enReq.
        requestMap.put("sessionId", oneSdkParam.oneId);
        requestMap.put("bizCode", oneSdkParam.bizCode);
        requestMap.put("token", oneSdkParam.token);
        requestMap.put("oneStopModel",
                TextUtils.isEmpty(guideResult.oneStopModel) ? "0" : guideResult.oneStopModel);
        requestMap.put("modelVersion", "1.0.0");
        final HashMap<String, Object> extra = new HashMap<>();
        // A new key per upload; it must be generated before any field below is encrypted.
        uploadAesKey = Encrypter.generateAesKey();

        // 随机扣图
        if (detectStrategy3 != null && detectStrategy3.isSupportRandomRect()) {
            if (getController() != null) {
                PhotoFrameConfig photoFrameConfig = getController().getPhotoFrameConfig();
                if (photoFrameConfig != null) {
                    requestMap.put("offsety", photoFrameConfig.offsetY);
                    try {
                        JSONObject edgeOffset = new JSONObject();
                        edgeOffset.put("top", String.valueOf(photoFrameConfig.topMargin));
                        edgeOffset.put("left", String.valueOf(photoFrameConfig.leftMargin));
                        edgeOffset.put("bottom", String.valueOf(photoFrameConfig.bottomMargin));
                        edgeOffset.put("right", String.valueOf(photoFrameConfig.rightMargin));
                        extra.put("imageEdgeOffset", edgeOffset);
                    } catch (Throwable t) {
                        LogUtils.logStackTrace(t);
                    }
                }
            }
        }

        // The AES key itself is sent encrypted under "sc" so the server can decrypt the image
        // fields.
        extra.put("sc", Encrypter.encryptAesKey(uploadAesKey));
        extra.put("omega_oid", Omega.getOmegaId());
        // 1 when the device supports NFC, otherwise 2.
        extra.put("eidV2",
                NfcUtil.isSupportNfc(appContext) ? 1 : 2);
        extra.put("sdkVersion",
                OneSdkManager.getOneSdkVersion());
        extra.put("clientOS", "Android" + WsgSecInfo.osVersion());
        extra.put("channel", "1");
        extra.put("phoneModel", WsgSecInfo.model());
        extra.put("phoneBrand", WsgSecInfo.brand());
        extra.put("osversion", WsgSecInfo.osVersion());
        OneSdkCameraInfo cameraInfo = getController() != null ?
                getController().getCameraInfo() :
                null;
        // Falls back to facing 1 when the controller or its camera info is unavailable.
        extra.put("cameraFacing", "" + (cameraInfo != null ? cameraInfo.facing : 1));
        extra.put("appVersion", appContext != null ?
                WsgSecInfo.appVersionName(appContext) :
                WsgSecInfo.appVersionName());
        extra.put("q", OneSdkManager.unitData());
        extra.put("supportNewEidAppeal", "1");

        // Colorful plans attach the face-record detector's JSON result, encrypted with the upload
        // key, as "data1".
        if (ConUtil.isColorful(guideResult.alivePlan)) {
            String s = faceRecordDetector.getDetectResultJson();
            byte[] crypt = Encrypter.encrypt(s.getBytes(), uploadAesKey);
            extra.put("data1", crypt);
        }

        boolean isFacePlus = ConUtil.isFacePlus(guideResult.alivePlan);

        try {
            final byte[] bestJpg;
            // The non-face-plus path works from raw RGBA frames that must be compressed; face-plus
            // uses the image bytes as stored.
            if (!isFacePlus) {
                int degree;
                // With automatic frame rotation the frame's own degree is used when known;
                // otherwise every frame is rotated 270 degrees.
                if (ApolloHolder.isCameraFrameAutoRotate()) {
                    degree = bestPic != null && bestPic.extra != null ?
                            bestPic.extra.degree :
                            270;
                } else {
                    degree = 270;
                }
                bestJpg = DFileUtils.compressOriginData(
                        bestPic.rgba, bestPic.width,
                        bestPic.height, degree);

                // Watermarking is asynchronous; the rest of the body is built in this callback, so
                // callback.onRequestBody fires only after the watermark result arrives.
                OneSdkManager.addWaterMark(bestJpg, getInitResult().waterMarking, null,
                        new DarkMarkCallback() {
                            @Override
                            public void onWaterMarkResult(WaterMarkResult waterMarkResult) {
                                // The watermark is tracked with the session id and the moment the
                                // result arrived.
                                newBuryPoint().trackMarkInfo(getWaterMarkParam(DiFaceBusinessStrategy.this).oneId,
                                        System.currentTimeMillis());
                                {
                                    byte[] compressJpg = waterMarkResult.markJpg;
                                    // The watermarked JPEG gets the same comment and encryption as
                                    // every other image before joining the map as "markPic".
                                    compressJpg = addJpgUserComment(DiFaceBusinessStrategy.this, appContext, compressJpg,
                                            getMarkPicParam(DiFaceBusinessStrategy.this).oneId);
                                    compressJpg = Encrypter.encrypt(compressJpg, uploadAesKey);
                                    MultiSerializerForAccessSecurity.MemJpg jpg = new MultiSerializerForAccessSecurity.MemJpg(
                                            compressJpg, "markPic");
                                    requestMap.put("markPic", jpg);
                                }
                                requestMap.put("mark", waterMarkResult.mark);

                                // The best JPEG is commented once and kept unencrypted in
                                // commentedBestJpg so the envPic branch below can encrypt the same
                                // bytes separately.
                                byte[] data = bestJpg;
                                data = addJpgUserComment(DiFaceBusinessStrategy.this, appContext, data,
                                        getBestPicParam(DiFaceBusinessStrategy.this).oneId);
                                final byte[] commentedBestJpg = data;
                                data = Encrypter.encrypt(data, uploadAesKey);
                                MultiSerializerForAccessSecurity.MemJpg bestJpg = new MultiSerializerForAccessSecurity.MemJpg(
                                        data, "bestPic");
                                requestMap.put("bestPic", bestJpg);

                                // Plan 4 adds no extra image; plan 10 adds the smart action frame
                                // if it has pixel data; every other plan adds "envPic", built from
                                // the commented best JPEG rather than from envPicList.
                                if (4 != guideResult.alivePlan) {
                                    if (10 == guideResult.alivePlan) {
                                        // 智能优图
                                        if (captureData.smartActionPic != null
                                                && captureData.smartActionPic.rgba != null) {
                                            int degree2 = 270;
                                            // Smart action rotation: automatic rotation uses the
                                            // frame's degree (default 270); otherwise 90 for the
                                            // back camera and 270 for the front.
                                            if (ApolloHolder.isCameraFrameAutoRotate()) {
                                                degree2 = captureData.smartActionPic != null
                                                        && captureData.smartActionPic.extra != null ?
                                                                captureData.smartActionPic.extra.degree :
                                                                270;
                                            } else {
                                                degree2 = OneSdkManager.getDetectProcess()
                                                        .isBackCamera() ?
                                                                90 :
                                                                270;
                                            }

                                            byte[] compress2 = DFileUtils.compressOriginData(
                                                    captureData.smartActionPic.rgba,
                                                    captureData.smartActionPic.width,
                                                    captureData.smartActionPic.height,
                                                    degree2);

                                            compress2 = addJpgUserComment(DiFaceBusinessStrategy.this, appContext, compress2,
                                                    getSmartActionPicParam(DiFaceBusinessStrategy.this).oneId);
                                            compress2 = Encrypter.encrypt(compress2, uploadAesKey);

                                            MultiSerializerForAccessSecurity.MemJpg smartActionJpg = new MultiSerializerForAccessSecurity.MemJpg(
                                                    compress2, "smartActionPic");
                                            requestMap.put("smartActionPic", smartActionJpg);
                                        }
                                    } else {
                                        data = Encrypter.encrypt(commentedBestJpg, uploadAesKey);
                                        MultiSerializerForAccessSecurity.MemJpg envJpg = new MultiSerializerForAccessSecurity.MemJpg(
                                                data, "envPic");
                                        requestMap.put("envPic", envJpg);
                                    }
                                }

                                // The colour/light array exists only when the strategy adds the
                                // light sensor, so "colorLight" is omitted otherwise; the score
                                // arrays are always sent, empty when there are no action frames.
                                JSONArray colorLightInfoJsonArray = null;
                                JSONArray suspectImageQualityScore = new JSONArray();
                                JSONArray suspectImageAttackScore = new JSONArray();
                                try {
                                    if (detectStrategy3.isAddLightSensor()) {
                                        colorLightInfoJsonArray = new JSONArray();
                                    }
                                    if (!captureData.actionPicList.isEmpty()) {

                                        // Action frames become actionPic1, actionPic2, ... in list
                                        // order; for three frames the keys are actionPic1 to
                                        // actionPic3 and the two score arrays each get three
                                        // entries in the same order.
                                        for (int i = 0; i < captureData.actionPicList.size(); i++) {
                                            final PicWithScore picWithScore = captureData.actionPicList
                                                    .get(i);
                                            int degree2 = 270;
                                            if (ApolloHolder.isCameraFrameAutoRotate()) {
                                                degree2 = picWithScore != null
                                                        && picWithScore.extra != null ?
                                                                picWithScore.extra.degree :
                                                                270;
                                            }

                                            byte[] compress = DFileUtils.compressOriginData(
                                                    picWithScore.rgba,
                                                    picWithScore.width,
                                                    picWithScore.height,
                                                    degree2);
                                            compress = addJpgUserComment(DiFaceBusinessStrategy.this, appContext, compress,
                                                    getActionPicParam(DiFaceBusinessStrategy.this).oneId);
                                            compress = Encrypter.encrypt(compress, uploadAesKey);
                                            String actionIndex = "actionPic" + (i + 1);
                                            final MultiSerializerForAccessSecurity.MemJpg actionJpg = new MultiSerializerForAccessSecurity.MemJpg(
                                                    compress, actionIndex);

                                            requestMap.put(actionIndex, actionJpg);
                                            // 图片质量数和攻击数
                                            suspectImageQualityScore.put(picWithScore.qualityScore);
                                            suspectImageAttackScore.put(picWithScore.attackScore);
                                            // Each light entry is an object keyed by the action
                                            // image name, such as {"actionPic2": {"color": ...,
                                            // "lightLevel": "..."}}, with lightLevel sent as a
                                            // string.
                                            if (colorLightInfoJsonArray != null) {
                                                JSONObject colorLightInfoJson = new JSONObject();
                                                colorLightInfoJson.put("color", picWithScore.color);
                                                colorLightInfoJson.put("lightLevel",
                                                        picWithScore.lightLevel + "");
                                                JSONObject object = new JSONObject();
                                                object.put(actionIndex, colorLightInfoJson);
                                                colorLightInfoJsonArray.put(object);
                                            }
                                        }

                                    }
                                } catch (Throwable t) {
                                    // On any failure while encoding action frames the callback
                                    // returns here, before extra is serialized and before the zip
                                    // task is posted.
                                    LogUtils.logStackTrace(t);
                                    return;
                                }

                                try {
                                    if (null != colorLightInfoJsonArray) {
                                        extra.put("colorLight", colorLightInfoJsonArray.toString());
                                    }
                                    extra.put("suspectImageQualityScore", suspectImageQualityScore);
                                    extra.put("suspectImageAttackScore", suspectImageAttackScore);

                                    // Extra is flattened into one JSON string; wsgenv and
                                    // encrypted sensor data are added only when synchronous
                                    // reporting is on, matching when collectWsgenv filled them.
                                    JSONObject jex = new JSONObject();
                                    for (Map.Entry<String, Object> entry : extra
                                            .entrySet()) {
                                        jex.put(entry.getKey(), entry.getValue());
                                    }

                                    if (ApolloHolder.isWsgenvSyncReport()) {
                                        jex.put("wsgenv", wsgenvResult1);
                                        jex.put("sensorData",
                                                Encrypter.encrypt(sensorData, uploadAesKey));
                                    }

                                    requestMap.put("extra", jex.toString());

                                    // Both outcomes end in encryptRequestBody, so the request is
                                    // still sent when zipping fails or yields no file; only an
                                    // existing zip adds the encrypted "dataZip" field.
                                    PackVideoCallback packCallback = new PackVideoCallback() {
                                        @Override
                                        public void onPackFail(String errMsg) {
                                            // A zip failure is tracked under the image-crop-fail
                                            // code with the message before sending without the
                                            // zip.
                                            newBuryPoint().trackAllErrorCode(
                                                    OneSdkError.REALTIME_IMAGE_CROP_FAIL.code,
                                                    errMsg);
                                            encryptRequestBody(DiFaceBusinessStrategy.this, callback, requestMap);
                                        }

                                        @Override
                                        public void onPackSuccess(
                                                String zipPath) {

                                            if (TextUtils.isEmpty(zipPath)) {
                                                encryptRequestBody(DiFaceBusinessStrategy.this, callback,
                                                        requestMap);
                                            } else {
                                                File file = new File(zipPath);
                                                // A path whose file no longer exists is treated like
                                                // an empty path.
                                                if (!file.exists()) {
                                                    encryptRequestBody(DiFaceBusinessStrategy.this, callback,
                                                            requestMap);
                                                    return;
                                                }
                                                requestMap.put(
                                                        "dataZip",
                                                        Encrypter
                                                                .encrypt(file,
                                                                        uploadAesKey));
                                                encryptRequestBody(DiFaceBusinessStrategy.this, callback,
                                                        requestMap);
                                            }
                                        }
                                    };

                                    // The first pack attempt waits 500 ms on the work thread with
                                    // a 5000 ms budget for the real-time video to appear.
                                    DiSafetyThreadManager.getWorkHandler()
                                            .postDelayed(new PackVideoTask(5000, bestPic,
                                                    packCallback), 500);
                                } catch (Throwable t2) {
                                    LogUtils.logStackTrace(t2);
                                }
                            }

                            @Override
                            public void onError(OneSdkError oneSdkError) {
                                // A watermark error is passed to the caller unchanged and no body
                                // is produced.
                                callback.onError(oneSdkError);
                            }
                        });
            } else {
                // Face-plus path: the stored best image bytes are watermarked directly without
                // compression or rotation.
                OneSdkManager.addWaterMark(bestPic.rgba, getInitResult().waterMarking, null,
                        new DarkMarkCallback() {
                            @Override
                            public void onWaterMarkResult(WaterMarkResult waterMarkResult) {
                                try {
                                    newBuryPoint().trackMarkInfo(getFacePlusMarkInfoParam(DiFaceBusinessStrategy.this).oneId,
                                            System.currentTimeMillis());

                                    {
                                        byte[] compressJpg = waterMarkResult.markJpg;
                                        compressJpg = addJpgUserComment(DiFaceBusinessStrategy.this, appContext, compressJpg,
                                                getWaterMarkPicParam(DiFaceBusinessStrategy.this).oneId);
                                        compressJpg = Encrypter.encrypt(compressJpg, uploadAesKey);
                                        MultiSerializerForAccessSecurity.MemJpg jpg = new MultiSerializerForAccessSecurity.MemJpg(
                                                compressJpg, "markPic");
                                        requestMap.put("markPic", jpg);
                                    }
                                    requestMap.put("mark", waterMarkResult.mark);
                                    // Face-plus uploads also carry the capture data as "delta"; in
                                    // encrypted mode it is folded into enReq because its key has
                                    // no image marker.
                                    requestMap.put("delta", captureData.data);

                                    // Best, env and action images are encrypted as stored, without
                                    // JPEG comments, unlike the non-face-plus path.
                                    byte[] compressJpg = Encrypter.encrypt(bestPic.rgba,
                                            uploadAesKey);
                                    MultiSerializerForAccessSecurity.MemJpg bestJpg = new MultiSerializerForAccessSecurity.MemJpg(
                                            compressJpg,
                                            "bestPic");
                                    requestMap.put("bestPic", bestJpg);

                                    MultiSerializerForAccessSecurity.MemJpg envJpg = new MultiSerializerForAccessSecurity.MemJpg(
                                            Encrypter.encrypt(envPic.rgba, uploadAesKey),
                                            "envPic");
                                    requestMap.put("envPic", envJpg);

                                    if (!captureData.actionPicList.isEmpty()) {
                                        for (int i = 0; i < captureData.actionPicList.size(); i++) {
                                            String actionIndex = "actionPic" + (i + 1);
                                            final MultiSerializerForAccessSecurity.MemJpg actionJpg = new MultiSerializerForAccessSecurity.MemJpg(
                                                    Encrypter.encrypt(captureData.actionPicList
                                                            .get(i).rgba, uploadAesKey), actionIndex);
                                            requestMap.put(actionIndex, actionJpg);
                                        }
                                    }

                                    JSONObject jex = new JSONObject();
                                    for (Map.Entry<String, Object> entry : extra
                                            .entrySet()) {
                                        jex.put(entry.getKey(),
                                                entry.getValue());
                                    }
                                    if (ApolloHolder.isWsgenvSyncReport()) {
                                        jex.put("wsgenv",
                                                wsgenvResult1);
                                        jex.put("sensorData",
                                                Encrypter.encrypt(sensorData, uploadAesKey));
                                    }
                                    requestMap.put("extra", jex.toString());
                                    // No zip step on this path: the map is finished and sent at
                                    // once.
                                    encryptRequestBody(DiFaceBusinessStrategy.this, callback, requestMap);

                                } catch (Throwable t) {
                                    LogUtils.logStackTrace(t);
                                    // Any failure here is reported as PARSE_JSON_EXCEPTION so the
                                    // caller always gets a result.
                                    callback.onError(OneSdkError.PARSE_JSON_EXCEPTION);
                                }
                            }

                            @Override
                            public void onError(OneSdkError oneSdkError) {
                                callback.onError(oneSdkError);
                            }
                        });
            }
        } catch (Throwable e) {
            // Catches failures during setup and compression before the watermark call, reporting
            // them as PARSE_JSON_EXCEPTION.
            LogUtils.logStackTrace(e);
            callback.onError(OneSdkError.PARSE_JSON_EXCEPTION);
        }
    }

    // 加密时把图片、视频、压缩包以外的字段合并加密为 enReq
    public static void encryptRequestBody(DiFaceBusinessStrategy strategy,
                                           IUploadRequestBodyCallback callback, HashMap requestMap) {
        if (ApolloHolder.isInterfaceEncrypt(BIZ_TYPE.TYPE_FACE.toString())) {
            byte[] aesKey = strategy.uploadAesKey;
            HashMap map = new HashMap();
            ArrayList list = new ArrayList();

            // Keys to move are collected first and removed in a second pass, because removing from
            // the map while iterating its entry set would break the iteration.
            Iterator i = requestMap.entrySet().iterator();
            while (i.hasNext()) {
                Map.Entry entry = (Map.Entry)i.next();
                if (!((String)entry.getKey()).contains("Pic") && !((String)entry.getKey()).contains(
                        "video")
                        && !((String)entry.getKey()).contains("dataZip")) {
                    list.add((String)entry.getKey());
                    map.put((String)entry.getKey(), entry.getValue());
                }
            }

            i = list.iterator();
            while (i.hasNext()) {
                String key = (String)i.next();
                requestMap.remove(key);
            }

            JSONObject jex = JsonUtils.convertToJSONObject((Object)map);
            String jsonString = jex.toString();
            String enReq = Encrypter.encrypt(jsonString, aesKey);
            requestMap.put("enReq", (Object)enReq);
            // The key is re-encrypted here so the server can decrypt enReq.
            String key = Encrypter.encryptAesKey(aesKey);
            requestMap.put("key", (Object)key);
            callback.onRequestBody(requestMap);
        } else {
            callback.onRequestBody(requestMap);
        }
    }

    /**
     * Writes a JSON user comment holding the session id ("si") and current time in milliseconds
     * ("ts") into the JPEG. Null input and any failure return the input unchanged, so callers can
     * always use the result.
     */
    public static byte[] addJpgUserComment(DiFaceBusinessStrategy strategy, Context context,
                                            byte[] imgData,
                                            String sessionId) {

        if (imgData != null) {
            try {
                JSONObject commentJSON = new JSONObject();
                commentJSON.put("si", sessionId);
                commentJSON.put("ts", System.currentTimeMillis());
                imgData = BitmapUtils.setJpgUserComment(context, imgData, commentJSON.toString());
            } catch (Throwable e) {
                // ignore
            }
        }

        return imgData;
    }

    @Override
    public JSONObject getUploadResult(JSONObject response) {
        // In encrypted mode the reply's result.enRes is decrypted with the key of the last built
        // upload body; a missing result, failed decryption or bad JSON all return null. Otherwise
        // the framework's default parsing is used.
        if (ApolloHolder.isInterfaceEncrypt(BIZ_TYPE.TYPE_FACE.toString())) {
            try {
                String enRes = response.optJSONObject("result").optString("enRes");
                String decrypted = Decrypter.decrypt(
                        enRes, uploadAesKey);
                return new JSONObject(decrypted);
            } catch (Throwable e) {
                // ignore
            }
            return null;
        }
        return super.getUploadResult(response);
    }

    @Override
    public void onUpload(int businessNum) {
        // Order matters: the algorithm is stopped and clicks are disabled before the view switches
        // to its uploading state and the parent starts the upload.
        if (TextUtils.equals("1", guideResult.isBarrierFree)) {
            getController().playVoice("oneFace_inAlignment.mp3");
        }
        OneSdkManager.getDetectProcess().notifyStopAlgo();

        activityClickable = false;
        detectView.onUpload(guideResult.alivePlan);

        super.onUpload(businessNum);
    }

    /**
     * With synchronous reporting on, collection runs on a pooled thread with the configured
     * timeout, stores type "0" into wsgenvResult0 or type "1" into wsgenvResult1 plus fresh sensor
     * data, then posts callback to the UI thread. Failures are swallowed so the callback still
     * runs with null data. When reporting is off the callback runs at once on the caller's thread.
     */
    public void collectWsgenv(final String type, final Runnable callback) {
        final boolean isSync = ApolloHolder.isWsgenvSyncReport();
        final int timeout = ApolloHolder.getWsgenvSyncTimeout();

        if (isSync) {
            DiSafetyThreadManager.getCachedThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    String data = null;
                    try {
                        long startTime = System.currentTimeMillis();
                        newBuryPoint().trackWsgenvStartLog(type, startTime);
                        data = com.didi.security.wireless.SecurityManager.syncCollect(type, timeout);
                        long endTime = System.currentTimeMillis();
                        String isOk = TextUtils.isEmpty(data) ? "0" : "1";
                        newBuryPoint().trackWsgenvDataTask(type, isOk, data != null ? data.length() : 0,
                                timeout, startTime, endTime);
                    } catch (Throwable t) {
                        // ignore
                    }

                    // type 0 用于初始化请求，type 1 用于上传请求
                    if ("0".equals(type)) {
                        wsgenvResult0 = data;
                    } else if ("1".equals(type)) {
                        wsgenvResult1 = data;
                        // Type "1" also requires detectStrategy3 to be set, since the sensor data
                        // comes from the detect strategy.
                        sensorData = detectStrategy3.syncGetSensorData();
                    }

                    DiSafetyThreadManager.getUiHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            callback.run();
                        }
                    });
                }
            });
        } else {
            callback.run();
        }
    }

    @Override
    public int getPicDegree() {
        return picDegree;
    }

    @Override
    public JSONObject getFinalInitResult(JSONObject response) {
        // Mirrors getUploadResult for the init reply, decrypting with initAesKey; any failure
        // returns null.
        if (ApolloHolder.isInterfaceEncrypt(BIZ_TYPE.TYPE_FACE.toString())) {
            try {
                JSONObject resultJo = response.optJSONObject("result");
                String enRes = resultJo.optString("enRes");
                String decrypted = Decrypter.decrypt(enRes, initAesKey);
                return new JSONObject(decrypted);
            } catch (Throwable r) {
            }
            return null;
        }
        return super.getFinalInitResult(response);
    }

    @Override
    public String getUploadUrl() {

        // Upload endpoint chosen by the same flag that encryptRequestBody and getUploadResult
        // check.
        if (ApolloHolder.isInterfaceEncrypt(BIZ_TYPE.TYPE_FACE.toString())) {
            return OneSdkManager.getUrl(ApiUtil.path + "/dd_face_compare5_encrypt");
        }
        return OneSdkManager.getUrl(ApiUtil.path + "/dd_face_compare5");
    }

    @Override
    public BaseGuidePresenter getGuidePresenter(FragmentActivity activity, PageParams pageParams) {
        // Guide presenter that shows the face cancel dialog and fills the guide view with the user
        // name and warning text from the guide response.
        return new GuidePresenterImpl(activity, pageParams) {

            @Override
            public void showUserCancelDialog(OneSdkFaceNotifyDialog.CustomClickListener retryListener,
                                                OneSdkFaceNotifyDialog.CustomClickListener quitListener) {
                newDialog().showFaceUserCancelDialog(retryListener, quitListener);
            }

            @Override
            public void onViewCreated(IGuideView iGuideView) {
                super.onViewCreated(iGuideView);
                // The cast holds because getGuideView always builds a DiFaceGuideView.
                DiFaceGuideView guideView = (DiFaceGuideView) iGuideView;

                HashMap<String, String> map = new HashMap<>();
                String userName = guideResult.user_name;
                map.put("userName", userName);
                String text = guideResult.getWarnInfo().guidePageTxt;

                map.put("warn", text);

                guideView.setViewContent(map);
            }
        };
    }

    @Override
    public boolean isShieldingRecordScreen() {

        // Both colorful plans block screen recording; other plans defer to the parent.
        if (ConUtil.ALIVE_BIO_COLORFUL == guideResult.alivePlan ||
                ConUtil.ALIVE_BIO_LIVENESS_COLORFUL == guideResult.alivePlan) {
            return true;
        }
        return super.isShieldingRecordScreen();
    }

    @Override
    public boolean interceptBeforeGuide(int businessNum, JSONObject jsonResponse, long startTime,
                                        long endTime) {
        // Only face-plus plans need the liveness license; returning false lets the guide proceed,
        // returning true holds it until the license request finishes.
        if (!ConUtil.isFacePlus(guideResult.alivePlan)) {
            return false;
        }

        megviiLicenseManager = new Manager(
                OneSdkManager.getApplicationContext());
        livenessLicenseManager = new LivenessLicenseManager(
                OneSdkManager.getApplicationContext());
        megviiLicenseManager.registerLicenseManager(livenessLicenseManager);
        // Expiry of the license already cached on the device, in seconds.
        cachedLicenseExpiry = livenessLicenseManager.checkCachedLicense();
        // 过期时间 - 当前时间，与设定的阈值比较
        // 这里阈值是3小时

        long nowInSec = System.currentTimeMillis() / 1000;
        // Three hours is 10,800 seconds; for example a license expiring four hours from now leaves
        // 14,400 > 10,800, so no request is made.
        long thresholdInSec = TimeUnit.HOURS.toSeconds(3);

        if (cachedLicenseExpiry - nowInSec > thresholdInSec) // 大于阈值，无需调用fpp
            return false;

        Context context = appContext;
        final DiSafetyLoading loading = new DiSafetyLoading(context);
        loading.setMessage(OneSdkManager.getString(com.didi.safety.onesdk.R.string.safety_onesdk_toast_in_loading));
        loading.setDrawable(com.didi.safety.onesdk.R.drawable.safety_onesdk_loading);
        // A blocking loading indicator is shown while the license request runs and hidden in both
        // callbacks.
        loading.show();

        HashMap<String, Object> params = new HashMap<String, Object>();
        // onestop传入的session id
        params.put("sessionId", getOneSdkParam().oneId);
        // The manager builds the request context from the session id, and the cached expiry is
        // sent along.
        params.put("data", megviiLicenseManager.getContext(getOneSdkParam().oneId));
        params.put("checkCachedLicense", Long.valueOf(cachedLicenseExpiry));

        new FppAuthModel(context).requestAuth(params, new AbsHttpCallback() {

            @Override
            public void onSuccess(BaseResult baseResult) {
                FppAuthResult response = (FppAuthResult) baseResult;
                loading.hide();
                FppAuthResult.Data data = response.data;
                int code = data.code;
                int subCode = data.subCode;
                HashMap<String, Object> map = new HashMap<>();
                map.put("code", code);
                map.put("subCode", subCode);

                // Only code 100000 tries to install the returned license; a positive expiry from
                // setLicense resumes the guide, while zero, a negative value or any other code
                // exits with FACE_AUTHORIZE_FAIL.
                if (code == 100000) {
                    long licenseExpiredTime = livenessLicenseManager
                            .setLicense(response.data.result.license);
                    long cachedLicense = livenessLicenseManager.checkCachedLicense();
                    map.put("expiredTimeInSecond", licenseExpiredTime);
                    map.put("cachedLicense", cachedLicense);
                    if (licenseExpiredTime > 0) {
                        // 更新license成功
                        OneSdkManager.getDetectProcess().notifyGuide(0);
                    } else {
                        // 更新license失败
                        exitWithError(OneSdkError.FACE_AUTHORIZE_FAIL);
                    }
                } else {
                    // fpp返回失败，更新license失败
                    exitWithError(OneSdkError.FACE_AUTHORIZE_FAIL);
                }
            }

            @Override
            public void onFailed(int errCode, String errMsg) {
                loading.hide();
                // A network failure also ends the session with the authorization error.
                exitWithError(OneSdkError.FACE_AUTHORIZE_FAIL);
            }
        });
        return true;
    }

    @Override
    public boolean interceptInitResponse(int code, JSONObject jsonResponse,
                                         long startTime,
                                         long endTime) {
        // Returning true means this method handled the response and the framework stops its own
        // handling; false leaves unknown codes and a complete 100000 reply to the default flow.
        if (100000 == code) {
            // Code 100000 without a result object is tracked and ends the session as a parse
            // error.
            if (jsonResponse.optJSONObject("result") == null) {
                newBuryPoint().trackInitTask(OneSdkError.PARSE_JSON_EXCEPTION.code,
                        "lack result", startTime, endTime,
                        AccessSecurityHttpHelper.getDidiHeaderRid(getInitUrl()));
                exitWithError(OneSdkError.PARSE_JSON_EXCEPTION);
                return true;
            }
        } else if (100005 == code) {
            newBuryPoint().trackInitTask(code, null, startTime, endTime,
                    AccessSecurityHttpHelper.getDidiHeaderRid(getInitUrl()));
            // Code 100005 opens the appeal result page in mode 2 with the server message and
            // highlightKeys; a missing result or key array sends an empty key list.
            String[] keys = new String[0];
            JSONObject jsonObject = jsonResponse.optJSONObject("result");
            if (jsonObject != null) {
                JSONArray keyArray = jsonObject.optJSONArray("highlightKeys");
                if (keyArray != null) {
                    keys = new String[keyArray.length()];
                    for (int i = 0; i < keyArray.length(); i++) {
                        keys[i] = keyArray.optString(i);
                    }
                }
            }
            Context context = appContext;
            AppealResultAct.start(context, 2, jsonResponse.optString("message"), "", keys);
            return true;
        } else if (100031 == code) {
            newBuryPoint().trackInitTask(code, jsonResponse.optString("message"), startTime,
                    endTime,
                    AccessSecurityHttpHelper.getDidiHeaderRid(getInitUrl()));
            Context context = appContext;
            // Code 100031 opens the appeal result page in mode 4 with desc and message.
            AppealResultAct.start(context, 4,
                    jsonResponse.optString("desc"), jsonResponse.optString("message"), null);
            return true;
        } else if (100012 == code) {// 人脸H5降级
            // Code 100012 opens the H5 face container with the server's sdkDegradeH5Url in a new
            // task, since it starts from the application context.
            String sdkDegradeH5Url = jsonResponse.optJSONObject("result").optString(
                    "sdkDegradeH5Url");
            Context context = appContext;
            Intent intent = new Intent(context, H5FaceContainer.class);
            intent.putExtra("h5face_url", sdkDegradeH5Url);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        }
        return false;
    }

    @Override
    public void onTrackInitTask(BuryPoint buryPoint, BuryPointMethodParams params) {
        // A successful init with a result is tracked through the face-specific event, and only
        // once guideResult exists; every other case uses the parent's tracking.
        if (OneSdkError.SUCCESS.code == params.code && params.result != null) {
            if (guideResult != null) {
                newBuryPoint().trackFaceInitTaskSuccess(params.startTime, params.endTime, params.result,
                        AccessSecurityHttpHelper.getDidiHeaderRid(getInitUrl()));
            }
        } else {
            super.onTrackInitTask(buryPoint, params);
        }
    }

    @Override
    public void onUploadFail(int code, String errorMsg, JSONObject responseBody) {
        if (TextUtils.equals("1", guideResult.isBarrierFree)) {
            getController().playVoice("onesdk_face_meglive_failed.mp3");
        }
        // 录屏视频上传
        uploadVideoCapture();
        if (ApolloHolder.isUseCamera2() && ApolloHolder.isEnableFingerPrint()) {
            // 外录视频上传
            if (!TextUtils.isEmpty(fingerVideoPath)) {
                new RecordHelper(4, 20).uploadFingerCapture(fingerVideoPath);
                fingerVideoPath = "";
            }
        }

        // Clicks and the view are reset here so the user can act on the dialog that follows.
        activityClickable = true;
        detectView.onUploadDone();
        boolean isSupportNfc = NfcUtil.isSupportNfc(OneSdkManager.getApplicationContext());
        newBuryPoint().trackEidHaveNfc(isSupportNfc);
        // For the four appeal-eligible codes the response body decides the appeal: plans 1, 3 and
        // 4 read appealInfo for the face session id and name, plan 2 reads h5AppealInfo for the
        // appeal id, URL and state. A null body leaves plan 0 with empty ids. Any other code quits
        // with the server's code and message.
        if (CODE_FAILED == code
                || CODE_OVER_TIMES == code
                || CODE_SYSTEM_BUSY == code || CODE_SYSTEM_EXCEPTION == code) {

            JSONObject res = null;
            JSONObject h5Info = null;
            boolean hasH5 = false;
            int appealPlan = 0;
            String faceId = "";
            String userName = "";
            boolean eidAppealV2 = false;
            if (null != responseBody) {
                eidAppealV2 = responseBody.optBoolean("eid_appeal_v2");
                appealPlan = responseBody.optInt("appealPlan");
                if (appealPlan == 1 || appealPlan == 3 || appealPlan == 4) {
                    res = responseBody.optJSONObject("appealInfo");
                    if (null != res) {
                        faceId = res.optString("faceSessionId");
                        userName = res.optString("name");
                    }
                } else if (appealPlan == 2) {
                    // 人脸H5申诉
                    h5Info = responseBody.optJSONObject("h5AppealInfo");
                    hasH5 = h5Info != null;
                    if (hasH5) {
                        faceId = h5Info.optString("appealId");
                    }
                }
            }
            // The H5 constructor is used only when plan 2 came with an h5AppealInfo object.
            AppealParam param = (hasH5 && h5Info != null) ?
                    new AppealParam(faceId, appealPlan, h5Info.optString("h5AppealUrl"),
                            h5Info.optInt("appealState")) :
                    new AppealParam(faceId, appealPlan);
            param.token = oneSdkParam.token;
            param.name = userName;
            param.bizCode = oneSdkParam.bizCode;
            param.errCode = code;
            param.errMsg = errorMsg;
            param.eidAppealV2 = eidAppealV2;
            ShowCompareFailedDialog.showCompareFailedDialog(getDetectStrategy().getController(),
                    param);
        } else {
            quitSdk(new OneSdkError(code, errorMsg), null);
        }
    }

    @Override
    public void onUploadSuccess(final JSONObject object) {
        if (TextUtils.equals("1", guideResult.isBarrierFree)) {
            getController().playVoice("onesdk_face_meglive_success.mp3");
        }
        // 录屏视频上传
        uploadVideoCapture();
        if (ApolloHolder.isUseCamera2() && ApolloHolder.isEnableFingerPrint()) {

            // 外录视频上传
            if (!TextUtils.isEmpty(fingerVideoPath)) {
                new RecordHelper(4, 20).uploadFingerCapture(fingerVideoPath);
                fingerVideoPath = "";
            }
        }

        // The success toast shows at once, and the exit waits 1000 ms so the user can see it.
        ToastHelper.showShortInfo(OneSdkManager.getApplicationContext(),
                R.string.safety_face_compare_sus);
        DiSafetyThreadManager.getUiHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                activityClickable = true;
                if (detectView != null) {
                    detectView.onUploadDone();
                }
                quitSdk(OneSdkError.SUCCESS, object);
            }
        }, 1000);

    }

    /**
     * Uploads the screen recording only when the guide asked for video capture and it was not
     * already streamed in real time; the path is cleared afterwards so repeat calls do nothing.
     */
    public final void uploadVideoCapture() {
        if (guideResult != null && TextUtils.equals("1", guideResult.videoCapture)) {
            if (isRealTimeUpload()) {
                return;
            }
            if (!TextUtils.isEmpty(videoPath)) {
                new RecordHelper(4, 20, newBuryPoint()).uploadCapture(videoPath);
                videoPath = "";
            }
        }
    }

    /**
     * Real-time upload requires both the guide's videoCapture flag and
     * captureInfo.isRealTimeUpload to be "1"; missing guide or capture info counts as false.
     */
    public final boolean isRealTimeUpload() {
        return guideResult != null &&
                TextUtils.equals(guideResult.videoCapture, "1") && captureInfo != null &&
                TextUtils.equals(captureInfo.isRealTimeUpload, "1");
    }

    @Override
    public void onTrackUploadTask(BuryPoint buryPoint, BuryPointMethodParams params) {
        // Random-position settings from the guide's steady block go into tracking; without that
        // block the parameter object keeps its defaults.
        RandomPositionParam randomPositionParam = new RandomPositionParam();

        if (guideResult != null) {
            DiFaceGuideResponseResult.Steady steady = guideResult.steady;
            if (steady != null) {
                randomPositionParam.setIsNeedOffset(steady.isNeedOffset);
                randomPositionParam.setMaxRatios(steady.maxRatios);
                randomPositionParam.setMinRatios(steady.minRatios);
                randomPositionParam.setOffsetY(steady.offsety);
                randomPositionParam.setSatisfyRatios(steady.satisfyRatios);
            }
        }
        newBuryPoint().trackFaceUploadTask(params.code, params.message, params.voice,
                params.startTime, params.endTime,
                TextUtils.isEmpty(guideResult.oneStopModel) ? "0" : guideResult.oneStopModel,
                guideResult.featureNumbers, randomPositionParam,
                AccessSecurityHttpHelper.getDidiHeaderRid(getUploadUrl()));
        // Colorful plans also report the light-sensor message collected by the detect strategy.
        if (ConUtil.ALIVE_BIO_COLORFUL == guideResult.alivePlan ||
                ConUtil.ALIVE_BIO_LIVENESS_COLORFUL == guideResult.alivePlan) {
            newBuryPoint().trackLightSensor(detectStrategy3.getLightSensorMessage());
        }
    }

    @Override
    public void onRequestServerConfig(ConfigRequester configRequester) {

        // The watcher is registered before the check starts so the AlreadySignedEvent that
        // fetchAuthCheck posts has a subscriber that can continue the config request.
        BusUtils.register(
                new SignAgreementWatcher(appContext, this, oneSdkParam,
                        configRequester));

        fetchAuthCheck();
    }

    /**
     * Asks the server whether the agreement is signed. With a complete reply it caches the
     * agreement texts and either opens the signing page (status 0 with a docId) or posts
     * AlreadySignedEvent. A malformed reply or network failure is tracked and also posts
     * AlreadySignedEvent, so the flow never stalls on this check.
     */
    public final void fetchAuthCheck() {
        final long startTime = System.currentTimeMillis();
        final AuthModel authModel = new AuthModel(appContext);
        AuthCheckParam param = new AuthCheckParam();
        param.bizCode = oneSdkParam.bizCode;
        param.token = oneSdkParam.token;
        param.buildExtra("language",
                oneSdkParam.locale);
        authModel.fetchAuthCheckInfo(param, new AbsHttpCallback() {

            @Override
            public void onSuccess(BaseResult baseResult) {

                AuthResult applyResult = (AuthResult) baseResult;

                if (applyResult != null
                        && applyResult.data != null
                        && applyResult.data.result != null) {
                    AuthResult.Data data = applyResult.data;
                    AuthResult.Result result = data.result;
                    newBuryPoint().trackCheckProtocolTask(data.code,
                            data.message, result.status,
                            result.docId, startTime, System.currentTimeMillis(),
                            AccessSecurityHttpHelper.getDidiHeaderRid(authModel.getAuthCheckUrl()));

                    Context context = appContext;
                    SPHelper sp = new SPHelper(context,
                            "diface_prefs");

                    // The agreement texts are cached only when URL, title, content and link text
                    // are all non-empty, so a partial reply keeps the previously cached set.
                    if (!TextUtils.isEmpty(result.linkUrl)
                            && !TextUtils.isEmpty(result.title)
                            && !TextUtils.isEmpty(result.content)
                            && !TextUtils.isEmpty(result.linkText)) {

                        sp.put("agreement_url", result.linkUrl)
                                .put("agreement_title", result.title)
                                .put("agreement_brief", result.content)
                                .put("agreement_name", result.linkText)
                                .put("agreement_docid", result.docId)
                                .apply();
                    }

                    if (result.status == 0 && !TextUtils.isEmpty(result.docId)) {
                        // 未签署协议拉起协议页面
                        SignFaceAgreementAct.start(context, false, result);
                    } else {
                        // 签署了协议，进入下一步
                        BusUtils.post(new AlreadySignedEvent());
                    }
                } else {
                    newBuryPoint().trackCheckProtocolTask(
                            OneSdkError.PARSE_JSON_EXCEPTION.code,
                            null,
                            startTime, System.currentTimeMillis(),
                            AccessSecurityHttpHelper.getDidiHeaderRid(authModel.getAuthCheckUrl()));
                    BusUtils.post(new AlreadySignedEvent());
                }

            }

            @Override
            public void onFailed(int errCode, String errMsg) {
                newBuryPoint().trackCheckProtocolTask(errCode, errMsg,
                        startTime,
                        System.currentTimeMillis(),
                        AccessSecurityHttpHelper.getDidiHeaderRid(authModel.getAuthCheckUrl()));
                BusUtils.post(new AlreadySignedEvent());
            }
        });
    }

    /**
     * These accessors all return the strategy's session parameters; callers use the oneId for
     * watermark tracking and JPEG comments.
     */
    public static OneSdkParam getWaterMarkParam(DiFaceBusinessStrategy strategy) {
        return strategy.oneSdkParam;
    }

    public static OneSdkParam getWaterMarkPicParam(DiFaceBusinessStrategy strategy) {
        return strategy.oneSdkParam;
    }

    public static OneSdkParam getBestPicParam(DiFaceBusinessStrategy strategy) {
        return strategy.oneSdkParam;
    }

    public static OneSdkParam getMarkPicParam(DiFaceBusinessStrategy strategy) {
        return strategy.oneSdkParam;
    }

    public static OneSdkParam getActionPicParam(DiFaceBusinessStrategy strategy) {
        return strategy.oneSdkParam;
    }

    public static OneSdkParam getSmartActionPicParam(DiFaceBusinessStrategy strategy) {
        return strategy.oneSdkParam;
    }

    public static OneSdkParam getFacePlusMarkInfoParam(DiFaceBusinessStrategy strategy) {
        return strategy.oneSdkParam;
    }

    // 等待实时视频就绪后打包数据
    private class PackVideoTask implements Runnable {

        private final long         realTimeVideoTime;
        private final PicWithScore bestPic;
        private final PackVideoCallback packCallback;

        PackVideoTask(long realTimeVideoTime, PicWithScore bestPic, PackVideoCallback packCallback) {
            this.realTimeVideoTime = realTimeVideoTime;
            this.bestPic = bestPic;
            this.packCallback = packCallback;
        }

        @Override
        public void run() {
            String videoH264Path = null;
            String faceAlphaPath;
            try {
                boolean realTimeUpload = isRealTimeUpload();
                // Outside real-time upload both paths stay null, so the zip holds at most the
                // cropped image.
                faceAlphaPath = null;
                if (realTimeUpload) {
                    faceAlphaPath = detectStrategy3.getRLData().get("RTF");
                    videoH264Path = detectStrategy3.getRLData().get("RTS");
                    if (TextUtils.isEmpty(videoH264Path)) {
                        if (realTimeVideoTime > 0) {
                            DiSafetyThreadManager.getWorkHandler()
                                    .postDelayed(new PackVideoTask(realTimeVideoTime - 500,
                                            bestPic, packCallback), 500);
                            return;
                        }
                        newBuryPoint().trackAllErrorCode(
                                OneSdkError.REALTIME_VIDEO2_MISSING.code);
                    }
                }
                byte[] img = null;
                // The crop uses the frame's face box and a fixed 270-degree rotation; a null
                // result is tracked but packing still goes ahead without the image.
                if (ApolloHolder.getIsRealtimeUpload()) {

                    img = ImageCropUtil.cropImage(
                            bestPic.rgba,
                            bestPic.height,
                            bestPic.width,
                            bestPic.x1, bestPic.y1,
                            bestPic.x2, bestPic.y2, 270, false);
                    if (img == null) {
                        newBuryPoint().trackAllErrorCode(OneSdkError.REALTIME_IMAGE_CROP_FAIL.code);
                    }
                }

                // The zip utility reports through packCallback, which always ends in
                // encryptRequestBody.
                DataZipUtil.packDataToZip(appContext, img, faceAlphaPath, videoH264Path, packCallback);
            } catch (Throwable t) {
                // Any exception is routed to onPackFail so the request body is still produced.
                String errMsg = t.getMessage();
                packCallback.onPackFail(errMsg);
            }
        }
    }

    /**
     * Tracks the error code and the exit before leaving the SDK with no result data.
     */
    public final void exitWithError(OneSdkError e) {
        newBuryPoint().trackAllErrorCode(e.code);
        newBuryPoint().trackSdkExit(e.code);
        OneSdkManager.exitAndCallbackBiz(e, null);
    }

    /**
     * Builds a new tracker for every event from the current session state; before the guide
     * response arrives it falls back to plan -1, model "0", 0 features and "0" real-time upload,
     * and with no session parameters every field stays default.
     */
    public BuryPoint newBuryPoint() {
        BuryPoint.BusinessParam businessParam = new BuryPoint.BusinessParam();
        if (oneSdkParam != null) {
            businessParam.oneId = oneSdkParam.oneId;
            businessParam.token = oneSdkParam.token;
            businessParam.bizCode = oneSdkParam.bizCode;
            businessParam.cardArray = oneSdkParam.cardArray;
            businessParam.alivePlan = guideResult != null ? guideResult.alivePlan : -1;
            businessParam.oneStopModel = guideResult != null ? guideResult.oneStopModel : "0";
            businessParam.featureNumbers = guideResult != null ? guideResult.featureNumbers : 0;
            businessParam.isRealTimeUpload = captureInfo != null ?
                    captureInfo.isRealTimeUpload :
                    "0";
        }
        return new BuryPoint(businessParam);
    }

    public interface PackVideoCallback {
        void onPackSuccess(String path);

        void onPackFail(String errMsg);
    }

    @Override
    public GuideResponseResult convertInitResponseResult(DiFaceGuideResponseResult guide) {

        this.guideResult = guide;
        this.captureInfo = guideResult.captureInfo;

        OneSdkManager.alivePlan = guide.alivePlan;

        GuideResponseResult result = new GuideResponseResult();
        result.cards = new LinkedList<>();

        GuideResponseResult.Card card = new GuideResponseResult.Card();

        card.algoModelSwitch = true;
        card.alivePlan = guide.alivePlan;
        card.featureNumbers = guide.featureNumbers;
        card.isRealTimeUpload = captureInfo != null ? captureInfo.isRealTimeUpload : "0";
        card.oneStopModel = guide.oneStopModel;
        card.confirmUploadPageSwitch = false;
        card.guidePageSwitch = guide.show_guide_page;
        card.offsetX = 0f;
        card.offsetY = 0f;
        if (guide.steady != null) {
            card.offsetY = guide.steady.offsety;
        }
        card.videoCompressRatio = 1f;
        card.voicebroadcastSwitch = true;
        card.videoLength = 10;
        if (captureInfo != null && captureInfo.maxTime > 0 && captureInfo.maxTime < 10) {
            card.videoLength = captureInfo.maxTime;
        }
        if (isRealTimeUpload() && ApolloHolder.isRecordFirstVideo()) {
            card.videoLength = 1;
        }
        card.flashlightSwitch = false;
        card.typesetting = 2;
        card.detectBadFrameRatio = 1f;
        card.backupCard = new ArrayList<>();

        // A server-supplied colour set is used as is; otherwise a default palette is chosen from
        // the session style, with styles 1, 2 and 3 overriding the base colours.
        GuideResponseResult.ViewColor viewColor = guideResult.viewColor;
        // for theme
        if (viewColor != null) {
            oneSdkParam.viewColor = viewColor;
        } else {
            viewColor = new GuideResponseResult.ViewColor();
            viewColor.themeColor = "#FF7E33";
            viewColor.gradientStartColor = "#FF5303";
            viewColor.gradientEndColor = "#FF9143";
            int theme = OneSdkManager.getOneSdkParam().style;
            if (theme == 1) {
                viewColor.themeColor = "#7F00FF";
                viewColor.gradientStartColor = "#7F00FF";
                viewColor.gradientEndColor = "#7F00FF";
            } else if (theme == 2) {
                viewColor.themeColor = "#FF009D";
                viewColor.gradientStartColor = "#FF5303";
                viewColor.gradientEndColor = "#FF9143";
            } else if (theme == 3) {
                viewColor.themeColor = "#2D5CB9";
                viewColor.gradientStartColor = "#363E53";
                viewColor.gradientEndColor = "#4F5E83";
            }
        }
        OneSdkManager.getOneSdkParam().viewColor = viewColor;
        card.viewColor = viewColor;
        result.cards.add(card);

        // get init ,get detect value
        if (ConUtil.isColorful(guide.alivePlan)) {
            getFaceRecordDetector().detect(0, null);
        }
        return result;
    }

    @Override
    public DiFaceGuideParam getInitRequestBody() {
        DiFaceGuideParam diFaceGuideParam = new DiFaceGuideParam();
        diFaceGuideParam.bizCode = oneSdkParam.bizCode;
        diFaceGuideParam.sessionId = oneSdkParam.oneId;
        diFaceGuideParam.token = oneSdkParam.token;
        diFaceGuideParam.sdkVersion = OneSdkManager.getOneSdkVersion();

        // Model info lists the local model files and their MD5 sums, so the server can tell which
        // models are on the device.
        diFaceGuideParam.modelVersion = getModelInfo();

        byte[] aesKey = Encrypter.generateAesKey();

        JSONObject json = new JSONObject();

        Context context = appContext;
        String appVersion = WsgSecInfo.appVersionName(context);
        String userAgent = "Android/" + WsgSecInfo.osVersion(context) + " "
                + WsgSecInfo.packageName(context) + "/" + appVersion;

        try {
            json.put("appVersion", appVersion);

            json.put("userAgent", userAgent);

            json.put("model", WsgSecInfo.model());

            json.put("recordTime", System.currentTimeMillis());

            json.put("ddfp", SystemUtil.getIMEI());
            json.put("lat", oneSdkParam.lat);
            json.put("lng", oneSdkParam.lng);
            json.put("packageName", WsgSecInfo.packageName(context));
            json.put("channel", "1");
        } catch (JSONException e) {
            // ignore
        }

        diFaceGuideParam.data = Encrypter.encrypt(json.toString(), aesKey);
        // other data
        JSONObject extra = new JSONObject();
        try {
            extra.put("sdkVersion",
                    OneSdkManager.getOneSdkVersion());
            extra.put("clientOS", "Android" + WsgSecInfo.osVersion());
            extra.put("sc", Encrypter.encryptAesKey(aesKey));
            extra.put("q", OneSdkManager.unitData());
            extra.put("channel", "1");
            extra.put("language", oneSdkParam.locale);
            extra.put("supportQualityGuide", "1");
            if (ApolloHolder.isWsgenvSyncReport()) {
                // wsgenvResult0 is filled only by a type "0" collection with synchronous reporting
                // on, and stays null otherwise.
                extra.put("wsgenv", wsgenvResult0);
            }
        } catch (JSONException e) {
            // ignore
        }
        diFaceGuideParam.extra = extra.toString();
        return diFaceGuideParam;
    }

    @Override
    public Map<String, Object> handleInitRequestBody(DiFaceGuideParam initRequestBody) {
        // In encrypted mode the whole init body is serialized, encrypted with a new initAesKey and
        // replaced by just enReq and the encrypted key; getFinalInitResult needs this same key for
        // the reply.
        if (ApolloHolder.isInterfaceEncrypt(BIZ_TYPE.TYPE_FACE.toString())) {
            HashMap<String, Object> map = new HashMap<>();
            JSONObject requestJson = JsonUtils.convertToJSONObject(initRequestBody);
            initAesKey = Encrypter.generateAesKey();
            String enReq = Encrypter.encrypt(requestJson.toString(), initAesKey);
            map.put("enReq", enReq);
            String key = Encrypter.encryptAesKey(initAesKey);
            map.put("key", key);
            return map;
        } else {
            return super.handleInitRequestBody(initRequestBody);
        }
    }

    /**
     * Maps each non-hidden ".bin" file in the app's private model directory to its MD5 hash, as a
     * JSON string. An unreadable directory gives "", and an empty one gives "{}"; a JSON error on
     * one file skips only that file.
     */
    private String getModelInfo() {
        Context _context = OneSdkManager.getApplicationContext();
        File file = _context.getDir(
                "dfalpha_models",
                Context.MODE_PRIVATE);

        FilenameFilter filenameFilter = new FilenameFilter() {
            @Override
            public boolean accept(File dir, String filename) {
                return !filename.startsWith(".") && filename.endsWith(".bin");
            }
        };

        File[] files = file.listFiles(filenameFilter);
        if (files == null) {
            return "";
        }
        JSONObject jsonObject = new JSONObject();
        for (File item : files) {
            try {
                String key = item.getName();
                String value = FileUtils.fileToMD5(item);
                jsonObject.put(key, value);
            } catch (JSONException e) {
                LogUtils.logStackTrace(e);
            }
        }
        return jsonObject.toString();
    }
}
