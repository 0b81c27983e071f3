/*
 * An empty class that implements SearchOffRouteCallback and declares no members.
 */
package com.didi.common.navigation.adapter.didiadapter.converter;

import com.didi.map.travel.callback.SearchOffRouteCallback;

final class DiDiAdapter$3 implements SearchOffRouteCallback {
}
