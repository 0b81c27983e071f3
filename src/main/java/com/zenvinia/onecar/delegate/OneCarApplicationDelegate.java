/*
 * Application delegate registered as "premium" that sets up app-wide services at launch. In order,
 * it turns on forced logging, adds a login listener, sets the global context and resets the config
 * version when the app version changes. It then starts ads, face verification, BronzeDoor and the
 * dynamic card engines, and finally refreshes law-pop data. After each successful login it fetches
 * the A3 token again, refreshes law-pop data with true and marks the legal terms as agreed.
 */
package com.zenvinia.onecar.delegate;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.didi.one.login.LoginFacade;
import com.didi.one.login.store.LoginListeners;
import com.didi.sdk.app.delegate.ApplicationDelegate;
import com.didi.sdk.util.Utils;
import com.didichuxing.diface.DiFace;
import com.didichuxing.diface.DiFaceConfig;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.zenvinia.onecar.base.GlobalContext;
import com.zenvinia.onecar.business.car.security.A3Manager;
import com.zenvinia.onecar.business.car.store.CarPreferences;
import com.zenvinia.onecar.lorretro.bronzedoor.BronzeDoorHelper;
import com.zenvinia.onecar.lorretro.hummer.casperimpl.CasperNet;
import com.zenvinia.onecar.lorretro.hummer.component.KFHummerBridge;
import com.zenvinia.onecar.lorretro.hummer.init.CasperInitHelper;
import com.zenvinia.onecar.lorretro.hummer.init.MaitInitHelper;
import com.zenvinia.onecar.ttsdk.TtAdHelper;
import com.zenvinia.onecar.utils.LogUtil;
import com.zenvinia.sdk.app.launch.legal.LegalCheckUtil;
import com.zenvinia.sdk.business.lawpop.LawPopRequestManager;
import com.zenvinia.sdk.drn.KFDynamicInitHelper;
import com.zenvinia.travel.psnger.store.CarConfigStore;

@ServiceProvider(
        alias = "premium"
)
public class OneCarApplicationDelegate extends ApplicationDelegate {
    /**
     * The listener reads the application field, so onCreate adds it only after that field is
     * assigned.
     */
    private LoginListeners.LoginListener loginListener;
    private Application application;

    public OneCarApplicationDelegate() {
        this.loginListener = new LoginListeners.LoginListener() {
            @Override
            public void onLoginSuccess() {
                A3Manager.fetchA3Token(OneCarApplicationDelegate.this.application.getApplicationContext());
                LawPopRequestManager.INSTANCE.refreshData(true);
                LegalCheckUtil.markAgreed();
            }

            @Override
            public void onLoginOut() {
            }
        };
    }

    @Override
    public void onCreate(Application application) {
        super.onCreate(application);
        this.application = application;
        // Runs first, so logging is forced on for every step that follows.
        this.initLog();
        LoginFacade.addLoginListener(this.loginListener);
        // Set early so the initializations that follow can use the global context.
        GlobalContext.setAppContext(this.application.getApplicationContext());
        this.resetOnVersionChange(application);
        TtAdHelper.init(application);
        DiFace.init((new DiFaceConfig.Builder()).setContext(this.application).setDebug(false).build());
        BronzeDoorHelper.INSTANCE.initBronzeDoor(application);
        // The dynamic card engines (DRN, Hummer, Casper) with the ride's card bridge; the ride's own
        // Casper config and handlers below are set after it.
        KFDynamicInitHelper.init(application, new KFHummerBridge(), new CasperNet(application));
        // The Casper engine config and handlers the home and trip card feeds read.
        CasperInitHelper.init(application);
        // The Mait bundles the hummer:// cards load (HummerRenderHelper).
        MaitInitHelper.init(application);
        LawPopRequestManager.INSTANCE.refreshData(false);
    }

    /**
     * Example: stored name "A" and current name "B" store "B" and reset the config version; the
     * next launch with "B" leaves both alone.
     */
    private void resetOnVersionChange(Context app) {
        String lastVersion = CarPreferences.getInstance().getLastVersionName();
        // isEmpty also covers a null value, so a first run with no stored name resets as well.
        if (TextUtils.isEmpty(lastVersion) || !lastVersion.equals(Utils.getVersionName(app))) {
            CarPreferences.getInstance().setLastVersionName(Utils.getVersionName(app));
            CarConfigStore.getInstance().resetConfigVersion(0);
        }

    }

    private void initLog() {
        LogUtil.setForceEnabled(true);
    }
}
