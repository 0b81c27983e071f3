/*
 * Application delegate registered as "flash". It initializes ComponentLoader, then the travel SDK,
 * then registers the fusion modules. The SDK gets a ClientData whose getters read login, locale,
 * config and location stores each time they are called, so the SDK sees current values rather than
 * a snapshot from startup.
 */
package com.zenvinia.onecar.delegate;

import android.app.Application;

import com.didi.one.login.LoginFacade;
import com.didi.sdk.app.delegate.ApplicationDelegate;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.zenvinia.onecar.base.ComponentLoader;
import com.zenvinia.onecar.business.car.security.A3Manager;
import com.zenvinia.onecar.business.common.bridge.OneCarFusion;
import com.zenvinia.onecar.utils.SdkMapTypeHelper;
import com.zenvinia.sdk.KFConst;
import com.zenvinia.sdk.location.lbs.store.ReverseLocationStore;
import com.zenvinia.sdk.misconfig.store.MisConfigStore;
import com.zenvinia.sdk.sidebar.setup.mutilocale.MultiLocaleStore;
import com.zenvinia.travel.psnger.ClientData;
import com.zenvinia.travel.psnger.TravelParams;
import com.zenvinia.travel.psnger.TravelSDK;

@ServiceProvider(
        alias = "flash"
)
public class FlierApplicationDelegate extends ApplicationDelegate {
    private Application application;

    @Override
    public void onCreate(final Application application) {
        super.onCreate(application);
        this.application = application;
        ComponentLoader.init();
        initTravelSdk(application);

        OneCarFusion.registerModules();
    }

    private void initTravelSdk(final Application application) {
        // Nothing is cached: for example, getToken returns the login token as it is at the moment
        // of the call, including after a later login.
        ClientData clientData = new ClientData() {
            @Override
            public String getPlatformId() {
                return KFConst.platformId;
            }

            @Override
            public int getProductLine() {
                // Parsed again on each call; throws NumberFormatException if KFConst.productLine
                // is not numeric.
                int i = Integer.valueOf(KFConst.productLine);
                return i;
            }

            @Override
            public String getToken() {
                return LoginFacade.getToken();
            }

            @Override
            public String getUid() {
                return LoginFacade.getUid();
            }

            @Override
            public String getPhone() {
                return LoginFacade.getPhone();
            }

            @Override
            public String getLocale() {
                return MultiLocaleStore.getInstance().getLocaleCode();
            }

            @Override
            public String getA3Token() {
                // Asks A3Manager for the token with the application on every call.
                return A3Manager.fetchA3Token(application);
            }

            @Override
            public String getExtraParam() {
                return "";
            }

            @Override
            public String getCountryIsoCode() {
                String isoCode = MisConfigStore.getInstance().getCountryIsoCode();
                return isoCode;
            }

            @Override
            public int getCityId() {
                // The configured city from MisConfigStore, which can differ from getLocationCityId
                // below; that one comes from ReverseLocationStore.
                int cityId = MisConfigStore.getInstance().getCityId();
                return cityId;
            }

            @Override
            public int getLocationCityId() {
                int cur = ReverseLocationStore.getInstance().getCityId();
                return cur;
            }

            @Override
            public String getCoordinateType() {
                return SdkMapTypeHelper.getCoordinateType();
            }

            @Override
            public int getCoordinateTypeCode() {
                return SdkMapTypeHelper.getCoordinateTypeCode();
            }
        };
        TravelParams params = new TravelParams();
        params.setApplication(application);
        params.setClientData(clientData);
        // Runs once for each application onCreate, with the application and the live ClientData
        // above.
        TravelSDK.init(params);
    }

}
