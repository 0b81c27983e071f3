/*
 * Base view holder that remembers the item last bound to it and passes that item to onItemClick
 * when the row is tapped. Subclasses look up child views in initViews and fill them in bindData.
 */
package com.zenvinia.onecar.widgets;

import android.view.View;

import androidx.annotation.IdRes;
import androidx.recyclerview.widget.RecyclerView;

public abstract class AbsViewBinder<T> extends RecyclerView.ViewHolder {
    private T data;
    private View  rootView;

    public AbsViewBinder(View itemView) {
        super(itemView);
        rootView = itemView;
        // initViews runs inside this constructor, before any subclass field initializers or
        // constructor body.
        initViews();
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(itemView, data);
            }
        });
    }

    @SuppressWarnings("unchecked")
    public final <V extends View> V findView(@IdRes int id) {
        return (V) (rootView.findViewById(id));
    }

    protected abstract void initViews();

    protected final void setData(T data) {
        this.data = data;
    }

    protected void onItemClick(View view, T data) {

    }

    public abstract void bindData(T data);
}
