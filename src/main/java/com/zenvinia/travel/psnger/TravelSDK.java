package com.zenvinia.travel.psnger;

import android.app.Application;
import android.content.Context;

import com.zenvinia.travel.psnger.utils.ServiceRegistry;

/**
 * Stands in for the missing com.zenvinia.travel.psnger.TravelSDK: holds the host's application and
 * client data, and looks up the travel services ("order", "match_info") in the service registry.
 */
public final class TravelSDK {

    private static Application sApplication;
    private static ClientData sClientData;

    private TravelSDK() {
    }

    public static void init(TravelParams params) {
        if (params == null) {
            return;
        }
        sApplication = params.getApplication();
        sClientData = params.getClientData();
    }

    public static Context getContext() {
        return sApplication;
    }

    public static ClientData getClientData() {
        return sClientData;
    }

    /** The signed-in user as the host reports it; null before init. */
    public static UserInfo getUserInfo() {
        return sClientData == null ? null : new UserInfo(sClientData);
    }

    public static Object getService(String name) {
        return getService(name, "");
    }

    /** name "order" gives the OrderService, "match_info" the MatchInfoService; alias picks the provider. */
    public static Object getService(String name, String alias) {
        return ServiceRegistry.getServiceWithArg(name, alias == null ? "" : alias);
    }

    /** The user fields of the client data. */
    public static final class UserInfo {
        private final ClientData data;

        UserInfo(ClientData data) {
            this.data = data;
        }

        public String uid() {
            return data.getUid();
        }

        public String phone() {
            return data.getPhone();
        }

        public String token() {
            return data.getToken();
        }
    }
}
