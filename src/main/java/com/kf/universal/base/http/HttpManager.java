/*
 * Builds flat string maps of request parameters and creates rpc service proxies bound to a base
 * url. buildParams gathers device, app and order values into a base map and logs it. It then
 * copies that map and lays a given object's non-empty fields on top, except fields that are both
 * static and final, so an object field wins over a base key of the same name. toParams exposes the
 * result typed for request bodies.
 */
package com.kf.universal.base.http;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.didi.sdk.util.SUUIDHelper;
import com.didi.sdk.util.SystemUtil;
import com.didichuxing.security.safecollector.WsgSecInfo;
import com.kf.universal.base.log.LogUtil;
import com.kf.universal.open.param.UniversalPayParams;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class HttpManager {

    public final HttpHelper httpHelper;

    public final Context context;

    public final UniversalPayParams payParams;

    public final String extra;

    public HttpManager(Context context, UniversalPayParams universalPayParams, String extra) {
        // Runs before anything else so SystemUtil has its context when buildParams reads the
        // version, channel and device values.
        SystemUtil.init(context);
        this.context = context;
        this.httpHelper = new HttpHelper();
        this.payParams = universalPayParams;
        this.extra = extra;
    }

    public final HashMap buildParams(Object obj) {
        final HashMap hashMap = new HashMap();
        Context context = this.context;
        hashMap.put("appversion", SystemUtil.getVersionName(context));
        hashMap.put("model", SystemUtil.getModel());
        hashMap.put("os", Build.VERSION.RELEASE);
        hashMap.put("channel", SystemUtil.getChannelId());
        UniversalPayParams universalPayParams = this.payParams;
        // Without pay params, oid, product_id and access_key_id are absent and token is later set
        // to the string null.
        if (universalPayParams != null) {
            hashMap.put("oid", universalPayParams.oid);
            hashMap.put("product_id", universalPayParams.bid + "");
            hashMap.put("access_key_id", universalPayParams.accessKeyId + "");
            hashMap.put("token", universalPayParams.outToken);
        }
        // An exception from any lookup here is swallowed; keys added before it stay and the rest
        // are skipped.
        try {
            hashMap.put("lang", "zh-CN");
            hashMap.put("suuid", SUUIDHelper.a());
            hashMap.put("ddfp", SystemUtil.getIMEI());
            hashMap.put("uuid", "null");
            // Covers both a missing token and an empty one, so the key is present whenever this
            // line runs.
            if (TextUtils.isEmpty((String) hashMap.get("token"))) hashMap.put("token", "null");
            hashMap.put("app_uni_id", WsgSecInfo.y(context));
            for (Map.Entry entry : new HashMap<>().entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    hashMap.put(entry.getKey(), entry.getValue().toString());
                }
            }
        } catch (Exception e) {
        }
        LogUtil.fi("HttpManager", "buildBaseParams-> " + hashMap.toString());
        HashMap hashMap2 = new HashMap();
        hashMap2.putAll(hashMap);
        if (obj != null) {
            // A failure while reading fields stops the copy at that field and returns what was
            // merged up to then.
            try {
                Class<?> cls = obj.getClass();
                Field[] fields = cls.getDeclaredFields();
                if (fields != null) {
                    if (fields.length > 0) {
                        for (int i = 0; i < fields.length; i++) {
                            Field field = fields[i];
                            field.setAccessible(true);
                            int modifiers = field.getModifiers();
                            // skip fields that are both static and final
                            if ((modifiers | 24) != modifiers) {
                                Object value = field.get(obj);
                                if (value != null) {
                                    // Null values and values whose toString is empty are dropped,
                                    // leaving any base value of that name in place.
                                    if (!TextUtils.isEmpty(value.toString())) {
                                        // Runs after putAll, so a field named like a base key, for
                                        // example token, replaces the base value.
                                        hashMap2.put(field.getName(), "" + value);
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (Exception e2) {
            }
        }
        return hashMap2;
    }

    /** Request body of obj: the base parameters merged with obj's fields. */
    @SuppressWarnings("unchecked")
    public final java.util.Map<String, Object> toParams(Object obj) {
        return (java.util.Map<String, Object>) buildParams(obj);
    }

    /** The rpc service of the given type at this manager's base url (extra). */
    public final <T extends com.didichuxing.foundation.rpc.RpcService> T create(Class<T> service) {
        // Each call constructs a new factory from the stored context.
        return new com.didichuxing.foundation.rpc.RpcServiceFactory(context).create(service, extra);
    }
}
