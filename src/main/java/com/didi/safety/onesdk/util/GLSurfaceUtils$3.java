/*
 * Runnable for style 2 when the preview bottom sits above the anchor bottom. It clears any earlier
 * translation and aligns the preview top with the anchor top to measure how much preview height is
 * left over. It then applies a final translation in which only half of that leftover is scaled. It
 * records the anchor rectangle relative to the preview both before and after the final move, plus
 * proportional margins as in the other style 2 branch. Positions are re-read after each
 * translation because getLocationInWindow reflects it, and any exception is logged with the
 * callback skipped.
 */
package com.didi.safety.onesdk.util;

import android.opengl.GLSurfaceView;
import android.view.View;

import com.didi.safety.onesdk.business.ApolloHolder;
import com.didi.safety.onesdk.config.PhotoFrameConfig;

class GLSurfaceUtils$3 implements Runnable {
	public final GLSurfaceView surfaceView;
	public final View anchorView;
	public final double scaleX;
	public final double scaleY;
	public final int heightFactor;
	public final int widthFactor;
	public final GLSurfaceUtils.PhotoFrameConfigCallback callback;

	public GLSurfaceUtils$3(GLSurfaceView surfaceView, View anchorView, double scaleX, double scaleY, int heightFactor, int widthFactor, GLSurfaceUtils.PhotoFrameConfigCallback callback) {
		this.surfaceView = surfaceView;
		this.anchorView = anchorView;
		this.scaleX = scaleX;
		this.scaleY = scaleY;
		this.heightFactor = heightFactor;
		this.widthFactor = widthFactor;
		this.callback = callback;
	}

	@Override
	public final void run() {

		try {
			// Resetting first keeps the measurement independent of a shift left by an earlier run.
			this.surfaceView.setTranslationY(0);
			this.surfaceView.setTranslationX(0);
			int[] location1 = new int[2];
			this.anchorView.getLocationInWindow(location1);
			int[] location2 = new int[2];
			this.surfaceView.getLocationInWindow(location2);
			int translate = location1[1] - location2[1];
			this.surfaceView.setTranslationY(translate);
			int[] location3 = new int[2];
			this.anchorView.getLocationInWindow(location3);
			int[] location4 = new int[2];
			this.surfaceView.getLocationInWindow(location4);
			int top = location4[1];
			int bottom = top + this.surfaceView.getHeight();
			int anchorTop = location3[1];
			int anchorBottom = anchorTop + this.anchorView.getHeight();
			// With the tops aligned, this is half of how far the preview bottom extends past the
			// anchor bottom.
			int residue = (bottom - anchorBottom) / 2;
			int[] location5 = new int[2];
			this.surfaceView.getLocationInWindow(location5);
			PhotoFrameConfig photoFrameConfig = new PhotoFrameConfig();
			// The scan rectangle pairs the anchor position read before any move with the preview
			// aligned at the anchor top, so y1 is about 0.
			int x1 = location1[0] - location5[0];
			int y1 = location1[1] - location5[1];
			int x2 = (location1[0] - location5[0]) + this.anchorView.getWidth();
			int y2 = (location1[1] - location5[1]) + this.anchorView.getHeight();
			photoFrameConfig.mScanX1 = x1;
			photoFrameConfig.mScanY1 = y1;
			photoFrameConfig.mScanX2 = x2;
			photoFrameConfig.mScanY2 = y2;
			float translateX = (float) ((location1[0] - location5[0]) * this.scaleX);
			// 只按比例移动剩余间距部分
			float translateY = (float) (residue * this.scaleY + (translate - residue));
			this.surfaceView.setTranslationY(translateY);
			this.surfaceView.setTranslationX(translateX);
			photoFrameConfig.offsetY = translateY;
			int[] location6 = new int[2];
			this.anchorView.getLocationInWindow(location6);
			photoFrameConfig.mPreviewHeight = this.surfaceView.getHeight();
			photoFrameConfig.mPreviewWidth = this.surfaceView.getWidth();
			int[] location7 = new int[2];
			this.surfaceView.getLocationInWindow(location7);
			// These coordinates use positions read after the final translation, so they describe
			// where the anchor lies over the moved preview.
			int x3 = location6[0] - location7[0];
			int y3 = location6[1] - location7[1];
			int x4 = (location6[0] - location7[0]) + this.anchorView.getWidth();
			int y4 = (location6[1] - location7[1]) + this.anchorView.getHeight();
			photoFrameConfig.mX1 = x3;
			photoFrameConfig.mY1 = y3;
			photoFrameConfig.mX2 = x4;
			photoFrameConfig.mY2 = y4;
			int top2 = location6[1] - location7[1];
			int left = location6[0] - location7[0];
			int right = (location7[0] + this.surfaceView.getWidth()) - (location6[0] + this.anchorView.getWidth());
			int bottom2 = (location7[1] + this.surfaceView.getHeight()) - (location6[1] + this.anchorView.getHeight());
			// Same normalisation, and the same optional clamping to factor minus one, as the other
			// style 2 branch.
			if (ApolloHolder.isNotCheckRandomFrame()) {
				photoFrameConfig.topMargin = (((float) top2) / this.surfaceView.getHeight()) * ((float) this.heightFactor);
				photoFrameConfig.leftMargin = (((float) left) / this.surfaceView.getWidth()) * ((float) this.widthFactor);
				photoFrameConfig.rightMargin = (((float) right) / this.surfaceView.getWidth()) * ((float) this.widthFactor);
				photoFrameConfig.bottomMargin = (((float) bottom2) / this.surfaceView.getHeight()) * ((float) this.heightFactor);
			} else {
				photoFrameConfig.topMargin = GLSurfaceUtils.clamp((((float) top2) / this.surfaceView.getHeight()) * ((float) this.heightFactor), this.heightFactor - 1);
				photoFrameConfig.leftMargin = GLSurfaceUtils.clamp((((float) left) / this.surfaceView.getWidth()) * ((float) this.widthFactor), this.widthFactor - 1);
				photoFrameConfig.rightMargin = GLSurfaceUtils.clamp((((float) right) / this.surfaceView.getWidth()) * ((float) this.widthFactor), this.widthFactor - 1);
				photoFrameConfig.bottomMargin = GLSurfaceUtils.clamp((((float) bottom2) / this.surfaceView.getHeight()) * ((float) this.heightFactor), this.heightFactor - 1);
			}
			// Margins are reported as proportions, so the second argument is true.
			this.callback.onPhotoFrameConfig(photoFrameConfig, true);
			return;
		} catch (Exception ex) {
			LogUtils.logStackTrace(ex);
		}
	}
}
