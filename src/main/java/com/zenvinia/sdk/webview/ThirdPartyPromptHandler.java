package com.zenvinia.sdk.webview;

public class ThirdPartyPromptHandler {
    /**
     * Static, so one value is shared by all instances; -1 is its starting value.
     */
    public static int promptIndex = -1;


}
