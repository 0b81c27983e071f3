/*
 * Empty class with no members.
 */
package com.didi.map.businessview.sdk.utils;

public class MapBizViewApolloUtil {

}
