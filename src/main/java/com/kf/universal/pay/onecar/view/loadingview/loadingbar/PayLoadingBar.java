/*
 * Image view that loads an animation-list drawable when it is constructed and offers calls to
 * start and stop its frame animation.
 */
package com.kf.universal.pay.onecar.view.loadingview.loadingbar;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.zenvinia.rider.R;

/**
 * <pre>
 * 正在加载的控件
 * Android原生的控件
 * </pre>
 */
public class PayLoadingBar extends AppCompatImageView {

    public PayLoadingBar(Context context) {
        this(context, null);
    }

    public PayLoadingBar(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.cpbStyle);
    }

    public PayLoadingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setImageResource(R.drawable.universal_pay_btn_loading_animation);
    }

    /**
     * Both calls cast the current image to AnimationDrawable, so the drawable set in the
     * constructor must still be in place.
     */
    public final void stopLoading() {
        ((AnimationDrawable) this.getDrawable()).stop();
    }

    public final void startLoading() {
        ((AnimationDrawable) this.getDrawable()).start();
    }
    
}
