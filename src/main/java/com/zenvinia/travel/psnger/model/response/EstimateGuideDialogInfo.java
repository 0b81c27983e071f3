/*
 * Parses a guide dialog's texts, image urls, button labels, link and ids from a JSON object whose
 * snake_case keys match the fields. The DIALOG_ID constants are values callers can compare with
 * dialogId.
 */
package com.zenvinia.travel.psnger.model.response;

import com.zenvinia.travel.psnger.common.net.base.BaseObject;

import org.json.JSONObject;

public class EstimateGuideDialogInfo extends BaseObject {
    public static final int DIALOG_ID_CARPOOL_COMMUTER_CARD = 1;
    public static final int DIALOG_ID_CARPOOL_ACTIVITY_CARD = 2;
    public static final int DIALOG_ID_CARPOOL_WORLD_CARPOOL_DAY = 3;
    public String title;
    public String subTitle;
    public String discountTitle;
    public String discountSubTitle;
    public String content;
    public String buttonText;
    /**
     * 中间图片 url
     */
    public String centerImgUrl;
    /**
     * 整体图片 url
     */
    public String backgroundUrl;
    public int selectProductCategory;
    public int dialogId;
    public int cardType;
    /**
     * routeId is kept as a string here, while EstimateDcExtraInfo reads "route_id" as a long.
     */
    public String routeId;
    public int dialogCloseType;
    public String leftButtonText;
    public String rightButtonText;
    public String linkText;
    public String linkUrl;

    @Override
    protected void parse(JSONObject json) {
        // No null check follows, so callers must pass a non-null object.
        super.parse(json);
        title = json.optString("title");
        subTitle = json.optString("sub_title");
        discountTitle = json.optString("discount_title");
        // The key is "discount_subtitle", with no underscore before "title", unlike "sub_title".
        discountSubTitle = json.optString("discount_subtitle");
        content = json.optString("content");
        buttonText = json.optString("button_text");
        centerImgUrl = json.optString("center_img_url");
        backgroundUrl = json.optString("background_url");
        // Missing numeric keys such as "dialog_id" or "card_type" become 0, which matches none of
        // the DIALOG_ID constants.
        selectProductCategory = json.optInt("select_product_category");
        dialogId = json.optInt("dialog_id");
        cardType = json.optInt("card_type");
        routeId = json.optString("route_id");
        leftButtonText = json.optString("left_button_text");
        rightButtonText = json.optString("right_button_text");
        dialogCloseType = json.optInt("dialog_close_type");
        linkText = json.optString("link_text");
        linkUrl = json.optString("link_url");

    }
}
