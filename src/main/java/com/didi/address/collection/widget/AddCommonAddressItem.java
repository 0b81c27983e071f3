/*
 * A fixed list row for adding a common address, built by inflating one layout into this
 * ConstraintLayout.
 */
package com.didi.address.collection.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.didi.address.R;

/**
 * <p>添加常用地址
 */
public class AddCommonAddressItem extends ConstraintLayout {


    public AddCommonAddressItem(Context context) {
        super(context);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflating with this as root returns this view itself. So the next line sets the item's
        // own layout params: full width, wrap height, typed for a LinearLayout parent.
        View item = inflater.inflate(R.layout.collection_add_common_address, this);
        item.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public AddCommonAddressItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Same setup as the one-argument constructor; the inflater uses this constructor when the
        // item is declared in XML.
        View item = inflater.inflate(R.layout.collection_add_common_address, this);
        item.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

}
