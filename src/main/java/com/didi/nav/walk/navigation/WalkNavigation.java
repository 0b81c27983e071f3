/*
 * Presenter for walking navigation. It builds a navigation context from the Android context, sets
 * its options, and creates a WalkNavigationAdapter that owns the navigation engine. It then
 * forwards nearly every call to that adapter, and does nothing when the adapter could not be
 * created. Route planning goes through the routePlanner field, which cancels any pending search
 * and starts a new one via the adapter, then reduces the searcher's callback to one first route or
 * a failure. Voice prompts go to the TTS provider either as prepared audio data or as plain text.
 * stopNav stops the adapter, detaches and destroys the view, and clears routePlanner.
 */
package com.didi.nav.walk.navigation;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.hawaii.apiinject.annotations.ClassLogInject;
import com.didi.hawaii.ar.DiARNavActivity;
import com.didi.hawiinav.v2.request.params.NaviPoi;
import com.didi.map.outer.map.DidiMap;
import com.didi.nav.walk.api.WalkNavParams;
import com.didi.nav.walk.spi.WalkNavProvider;
import com.didi.sdk.util.collection.CollectionUtil;
import com.fenrano.hawaii.pedestrian.base.INaviContext;
import com.fenrano.hawaii.pedestrian.base.IRoute;
import com.fenrano.hawaii.pedestrian.base.NaviContextFactory;
import com.fenrano.hawaii.pedestrian.navi.OnEventListener;
import com.fenrano.hawaii.pedestrian.navi.OnLifecycleListener;
import com.fenrano.hawaii.pedestrian.navi.event.BaseEvent;
import com.fenrano.hawaii.pedestrian.navi.event.VoiceEvent;
import com.fenrano.hawaii.pedestrian.search.IPedestrianRouteSearcher;

import java.util.List;

/**
 * 步行导航的Presenter，将导航相关操作转发给WalkNavigationAdapter
 */

@ClassLogInject(methodModifiers = 1, methodReg = "\\w*")
public class WalkNavigation extends BasePresenter implements IWalkNavigationContract.INavigationPresenter{
    /**
     * Null when the navigation context factory returned null in the constructor; every forwarding
     * method checks for that and then does nothing.
     */
    public WalkNavigationAdapter adapter;

    /**
     * Set by setCurrentNavView; it receives voice status updates and is destroyed by stopNav.
     */
    public IWalkNavigationContract.INavigationView view;

    /**
     * Route planning entry returned by getRoutePlanner; stopNav sets it to null, so callers must
     * expect null after navigation stops.
     */
    public IWalkRoutePlanner routePlanner = new IWalkRoutePlanner() {
        @Override
        public final void getWalkRoute(@NonNull NaviPoi startPoint, @NonNull NaviPoi endPoint,
                                 List<NaviPoi> passPoints, @Nullable final OnGetWalkNavRoute routeListener) {
            // Adapts the searcher's callback to OnGetWalkNavRoute: begin and retry counts pass
            // straight through, and the finish result becomes either onSuccess or onFail.
            getWalkRoutes(startPoint, endPoint, passPoints, new IPedestrianRouteSearcher.Callback() {
                @Override
                public void onBegin(int retryCount) {
                    if (routeListener != null) {
                        routeListener.onBegin(retryCount);
                    }
                }

                @Override
                public void onRetry(int retryCount) {
                    if (routeListener != null) {
                        routeListener.onRetry(retryCount);
                    }
                }

                @Override
                public void onFinish(IPedestrianRouteSearcher.Request request, IPedestrianRouteSearcher.Response response) {
                    // With no listener the result is dropped, but the search itself still runs.
                    if (routeListener == null) {
                        return;
                    }
                    if (response != null) {
                        List<IRoute> routes = response.getRoutes();
                        // Only the first route is reported even when the response carries several;
                        // for example, three routes give onSuccess with routes.get(0) plus the
                        // response's error code, message and show type.
                        if (!CollectionUtil.isEmpty(routes)) {
                            routeListener.onSuccess(routes.get(0), response.getErrorCode(), response.getErrorMessage(), response.getShowType());
                        } else {
                            routeListener.onFail(response.getErrorCode(), response.getErrorMessage(), response.getShowType());
                        }
                    } else {
                        // A missing response is reported as a failure with an empty code, a fixed
                        // message and show type -1.
                        routeListener.onFail("", "response is null", -1);
                    }
                }
            });
        }

        @Override
        public final void getWalkRoutes(@NonNull NaviPoi startPoint, @NonNull NaviPoi endPoint,
                                  List<NaviPoi> passPoints, IPedestrianRouteSearcher.Callback callback) {
            // The previous search is cancelled before a new one starts, so only the latest request
            // is meant to deliver results; with no adapter the callback is never invoked.
            if (adapter != null) {
                adapter.cancelSearchRoute();
                adapter.searchPedestrianRoute(naviContext, startPoint, endPoint, passPoints, callback);
            }
        }
    };

