/*
 * Login success response extended with an openid string.
 */
package com.didi.unifylogin.base.net.pojo.response

import com.google.gson.annotations.SerializedName

class NewUserAppealResponse: BaseLoginSuccessResponse()  {
    @SerializedName("openid")
    var openid: String? = null
}
