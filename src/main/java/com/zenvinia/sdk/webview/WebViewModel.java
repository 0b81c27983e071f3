package com.zenvinia.sdk.webview;

import java.io.Serializable;

/**
 * Stands in for the missing web-container page model com.zenvinia.sdk.webview.WebViewModel:
 * what a web page is opened with, passed as the "web_view_model" extra / argument.
 */
public class WebViewModel implements Serializable {
    private static final long serialVersionUID = 1L;

    public String url;
    public String title;
    /** Extra query text appended to the url, e.g. "&flat=31.2&flng=121.5". */
    public String customparams;
    public boolean isSupportCache = true;
    public boolean isPostBaseParams;
    public boolean isAddCommonParam;
    public boolean isThirdPart;
    public boolean isShowTitleBar = true;
    public boolean isShowTopProgress = true;
    public boolean canChangeWebViewTitle = true;
    public boolean canShowTitleBarClose = true;
    public boolean isFromPaypal;
    public boolean isFromBuiness;
    public boolean forceShowWebActivity;
    /** The page draws under the status bar (no space kept for it). */
    public boolean hideStatusBarArea;
    /** Opened from a common scheme link, which states its own JS, speech and param options. */
    public boolean isCommonModel;
    /** The page may use the JS bridge. */
    public boolean isSuportJs;
    /** The page may use the speech JS bridge. */
    public boolean isSuportSpeechJs;

    @Override
    public String toString() {
        return "WebViewModel{url='" + url + "', title='" + title + "'}";
    }
}
