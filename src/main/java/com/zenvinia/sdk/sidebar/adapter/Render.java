/*
 * Row renderer contract: view type, view creation and data binding.
 */
package com.zenvinia.sdk.sidebar.adapter;

import android.view.View;

/**
 * 侧边栏主接口
 */
public interface Render {

    int getType(Object data);

    View createView(Object data);

    void bindView(View view, Object data);
}
