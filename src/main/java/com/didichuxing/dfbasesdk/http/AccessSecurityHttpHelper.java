/*
 * Keeps a process-wide map from a URL's host plus path to a request id value, used for the
 * didi-header-rid request header. Every public method reduces its URL with getHostPath first, so
 * URLs that differ only in scheme, port, query or fragment share one entry. An empty URL makes get
 * return null and set or remove do nothing.
 */
package com.didichuxing.dfbasesdk.http;

import android.text.TextUtils;

import java.net.URL;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 增加didi-header-rid到http请求header辅助类
 *
 */
public class AccessSecurityHttpHelper {
    //按 host+path 保存的rid
    public static final ConcurrentHashMap ridByHostPath = new ConcurrentHashMap<String, String>();
    /**
     * 请求header加入didi-header-rid参数 header
     */
    public static final String DIDI_HEADER_RID = "didi-header-rid";

    public static String getDidiHeaderRid(String url){
        if(TextUtils.isEmpty(url)) {
            return null;
        }
        String hostPath = getHostPath(url);
        return (String) ridByHostPath.get(hostPath);
    }

    /**
     * Builds the map key. For host h and path /p/q the key is h/p/q.
     */
    public static String getHostPath(String url){
        if(TextUtils.isEmpty(url))
            return "";
        URL u = null;
        try {
            u = new URL(url);
            return u.getHost() + u.getPath();
        } catch (Throwable t) {
            // Any URL that java.net.URL cannot parse maps to this same key instead of throwing.
            return "";
        }
    }

    public static void removeDidiHeaderRid(String url){
        if(TextUtils.isEmpty(url)) {
            return;
        }
        String hostPath = getHostPath(url);
        ridByHostPath.remove(hostPath);
    }





    /**
     * 设置didi-header-rid的值
     * @param url
     * @param value
     */
    public static void setDidiHeaderRid(String url, String value){
        if(TextUtils.isEmpty(url)) {
            return;
        }
        String hostPath = getHostPath(url);
        ridByHostPath.put(hostPath, value);
    }

}
