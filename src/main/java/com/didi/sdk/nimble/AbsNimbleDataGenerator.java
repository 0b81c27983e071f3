/*
 * Maps the many data-generator interfaces onto a smaller set of getters. User id, token and phone
 * come from getUid, getToken and getPhone, the map key comes from getMapType, and both
 * getGeneratedData overloads come from getUid; this class defines none of those four. The country
 * code comes from the DeviceInfoService singleton. getPermissionNames, left abstract by
 * AppFrameDataGenerator, is completed here from getLocale.
 */
package com.didi.sdk.nimble;

import android.content.Context;

import com.didi.sdk.apollo.ApolloDataGenerator;
import com.didi.sdk.business.api.DeviceInfoService;
import com.didi.sdk.data.CityDataGenerator;
import com.didi.sdk.data.CitySelectDataGenerator;
import com.didi.sdk.data.CountryDataGenerator;
import com.didi.sdk.data.IDGenerator;
import com.didi.sdk.data.LocationDataGenerator2;
import com.didi.sdk.data.MapDataGenerator;
import com.didi.sdk.data.UserDataGenerator;
import com.didi.sdk.data.UserLocationDataGenerator;
import com.didi.sdk.nation.AppFrameDataGenerator;
import com.didi.sdk.omega.OmegaDataGenerator;
import com.didi.sdk.push.OutPushDataGenerator;
import com.didi.sdk.push.dpush.DiDiPushDataGenerator;
import com.didi.sdk.rpc.RpcDataGenerator;

/**
 * 提供 Nimble 依赖库相关的方法
 */
public abstract class AbsNimbleDataGenerator
        extends AppFrameDataGenerator
        implements ApolloDataGenerator, CityDataGenerator, CitySelectDataGenerator, CountryDataGenerator, IDGenerator, LocationDataGenerator2, MapDataGenerator, UserDataGenerator, UserLocationDataGenerator, OmegaDataGenerator, OutPushDataGenerator, DiDiPushDataGenerator, RpcDataGenerator {

    /** The user values come from the push login getters. */
    @Override
    public String getUserId() {
        return getUid();
    }

    @Override
    public String getUserToken() {
        return getToken();
    }

    @Override
    public String getUserPhone() {
        return getPhone();
    }

    @Override
    public String getCountryCode() {
        return DeviceInfoService.getInstance().getCountryCode();
    }

    @Override
    public String getMapKey(Context context) {
        // The context is passed to getMapType unchanged.
        return getMapType(context);
    }

    /** Omega tags its records with the signed-in user's id. */
    @Override
    public String getGeneratedData() {
        return getUid();
    }

    @Override
    public String getGeneratedData(Context context) {
        // The context is ignored, so both overloads always return the same value as getUid.
        return getGeneratedData();
    }

    /** The constants handed to the frame are the current locale, as BasicTask does. */
    @Override
    public String[] getPermissionNames() {
        String locale = getLocale();
        // A null locale becomes an empty entry, so the array always has exactly one element and
        // never holds a null.
        return new String[]{locale == null ? "" : locale};
    }
}
