/*
 * Extends the resource-position model with share data and a link type, and redefines equality over
 * ten fields. These are the inherited activityId, title, image, link, address, imp_tracks,
 * click_tracks and log_data, plus linkType and shareData. hashCode hashes the same ten fields, so
 * equal objects get equal hashes.
 */
package com.didichuxing.publicservice.kingflower;

import android.os.Build;

import androidx.annotation.RequiresApi;

import com.didichuxing.publicservice.kingflower.response.LorreTroResModel;
import com.google.gson.annotations.SerializedName;

import java.util.Objects;

/**
 * 资源位扩展信息
 * 增加了对外链接类型
 */
public class LorreTroResExtendModel extends LorreTroResModel {

    /**
     * Gson fills this from the JSON key share_link. ShareDataModel has no equals of its own, so
     * equals and hashCode compare this field by reference: two parsed models with identical share
     * contents differ unless both fields are null.
     */
    @SerializedName("share_link")
    ShareDataModel shareData;

    public String linkType;

    /**
     * java.util.Objects needs API 19, which is why both methods carry the KITKAT requirement.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        LorreTroResExtendModel that = (LorreTroResExtendModel) o;
        // The getClass() check above means a plain LorreTroResModel never equals an instance of
        // this class.
        return Integer.valueOf(activityId).equals(that.activityId) &&
                Objects.equals(title, that.title) &&
                Objects.equals(image, that.image) &&
                Objects.equals(link, that.link) &&
                Objects.equals(address, that.address) &&
                Objects.equals(linkType, that.linkType) &&
                Objects.equals(imp_tracks, that.imp_tracks) &&
                Objects.equals(click_tracks, that.click_tracks) &&
                Objects.equals(log_data, that.log_data) &&
                Objects.equals(shareData, that.shareData);
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public int hashCode() {
        return Objects.hash(activityId, title, image, link, address, imp_tracks, click_tracks, log_data, linkType, shareData);
    }
}
