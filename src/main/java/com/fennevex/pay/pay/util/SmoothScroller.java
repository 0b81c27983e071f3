package com.fennevex.pay.pay.util;

import android.content.Context;
import android.widget.Scroller;

public class SmoothScroller extends Scroller {

    /**
     * Only subclasses or this package can create one, and the Scroller receives their context.
     */
    protected SmoothScroller(Context context){
        super(context);
    }
    // Scrolls immediately, ignoring any requested duration
    @Override
    public final  void startScroll(int startX, int startY, int dx, int dy){
        super.startScroll(startX,startY,dx,dy,0);
    }
    @Override
    public final  void startScroll(int startX, int startY, int dx, int dy, int duration){
        super.startScroll(startX,startY,dx, dy,0);
    }
}
