package com.didi.hummer.render.component.view;

import android.view.View;

import com.didi.hummer.context.HummerContext;

/** A native view component of a page: the view it shows and the page context it belongs to. */
public class HMBase<T extends View> {
    protected final HummerContext context;
    protected final T view;

    public HMBase(HummerContext context, T view) {
        this.context = context;
        this.view = view;
    }

    public T getView() {
        return view;
    }

    public HummerContext getContext() {
        return context;
    }
}
