/*
 * Gson models the result of the praise-guide fetch: an error code and message as strings, plus a
 * Data block with the dialog title, button labels and picture URL that showDialog reads. Each
 * field stays null when the JSON omits it.
 */
package com.zenvinia.sdk.sidebar.setup.feedback

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class FeedbackResponse : Serializable {

    @SerializedName("errno")
    var errno: String? = null
    @SerializedName("errmsg")
    var errmsg: String? = null
    @SerializedName("data")
    var data: Data? = null

    class Data : Serializable {
        /**
         * title :
         * left_button :
         * right_button :
         * picture :
         */

        @SerializedName("title")
        var title: String? = null
        @SerializedName("left_button")
        var leftButton: String? = null
        @SerializedName("right_button")
        var rightButton: String? = null
        @SerializedName("picture")
        var picture: String? = null
    }
}
