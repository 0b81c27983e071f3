/*
 * Runs the OCR scanning business on top of BusinessStrategy. It builds and, behind a switch,
 * encrypts the init request, then normalizes the returned card list with default thresholds,
 * backup cards and an NFC fallback. It picks guide and detect presenters and views for each card.
 * Album state (uri, bitmap, JPEG quality and flag) lives in public fields that the guide
 * presenters, DoorGodPresenter and DZJPresenter read, write and recycle as pages change. Upload
 * work goes to a lazily created OcrUploadHelper, which is dropped every time a new detect
 * presenter is built. In encrypted mode, the AES key made while building a request must survive
 * until its response is decrypted.
 */
package com.didichuxing.security.ocr;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.didi.safety.onesdk.BIZ_TYPE;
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
import com.didi.safety.onesdk.business.detect.DetectStrategy;
import com.didi.safety.onesdk.business.detect.HorizontalDetectViewImpl;
import com.didi.safety.onesdk.business.detect.VerticalDetectViewImpl;
import com.didi.safety.onesdk.business.guide.BaseGuidePresenter;
import com.didi.safety.onesdk.business.guide.BaseGuideView;
import com.didi.safety.onesdk.business.guide.GuidePresenterImpl;
import com.didi.safety.onesdk.business.guide.IGuideView;
import com.didi.safety.onesdk.business.model.GuideParam;
import com.didi.safety.onesdk.business.model.GuideResponseResult;
import com.didi.safety.onesdk.business.model.OneSdkService;
import com.didi.safety.onesdk.function.IDoorGodClientAppFunction;
import com.didi.safety.onesdk.manager.OneSdkManager;
import com.didi.safety.onesdk.ui.OneSdkFaceNotifyDialog;
import com.didi.safety.onesdk.util.JsonUtils;
import com.didi.safety.onesdk.util.NfcUtil;
import com.didichuxing.dfbasesdk.encrypt.Decrypter;
import com.didichuxing.dfbasesdk.encrypt.Encrypter;
import com.didichuxing.dfbasesdk.http.AccessSecurityHttpHelper;
import com.didichuxing.dfbasesdk.utils.GsonUtils;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;
import com.didichuxing.security.ocr.doorgod.DoorGodDetectPresenter;
import com.didichuxing.security.ocr.dzj.DZJDetectPresenter;
import com.didichuxing.security.ocr.dzj.DZJGuidePresenter;
import com.didichuxing.security.ocr.eid.EidDetectPresenter;
import com.didichuxing.security.ocr.eid.EidDetectView;
import com.didichuxing.security.ocr.eid.EidGuidePresenter;
import com.didichuxing.security.ocr.eid.EidGuideView;
import com.didichuxing.security.ocr.eid.model.EidGuideParamDataJson;
import com.didichuxing.security.ocr.shannon.ShannonVerticalDetectView;
import com.didichuxing.security.ocr.shannon.ShannonVerticalGuideView;
import com.didichuxing.security.ocr.utils.CardUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

// 扫描图片业务实现
public class OcrBusinessStrategy extends BusinessStrategy<GuideParam, GuideResponseResult> {

    /**
     * Set only in getDetectPresenter for DoorGod cards and cleared there before each new detect
     * page. Guide presenters use it to push a late album bitmap, and quitSdk checks its upload
     * result page.
     */
    public DoorGodDetectPresenter doorGodPresenter;    // 门神detect page、upload result page的presenter
    /**
     * Has the same lifecycle as doorGodPresenter but for DZJ1 cards. When both could apply,
     * getUploadHelper binds this one as the upload result page controller.
     */
    public DZJDetectPresenter dzjPresenter;            // DZJdetect page、upload result page的presenter
    /**
     * Non-null only after a picture was picked on the current guide page. getGuidePresenter resets
     * it, and getRetryTextRes uses it to choose between the reselect and recapture texts.
     */
    public volatile Uri albumUri;                      // 相册默认选择的图片uri
    /**
     * Guide presenters recycle this bitmap and set it to null when their view is created, and
     * quitSdk does the same, so readers must handle null or a recycled bitmap.
     */
    public volatile Bitmap albumBitmap;                // 相册默认选择的图片bitmap
    /**
     * The JPEG quality received as max in onAlbumPic. getBitmapSize uses it through
     * getFinalCompressQuality to estimate the upload size.
     */
    public volatile int compressQuality;               // 相册默认选择的图片压缩质量
    /**
     * Set true by album clicks and for every DZJ1 guide page. Set false by start-collect clicks
     * and at the start of each getGuidePresenter call. It is also reported as 1 or 0 in tracking.
     */
    public boolean album;                              // 相册默认选择的图片流程为 true，其他为 false
    /**
     * Created by createDetectStrategy. onUploadLowQualityPic reads the current error picture from
     * it and EidCallbackImpl forwards request ids to it, so both depend on that call having run.
     */
    public OcrDetectStrategy detectStrategy4;          // 扫描图片detect page的策略类
    public OcrUploadHelper uploadHelper;               // 上传帮助类

