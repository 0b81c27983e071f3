/*
 * Base RecyclerView.ViewHolder that keeps the item view as rootView and leaves filling it to
 * subclasses, which get the data and its position in bind.
 */
package com.zenvinia.driver.pages.base;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseRecyclerViewHolder<Data> extends RecyclerView.ViewHolder {
    protected View rootView;

    public BaseRecyclerViewHolder(View view) {
        super(view);
        this.rootView = view;
        initViews(view);
    }

    private void initViews(View view) {
    }

    public abstract void bind(Data data, int position);
}
