package com.didichuxing.publicservice.kingflower.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class MaterialData implements Serializable {

    public String title;
    public String type;
    public String content;
    public String link;
    public String btnTitle;

    /**
     * Same JSON key as LorreTroResModel.popeDatas, under a different field name.
     */
    @SerializedName("pope_data")
    public List<PopeModel> popes;
}
