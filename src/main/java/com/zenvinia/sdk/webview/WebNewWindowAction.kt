/*
 * Describes how a request to open a new window should be handled, as a type, a target URL and a
 * third-party flag. Instances come only from the factory methods; ignore uses an empty URL, and
 * only openNewContainer can set isThirdPart.
 */
package com.zenvinia.sdk.webview

class WebNewWindowAction private constructor(val type: Type, val targetUrl: String, val isThirdPart: Boolean) {

    companion object {
        @JvmStatic
        fun ignore(): WebNewWindowAction = WebNewWindowAction(Type.IGNORE, "", false);

        @JvmStatic
        fun loadInCurrent(targetUrl: String): WebNewWindowAction = WebNewWindowAction(Type.LOAD_IN_CURRENT, targetUrl, false);

        @JvmStatic
        fun openNative(targetUrl: String): WebNewWindowAction = WebNewWindowAction(Type.OPEN_NATIVE, targetUrl, false);

        @JvmStatic
        fun openNewContainer(targetUrl: String, thirdPart: Boolean): WebNewWindowAction = WebNewWindowAction(Type.OPEN_NEW_CONTAINER, targetUrl, thirdPart);
    }

    enum class Type {
        OPEN_NEW_CONTAINER, LOAD_IN_CURRENT, OPEN_NATIVE, IGNORE
    }
}
