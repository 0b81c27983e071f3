package com.sdk.poibase;

import android.content.Context;

/**
 * Makes the POI service clients. The many names are the ones the callers use; each returns a
 * client of the same kind. {@code global} marks requests for the overseas service.
 */
public final class PoiBaseApiFactory {
    private PoiBaseApiFactory() {
    }

    public static IPoiBaseApi createDidiApi(Context context) {
        return new PoiBaseApiImpl(context, false);
    }

    public static IPoiBaseApi createDidiApi(Context context, boolean global) {
        return new PoiBaseApiImpl(context, global);
    }

    public static IPoiBaseApi create(Context context) {
        return createDidiApi(context);
    }

    public static IPoiBaseApi a(Context context) {
        return createDidiApi(context);
    }

    public static IPoiBaseApi getApi(Context context) {
        return createDidiApi(context);
    }

    public static IPoiBaseApi getPoiBaseApi(Context context) {
        return createDidiApi(context);
    }

    public static IPoiBaseApi createPoiBaseApi(Context context) {
        return createDidiApi(context);
    }

    public static IPoiBaseApi createPoiBaseApi(Context context, boolean global) {
        return createDidiApi(context, global);
    }

    public static IPoiBaseApi createApi(Context context, boolean global) {
        return createDidiApi(context, global);
    }

    public static IDolphinPoiBaseApi createDidiDolphinApi(Context context) {
        return DolphinPoiBaseApiImpl.getPoiBaseApiImplInstance(context);
    }

    public static IDolphinPoiBaseApi createDidiDolphinApi(Context context, boolean debug) {
        return DolphinPoiBaseApiImpl.getPoiBaseApiImplInstance(context);
    }
}
