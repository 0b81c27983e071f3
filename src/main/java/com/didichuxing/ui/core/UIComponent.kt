/*
 * Contract for a web UI component that refreshes itself from JSON and reports clicks by id.
 */
package com.didichuxing.ui.core

import org.json.JSONObject

/**
 * Web UI组件
 *
 */
interface UIComponent {
    /**
     * 根据json数据更新组件, 组件内自行实现更新
     */
    fun update(json: JSONObject?, callback: UIClickCallback?)

    /**
     * 组件点击回调
     */
    interface UIClickCallback {
        fun onClick(clickId: String?)
    }
}
