/*
 * Gson model of an upload response with error number, message and a data block holding a download
 * URL.
 */
package com.zenvinia.sdk.sidebar.setup.feedback

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class UploadResponse : Serializable {

    @SerializedName("errno")
    var errno: String? = null

    @SerializedName("errmsg")
    var errmsg:String? = null

    @SerializedName("data")
    var data: Data? = null

    class Data : Serializable {
        /**
         * Private setter: only deserialization fills it.
         */
        @SerializedName("download_url")
        var downloadUrl: String? = null
            private set
    }
}
