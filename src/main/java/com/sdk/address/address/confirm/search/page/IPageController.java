package com.sdk.address.address.confirm.search.page;

/**
 * Marker interface with no methods; implementers take on no obligations from it.
 */
public interface IPageController {
}
