package com.sdk.poibase;

/** Host callback that opens a page for the address pages; key names the place the url comes from. */
public interface AddressOpenUrlCallback {
    void onOpenUrl(String key, String url);
}
