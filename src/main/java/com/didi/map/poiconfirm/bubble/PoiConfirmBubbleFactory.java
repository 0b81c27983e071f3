/*
 * Empty class that declares no members and holds no state.
 */
package com.didi.map.poiconfirm.bubble;

public class PoiConfirmBubbleFactory {
}
