/*
 * Runs a car-photo verification flow on top of the generic SDK strategy. It turns the server's
 * guide response into a single capture card, builds the guide and detect presenters and views, and
 * assembles the encrypted multipart upload. The stored guide response is read by the presenters,
 * views, detect strategy and degrade check, so convertInitResponseResult must run before any page
 * or detect strategy is created. Flags set by UI callbacks (albumUpload, manualCaptureFallback)
 * decide upload status codes, tracking and retry capture type. checkShouldDegrade combines a
 * server flag with cached timeout records and sets degradeCode. After the last card uploads, a
 * follow-up getOcr request runs before success is passed on.
 */
package com.didichuxing.security.carface;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.didi.safety.onesdk.OneSdkError;
import com.didi.safety.onesdk.OneSdkParam;
import com.didi.safety.onesdk.business.ApolloHolder;
import com.didi.safety.onesdk.business.BuryPoint;
import com.didi.safety.onesdk.business.BuryPointMethodParams;
import com.didi.safety.onesdk.business.BusinessStrategy;
import com.didi.safety.onesdk.business.DetectController;
import com.didi.safety.onesdk.business.base.PageParams;
import com.didi.safety.onesdk.business.detect.BaseDetectPresenter;
import com.didi.safety.onesdk.business.detect.BaseDetectView;
import com.didi.safety.onesdk.business.detect.DetectPresenterImpl;
import com.didi.safety.onesdk.business.detect.DetectStrategy;
import com.didi.safety.onesdk.business.detect.IDetectView;
import com.didi.safety.onesdk.business.guide.BaseGuidePresenter;
import com.didi.safety.onesdk.business.guide.BaseGuideView;
import com.didi.safety.onesdk.business.guide.GuidePresenterImpl;
import com.didi.safety.onesdk.business.guide.IGuideView;
import com.didi.safety.onesdk.business.model.GuideResponseResult;
import com.didi.safety.onesdk.business.model.OneSdkService;
import com.didi.safety.onesdk.callback.DarkMarkCallback;
import com.didi.safety.onesdk.config.PhotoFrameConfig;
import com.didi.safety.onesdk.config.VideoConfig;
import com.didi.safety.onesdk.http.SystemParam;
import com.didi.safety.onesdk.manager.OneSdkManager;
import com.didi.safety.onesdk.mark.MarkPicHelper;
import com.didi.safety.onesdk.ui.OneSdkFaceNotifyDialog;
import com.didi.safety.onesdk.util.FileUtils;
import com.didi.security.wireless.adapter.SecurityWrapper;
import com.didichuxing.alphaonesdk.databean.carface.carfaceinner.CompleteResult;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.dfbasesdk.encrypt.Encrypter;
import com.didichuxing.dfbasesdk.http.AccessSecurityHttpHelper;
import com.didichuxing.dfbasesdk.http.MultiSerializerForAccessSecurity;
import com.didichuxing.dfbasesdk.thread.DiSafetyThreadManager;
import com.didichuxing.dfbasesdk.utils.DiSafetyLoading;
import com.didichuxing.dfbasesdk.utils.GsonUtils;
import com.didichuxing.dfbasesdk.utils.SPHelper;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;
import com.didichuxing.security.carface.config.CarfaceConfig;
import com.didichuxing.security.carface.model.CarfaceGuideParam;
import com.didichuxing.security.carface.model.CarfaceGuideResponseResult;
import com.didichuxing.security.carface.service.CarfaceService;
import com.didichuxing.security.carface.view.CarfaceTransportVerticalDetectView;
import com.didichuxing.security.carface.view.CarfaceTransportVerticalGuideView;
import com.didichuxing.security.carface.view.CarfaceVerticalDetectView;
import com.didichuxing.security.carface.view.CarfaceVerticalGuideView;
import com.didichuxing.security.carface.view.ICarfaceAudioPlayer;
import com.didichuxing.security.safecollector.WsgSecInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import util.MapsUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class CarfaceBusinessStrategy extends BusinessStrategy<CarfaceGuideParam, CarfaceGuideResponseResult> {

    /**
     * Set in convertInitResponseResult; the presenters, views and degrade check dereference it
     * without a null check, so init must finish before any of them run.
     */
    public CarfaceGuideResponseResult guideResult;
    /**
     * Set by onClickManualCapture; once true, tracking reports degradeCode as the capture type,
     * retries switch capture type to false, and isFallbackManualCapture returns it.
     */
    public boolean manualCaptureFallback = false; //手动拍摄降级
    /**
     * Created by createDetectStrategy; getUploadRequestBody, onUpload and showUploadPage read
     * capture data from it without null checks.
     */
    public CarfaceDetectStrategy carDetectStrategy;

    /**
     * Assigned in getDetectPresenter; the guide's album callbacks use it to choose between handing
     * the picture to the detect page and uploading directly.
     */
    public DetectPresenterImpl detectPresenter;

    /**
     * Written from the guide's album callback and read on the upload path, hence volatile;
     * compressQuality is the JPEG quality that came with the same picture.
     */
    public volatile Bitmap albumBitmap;
    public volatile int compressQuality;
    /**
     * KB size of the compressed album JPEG, filled in getUploadRequestBody and reported by
     * onTrackUploadTask; the byte count is divided as an int, so 2,500 bytes gives 2.0.
     */
    public float albumImageSizeKb;

    /**
     * Controls onUploadSuccess: while false, the last card goes through requestOcrResult, which
     * sets it true before re-entering; onUpload resets it only when no album picture is pending.
     */
    public boolean uploadSucceed;  //上传成功
    /**
     * Set true by onClickAlbum and false by onClickStartCollect; it selects status 3, full-image
     * coordinates and the album tracking variants.
     */
    public boolean albumUpload = false; //是否选择相册界面

    /**
     * Shared-preference keys for the degrade cache; checkShouldDegrade reads these and removes
     * them once they expire.
     */
    protected static final String CARFACE_FIRST_TIMEOUT_TIMESTAMP = "firsttimeout_time";    //第一次超时的时间戳
    protected static final String CARFACE_TIMEOUT_COUNT = "timeout_count";  //连续超时次数
    protected static final String DEGRADE_ENABLE_STATE = "degrade_state";    //降级有效状态
    protected static final String DEGRADE_FIRST_TIME = "degradefirst_time"; //降级第一次的时间戳
    /**
     * Reason for the last degrade decision as set by checkShouldDegrade: 1 server forced, 2 cached
     * timeouts, 3 unverified status, 0 server forbids; tracking calls report it.
     */
    public int degradeCode = 0;

    public CarfaceBusinessStrategy(OneSdkParam param) {
        super(param);
    }

    @Override
    public String getInitUrl() {
        // Relative gateway path for the guide request, resolved by OneSdkManager.getUrl.
        return OneSdkManager.getUrl("sec/risk-gateway/common/dd_carface_guide_onesdk?apiVersion=1.0.0");
    }

    @Override
    public boolean isInitNeedWsgEnv() {
        return true;
    }

    @Override
    public Class<CarfaceGuideResponseResult> getInitResponseResultType() {
        return CarfaceGuideResponseResult.class;
    }

    /**
     * Keeps the raw response in guideResult and maps it to one generic card. The server's string
     * switches use "0" for on, so any other value, including null, turns that feature off.
     */
    @Override
    public GuideResponseResult convertInitResponseResult(CarfaceGuideResponseResult carfaceGuideResponseResult) {
        guideResult = carfaceGuideResponseResult;
        GuideResponseResult result = new GuideResponseResult();
        List<GuideResponseResult.Card> cards = new LinkedList<>();
        GuideResponseResult.Card card = new GuideResponseResult.Card();
        card.algoModelSwitch = true;
        card.detectBadFrameRatio = carfaceGuideResponseResult.modelParam.carBadFrameRatio;
        // The whole-car check angle gets a front-or-rear prompt; any other angle is appended to
        // the prompt prefix as given.
        if (TextUtils.equals("是否为车", carfaceGuideResponseResult.angle)) {
            card.cardImgDesc = "请拍摄车头/车尾";
        } else {
            card.cardImgDesc = "请拍摄" + carfaceGuideResponseResult.angle;
        }
        card.hintWriting = carfaceGuideResponseResult.hintWriting;
        card.hintWritingTitle = carfaceGuideResponseResult.hintWritingTitle;
        card.videoLength = carfaceGuideResponseResult.videoLength;
        card.offsetX = carfaceGuideResponseResult.offsetX;
        card.offsetY = carfaceGuideResponseResult.offsetY;
        card.previewUrl = carfaceGuideResponseResult.previewUrl;
        // A value of "0" turns the confirm page on; the guide presenter separately treats "1" in
        // album mode as having no confirm page.
        if ("0".equals(carfaceGuideResponseResult.hasConfirmationPage)) {
            card.confirmUploadPageSwitch = true;
        } else {
            card.confirmUploadPageSwitch = false;
        }
        // The guide page frame reuses previewUrl, not a separate field.
        card.guidePageFrameUrl = carfaceGuideResponseResult.previewUrl;
        if ("0".equals(carfaceGuideResponseResult.guidePageSwitch)) {
            card.guidePageSwitch = true;
        } else {
            card.guidePageSwitch = false;
        }
        // 播报开关
        if ("0".equals(carfaceGuideResponseResult.voicebroadcastSwitch)) {
            card.voicebroadcastSwitch = true;
        } else {
            card.voicebroadcastSwitch = false;
        }
        card.outlineUrl = carfaceGuideResponseResult.outlineUrl;
        // Converts the server's seconds to milliseconds: 8 becomes 8000.
        card.timeOutSec = carfaceGuideResponseResult.modelParam.carAlgTimeout * 1000;
        card.videoCompressRatio = 1.0f;
        // Layout 2 and a compress ratio of 1.0 are fixed here, whatever the server sends.
        card.typesetting = 2;
        if ("0".equals(carfaceGuideResponseResult.flashlightSwitch)) {
            card.flashlightSwitch = true;
        } else {
            card.flashlightSwitch = false;
        }
        card.collectPageFrameUrl = carfaceGuideResponseResult.collectPageFrameUrl;
        card.sceneType = carfaceGuideResponseResult.sceneType;

        // viewColor and modelParam on the response are dereferenced directly, so the response must
        // carry both.
        GuideResponseResult.ViewColor color = new GuideResponseResult.ViewColor();
        card.viewColor = color;
        color.themeColor = carfaceGuideResponseResult.viewColor.themeColor;
        color.gradientEndColor = carfaceGuideResponseResult.viewColor.gradientEndColor;
        color.gradientStartColor = carfaceGuideResponseResult.viewColor.gradientStartColor;

        card.albumUploadSwitch = carfaceGuideResponseResult.albumUploadSwitch;
        card.albumUploadImgLength = carfaceGuideResponseResult.albumUploadImgLength;
        card.albumUploadImgSize = carfaceGuideResponseResult.albumUploadImgSize;
        cards.add(card);
        result.cards = cards;
        return result;
    }

    @Override
    public CarfaceGuideParam getInitRequestBody() {
        // The request carries only the caller's ids and token plus a fresh SystemParam.
        CarfaceGuideParam param = new CarfaceGuideParam();
        param.bizCode = oneSdkParam.bizCode;
        param.oneId = oneSdkParam.oneId;
        param.token = oneSdkParam.token;
        param.dataJson = new SystemParam();
        return param;
    }

    /**
     * Each static getParamFor* accessor returns the same oneSdkParam object; they differ only in
     * name.
     */
    public static OneSdkParam getParamForBluetooth(CarfaceBusinessStrategy carfaceBusinessStrategy) {
        return carfaceBusinessStrategy.oneSdkParam;
    }

    public static OneSdkParam getParamForUpload(CarfaceBusinessStrategy carfaceBusinessStrategy) {
        return carfaceBusinessStrategy.oneSdkParam;
    }

    @Override
    public void getUploadRequestBody(
        final int cardIndex, final IUploadRequestBodyCallback callback) {
        // Needs carDetectStrategy from createDetectStrategy. The best image is compressed first,
        // then watermarked asynchronously, and every field is added inside the watermark callback
        // before callback.onRequestBody. A compression failure reports STATE_EXCEPTION and stops
        // before any network work.
        final CarfaceDetectStrategy.CaptureData captureData = carDetectStrategy.getCaptureData();
        byte[] bestImgByte = null;
        //大图
        try {
            if (captureData.isAlbumPic) {
                bestImgByte = MarkPicHelper.saveAsJpgWithQuality(captureData.bestImg, getFinalCompressQuality());
                // Album pictures use the quality chosen in the picker; the resulting size feeds
                // the album upload tracking.
                albumImageSizeKb = bestImgByte != null ? bestImgByte.length / 1024 : 0.0f;
            } else {
                bestImgByte = captureData.bestImg == null ? null : MarkPicHelper.saveAsJpg(captureData.bestImg);
            }
        } catch (Throwable e) {
            callback.onError(OneSdkError.STATE_EXCEPTION);
            return;
        }
        final byte[] bestImgByteFinal = bestImgByte;

        final HashMap<String, Object> paramMap = new HashMap<>();
        // The watermark payload is a JSON object with one key, "ki", holding oneId; if building it
        // throws, "{}" is used.
        int waterMark = getInitResult().waterMarking;
        String watermarkInfo = "{}";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ki", oneSdkParam.oneId);
            watermarkInfo = jsonObject.toString();
        } catch (JSONException ignore) {
        }
        OneSdkManager.addWaterMark(bestImgByteFinal, waterMark, watermarkInfo, new DarkMarkCallback() {
            @Override
            public void onWaterMarkResult(DarkMarkCallback.WaterMarkResult waterMarkResult) {
                // One AES key per request encrypts each image and video below; the key itself is
                // sent encrypted in the sc field, so the server needs sc to read any file.
                byte[] bytesKey = Encrypter.generateAesKey();
                CarfaceUploadParams carfaceUploadParams = new CarfaceUploadParams();
                carfaceUploadParams.mark = waterMarkResult.mark;
                carfaceUploadParams.ddfp = WsgSecInfo.customId();
                // Both coordinates stay "0,0,0,0" when there is no detection result or the capture
                // was a degrade capture.
                carfaceUploadParams.plateCoordinate = "0,0,0,0";
                carfaceUploadParams.coordinate = "0,0,0,0";
                if (captureData.bestFrameDetectResultBean != null) {
                    if (!captureData.isDegradeCapture) {
                        PhotoFrameConfig photoFrameConfig = getController().getPhotoFrameConfig();
                        // Frame margins are joined as top, bottom, left, right; plateCoordinate
                        // joins xMs, yMs, xMx, yMx in that order.
                        carfaceUploadParams.coordinate =
                                photoFrameConfig.topMargin + "," + photoFrameConfig.bottomMargin + ","
                                        + photoFrameConfig.leftMargin + "," + photoFrameConfig.rightMargin;
                        carfaceUploadParams.plateCoordinate =
                                captureData.xMs + "," + captureData.yMs + "," + captureData.xMx + "," + captureData.yMx;
                    }
                    // Provisional status; the branch after the video block overwrites it unless
                    // encoding the timeout image throws.
                    carfaceUploadParams.aliveStatus = 0;
                    carfaceUploadParams.aliveMsg = "成功";
                    CarfaceDetectStrategy.ScreenFrame[] screenFrames = captureData.screenFrames;
                    // Fewer than two screen frames with JPEG data only logs an error with the
                    // strategy's message; the upload still continues.
                    if (screenFrames == null || screenFrames.length < 2
                            || screenFrames[0] == null || screenFrames[0].getJpg() == null
                            || screenFrames[1] == null || screenFrames[1].getJpg() == null) {
                        String screenFrameMsg = carDetectStrategy != null ? carDetectStrategy.getScreenFrameMsg() : "";
                        getController().newBuryPoint().logScreenImageError(screenFrameMsg);
                    }
                    //有可疑图才处理
                    if (captureData.screenFrames != null) {
                        // Each non-null frame becomes suspectImg1, suspectImg2 and so on by
                        // 1-based position; a null slot leaves a gap, and a failed encryption
                        // stores a null value under the key.
                        for (int i = 0; i < captureData.screenFrames.length; i++) {
                            byte[] suspectImgEncrypt = null;
                            if (captureData.screenFrames[i] != null) {
                                suspectImgEncrypt =
                                        Encrypter.encrypt(captureData.screenFrames[i].getJpg(), bytesKey);
                                paramMap.put(
                                        "suspectImg" + (i + 1),
                                        suspectImgEncrypt != null
                                                ? new MultiSerializerForAccessSecurity.MemJpg(
                                                        suspectImgEncrypt,
                                                        "suspectImg" + (i + 1) + ".jpg")
                                                : null);
                            }
                        }
                    }
                    // Completeness scores are copied only when the detect result carries them.
                    CompleteResult completeResult = captureData.bestFrameDetectResultBean.complete_result;
                    if (completeResult != null) {
                        carfaceUploadParams.car_complete_score = completeResult.car_complete_score;
                        carfaceUploadParams.car_not_complete_score = completeResult.car_not_complete_score;
                    }
                }
                carfaceUploadParams.sc = Encrypter.encryptAesKey(bytesKey);
                // Videos map crosswise: list index 0 uploads as video2 with md52, and index 1 as
                // video1 with md51. The MD5 is taken from the plain file, and is set only when
                // encryption returned a file.
                if (captureData.videoList != null && !captureData.videoList.isEmpty()) {
                    if (captureData.videoList.size() > 0) {
                        File videoEnc2 = Encrypter.encrypt(captureData.videoList.get(0), bytesKey);
                        if (videoEnc2 != null) {
                            carfaceUploadParams.md52 =
                                    com.didichuxing.dfbasesdk.utils.FileUtils.fileToMD5(captureData.videoList.get(0));
                            paramMap.put("video2", videoEnc2);
                        }
                    }
                    if (captureData.videoList.size() > 1) {
                        File videoEnc1 = Encrypter.encrypt(captureData.videoList.get(1), bytesKey);
                        if (videoEnc1 != null) {
                            //视频MD5
                            carfaceUploadParams.md51 =
                                    com.didichuxing.dfbasesdk.utils.FileUtils.fileToMD5(captureData.videoList.get(1));
                            paramMap.put("video1", videoEnc1);
                        }
                    }
                }
                // Status precedence: a timeout image gives 1, else a degrade capture gives 2, else
                // album upload gives 3, else normal capture gives 0. If encoding the timeout image
                // throws, the earlier status is kept and no timeoutImg1 is sent.
                if (captureData.timeOutImg != null) {
                    try {
                        byte[] timeoutImg1Enc =
                                Encrypter.encrypt(MarkPicHelper.saveAsJpg(captureData.timeOutImg), bytesKey);
                        paramMap.put(
                                "timeoutImg1", new MultiSerializerForAccessSecurity.MemJpg(timeoutImg1Enc, "bestImg1.jpg"));
                        carfaceUploadParams.aliveStatus = 1;
                        carfaceUploadParams.aliveMsg = "超时";
                    } catch (Exception ignore) {
                    }
                } else if (captureData.isDegradeCapture) {
                    //兜底拍摄
                    carfaceUploadParams.aliveStatus = 2;
                    carfaceUploadParams.aliveMsg = "兜底拍摄";
                } else if (albumUpload) {
                    //相册上传
                    carfaceUploadParams.plateCoordinate = "0,0,100000,100000";
                    carfaceUploadParams.coordinate = "0,0,100000,100000";
                    carfaceUploadParams.aliveStatus = 3;
                    carfaceUploadParams.aliveMsg = "相册上传";
                } else {
                    //正常拍摄
                    carfaceUploadParams.aliveStatus = 0;
                    carfaceUploadParams.aliveMsg = "正常拍摄";
                }
                paramMap.put("oneId", getParamForUpload(CarfaceBusinessStrategy.this).oneId);
                paramMap.put("bizCode", getParamForBizCode(CarfaceBusinessStrategy.this).bizCode);
                paramMap.put("token", getParamForToken(CarfaceBusinessStrategy.this).token);
                // A camera capture with no best image sends no bestImg1 part.
                if (bestImgByteFinal != null) {
                    byte[] bestImgEnc = Encrypter.encrypt(bestImgByteFinal, bytesKey);
                    paramMap.put(
                            "bestImg1",
                            bestImgEnc != null
                                    ? new MultiSerializerForAccessSecurity.MemJpg(bestImgEnc, "bestImg1.jpg")
                                    : null);
                }
                // The watermarked copy is attached only when not degraded; this call also
                // refreshes degradeCode and may clear expired cache entries.
                if (!checkShouldDegrade(guideResult)) {
                    if (waterMarkResult.markJpg != null) {
                        byte[] watermarkImg1 = Encrypter.encrypt(waterMarkResult.markJpg, bytesKey);
                        paramMap.put(
                                "watermarkImg1",
                                watermarkImg1 != null
                                        ? new MultiSerializerForAccessSecurity.MemJpg(watermarkImg1, "watermarkImg1.jpg")
                                        : null);
                    }
                }
                // dataJson is serialised last so it carries every field set above.
                paramMap.put("dataJson", GsonUtils.toJson(carfaceUploadParams, true));
                callback.onRequestBody(paramMap);
            }

            @Override
            public void onError(OneSdkError errorCode) {
                callback.onError(errorCode);
            }
        });
    }


    public Bitmap getTargetBitmap() {
        // Returns albumBitmap as is, null when no album picture was chosen.
        if (albumBitmap == null) {
            return null;
        }
        return albumBitmap;
    }

    /**
     * Encodes the bitmap as JPEG at the given quality only to measure it, returning megabytes:
     * 2,097,152 bytes gives 2.0. A null or recycled bitmap counts as 0, which passes any positive
     * limit in onUpload.
     */
    public float getBitmapSize(Bitmap bitmap, int quality) {
        if (bitmap == null || bitmap.isRecycled()) {
            return 0;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // quality是压缩比100表示不压缩，其中压缩数据丢弃在baos中
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        return baos.toByteArray().length / (1024f * 1024f);
    }

    public int getFinalCompressQuality() {
        return compressQuality;
    }

    @Override
    public void onTrackUploadTask(BuryPoint buryPoint, BuryPointMethodParams params) {
        // Manual fallback takes precedence over album mode and reports degradeCode as the type;
        // otherwise album uploads report type 3 with albumImageSizeKb and camera uploads type 0,
        // matching the aliveStatus values.
        if (!manualCaptureFallback) {
            if (albumUpload) {
                buryPoint.trackAlbumUploadTaskForCarface(params.code, params.message, params.voice,
                        params.startTime,
                        params.endTime, 3, albumImageSizeKb, AccessSecurityHttpHelper.getDidiHeaderRid(getUploadUrl()));
            } else {
                buryPoint.trackUploadTaskForCarface(params.code, params.message, params.voice, params.startTime,
                        params.endTime,
                        0, AccessSecurityHttpHelper.getDidiHeaderRid(getUploadUrl()));
            }
        } else {
            buryPoint.trackUploadTaskForCarface(params.code, params.message, params.voice, params.startTime,
                    params.endTime,
                    degradeCode, AccessSecurityHttpHelper.getDidiHeaderRid(getUploadUrl()));
        }
    }

    /**
     * Sends a picture as aliveStatus 4 with errorType set to needUploadType, encrypted with a new
     * key like the main upload. If JPEG encoding throws, the metadata is still sent without an
     * image. UploadErrorCallback drops the reply, so callers get no success or failure signal.
     */
    public void uploadErrorPic(int needUploadType, Bitmap bitmap) {
        CarfaceUploadParams params = new CarfaceUploadParams();
        params.aliveMsg = "错误图片";
        params.aliveStatus = 4;
        params.errorType = needUploadType;
        params.ddfp = WsgSecInfo.customId();
        byte[] bytesKey = Encrypter.generateAesKey();
        params.sc = Encrypter.encryptAesKey(bytesKey);
        HashMap<String, Object> paramMap = new HashMap<>();
        try {
            byte[] timeoutImg1Enc =
                    Encrypter.encrypt(MarkPicHelper.saveAsJpg(bitmap), bytesKey);
            paramMap.put(
                    "timeoutImg1", new MultiSerializerForAccessSecurity.MemJpg(timeoutImg1Enc, "bestImg1.jpg"));
        } catch (Exception ignore) {
        }
        paramMap.put("oneId", oneSdkParam.oneId);
        paramMap.put("bizCode", oneSdkParam.bizCode);
        paramMap.put("token", oneSdkParam.token);
        paramMap.put("dataJson", GsonUtils.toJson(params, true));

        OneSdkService service = new RpcServiceFactory(OneSdkManager.getApplicationContext())
                .newRpcService(OneSdkService.class, getUploadUrl());
        boolean needWsgEnv = isUploadNeedWsgEnv();
        HashMap<String, Object> extraHeader = new HashMap<>();

        upload(service, paramMap, extraHeader, needWsgEnv, new UploadErrorCallback());
    }

    @Override
    public String getUploadUrl() {
        return OneSdkManager.getUrl("sec/risk-gateway/common/dd_carface_verify_onesdk?apiVersion=1.0.0");
    }

    @Override
    public boolean getDegradeState() {
        return checkShouldDegrade(guideResult);
    }

    // 根据服务端降级策略及本地缓存的超时记录判断是否降级，并记录降级原因
    public boolean checkShouldDegrade(CarfaceGuideResponseResult result) {
        // Only 400 consults local state; 411 forces degrade with code 1, 412 forbids it with code
        // 0, and any other value returns false and leaves degradeCode as it was.
        if (411 == result.strategyDegrade) {
            degradeCode = 1;
            return true;
        } else if (412 == result.strategyDegrade) {
            degradeCode = 0;
            return false;
        } else if (400 == result.strategyDegrade) {
            SPHelper sharedPreferenceHelper = OneSdkManager.getSpHelper();
            // The cache is read only when the enable-state key exists; without that key the
            // decision falls through to notVerifyStatusDegrade.
            if (sharedPreferenceHelper.contains(DEGRADE_ENABLE_STATE)) {
                //判断缓存中的时间戳与当前的时间戳是否超过一周(这里以168小时为界)
                long firstTime = (long) sharedPreferenceHelper.get(DEGRADE_FIRST_TIME, 0L);
                long currentTime = System.currentTimeMillis();
                // 168 h is 604,800,000 ms, which fits in an int. An absent DEGRADE_FIRST_TIME
                // reads as 0, so the entry counts as expired and all four keys are cleared; after
                // that, only notVerifyStatusDegrade can still degrade.
                if ((currentTime - firstTime) >= 168 * 60 * 60 * 1000) {
                    //缓存中的值不可以使用
                    sharedPreferenceHelper.remove(DEGRADE_FIRST_TIME);
                    sharedPreferenceHelper.remove(DEGRADE_ENABLE_STATE);
                    sharedPreferenceHelper.remove(CARFACE_FIRST_TIMEOUT_TIMESTAMP);
                    sharedPreferenceHelper.remove(CARFACE_TIMEOUT_COUNT);
                    sharedPreferenceHelper.apply();
                } else {
                    //判断降级开关状态是否有效(超时降级的情况)
                    boolean degradeState = (boolean) sharedPreferenceHelper.get(DEGRADE_ENABLE_STATE, false);
                    //开关本身有效
                    if (degradeState) {
                        degradeCode = 2;
                        return true;
                    } else {
                        long firstTime2 = (long) sharedPreferenceHelper.get(CARFACE_FIRST_TIMEOUT_TIMESTAMP, 0L);
                        long currentTime2 = System.currentTimeMillis();
                        //如果第一次超时的时间戳距离当前的时间戳不超过24小时
                        if ((currentTime2 - firstTime2) <= 24 * 60 * 60 * 1000) {
                            int timeOutCount = (int) sharedPreferenceHelper.get(CARFACE_TIMEOUT_COUNT, 0);
                            if (timeOutCount >= 3) {
                                degradeCode = 2;
                                return true;
                            }
                        }
                    }
                }
            }
            //降级开关(未通过认证)
            if (result.notVerifyStatusDegrade) {
                degradeCode = 3;
                return true;
            }
        }
        return false;
    }

    @Override
    public BaseGuidePresenter getGuidePresenter(FragmentActivity activity, PageParams params) {
        // Guide presenter for car capture; its callbacks set albumUpload and route album pictures
        // either into an existing detect presenter or straight into upload.
        return new GuidePresenterImpl(activity, params) {
            { getDetectStrategy().setController(this); } // the guide is the strategy's controller until a detect page sets its own

            @Override
            public String getResumeAudio() {
                // Any doubleFlashSwitch other than "0" plays the close-double-flash prompt; the
                // field must be non-null here.
                if (!guideResult.doubleFlashSwitch.equals("0")) {
                    return "car_guide_closedoubleflash.mp3";
                }
                return "carface_car_guide_random.mp3";
            }

            @Override
            public void onSelectAlbum() {
                getController().newBuryPoint().trackClickAlbumEntry();
                HashMap<String, String> albumGuideUrlMap = new HashMap<>();
                CarfaceGuideResponseResult.UploadExample uploadExample = guideResult.uploadExample;
                if (uploadExample != null) {
                    albumGuideUrlMap.put("correctUrl", uploadExample.correctUrl);
                    albumGuideUrlMap.put("incompleteUrl", uploadExample.incompleteUrl);
                    albumGuideUrlMap.put("coverUrl", uploadExample.coverUrl);
                    albumGuideUrlMap.put("indistinctUrl", uploadExample.indistinctUrl);
                }
                guideView.showAlbumGuideDialog(guideResult.angle, albumGuideUrlMap);
            }

            @Override
            public void albumFinishGuide() {
                // In album mode with hasConfirmationPage "1", both the album finish and notify
                // steps are suppressed; the other cases use the base behaviour.
                if (albumUpload && TextUtils.equals(guideResult.hasConfirmationPage, "1")) {
                    return;
                }
                super.albumFinishGuide();
            }

            @Override
            public void albumNotifyDetect() {
                if (albumUpload && TextUtils.equals(guideResult.hasConfirmationPage, "1")) {
                    return;
                }
                super.albumNotifyDetect();
            }

            @Override
            public void onAlbumPic(Uri imagePickerUri, Bitmap bitmap, int imageQuality) {
                // The base handling runs first; the stored bitmap and quality are then read by
                // getUploadRequestBody and onUpload.
                super.onAlbumPic(imagePickerUri, bitmap, imageQuality);
                albumBitmap = bitmap;
                compressQuality = imageQuality;
                // If a detect page exists, it takes the image lazily; otherwise the picture feeds
                // the detect strategy and uploads at once for the current card, skipping the
                // detect page.
                if (detectPresenter != null) {
                    detectPresenter.lazySetAlbumImage(albumBitmap);
                } else {
                    getCarDetectStrategy().onAlbumPicture(albumBitmap);
                    onUpload(getController().cardIndex());
                }
            }

            @Override
            public void onCompressAlbumPicFail() {
                super.onCompressAlbumPicFail();
                // On a compression failure, the detect page is quit if it exists; otherwise the
                // guide is finished.
                if (detectPresenter != null) {
                    detectPresenter.quitPage();
                } else {
                    albumFinishGuide();
                }
            }

            @Override
            public void onClickStartCollect() {
                // The mode flag is set before super so anything the base call triggers already
                // sees it.
                albumUpload = false;
                super.onClickStartCollect();
            }

            @Override
            public void onClickAlbum(Activity activity) {
                // The album example dialog is hidden before the picker opens.
                albumUpload = true;
                guideView.hideAlbumGuideDialog();
                super.onClickAlbum(activity);
            }

            @Override
            public void onViewCreated(IGuideView guideView) {
                super.onViewCreated(guideView);
                // White users get the generic front-or-rear title; album entry tracking fires only
                // when the album switch is on.
                if (guideResult.whiteUser) {
                    this.guideView.setPageTitle("请拍摄车头/车尾");
                } else {
                    this.guideView.setPageTitle("请拍摄" + guideResult.angle);
                }
                this.guideView.setPlateNo(guideResult.plateNo, guideResult.sceneType);
                this.guideView.switchToAlbumUpload(guideResult.albumUploadSwitch);
                if (guideResult.albumUploadSwitch) {
                    getController().newBuryPoint().trackShowAlbumEntry();
                }
            }
        };
    }

    @Override
    public BaseGuideView getGuideView(int typesetting) {
        // gatherType "1" selects the transport layout; any other value, including null, selects
        // the standard vertical one.
        if ("1".equals(guideResult.gatherType)) {
            CarfaceTransportVerticalGuideView carfaceTransportVerticalGuideView =
                    new CarfaceTransportVerticalGuideView();
            return carfaceTransportVerticalGuideView;
        } else {
            CarfaceVerticalGuideView carfaceVerticalGuideView = new CarfaceVerticalGuideView();

            return carfaceVerticalGuideView;
        }
    }

    @Override
    public DetectStrategy createDetectStrategy() {
        // Uses a remote toggle, off by default, to enable the new detector. Thresholds come from
        // the guide's model parameters, with fixed car-size ratio bounds of 0.5 to 0.85. The
        // result is kept in carDetectStrategy for the upload path.
        boolean enableNewDetect = Apollo.getToggle("OneSDK_CarFaceEnableNewDetect", false).allow();
        CarfaceConfig.Builder builder = new CarfaceConfig.Builder();
        builder.setBlurScore(guideResult.modelParam.blurThreshold)
                .setMinCarRatio(0.5f)
                .setMaxCarRatio(0.85f)
                .setPosition(guideResult.angle)
                .setWhiteUser(guideResult.whiteUser)
                .setDark(guideResult.modelParam.lightness)
                .setCarThreshold(guideResult.modelParam.carThreshold)
                .setCarPlateThreshold(guideResult.modelParam.plateThreshold)
                .setEnableNewDetect(enableNewDetect);
        return carDetectStrategy = new CarfaceDetectStrategy(this, builder.builder(), guideResult);
    }

    @Override
    public BaseDetectPresenter getDetectPresenter(FragmentActivity activity, PageParams params,
            DetectStrategy detectStrategy) {

        // Kept in detectPresenter so album callbacks from the guide can reach this page.
        detectPresenter = new DetectPresenterImpl(activity, params, detectStrategy,
                CarfaceBusinessStrategy.this) {

            @Override
            public boolean getAlbumCollectState() {
                return albumUpload;
            }

            @Override
            public void showDetectPage() {
                super.showDetectPage();

                // Each recognised view shows fallback text and the angle when degraded, and hides
                // the player until showUploadPage decides on a preview; other view types get only
                // the base behaviour.
                if (detectView instanceof CarfaceTransportVerticalDetectView) {
                    CarfaceTransportVerticalDetectView carfaceTransportVerticalDetectView =
                            (CarfaceTransportVerticalDetectView) detectView;
                    if (checkShouldDegrade(guideResult)) {
                        carfaceTransportVerticalDetectView.showFallbackText();
                        carfaceTransportVerticalDetectView.setAngle(guideResult.angle);
                        getController().newBuryPoint().trackDegreeShow(degradeCode);
                    }
                    carfaceTransportVerticalDetectView.setVideoPlayerVisible(false);
                } else if (detectView instanceof CarfaceVerticalDetectView) {
                    CarfaceVerticalDetectView carfaceVerticalDetectView = (CarfaceVerticalDetectView) detectView;
                    if (checkShouldDegrade(guideResult)) {
                        carfaceVerticalDetectView.showFallbackText();
                        carfaceVerticalDetectView.setAngle(guideResult.angle);
                        getController().newBuryPoint().trackDegreeShow(degradeCode);
                    }
                    carfaceVerticalDetectView.setVideoPlayerVisible(false);
                }
            }

            @Override
            public int getCameraConfigViewPosition() {
                // White users with an angle, and the whole-car angle, map to 2; 车头 maps to 0 and
                // 车尾 to 1; a null or other angle falls back to the base value.
                if (null != guideResult.angle && guideResult.whiteUser) {
                    return 2;
                } else if (null != guideResult.angle && guideResult.angle.equals("车头")) {
                    return 0;
                } else if (null != guideResult.angle && guideResult.angle.equals("车尾")) {
                    return 1;
                } else if (null != guideResult.angle && guideResult.angle.equals("是否为车")) {
                    return 2;
                }
                return super.getCameraConfigViewPosition();
            }

            @Override
            public VideoConfig[] getVideoLength() {
                // The main clip is the card's seconds in ms minus 1: 5 s gives 4999. With the
                // fingerprint switch on, a second 1000 ms clip carries start and end temperature
                // and time from the two fingerprint items, which must be present.
                VideoConfig videoConfig0 = new VideoConfig();
                if (guideResult.fingerprintCameraSwitch) {
                    // 车脸引导视频指纹方案
                    VideoConfig[] videoConfigs = new VideoConfig[2];
                    VideoConfig videoConfig1 = new VideoConfig();
                    videoConfig1.enableCameraFingurePrint = true;
                    videoConfig1.videoLength = 1000;
                    CarfaceGuideResponseResult.DidiSecFingerprintCamera didiSecFingerprintCamera =
                            guideResult.didiSecFingerprintCamera;
                    videoConfig1.temperatureStart = didiSecFingerprintCamera.item1.temperature;
                    videoConfig1.temperatureEnd = didiSecFingerprintCamera.item2.temperature;
                    videoConfig1.timeStart = didiSecFingerprintCamera.item1.time;
                    videoConfig1.timeEnd = didiSecFingerprintCamera.item2.time;
                    videoConfig0.videoLength =
                            params.card.videoLength * 1000 - 1;

                    videoConfigs[0] = videoConfig0;
                    videoConfigs[1] = videoConfig1;
                    return videoConfigs;
                } else {
                    videoConfig0.videoLength =
                            params.card.videoLength * 1000 - 1;
                    videoConfig0.enableCameraFingurePrint = false;
                    return new VideoConfig[]{videoConfig0};
                }
            }

            @Override
            public void onViewCreated(IDetectView detectView) {
                super.onViewCreated(detectView);
                // Album mode keeps the base view without title, degrade hints or plate.
                if (albumUpload) {
                    return;
                }
                if (!guideResult.whiteUser) {
                    this.detectView.setPageTitle("请拍摄" + guideResult.angle);
                } else {
                    this.detectView.setPageTitle("请拍摄车头/车尾");
                }
                if (checkShouldDegrade(guideResult)) {
                    detectView.showFallbackText();
                    // A degraded whole-car check shows 车头 as the angle hint; other angles are
                    // shown unchanged.
                    if ("是否为车".equals(guideResult.angle)) {
                        detectView.setAngle("车头");
                    } else {
                        detectView.setAngle(guideResult.angle);
                    }
                    getController().newBuryPoint().trackDegreeShow(degradeCode);
                }
                this.detectView.setPlateNo(guideResult.plateNo, guideResult.sceneType);
            }

            @Override
            public void onClickDegrade() {
                getController().newBuryPoint().trackDegreeClick(degradeCode);
            }

            @Override
            public void onClickManualCapture() {
                super.onClickManualCapture();
                // The flag is set after the base handler, so that call still sees the previous
                // value.
                manualCaptureFallback = true;
                getController().newBuryPoint().trackManualCaptureClick(degradeCode);
            }

            @Override
            public void onCloseModelCheck() {
                super.onCloseModelCheck();
                // After the model check closes, the user is told by text and voice to tap the
                // centre to focus.
                getController().showTip("请点击屏幕中央对焦", 0);
                getController().playVoice("carface_click_to_focus.mp3");
            }

            @Override
            public void showUploadPage() {
                // The recorded video is decrypted with oneId before preview; without a decrypted
                // copy the player stays hidden. In album mode, the vertical view gets no frame
                // rectangle.
                File videoFile = getCarDetectStrategy().getVideoPath() == null ? null
                        : FileUtils.decryptFile(new File(getCarDetectStrategy().getVideoPath()), params.oneId);
                // When a decrypted copy exists, each layout gets the frame rectangle and the file
                // path, and shows the player.
                if (videoFile != null) {
                    if (detectView instanceof CarfaceTransportVerticalDetectView) {
                        CarfaceTransportVerticalDetectView carfaceTransportVerticalDetectView =
                                (CarfaceTransportVerticalDetectView) detectView;
                        carfaceTransportVerticalDetectView.setDynamicRectConfig(getPhotoFrameConfig());
                        carfaceTransportVerticalDetectView.setVideoPath(videoFile.getAbsolutePath());
                        carfaceTransportVerticalDetectView.setVideoPlayerVisible(true);
                    } else if (detectView instanceof CarfaceVerticalDetectView) {
                        CarfaceVerticalDetectView carfaceVerticalDetectView = (CarfaceVerticalDetectView) detectView;
                        carfaceVerticalDetectView.setIsAlbumUpload(albumUpload);
                        carfaceVerticalDetectView.setDynamicRectConfig(getPhotoFrameConfig());
                        carfaceVerticalDetectView.setVideoPath(videoFile.getAbsolutePath());
                        carfaceVerticalDetectView.setVideoPlayerVisible(true);
                    }
                } else {
                    if (detectView instanceof CarfaceTransportVerticalDetectView) {
                        CarfaceTransportVerticalDetectView carfaceTransportVerticalDetectView =
                                (CarfaceTransportVerticalDetectView) detectView;
                        carfaceTransportVerticalDetectView.setDynamicRectConfig(getPhotoFrameConfig());
                        carfaceTransportVerticalDetectView.setVideoPlayerVisible(false);
                    } else if (detectView instanceof CarfaceVerticalDetectView) {
                        CarfaceVerticalDetectView carfaceVerticalDetectView = (CarfaceVerticalDetectView) detectView;
                        carfaceVerticalDetectView.setIsAlbumUpload(albumUpload);
                        if (!albumUpload) {
                            carfaceVerticalDetectView.setDynamicRectConfig(getPhotoFrameConfig());
                        }
                        carfaceVerticalDetectView.setVideoPlayerVisible(false);
                    }
                }
                // Views are configured before the base call shows the page.
                super.showUploadPage();
            }

            @Override
            public void trackUploadPageShow() {
                // 3 for album and 0 for camera, matching the aliveStatus codes in the upload.
                getController().newBuryPoint().trackUploadPageShow(albumUpload ? 3 : 0);
            }

            @Override
            public void trackUploadPageRecaptureButtonClick() {
                getController().newBuryPoint().trackUploadPageRecaptureButtonClick(albumUpload ? 3 : 0);
            }

            @Override
            public void trackUploadPageUploadButtonClick() {
                getController().newBuryPoint().trackUploadPageUploadButtonClick(albumUpload ? 3 : 0);
            }
        };
        return detectPresenter;
    }

    @Override
    public BaseDetectView getDetectView(int typesetting) {
        // The layout follows gatherType as in getGuideView. Both views get the guide's FAQ URL and
        // an audio player that forwards to the current controller, skipping playback when no
        // controller is attached.
        if ("1".equals(guideResult.gatherType)) {
            CarfaceTransportVerticalDetectView carfaceTransportVerticalDetectView =
                    new CarfaceTransportVerticalDetectView();
            carfaceTransportVerticalDetectView.setAudioPlayer(new ICarfaceAudioPlayer() {
                @Override
                public void playAudio(String voiceName) {
                    DetectController controller = CarfaceBusinessStrategy.this.getController();
                    if (controller != null) {
                        controller.playVoice(voiceName);
                    }
                }
            });
            carfaceTransportVerticalDetectView.setFaqUrl(guideResult.faqUrl);
            return carfaceTransportVerticalDetectView;
        } else {
            CarfaceVerticalDetectView carfaceVerticalDetectView = new CarfaceVerticalDetectView();
            carfaceVerticalDetectView.setAudioPlayer(new ICarfaceAudioPlayer() {
                @Override
                public void playAudio(String voiceName) {
                    DetectController controller = CarfaceBusinessStrategy.this.getController();
                    if (controller != null) {
                        controller.playVoice(voiceName);
                    }
                }
            });
            carfaceVerticalDetectView.setFaqUrl(guideResult.faqUrl);
            return carfaceVerticalDetectView;
        }
    }

    @Override
    public int getServerErrorCategory(int code, String result, JSONObject data) {
        // Maps server codes to a category number: 100013 gives 4; 100001–100007, 100014, 100018,
        // 100023 and 100025 give 3; 100009, 400010, the listed 2000xx codes and 400015–400020 give
        // 2; anything else gives 0. Example: 200008 gives 2, 100010 gives 0.
        int category = 0;
        switch (code) {
            case 100001:
            case 100002:
            case 100003:
            case 100004:
            case 100005:
            case 100006:
            case 100007:
                category = 3;
                break;
            case 100009:
            case 400010:
                category = 2;
                break;
            case 100013:
                category = 4;
                break;
            case 100014:
            case 100018:
            case 100023:
            case 100025:
                category = 3;
                break;
            case 200001:
            case 200002:
            case 200007:
            case 200008:
            case 200009:
            case 200011:
            case 200012:
            case 200013:
            case 200014:
            case 400015:
            case 400016:
            case 400017:
            case 400018:
            case 400019:
            case 400020:
                category = 2;
                break;
            default:
                category = 0;
                break;
        }
        return category;
    }

    @Override
    public boolean isFallbackManualCapture() {
        return manualCaptureFallback;
    }

    public CarfaceDetectStrategy getCarDetectStrategy() {
        return carDetectStrategy;
    }

    @Override
    public String getDefaultCameraPermissionInstructions(int permissionType) {
        // The same instruction text is returned for every permission type.
        return OneSdkManager.getString(R.string.dcf_camera_permission_instruction);
    }

    public static OneSdkParam getParamForOneId(CarfaceBusinessStrategy carfaceBusinessStrategy) {
        return carfaceBusinessStrategy.oneSdkParam;
    }

    public static OneSdkParam getParamForBizCode(CarfaceBusinessStrategy carfaceBusinessStrategy) {
        return carfaceBusinessStrategy.oneSdkParam;
    }

    public static OneSdkParam getParamForToken(CarfaceBusinessStrategy carfaceBusinessStrategy) {
        return carfaceBusinessStrategy.oneSdkParam;
    }

    @Override
    public void onUpload(int index) {
        // Album pictures are size-checked before the base upload: 2.0 against a limit of 1.5 shows
        // a dialog whose button calls stayInSdk, and nothing is uploaded. Camera captures reset
        // uploadSucceed so the last card goes through requestOcrResult.
        Bitmap albumPicToUpload = getCarDetectStrategy().getAlbumPic();
        if (albumPicToUpload != null) {
            if (getBitmapSize(albumPicToUpload, getFinalCompressQuality())
                    > getInitResult().cards.get(index).albumUploadImgSize) {
                getController().newDialog()
                        .showDialogForErrorType1(OneSdkError.ALBUM_PIC_TOO_LARGE.code,
                        handleDialogMsg(getInitResult().cards.get(index).albumUploadImgSize),
                        new OneSdkFaceNotifyDialog.CustomClickListener() {
                    @Override
                    public void onClick() {
                        stayInSdk();
                    }
                });
                return;
            }
        } else {
            uploadSucceed = false;
        }
        super.onUpload(index);
    }

    @Override
    public void retryCollect() {
        // Manual fallback retries with capture type false, otherwise true; stayInSdk does the same
        // and then also runs the base retry.
        if (manualCaptureFallback) {
            getController().switchCaptureType(false);
        } else {
            getController().switchCaptureType(true);
        }
        super.retryCollect();
    }

    @Override
    public void stayInSdk() {
        if (manualCaptureFallback) {
            getController().switchCaptureType(false);
        } else {
            getController().switchCaptureType(true);
        }
        super.retryCollect();
    }

    @Override
    public void onUploadSuccess(JSONObject body) {
        // Runs on each call, so the OCR round trip reports again. The base success path is used
        // once OCR is done or while cards remain; with 2 cards, index 1 triggers requestOcrResult,
        // which calls back here with uploadSucceed true.
        reportBluetoothTrigger();
        if (uploadSucceed || getController().cardIndex() < initResult.cards.size() - 1) {
            super.onUploadSuccess(body);
        } else {
            //oneId接口请求
            requestOcrResult();
        }
    }

    public final void reportBluetoothTrigger() {
        // Only when the remote trigger for "2" is on: the event is tracked and a report of
        // bizcode, oneid and scene is posted to a worker thread, where any failure is ignored.
        if (ApolloHolder.isTriggerBluetooth("2")) {
            getController().newBuryPoint().trackTriggerBluetooth(oneSdkParam);
            DiSafetyThreadManager.getWorkHandler().post(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("bizcode", String.valueOf(getParamForBluetooth(CarfaceBusinessStrategy.this).bizCode));
                        jsonObject.put("oneid", getParamForOneId(CarfaceBusinessStrategy.this).oneId);
                        jsonObject.put("scene", "carface");
                        SecurityWrapper.doReport("bluetooth", jsonObject.toString());
                    } catch (Throwable ignored) {
                    }
                }
            });
        }
    }

    public final void requestOcrResult() {
        // Shows a loading dialog and calls getOcr with oneId, bizCode, token, an empty JSON body
        // and apiVersion 1.0.0. Each path hides the dialog and quits if the SDK is no longer
        // available.
        final DiSafetyLoading dialog = getController().newLoading();
        dialog.setMessage(OneSdkManager.getString(com.didi.safety.onesdk.R.string.safety_onesdk_in_uploading));
        dialog.show();
        CarfaceService rpcService =
                new RpcServiceFactory(OneSdkManager.getApplicationContext())
                        .newRpcService(CarfaceService.class, OneSdkManager.getHost());
        final long start = System.currentTimeMillis();
        JSONObject jsonObject = new JSONObject();
        rpcService.getOcr(
                oneSdkParam.oneId,
                oneSdkParam.bizCode,
                oneSdkParam.token,
                jsonObject.toString(),
                MapsUtil.mapOf("apiVersion", "1.0.0"),
                new RpcService.Callback<String>() {
                    @Override
                    public void onSuccess(String body) {

                        dialog.hide();
                        if (!OneSdkManager.isAvailable()) {
                            quitSdk(OneSdkError.STATE_EXCEPTION, null);
                        } else {
                            JSONObject parseJsonContent;
                            try {
                                parseJsonContent = new JSONObject(body);
                                final JSONObject data = parseJsonContent.optJSONObject("data");
                                // A reply without a data object is handled as a parse error.
                                if (null == data) {
                                    getController().newBuryPoint()
                                            .trackUploadPageGetOcrTask(
                                                    OneSdkError.PARSE_JSON_EXCEPTION.code, null, start,
                                                    System.currentTimeMillis());
                                    onUploadFail(
                                            OneSdkError.PARSE_JSON_EXCEPTION.code,
                                            OneSdkManager.getString(R.string.safety_onesdk_net_exception));
                                } else {
                                    int code = data.optInt("code");
                                    getController().newBuryPoint()
                                            .trackUploadPageGetOcrTask(
                                                    code, null, start, System.currentTimeMillis());
                                    String message = data.optString("message");
                                    JSONObject result = data.optJSONObject("result");

                                    // uploadSucceed is set before re-entering onUploadSuccess so
                                    // that call takes the base path instead of requesting again;
                                    // result is null when absent.
                                    if (code == OneSdkError.SUCCESS.code) {
                                        uploadSucceed = true;
                                        onUploadSuccess(result);
                                    } else {
                                        // The server's own code and message are passed to
                                        // onUploadFail.
                                        onUploadFail(code, message);
                                    }
                                }
                            } catch (JSONException e) {
                                getController().newBuryPoint()
                                        .trackUploadPageGetOcrTask(
                                                OneSdkError.PARSE_JSON_EXCEPTION.code, String.valueOf(e), start,
                                                System.currentTimeMillis());
                                onUploadFail(OneSdkError.PARSE_JSON_EXCEPTION.code,
                                        OneSdkManager.getString(
                                                com.didi.safety.onesdk.R.string.safety_onesdk_net_exception));
                            }
                        }
                    }

                    @Override
                    public void onFailure(IOException e) {
                        dialog.hide();
                        if (!OneSdkManager.isAvailable()) {
                            quitSdk(OneSdkError.STATE_EXCEPTION, null);
                        } else {
                            // An IO failure is tracked and reported as a net exception.
                            getController().newBuryPoint()
                                    .trackUploadPageGetOcrTask(
                                            OneSdkError.NET_EXCEPTION.code, String.valueOf(e), start,
                                            System.currentTimeMillis());
                            onUploadFail(OneSdkError.NET_EXCEPTION.code, OneSdkError.NET_EXCEPTION.message);
                        }
                    }
                });
    }

    @Override
    public String getBuryPointUrl() {
        // Reporting endpoint; the postKey parameter is part of the path passed to getBuryPointUrl.
        return OneSdkManager.getBuryPointUrl(
                "sec/risk-gateway/common/dd_carface_report_sdk_data_digital_onesdk?apiVersion=1.0.0&postKey=data");
    }

}
