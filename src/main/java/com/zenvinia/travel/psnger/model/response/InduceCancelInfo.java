/*
 * Holds the text of a cancel prompt read from a JSON response: a title, a body, two button labels
 * and a tag for the right button.
 */
package com.zenvinia.travel.psnger.model.response;

import android.text.TextUtils;

import com.zenvinia.travel.psnger.common.net.base.BaseObject;

import org.json.JSONObject;

public class InduceCancelInfo extends BaseObject {

    public String title;
    public String content;
    public String leftBtnContent;
    public String rightBtnContent;
    public String rightBtnTag;

    /**
     * True only when all five fields are null or empty; since parse uses optString, keys absent
     * from the JSON become empty strings and count as empty.
     */
    public boolean isEmpty () {
        return TextUtils.isEmpty(title)
                && TextUtils.isEmpty(content)
                && TextUtils.isEmpty(leftBtnContent)
                && TextUtils.isEmpty(rightBtnContent)
                && TextUtils.isEmpty(rightBtnTag);
    }

    @Override
    public void parse(final JSONObject obj) {
        super.parse(obj);

        title = obj.optString("title");
        content = obj.optString("content");
        leftBtnContent = obj.optString("left_text");
        rightBtnContent = obj.optString("right_text");
        rightBtnTag = obj.optString("right_tag_text");
    }

}
