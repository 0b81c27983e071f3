/*
 * Adapts one Kuaishou splash ad slot to the BaseSplashBridge lifecycle. toLoadAd or toLoadS2SAd
 * builds a KsScene and requests a splash ad, and the load callback stores it in mKsSplashScreenAd
 * and reports success, filtering or failure. toShowAd then puts the stored ad's view into the
 * given container and routes its play events to the bridge's doAd* reports. Bidding results arrive
 * through bidSuccess or bidFail, which pass prices or loss reasons to the stored ad, so they
 * depend on an earlier load having produced an ad. destroyAd drops the ad and empties the
 * container, which is held through a weak reference.
 */
package com.kc.openset.advertisers.ks;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.kc.openset.ad.base.bridge.BaseSplashBridge;
import com.kc.openset.ad.base.bridge.LossAdData;
import com.kc.openset.ad.base.bridge.WinAdData;
import com.kc.openset.ad.base.bridge.utils.GlobalConfigBridge;
import com.kc.openset.ad.base.bridge.utils.LogUtilsBridge;
import com.kc.openset.advertisers.bash.BaseConfig;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.kwad.sdk.api.model.AdExposureFailedReason;
import com.kwad.sdk.api.model.SplashAdExtraData;

import java.lang.ref.WeakReference;

public class KSSplashAdapter extends BaseSplashBridge {

    private static final String ADVERTISERS = "kuaishou";

    private static final String FRONT = "KS";

    private static final String TAG = "KSSplashAdapter";

    /**
     * Only the load callback sets this, and only when the SDK returns a non-null ad, including an
     * ad that is then filtered out; show, bidding and price methods read it and destroyAd clears
     * it.
     */
    private KsSplashScreenAd mKsSplashScreenAd;

    /**
     * Held weakly so the adapter does not keep the host layout alive; toShowAd sets it and
     * destroyAd uses it to empty the container.
     */
    private WeakReference<ViewGroup> mContainerWeakReference = null;


    /**
     * 获取广告场景
     *
     * @param adm 服务端竞价返回的数据，为空时不设置
     */
    private KsScene createKsScene(String adm) {
        // All three interaction styles are switched off together whenever
        // GlobalConfigBridge.canUseSensor() returns false.
        SplashAdExtraData splashAdExtraData = new SplashAdExtraData();
        //不能使用传感器时关闭摇一摇
        splashAdExtraData.setDisableShakeStatus(!GlobalConfigBridge.canUseSensor());
        //不能使用传感器时关闭转动
        splashAdExtraData.setDisableRotateStatus(!GlobalConfigBridge.canUseSensor());
        //不能使用传感器时关闭滑动
        splashAdExtraData.setDisableSlideStatus(!GlobalConfigBridge.canUseSensor());
        // getPosId() must be a numeric string, because Long.parseLong throws NumberFormatException
        // otherwise; toLoadAd and toLoadS2SAd turn that into a load failure, but getS2SInfo lets
        // it propagate. Only one ad is requested.
        KsScene.Builder builder = new KsScene.Builder(Long.parseLong(getPosId()))
                .screenOrientation(1)
                .setSplashExtraData(splashAdExtraData)
                .adNum(1);
        // An empty or null adm leaves this as a normal request; a non-empty adm is attached as the
        // server-side bid response.
        if (!TextUtils.isEmpty(adm)) {
            builder.setBidResponseV2(adm);
        }
        return builder.build();
    }

    /**
     * 获取广告 View，并且设置广告 View 的广告监听器
     *
     * @param ksSplashScreenAd 开屏广告对象
     */
    private View getViewAndSetAdPlayEventListener(KsSplashScreenAd ksSplashScreenAd) {
        // Each call builds a view bound to this listener. Start, click, end, skip and error map
        // onto the bridge's impression, click, close, skip and show-fail reports, and the
        // download-dialog events are only logged.
        return ksSplashScreenAd.getView(getContext(), new KsSplashScreenAd.SplashScreenAdInteractionListener() {
            @Override
            public void onAdShowError(int code, String extra) {
                doAdShowFail(String.valueOf(code), extra);
            }

            @Override
            public void onAdClicked() {
                doAdClick();
            }

            @Override
            public void onAdShowStart() {
                doAdImp();
            }

            @Override
            public void onAdShowEnd() {
                doAdClose();
            }

            @Override
            public void onSkippedAd() {
                doAdSkip();
            }

            @Override
            public void onDownloadTipsDialogShow() {
                LogUtilsBridge.writeD(TAG, "onDownloadTipsDialogShow");
            }

            @Override
            public void onDownloadTipsDialogDismiss() {
                LogUtilsBridge.writeD(TAG, "onDownloadTipsDialogDismiss");
            }

            @Override
            public void onDownloadTipsDialogCancel() {
                LogUtilsBridge.writeD(TAG, "onDownloadTipsDialogCancel");
            }

        });
    }

