package com.kf.universal.pay.biz.ui;

import android.view.View;

/** A part of the pay screen: the view it puts on screen. */
public interface IUniversalView {
    View getView();
}
