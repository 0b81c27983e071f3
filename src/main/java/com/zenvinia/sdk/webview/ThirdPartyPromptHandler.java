package com.zenvinia.sdk.webview;

public class ThirdPartyPromptHandler {
    /**
     * Static, so one value is shared by all instances; -1 is its starting value.
     */
    public static int promptIndex = -1;

    /** Product line of the order page that opened the third-party page. */
    public static int currentProductId;

    private boolean isThirdPart;
    private String url;

    public ThirdPartyPromptHandler(boolean isThirdPart, String url) {
        this.isThirdPart = isThirdPart;
        this.url = url;
    }

    /** Keeps the page url and whether that page belongs to a third party. */
    public void sync(boolean isThirdPart, String url) {
        this.isThirdPart = isThirdPart;
        this.url = url;
    }

    public boolean isThirdPart() {
        return isThirdPart;
    }

    public String getUrl() {
        return url;
    }
}
