package com.zenvinia.sdk.webview.tool;

/**
 * Stands in for one entry of a web page's tool / share panel (set by the page through "init_entrance"):
 * the platform or tool name, the text shown and an optional icon url.
 */
public class WebViewToolModel {
    public String name;
    public String title;
    public String iconUrl;

    public WebViewToolModel() {
    }

    public WebViewToolModel(String name, String title) {
        this.name = name;
        this.title = title;
    }

    @Override
    public String toString() {
        return title != null ? title : String.valueOf(name);
    }
}
