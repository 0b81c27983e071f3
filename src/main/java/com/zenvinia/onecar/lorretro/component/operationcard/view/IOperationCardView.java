/*
 * Presenter-facing view contract: set one click listener, then add cards one by one, each with an
 * index.
 */
package com.zenvinia.onecar.lorretro.component.operationcard.view;

import android.view.View;

import com.zenvinia.onecar.base.IView;

public interface IOperationCardView extends IView {
    void setClickListener(View.OnClickListener listener);

    void addCard(String icon, String title, int index);
}
