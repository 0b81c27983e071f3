package com.sdk.poibase.model.poi;

import com.google.gson.annotations.SerializedName;
import com.sdk.poibase.model.ContentAndColor;

import java.io.Serializable;

/** The card that suggests moving the pick-up point: its texts and whether it shows (1). */
public class PickUpShiftBoxInfo implements Serializable {
    @SerializedName("is_show_departure_card")
    public int isShowDeparureCard;
    @SerializedName("title")
    public ContentAndColor title;
    @SerializedName("content")
    public ContentAndColor content;
    @SerializedName("cancel_button")
    public ContentAndColor cancleButton;
}
