/*
 * Holds the shared tracking fields that the request and response models inherit; a subclass's
 * toString prints them only where it calls super.toString().
 */
package com.didi.webx.entity

import androidx.annotation.Keep
import com.didi.webx.core.getAppVersionName

/**
 *
 * ReqDataLink / ReqConvert 的基类
 *
 */
@Keep
open class BaseParams {

    var prod_key:   String? = ""
    var xpsid:      String? = ""
    var xoid:       String? = ""
    var xenv:       String? = ""
    var dchn:       String? = ""
    var xspm_from:  String? = ""
    var xpsid_from: String? = ""
    var xpsid_root: String? = ""
    var xpsid_share: String? = ""
    var token: String? = ""
    /**
     * Read once when the object is built, so it cannot be reassigned afterwards.
     */
    val app_version_code    = getAppVersionName()
    val webx_na_version     = "0.6.1.25.1"
    var xpos_from: InnerXpos? = null

    /**
     * Clears the routing fields so the object can be reused, but keeps xoid, xenv, token and the
     * two version values.
     */
    fun reset(){
        prod_key = ""
        xpsid = ""
        dchn = ""
        xspm_from = ""
        xpsid_root = ""
        xpsid_from = ""
        xpsid_share = ""
        xpos_from = null
    }

    override fun toString(): String {
        return "BaseParams(prod_key=$prod_key, xpsid=$xpsid, xoid=$xoid, xenv=$xenv, dchn=$dchn, xspm_from=$xspm_from, xpsid_from=$xpsid_from, xpsid_root=$xpsid_root, xpsid_share=$xpsid_share, token=$token, app_version_code='$app_version_code', webx_na_version='$webx_na_version', xpos_from=$xpos_from)"
    }
}
