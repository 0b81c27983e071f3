/*
 * Holds the title, body and two button labels of a cancel dialog, set either through the
 * four-argument constructor or by parse. parse runs the base class parse first, then reads the
 * four strings from the display object nested under ext. toString prints all four fields.
 */
package com.zenvinia.onecar.business.car.model;

import com.zenvinia.travel.psnger.common.net.base.BaseObject;

import org.json.JSONObject;

/**
 * des:取消弹窗数据model
 */
public class PopeActionCancelModel extends BaseObject {

    public String actionCancelTitle;
    public String actionCancelContent;
    public String actionCancelPositiveBtn;
    public String actionCancelNegativeBtn;

    /**
     * Leaves all four fields null until parse or direct assignment fills them.
     */
    public PopeActionCancelModel() {

    }

    public PopeActionCancelModel(String actionCancelTitle, String actionCancelContent,
            String actionCancelPositiveBtn, String actionCancelNegativeBtn) {
        this.actionCancelTitle = actionCancelTitle;
        this.actionCancelContent = actionCancelContent;
        this.actionCancelPositiveBtn = actionCancelPositiveBtn;
        this.actionCancelNegativeBtn = actionCancelNegativeBtn;

    }

    @Override
    public void parse(JSONObject jsonObject) {
        super.parse(jsonObject);
        // Callers must pass a non-null object, because it is dereferenced here without a check.
        JSONObject popeActionCancelObject = jsonObject.optJSONObject("ext");
        // If ext or its display child is absent, parse returns early and the four fields keep what
        // they held, for example the values given to the four-argument constructor.
        if (popeActionCancelObject == null) {
            return;
        }
        JSONObject itemObj = popeActionCancelObject.optJSONObject("display");
        if (itemObj == null) {
            return;
        }
        // optString yields an empty string rather than null for a key missing from display, so a
        // partial display object clears fields to empty text.
        actionCancelTitle = itemObj.optString("action_slow_cancel_title");
        actionCancelContent = itemObj.optString("action_slow_cancel_content");
        actionCancelPositiveBtn = itemObj.optString("action_slow_cancel_positive_btn");
        actionCancelNegativeBtn = itemObj.optString("action_slow_cancel_negative_btn");
    }

    @Override
    public String toString() {
        return "PopeActionCancelModel{"
                + "actionCancelTitle='" + actionCancelTitle + '\''
                + ", actionCancelContent='" + actionCancelContent + '\''
                + ", actionCancelPositiveBtn='" + actionCancelPositiveBtn + '\''
                + ", actionCancelNegativeBtn='" + actionCancelNegativeBtn + '\''
                + '}';
    }
}
