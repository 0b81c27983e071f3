/*
 * Loads one Kuaishou native ad and shows it as an interstitial dialog on behalf of the base
 * interstitial bridge. toLoadAd and toLoadS2SAd build a KsScene, the load listener checks the ad's
 * material and interaction type, and then the ad is stored in mKsNativeAd and the base class is
 * told of success or failure. toShowAd builds a view through KSMixAdViewUtil, wraps it in a dialog
 * and forwards impression, click, show-fail and close events to the base class. Bid results go
 * back to the SDK object through bidSuccess and bidFail, so a successful load must come first;
 * destroyAd clears the stored ad.
 */
package com.kc.openset.advertisers.ks;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.didi.sdk.apm.SystemUtils;
import com.kc.openset.ad.base.bridge.BaseInterstitialBridge;
import com.kc.openset.ad.base.bridge.LossAdData;
import com.kc.openset.ad.base.bridge.WinAdData;
import com.kc.openset.ad.base.bridge.utils.LogUtilsBridge;
import com.kc.openset.advertisers.bash.BaseConfig;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsAdVideoPlayConfig;
import com.kwad.sdk.api.KsImage;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsNativeAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.model.AdExposureFailedReason;
import com.kwad.sdk.api.model.NativeAdExtraData;

import java.util.List;

public class KSInterstitialNativeAdapter extends BaseInterstitialBridge {
    private final static String ADVERTISERS = "kuaishou";
    private final static String FRONT = "KS";
    private final static String TAG = "KSInterstitialNativeAdapter";

    /**
     * Set only in onNativeAdLoad after the type checks pass, even when the ad is then filtered. It
     * is null before that and after destroyAd, which is why showing, bid reporting and getEcpm all
     * check it first.
     */
    private KsNativeAd mKsNativeAd;

    @Override
    public void toLoadAd() {
        // createKsScene parses the position ID with Long.parseLong, so a non-numeric ID throws
        // here and becomes load failure 70015 instead of propagating.
        try {
            KsScene kssc = createKsScene("");
            loadMixAd(kssc);
        } catch (Exception e) {
            doAdLoadFailed(String.valueOf(70015), e);
        }
    }

    @Override
    public String getAdFront() {
        return FRONT;
    }

    @Override
    public String getLogTag() {
        return TAG;
    }

    @Override
    public void toLoadS2SAd(String adM) {
        try {
            // Same as toLoadAd, except the server bid payload adM is attached to the scene through
            // setBidResponseV2.
            KsScene kssc = createKsScene(adM);
            loadMixAd(kssc);
        } catch (Exception e) {
            doAdLoadFailed(String.valueOf(70015), e);
        }
    }

    @Override
    public boolean isLoadByActivity() {
        return false;
    }

    @Override
    public String getParentAdId() {
        return "ks_interstitial";
    }

