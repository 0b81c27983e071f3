/*
 * Row holder for BaseAdapter that keeps the root view; initViews runs from the base constructor,
 * before subclass field initializers, and bind fills the row.
 */
package com.zenvinia.driver.pages.base;

import android.view.View;

public abstract class BaseViewHolder<Data> {
    public View rootView;

    public BaseViewHolder(View view) {
        this.rootView = view;
        initViews(view);
    }

    protected abstract void initViews(View view);

    public abstract void bind(Data data);
}
