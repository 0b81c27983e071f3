package com.sdk.address;

import android.content.Context;

import com.didi.sdk.util.SystemUtil;
import com.sdk.address.address.DidiAddressTheme;
import com.sdk.poibase.data.storage.PoiBaseLibDataManger;

public class DidiAddressApiFactory {
    /**
     * Public but always throws, so the class is only used through its static factory methods.
     */
    public DidiAddressApiFactory() {
        throw new RuntimeException(getClass().getSimpleName() +
                " should not be instantiated");
    }

    public static DidiAddressApiImpl createApi(Context context) {
        if(context == null)
            throw new RuntimeException("context is null");
        // SystemUtil gets the context before the api object is constructed, and the local
        // history/favourites DB is opened for the pages that read it.
        SystemUtil.init(context);
        PoiBaseLibDataManger.getInstance().init(context.getApplicationContext());
        return new DidiAddressApiImpl();
    }

    public static DidiAddressApiImpl createApiWithTheme(Context context, DidiAddressTheme theme) {
        if(context == null)
            throw new RuntimeException("context is null");
        SystemUtil.init(context);
        PoiBaseLibDataManger.getInstance().init(context.getApplicationContext());
        return new DidiAddressApiImpl(theme);
    }

    /** Same as createApi: a new api object bound to the application's context. */
    public static DidiAddressApiImpl create(Context context) {
        return createApi(context);
    }

    /** The address api for callers that hold it by its interface. */
    public static IDidiAddressApi createDidiAddress(Context context) {
        return createApi(context);
    }
}
