/*
 * Holds a sidebar row's child views; createView fills it and stores it as the row's tag so the row
 * can be reused.
 */
package com.zenvinia.sdk.sidebar.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * view 的实现
 */
public class SimpleViewHolder {
    /** 导航图 **/
    public ImageView icon = null;

    /** 名字显示 **/
    public TextView name = null;

    /** 提醒像素点 **/
    public TextView redDot = null;

    public View root = null;

    public TextView bubbleText = null;

    public ImageView bubbleImage = null;

}
