/*
 * Component action for the navigation bar, inheriting the JSON update unchanged.
 */
package com.didichuxing.ui.core.action

import org.json.JSONObject

class NavigationBarAction(mJSON: JSONObject?) : ComponentAction(mJSON)
