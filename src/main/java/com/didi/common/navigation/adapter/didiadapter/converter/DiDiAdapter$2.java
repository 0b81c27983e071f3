/*
 * An empty class that implements SearchRouteCallback and declares no members.
 */
package com.didi.common.navigation.adapter.didiadapter.converter;

import com.didi.map.travel.callback.SearchRouteCallback;

final class DiDiAdapter$2 implements SearchRouteCallback {
}
