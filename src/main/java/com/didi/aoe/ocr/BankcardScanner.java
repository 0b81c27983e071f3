package com.didi.aoe.ocr;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.didi.aoe.bankocr.model.CardInfo;
import com.didi.aoe.bankocr.model.RecongnitionInfo;
import com.didi.aoe.bankocr.model.pojo.DetectInfo;
import com.didi.aoe.biz.common.filter.Filter;
import com.didi.aoe.biz.common.process.Processor;
import com.didi.aoe.core.AoeClient;
import com.didi.aoe.model.ProcessResult;
import com.didi.aoe.model.VisionImage;
import com.didi.aoe.stat.TrackUtils;
import com.didi.aoe.utils.FileUtil;
import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 通用银行卡OCR扫描器。
 */
public final class BankcardScanner {

    private final Logger logger = LoggerFactory.a("GlobalBankcardScanner");
    private final ScanPolicy defaultPolicy = new ScanPolicy.Builder()
        .addDetectFilter(new ConfidenceDetectFilter())
        .addRecognizeFilter(new LengthRecognizeFilter())
        .addProcessor(new FittingCardNumProcessor())
        .build();
    /**
     * 回调函数，结果通过这里获取
     */
    private Callback callback;
    private ScanPolicy policy;
    private AtomicInteger state = new AtomicInteger(4);
    private final AoeClient<VisionImage, CardInfo> aoeClient;
    private VisionImage bestImage;
    private CardInfo bestCardInfo;
    private List<CardInfo> cardInfos = new ArrayList<>();
    @SuppressLint("HandlerLeak") private final Handler timeoutHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (11 == msg.what) {
                onTimeout();
            }
        }
    };
    private Context context;

    public BankcardScanner(@NonNull Context context) {
        this.context = context;
        aoeClient = new AoeClient<>(context, "bank_ocr_detect", "bank_ocr_recognition");
        setPolicy(defaultPolicy);
    }

    /**
     * 等待异步模型加载
     */
    public final void waitForReady(boolean sync, AoeClient.ReadyListener listener) {
        aoeClient.init(false, listener);
    }

    /**
     * 是否已经就绪
     */
    public final boolean isReady() {
        return aoeClient.isReady();
    }

    /**
     * Processes one camera frame; once a card number is settled the result goes to the callback.
     */
    public final void processFrame(
            @NonNull byte[] data,
            int width,
            int height,
            int rotation) {

        if (1 == state.get() || 2 == state.get() || 3 == state.get() || 4 == state.get()) {
            bestImage = null;
            bestCardInfo = null;
            return;
        }

        VisionImage visionImage = new VisionImage(data, width, height, rotation);
        ProcessResult<CardInfo> result = aoeClient.process(visionImage);

        ensurePolicy();

        if (result == null || result.getData() == null) {
            return;
        }
        CardInfo cardInfo = result.getData();

        // 暂存最优张结果
        updateBest(visionImage, cardInfo);

        TrackUtils.trackEvent("aoe_event_process_bankcard_ocr", TrackHelper.buildTrackParams(cardInfo, null));

        cardInfos.add(cardInfo);

        CardInfo cardInfo2 = result.getData();
        if (cardInfo2.getRecongnitionInfo() == null || cardInfo2.getCardNumberInfo() == null) {
            return;
        }

        logger.a("");
        boolean mGoodDetectResult = false;
        if (policy.getDetectFilters() != null) {
            for (Filter<DetectInfo> filter : policy.getDetectFilters()) {
                if (filter.a(cardInfo2.getCardNumberInfo())) {
                    mGoodDetectResult = true;
                    break;
                }
            }
        }
        if (mGoodDetectResult) {
            return;
        }
        logger.a("");

        boolean mGoodRecognizeResult = false;
        if (policy.getRecognizeFilters() != null) {
            for (Filter<RecongnitionInfo> filter : policy.getRecognizeFilters()) {
                if (filter.a(cardInfo2.getRecongnitionInfo())) {
                    mGoodRecognizeResult = true;
                    break;
                }
            }
        }
        if (mGoodRecognizeResult) {
            return;
        }
        logger.a("");

        boolean suspect = false;
        String processedAll = null;
        if (policy.getProcessors() != null) {
            for (Processor<String, String> processor : policy.getProcessors()) {
                String fittedCardNumber = processor.a(cardInfo2.getRecongnitionInfo().getCardNumber());
                if (!TextUtils.isEmpty(fittedCardNumber)) {
                    suspect = true;
                    processedAll = fittedCardNumber;
                    break;
                }
            }
        }
        if (suspect) {
            logger.a("".concat(String.valueOf(result)));
            if (bestImage != null && bestCardInfo != null) {
                BankcardInfo bankcardInfo = new BankcardInfo();
                bankcardInfo.setState(3);
                bankcardInfo.setCardNumber(processedAll);
                bankcardInfo.setExpiryDate(cardInfo2.getRecongnitionInfo().getExpireDate());
                bankcardInfo.setImage(bestImage);
                bankcardInfo.setCardNumberDetectInfo(bestCardInfo.getCardNumberInfo());
                bankcardInfo.setCardExpiryDateDetectInfo(bestCardInfo.getExpireDateInfo());

                bankcardInfo.setImageUri(bestCardInfo.getImagePath());
                postResult(bankcardInfo, bestCardInfo);
            }
            bestImage = null;
            bestCardInfo = null;
            return;
        }

    }

    private void postResult(@NonNull BankcardInfo bankcardInfo, CardInfo bestCardInfo) {

        logger.a("".concat(String.valueOf(cardInfos)));

        timeoutHandler.removeMessages(11);
        state.set(bankcardInfo.getState());
        if (isToggleOn("aoe_biz_bank_card_china_image_upload")) {
            List<CardInfo> needUploadInfos = new ArrayList<>();
            if (3 == bankcardInfo.getState()) {
                if (bestCardInfo != null) {
                    needUploadInfos.add(bestCardInfo);
                }
            } else {
                if (!cardInfos.isEmpty()) {
                    int step = cardInfos.size() / 10 + 1;
                    for (int i = 0; i < cardInfos.size(); i += step) {
                        needUploadInfos.add(cardInfos.get(i));
                    }
                }
            }
            List<String> uploadImageUris = new ArrayList<>();
            try {
                // 收集需要保留的缓存图片路径列表
                for (CardInfo cardInfo : needUploadInfos) {
                    if (!TextUtils.isEmpty(cardInfo.getImagePath())) {
                        uploadImageUris.add(cardInfo.getImagePath());
                    }
                }

                // 删除旧缓存图片，仅保留最新一次的多张图片
                String cacheImageDirPath = FileUtil.getCacheDirPath(context, "bank_ocr_china_images");
                File cacheImageDir = new File(cacheImageDirPath);
                if (cacheImageDir.isDirectory()) {
                    File[] cacheImages = cacheImageDir.listFiles();
                    if (cacheImages != null) {
                        for (File cacheImage : cacheImages) {
                            Uri uri = Uri.fromFile(cacheImage);
                            String filePath = uri.getPath();
                            if (!uploadImageUris.contains(filePath)) {
                                cacheImage.delete();
                            }
                        }
                    }
                }
            } catch (Exception e) {
                logger.c("postBankcardInfo", e);
            }
            cardInfos.clear();
        }

        if (callback != null) {
            callback.onResult(bankcardInfo);
        }
    }

    private void ensurePolicy() {
        if (policy == null) {
            policy = defaultPolicy;
        }
    }

    /**
     * 保存置信度最高的结果图
     */
    private void updateBest(@NonNull VisionImage visionImage, @NonNull CardInfo result) {
        if (result.getCardNumberInfo() != null && result.getCardNumberInfo().sizeVaild()) {
            if (bestCardInfo == null
                    || bestCardInfo.getCardNumberInfo() == null
                    || bestCardInfo.getCardNumberInfo().getConf() < result.getCardNumberInfo().getConf()) {
                bestCardInfo = result;
                bestImage = visionImage;
            }
        }
    }

    public final void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * 自定义扫描策略
     */
    public final void setPolicy(@NonNull ScanPolicy newPolicy) {
        policy = mergePolicy(newPolicy);
    }

    private ScanPolicy mergePolicy(@NonNull ScanPolicy newPolicy) {
        ScanPolicy.Builder builder = new ScanPolicy.Builder()
                .copyFrom(defaultPolicy);
        if (newPolicy.getTimeoutMillis() > 100) {
            builder.setTimeoutMillis(newPolicy.getTimeoutMillis());
        }
        return builder.build();
    }

    /**
     * Start the session.
     */
    public final void start() {
        state.set(0);

        if (!timeoutHandler.hasMessages(11)) {
            ensurePolicy();
            timeoutHandler.sendEmptyMessageDelayed(11, policy.getTimeoutMillis());
        }
    }

    private void reset() {
        state.set(4);
        timeoutHandler.removeMessages(11);
    }

    /**
     * 销毁
     */
    public final void stop() {
        reset();
        if (aoeClient != null) {
            aoeClient.release();
        }
    }

    private void onTimeout() {
        state.set(2);
        BankcardInfo bankcardInfo = new BankcardInfo();
        bankcardInfo.setState(2);
        postResult(bankcardInfo, null);
    }

    private boolean isToggleOn(String toggleId) {
        IToggle toggle = Apollo.a(toggleId);
        return toggle != null && toggle.b();
    }

    public interface Callback {

        void onResult(@NonNull BankcardInfo result);
    }
}
