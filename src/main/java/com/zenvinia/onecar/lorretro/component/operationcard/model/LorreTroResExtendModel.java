/*
 * Extends the shared resource model with a link type, a share payload read from "share_link" and a
 * raw "activity_info" value. It also defines equality and hashing over the inherited and added
 * fields, and two objects can only be equal when they have the same class.
 */
package com.zenvinia.onecar.lorretro.component.operationcard.model;

import com.didichuxing.publicservice.kingflower.response.LorreTroResModel;
import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public class LorreTroResExtendModel extends LorreTroResModel {

    /**
     * The presenter's onClick acts only on the values "h5" and "wechat_share"; any other value, or
     * null, only sends tracking.
     */
    public String linkType;
    @SerializedName("share_link")
    public ShareDataModel shareData;

    /**
     * Read from the JSON key "activity_info"; task cards convert it to their own model type.
     */
    @SerializedName("activity_info")
    public Object activityInfo;

    /**
     * Ten fields are compared, the same ten that hashCode uses, so equal objects hash alike;
     * activityInfo is not in either method.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        LorreTroResExtendModel that = (LorreTroResExtendModel) o;

        return Objects.equals(activityId, that.activityId)
                && Objects.equals(title, that.title)
                && Objects.equals(image, that.image)
                && Objects.equals(link, that.link)
                && Objects.equals(address, that.address)
                && Objects.equals(linkType, that.linkType)
                && Objects.equals(imp_tracks, that.imp_tracks)
                && Objects.equals(click_tracks, that.click_tracks)
                && Objects.equals(log_data, that.log_data)
                && Objects.equals(shareData, that.shareData);
    }

    @Override
    public int hashCode() {
        return Objects.hash(activityId, title, image, link, address, imp_tracks,
                click_tracks, log_data, linkType, shareData);
    }
}
