/*
 * Interface that declares no methods, so implementing it adds no obligations.
 */
package com.didichuxing.sdk.alphaface.utils;

public interface ICrash {

}
