/*
 * A serializable pair of double coordinates that Gson fills from the JSON keys x and y.
 */
package com.zenvinia.travel.psnger.model.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

class Coord implements Serializable {

    @SerializedName("x") public double x;

    @SerializedName("y") public double y;
}
