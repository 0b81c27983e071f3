/*
 * Image view that clips its drawing to a rectangle whose top two corners are rounded by 10 dp and
 * whose bottom corners stay square.
 */
package com.didi.map.flow.station.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.didi.map.flow.utils.MapUtil;

public class RoundedImageView extends ImageView {
	private float[] mCornerRadii = null ;

	public RoundedImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public RoundedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public RoundedImageView(Context context) {
		super(context);
		init();
	}

	private void init() {

		// 圆角
		mCornerRadii = new float[8];
		// addRoundRect reads x and y radius pairs per corner: top-left, top-right, bottom-right,
		// bottom-left. Indices 0 to 3 round the top corners and 4 to 7 keep the bottom square.
		int corder = MapUtil.dpToPx(getContext(), 10.0F);
		mCornerRadii[0] = corder;
		mCornerRadii[1] = corder;
		mCornerRadii[2] = corder;
		mCornerRadii[3] = corder;
		mCornerRadii[4] = 0;
		mCornerRadii[5] = 0;
		mCornerRadii[6] = 0;
		mCornerRadii[7] = 0;

	}

	@Override
	protected void onDraw(Canvas canvas) {
		Path path = new Path();
		int w = this.getWidth();
		int h = this.getHeight();
		path.addRoundRect(new RectF(0, 0, w, h), mCornerRadii, Path.Direction.CW);
		// Clipping before super.onDraw confines the image to the path. The path is rebuilt from
		// the current size on each draw, so it follows resizes.
		canvas.clipPath(path);
		super.onDraw(canvas);
	}

}
