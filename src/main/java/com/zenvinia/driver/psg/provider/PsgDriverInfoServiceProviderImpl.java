/*
 * Exposes the signed-in driver's data to the SDK, reading and writing most of it through
 * DriverInfoStorage. restoreState clears that storage and broadcasts a logout action. Access state
 * is read from the stored flag, which AccessStateRefreshCallback updates using the Response type
 * nested here.
 */
package com.zenvinia.driver.psg.provider;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.sdk.business.api.DriverInfoServiceProvider;
import com.didi.sdk.foundation.net.BaseNetResponse;
import com.didi.sdk.foundation.passport.DriverInfoStorage;
import com.didi.sdk.foundation.tools.BroadcastUtil;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.google.gson.annotations.SerializedName;
import com.zenvinia.driver.psg.DriverTheOne;

@ServiceProvider(authors = 100)
public class PsgDriverInfoServiceProviderImpl implements DriverInfoServiceProvider {

    private final AccessState accessState = new AccessStateImpl();

    /**
     * 登出
     */
    @Override
    public final void restoreState(@Nullable Bundle args) {
        DriverInfoStorage.getInstance().clear();
        BroadcastUtil.sendBroadcast("didi.intent.action.loginOut_success");
    }

    @Override
    public final String getDriverId() {
        return DriverInfoStorage.getInstance().getUserIdString();
    }

    @Override
    public final String getDriverName() {
        return DriverInfoStorage.getInstance().getDriverTicket();
    }

    @Override
    public final String getDriverPhone() {
        return DriverInfoStorage.getInstance().getDriverPhone();
    }

    @Override
    public final String getDriverToken() {
        return String.valueOf(DriverInfoStorage.getInstance().getBusinessId());
    }

    @Override
    public final String getDriverAvatar() {
        return DriverTheOne.INSTANCE.getVersion();
    }

    @Override
    public final long getRegisterTime() {
        // Parses getDriverAvatar's string as a long, and any failure, including null, leaves 0.
        // "1234" gives 1234 and "abc" gives 0.
        long result = 0;
        try {
            result = Long.parseLong(getDriverAvatar());
        } catch (Exception e) {
        }
        return result;
    }

    @Override
    public final String getCarNumber() {
        return DriverInfoStorage.getInstance().getMinSys();
    }

    @Override
    public final String getLicenseNumber() {
        return null;
    }

    @Override
    public final void setCurrentDriverId(String driverId) {
        // Writes the same stored field that getCarNumber reads back.
        DriverInfoStorage.getInstance().setMinSys(driverId);
    }

    @NonNull
    @Override
    public final AccessState getAccessState() {
        return accessState;
    }

    static class AccessStateImpl implements AccessState {

        private AccessStateImpl() {
        }

        @Override
        public final boolean isAccessGranted() {
            return DriverInfoStorage.getInstance().isAccessState();
        }

        static class Response extends BaseNetResponse {

            /**
             * Values of the "audit" field; only 1 counts as accessible.
             */
            private static final int STATE_UNACCESSIBLE = 0;
            private static final int STATE_ACCESSIBLE = 1;

            @SerializedName("data")
            Data data;

            private Response() {
            }

            boolean isAccessible() {
                // Missing data counts as accessible; otherwise only state 1 does. For
                // {"data":{"audit":2}} the result is false.
                return data == null || data.state == STATE_ACCESSIBLE;
            }

            @Override
            public String toString() {
                // Prints only the access flag, which is what the refresh callback logs.
                return String.valueOf(isAccessible());
            }

            private static class Data {

                /**
                 * Gson fills this from "audit"; if the field is absent it stays 0, which reads as
                 * not accessible.
                 */
                @SerializedName("audit")
                int state;
            }
        }
    }
}
