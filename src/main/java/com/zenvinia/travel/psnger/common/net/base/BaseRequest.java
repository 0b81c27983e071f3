package com.zenvinia.travel.psnger.common.net.base;

import android.content.Context;

import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.publicservice.kingflower.response.BaseResponse;
import com.zenvinia.travel.psnger.ClientData;
import com.zenvinia.travel.psnger.TravelSDK;
import com.zenvinia.travel.psnger.drouter.client.DRouterDataManager;
import com.zenvinia.travel.psnger.utils.GsonUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Stands in for the missing com.zenvinia.travel.psnger.common.net.base.BaseRequest: base of the
 * travel request classes. It builds the common request parameters from the host's ClientData
 * (given to TravelSDK.init) and the base parameters handed to DRouterDataManager.
 */
public class BaseRequest {

    /** Gives the configured city id. */
    public interface CityIdProvider {
        int getCityId();
    }

    /** Reads the configured city from the host's client data (0 before init). */
    public static final CityIdProvider cityIdProvider = BaseRequest::getCityId;

    /** The configured city id. */
    public static int getCityId() {
        ClientData data = TravelSDK.getClientData();
        return data == null ? 0 : data.getCityId();
    }

    /** The city the user is located in. */
    public static int getLocationCityId() {
        ClientData data = TravelSDK.getClientData();
        return data == null ? 0 : data.getLocationCityId();
    }

    /** Puts the located city under "city_id". */
    public static void addLocationCityId(Map<String, Object> params) {
        if (params != null) {
            params.put("city_id", getLocationCityId());
        }
    }

    public static HashMap<String, Object> createBaseParams() {
        return getCommonParams(TravelSDK.getContext());
    }

    public static HashMap<String, Object> createBaseParams(Context context) {
        return getCommonParams(context);
    }

    /** The common parameters every request carries. */
    public static HashMap<String, Object> getCommonParams(Context context) {
        HashMap<String, Object> params = new HashMap<>(DRouterDataManager.getInstance().getBaseParams());
        ClientData data = TravelSDK.getClientData();
        if (data != null) {
            params.put("token", data.getToken());
            params.put("platform_type", data.getPlatformId());
            params.put("product_line", data.getProductLine());
            params.put("lang", data.getLocale());
            params.put("country_iso_code", data.getCountryIsoCode());
            params.put("city_id", data.getCityId());
            params.put("location_cityid", data.getLocationCityId());
            params.put("map_type", data.getCoordinateType());
        }
        return params;
    }

    /** Common parameters plus the caller's; the caller's win. */
    public static HashMap<String, Object> getAllParamsForBronzeDoor(Map<String, ?> params) {
        HashMap<String, Object> all = createBaseParamsForBronzeDoor(TravelSDK.getContext());
        if (params != null) {
            all.putAll(params);
        }
        return all;
    }

    /** Common parameters for the home-page (bronze door) requests, with the located city. */
    public static HashMap<String, Object> createBaseParamsForBronzeDoor(Context context) {
        HashMap<String, Object> params = getCommonParams(context);
        params.put("city_id", getLocationCityId());
        return params;
    }

    /** Common parameters plus the caller's (which win); a null map gives the common ones. */
    protected HashMap<String, Object> createParams(Context context, Map<String, ?> param) {
        HashMap<String, Object> params = getCommonParams(context);
        if (param != null) {
            params.putAll(param);
        }
        return params;
    }

    protected HashMap<String, Object> buildParams(Context context, Map<String, ?> param) {
        return createParams(context, param);
    }

    /**
     * A callback that parses the reply text into the given model. errno 0 goes to onSuccess, any
     * other errno to onFail, a network failure (errno -1) to onError; onFinish comes last. The
     * listener may be null; the model is still filled.
     */
    protected <T extends com.zenvinia.sdk.push.http.BaseObject> RpcService.Callback<String> createObjectCallback(
            final ResponseListener<T> listener, final T model) {
        return new RpcService.Callback<String>() {
            @Override
            public void onSuccess(String response) {
                model.parse(response);
                if (listener == null) {
                    return;
                }
                if (model.isAvailable()) {
                    listener.onSuccess(model);
                } else {
                    listener.onFail(model);
                }
                listener.onFinish(model);
            }

            @Override
            public void onFailure(IOException e) {
                model.setErrorCode(-1);
                model.setThrowable(e);
                if (listener == null) {
                    return;
                }
                listener.onError(model);
                listener.onFinish(model);
            }
        };
    }

