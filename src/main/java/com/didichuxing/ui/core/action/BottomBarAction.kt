/*
 * Component action for the bottom bar, inheriting the JSON update unchanged.
 */
package com.didichuxing.ui.core.action

import org.json.JSONObject

class BottomBarAction(mJSON: JSONObject?) : ComponentAction(mJSON)
