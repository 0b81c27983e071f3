/*
 * Declares IDidiMapBusinessApi as implemented, with no members of its own.
 */
package com.didi.sdk.map.mapbusiness;

public class DidiMapBusinessApiImpl implements IDidiMapBusinessApi{

}
