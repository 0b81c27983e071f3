/*
 * Holds a Gson-mapped notice that the order in "oid" reached stop "arrived_stop"; both fields
 * default to null.
 */
package com.zenvinia.onecar.message

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class KFStopoverArrivedNotificationModel(
    @SerializedName("oid")
    val oid: String? = null,
    @SerializedName("arrived_stop")
    val arrivedStop: Int? = null,
) : Serializable
