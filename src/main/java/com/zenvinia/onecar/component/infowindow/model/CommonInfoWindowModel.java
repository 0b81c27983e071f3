/*
 * Base for info-window models: it carries a tag that identifies the bubble and a jumpUlr string,
 * and it supplies a generic accessibility description taken from a string resource. Subclasses
 * override getContentDescription with text built from their own fields.
 */
package com.zenvinia.onecar.component.infowindow.model;

import com.didi.sdk.util.ResourcesHelper;
import com.zenvinia.onecar.base.GlobalContext;
import com.zenvinia.rider.R;

public class CommonInfoWindowModel implements IAccessibleInfoModel, IInfoWindowModel {

    public String tag = null;

    public void setTag(String tag) {
        this.tag = tag;
    }

    @Override
    public String getTag() {
        return tag;
    }

    @Override
    public String getContentDescription() {
        // Without an application context the resource cannot be looked up, so a single space is
        // returned instead.
        if (GlobalContext.getAppContext() == null) {
            return " ";
        }
        return ResourcesHelper.b(GlobalContext.getAppContext(), R.string.car_infowindow_default_content_description);
    }

    private String jumpUlr;

    public String getJumpUlr() {
        return jumpUlr;
    }

    public void setJumpUlr(String jumpUlr) {
        this.jumpUlr = jumpUlr;
    }
}
