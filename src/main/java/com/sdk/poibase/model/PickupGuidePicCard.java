package com.sdk.poibase.model;

import com.google.gson.annotations.SerializedName;
import com.sdk.poibase.model.scene.PicsInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** The photo card of a pick-up point: its guide info, hint text and photos. */
public class PickupGuidePicCard implements Serializable {
    @SerializedName("card")
    public PickupGuideInfo card;
    @SerializedName("hint_text")
    public ContentAndColor hint_text;
    @SerializedName("pics")
    public List<PicsInfo> pics = new ArrayList<>();
}
