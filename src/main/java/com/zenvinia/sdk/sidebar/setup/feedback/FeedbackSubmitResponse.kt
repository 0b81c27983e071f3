/*
 * Gson model of the submit result, holding only the error code and the message as strings.
 */
package com.zenvinia.sdk.sidebar.setup.feedback

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class FeedbackSubmitResponse : Serializable {

    @SerializedName("errno")
    var errno: String? = null
    @SerializedName("errmsg")
    var errmsg: String? = null
}
