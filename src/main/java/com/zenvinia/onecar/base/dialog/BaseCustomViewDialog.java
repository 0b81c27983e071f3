/*
 * IDialog base that reports its layout resource id as its type; show, dismiss and updateInfo do
 * nothing, and isShowing and isCancelable are false.
 */
package com.zenvinia.onecar.base.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

public abstract class BaseCustomViewDialog implements IDialog {

    private final int layoutResId;

    protected LayoutInflater inflater;

    public BaseCustomViewDialog(Context context, int layoutResId) {
        this.layoutResId = layoutResId;
        this.inflater = LayoutInflater.from(context);

        // createView and setupView run before the subclass constructor body, so subclass fields
        // are still unset then; inflater is assigned first so createView can use it.
        View view = createView();
        setupView(view);
    }

    protected abstract View createView();

    protected abstract void setupView(View view);

    @Override
    public final int getType() {
        return layoutResId;
    }

    @Override
    public void show() {

    }

    @Override
    public boolean isShowing() {
        return false;
    }

    @Override
    public void dismiss() {

    }

    @Override
    public final boolean isCancelable() {
        return false;
    }

    @Override
    public final void updateInfo(DialogInfo info) {
    }
}
