package com.didi.sdk.fastframe.view.fastlistview;

import android.util.SparseArray;
import android.view.View;

/**
 * Holds a list row's convertView and a SparseArray of its child views.
 */
class ViewHolder {

    public SparseArray<View> views;

    public View convertView;

    public ViewHolder() {}
}
