/*
 * Shows the bubble background image and grows the view toward a target size in steps, posting one
 * step every stepDelay milliseconds and calling the listener once the width is reached.
 */
package com.didi.map.poiconfirm.bubble;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenvinia.rider.R;

public class BubbleAnimationView extends ImageView {
	private final int stepSize = 20;
	private final int stepDelay = 4;
	
	public BubbleAnimationView(Context context) {
		this(context, null);
	}

	public BubbleAnimationView(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyBackground();
	}

	private void applyBackground() {
		this.setBackgroundResource(R.drawable.poi_confirm_map_pop_tworow);
	}

	/**
	 * Each run adds stepSize to the width, clamped to the target, and posts itself again; the
	 * height grows only on steps where the width also grows. Example: width 100 to 150 goes 120,
	 * 140, 150, then the next run calls the listener. A width at or above the target never
	 * shrinks.
	 */
	public final void animateTo(final int targetWidth, final int targetHeight, final IAnimationListener listener) {
		this.postDelayed(new Runnable() {
			@Override
			public void run() {
				int currentWidth = getLayoutParams().width;
				int currentHeight = getLayoutParams().height;

				if (currentWidth < targetWidth) {
					currentWidth += stepSize;
					if (currentWidth > targetWidth) {
						currentWidth = targetWidth;
					}
					ViewGroup.LayoutParams params = getLayoutParams();
					params.width = currentWidth;
					if (currentHeight < targetHeight) {
						currentHeight += stepSize;
						if (currentHeight > targetHeight) {
							currentHeight = targetHeight;
						}
						
						params.height = currentHeight;
					}
					setLayoutParams(params);
					animateTo(targetWidth, targetHeight, listener);
				} else if (listener != null) {
					listener.onAnimationEnd();
				}
			}
		}, stepDelay);
	}
	
	public interface IAnimationListener {
		void onAnimationEnd();
	}
}
