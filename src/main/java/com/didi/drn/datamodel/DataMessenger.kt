/*
 * Carries a page's performance JSON, which starts as an empty object.
 */
package com.didi.drn.datamodel

import org.json.JSONObject

data class DataMessenger (
    //page打点信息，记录页面中打点相关事件信息，比如时序事件信息，页面渲染信息等
    val performance: JSONObject = JSONObject()

)
