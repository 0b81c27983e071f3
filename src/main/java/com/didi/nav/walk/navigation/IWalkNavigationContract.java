/*
 * Defines the two halves of the full walk navigation screen. The view side shows the guide card,
 * ETA and EDA, GPS state, voice and scale controls, and passes clicks to an IWalkNavClickListener;
 * it gets its presenter through setPresenter. The presenter side sets up the session (view mode,
 * padding, user info, listeners, start, pass and end points), starts or stops navigation on an
 * IRoute, and controls voice, AR and the route planner.
 */
package com.didi.nav.walk.navigation;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.hawaii.ar.DiARNavActivity;
import com.didi.hawiinav.v2.request.params.NaviPoi;
import com.didi.nav.walk.api.OrderStatusParams;
import com.didi.nav.walk.api.WalkNavParams;
import com.didi.nav.walk.widget.FullWalkNavNormalCardView;
import com.fenrano.hawaii.pedestrian.base.IRoute;
import com.fenrano.hawaii.pedestrian.navi.OnEventListener;
import com.fenrano.hawaii.pedestrian.navi.OnLifecycleListener;
import com.fenrano.hawaii.pedestrian.navi.event.BaseEvent;

import java.util.List;

public interface IWalkNavigationContract {

    interface INavigationView extends IBaseView<INavigationPresenter> {

        /**
         * Never null, so callers can add it to a parent without a check.
         */
        @NonNull
        View getView();

        /**
         * A null listener is permitted by the annotation.
         */
        void setWalkNavClickListener(@Nullable IWalkNavClickListener listener);

        /**
         * visibility: View.Visibility
         */
        void setArBtnVisibility(int visibility);

        /**
         * Returns whether the key was consumed; WalkNavView returns this result as its own.
         */
        boolean onKeyDown(int keyCode, KeyEvent keyEvent);

        /**
         * 更新语音状态
         *
         * @param isVoiceOpen 是否开启
         */
        void updateVoiceStatus(boolean isVoiceOpen);

        /**
         * 更新路况提示
         *
         * @param infoCard 生成的infoCard
         */
        void updateRoadTip(BaseEvent infoCard,
                           FullWalkNavNormalCardView.ArriveEventParams arriveEventParams);

        /**
         * Takes the same BaseEvent type as the road tip, so one navigation event can feed both the
         * card and the ETA/EDA display.
         */
        void updateEtaEdaInfo(BaseEvent infoCard);

        void updateNavGpsView(int status);

        /**
         * Receives both the previous and the new status, so the view can react to the transition
         * itself.
         */
        void onStatusChanged(int oldStatus, int status);

        void onViewModelChanged(int viewModel);

        void updateDayNightMode(boolean isDay);

        void checkMediaVoice();

        void setScaleBtnBg(float scale);

        void showLoading();

        void showLoadFail();

        void showNormalCard();

        void hideNormalRetryLoadFailView();

        void updateDriverStatus(OrderStatusParams params);

        void onDestroy();

        String getInduceContent();

        int getEta();

        int getEda();
    }

    interface INavigationPresenter {

        /**
         * 更改视角
         */
        void changeViewModel(int mapType);

        /**
         * Padding is given as four floats in left, top, right, bottom order.
         */
        void setPadding(float left, float top, float right, float bottom);

        /**
         * 是否开启引导线
         */
        void setGuideLineEnable(boolean enable);

        /**
         * Angle sampling rate, in hertz.
         */
        void setAngleSampleRateHz(float hz);

        /**
         * Takes the same WalkNavParams type that the host callback returns.
         */
        void setUserInfo(WalkNavParams navParams);

        void setOnLifecycleListener(OnLifecycleListener listener);

        void setOnEventListener(OnEventListener listener);

        void setDayNight(boolean isDay);

        /**
         * 设置当前的NavView
         */
        void setCurrentNavView(@NonNull ViewGroup parentView, @NonNull INavigationView walkNavView);

        /**
         * 初始化后开始导航之前设置起点信息
         * @param startPoint 起点
         */
        void setStartPoint(NaviPoi startPoint);

        /**
         * 设置途径点
         * @param polyLineData 途径点
         */
        void setPassPoints(List<NaviPoi> polyLineData);

        /**
         * 设置终点
         * @param endPoint 终点
         */
        void setEndPoint(NaviPoi endPoint);

        /**
         * 设置朝向角
         * @param angle 角度
         */
        void setMyAngle(float angle);

        /**
         * 开始导航
         */
        void startNav(IRoute route);

        /**
         * 导航结束
         */
        void stopNav();

        /**
         * 切换语音包
         * @param voicePkg 语音包类型
         */
        void switchVoicePkg(String voicePkg);

        /**
         * 切换语音开关
         */
        int switchVoice();

        /**
         * 播放语音
         * @param pedestrianNavInfo  导航数据
         */
        void playTts(BaseEvent pedestrianNavInfo);

        /**
         * 获取当前路线
         *
         * @return {@link IRoute}
         */
        @Nullable
        IRoute getCurrentRoute();

        /**
         * 更新页面状态：1-onStart，0-onStop
         */
        void updateAppAction(int action);

        /**
         * Sets the voice state directly, unlike switchVoice, which toggles it and returns an int.
         */
        void setNavVoiceOpen(boolean isVoiceOpen);

        /**
         * AR mode is entered from the given Context and reports back through the ARNavListener.
         */
        void enterAr(Context context, DiARNavActivity.ARNavListener listener);

        float getWalkedDistance();

        String getVoiceMP3Path();

        /**
         * The scale clicks are declared here as well, so the view-side click listener can delegate
         * them to the presenter.
         */
        void onScaleUpButtonClick();

        void onScaleReductionButtonClick();

        void playManualVoice();

        /**
         * Gives access to the planner used for route requests.
         */
        IWalkRoutePlanner getRoutePlanner();

    }

}
