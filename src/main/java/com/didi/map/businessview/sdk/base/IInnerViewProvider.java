/*
 * Single-method contract that MapBusinessViewsCenter calls right after building the provider for
 * the requested view type.
 */
package com.didi.map.businessview.sdk.base;

public interface IInnerViewProvider {

    void provideView();
}
