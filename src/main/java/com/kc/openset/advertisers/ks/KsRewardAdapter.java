/*
 * Adapts one Kuaishou rewarded-video slot to the BaseRewardBridge lifecycle. toLoadAd or
 * toLoadS2SAd builds a KsScene with orientation 1 and requests videos, and the load callback keeps
 * the first one in mKsRewardVideoAd and reports success, filtering or failure. toShowAd attaches
 * the play listener to that stored ad and starts playback in the given activity, so a load must
 * finish first. bidSuccess and bidFail report auction results to the stored ad, and destroyAd only
 * drops the reference.
 */
package com.kc.openset.advertisers.ks;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.kc.openset.ad.base.bridge.BaseRewardBridge;
import com.kc.openset.ad.base.bridge.LossAdData;
import com.kc.openset.ad.base.bridge.WinAdData;
import com.kc.openset.ad.base.bridge.utils.LogUtilsBridge;
import com.kc.openset.advertisers.bash.BaseConfig;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.kwad.sdk.api.model.AdExposureFailedReason;

import java.util.List;
import java.util.Map;

public class KsRewardAdapter extends BaseRewardBridge {

    private static final String ADVERTISERS = "kuaishou";

    private static final String FRONT = "KS";

    private static final String TAG = "KsRewardAdapter";


    /**
     * Assigned from the first element of a non-empty load result, even when that ad is then
     * filtered out; destroyAd clears it.
     */
    private KsRewardVideoAd mKsRewardVideoAd;


    /**
     * 获取广告场景
     *
     * @param adm 服务端竞价返回的数据，为空时不设置
     */
    private KsScene createKsScene(String adm) {
        // No extra data or ad count is set here. A non-numeric position id makes Long.parseLong
        // throw, and both load methods catch that as a load failure.
        KsScene.Builder builder = new KsScene.Builder(Long.parseLong(getPosId()))
                .screenOrientation(1);
        // A non-empty adm is attached as the server bid response; an empty or null adm leaves this
        // a normal request.
        if (!TextUtils.isEmpty(adm)) {
            builder.setBidResponseV2(adm);
        }
        return builder.build();
    }

    /**
     * 加载广告，并且设置广告加载监听器
     *
     * @param scene 广告场景
     */
    private void loadAndSetAdLoadListener(KsScene scene) {
        KsAdSDK.getLoadManager().loadRewardVideoAd(scene, new KsLoadManager.RewardVideoAdListener() {

            @Override
            public void onError(int code, String msg) {
                doAdLoadFailed(String.valueOf(code), msg);
            }

            @Override
            public void onRewardVideoResult(@Nullable List<KsRewardVideoAd> rewardVideoAdList) {
                LogUtilsBridge.writeD(TAG, "onRewardVideoResult");
            }

            @Override
            public void onRewardVideoAdLoad(@Nullable List<KsRewardVideoAd> adList) {
                // A null list and an empty list are both treated as a failed load; when several
                // ads come back, only index 0 is kept.
                if (adList != null && !adList.isEmpty()) {
                    mKsRewardVideoAd = adList.get(0);
                    // Filtering is checked after the ad is stored, so bidFail can still report the
                    // filtered ad with reason 0.
                    if (isFilter()) {
                        doAdLoadFailed(String.valueOf(70063), "广告已过滤");
                        return;
                    }
                    doAdLoadSuccess();
                } else {
                    doAdLoadFailed(String.valueOf(70020), "快手全屏广告加载成功，但是返回对象为空。list=" + adList);
                }
            }
        });
    }

