/*
 * Service that may switch a URL to another scheme. Through IResult it reports either the new url
 * and hash, or a fallback to the original URL. It also returns a home page scheme.
 */
package com.didi.sdk.app.scheme;

public interface IWebxLaunchService {

    void switchScheme(String url, IResult result);
    String getHomePageScheme();

    interface IResult {
        /*
         * 切换成功
         */
        void onWebxCallback(String url, String hash);

        /*
         * 切换失败，继续打开原url
         */
        void onOriginalCallback();
    }

}
