/*
 * Declares the riding counterpart of IPedestrianNavi with the same methods and the same constant
 * values. The view constants carry a RIDE_ prefix, and progress is read with getRodeDistance
 * instead of getWalkedDistance. It shares OnLifecycleListener, OnEventListener, NaviPoi and
 * IRoute, so code driving either session can be written the same way.
 */
package com.fenrano.hawaii.pedestrian.navi;

import android.content.Context;

import com.didi.hawaii.ar.DiARNavActivity;
import com.didi.hawiinav.v2.request.params.NaviPoi;
import com.fenrano.hawaii.pedestrian.base.IRoute;

import java.util.List;

public interface IRideNavi {
    /**
     * These hold the same numbers, 1 to 4, as the VIEW_MODEL_ constants in IPedestrianNavi.
     */
    int RIDE_VIEW_MODEL_NORTHVIEW = 1;//北朝上
    int RIDE_VIEW_MODEL_OVERVIEW = 2;//全览
    int RIDE_VIEW_MODEL_3DVIEW = 3;  //3D
    int RIDE_VIEW_MODEL_FOLLOWVIEW = 4;  //车头朝上

    int STATUS_OPERATING = 0;
    int STATUS_IMMERSED = 1;

    /**
     * 获取当前的路线
     */
    IRoute getCurrentRoute();

    void setGuideLineEnable(boolean enable);

    void setOnLifecycleListener(OnLifecycleListener onLifecycleListener);

    void setOnEventListener(OnEventListener onEventListener);

    void setStartPoint(NaviPoi point);
    void setPassPoints(List<NaviPoi> points);
    void setEndPoint(NaviPoi point);
    void startNavi(IRoute route);
    float getRodeDistance();

    void stopNavi();

    void setDayNight(boolean day);

    void setPadding(float left, float top, float right, float bottom);

    void changeViewModel(int viewModel);

    void zoomInCamera();

    void zoomOutCamera();

    void setMyAngle(float angle);

    /**
     *   设置车头角度采样频率
     */
    void setAngleSampleRateHz(float angleSampleRateHz);

    void switchVoicePkg(String packagePath);

    void updateAppAction(int action);

    int APP_ACTION_BACKGROUND = 0;
    int APP_ACTION_FRONT = 1;

    int NAVI_STATUS_GPSWEAK = 0;
    int NAVI_STATUS_GPSSTRONG = 1;


    void enterAR(Context context, DiARNavActivity.ARNavListener listener);

    void playManualVoice();

}
