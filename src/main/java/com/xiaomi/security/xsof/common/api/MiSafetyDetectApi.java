/*
 * Declares the results of three checks, for risky apps, simulated touch and a trusted-device
 * token. Each result is an ApiResult carrying a status and one payload. A Response subclass for
 * each check reads that payload from the result it holds.
 */
package com.xiaomi.security.xsof.common.api;

import com.xiaomi.security.xsof.RiskApp;
import com.xiaomi.security.xsof.internal.ApiResult;
import com.xiaomi.security.xsof.internal.Response;
import com.xiaomi.security.xsof.internal.Status;

import java.util.List;

public interface MiSafetyDetectApi {

    interface RiskAppResult extends ApiResult {
        @Override
        Status getStatus();

        List<RiskApp> getAppsList();
    }

    interface SimulatedTouchResult extends ApiResult {
        @Override
        Status getStatus();

        String getDetectResult();
    }

    interface TrustDeviceStatusResult extends ApiResult {
        @Override
        Status getStatus();

        String getTokenResult();
    }

    class RiskAppResponse extends Response<RiskAppResult>  {
        /**
         * Reads through getResult() without a check, so calling this with no result set throws
         * NullPointerException.
         */
        public List<RiskApp> getAppsList() {
            return getResult().getAppsList();
        }
    }

    class SimulatedTouchResponse extends Response<SimulatedTouchResult>  {
        /**
         * The instanceof test makes this return null when no result is held. Otherwise it returns
         * the result's detect value.
         */
        public String getTokenResult() {
            ApiResult apiResult = super.getResult();
            if (apiResult instanceof SimulatedTouchResult) {
                return ((SimulatedTouchResult) apiResult).getDetectResult();
            }
            return null;
        }
    }

    class TrustDeviceStatusResponse extends Response<TrustDeviceStatusResult> {

        public String getTokenResult() {
            // Like getAppsList, this needs a result to be set, or it throws NullPointerException.
            return getResult().getTokenResult();
        }
    }
}
