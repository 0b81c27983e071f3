/*
 * Runnable for layout styles 3 and 4. It shifts the preview vertically by a formula built from
 * fixed dip values, the status bar height and half the view height. It then reports a frame whose
 * margins are fractions of the view size multiplied by the given factors, with symmetric
 * horizontal margins taken from the screen width.
 */
package com.didi.safety.onesdk.util;

import android.opengl.GLSurfaceView;

import com.didi.safety.onesdk.config.PhotoFrameConfig;
import com.didichuxing.dfbasesdk.utils.ResUtils;

class GLSurfaceUtils$1 implements Runnable {
	public final boolean isOfficialApp;
	public final GLSurfaceView surfaceView;
	public final double scaleY;
	public final int heightFactor;
	public final int widthFactor;
	public final GLSurfaceUtils.PhotoFrameConfigCallback callback;

	public GLSurfaceUtils$1(boolean isOfficialApp, GLSurfaceView surfaceView, double scaleY, int heightFactor, int widthFactor, GLSurfaceUtils.PhotoFrameConfigCallback callback) {
		this.isOfficialApp = isOfficialApp;
		this.surfaceView = surfaceView;
		this.scaleY = scaleY;
		this.heightFactor = heightFactor;
		this.widthFactor = widthFactor;
		this.callback = callback;
	}

	@Override
	public final void run() {
		int offsetBottom;
		// isOfficialApp only picks between two fixed dip offsets that are added into the vertical
		// shift.
		if (this.isOfficialApp) {
			offsetBottom = 215;
		} else {
			offsetBottom = 185;
		}
		int height = this.surfaceView.getHeight();
		int top = DisplayUtils.dip2px(this.surfaceView.getContext(), 125) + DisplayUtils.dip2px(this.surfaceView.getContext(), offsetBottom) - DisplayUtils.getStatusBar(this.surfaceView.getContext()) - height / 2;
		int heightGap = (height - DisplayUtils.dip2px(this.surfaceView.getContext(), 250)) / 2;
		// Example: a height of 1000px and 250dp = 750px give heightGap 125. With scaleY 0.4,
		// scaledGap is 50, so the view moves 50px further, the top margin below uses 75 and the
		// bottom margin uses 175.
		int scaledGap = (int) (heightGap * this.scaleY);
		this.surfaceView.setTranslationY(top + scaledGap);
		int screenWidth = ResUtils.getResources().getDisplayMetrics().widthPixels;
		PhotoFrameConfig photoFrameConfig = new PhotoFrameConfig();
		int widthGap = (screenWidth - DisplayUtils.dip2px(this.surfaceView.getContext(), 250)) / 2;
		photoFrameConfig.topMargin = (((float) (heightGap - scaledGap)) / this.surfaceView.getHeight()) * this.heightFactor;
		photoFrameConfig.leftMargin = (((float) widthGap) / this.surfaceView.getWidth()) * this.widthFactor;
		photoFrameConfig.rightMargin = (((float) widthGap) / this.surfaceView.getWidth()) * this.widthFactor;
		photoFrameConfig.bottomMargin = (((float) (heightGap + scaledGap)) / this.surfaceView.getHeight()) * this.heightFactor;
		// offsetY here carries scaleY itself, not a pixel amount.
		photoFrameConfig.offsetY = (float) this.scaleY;
		this.callback.onPhotoFrameConfig(photoFrameConfig, true);
	}
}
