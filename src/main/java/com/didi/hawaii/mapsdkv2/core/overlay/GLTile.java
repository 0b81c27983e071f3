/*
 * Map overlay view that registers itself with the map canvas as a tile: adding stores the display
 * id the canvas returns, and removal resets that id before asking the canvas to drop the old one.
 * Visibility and alpha changes do nothing here.
 */
package com.didi.hawaii.mapsdkv2.core.overlay;

import androidx.annotation.NonNull;

import com.didi.hawaii.mapsdkv2.core.GLOverlayLayer;
import com.didi.hawaii.mapsdkv2.core.GLOverlayView;
import com.didi.hawaii.mapsdkv2.core.GLViewManager;
import com.didi.hawaii.mapsdkv2.core.MapCanvas;

public abstract class GLTile extends GLOverlayView implements MapCanvas.TileCallback {
  public static class Option extends GLOverlayView.Option {
  }

  public GLTile(@NonNull GLViewManager viewManager, @NonNull GLTile.Option buildParam) {
    super(viewManager, buildParam, GLOverlayLayer.TILE, true);
  }

  @Override
  public void onAdded() {
    mDisplayId = mMapCanvas.addTile(this);
  }

  @Override
  public void onRemove() {
    // The id is copied first so the field already holds the removed marker while the canvas
    // removes the tile.
    final int displayId = mDisplayId;
    // -2 marks the tile as no longer displayed
    mDisplayId = -2;
    mMapCanvas.removeTile(displayId);
  }

  @Override
  public void onSetVisible(boolean visible) {
  }

  @Override
  public void onSetAlpha(float alpha) {
  }
}
