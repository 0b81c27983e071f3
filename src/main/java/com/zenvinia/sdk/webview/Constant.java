package com.zenvinia.sdk.webview;

/**
 * Holds nothing; file URIs come from com.zenvinia.sdk.Constant instead.
 */
public class Constant {

}
