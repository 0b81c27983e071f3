package com.didi.common.map.internal;

/** Marks the engine side of a BitmapTileOverlay on a Map; the adapters only hold the engine object. */
public interface IBitmapTileOverlayDelegate {
}