    public List<String> uploadSuccessCards = new LinkedList<>();
    /**
     * A random UUID made once in the constructor, so every low-quality picture and file upload
     * from this strategy carries the same id.
     */
    public String uuid = "";
    /**
     * Key of the latest encrypted init request. Each handleInitRequestBody call replaces it, and
     * getFinalInitResult needs the same key to decrypt the reply.
     */
    public byte[] aesKey = null;

    /**
     * Static, so the host functions registered once are shared by every strategy instance. The
     * open helpers below do nothing until it is set.
     */
    public static IDoorGodClientAppFunction doorGodClientAppFunction;

    /**
     * 设置门神由宿主实现的功能
     */
    public static void setDoorGodClientAppFunction(@NonNull IDoorGodClientAppFunction function) {
        doorGodClientAppFunction = function;
    }

    /**
     * sdk 调用 openUrl 打开租车页面
     */
    public static void openRentCarUrl(String url) {
        // Returns silently when no host function is registered. TextUtils.isEmpty also rejects
        // both a null url and an empty one.
        if (doorGodClientAppFunction == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        doorGodClientAppFunction.openUrl(url);
    }

    /**
     * sdk 调用 openUrl 打开帮助页面
     */
    public static void openDoorGodHelpUrl(String url) {
        // Uses the same guards as openRentCarUrl and forwards to the same host openUrl call.
        if (doorGodClientAppFunction == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        doorGodClientAppFunction.openUrl(url);
    }

    /**
     * sdk 调用 openCustomerService 打开客服页面
     */
    public static void openDoorGodCustomService(JSONObject jsonObject) {
        // Only the host registration is checked; the JSON object is passed on as given, including
        // null.
        if (doorGodClientAppFunction == null) {
            return;
        }
        doorGodClientAppFunction.openCustomerService(jsonObject);
    }

    public OcrBusinessStrategy(OneSdkParam oneSdkParam) {
        super(oneSdkParam);
        uuid = UUID.randomUUID().toString();
    }

    // 供同包辅助类读取 initResult
    public static GuideResponseResult initResultOf(OcrBusinessStrategy strategy) {
        // Returns the same GuideResponseResult object the strategy holds, so cards inserted
        // through it, as EidCallbackImpl does, change what every later page sees.
        return strategy.initResult;
    }

    public static GuideResponseResult initResultFrom(OcrBusinessStrategy strategy) {
        return strategy.initResult;
    }

    public static GuideResponseResult initResultSnapshot(OcrBusinessStrategy strategy) {
        return strategy.initResult;
    }

    @Override
    public DetectStrategy createDetectStrategy() {
        // The instance is kept in detectStrategy4 so that low-quality uploads and EID request-id
        // callbacks reach the same detect strategy the framework uses.
        detectStrategy4 = new OcrDetectStrategy(this);
        return detectStrategy4;
    }

    @Override
    public String getBuryPointUrl() {
        return OneSdkManager.getBuryPointUrl("sec/risk-gateway/common/risk_god_burypoint_digital_oneid?apiVersion=1.0.0&postKey=data");
    }

    @Override
    public Class<GuideResponseResult> getInitResponseResultType() {
        return GuideResponseResult.class;
    }

    @Override
    public String getInitUrl() {
        // 接口加密
        if (ApolloHolder.isInterfaceEncrypt(BIZ_TYPE.TYPE_OCR.toString())) {
            return OneSdkManager.getUrl("sec/risk-gateway/common/risk_god_init_config_sdk_encrypt?apiVersion=1.0.0");
        }
        return OneSdkManager.getUrl("sec/risk-gateway/common/risk_god_init_config_sdk?apiVersion=1.0.0");
    }

    @Override
    public String getUploadUrl() {
        // 接口加密
        if (ApolloHolder.isInterfaceEncrypt(BIZ_TYPE.TYPE_OCR.toString())) {
            return OneSdkManager.getUrl("sec/risk-gateway/common/risk_god_upload_sdk_encrypt?apiVersion=1.0.0");
        }
        return OneSdkManager.getUrl("sec/risk-gateway/common/risk_god_upload_sdk?apiVersion=1.0.0");
    }

    @Override
    public String getLowQualityUploadUrl() {
        return OneSdkManager.getUrl("sec/risk-gateway/common/risk_god_upload_low_quality_file_sdk?apiVersion=1.0.0");
    }

    @Override
    public GuideParam getInitRequestBody() {
        GuideParam guideParam = new GuideParam();
        guideParam.bizCode = oneSdkParam.bizCode;
        guideParam.oneId = oneSdkParam.oneId;
        guideParam.token = oneSdkParam.token;

        GuideParam.DataJson dataJson;
        // 含 EID_S1 卡包时使用 EID 的 dataJson
        if (oneSdkParam.cardArray.contains("EID_S1")) {
            dataJson = new EidGuideParamDataJson();
        } else {
            dataJson = new GuideParam.DataJson();
        }
        dataJson.language = oneSdkParam.locale;
        // A new LinkedList holds the names, so later changes to dataJson.cardArray leave
        // oneSdkParam.cardArray untouched.
        dataJson.cardArray = new LinkedList<>(oneSdkParam.cardArray);

        guideParam.dataJson = GsonUtils.toJson(dataJson, true);

        return guideParam;
    }

    @Override
    public Map<String, Object> handleInitRequestBody(GuideParam bodyParamModel) {
        // 接口加密
        if (ApolloHolder.isInterfaceEncrypt(BIZ_TYPE.TYPE_OCR.toString())) {
            Map<String, Object> bodyParams = new HashMap<>();
            JSONObject jsonObject = JsonUtils.convertToJSONObject(bodyParamModel);
            // A fresh key is made for every encrypted request and kept in aesKey, because
            // getFinalInitResult needs it to read the reply.
            aesKey = Encrypter.generateAesKey();
            String encryptsJsonObject = Encrypter.encrypt(jsonObject.toString(), aesKey);
            // The encrypted body has two entries: "enReq" holds the encrypted JSON of the whole
            // GuideParam, and "key" holds the AES key encrypted by Encrypter.encryptAesKey.
            bodyParams.put("enReq", encryptsJsonObject);
            bodyParams.put("key", Encrypter.encryptAesKey(aesKey));
            return bodyParams;
        } else {
            return super.handleInitRequestBody(bodyParamModel);
        }
    }

    @Override
    public GuideResponseResult convertInitResponseResult(GuideResponseResult initResult) {
        // NFC support is read once and used both for the tracking event and for the EID-to-backup
        // fallback further down.
        boolean support = NfcUtil.isSupportNfc(OneSdkManager.getApplicationContext());

        BuryPoint.BusinessParam businessParam = new BuryPoint.BusinessParam();
        businessParam.oneId = oneSdkParam.oneId;
        businessParam.token = oneSdkParam.token;
        businessParam.bizCode = oneSdkParam.bizCode;
        businessParam.cardArray = oneSdkParam.cardArray;

        new BuryPoint(businessParam).trackEidHaveNfc(support);

        /* ==================卡包的一些特殊处理=================== */
        for (int i = 0; i < initResult.cards.size(); ++i) {
            GuideResponseResult.Card card = initResult.cards.get(i);
            // EID 卡包固定排版，关闭模型与翻拍开关
            if (CardUtil.isEid(card)) {
                // EID cards get a fixed typesetting of 2 and both model switches turned off.
                // getDetectView and getGuideView test isEid first, so the false algoModelSwitch
                // never routes EID cards to the Shannon views.
                card.typesetting = 2;
                card.algoModelSwitch = false;
                card.screenModelSwitch = false;
            }
            // 限制大小的卡包，大小限制配置不合法时使用默认值
            if (CardUtil.isLimitSize(card)) {
                // The length limit must lie in (0, 5000]. For example, 0 or 8000 both become 5000,
                // while 3000 is kept.
                if (card.albumUploadImgLength <= 0 || card.albumUploadImgLength > 5 * 1000) {
                    card.albumUploadImgLength = 5 * 1000;
                }
                // onUpload compares this limit with getBitmapSize, which returns megabytes, and
                // the valid range is (0, 5]. For example, 8 or -1 becomes 5.
                if (card.albumUploadImgSize <= 0 || card.albumUploadImgSize > 5) {
                    card.albumUploadImgSize = 5;
                }
            }
            // 阈值未配置时使用默认值
            if (card.screenLicenseScore < 0) {
                card.screenLicenseScore = 0.5f;
            }
            if (card.blurThreshold < 0) {
                card.blurThreshold = 0.9f;
            }
            if (card.reflectiveScore < 0) {
                card.reflectiveScore = 0.9f;
            }
            if (card.toFarScore < 0) {
                card.toFarScore = 0.4f;
            }
            if (card.toCloseScore < 0) {
                card.toCloseScore = 0.8f;
            }
            // 查询卡包配置的备用卡包（用匹配卡包的cardName查询）
            List<String> backupCardNames = card.backupCard;
            if (backupCardNames == null || backupCardNames.isEmpty()) {
                continue;
            }
            for (int j = 0; j < backupCardNames.size(); j++) {
                String backupCardName = backupCardNames.get(j);
                if (TextUtils.isEmpty(backupCardName)) {
                    continue;
                }
                // k is declared outside the loop so that k == size afterwards means no card
                // matched the name.
                int k = 0;
                for (; k < initResult.cards.size(); ++k) {
                    GuideResponseResult.Card backupCard = initResult.cards.get(k);
                    // Only the first card with a matching name is taken as the backup, and the
                    // break leaves k below size.
                    if (backupCardName.equals(backupCard.cardName)) {
                        // The map is keyed by the owning card, and its list is created when that
                        // card's first backup is found.
                        if (backupCardMap.get(card) == null) {
                            backupCardMap.put(card, new LinkedList<>());
                        }
                        backupCardMap.get(card).add(backupCard);
                        break;
                    }
                }
                // 找不到配置的备用卡包时返回 null
                if (k >= initResult.cards.size()) {
                    // The first unmatched, non-empty backup name makes the whole init result null.
                    return null;
                }
            }
        }
        // Backup cards are removed from the main sequence only after every lookup has finished, so
        // later lookups can still find them. removeAll drops every matching entry, and the same
        // card may still appear in several owners' lists.
        for (Map.Entry<GuideResponseResult.Card, List<GuideResponseResult.Card>> entry : backupCardMap.entrySet()) {
            initResult.cards.removeAll(entry.getValue());
        }
        /* ==================卡包的一些特殊处理=================== */

        // NFC 不支持则使用备用卡包
        if (!support) {
            // Without NFC, each EID card that has a backup entry is replaced in place by its
            // backups, and its map entry is removed. EidCallbackImpl then finds no backups for it.
            for (int i = 0; i < initResult.cards.size(); ++i) {
                GuideResponseResult.Card card = initResult.cards.get(i);
                if (CardUtil.isEid(card)) {
                    List<GuideResponseResult.Card> backupCards = backupCardMap.get(card);
                    if (backupCards != null) {
                        // For example, [EID, C] with backups [B1, B2]: removing index 0 gives [C],
                        // and inserting at 0 gives [B1, B2, C].
                        initResult.cards.remove(i);
                        backupCards = backupCardMap.remove(card);
                        if (backupCards != null && !backupCards.isEmpty()) {
                            initResult.cards.addAll(i, backupCards);

                            // 跳过插入的备用卡包
                            i = i + backupCards.size() - 1;
                        }
                    }
                }
            }
        }
        return initResult;
    }

    @Override
    public JSONObject getFinalInitResult(JSONObject result) {
        // 接口加密
        if (ApolloHolder.isInterfaceEncrypt(BIZ_TYPE.TYPE_OCR.toString())) {
            try {
                JSONObject resultJson = result.optJSONObject("result");
                String enRes = resultJson.optString("enRes");

                // aesKey must come from the handleInitRequestBody call for this same init request.
                // A missing "result" object makes optJSONObject return null, and the resulting
                // exception is caught, so it returns null just like a decrypt or parse failure.
                String decryptsJsonObject = Decrypter.decrypt(enRes, aesKey);
                return new JSONObject(decryptsJsonObject);
            } catch (Throwable t) {
                return null;
            }
        } else {
            return super.getFinalInitResult(result);
        }
    }

    @Override
    public JSONObject getUploadResult(JSONObject result) {
        // 接口加密
        if (ApolloHolder.isInterfaceEncrypt(BIZ_TYPE.TYPE_OCR.toString())) {
            try {
                JSONObject resultJson = result.optJSONObject("result");
                String enRes = resultJson.optString("enRes");
                // Upload replies are decrypted with the upload helper's own key, not aesKey. If
                // uploadHelper is null, the exception is caught and null is returned.
                String decryptsJsonObject = Decrypter.decrypt(enRes, uploadHelper.getUploadAesKey());
                return new JSONObject(decryptsJsonObject);
            } catch (Throwable t) {
                return null;
            }
        } else {
            return super.getUploadResult(result);
        }
    }

    @Override
    public BaseGuidePresenter getGuidePresenter(FragmentActivity activity, PageParams pageParams) {
        // 需要重置一下参数
        albumUri = null;
        album = false;

        // The branches are tested in a fixed order: EID, then DZJ1, then algoType 10, then 11, and
        // finally the GuidePresenter class for everything else.
        if (CardUtil.isEid(initResult.cards.get(pageParams.cardIndex))) {
            EidGuidePresenter eidGuidePresenter = new EidGuidePresenter(activity, pageParams);
            // The card's failRetryTimes goes to the presenter. The callback is tied to this card
            // index so a degrade inserts backups right after it.
            int retryTimes = initResult.cards.get(pageParams.cardIndex).failRetryTimes;
            eidGuidePresenter.setFailRetryTime(retryTimes);
            eidGuidePresenter.setCallback(new EidCallbackImpl(this, pageParams.cardIndex));
            return eidGuidePresenter;
        } else if (CardUtil.isDZJ1(initResult.cards.get(pageParams.cardIndex))) {
            // DZJ卡包走相册流程
            album = true;

            return new DZJGuidePresenter(activity, pageParams) {
                @Override
                public final void onAlbumPic(Uri uri, Bitmap bitmap, int max) {
                    super.onAlbumPic(uri, bitmap, max);
                    albumUri = uri;
                    albumBitmap = bitmap;
                    compressQuality = max;
                    // 懒加载给DZJ presenter 赋值bitmap（当presenter被实例化后，需要执行一次此赋值操作）
                    if (dzjPresenter != null) {
                        dzjPresenter.lazySetAlbumImage(albumBitmap);
                    }
                }

                @Override
                public final void onViewCreated(IGuideView view) {
                    super.onViewCreated(view);
                    // 页面创建时回收并清空相册图片
                    if (albumBitmap != null) {
                        if (!albumBitmap.isRecycled()) {
                            albumBitmap.recycle();
                        }
                        albumBitmap = null;
                    }
                }

                @Override
                public final void onCompressAlbumPicFail() {
                    super.onCompressAlbumPicFail();
                    // 相册失败时退出页面
                    if (dzjPresenter != null) {
                        // Without a DZJ presenter there is no page to close, and only the base
                        // failure handling runs.
                        dzjPresenter.quitPage();
                    }
                }
            };
        } else if (10 == initResult.cards.get(pageParams.cardIndex).algoType) {
            return new GuidePresenterImpl(activity, pageParams) {
                @Override
                public final String getResumeAudio() {
                    return "safe_god_sound_cyzg_guide.mp3";
                }

                @Override
                public final void onAlbumPic(Uri uri, Bitmap bitmap, int max) {
                    super.onAlbumPic(uri, bitmap, max);
                    albumUri = uri;
                    albumBitmap = bitmap;
                    compressQuality = max;
                    // 懒加载给门神presenter 赋值bitmap（当presenter被实例化后，需要执行一次此赋值操作）
                    if (doorGodPresenter != null) {
                        // If the DoorGod detect presenter already exists, it gets the bitmap now.
                        // Otherwise DoorGodPresenter.onViewCreated fetches it later.
                        doorGodPresenter.lazySetAlbumImage(albumBitmap);
                    }
                }

                @Override
                public final void onClickAlbum(Activity activity) {
                    // The flag is set before the base call, so code reached from
                    // super.onClickAlbum already sees album mode.
                    album = true;
                    super.onClickAlbum(activity);
                }

                @Override
                public final void onClickStartCollect() {
                    album = false;
                    super.onClickStartCollect();
                }

                @Override
                public final void onViewCreated(IGuideView view) {
                    super.onViewCreated(view);
                    // 页面创建时回收并清空相册图片
                    if (albumBitmap != null) {
                        if (!albumBitmap.isRecycled()) {
                            albumBitmap.recycle();
                        }
                        albumBitmap = null;
                    }
                }

                @Override
                public final void onCompressAlbumPicFail() {
                    super.onCompressAlbumPicFail();
                    // 相册失败时退出页面
                    if (doorGodPresenter != null) {
                        doorGodPresenter.quitPage();
                    }
                }
            };
        } else if (11 == initResult.cards.get(pageParams.cardIndex).algoType) {
            return new GuidePresenterImpl(activity, pageParams) {
                @Override
                public final String getResumeAudio() {
                    return "safe_god_sound_jdk_guide.mp3";
                }

                @Override
                public final void onAlbumPic(Uri uri, Bitmap bitmap, int max) {
                    super.onAlbumPic(uri, bitmap, max);
                    albumUri = uri;
                    albumBitmap = bitmap;
                    compressQuality = max;
                    // 懒加载给门神presenter 赋值bitmap（当presenter被实例化后，需要执行一次此赋值操作）
                    if (doorGodPresenter != null) {
                        doorGodPresenter.lazySetAlbumImage(albumBitmap);
                    }
                }

                @Override
                public final void onClickAlbum(Activity activity) {
                    album = true;
                    super.onClickAlbum(activity);
                }

                @Override
                public final void onClickStartCollect() {
                    album = false;
                    super.onClickStartCollect();
                }

                @Override
                public final void onViewCreated(IGuideView view) {
                    super.onViewCreated(view);
                    // 页面创建时回收并清空相册图片
                    if (albumBitmap != null) {
                        if (!albumBitmap.isRecycled()) {
                            albumBitmap.recycle();
                        }
                        albumBitmap = null;
                    }
                }

                @Override
                public final void onCompressAlbumPicFail() {
                    super.onCompressAlbumPicFail();
                    // 相册失败时退出页面
                    if (doorGodPresenter != null) {
                        doorGodPresenter.quitPage();
                    }
                }
            };
        }
        // Other cards use GuidePresenter, which also shows the DoorGod upload page right after a
        // pick when the card's algoType is 12.
        return new GuidePresenter(this, activity, pageParams);
    }

    @Override
    public BaseDetectPresenter getDetectPresenter(FragmentActivity activity, PageParams pageParams, DetectStrategy detectStrategy) {
        // 每次按顺序采集，把前一次的presenter置空
        doorGodPresenter = null;
        dzjPresenter = null;
        uploadHelper = null;

        // This branch reads pageParams.card, whereas getGuidePresenter looks cards up by index in
        // initResult.
        if (CardUtil.isEid(pageParams.card)) {
            EidDetectPresenter eidDetectPresenter = new EidDetectPresenter(activity, pageParams, detectStrategy);
            eidDetectPresenter.setFailRetryTime(pageParams.card.failRetryTimes);
            eidDetectPresenter.setCallback(new EidCallbackImpl(this, pageParams.cardIndex));
            return eidDetectPresenter;
        } else if (CardUtil.isDoorGod(pageParams.card)) {
            // 门神卡包
            doorGodPresenter = new DoorGodPresenter(activity, pageParams, detectStrategy, this, this);
            return doorGodPresenter;
        } else if (CardUtil.isDZJ1(pageParams.card)) {
            // DZJ卡包
            dzjPresenter = new DZJPresenter(activity, pageParams, detectStrategy, this, this);
            return dzjPresenter;
        }
        // For any other card the base presenter is used, and both doorGodPresenter and
        // dzjPresenter stay null.
        return super.getDetectPresenter(activity, pageParams, detectStrategy);
    }

    /**
     * 当模型未降级，纵卡卡包使用新的DetectView
     */
    @Override
    public BaseDetectView getDetectView(int index) {
        if (CardUtil.isEid(initResult.cards.get(index))) {
            return new EidDetectView();
        } else if (initResult.cards.get(index).isVertical() && !initResult.cards.get(index).algoModelSwitch) {
            return new ShannonVerticalDetectView();
        }
        return initResult.cards.get(index).isVertical() ? new VerticalDetectViewImpl() : new HorizontalDetectViewImpl();
    }

    /**
     * 当模型未降级，纵卡卡包使用新的GuideView
     */
    @Override
    public BaseGuideView getGuideView(int index) {
        if (CardUtil.isEid(initResult.cards.get(index))) {
            return new EidGuideView();
        } else if (initResult.cards.get(index).isVertical() && !initResult.cards.get(index).algoModelSwitch) {
            return new ShannonVerticalGuideView();
        }
        return super.getGuideView(index);
    }

    public OcrDetectStrategy getOcrDetectStrategy() {
        return detectStrategy4;
    }

    /**
     * 根据卡包id找到对应的备份卡包
     */
    public final HashMap<GuideResponseResult.Card/*binding Card*/,
            List<GuideResponseResult.Card>/*backup Card List*/> backupCardMap = new HashMap<>();

    // 门神临时保存相册默认选择的图片
    public Bitmap getTargetBitmap() {
        // Returns the field as it is, which may be null or a bitmap already recycled by a guide
        // page.
        return albumBitmap == null ? null : albumBitmap;
    }

    // 是否执行了相册流程
    public boolean getIsAlbum() {
        return album;
    }

    // 相册压缩图片质量
    public int getFinalCompressQuality() {
        return compressQuality;
    }

    // 根据压缩质量 获取bitmap大小
    public float getBitmapSize(Bitmap bitmap, int quality) {
        if (bitmap == null || bitmap.isRecycled()) {
            // Returning 0 for a null or recycled bitmap means onUpload's size limit never blocks
            // such a picture.
            return 0;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The picture is re-encoded to JPEG in memory only to measure its size. For example,
        // 2,621,440 bytes divided by 1,048,576 gives 2.5 MB.
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        // 返回M单位
        return baos.toByteArray().length / (1024f * 1024f);
    }

    // 第2步采集不足，需要展示重选或者重拍
    public int getRetryTextRes() {
        // 如果是相册流程则提示重选，否则提示重拍
        return albumUri == null ? R.string.safety_onesdk_recapture : R.string.safety_onesdk_reselect;
    }

    // 服务端error与OneSdkError的映射
    @Override
    public int getServerErrorCategory(int serverErrorCode, String serverErrorMsg, JSONObject result) {
        // The category is taken from the upload helper, which is created here if needed.
        return getUploadHelper().getServerErrorCategory(serverErrorCode);
    }

    @Override
    public String getDefaultCameraPermissionInstructions(int index) {
        if (CardUtil.isDoorGod(initResult.cards.get(index))) {
            // DoorGod cards get an OCR-specific camera permission text; other cards keep the base
            // text.
            return OneSdkManager.getString(R.string.safety_onesdk_ocr_camera_permission_instruction);
        }
        return super.getDefaultCameraPermissionInstructions(index);
    }

    public OcrUploadHelper getUploadHelper() {
        // The helper is created lazily and bound to the DZJ presenter when one is set, otherwise
        // to the DoorGod presenter, which may be null. Because getDetectPresenter clears
        // uploadHelper, a new helper is made for each detect page.
        if (uploadHelper == null) {
            uploadHelper = new OcrUploadHelper(this);
            uploadHelper.setUploadResultPageController(dzjPresenter == null ? doorGodPresenter : dzjPresenter);
        }
        return uploadHelper;
    }

    @Override
    public void getUploadRequestBody(int index, IUploadRequestBodyCallback callback) {
        // Building the upload body here creates the helper whose AES key getUploadResult later
        // uses to decrypt the reply.
        getUploadHelper().getUploadRequestBody(index, callback);
    }

    public int getUploadResultPageCode() {
        return getUploadHelper().getUploadResultPageCode();
    }

    @Override
    public void onUpload(int index) {
        // Only an album picture held by the detect strategy is size-checked; a camera capture,
        // where getAlbumPic returns null, skips the check.
        Bitmap bitmap = getOcrDetectStrategy().getAlbumPic();
        if (bitmap != null) {
            // For example, a picture measuring 6.2 MB at the stored quality against a limit of 5
            // shows the too-large dialog and returns without uploading.
            if (getBitmapSize(bitmap, getFinalCompressQuality()) > getInitResult().cards.get(index).albumUploadImgSize) {
                getController().newDialog()
                        .showDialogForErrorType1(OneSdkError.ALBUM_PIC_TOO_LARGE.code,
                                handleDialogMsg(getInitResult().cards.get(index).albumUploadImgSize), new OneSdkFaceNotifyDialog.CustomClickListener() {
                                    @Override
                                    public void onClick() {
                                        // Dismissing the dialog keeps the user in the SDK so they
                                        // can pick another picture.
                                        stayInSdk();
                                    }
                                }, album);
                return;
            }
        }
        // The helper gets the first chance to handle the upload; only when it returns false does
        // the base upload run.
        if (!getUploadHelper().customOnUpload(index)) {
            super.onUpload(index);
        }
    }

    @Override
    public void onUploadFail(int index, String str, JSONObject result) {
        // Upload failure follows the same rule: the helper handles it first, and the base handling
        // runs only when the helper returns false.
        if (!getUploadHelper().customOnUploadFail(index, str, result)) {
            super.onUploadFail(index, str, result);
        }
    }

    @Override
    public void onUploadSuccess(JSONObject result) {
        // Upload success is handled the same way, with the base handling used only when the helper
        // declines the result.
        if (!getUploadHelper().customOnUploadSuccess(result)) {
            super.onUploadSuccess(result);
        }
    }

    @Override
    public void onTrackUploadTask(BuryPoint buryPoint, BuryPointMethodParams buryPointMethodParams) {
        DetectController controller = getController();
        if (controller != null) {
            GuideResponseResult.Card card = controller.getCard();
            // Only DoorGod and DZJ1 cards use the dedicated upload tracking; a missing controller
            // or card falls through to the base tracking.
            if (card != null && (CardUtil.isDoorGod(card) || CardUtil.isDZJ1(card))) {
                buryPoint.trackDoorGodUploadTask(
                        buryPointMethodParams.code, buryPointMethodParams.message, buryPointMethodParams.voice,
                        buryPointMethodParams.startTime, buryPointMethodParams.endTime,
                        album ? 1 : 0, album ? getUploadHelper().getBestImgSize() : 0,
                        AccessSecurityHttpHelper.getDidiHeaderRid(getUploadUrl()));
                return;
            }
        }
        super.onTrackUploadTask(buryPoint, buryPointMethodParams);
    }

    @Override
    public void quitSdk(OneSdkError oneSdkError, JSONObject result) {
        // This custom exit runs only while the DoorGod upload result page is showing; every other
        // case uses the base quitSdk.
        if (doorGodPresenter != null && doorGodPresenter.isUploadResultPageVisible()) {
            if (albumBitmap != null) {
                if (!albumBitmap.isRecycled()) {
                    albumBitmap.recycle();
                }
                albumBitmap = null;
            }
            // The error code and exit are tracked before the page closes. getUploadResultPageCode
            // may create a new upload helper just to read the code.
            getController().newBuryPoint().trackAllErrorCode(oneSdkError.code, album ? 1 : 0);
            getController().newBuryPoint().trackSdkExit(oneSdkError.code, getUploadResultPageCode());
            getController().quitPage();
            OneSdkManager.exitAndCallbackBiz(oneSdkError, result);
        } else {
            super.quitSdk(oneSdkError, result);
        }
    }

    @Override
    public void onUploadLowQualityPic(int index) {
        // The request body is built through a callback, using the detect strategy's current error
        // picture and the strategy-wide uuid.
        getUploadHelper().getLowQualityPicUploadRequestBody(index, detectStrategy4.getCurrentErrorPic(), new IUploadRequestBodyCallback() {
            @Override
            public void onRequestBody(Map<String, Object> jsonObject) {
                // Each upload creates a new RPC service pointed at the low-quality upload URL.
                OneSdkService service = new RpcServiceFactory(OneSdkManager.getApplicationContext()).newRpcService(OneSdkService.class, getLowQualityUploadUrl());
                long startTime = System.currentTimeMillis();
                Map<String, Object> header = new HashMap<>();
                RpcService.Callback<String> callBack = new LowQualityPicCallback();
                uploadLowQualityFile(service, jsonObject, header, isUploadNeedWsgEnv(), callBack);
            }

            @Override
            public void onError(OneSdkError oneSdkError) {
            }
        }, uuid);
    }

    @Override
    public void onUploadLowQualityFile(int index, File file) {
        // Works like onUploadLowQualityPic but sends a file, and it reports through
        // LowQualityFileCallback.
        getUploadHelper().getLowQualityFileUploadRequestBody(index, file, new IUploadRequestBodyCallback() {

            @Override
            public void onRequestBody(Map<String, Object> jsonObject) {
                OneSdkService service = new RpcServiceFactory(OneSdkManager.getApplicationContext()).newRpcService(OneSdkService.class, getLowQualityUploadUrl());
                long startTime = System.currentTimeMillis();
                Map<String, Object> header = new HashMap<>();
                RpcService.Callback<String> callBack = new LowQualityFileCallback();
                uploadLowQualityFile(service, jsonObject, header, isUploadNeedWsgEnv(), callBack);
            }

            @Override
            public void onError(OneSdkError oneSdkError) {
            }
        }, uuid);
    }

    public void uploadLowQualityFile(OneSdkService service, Map<String, Object> jsonObject, Map<String, Object> header,
                                     boolean needWsgEnv, RpcService.Callback<String> callBack) {
        // The flag chooses between the service's WSG-environment upload method and its plain
        // upload method; the body, header and callback are passed unchanged.
        if (needWsgEnv) {
            service.uploadWithWsgEnv(jsonObject, header, callBack);
        } else {
            service.upload(jsonObject, header, callBack);
        }
    }
}
