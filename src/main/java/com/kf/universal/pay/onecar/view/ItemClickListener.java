/*
 * On a tap on a payment row, sets the row's content description to the model name, then passes
 * position and model to the owner's clickListener if one is set.
 */
package com.kf.universal.pay.onecar.view;

import android.view.View;

import com.kf.universal.pay.biz.model.UniversalPayItemModel;

class ItemClickListener implements View.OnClickListener {

    int position;
    UniversalPayItemModel model;
    View itemView;
    UniversalPayMethodView owner;

    @Override
    public void onClick(View v) {
        itemView.setContentDescription(model.name);
        if (owner.clickListener != null) {
            owner.clickListener.onPayMethodClick(position, model);
        }
    }
}
