/*
 * Subclass of WebActivity that adds no members of its own.
 */
package com.zenvinia.sdk.fusionbridge;

import com.zenvinia.sdk.webview.WebActivity;

public class FusionWebActivity extends WebActivity {
}
