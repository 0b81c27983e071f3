/*
 * A fixed header view for the common address dialog, built by inflating one layout into this
 * ConstraintLayout.
 */
package com.didi.address.collection.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.didi.address.R;

/**
 * <p>常用地址弹框的title
 */
public class CommonAddressTitleItem extends ConstraintLayout {

    public CommonAddressTitleItem(Context context) {
        super(context);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflating with this as root attaches the layout's children directly to this item, with
        // no wrapper view.
        inflater.inflate(R.layout.collection_common_address_title_item, this);
    }

    public CommonAddressTitleItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Same setup as the one-argument constructor; the inflater uses this one when the item is
        // declared in XML.
        inflater.inflate(R.layout.collection_common_address_title_item, this);
    }
}
