package com.sdk.poibase.model.search;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One search filter (or one value of a filter): its label, the value sent to the service
 * (extend), whether it is chosen and shown, and its sub-values.
 */
public class FilterItemInfo implements Serializable, Cloneable {
    @SerializedName("name")
    public String name;
    @SerializedName("extend")
    public String extend;
    @SerializedName("selected")
    public boolean selected;
    @SerializedName("show_able")
    public boolean showAble = true;
    @SerializedName("param_name")
    public String paramName;
    @SerializedName("max_level")
    public int maxLevel;
    /** 1 when several values may be chosen together, 0 for a single choice. */
    @SerializedName("multi_choice")
    public int multiChoice;
    @SerializedName("value_list")
    public ArrayList<FilterItemInfo> valueList = new ArrayList<>();

    /** A copy whose value list (and its items) are copies too. */
    @Override
    public FilterItemInfo clone() {
        FilterItemInfo copy;
        try {
            copy = (FilterItemInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
        if (valueList != null) {
            copy.valueList = new ArrayList<>();
            for (FilterItemInfo item : valueList) {
                copy.valueList.add(item != null ? item.clone() : null);
            }
        }
        return copy;
    }
}
