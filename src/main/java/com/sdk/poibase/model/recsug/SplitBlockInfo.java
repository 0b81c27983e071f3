package com.sdk.poibase.model.recsug;

import com.google.gson.annotations.SerializedName;
import com.sdk.poibase.model.poi.AddressAttribute;
import com.sdk.poibase.model.poi.OnePriceInfo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One block ("split") of the recommendation/suggestion answer: its title bar look, the ids of
 * the POIs it lists (in the answer's poi list), per-city sub-blocks, and for the fixed-price
 * block its ride cards.
 */
public class SplitBlockInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("title")
    public String title;
    /** Block kind, see RecSplitType / SugSplitType. */
    @SerializedName("type")
    public int type;
    @SerializedName("icon")
    public String icon;
    @SerializedName("background_color")
    public String backgroundColor;
    @SerializedName("border_color")
    public String borderColor;
    @SerializedName("border_width")
    public String borderWidth;
    @SerializedName("content_attribute")
    public ArrayList<AddressAttribute> contentAttribute;
    /** Poi ids of the block. */
    @SerializedName("poi_list")
    public ArrayList<String> poiList;
    /** Poi index ids giving the block's order. */
    @SerializedName("poi_index_list")
    public ArrayList<String> poiIndexList;
    @SerializedName("city_block_infos")
    public ArrayList<CityBlockInfo> cityBlockInfos;
    @SerializedName("one_price_infos")
    public ArrayList<OnePriceInfo> onePriceInfos;
    @SerializedName("resource_type")
    public int resourceType;
    @SerializedName("card_type")
    public int cardType;
    @SerializedName("right_content")
    public String rightContent;
    @SerializedName("jump_url")
    public String jumpUrl;

    /** The POIs of one city inside a block. */
    public static class CityBlockInfo implements Serializable {
        private static final long serialVersionUID = 1L;

        @SerializedName("poi_index_list")
        public ArrayList<String> poiIndexList;
        /** How many rows show before the city's list folds. */
        @SerializedName("fold_res_num")
        public int foldResNum;
        @SerializedName("city_id")
        public int cityId;
        @SerializedName("city_name")
        public String cityName;
    }
}