    /**
     * 加载广告，并且设置广告加载监听器
     *
     * @param scene 广告场景
     */
    private void loadAndSetAdLoadListener(KsScene scene) {
        KsAdSDK.getLoadManager().loadSplashScreenAd(scene, new KsLoadManager.SplashScreenAdListener() {
            @Override
            public void onError(int code, String msg) {
                doAdLoadFailed(String.valueOf(code), msg);
            }

            /**
             * @param i 广告个数
             */
            @Override
            public void onRequestResult(int i) {
                LogUtilsBridge.writeD(TAG, "onRequestResult number=" + i);
            }

            @Override
            public void onSplashScreenAdLoad(@Nullable KsSplashScreenAd ad) {
                // The ad is stored before the filter check, so a filtered ad still counts for
                // isUsable, and bidFail can later report it with reason 0.
                if (ad != null) {
                    mKsSplashScreenAd = ad;
                    if (isFilter()) {
                        doAdLoadFailed(String.valueOf(70063), "广告已过滤");
                        return;
                    }
                    doAdLoadSuccess();
                    LogUtilsBridge.writeD(TAG, "快手广告信息=" + ad.getMediaExtraInfo());
                } else {
                    doAdLoadFailed(String.valueOf(70020), "快手开屏广告加载成功，但是返回的广告对象是null");
                }
            }
        });
    }

    @Override
    public void bidFail(WinAdData winAdData, boolean canShow) {
        // A true canShow ends the method at once, and nothing is reported to the SDK.
        if (canShow) {
            return;
        }
        if (mKsSplashScreenAd != null) {
            AdExposureFailedReason failedReason = KSInitAdapter.getBiddingFailReason(winAdData);
            // 竞败原因：可用且已过滤为 0，可用为 2，不可用为 3
            int reason = isUsable() ? isFilter() ? 0 : 2 : 3;
            mKsSplashScreenAd.reportAdExposureFailed(reason, failedReason);
            doBidFail(KSInitAdapter.getBidFailExtraInfo(failedReason, reason));
            LogUtilsBridge.writeD(TAG, "竞败上报成功 快手价格:" + getEcpm() + "  竞胜信息:" + winAdData + " isLoadFail:" + canShow);
        } else {
            LogUtilsBridge.writeD(TAG, "竞败上报失败，广告对象为空");
            requestErrorLogUpLoad(String.valueOf(70017), " mKsSplashScreenAd=" + mKsSplashScreenAd, getErrorTypeOther());
        }
    }

    @Override
    public void bidSuccess(LossAdData lossAdData) {
        if (mKsSplashScreenAd != null) {
            // The second price is derived from our own bid price by BaseConfig. Both prices are
            // set on the ad and then passed on in the success extra info.
            int secPrice = BaseConfig.getSecondPrice(getPrice());
            mKsSplashScreenAd.setBidEcpm(getPrice(), secPrice);
            doBidSuccess(KSInitAdapter.getBidSuccessExtraInfo(getPrice(), secPrice));
            LogUtilsBridge.writeD(TAG, "竞胜上报成功 快手价格:" + getEcpm() + " 上报二价:" + secPrice);
        } else {
            LogUtilsBridge.writeD(TAG, "竞胜上报失败，广告对象为空");
            requestErrorLogUpLoad(String.valueOf(70017), " mKsSplashScreenAd=" + mKsSplashScreenAd, getErrorTypeOther());
        }
    }

    @Override
    public void destroyAd() {
        mKsSplashScreenAd = null;
        // This removes every child of the container, not only the ad view, provided the container
        // has not been garbage-collected.
        if (mContainerWeakReference != null) {
            ViewGroup viewGroup = mContainerWeakReference.get();
            if (viewGroup != null) {
                viewGroup.removeAllViews();
            }
        }
        mContainerWeakReference = null;
    }

    @Override
    public String getAdFront() {
        return FRONT;
    }

    @Override
    public Object getAdObj() {
        return mKsSplashScreenAd;
    }

    @Override
    public String getAdvertisers() {
        return ADVERTISERS;
    }

    @Override
    public int getEcpm() {
        if (mKsSplashScreenAd != null) {
            return mKsSplashScreenAd.getECPM();
        } else {
            requestErrorLogUpLoad(String.valueOf(70043), "价格获取异常，广告对象为空");
            // With no stored ad, the error is logged and the price comes from the bridge's default
            // instead of the SDK.
            return getAdObjIsNullBidDefaultPrice();
        }
    }

    @Override
    public String getLogTag() {
        return TAG;
    }

    @Override
    public String getParentAdId() {
        return "ks_splash";
    }

    @Override
    public String getS2SInfo() {
        // The token is built from a scene with no bid response, and a non-numeric position id
        // throws here uncaught.
        return KSInitAdapter.getS2SRequestToken(createKsScene(""));
    }

    @Override
    public boolean isLoadByActivity() {
        return false;
    }

    @Override
    public boolean isUsable() {
        return mKsSplashScreenAd != null && mKsSplashScreenAd.isAdEnable();
    }

    @Override
    public void toLoadAd() {
        try {
            loadAndSetAdLoadListener(createKsScene(""));
        } catch (Exception e) {
            doAdLoadFailed(String.valueOf(70015), e);
        }
    }

    @Override
    public void toLoadS2SAd(String adm) {
        try {
            loadAndSetAdLoadListener(createKsScene(adm));
        } catch (Exception e) {
            doAdLoadFailed(String.valueOf(70015), e);
        }
    }

    @Override
    public void toShowAd(Activity activity, ViewGroup viewGroup) {
        mContainerWeakReference = new WeakReference<>(viewGroup);
        // getView is called on the stored ad, so a successful load must come first. The container
        // is recorded before the view check so that destroyAd can still clear it when showing
        // fails.
        View view = getViewAndSetAdPlayEventListener(mKsSplashScreenAd);
        if (view != null && viewGroup != null) {
            // The ad view fills the container in both directions.
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            viewGroup.addView(view);
        } else {
            doAdShowFail(String.valueOf(70026), "view=" + view + ", container=" + viewGroup);
        }
    }

}
