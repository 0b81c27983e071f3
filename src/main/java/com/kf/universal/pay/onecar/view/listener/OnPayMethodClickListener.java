/*
 * Called when a pay method is tapped, with the item's list position and its model.
 */
package com.kf.universal.pay.onecar.view.listener;

import com.kf.universal.pay.biz.model.UniversalPayItemModel;

public interface OnPayMethodClickListener {

    void onPayMethodClick(int pos, UniversalPayItemModel payItem);

}
