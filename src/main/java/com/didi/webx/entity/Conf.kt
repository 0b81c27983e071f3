/*
 * Holds a conversion's target url, native link and entrance channel list; the list starts as null,
 * not empty.
 */
package com.didi.webx.entity

import androidx.annotation.Keep
import java.util.ArrayList

@Keep
data
class Conf(var url: String? = "", var native: String? = "", var entrance_channel: ArrayList<String>? = null) {
    override fun toString(): String {
        return "Conf(url=$url, native=$native, entrance_channel=$entrance_channel)"
    }
}
