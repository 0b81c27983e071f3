/*
 * Presenter group for the home page. It ties page tracking, the clipboard check, the protocol
 * dialog and the coin-rain or weather display to the page lifecycle. Activity info observed on a
 * fragment-scoped view model either plays coin rain or falls back to the weather view. A home card
 * background URL, observed on an activity-scoped view model, is passed to the view. Exit reports
 * carry the time since the last recorded start, and that start time is reset on init, on
 * save-state and when the app state listener reports state 1.
 */
package com.zenvinia.onecar.lorretro.template.home;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import com.didi.sdk.app.ActivityLifecycleManager;
import com.didichuxing.publicservice.kingflower.utils.TimelineManager;
import com.zenvinia.onecar.base.IPresenter;
import com.zenvinia.onecar.base.PresenterGroup;
import com.zenvinia.onecar.business.car.util.LogicUtils;
import com.zenvinia.onecar.business.coinrain.CoinRainController;
import com.zenvinia.onecar.business.coinrain.CoinRainModel;
import com.zenvinia.onecar.business.kouling.KouLingHelper;
import com.zenvinia.onecar.lorretro.aggregation.AggregationLifeFragment;
import com.zenvinia.onecar.lorretro.aggregation.weather.LifeWeatherHelper;
import com.zenvinia.onecar.lorretro.component.cashback.model.ActivityInfoResponse;
import com.zenvinia.onecar.lorretro.component.homecard.model.HomeCardViewModel;
import com.zenvinia.onecar.lorretro.template.endservice.ActivityInfoViewModel;
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper;
import com.zenvinia.onecar.thirdparty.ThirdPartyDialog;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class HomePresenter extends PresenterGroup<IHomeView> {

    /**
     * Used as the lifecycle owner and view-model scope, and as the source of the fragment manager
     * and activity.
     */
    private Fragment fragment;
    /**
     * Weather data is requested only while this is true. onPause clears it and onSaveState sets it
     * again.
     */
    private Boolean firstEntry = true;
    /**
     * 开始统计该页面on事件
     */
    private long startTime;

    public HomePresenter(Context context, Bundle args, Fragment fragment) {
        super(context, args);
        this.fragment = fragment;
        // The page is tracked as soon as the presenter is built, before onInit.
        LorreTroOmegaHelper.trackPage("home");
    }

    @Override
    protected final void onInit(Bundle bundle) {
        super.onInit(bundle);
        TimelineManager.getsInstance().homePageTime = System.currentTimeMillis();
        LorreTroOmegaHelper.trackOrderEvent("kf_orderStatusCard_sw");
        //初始化开始统计时间
        recordStartTime();
        KouLingHelper.checkClipboard(context, kouLingListener);
        // Registered here and removed in onPreDestroy; removal needs this same listener instance.
        ActivityLifecycleManager.getInstance().addAppStateListener(appStateListener);
        // The protocol check is skipped when there is no context or the fragment has no manager.
        if (context != null && fragment.getFragmentManager() != null) {
            ThirdPartyDialog.checkProtocol(context, fragment.getFragmentManager());
        }

        // Scoped to the fragment and observed with it as owner, so activity info is tied to this
        // fragment's lifecycle.
        ViewModelProviders.of(fragment)
                .get(ActivityInfoViewModel.class)
                .getResponseData()
                .observe(fragment, this::onActivityInfoChanged);
        observeHomeCard();
    }

    private void onActivityInfoChanged(ActivityInfoResponse.ActivityInfoData activityInfoData) {
        // 处理金币雨动画
        handleActivityInfo(activityInfoData);
    }

    private void observeHomeCard() {
        // Also stops when the fragment has no activity yet. The view model is activity-scoped, so
        // it can be shared with other fragments of the same activity.
        if (!(fragment.getActivity() instanceof FragmentActivity)) {
            return;
        }
        FragmentActivity activity = fragment.getActivity();
        ViewModelProviders.of(activity)
                .get(HomeCardViewModel.class)
                .getBgUrlData()
                .observe(activity, this::onHomeCardChanged);
    }

    private void onHomeCardChanged(String url) {
        view.buildComponent(url);
    }

    /**
     * Coin rain plays only when the model exists, is open and has an effect list. The weather view
     * is removed first so the two do not show together. Every other case, including null data,
     * clears the rain and tries the weather.
     */
    private void handleActivityInfo(@Nullable ActivityInfoResponse.ActivityInfoData activityInfoData) {
        if (activityInfoData == null) {
            CoinRainController.clear();
            showLifeWeather();
            return;
        }

        CoinRainModel coinRainModel = activityInfoData.coinRainModel;
        if (coinRainModel != null && coinRainModel.isOpenStatus() && coinRainModel.getEffectList() != null) {
            LifeWeatherHelper.removeWeatherView2();
            CoinRainController.play(coinRainModel);
        } else {
            CoinRainController.clear();
            showLifeWeather();
        }
    }

    private void showLifeWeather() {
        if (firstEntry) {
            LifeWeatherHelper.requestWeatherData2(context);
        }
    }

    @Override
    public final boolean onBackPressed(IPresenter.BackType type) {
        return view.onBackPressed();
    }

    /**
     * Leaving the page reports exit type 3 and removes the weather view, and clearing firstEntry
     * stops later activity info from requesting weather again.
     */
    @Override
    protected final void onPause() {
        super.onPause();
        firstEntry = false;
        LifeWeatherHelper.removeWeatherView2();
        reportPageExit(3);
    }

    /**
     * Restores the state of a fresh entry: weather allowed again, a new start time, the weather
     * view re-added and the page and card events tracked again.
     */
    @Override
    protected final void onSaveState(Bundle outState) {
        super.onSaveState(outState);
        firstEntry = true;
        recordStartTime();
        LifeWeatherHelper.reAddWeatherView2(context);
        LorreTroOmegaHelper.trackPage("home");
        LorreTroOmegaHelper.trackOrderEvent("kf_orderStatusCard_sw");
    }

    @Override
    protected final void onStop() {
        super.onStop();
        LorreTroOmegaHelper.trackPage("home");
        LorreTroOmegaHelper.trackOrderEvent("kf_orderStatusCard_sw");
    }

    /**
     * Exit type 2 is reported once the app state listener has been removed.
     */
    @Override
    protected final void onPreDestroy() {
        super.onPreDestroy();
        ActivityLifecycleManager.getInstance().removeAppStateListener(appStateListener);
        reportPageExit(2);
    }

    /**
     * APP前后台切换
     */
    private void onAppStateChanged(int state) {
        // State 1 rechecks the clipboard and restarts the timer. Any other value reports an exit
        // with out_type 1 but leaves startTime as it was.
        if (state == 1) {
            KouLingHelper.checkClipboard(context, kouLingListener);
            recordStartTime();
        } else {
            reportPageExit(1);
        }
    }

    private void recordStartTime() {
        startTime = System.currentTimeMillis();
    }

    /**
     * The duration spans from the last recordStartTime call to now. For example, a start of 1000
     * ms reported at 6000 ms sends start_time 1000 and end_time 6000. out_type is 1 from app state
     * changes, 2 from pre-destroy and 3 from pause. is_life is 1 only when aggregation data is
     * loaded.
     */
    private void reportPageExit(int outType) {
        Map<String, Object> params = new HashMap<>();
        params.put("start_time", startTime);
        params.put("end_time", System.currentTimeMillis());
        params.put("out_type", outType);
        params.put("is_life", AggregationLifeFragment.Companion.isDataLoaded() ? 1 : 0);
        LorreTroOmegaHelper.trackEventWithParams("kf_home_ex", params);
    }

    ActivityLifecycleManager.AppStateListener appStateListener = state -> onAppStateChanged(state);
    private final KouLingHelper.KouLingUploadResultListener kouLingListener = new KouLingHelper.KouLingUploadResultListener() {
        @Override
        public final void onShowUrl(@NotNull String url) {
            Uri uri = Uri.parse(url);
            String scheme = uri.getScheme();
            // Only URLs whose scheme is exactly "kfhxztravel" start an activity; the comparison is
            // case-sensitive and other URLs are ignored.
            if ("kfhxztravel".equals(scheme)) {
                Intent intent = new Intent();
                intent.setData(uri);
                context.startActivity(intent);
            }
        }

        @Override
        public final void onOpenUrl(@NotNull String url) {
            // Unlike onShowUrl, this opens any URL as a web page without checking its scheme.
            LogicUtils.openWebPage(context, url);
        }
    };
}
