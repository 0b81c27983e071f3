/*
 * Gson-mapped tab entry with public fields for an id, display text, a selected flag, two URL
 * strings, tag text and two bubble strings; MisConfigConcreteInfo exposes a list of these as
 * tabList. equals and hashCode use the same eight fields through java.util.Objects, so they stay
 * consistent.
 */
package com.zenvinia.sdk.misconfig.model;

import android.os.Build;

import androidx.annotation.RequiresApi;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class structure, and
 * any change to the fields alters it.
 */
public class TabInfo implements Serializable {
    @SerializedName(value = "tab_id")
    public String tabId;
    @SerializedName(value = "tab_name_text")
    public String tabName;
    /**
     * Stored as an int, not a boolean, and no value range is enforced.
     */
    @SerializedName(value = "is_selected")
    public int isSelected;
    @SerializedName(value = "tab_name_url")
    public String nameUrl;
    @SerializedName(value = "tab_name_url_gray")
    public String nameGrayUrl;
    @SerializedName(value = "tag_text")
    public String tagText;
    @SerializedName(value = "full_bubble")
    public String fullBubble;
    @SerializedName(value = "simple_bubble")
    public String simpleBubble;

    @NotNull
    @Override
    public String toString() {
        return "TabInfo{" +
                "tabId='" + tabId + '\'' +
                ", tabName='" + tabName + '\'' +
                ", isSelected=" + isSelected +
                ", nameUrl='" + nameUrl + '\'' +
                ", nameGrayUrl='" + nameGrayUrl + '\'' +
                ", tagText='" + tagText + '\'' +
                ", fullBubble='" + fullBubble + '\'' +
                ", simpleBubble='" + simpleBubble + '\'' +
                '}';
    }

    /**
     * The annotation limits these methods to KITKAT and later, the Android level from which
     * java.util.Objects is available.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        TabInfo info = (TabInfo) o;
        return isSelected == info.isSelected &&
                Objects.equals(tabId, info.tabId) &&
                Objects.equals(tabName, info.tabName) &&
                Objects.equals(nameUrl, info.nameUrl) &&
                Objects.equals(nameGrayUrl, info.nameGrayUrl) &&
                Objects.equals(tagText, info.tagText) &&
                Objects.equals(fullBubble, info.fullBubble) &&
                Objects.equals(simpleBubble, info.simpleBubble);

    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public int hashCode() {

        // Objects.hash boxes isSelected and lets each null field contribute 0, matching the
        // null-safe Objects.equals checks above.
        return Objects.hash(tabId, tabName, isSelected, nameUrl, nameGrayUrl, tagText, fullBubble, simpleBubble);
    }
}
