/*
 * A ListView that records whether the current gesture has moved. touchEnabled turns false on the
 * first ACTION_MOVE and back to true on ACTION_UP.
 */
package com.didi.address.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class TouchListView extends ListView {

	public boolean touchEnabled = true;
	
	public TouchListView(Context context) {
		super(context);
	}
	
	public TouchListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public TouchListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		
		switch (ev.getAction()) {
			case MotionEvent.ACTION_MOVE:
				if(touchEnabled) {
					touchEnabled = false;
				}
				
				break;
			case MotionEvent.ACTION_UP:
				touchEnabled = true;
				break;
		}
		
		// The flag does not change handling here, since every event is still passed to ListView.
		return super.onTouchEvent(ev);
	}

}
