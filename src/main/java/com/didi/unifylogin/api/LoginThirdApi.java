package com.didi.unifylogin.api;

/** What another module sets for the verify-code screen it opens: the scene and the texts. */
public final class LoginThirdApi {
    private static String sceneId;
    private static String verifyCodeTitle;
    private static String verifyCodeMessage;
    private static String verifyCodeHint;

    private LoginThirdApi() {
    }

    public static void setSceneId(String id) { sceneId = id; }

    public static String getSceneId() { return sceneId; }

    public static void setVerifyCodeTitle(String title) { verifyCodeTitle = title; }

    public static String getVerifyCodeTitle() { return verifyCodeTitle; }

    public static void setVerifyCodeMessage(String message) { verifyCodeMessage = message; }

    public static String getVerifyCodeMessage() { return verifyCodeMessage; }

    public static void setVerifyCodeHint(String hint) { verifyCodeHint = hint; }

    public static String getVerifyCodeHint() { return verifyCodeHint; }
}