    @Override
    public void toShowAd(Activity activity) {
        // With no loaded ad this method returns without reporting a show failure.
        if (mKsNativeAd != null) {
            View view = null;
            // Types 1 and 8 get a video view, 3 a group-image view and 2 a single-image view, each
            // with a new interaction listener. Any other type leaves view null and goes to the
            // show-fail branch.
            switch (mKsNativeAd.getMaterialType()) {
                case 1://视频
                case 8:
                    view = KSMixAdViewUtil.getVideoItemView(activity, mKsNativeAd, createAndSetAdInteractionListener());
                    break;
                case 3://纯图
                    view = KSMixAdViewUtil.getGroupImageItemView(activity, mKsNativeAd, createAndSetAdInteractionListener());
                    break;
                case 2://单一图片
                    view = KSMixAdViewUtil.getSingleImageItemView(activity, mKsNativeAd, createAndSetAdInteractionListener());
                    break;
            }

            if (view != null) {
                KSNativeMixInterstitialDialog ksNativeMixInterstitialDialog = new KSNativeMixInterstitialDialog(activity, view, getAdWhRatio());
                // On dismissal, close is reported first and then KSMixAdViewUtil.destroy() is
                // called.
                ksNativeMixInterstitialDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        doAdClose();
                        KSMixAdViewUtil.destroy();
                    }
                });
                SystemUtils.showDialog(ksNativeMixInterstitialDialog);
            } else {
                LogUtilsBridge.writeD(TAG, "快手广告展示失败，不支持的素材类型");
                String errorCode = String.valueOf(70028);
                String s = "快手广告展示失败，不支持的素材类型";
                // The uploaded log carries the ad object's string form, and the show failure goes
                // to the base class with code 70028.
                requestErrorLogUpLoad(errorCode, " mKsNativeAd=" + mKsNativeAd, getErrorTypeOther());
                doAdShowFail(errorCode, s);
            }
        }
    }


    @Override
    public boolean isUsable() {
        // Usable means loaded and younger than the default cache time, measured on the
        // elapsedRealtime clock. For example, with a start time of 10000 ms, a current time of
        // 40000 ms and a default of 30000 ms, 30000 < 30000 is false, so the ad is not usable.
        return mKsNativeAd != null && SystemClock.elapsedRealtime() - getStartCacheTime() < getDefaultCacheTime();
    }

    @Override
    public Object getAdObj() {
        return mKsNativeAd;
    }

    @Override
    public String getS2SInfo() {
        // There is no try here, so an invalid position ID makes the exception from createKsScene
        // reach the caller.
        KsScene kssc = createKsScene("");
        return KSInitAdapter.getS2SRequestToken(kssc);
    }

    @Override
    public void bidFail(WinAdData winInfo, boolean isLoadFail) {
        // A lost bid caused by a load failure reports nothing. A missing ad object only logs and
        // uploads error 70017 without telling the SDK.
        if (isLoadFail) return;
        if (mKsNativeAd == null) {
            LogUtilsBridge.writeD(TAG, "竞败上报失败，广告对象为空");
            String errorCode = String.valueOf(70017);
            String s = " mKsNativeAd=" + mKsNativeAd;
            requestErrorLogUpLoad(errorCode, s, getErrorTypeOther());
            return;
        }

        AdExposureFailedReason adExposureFailedReason = KSInitAdapter.getBiddingFailReason(winInfo);

        // 0: filtered, 2: lower price, 3: cache expired
        int lossReason = (isUsable()) ? isFilter() ? 0 : 2 : 3;
        mKsNativeAd.reportAdExposureFailed(lossReason, adExposureFailedReason);
        // The same reason code and failure reason sent to the SDK also build the extra info for
        // doBidFail.
        doBidFail(KSInitAdapter.getBidFailExtraInfo(adExposureFailedReason, lossReason));
        LogUtilsBridge.writeD(TAG, "竞败上报成功 " + "快手价格:" + getEcpm() + "  竞胜信息:" + winInfo + " isLoadFail:" + isLoadFail);
    }

    @Override
    public void bidSuccess(LossAdData lossInfo) {
        if (mKsNativeAd == null) {
            LogUtilsBridge.writeD(TAG, "竞败上报失败，广告对象为空");
            String errorCode = String.valueOf(70017);
            String s = " mKsNativeAd=" + mKsNativeAd;
            requestErrorLogUpLoad(errorCode, s, getErrorTypeOther());
            return;
        }

        // The second price is derived from this ad's own price. Both prices go to setBidEcpm and
        // to the extra info for the success callback.
        int secondPrice = BaseConfig.getSecondPrice(getPrice());
        mKsNativeAd.setBidEcpm(getPrice(), secondPrice);
        doBidSuccess(KSInitAdapter.getBidSuccessExtraInfo(getPrice(), secondPrice));
        LogUtilsBridge.writeD(TAG, "竞胜上报成功 " + "快手价格:" + getEcpm() + " 上报二价:" + secondPrice);
    }


    @Override
    public void destroyAd() {
        // Only the reference is dropped. After this, isUsable returns false and getEcpm takes its
        // null branch.
        mKsNativeAd = null;
    }

    @Override
    public String getAdvertisers() {
        return ADVERTISERS;
    }

    @Override
    public int getEcpm() {
        // With no ad, this uploads error 70043 and returns the base class's default bid price for
        // a missing ad object instead of an SDK ECPM.
        if (mKsNativeAd == null) {
            String errorCode = String.valueOf(70043);
            String errorMsg = "价格获取异常，广告对象为空";
            requestErrorLogUpLoad(errorCode, errorMsg);
            return getAdObjIsNullBidDefaultPrice();
        }
        return mKsNativeAd.getECPM();
    }

    private void loadMixAd(KsScene kssc) {
        KsAdSDK.getLoadManager().loadNativeAd(kssc, new KsLoadManager.NativeAdListener() {
            @Override
            public void onError(int i, String s) {
                doAdLoadFailed(String.valueOf(i), s);
            }

            @Override
            public void onNativeAdLoad(@Nullable List<KsNativeAd> list) {
                // Only the first element is used, and the scene asks for one ad through adNum(1).
                // A null list, an empty list or a null first element all fail with 70020.
                if (list == null || list.isEmpty() || list.get(0) == null) {
                    String errorCode = String.valueOf(70020);
                    String errorMsg = "快手原生自渲染加载成功，但是返回的广告集合为空，list=" + list;
                    doAdLoadFailed(errorCode, errorMsg);
                    return;
                }

                KsNativeAd ksNativeAd = list.get(0);
                int materialType = ksNativeAd.getMaterialType();
                // Image types 2 and 3 need a non-empty image list. Video types 1 and 8 must yield
                // a video view from getVideoView. That view stays local and is discarded, because
                // toShowAd builds its own view through KSMixAdViewUtil.
                switch (materialType) {
                    case 2:
                    case 3:
                        List<KsImage> imageList = ksNativeAd.getImageList();
                        if (imageList == null || imageList.isEmpty()) {
                            String errorCode = String.valueOf(70020);
                            String errorMsg = "快手自渲染广告加载成功，图片集合返回空";
                            doAdLoadFailed(errorCode, errorMsg);
                            return;
                        }
                        break;
                    case 1:
                    case 8:
                        View videoView = ksNativeAd.getVideoView(getContext(), new KsAdVideoPlayConfig.Builder().build());
                        if (videoView == null) {
                            String errorCode = String.valueOf(70020);
                            String errorMsg = "快手自渲染广告加载成功，视频view对象返回空";
                            doAdLoadFailed(errorCode, errorMsg);
                            return;
                        }
                        break;
                    default:
                        // Any other material type fails the load with 70025.
                        String errorCode = String.valueOf(70025);
                        String errorMsg = "快手自渲染广告加载成功，但是返回的广告素材类型不是当前适配支持的广告类型，目前支持的广告类型有\"1、8、2\"、2，当前返回的广告素材类型是\"" + materialType + "\"";
                        doAdLoadFailed(errorCode, errorMsg);
                        return;
                }

                int interactionType = ksNativeAd.getInteractionType();
                // Only interaction type 0 is rejected. Types 1, 2 and every other value fall
                // through to acceptance.
                switch (interactionType) {
                    case 0:
                        String errorCode = String.valueOf(70025);
                        String errorMsg = "快手自渲染广告加载成功，但是返回的广告素材交互类型不是当前所支持的类型，返回的广告交互类型是 interactionType=" + interactionType;
                        doAdLoadFailed(errorCode, errorMsg);
                        return;
                    case 1:
                    case 2:
                    default:
                        // The ad is stored before the filter check, so a filtered load still
                        // leaves it in place for bidFail to report loss reason 0.
                        mKsNativeAd = ksNativeAd;
                        if (isFilter()) {
                            String errorCodeFilter = String.valueOf(70063);
                            String errorMsgFilter = "广告已过滤";
                            doAdLoadFailed(errorCodeFilter, errorMsgFilter);
                        } else {
                            doAdLoadSuccess();
                        }
                }
            }
        });

    }

    private KsScene createKsScene(String adM) {

        // The position ID must be a decimal long. A parse failure propagates to whoever called
        // createKsScene.
        long posId = Long.parseLong(getPosId());
        // Requests a single ad and enables rotate and shake interactions in the native extra data.
        KsScene.Builder screenWidth = new KsScene.Builder(posId)
                .adNum(1)
                .setNativeAdExtraData(new NativeAdExtraData()
                        .setEnableRotate(true)
                        .setEnableShake(true));


        // TextUtils.isEmpty treats null and "" the same way, so only a non-empty payload turns the
        // request into a server-bid load.
        if(!TextUtils.isEmpty(adM)){
            screenWidth.setBidResponseV2(adM);
        }

        return screenWidth.build();
    }


    private KSMixAdViewUtil.KSMixNativeAdInteractionListener createAndSetAdInteractionListener() {
        // Each callback maps one view event to the base class: a show becomes an impression, a
        // show failure passes its code and message through, and a click becomes a click report.
        return new KSMixAdViewUtil.KSMixNativeAdInteractionListener() {
            @Override
            public void onAdShow() {
                doAdImp();
            }

            @Override
            public void onAdShowFail(String code, String msg){
                doAdShowFail(code, msg);
            }

            @Override
            public void onAdClicked() {
                doAdClick();
            }
        };
    }
}
