/*
 * Holds one pushed order. Gson fills the annotated fields from JSON, and for the token, address
 * and coordinate fields it accepts either of two key spellings. parseFromOrderComingPush builds a
 * sparse instance from a protobuf push, carrying only the id, the token and a few integer flags.
 * The constructor stamps receiveTime from the elapsed-time clock, and isExpired measures a
 * one-hour limit against that stamp. resolve guarantees that at least one normal tag exists,
 * falling back to a bundled default icon. The nested classes mirror the JSON objects for cards,
 * prices, awards and tags.
 */
package com.zenvinia.driver.broadorder.model;

import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.didi.sdk.business.api.AppInfoService;
import com.didi.sdk.business.api.LogService;
import com.didi.sdk.foundation.protobuf.DriverNewOrderComingReq;
import com.didi.sdk.tools.imageloader.ImageLoader;
import com.google.gson.annotations.SerializedName;
import com.zenvinia.rider.R;
import com.squareup.wire.Wire;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 播单实体，用于接收 orderComing 的推送信息
 */
public class BroadOrder implements Serializable, Cloneable {

    /**
     * Prefix added to every log message written by this class.
     */
    private static final String TAG = "BroadOrder -> ";

    /**
     * 卡片展示模式
     * 0：全屏模式；1：非全屏模式
     */
    public static final int TAG_TYPE_FULL_SCREEN = 0;
    public static final int TAG_TYPE_NORMAL_SCREEN = 1;

    // 全局订单唯一ID
    @SerializedName("oid")
    @NonNull
    public String mOid;

    // 订单类型
    @SerializedName("type")
    public int mType;

    // 用于透传给服务器的token
    @SerializedName(value = "push_token", alternate = "token")
    public String mPushToken;

    /**
     * Gson maps this field from either "from" or "from_address". The same two-name pattern applies
     * to the other address and coordinate fields.
     */
    @SerializedName(value = "from", alternate = "from_address")
    public String mFrom;

    @SerializedName(value = "to", alternate = "to_address")
    public String mTo;

    /**
     * The coordinates stay 0 when the JSON omits them, and the protobuf parser never sets them.
     */
    @SerializedName(value = "fromLat", alternate = "from_lat")
    public double mFromLat;

    @SerializedName(value = "fromLng", alternate = "from_lng")
    public double mFromLng;

    @SerializedName(value = "toLat", alternate = "to_lat")
    public double mToLat;

    @SerializedName(value = "toLng", alternate = "to_lng")
    public double mToLng;

    // 卡片信息
    @SerializedName("card")
    public ArrayList<CardsInfo> mCardsInfo;

    /**
     * 订单等待时间
     */
    @SerializedName("tWait")
    public int mTWait;

    /**
     * 司机剩余可拒单次数
     */
    @SerializedName("can_refuse_num")
    public int mLeftRefuseCount;

    /**
     * 0: 代表抢单
     * 1: 代表指派
     */
    @SerializedName("is_zhipai_order")
    public int mIsZhipaiOrder;
    /**
     * Filled from "history_num" in JSON, or from the push's history_num in
     * parseFromOrderComingPush.
     */
    @SerializedName("history_num")
    public int mHistoryNum;
    @SerializedName("is_destination_hide")
    public int mIsDestinationHide;
    @SerializedName("award_info")
    public CapInfo capInfo;
    @SerializedName("tag_info")
    public ArrayList<TagInfo> tagInfo;
    @SerializedName("extraInfo")
    public String mExtraInfo;
    /**
     * Stays 0 unless the JSON or the push supplies a value.
     */
    @SerializedName("forcePlay")
    public int mForcePlay = 0;
    @SerializedName("tWaitDesc")
    public String mTWaitDesc;
    @SerializedName("playTxt")
    public String mPlayTxt;

    @SerializedName("price")
    public PriceInfo mPriceInfo;
    @SerializedName("is_recovery_from_cache")
    public boolean isRecoveryFromCache;

