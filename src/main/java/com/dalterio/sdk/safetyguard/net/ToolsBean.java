/*
 * Serializable Gson model for one tool entry, with value equality over its id, title, action
 * description, description colour and link.
 */
package com.dalterio.sdk.safetyguard.net;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Arrays;

public class ToolsBean implements Serializable {

    @SerializedName("id")
    public int id;
    @SerializedName("title")
    public String title;
    @SerializedName("actionDesc")
    public String actionDesc;
    @SerializedName("actionDescColor")
    public String actionDescColor;
    @SerializedName("link")
    public String link;

    @SerializedName("iconLink")
    public String iconLink;

    /**
     * iconLink is left out of both hashCode and equals, so two entries that differ only in icon
     * compare equal and hash alike. Keep both field lists identical so that equal objects always
     * share a hash.
     */
    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[]{id, title, actionDesc, link, actionDescColor});
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof ToolsBean) {
            ToolsBean other = (ToolsBean) o;
            return Arrays.equals(new Object[]{id, title, actionDesc, link, actionDescColor},
                    new Object[]{other.id, other.title, other.actionDesc, other.link, other.actionDescColor});
        }
        // Any argument that is not a ToolsBean, including null, falls back to the identity check
        // in Object and gives false.
        return super.equals(o);
    }

    @Override
    public String toString() {
        // iconLink is left out here too.
        return "ToolsBean{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", actionDesc='" + actionDesc + '\'' +
                ", actionDescColor='" + actionDescColor + '\'' +
                ", link='" + link + '\'' +
                '}';
    }
}
