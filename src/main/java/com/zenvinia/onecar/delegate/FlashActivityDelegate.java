/*
 * Activity delegate registered as "flash". While its activity lives, it keeps the car config
 * current and controls real-time location upload. onCreate subscribes to reverse-geocode events,
 * locale changes, login, home-city events and a preference change, puts the track uploader in
 * foreground mode, then fetches the real-time protection setting and checks the city. onDestroy
 * removes each of those subscriptions and resets FormStore and PaymentAssist. Both city sources
 * share currentCityId, so car config is requested only when the id really changes, while a locale
 * change always requests it.
 */
package com.zenvinia.onecar.delegate;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.didi.one.login.LoginFacade;
import com.didi.one.login.store.LoginListeners;
import com.didi.sdk.app.delegate.ActivityDelegate;
import com.didi.sdk.event.DefaultEvent;
import com.didi.sdk.event.EventReceiver;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.zenvinia.onecar.base.BaseEventPublisher;
import com.zenvinia.onecar.business.car.model.RealTimePosSetting;
import com.zenvinia.onecar.business.car.net.SpecialRequest;
import com.zenvinia.onecar.business.car.position.AbsUploadPosition;
import com.zenvinia.onecar.business.car.position.TrackUploadManager;
import com.zenvinia.onecar.business.car.position.TrackUploadUtil;
import com.zenvinia.onecar.business.car.util.PaymentAssist;
import com.zenvinia.onecar.data.home.FormStore;
import com.zenvinia.onecar.lorretro.net.LorreTroRequest;
import com.zenvinia.onecar.kit.TextKit;
import com.zenvinia.onecar.lib.location.LocationController;
import com.zenvinia.onecar.lib.net.http.ResponseListener;
import com.zenvinia.onecar.utils.NotificationUtils;
import com.zenvinia.sdk.KFConst;
import com.zenvinia.sdk.location.lbs.store.ReverseLocationStore;
import com.zenvinia.sdk.map.KFLocationApollo;
import com.zenvinia.sdk.push.http.BaseObject;
import com.zenvinia.sdk.sidebar.configer.SideBarConfigeSpManager;
import com.zenvinia.sdk.sidebar.configer.SideBarConfiger;
import com.zenvinia.sdk.sidebar.setup.mutilocale.LocaleChangeListener;
import com.zenvinia.sdk.sidebar.setup.mutilocale.MultiLocaleStore;
import com.zenvinia.travel.psnger.model.event.CityChangEvent;
import com.sdk.address.DidiAddressApiFactory;

@ServiceProvider(
        alias = "flash"
)
public class FlashActivityDelegate extends ActivityDelegate {
    private Context appContext;

    /**
     * Starts at 0 and is shared by the home-city listener and refreshCityId. Each one updates it
     * before requesting, so the same city reported by the other path does not trigger a second
     * request.
     */
    private int currentCityId;

    // 前台监听实时位置上传配置
    private SharedPreferences.OnSharedPreferenceChangeListener prefListener;

    private LocaleChangeListener localeListener;

    private LoginListeners.LoginListener loginListener;

    private BaseEventPublisher.OnEventListener<CityChangEvent> cityChangeListener;

    /**
     * Static, so it is shared by every instance; it becomes true at the start of onCreate, before
     * super.onCreate runs.
     */
    public static boolean active = false;

    public FlashActivityDelegate() {
        super();
        this.loginListener = new LoginListeners.LoginListener() {
            @Override
            public void onLoginSuccess() {
                // fetchRealTimeSetting does nothing while logged out, so a login during the
                // activity's life is where the setting first gets fetched.
                fetchRealTimeSetting();
            }

            @Override
            public void onLoginOut() {

            }
        };
        this.cityChangeListener = new BaseEventPublisher.OnEventListener<CityChangEvent>() {
            @Override
            public void onEvent(String event, CityChangEvent param) {
                if (param == null) return;
                int cityId = param.cityId;
                if (currentCityId != cityId) {
                    currentCityId = cityId;
                    requestFlowerRefresh();
                }
            }
        };
    }

