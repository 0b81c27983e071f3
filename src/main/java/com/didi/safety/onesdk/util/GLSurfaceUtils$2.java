/*
 * Runnable for style 2 when the preview bottom is not above the anchor bottom. It pulls the
 * preview up by a scaleY share of the vertical gap between the preview top and the anchor top, by
 * lowering the top layout margin. It then posts a second step that runs after the relayout. That
 * step measures the anchor's inset from each preview edge in screen coordinates and turns each
 * inset into a fraction of the preview size times heightFactor or widthFactor, reported as
 * proportional margins.
 */
package com.didi.safety.onesdk.util;

import android.opengl.GLSurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.didi.safety.onesdk.business.ApolloHolder;
import com.didi.safety.onesdk.config.PhotoFrameConfig;

class GLSurfaceUtils$2 implements Runnable {
	public final GLSurfaceView surfaceView;
	public final View anchorView;
	public final double scaleY;
	public final int heightFactor;
	public final int widthFactor;
	public final GLSurfaceUtils.PhotoFrameConfigCallback callback;

	public GLSurfaceUtils$2(GLSurfaceView surfaceView, View anchorView, double scaleY, int heightFactor, int widthFactor, GLSurfaceUtils.PhotoFrameConfigCallback callback) {
		this.surfaceView = surfaceView;
		this.anchorView = anchorView;
		this.scaleY = scaleY;
		this.heightFactor = heightFactor;
		this.widthFactor = widthFactor;
		this.callback = callback;
	}

	@Override
	public final void run() {
		int[] location = new int[2];
		this.surfaceView.getLocationOnScreen(location);
		final int[] anchorLocation = new int[2];
		this.anchorView.getLocationOnScreen(anchorLocation);
		// Example: an anchor top 300px below the preview top with scaleY 0.5 gives 150, so the
		// margin shrinks by 150 and the anchor ends about 150px below the new preview top.
		final int translationY = (int) (this.scaleY * ((double) (anchorLocation[1] - location[1])));
		// The preview's layout params must be MarginLayoutParams, or this cast throws.
		ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) this.surfaceView.getLayoutParams();
		layoutParams.topMargin -= translationY;
		this.surfaceView.setLayoutParams(layoutParams);
		this.surfaceView.requestLayout();
		this.surfaceView.invalidate();
		// New positions are only known after the layout pass, so the measuring is posted instead
		// of done here.
		this.surfaceView.post(new Runnable() {
			@Override
			public final void run() {
				int[] location = new int[2];
				GLSurfaceUtils$2.this.surfaceView.getLocationOnScreen(location);
				PhotoFrameConfig photoFrameConfig = new PhotoFrameConfig();
				int top = anchorLocation[1] - location[1];
				int left = anchorLocation[0] - location[0];
				int right = (location[0] + GLSurfaceUtils$2.this.surfaceView.getWidth()) - (anchorLocation[0] + GLSurfaceUtils$2.this.anchorView.getWidth());
				int bottom = (location[1] + GLSurfaceUtils$2.this.surfaceView.getHeight()) - (anchorLocation[1] + GLSurfaceUtils$2.this.anchorView.getHeight());
				// When this flag is off, each margin is clamped to the range 0 to factor minus
				// one, so a negative inset or an anchor past the preview edge cannot yield an
				// out-of-range value.
				if (ApolloHolder.isNotCheckRandomFrame()) {
					photoFrameConfig.topMargin = (((float) top) / GLSurfaceUtils$2.this.surfaceView.getHeight()) * ((float) heightFactor);
					photoFrameConfig.leftMargin = (((float) left) / GLSurfaceUtils$2.this.surfaceView.getWidth()) * ((float) widthFactor);
					photoFrameConfig.rightMargin = (((float) right) / GLSurfaceUtils$2.this.surfaceView.getWidth()) * ((float) widthFactor);
					photoFrameConfig.bottomMargin = (((float) bottom) / GLSurfaceUtils$2.this.surfaceView.getHeight()) * ((float) heightFactor);
				} else {
					photoFrameConfig.topMargin = GLSurfaceUtils.clamp((((float) top) / GLSurfaceUtils$2.this.surfaceView.getHeight()) * ((float) heightFactor), heightFactor - 1);
					photoFrameConfig.leftMargin = GLSurfaceUtils.clamp((((float) left) / GLSurfaceUtils$2.this.surfaceView.getWidth()) * ((float) widthFactor), widthFactor - 1);
					photoFrameConfig.rightMargin = GLSurfaceUtils.clamp((((float) right) / GLSurfaceUtils$2.this.surfaceView.getWidth()) * ((float) widthFactor), widthFactor - 1);
					photoFrameConfig.bottomMargin = GLSurfaceUtils.clamp((((float) bottom) / GLSurfaceUtils$2.this.surfaceView.getHeight()) * ((float) heightFactor), heightFactor - 1);
				}
				// Reported as the negative of the shift, that is, how far the preview moved up.
				photoFrameConfig.offsetY = (float) (-translationY);
				GLSurfaceUtils$2.this.callback.onPhotoFrameConfig(photoFrameConfig, true);
			}
		});
	}
}