    /**
     * 订单标签
     */
    @SerializedName("order_tag_info")
    public OrderTagInfo orderTagInfo;

    /**
     * 订单价格标签
     */
    @SerializedName("price_tag")
    public List<PriceTag> priceTag;

    @SerializedName("skip_flag")
    public int mSkipFlag;

    /**
     * 订单拉取渠道标记
     */
    @SerializedName("pull_type")
    public int mPullType;

    /**
     * This field has no SerializedName, so Gson uses the field name "mPlayTaskId" as its key.
     * Neither parser path shown here sets it.
     */
    public int mPlayTaskId;

    /**
     * BroadOrder has no no-argument constructor, so Gson creates it without running the
     * constructor. In that case receiveTime comes from the JSON or stays 0.
     */
    @SerializedName("receive_time")
    public long receiveTime;

    /**
     * elapsedRealtime counts milliseconds since boot and ignores wall-clock changes, so
     * receiveTime only compares correctly with readings taken in the same boot.
     */
    public BroadOrder(@NonNull String oid) {
        mOid = oid;
        receiveTime = SystemClock.elapsedRealtime();
    }

    /**
     * Builds a string for logs. It leaves out receiveTime, isRecoveryFromCache, tagInfo,
     * orderTagInfo and priceTag.
     */
    @Override
    public String toString() {
        return "BroadOrder{" +
                "mOid='" + mOid + '\'' +
                ", mType=" + mType +
                ", mPushToken='" + mPushToken + '\'' +
                ", mFrom='" + mFrom + '\'' +
                ", mTo='" + mTo + '\'' +
                ", mFromLat=" + mFromLat +
                ", mFromLng=" + mFromLng +
                ", mToLat=" + mToLat +
                ", mToLng=" + mToLng +
                ", mPriceInfo=" + mPriceInfo +
                ", mCardsInfo=" + mCardsInfo +
                ", mLeftRefuseCount=" + mLeftRefuseCount +
                ", mTWait=" + mTWait +
                ", mTWaitDesc='" + mTWaitDesc + '\'' +
                ", mPlayTxt='" + mPlayTxt + '\'' +
                ", mExtraInfo='" + mExtraInfo + '\'' +
                ", mForcePlay=" + mForcePlay +
                ", mIsZhipaiOrder=" + mIsZhipaiOrder +
                ", mIsDestinationHide=" + mIsDestinationHide +
                ", mHistoryNum=" + mHistoryNum +
                ", mKey='" + mKey + '\'' +
                ", mSkipFlag=" + mSkipFlag +
                ", mPullType=" + mPullType +
                ", mPlayTaskId=" + mPlayTaskId +
                ", capInfo=" + capInfo +
                '}';
    }

    /**
     * Although declared after toString, this is an ordinary field that Gson maps from "key".
     */
    @SerializedName("key")
    public String mKey;

    public boolean couldRefuseOrder() {
        // Any count of zero or below means no refusals are left.
        return mLeftRefuseCount > 0;
    }

    public boolean isZhipaiOrder() {
        // Only the value 1 counts. Any value other than 0 or 1 makes both this method and
        // isGrabOrder return false.
        return mIsZhipaiOrder == 1;
    }

    public boolean isGrabOrder() {
        return mIsZhipaiOrder == 0;
    }

    public boolean isInstantOrder() {
        // Only an mType of 0 counts as instant.
        return mType == 0;
    }

    /**
     * 根据接收时间判断订单是否超时（60 分钟）
     */
    public boolean isExpired() {
        boolean isExpired = false;
        // 1000 * 60 * 60 is 3,600,000 ms. Example: an order received at 10,000 ms becomes expired
        // once the clock reaches 3,610,000. A receiveTime of 0 or below never expires.
        if (receiveTime > 0 && SystemClock.elapsedRealtime() - receiveTime >= 1000 * 60 * 60) {
            isExpired = true;
        }
        // A warning is logged on every call, whether or not the order has expired.
        LogService.getInstance().logWarning(TAG + "isExpired: " + isExpired);
        return isExpired;
    }

