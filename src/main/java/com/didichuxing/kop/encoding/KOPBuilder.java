/*
 * Assembles a signed query string for one request. put fills the query parameters, while
 * putSignMap and buildSignMap add entries that feed only the signature. buildUrl then merges some
 * or all query parameters into the sign map, hashes it with MD5, adds the result as sign and
 * writes out the query parameters. Both maps keep their entries across calls, so one builder
 * serves one request, and every put or putSignMap call must come before buildUrl.
 */
package com.didichuxing.kop.encoding;

import android.text.TextUtils;

import com.didichuxing.kop.KopClient;
import com.didichuxing.kop.utils.CipherUtils;
import com.didichuxing.kop.utils.LogUtil;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class KOPBuilder {

    public static final String API_VERSION = "apiVersion";

    public static final String APP_VERSION = "appVersion";

    public static final String API_NAME = "api";

    public static final String APP_KEY = "appKey";

    public static final String TIMESTAMP = "timestamp";

    public static final String TOKEN = "token";

    public static final String USER_ROLE = "userRole";

    public static final String USER_ID = "userId";

    public static final String LANGUAGE = "lang";

    public static final String SIGN = "sign";

    public static final String OS_TYPE = "osType";

    public static final String OS_VERSION = "osVersion";

    public static final String MOBILE_TYPE = "mobileType";

    public static final String TTID = "ttid";

    public static final String SUB_AUTH_TYPE = "subAuthType";

    public static final String SSO_APP_ID = "ssoAppId";

    /**
     * Query parameters keyed by name; a TreeMap, so buildUrl emits them in ascending key order.
     */
    public final TreeMap params;

    /**
     * Entries that feed only the signature; they reach the URL only if they are also put into
     * params.
     */
    public final TreeMap signParams;

    public final String appSecret;

    /**
     * The secret is mixed into the signature only under the V1 scheme.
     */
    public KOPBuilder(String appSecret) {
        this.params = new TreeMap();
        this.signParams = new TreeMap();
        this.appSecret = appSecret;
    }

    /**
     * Orders map entries by key with String.compareTo, the same order a naturally ordered TreeMap
     * keeps.
     */
    public class MyComparator implements Comparator<Map.Entry<String, String>> {
        @Override
        public int compare(Map.Entry<String, String> p1, Map.Entry<String, String> p2) {
            return p1.getKey().compareTo(p2.getKey());
        }
    }

    /**
     * 把key放到里 待计算sign的参数列表里
     *
     * @param key
     */
    public void putSignMap(String key, String value) {
        if (TextUtils.isEmpty(key)) {
            LogUtil.e("KOPBuilder", "put error, key is null");
            return;
        }

        final String val;
        // An empty or null value is stored as "-1", e.g. putSignMap("userId", "") makes the sign
        // base contain "userId-1".
        if (TextUtils.isEmpty(value)) {
            val = "-1";
        } else {
            val = value;
        }
        signParams.put(key, val);
    }

    /**
     * 根据body对象，将Object对象的属性值转换为map<String,String>后，添加到待签名列表中
     *
     * @param body
     */
    public void buildSignMap(Object body) {
        if (body == null) {
            LogUtil.i("KOPBuilder", "put error, buildSignMap body is null");
            return;
        }
        // Non-null map entries or public instance field values become strings; see buildBodyMap.
        Map<String, String> objMap = buildBodyMap(body);
        signParams.putAll(objMap);
    }

    /**
     * 把key和value(value为空时，将value设置为-1)放到待拼装url list中
     * @param key
     * @param value
     */
    public void put(String key, String value) {
        if (TextUtils.isEmpty(key)) {
            LogUtil.e("KOPBuilder", "put error, key is null");
            return;
        }

        final String val;
        // Same "-1" substitution as putSignMap; buildUrl relies on it when the MD5 step leaves
        // sign empty.
        if (TextUtils.isEmpty(value)) {
            val = "-1";
        } else {
            val = value;
        }

        params.put(key, val);
    }

    /**
     * 拼接url
     *
     * @return
     */
    public String buildUrl() {
        // With nothing to emit, return "" before any sign is computed.
        if (params == null || params.isEmpty()) {
            return "";
        }

        //目前只有isKopSign2 = true时，是V2版本
        final boolean isKopSign2 = KopClient.kopSignVersion.equals("2.0");

        // 签名计算逻辑
        Set entrySet;
        // V2 copies only api, apiVersion, appKey and timestamp from params, so no other query
        // parameter enters the signature; V1 copies every entry.
        if (isKopSign2) {
            // 新版签名时，只把固定的params，添加到待签名列表。
            /*{appKey,timestamp,api, apiVersion}*/
            Map<String, String> specialParams = new HashMap<>();
            specialParams.put(API_NAME, (String) params.get(API_NAME));
            specialParams.put(API_VERSION, (String) params.get(API_VERSION));
            specialParams.put(APP_KEY, (String) params.get(APP_KEY));

            specialParams.put(TIMESTAMP, (String) params.get(TIMESTAMP));
            signParams.putAll(specialParams);
        } else{
            signParams.putAll(params);
        }
        StringBuilder base = new StringBuilder();
        if(!isKopSign2){
            //v2版本时，不需要appSecret
            base.append(appSecret);
        }
        entrySet = signParams.entrySet();
        // Under V2 the base is the key+value pairs in key order with no secret, e.g. api=x,
        // apiVersion=1, appKey=k, timestamp=t gives "apixapiVersion1appKeyktimestampt".
        if(isKopSign2) {
            //目前只有isKopSign2 = true时，是V2版本
            ArrayList<Map.Entry<String,String>> entryArrayList = new ArrayList<Map.Entry<String, String>>();
            for (Object obj : entrySet) {
                entryArrayList.add((Map.Entry<String, String>) obj);
            }
            Collections.sort(entryArrayList, new MyComparator());

            for (Map.Entry<String, String> entry : entryArrayList) {
                base.append(entry.getKey()).append(entry.getValue());
            }
        }else{
            // V1 wraps the concatenated pairs in the secret on both sides, e.g. secret s with only
            // api=x gives "sapixs".
            for (Object obj : entrySet) {
                Map.Entry<String, String> entry = (Map.Entry<String, String>) obj;
                base.append(entry.getKey()).append(entry.getValue());
            }
            base.append(appSecret);
        }
        String sign = "";
        try {
            // The digest is 32 lowercase hex characters; if encoding fails, sign stays "" and put
            // below stores it as "-1".
            sign = CipherUtils.md5(base.toString().getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            LogUtil.e("KOPBuilder", "buildSign md5 error", e);
        } catch (Exception e) {
            //md5异常, sign置空
            sign = "";
        }

        // sign goes into params, not signParams, so it appears in the URL but is not part of the
        // hashed base.
        this.put(SIGN, sign);

        StringBuilder url = new StringBuilder();

        // Pairs come out in key order with values URL-encoded as UTF-8, e.g. api="a b" becomes
        // "api=a+b"; a value that fails to encode is emitted empty.
        entrySet = params.entrySet();
        for (Object obj : entrySet) {
            Map.Entry<String, String> entry = (Map.Entry<String, String>) obj;
            String value = "";
            try {
                value = URLEncoder.encode(entry.getValue(), "UTF-8");
            }  catch (Exception e) {
                //URLEncoder.encode,(entry.getValue(), "UTF-8")异常,这边简单返回空
                LogUtil.e("KOPBuilder", "buildUrl encode error, e = " + e.getMessage());
                value = "";
            }
            url.append(entry.getKey()).append("=").append(value).append("&");
        }
        // params is non-empty here, so the string always ends with exactly one '&' to trim.
        String urlStr = url.toString();
        // 去除最后一个字符'&'
        urlStr = urlStr.substring(0, urlStr.length() - 1);

        return urlStr;
    }

    /**
     * Flattens a body into sorted string pairs: a Map keeps its non-null values under
     * String.valueOf(key), and any other object contributes its public instance fields, inherited
     * ones included, skipping null values and names that start with "$". A null body yields an
     * empty map.
     */
    public static Map<String, String> buildBodyMap(Object body) {
        Map<String, String> tMap = new TreeMap<String, String>();
        if (body != null) {
            if (body instanceof Map) {
                Map<String, Object> mapBody = (Map<String, Object>) body;
                for (Object key : mapBody.keySet()) {
                    Object value = mapBody.get(key);
                    if (value != null) {
                        tMap.put(String.valueOf(key), String.valueOf(mapBody.get(key)));
                    }
                }
            } else {
                Field[] fields = body.getClass().getFields();
                for (Field field : fields) {
                    field.setAccessible(true);

                    // getFields also returns public static fields, so constants are filtered out
                    // by their modifier.
                    int modifiers = field.getModifiers();
                    if ((modifiers & Modifier.STATIC) > 0) {
                        // 静态变量不计算拼接
                        continue;
                    }

                    String key = field.getName();
                    Object value = null;
                    try {
                        value = field.get(body);
                        if (!key.startsWith("$") && value != null) {
                            tMap.put(field.getName(), String.valueOf(value));
                        }
                    } catch (Exception e) {
                        // A field that cannot be read is logged and skipped; the remaining fields
                        // still go in.
                        LogUtil.e("KOPBuilder", "parseBodyEntryMap error," + e.getMessage());
                    }
                }
            }
        }
        return tMap;
    }


}
