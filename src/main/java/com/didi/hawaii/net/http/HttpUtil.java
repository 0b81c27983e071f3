/*
 * Sends synchronous HTTP GET and POST requests through HttpExecutor and retries failed attempts.
 * Both public request methods first check that HttpContext is initialized, then hand off to
 * sendWithRetry, which logs before and after each download.
 */
package com.didi.hawaii.net.http;

import com.didi.hawaii.log.HWLog;
import com.didi.hawaii.net.http.exception.NetUnInitializedException;
import com.didi.hawaii.net.http.exception.NetUnavailableException;

import java.io.IOException;

public class HttpUtil {

    /**
     * 发送http请求，失败后休眠5秒再重试，最多尝试3次
     */
    public static HttpResponse sendWithRetry(String url, byte[] post_data,
                                             boolean fromCtrl, String query) throws NetUnavailableException, Exception {
        final int MAX_RETRY = 3;

        // i counts failed attempts and rises only in the generic catch, so any returned response,
        // even null, ends the loop at once.
        int i = 0;
        while (i < MAX_RETRY) {
            try {
                if (url != null) {
                    HWLog.d(1, "netcheck", "begin download:" + url);
                }
                // The last argument is true only on the first attempt, when i == 0.
                HttpResponse response = HttpExecutor.doGetOrPost(fromCtrl, url,query, null,post_data, false, i==0);
                if (url != null) {
                    int size = 0;
                    if (response != null && response.data != null) {
                        size = response.data.length;
                    }
                    HWLog.d(1, "netcheck", "after download: size:" + size + ":" + url);
                }
                return response;
            } catch (NetUnavailableException ne) {
                throw ne;
            } catch (Exception e) {
                try {
                    // Once the thread is interrupted, the restored flag makes each later sleep
                    // throw at once, so the remaining retries run without waiting.
                    Thread.sleep(5000);
                } catch (InterruptedException e1) {
                    // Restore the interrupted status
                    Thread.currentThread().interrupt();
                }
                i++;
            }
        }

        // Reached only after all three attempts threw something other than
        // NetUnavailableException.
        throw new IOException("doDnsVisit HttpResponse = null");
    }

    public static HttpResponse sendSyncGetRequest(String url, String host) throws NetUnInitializedException, NetUnavailableException, Exception {
        if(!HttpContext.isInitialized()){
            throw new NetUnInitializedException("net isn't initialized!");
        }
        // GET passes fromCtrl as true and no body; host is passed as the query argument.
        HttpResponse response = HttpUtil.sendWithRetry(url, null, true,host);
        return response;
    }

    public static HttpResponse sendSyncPostRequest(String url, String host, byte[] body) throws NetUnInitializedException, NetUnavailableException, Exception {
        if(!HttpContext.isInitialized()){
            throw new NetUnInitializedException("net isn't initialized!");
        }
        // Differs from GET only in sending the body and passing fromCtrl as false.
        HttpResponse response = HttpUtil.sendWithRetry(url, body, false,host);
        return response;
    }

}