    /**
     * Returns null when the push has no oid or an empty one, so callers must handle a null result.
     */
    public static BroadOrder parseFromOrderComingPush(DriverNewOrderComingReq req) {
        // Wire.get returns the field's value, or the given default when the field is null.
        String oid = Wire.get(req.oid, "");
        if (TextUtils.isEmpty(oid)) {
            LogService.getInstance().logNotice(TAG + "Cancel parseFromOrderComingPush. (empty oid)");
            return null;
        }

        BroadOrder broadOrder = new BroadOrder(oid);
        broadOrder.mPushToken = Wire.get(req.token, "");
        // Missing push fields take the defaults declared on the protobuf message. Addresses,
        // coordinates, cards, prices and tags stay unset.
        broadOrder.mIsZhipaiOrder = Wire.get(req.is_zhipai_order, DriverNewOrderComingReq.DEFAULT_IS_ZHIPAI_ORDER);
        broadOrder.mType = Wire.get(req.type, DriverNewOrderComingReq.DEFAULT_TYPE);
        broadOrder.mForcePlay = Wire.get(req.forcePlay, DriverNewOrderComingReq.DEFAULT_FORCEPLAY);
        broadOrder.mHistoryNum = Wire.get(req.history_num, DriverNewOrderComingReq.DEFAULT_HISTORY_NUM);
        // The push's src_type becomes mPullType, the same field that JSON fills from "pull_type".
        broadOrder.mPullType = Wire.get(req.src_type, DriverNewOrderComingReq.DEFAULT_SRC_TYPE);

        return broadOrder;
    }

    /**
     * The four position strings start as "", so a card whose JSON omits a position prints an empty
     * value rather than null. style is compared against STYLE_NORMAL (0) and STYLE_HIGH_LIGHT (1).
     */
    public static class CardsInfo implements Serializable {
        @SerializedName("style")
        public int style;

        public static final int STYLE_NORMAL = 0;

        public static final int STYLE_HIGH_LIGHT = 1;

        @SerializedName("pos1")
        public String position1 = "";

        @SerializedName("pos2")
        public String position2 = "";

        @SerializedName("pos3")
        public String position3 = "";

        @SerializedName("pos4")
        public String position4 = "";

        @Override
        public String toString() {
            return "CardsInfo{" +
                    "position1='" + position1 + '\'' +
                    ", position2='" + position2 + '\'' +
                    ", position3='" + position3 + '\'' +
                    ", position4='" + position4 + '\'' +
                    ", style=" + style +
                    '}';
        }
    }

    /**
     * Three price text slots, each starting as "" when the JSON omits it.
     */
    public static class PriceInfo {
        @SerializedName("pos1")
        public String position1 = "";

        @SerializedName("pos2")
        public String position2 = "";

        @SerializedName("pos3")
        public String position3 = "";

        @Override
        public String toString() {
            return "PriceInfo{" +
                    "position1='" + position1 + '\'' +
                    ", position2='" + position2 + '\'' +
                    ", position3='" + position3 + '\'' +
                    '}';
        }
    }

    /**
     * The award block: a background image, a colour pair running from bgColorFrom to bgColorTo, a
     * title read from "desc", and the list of award items.
     */
    public static class CapInfo {
        @SerializedName("background_url")
        public String bgIconUrl;

        @SerializedName("background_color_from")
        public String bgColorFrom;

        @SerializedName("background_color_to")
        public String bgColorTo;

        @SerializedName("desc")
        public String title;

        @SerializedName("award_list")
        public List<Item> items;

        /**
         * One award entry: its background, value text, unit, description and tag image.
         */
        public static class Item {
            @SerializedName("item_background_url")
            public String bgUrl;