    /**
     * Shared with the adapter and passed into every route search, so options and user info set on
     * it apply to both navigation and searching.
     */
    public final INaviContext naviContext;

    public WalkNavigation(Context context, DidiMap map, boolean isTestPreSetIp, boolean isSupportMultiPath) {
        super(context);

        // The factory may return null; then neither the options nor the adapter are set up.
        naviContext = NaviContextFactory.createNaviContext(context);
        if (naviContext != null) {
            if (naviContext.getNaviOption() != null) {
                // Options are touched only when the context exposes an option object; the scene is
                // 1 when multi-path support is requested and 0 otherwise.
                naviContext.getNaviOption().setManualStartPoint(isTestPreSetIp);
                if(isSupportMultiPath) {
                    naviContext.getNaviOption().setScene(1);
                }
                else {
                    naviContext.getNaviOption().setScene(0);
                }
            }

            adapter = new WalkNavigationAdapter(naviContext, map);
        }
    }


    @Override
    public void playTts(BaseEvent event) {
        // Events that are not VoiceEvent are ignored.
        if (event instanceof VoiceEvent) {
            VoiceEvent voiceEvent = (VoiceEvent) event;
            //走流播
            if (voiceEvent.isUseAudioVoice()) {
                WalkNavProvider.getWalkTtsProvider().playTts(voiceEvent.getVoiceType(), voiceEvent.getText(), null
                        , true
                        , voiceEvent.getpVoiceData(), voiceEvent.getVoiceModifyMode(), voiceEvent.getVoiceDataOff(), voiceEvent.getVoiceDataLen());
            }
            else {//TTS播报
                String text = voiceEvent.getText();
                // Plain text prompts always use voice type 0, and a null or empty text plays
                // nothing.
                if(!TextUtils.isEmpty(text)) {
                    WalkNavProvider.getWalkTtsProvider().playTts(0, text, null, true);
                }
            }
        }
    }

    @Override
    public void setMyAngle(float angle) {
        if (adapter != null) {
            adapter.setMyAngle(angle);
        }
    }

    @Override
    public void setGuideLineEnable(boolean enable) {
        if (adapter != null) {
            adapter.setGuideLineEnable(enable);
        }
    }

    @Override
    public void setEndPoint(NaviPoi endPoint) {
        if (adapter != null) {
            adapter.setEndPoint(endPoint);
        }
    }

    @Override
    public void setStartPoint(NaviPoi startPoint) {
        if (adapter != null) {
            adapter.setStartPoint(startPoint);
        }
    }

    @Override
    public void setPassPoints(List<NaviPoi> passPoints) {
        if (adapter != null) {
            adapter.setPassPoints(passPoints);
        }
    }

    @Override
    public void setAngleSampleRateHz(float angleSampleRateHz) {
        if (adapter != null) {
            adapter.setAngleSampleRateHz(angleSampleRateHz);
        }
    }

    @Override
    public void setDayNight(boolean isDayMode) {
        if (adapter != null) {
            adapter.setDayNight(isDayMode);
        }
    }

