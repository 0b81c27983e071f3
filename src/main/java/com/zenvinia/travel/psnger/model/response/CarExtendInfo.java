/*
 * Reads card display and recommendation texts from one JSON object.
 */
package com.zenvinia.travel.psnger.model.response;

import com.zenvinia.travel.psnger.common.net.base.BaseObject;

import org.json.JSONObject;

public class CarExtendInfo extends BaseObject
{
    public String goNowText;
    public String recReason;
    public String title;
    public String oldStartName;
    public int isShowCard;
    @Override
    protected void parse(JSONObject object)
    {
        super.parse(object);
        // The object must not be null; absent keys leave 0 or an empty string, e.g. no
        // "is_show_card" means isShowCard is 0.
        isShowCard = object.optInt("is_show_card");
        goNowText = object.optString("go_now_text");
        recReason = object.optString("rec_reason");
        title = object.optString("title");
        oldStartName = object.optString("old_start_name");
    }
}