    /**
     * A callback that builds a new T from the reply text: a BaseObject with its own
     * parse(JSONObject) parses it itself, any other type is read with Gson. A reply that gives nothing, or a network failure, reaches onError with
     * an empty T; a non-zero errno goes to onFail, the rest to onSuccess; onFinish comes last.
     */
    protected <T> RpcService.Callback<String> createClassCallback(final ResponseListener<T> listener,
                                                                  final Class<T> cls) {
        return new RpcService.Callback<String>() {
            @Override
            public void onSuccess(String response) {
                T value = parseReply(response, cls);
                if (listener == null) {
                    return;
                }
                if (value == null) {
                    T empty = newInstance(cls);
                    listener.onError(empty);
                    listener.onFinish(empty);
                } else if (errnoOf(value) != 0) {
                    listener.onFail(value);
                    listener.onFinish(value);
                } else {
                    listener.onSuccess(value);
                    listener.onFinish(value);
                }
            }

            @Override
            public void onFailure(IOException e) {
                if (listener == null) {
                    return;
                }
                T empty = newInstance(cls);
                if (empty instanceof com.zenvinia.sdk.push.http.BaseObject) {
                    ((com.zenvinia.sdk.push.http.BaseObject) empty).setErrorCode(-1);
                    ((com.zenvinia.sdk.push.http.BaseObject) empty).setThrowable(e);
                } else if (empty instanceof BaseResponse) {
                    ((BaseResponse<?>) empty).errno = -1;
                }
                listener.onError(empty);
                listener.onFinish(empty);
            }
        };
    }

    /**
     * A callback that reads the reply with Gson into a T. A reply that gives nothing, or a network
     * failure, reaches onError(-1); onFinish comes last.
     */
    protected <T> RpcService.Callback<String> createGsonCallback(final GsonResponseListener<T> listener,
                                                                 final Class<T> cls) {
        return new RpcService.Callback<String>() {
            @Override
            public void onSuccess(String response) {
                T value = GsonUtil.fromJson(response, cls);
                if (listener == null) {
                    return;
                }
                if (value == null) {
                    listener.onError(-1);
                } else {
                    listener.onSuccess(value);
                }
                listener.onFinish();
            }

            @Override
            public void onFailure(IOException e) {
                if (listener == null) {
                    return;
                }
                listener.onError(-1);
                listener.onFinish();
            }
        };
    }

    private static <T> T parseReply(String response, Class<T> cls) {
        if (response == null) {
            return null;
        }
        // A BaseObject that reads its own fields in parse(...) parses itself; one that only
        // carries Gson fields (EvaluateModel, ScratchCardModel) is read with Gson like other types.
        if (com.zenvinia.sdk.push.http.BaseObject.class.isAssignableFrom(cls) && parsesItself(cls)) {
            T value = newInstance(cls);
            if (value != null) {
                ((com.zenvinia.sdk.push.http.BaseObject) value).parse(response);
            }
            return value;
        }
        return GsonUtil.fromJson(response, cls);
    }

    /** Whether a class below the BaseObject stand-ins declares its own parse(JSONObject) or parse(String). */
    private static boolean parsesItself(Class<?> cls) {
        for (Class<?> c = cls; c != BaseObject.class && c != com.zenvinia.sdk.push.http.BaseObject.class;
             c = c.getSuperclass()) {
            for (java.lang.reflect.Method m : c.getDeclaredMethods()) {
                if (m.getName().equals("parse") && m.getParameterCount() == 1
                        && (m.getParameterTypes()[0] == org.json.JSONObject.class
                        || m.getParameterTypes()[0] == String.class)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** errno of a reply type that has one; 0 for the others. */
    private static int errnoOf(Object value) {
        if (value instanceof BaseResponse) {
            return ((BaseResponse<?>) value).errno;
        }
        if (value instanceof com.zenvinia.sdk.push.http.BaseObject) {
            return ((com.zenvinia.sdk.push.http.BaseObject) value).errno;
        }
        return 0;
    }

    /** A new empty T, or null when the type has no public no-argument constructor. */
    private static <T> T newInstance(Class<T> cls) {
        try {
            return cls.newInstance();
        } catch (Exception e) {
            return null;
        }
    }

    /** Static access under the name Kotlin callers import (BaseRequest.Companion.x). */
    public static final class Companion {
        private Companion() {
        }

        public static HashMap<String, Object> createBaseParams(Context context) {
            return BaseRequest.createBaseParams(context);
        }

        public static HashMap<String, Object> createBaseParamsForBronzeDoor(Context context) {
            return BaseRequest.createBaseParamsForBronzeDoor(context);
        }
    }
}
