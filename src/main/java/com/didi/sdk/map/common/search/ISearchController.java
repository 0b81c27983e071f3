package com.didi.sdk.map.common.search;

/**
 * Has no methods. Implementers share only the type.
 */
public interface ISearchController
{
}
