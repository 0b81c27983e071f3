package com.didi.onehybrid.api.core;

import android.app.Activity;
import android.view.View;

import com.didi.onehybrid.api.wrapper.IValueCallback;
import com.didi.onehybrid.api.wrapper.IWebBackForwardList;
import com.didi.onehybrid.container.UpdateUIHandler;
import com.didi.onehybrid.jsbridge.IBridgeInvoker;

/**
 * The web view a hybrid page runs in, as the engine sees it (the platform WebView or another
 * implementation). Its getters read as properties from Kotlin.
 */
public interface IWebView {
    String getUrl();

    void setWebViewClient(IWebViewClient webViewClient);

    void addJavascriptInterface(Object object, String name);

    void setDownloadListener(DownloadListener listener);

    IWebSettings getWebSettings();

    void setWebChromeClient(IWebChromeClient webChromeClient);

    void loadUrl(String url);

    void onResume();

    void onPause();

    View getView();

    void setBridgeInvoker(IBridgeInvoker bridgeInvoker);

    IBridgeInvoker getBridgeInvoker();

    void onDestroy();

    void setUpdateUIHandler(UpdateUIHandler handler);

    UpdateUIHandler getUpdateUIHandler();

    Object getExtraData(String key);

    void setExtraData(String key, Object value);

    void setWebContentsDebugEnabled(boolean enabled);

    boolean canGoBack();

    Object getExportModuleInstance(Class<?> clazz);

    String getOriginalUrl();

    void evaluateJavascript(String script, IValueCallback<String> callback);

    // Api For WebBackForwardList
    default IWebBackForwardList copyBackForwardLists() {
        return null;
    }

    // can go back or forward
    boolean canGoBackOrForward(int page);

    // go back or forward
    void goBackOrForward(int page);

    // reload page
    void reload();

    void setRendererPriorityPolicy(int rendererRequestedPriority, boolean waivedWhenNotVisible);

    String getTitle();

    Activity getActivity();

    void removeAllViews();

    void recycle();

    /** Adds text to the user agent (views that have none ignore it). */
    default void appendUA(String ua) {
    }

    interface DownloadListener {
        // contentLength is a long, so sizes beyond int range fit.
        void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength);
    }

    /** Which web view implementation this is ("system" for the platform WebView). */
    default String getType() {
        return "system";
    }

    // The platform WebView's own calls, which other implementations provide as well.
    void postUrl(String url, byte[] postData);

    void loadData(String data, String mimeType, String encoding);

    void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl);

    void goBack();

    void goForward();

    boolean canGoForward();

    void clearHistory();

    void clearView();

    void clearCache(boolean includeDiskFiles);

    void pauseTimers();

    void resumeTimers();

    void clearFormData();

    void stopLoading();

    boolean pageUp(boolean top);

    boolean pageDown(boolean bottom);

    android.graphics.Picture capturePicture();

    android.graphics.Bitmap getFavicon();

    int getProgress();

    int getContentHeight();

    float getScale();

    void removeJavascriptInterface(String interfaceName);
}