    @Override
    public void setUserInfo(WalkNavParams walkNavParams) {
        if (adapter != null) {
            adapter.setUserInfo(walkNavParams);
        }
    }

    @Override
    public void setPadding(float left, float top, float right, float bottom) {
        if (adapter != null) {
            adapter.setPadding(left, top, right, bottom);
        }
    }

    @Override
    public void changeViewModel(int viewMode) {
        if (adapter != null) {
            adapter.changeViewModel(viewMode);
        }
    }

    @Override
    public void playManualVoice() {
        if (adapter != null) {
            adapter.playManualVoice();
        }
    }

    @Override
    public void enterAr(Context context, DiARNavActivity.ARNavListener arNavListener) {
        if (adapter != null) {
            adapter.enterAr(context, arNavListener);
        }
    }

    @Override
    public void updateAppAction(int action) {
        if (adapter != null) {
            adapter.updateAppAction(action);
        }
    }

    @Override
    public IWalkRoutePlanner getRoutePlanner() {
        return routePlanner;
    }

    @Override
    public void setOnEventListener(OnEventListener eventListener) {
        if (adapter != null) {
            adapter.setOnEventListener(eventListener);
        }
    }

    @Override
    public void setOnLifecycleListener(OnLifecycleListener lifecycleListener) {
        if (adapter != null) {
            adapter.setOnLifecycleListener(lifecycleListener);
        }
    }

    @Override
    public void startNav(IRoute route) {
        // A null route is ignored rather than handed to the engine.
        if (adapter != null && route != null) {
            adapter.startNav(route);
        }
    }

    @Override
    public String getVoiceMP3Path() {
        // Voice path and voice switching go straight to the TTS provider, so they work even when
        // no adapter exists.
        return WalkNavProvider.getWalkTtsProvider().getVoiceMP3Path();
    }

    @Override
    public int switchVoice() {
        return WalkNavProvider.getWalkTtsProvider().switchVoice();
    }

    @Override
    public void switchVoicePkg(String packageName) {
        if (adapter != null) {
            adapter.switchVoicePkg(packageName);
        }
    }

    @Override
    public void setNavVoiceOpen(boolean isOpen) {
        // Only updates the view's voice indicator; nothing is sent to the adapter or the TTS
        // provider.
        if (view != null) {
            view.updateVoiceStatus(isOpen);
        }
    }

    @Override
    public void setCurrentNavView(@NonNull ViewGroup dragView, @NonNull IWalkNavigationContract.INavigationView view) {
        // The previous view is removed from dragView before the new one is added, so swapping
        // views does not stack them in that container; the old view is not destroyed here.
        if (this.view != null) {
            dragView.removeView(this.view.getView());
        }
        this.view = view;
        dragView.addView(this.view.getView());
        // The presenter is handed to the view after it is attached, letting the view call back
        // into this presenter.
        this.view.setPresenter(this);
    }

    @Nullable
    @Override
    public IRoute getCurrentRoute() {
        if (adapter != null) {
            return adapter.getCurrentRoute();
        }
        return null;
    }

    @Override
    public float getWalkedDistance() {
        if (adapter != null) {
            return adapter.getWalkedDistance();
        }
        // -1 signals that no distance is available because there is no adapter.
        return -1.0f;
    }

    @Override
    public void onScaleUpButtonClick() {
        if (adapter != null) {
            adapter.onScaleUpButtonClick();
        }
    }

    @Override
    public void onScaleReductionButtonClick() {
        if (adapter != null) {
            adapter.onScaleReductionButtonClick();
        }
    }

    @Override
    public void stopNav() {
        // The engine is stopped first, then the view's click listener is cleared and the view is
        // destroyed; the view field itself is kept.
        if (adapter != null) {
            adapter.stopNav();
        }
        if (view != null) {
            view.setWalkNavClickListener(null);
            view.onDestroy();
        }

        // From here on getRoutePlanner returns null.
        routePlanner = null;
    }
}
