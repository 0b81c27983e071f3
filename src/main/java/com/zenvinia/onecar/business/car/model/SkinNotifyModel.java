/*
 * Maps a push payload's action string onto a single field through Gson.
 */
package com.zenvinia.onecar.business.car.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SkinNotifyModel implements Serializable {

    @SerializedName("action")
    public String action;

}