            @SerializedName("item_content")
            public String value;

            @SerializedName("item_unit")
            public String unit;

            @SerializedName("item_desc")
            public String desc;

            @SerializedName("item_tag_url")
            public String tagUrl;

            @Override
            public String toString() {
                return "Item{" +
                        "bgUrl='" + bgUrl + '\'' +
                        ", value='" + value + '\'' +
                        ", unit='" + unit + '\'' +
                        ", desc='" + desc + '\'' +
                        ", tagUrl='" + tagUrl + '\'' +
                        '}';
            }
        }

        @Override
        public String toString() {
            return "CapInfo{" +
                    "bgIconUrl='" + bgIconUrl + '\'' +
                    ", bgColorFrom='" + bgColorFrom + '\'' +
                    ", bgColorTo='" + bgColorTo + '\'' +
                    ", title='" + title + '\'' +
                    ", items=" + items +
                    '}';
        }
    }

    public static class TagInfo implements Serializable {
        @SerializedName("tag_icon_url")
        public String tagIconUrl;

        @SerializedName("text")
        public String tagText;

        @SerializedName("background_color")
        public String tagBackgroundColor;
    }

    /**
     * Holds two separate tag lists, one for the normal card and one for the full-screen card.
     * resolve only fills in the normal list.
     */
    public static class OrderTagInfo implements Serializable {
        @SerializedName("normal_tag_info")
        public List<OrderTagInfo.TagInfo> normalTagInfo;

        @SerializedName("full_screen_tag_info")
        public List<OrderTagInfo.TagInfo> fullScreenTagInfo;

        public static final int TYPE_SUPER_ORDER = 0;

        /**
         * This nested TagInfo shadows BroadOrder.TagInfo, which is why the fields above spell out
         * OrderTagInfo.TagInfo.
         */
        public static class TagInfo implements Serializable {
            @SerializedName("tag_icon_url")
            public String tagIconUrl;

            @SerializedName("type")
            public int type;

            /**
             * Public no-argument constructor, used by getDefault and available to Gson.
             */
            public TagInfo() {

            }

            TagInfo(String url, int type) {
                this.tagIconUrl = url;
                this.type = type;
            }

            /**
             * A value of -1 marks the local placeholder tag, keeping it apart from server types
             * such as TYPE_SUPER_ORDER (0).
             */
            public static final int DEFAULT_TYPE = -1;

            public static TagInfo getDefault() {
                TagInfo tagInfo = new TagInfo();
                // Builds a resource URI for the bundled default drawable from the app's package
                // name.
                tagInfo.tagIconUrl = ImageLoader.Companion.buildResourceUri(AppInfoService.getInstance().getPackageName(), R.drawable.ic_default_key_info).toString();
                tagInfo.type = DEFAULT_TYPE;
                return tagInfo;
            }
        }
    }

    public static class PriceTag {
        @SerializedName("text")
        public String text;

        @SerializedName("text_color")
        public String textColor;

        @SerializedName("background_color")
        public String backgroundColor;
    }

    /**
     * Can be run repeatedly. A non-empty normalTagInfo list is left as it is. A null or empty list
     * is replaced by a new single-item list holding the default tag. fullScreenTagInfo is never
     * touched.
     */
    public void resolve() {
        if (orderTagInfo == null) {
            orderTagInfo = new OrderTagInfo();
        }
        List<OrderTagInfo.TagInfo> tagInfoList = orderTagInfo.normalTagInfo;
        if (tagInfoList == null || tagInfoList.isEmpty()) {
            tagInfoList = new ArrayList<>();
            tagInfoList.add(OrderTagInfo.TagInfo.getDefault());
        }
        // Writing the list back is what installs the new list when the default had to be created.
        orderTagInfo.normalTagInfo = tagInfoList;
    }

    /**
     * Flag value for mIsDestinationHide.
     */
    public static final int DESTINATION_HIDE = 1;
}
