package com.sdk.poibase;

/** A row of a list adapter that draws several row kinds: each row names its layout. */
public interface ListItemBase {
    int getLayoutId();
}
