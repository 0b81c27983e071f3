/*
 * Gson model for the praise-guide response; RateDialog reads only data and its title and button
 * texts.
 */
package com.zenvinia.sdk.sidebar.setup.feedback

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 点亮五星response
 */

class RateDialogResponse : Serializable {

    @SerializedName("errno")
    var errno: String? = null

    @SerializedName("errmsg")
    var errmsg:String? = null
    @SerializedName("data")
    var data: Data? = null

    class Data : Serializable {

        /**
         * Setters are private, so Gson fills these fields by reflection and callers can only read
         * them.
         */
        @SerializedName("title")
        var title: String? = null
            private set

        @SerializedName("picture")
        private var picture: String? = null

        @SerializedName("left_button")
        var leftButton: String? = null
            private set

        @SerializedName("right_button")
        var rightButton: String? = null
            private set
    }
}
