/*
 * Bicycle record identified only by bicycleId. Equality uses TextUtils.equals, so two null ids are
 * equal, and hashCode returns 0 for a null id, which keeps the two consistent.
 */
package com.didi.map.flow.scene.mainpage.ofo.model;

import android.text.TextUtils;

public class OfoBicycleInfo {

    public String bicycleId;

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof OfoBicycleInfo)) {
            return false;
        }
        OfoBicycleInfo b = (OfoBicycleInfo) obj;
        return TextUtils.equals(bicycleId, b.bicycleId);
    }

    @Override
    public int hashCode() {
        return bicycleId == null ? 0 : bicycleId.hashCode();
    }

}
