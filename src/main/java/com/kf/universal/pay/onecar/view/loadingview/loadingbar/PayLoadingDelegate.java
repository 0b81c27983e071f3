/*
 * The contract the drawable uses to start, draw and stop its animation.
 */
package com.kf.universal.pay.onecar.view.loadingview.loadingbar;

import android.graphics.Canvas;
import android.graphics.Paint;

interface PayLoadingDelegate {

    void start();

    void draw(Canvas canvas, Paint paint);

    void stop();

}
