package com.fennevex.pay.pay.util;

import android.widget.Scroller;

public class SmoothScroller extends Scroller {

    /**
     * Only subclasses or this package can create one, and the Scroller receives no context.
     */
    protected SmoothScroller(){
        super(null);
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
