/*
 * Configures the shared upgrade SDK instance with a dialog and with location, language, user,
 * business, channel, host and notification-text providers, and can start an immediate upgrade
 * check. Both checkUpgrade overloads go through createUpgradeSdk, which installs new providers on
 * UpgradeSDK.getInstance on each call, so the most recent caller's setup is the one that stays.
 * The dialog overload then replaces the default KFUpgradeDialog with the given dialog and runs
 * checkUpgradeNow. The BusinessInfo overload only configures and returns the SDK, and the caller
 * decides when to check.
 */
package com.zenvinia.sdk.util;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.didi.one.login.LoginFacade;
import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;
import com.didichuxing.upgrade.sdk.UpgradeConfig;
import com.didichuxing.upgrade.sdk.UpgradeSDK;
import com.didichuxing.upgrade.view.IUpgradeDialog;
import com.zenvinia.rider.R;
import com.zenvinia.sdk.app.BusinessContextManager;
import com.zenvinia.sdk.app.DIDIBaseApplication;
import com.zenvinia.sdk.home.model.BusinessInfo;
import com.zenvinia.sdk.location.lbs.store.ReverseLocationStore;
import com.zenvinia.sdk.sidebar.sdk.commonapi.Consts;
import com.zenvinia.sdk.sidebar.setup.mutilocale.MultiLocaleStore;
import com.zenvinia.sdk.upgrade.KFUpgradeDialog;

import java.util.HashMap;

public class UpgradeManager {
    /**
     * Created on the first getInstance call and held in a static field from then on.
     */
    private static UpgradeManager instance;
    private Logger logger;

    private UpgradeManager() {
        logger = LoggerFactory.a("UpgradeManager");
    }

    public static UpgradeManager getInstance() {
        if (instance == null) {
            instance = new UpgradeManager();
        }

        return instance;
    }

    /**
     * The given dialog replaces the KFUpgradeDialog set in createUpgradeSdk, and it must be set
     * before checkUpgradeNow runs.
     */
    public final UpgradeSDK checkUpgrade(Activity activity, IUpgradeDialog dialog) {
        UpgradeSDK sdk = createUpgradeSdk(activity, null);
        sdk.setUpgradeDialog(dialog);
        sdk.checkUpgradeNow(activity, false);
        return sdk;
    }

    public final UpgradeSDK checkUpgrade(Activity activity, BusinessInfo businessInfo) {
        UpgradeSDK sdk = createUpgradeSdk(activity, businessInfo);
        return sdk;
    }

    private UpgradeSDK createUpgradeSdk(final Activity activity, final BusinessInfo businessInfo) {
        logger.b("update sdk check");
        UpgradeSDK upgradeSDK = UpgradeSDK.getInstance();
        // The cast requires activity to be a FragmentActivity; any other Activity throws
        // ClassCastException here.
        upgradeSDK.setUpgradeDialog(new KFUpgradeDialog((FragmentActivity) activity));
        // The latitude, longitude, phone and token getters are anonymous classes that override no
        // methods, so each one supplies whatever its interface already defines.
        upgradeSDK.setLatitudeGetter(new UpgradeConfig.IGetLatitude() {
        });

        upgradeSDK.setLongitudeGetter(new UpgradeConfig.IGetLongitude() {
        });

        upgradeSDK.setCityIdGetter(new UpgradeConfig.IGetCityId() {
            @Override
            public final String getCityId() {
                // Both branches return the city id as text, so an unresolved city is reported as
                // "-1".
                if (ReverseLocationStore.getInstance().getCityId() != -1) {
                    return String.valueOf(ReverseLocationStore.getInstance().getCityId());
                }
                return String.valueOf(ReverseLocationStore.getInstance().getCityId());
            }
        });

        upgradeSDK.setLanguageGetter(new UpgradeConfig.IGetLanguage() {
            @Override
            public final String getLanguage() {
                return MultiLocaleStore.getInstance().getLanguage();
            }
        });

        upgradeSDK.setPhoneGetter(new UpgradeConfig.IGetPhone() {
        });

        upgradeSDK.setUidGetter(new UpgradeConfig.IGetUid() {
            @Override
            public final String getUid() {
                return LoginFacade.d();
            }
        });

        upgradeSDK.setBusinessNameGetter(new UpgradeConfig.IGetBusinessName() {
            @Override
            public final String getBusinessName() {
                // The business is read when the SDK asks, so it reflects the current business. If
                // info is null, the name is null and the id is 0.
                BusinessInfo info = BusinessContextManager.getInstance().getBusinessInfo();
                return info != null ? info.getName() : null;
            }
        });
        upgradeSDK.setBusinessIdGetter(new UpgradeConfig.IGetBusinessId() {
            @Override
            public final int getBusinessId() {
                BusinessInfo info = BusinessContextManager.getInstance().getBusinessInfo();
                return info != null ? info.getBusinessId() : 0;
            }
        });

        HashMap<String, String> stringMap = new HashMap<String, String>();
        // The same channel id is sent as the channel extra parameter and also through setChannel.
        String channel = ChannelUtil.getChannelId(activity);
        stringMap.put("channel", channel);
        upgradeSDK.setExtraParams(stringMap);

        upgradeSDK.setDidiTokenGetter(new UpgradeConfig.IGetDidiToken() {
        });


        // When the kf.apm.host system property is set, it replaces the default host
        // Consts.secondaryKey.
        upgradeSDK.setHost(System.getProperty("kf.apm.host", Consts.secondaryKey));
        upgradeSDK.setChannel(channel);
        // ctx is captured now, so DIDIBaseApplication.getAppContext must already return a context.
        // The strings are looked up each time the SDK asks for them.
        final Context ctx = DIDIBaseApplication.getAppContext();
        upgradeSDK.setNotifyParams(new UpgradeConfig.IGetNotifyParams() {
            @Override
            public final String getNotifyTitle() {
                return ctx.getResources().getString(R.string.update_notify_title);
            }

            @Override
            public final String getNotifyContent() {
                return ctx.getResources().getString(R.string.update_notify_text);
            }

            @Override
            public final String getNotifyIcon() {
                return ctx.getResources().getString(R.string.update_notify_ticker);
            }
        });
        return upgradeSDK;
    }


}
