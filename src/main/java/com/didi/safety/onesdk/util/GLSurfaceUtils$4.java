/*
 * Runnable for style 1. It shifts the preview sideways by a scaleX share of the anchor's
 * horizontal offset and vertically by a scaleY share of the gap between the preview bottom and the
 * anchor bottom. It then reports the anchor rectangle relative to the preview before and after the
 * move. No margins are filled in, so the callback is told they are not proportions.
 */
package com.didi.safety.onesdk.util;

import android.opengl.GLSurfaceView;
import android.view.View;

import com.didi.safety.onesdk.config.PhotoFrameConfig;

class GLSurfaceUtils$4 implements Runnable {
	public final GLSurfaceView surfaceView;
	public final View anchorView;
	public final double scaleX;
	public final double scaleY;
	public final GLSurfaceUtils.PhotoFrameConfigCallback callback;

	public GLSurfaceUtils$4(GLSurfaceView surfaceView, View anchorView, double scaleX, double scaleY, GLSurfaceUtils.PhotoFrameConfigCallback callback) {
		this.surfaceView = surfaceView;
		this.anchorView = anchorView;
		this.scaleX = scaleX;
		this.scaleY = scaleY;
		this.callback = callback;
	}

	@Override
	public final void run() {
		try {
			// Cleared first so the window positions read next reflect the untranslated layout.
			this.surfaceView.setTranslationY(0);
			this.surfaceView.setTranslationX(0);
			int[] loc1 = new int[2];
			this.anchorView.getLocationInWindow(loc1);
			int[] loc2 = new int[2];
			this.surfaceView.getLocationInWindow(loc2);
			PhotoFrameConfig photoFrameConfig = new PhotoFrameConfig();
			photoFrameConfig.mScanX1 = loc1[0] - loc2[0];
			photoFrameConfig.mScanY1 = loc1[1] - loc2[1];
			photoFrameConfig.mScanX2 = (loc1[0] - loc2[0]) + this.anchorView.getWidth();
			photoFrameConfig.mScanY2 = (loc1[1] - loc2[1]) + this.anchorView.getHeight();
			float translationX = (float) (((double) (loc1[0] - loc2[0])) * this.scaleX);
			// Example: a preview bottom 200px below the anchor bottom with scaleY 0.5 moves the
			// preview down 100px; a negative gap moves it up.
			float translationY = (float) (this.scaleY * ((double) ((loc2[1] + this.surfaceView.getHeight()) - (loc1[1] + this.anchorView.getHeight()))));
			this.surfaceView.setTranslationY(translationY);
			this.surfaceView.setTranslationX(translationX);
			int[] loc3 = new int[2];
			this.anchorView.getLocationInWindow(loc3);
			photoFrameConfig.mPreviewHeight = this.surfaceView.getHeight();
			photoFrameConfig.mPreviewWidth = this.surfaceView.getWidth();
			int[] loc4 = new int[2];
			this.surfaceView.getLocationInWindow(loc4);
			photoFrameConfig.mX1 = loc3[0] - loc4[0];
			photoFrameConfig.mY1 = loc3[1] - loc4[1];
			photoFrameConfig.mX2 = (loc3[0] - loc4[0]) + this.anchorView.getWidth();
			photoFrameConfig.mY2 = (loc3[1] - loc4[1]) + this.anchorView.getHeight();
			this.callback.onPhotoFrameConfig(photoFrameConfig, false);
		} catch (Exception ex) {
			LogUtils.logStackTrace(ex);
		}
	}
}
