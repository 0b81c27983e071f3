/*
 * Drives the car-sliding view from a config supplied by a subclass. Starting builds the icon
 * helper, shows the current icon and creates a route engine whose background ticks run the slide
 * task, then starts the engine and the view. Stopping tears the engine down and hides and clears
 * the view. A later icon download replaces the shown icon through the helper's callback.
 */
package com.zenvinia.onecar.component.carsliding.presenter;

import com.didi.common.map.model.BitmapDescriptor;
import com.zenvinia.onecar.base.IPresenter;
import com.zenvinia.onecar.component.carsliding.CarIconHelper;
import com.zenvinia.onecar.component.carsliding.RouteEngine;
import com.zenvinia.onecar.component.carsliding.model.CarSlidingConfig;
import com.zenvinia.onecar.component.carsliding.view.ICarSlidingView;
import com.zenvinia.onecar.kit.TextKit;
import com.zenvinia.onecar.utils.LogUtil;

public abstract class AbsCarSlidingPresenter extends IPresenter<ICarSlidingView> {

    private CarSlidingConfig config;
    private CarIconHelper iconHelper;

    private RouteEngine routeEngine;

    protected AbsCarSlidingPresenter() {
        super(null);
    }

    private void initIconHelper() {
        if (config == null) {
            return;
        }
        iconHelper = new CarIconHelper(context, config.iconResId, config.iconUrl,
                new CarIconHelper.IconChangeListener() {
                    @Override
                    public void iconChange() {
                        LogUtil.logDebugRemote("AbsCarSlidingPresenter" + "  iconChange");
                        // Guards against callbacks that arrive after the view or the helper is
                        // gone.
                        if (view == null || iconHelper == null) {
                            return;
                        }
                        view.setCarIcon(iconHelper.getIcon());
                    }
                });
        iconHelper.loadIcon(config.scaleIcon);
    }

    private void startEngine() {
        // Restarting stops the old engine's thread first, so the old loop does not keep running
        // beside the new one.
        if (routeEngine != null && routeEngine.isStarted()) {
            routeEngine.stop();
        }
        LogUtil.logDebugRemote("AbsCarSlidingPresenter" + " startSliding ");
        initSliding();
        routeEngine.start();
    }

    private void initSliding() {
        LogUtil.logDebugRemote("AbsCarSlidingPresenter" + "  init");
        // loadConfig must return a non-null config here, because the icon helper is only created
        // for one and is used just below.
        config = loadConfig();

        String iconUrl = getIconUrl();
        if (config != null && !TextKit.isEmpty(iconUrl)) {
            config.iconUrl = iconUrl;
            config.scaleIcon = true;
        }
        initIconHelper();

        // This is typically the resource fallback, because the download that was just started
        // completes later.
        BitmapDescriptor icon = iconHelper.getIcon();

        view.setCarIcon(icon);
        synchronized (AbsCarSlidingPresenter.class) {
            initRouteEngine();
        }
        onConfigReady();
    }

    private String getIconUrl() {
        return "";
    }

    protected abstract CarSlidingConfig loadConfig();

    protected abstract void onConfigReady();

    Runnable slideTask;

    /**
     * A non-positive interval keeps the engine's default.
     */
    private void initRouteEngine() {
        routeEngine = new RouteEngine(slideTask);
        if (config != null && config.refreshIntervalMillis > 0) {
            routeEngine.setInterval(config.refreshIntervalMillis);
        }
    }

    protected abstract void onSlidingTick();

    protected final void startSliding() {
        startEngine();
        view.startSliding();
    }

    protected final void initScopes() {
        stopEngine();
        view.hideSliding();
        view.clearSliding();
    }

    private void stopEngine() {
        LogUtil.logDebugRemote("AbsCarSlidingPresenter" + "  stopSliding ");
        releaseRouteEngine();
    }

    /**
     * Nulling the field makes the next start build a new engine.
     */
    private void releaseRouteEngine() {
        if (routeEngine != null) {
            routeEngine.stop();
            routeEngine = null;
        }
    }
}