    /**
     * 设置广告播放监听
     *
     * @param ksRewardVideoAd 激励广告对象
     */
    private void setAdPlayEventListener(KsRewardVideoAd ksRewardVideoAd) {
        // toShowAd calls this right before playback so that events from that show reach the
        // bridge.
        ksRewardVideoAd.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {

            @Override
            public void onAdClicked() {
                doAdClick();
            }

            @Override
            public void onPageDismiss() {
                doAdClose();
            }

            @Override
            public void onVideoPlayError(int code, int extra) {
                doAdShowFail(String.valueOf(code), String.valueOf(extra));
            }

            @Override
            public void onVideoPlayStart() {
                // Playback start counts as both the impression and the video start, in that order.
                doAdImp();
                doAdVideoStart();
            }

            @Override
            public void onVideoPlayEnd() {
                doAdVideoEnd();
            }

            @Override
            public void onVideoSkipToEnd(long playDuration) {
                // A skip is reported only as a skip, and playDuration is ignored.
                doAdSkip();
            }

            // The map-based reward callback does nothing; only the no-argument onRewardVerify
            // grants the reward.
            @Override
            public void onRewardVerify(Map<String, Object> map) {

            }

            @Override
            public void onRewardVerify() {
                doAdReward();
            }

            @Override
            public void onRewardStepVerify(int taskType, int currentTaskStatus) {
                LogUtilsBridge.writeD(TAG, "onRewardStepVerify");
            }

            @Override
            public void onExtraRewardVerify(int taskType) {
                LogUtilsBridge.writeD(TAG, "onExtraRewardVerify");
            }
        });
    }

    @Override
    public void bidFail(WinAdData winAdData, boolean canShow) {
        // A true canShow ends the method with no report.
        if (canShow) {
            return;
        }
        if (mKsRewardVideoAd != null) {
            AdExposureFailedReason failedReason = KSInitAdapter.getBiddingFailReason(winAdData);
            // 竞败原因：可用且已过滤为 0，可用为 2，不可用为 3
            int reason = isUsable() ? isFilter() ? 0 : 2 : 3;
            mKsRewardVideoAd.reportAdExposureFailed(reason, failedReason);
            doBidFail(KSInitAdapter.getBidFailExtraInfo(failedReason, reason));
            LogUtilsBridge.writeD(TAG, "竞败上报成功 快手价格:" + getEcpm() + "  竞胜信息:" + winAdData + " isLoadFail:" + canShow);
        } else {
            LogUtilsBridge.writeD(TAG, "竞败上报失败，广告对象为空");
            requestErrorLogUpLoad(String.valueOf(70017), " mKsRewardVideoAd=" + mKsRewardVideoAd, getErrorTypeOther());
        }
    }

    @Override
    public void bidSuccess(LossAdData lossAdData) {
        if (mKsRewardVideoAd != null) {
            // The second price is derived from getPrice by BaseConfig, set on the ad together with
            // it, and then included in the success info.
            int secPrice = BaseConfig.getSecondPrice(getPrice());
            mKsRewardVideoAd.setBidEcpm(getPrice(), secPrice);
            doBidSuccess(KSInitAdapter.getBidSuccessExtraInfo(getPrice(), secPrice));
            LogUtilsBridge.writeD(TAG, "竞胜上报成功 快手价格:" + getEcpm() + " 上报二价:" + secPrice);
        } else {
            LogUtilsBridge.writeD(TAG, "竞胜上报失败，广告对象为空");
            requestErrorLogUpLoad(String.valueOf(70017), " mKsRewardVideoAd=" + mKsRewardVideoAd, getErrorTypeOther());
        }
    }

    @Override
    public void destroyAd() {
        // Only the reference is dropped. Afterwards isUsable returns false and getEcpm falls back
        // to the default price.
        mKsRewardVideoAd = null;
    }

    @Override
    public String getAdFront() {
        return FRONT;
    }

    @Override
    public Object getAdObj() {
        return mKsRewardVideoAd;
    }

    @Override
    public String getAdvertisers() {
        return ADVERTISERS;
    }

    @Override
    public int getEcpm() {
        if (mKsRewardVideoAd != null) {
            return mKsRewardVideoAd.getECPM();
        } else {
            requestErrorLogUpLoad(String.valueOf(70043), "价格获取异常，广告对象为空");
            return getAdObjIsNullBidDefaultPrice();
        }
    }

    @Override
    public String getLogTag() {
        return TAG;
    }

    @Override
    public String getParentAdId() {
        return "ks_reward";
    }

    @Override
    public String getS2SInfo() {
        // The token is built from a scene with no bid response, and parse errors are not caught
        // here.
        return KSInitAdapter.getS2SRequestToken(createKsScene(""));
    }

    @Override
    public boolean isLoadByActivity() {
        return false;
    }

    @Override
    public boolean isUsable() {
        return mKsRewardVideoAd != null && mKsRewardVideoAd.isAdEnable();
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
    public void toShowAd(Activity activity) {
        // mKsRewardVideoAd must be non-null, so this needs an earlier successful load. The
        // listener is attached before showRewardVideoAd so that events from this playback reach
        // the bridge.
        setAdPlayEventListener(mKsRewardVideoAd);
        // Playback uses the default configuration from an empty builder.
        mKsRewardVideoAd.showRewardVideoAd(activity, new KsVideoPlayConfig.Builder().build());
    }

}
