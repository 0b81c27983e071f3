package com.sdk.address.address.confirm.search;

/**
 * Marker interface with no methods; implementers take on no obligations from it.
 */
public interface ISearchView {
}