    @Override
    public void onCreate(Activity activity) {
        active = true;
        super.onCreate(activity);
        this.appContext = activity.getApplicationContext();
        // The check keeps the delegate from registering twice with ReverseLocationStore if
        // onCreate runs again.
        if (!ReverseLocationStore.getInstance().isRegistered(this)) {
            ReverseLocationStore.getInstance().registerReceiver(this);
        }

        FlashActivityDelegate dele = this;
        this.localeListener = (locale, tag) -> dele.onLocaleChanged(locale, tag);
        MultiLocaleStore.getInstance().addLocaleChangeListener(this.localeListener);
        // Integer.parseInt throws NumberFormatException if KFConst.productLine is not numeric.
        DidiAddressApiFactory.create(this.appContext).init(this.appContext, Integer.parseInt(KFConst.productLine));
        LoginFacade.addLoginListener(this.loginListener);
        BaseEventPublisher.getInstance().subscribe("event_home_city_changed", this.cityChangeListener);
        AbsUploadPosition pos = TrackUploadManager.getInstance(this.appContext);
        pos.enabled = !KFLocationApollo.isLocationEnabled();
        pos.onForeground();
        // The lambda captures pos, the uploader obtained above, so later preference changes
        // regrade that same instance.
        this.prefListener = (s, key) -> dele.onRealTimeSettingChanged(pos, s, key);
        SideBarConfigeSpManager.getInstance(this.appContext).registerChangeListener(this.prefListener);
        this.fetchRealTimeSetting();
        // The first check compares against the initial 0, so any nonzero current city triggers one
        // car-config request at startup.
        this.refreshCityId();
    }

    private void onLocaleChanged(String newLocale, String oldLocale) {
        this.requestFlowerRefresh();
    }

    private void onRealTimeSettingChanged(AbsUploadPosition pos, SharedPreferences s, String key) {
        // The listener fires for every preference key; only the real-time protection setting's key
        // goes on.
        if (!TextKit.isSameText(SideBarConfiger.REALTIME_LOCATION_PROTECT_SETTING.getName(), key)) return;
        int open = SideBarConfigeSpManager.getInstance(this.appContext).
                getInt(SideBarConfiger.REALTIME_LOCATION_PROTECT_SETTING);
        // Maps the stored int to a protection grade through TrackUploadUtil and applies it to the
        // uploader.
        pos.onGradeChanged(TrackUploadUtil.getLocProtectGrade(open));
    }

    @EventReceiver
    private void onReceive(DefaultEvent event) {
        // Only the reverse-geocode success event re-checks the city; all other DefaultEvents are
        // ignored.
        if (!"action_reverse_address_success".equals(event.getType())) return;
        this.refreshCityId();
    }

    private void refreshCityId() {
        int cityId =LocationController.getCurrentCityId(this.appContext);
        if (currentCityId != cityId) {
            currentCityId = cityId;
            requestFlowerRefresh();
        }
    }

    private void requestFlowerRefresh() {
        LorreTroRequest.getCarConfig(this.appContext, null);
    }

    private void fetchRealTimeSetting() {
        // With no login there is no request; the login listener calls this again once login
        // succeeds.
        if (!LoginFacade.isLogin()) return;

        SpecialRequest.getInstance(this.appContext).fetchRealTimePosSetting(new ResponseListener()
        {
           // A null setting is ignored. Otherwise the status is stored in the preference store and
           // also applied directly to the uploader's grade.
           private void handleSetting(RealTimePosSetting setting){
               super.onSuccess(setting);
               if (setting != null) {
                   SideBarConfigeSpManager.getInstance(FlashActivityDelegate.this.appContext).putInt(SideBarConfiger.REALTIME_LOCATION_PROTECT_SETTING, setting.status);
                   if (TrackUploadManager.getInstance(FlashActivityDelegate.this.appContext) != null) {
                       TrackUploadManager.getInstance(FlashActivityDelegate.this.appContext).onGradeChanged(TrackUploadUtil.getLocProtectGrade(setting.status));
                   }

               }
           }

            @Override
            public void onSuccess(BaseObject object) {
                // Casts the response to RealTimePosSetting; a response of another type would throw
                // ClassCastException here.
                RealTimePosSetting setting=(RealTimePosSetting)object;
                handleSetting(setting);
            }
        });
    }

    @Override
    public void onDestroy(Activity activity) {
        super.onDestroy(activity);
        // Resets the shared draft, so the next activity starts with no destination, extras or
        // passengers.
        FormStore.getInstance().reset();
        PaymentAssist.getInstance().reset();
        NotificationUtils.cancelNotification(activity);
        ReverseLocationStore.getInstance().removeReceiver(this);
        // Each removal undoes a registration made in onCreate.
        BaseEventPublisher.getInstance().unsubscribe("event_home_city_changed", this.cityChangeListener);
        MultiLocaleStore.getInstance().removeLocaleChangeListener(this.localeListener);
        SideBarConfigeSpManager.getInstance(this.appContext).unregisterChangeListener(this.prefListener);
        LoginFacade.removeLoginListener(this.loginListener);
    }
}
