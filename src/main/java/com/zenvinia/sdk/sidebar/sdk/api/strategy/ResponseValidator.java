/*
 * Interface with no methods, generic over a type parameter P.
 */
package com.zenvinia.sdk.sidebar.sdk.api.strategy;

public interface ResponseValidator<P> {

}
