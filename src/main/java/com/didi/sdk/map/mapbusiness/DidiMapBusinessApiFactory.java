/*
 * Declares a public class with no members or behavior.
 */
package com.didi.sdk.map.mapbusiness;

public class DidiMapBusinessApiFactory {

}
