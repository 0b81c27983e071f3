package com.didi.hummerx.comp;

import com.didi.hummer.Hummer;
import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didi.hummer.context.HummerContext;
import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummerx.manager.FoundationManager;
import com.didi.ph.foundation.http.manager.KopHttpManager;
import com.didichuxing.kop.listener.IHttpListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Exposed to Hummer scripts as "KopHttpClient": KOP gateway requests through the namespace's
 * KopHttpManager (HummerX.initKop; else the default namespace's). The success callback gets the
 * answer as text, the fail callback its code and message; without a manager the request fails at once.
 */
@Component("KopHttpClient")
public class HMXKopHttpClient {

    /** A script's KOP request: the gateway method (or the url of a download) and its params. */
    public static class Request {
        public String method;
        public String url;
        public Map<String, Object> params;
        /** upload: the file to send and its form field name. */
        public String filePath;
        public String fileParam;
    }

    @JsMethod("post")
    public static void post(HummerContext context, Request request, JSCallback success, JSCallback fail) {
        KopHttpManager manager = manager(context, request, fail);
        if (manager != null) {
            manager.post(params(request), request.method, listener(success, fail), String.class, request.method);
        }
    }

    @JsMethod("upload")
    public static void upload(HummerContext context, Request request, JSCallback success, JSCallback fail) {
        KopHttpManager manager = manager(context, request, fail);
        if (manager == null) {
            return;
        }
        if (request.filePath == null) {
            fail(fail, -1, "no file to upload");
            return;
        }
        manager.upload(params(request), request.method, request.fileParam == null ? "file" : request.fileParam,
                request.filePath, listener(success, fail), String.class, request.method, null);
    }

    @JsMethod("download")
    public static void download(HummerContext context, Request request, JSCallback success, JSCallback fail) {
        KopHttpManager manager = manager(context, request, fail);
        if (manager != null) {
            String url = request.url != null ? request.url : request.method;
            manager.download(url, listener(success, fail), String.class, url);
        }
    }

    private static KopHttpManager manager(HummerContext context, Request request, JSCallback fail) {
        KopHttpManager manager = context == null ? null : FoundationManager.getKopHttpManager(context.getNamespace());
        if (manager == null) {
            manager = FoundationManager.getKopHttpManager(Hummer.DEFAULT_NAMESPACE);
        }
        if (manager == null || request == null) {
            fail(fail, -1, manager == null ? "no kop client" : "no request");
            return null;
        }
        return manager;
    }

    private static Map<String, Object> params(Request request) {
        return request.params == null ? new HashMap<>() : new HashMap<>(request.params);
    }

    private static IHttpListener<String> listener(final JSCallback success, final JSCallback fail) {
        return new IHttpListener<String>() {
            @Override
            public void onSuccess(String result) {
                if (success != null) success.call(result);
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                fail(fail, errorCode, errorMsg);
            }
        };
    }

    private static void fail(JSCallback fail, int code, String msg) {
        if (fail != null) fail.call(code, msg);
    }
}
