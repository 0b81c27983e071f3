/*
 * Records card-evaluation flags from a parsed response into static fields that every instance
 * shares.
 */
package com.zenvinia.travel.psnger.model.response;

import com.zenvinia.travel.psnger.common.net.base.BaseObject;

import org.json.JSONObject;

public class CarCommentFlag extends BaseObject
{
    // 发卡片是否做评价
    public static int sShowCardEvaluateTag;
    public static String sCarEvaluateTags;

    @Override
    protected void parse(JSONObject jsonObject)
    {
        super.parse(jsonObject);
        // Without a "tags" key both statics keep their earlier values; with "tags" but no
        // "bShowCards" the flag becomes 0.
        if (jsonObject.has("tags"))
        {
            sShowCardEvaluateTag = jsonObject.optInt("bShowCards");
            // Keeps the whole response JSON text, not only the tags array.
            sCarEvaluateTags = jsonObject.toString();
        }
    }

}
