/*
 * Declares an interface with no methods, so implementing it requires nothing.
 */
package com.didi.sdk.map.mapbusiness;

public interface IDidiMapBusinessApi {

}
