/*
 * Native user info that always reports the OS as Android and passes string setters to the base
 * only for non-null values, so passing null keeps the previous value; setBizType comes unchanged
 * from the base class.
 */
package com.fenrano.hawaii.pedestrian.jni;

import android.util.Log;

import com.didi.sdk.apm.SystemUtils;
import com.fenrano.hawaii.pedestrian.base.IUserInfo;
import com.fenrano.hawaii.pedestrian.jni.swig.UserInfo;

public class UserInfoNative extends UserInfo implements IUserInfo {
    public UserInfoNative() {
        super();
        this.setOs("Android");
    }

    /**
     * The setters below share one rule: null is dropped, and any other string, even an empty one,
     * is stored.
     */
    @Override
    public void setAccessKeyId(String value) {
        if (value != null) {
            super.setAccessKeyId(value);
        }
    }

    /**
     * Besides the null check, a city id is logged before it is stored.
     */
    @Override
    public void setCityId(String cityId) {
        if (cityId != null) {
            SystemUtils.log(Log.INFO, "HW-Ride", "city_id = " + cityId, null);
            super.setCityId(cityId);
        }
    }

    @Override
    public void setDidiVersion(String version) {
        if (version != null) {
            super.setDidiVersion(version);
        }
    }

    @Override
    public void setOrderId(String value) {
        if (value != null) {
            super.setOrderId(value);
        }
    }

    @Override
    public void setTicket(String value) {
        if (value != null) {
            super.setTicket(value);
        }
    }

    @Override
    public void setTripId(String tripId) {
        if (tripId != null) {
            super.setTripId(tripId);
        }
    }

    @Override
    public void setUserId(String value) {
        if (value != null) {
            super.setUserId(value);
        }
    }
}
