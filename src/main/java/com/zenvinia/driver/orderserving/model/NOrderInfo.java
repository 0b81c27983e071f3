/*
 * Order record mapped by Gson, with fields named after the server's JSON keys and with status and
 * type checks derived from them. Equality and hashing use only the order id, so a refreshed copy
 * of the same order compares equal. Client-side data lives in LocalOrderData. assignLocalDataFrom
 * carries it from an older copy to a newer one, so record info set through setRecordInfo survives
 * a reload.
 */
package com.zenvinia.driver.orderserving.model;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.zenvinia.driver.pages.orderflow.ordercontrol.model.order.IOrder;

import java.io.Serializable;

public class NOrderInfo implements AbsOrderInfo, IOrder, Serializable {

    /** 单号 */
    @SerializedName("oid") public String mOrderId;
    /** 乘客电话 */
    @SerializedName("phone") public String mPhone;
    /** 是否电话保护的标识  0为非保护 */
    @SerializedName("is_protect") public int isPhoneProteced = 0;
    /** 开始接驾时间 */
    @SerializedName("setuptime") public long mStartTime;
    /**
     * 抢单时间
     */
    @SerializedName("strive_time") public long mStriveTime;
    /** 预计费用 */
    @SerializedName("total_fee") public double mTotalFee;
    /** 0=实时单 1=预约单 */
    @SerializedName("type") public int mOrderType;
    /**上车点名*/
    @SerializedName("from") public String mFromName;
    /**目的点名*/
    @SerializedName("to") public String mToName;
    /** 乘客Id头像地址  */
    @SerializedName("passenger_headpic") public String mPsgHeadUrl;
    /** 乘客Id昵称  */
    @SerializedName("passenger_nickname") public String mPsgNickName;
    /** 是否快车 */
    @SerializedName("is_fastcar") public int mIsFastCar = 0;
    @SerializedName("autograb_title") public String autograb_title = "";
    @SerializedName("from_lat") public double mFromLat;
    @SerializedName("from_lng") public double mFromLng;
    @SerializedName("from_addr") public String mFromAddr;
    @SerializedName("to_lat") public double mToLat;
    @SerializedName("to_lng") public double mToLng;
    @SerializedName("to_addr") public String mToAddr;
    @SerializedName("from_poi_id") public String mFromPoiId;
    @SerializedName("to_poi_id") public String mToPoiId;

    /** 订单状态 2 到达预定地点 4正在行程中 */
    @SerializedName("status") public int mStatus;
    /**
     * 行程id
     */
    @SerializedName("travel_id") public String mTravelId;
    @SerializedName("loss_remand") public int mLossRemand;

    /**  是否忽略结算 */
    @SerializedName("is_ignore_endcharge") public int mIsIgnoreEndCharge;

    @SerializedName("sid") public int mSid = 0;

    @SerializedName("status_title") public String statusTitle;

    @SerializedName("caller_contact_rider_first") public int mCallerContactRiderFirst;
    /** IM信息-密钥 */
    @SerializedName("im_key") public String imSecretKey;
    /** IM信息-司机头像地址 */
    @SerializedName("im_driver_head_url") public String imDriverAvatarUrl;
    @SerializedName("caller_drvBindData") public String mCallerDrvBindData;
    @SerializedName("caller_phone") public String mCallerPhone;
    @SerializedName("drvBindData") public String mDrvBindData;
    @SerializedName("passenger_id") public long passenger_id;
    @SerializedName("is_pay") public int is_pay;

    //是否能显示通话按钮，不能显示的话需要用拦截话术
    @SerializedName("im_control") public ContactBtnControlInfo imControlInfo;
    @SerializedName("phone_control") public ContactBtnControlInfo phoneControlInfo;

    @SerializedName("strive_car_level") public String strive_car_level;

    // 司机实收金额
    @SerializedName("driver_display_price") public String driverDisplayPrice;

    @SerializedName("is_carpool") public int mIsCarPool;

    /**
     * 价格控制
     */
    @SerializedName("price_control") public PriceControl mPriceControl;

    @SerializedName("start_billing_type") public int mStartBillingType;

    // 是否是callcar单
    @SerializedName("is_callcar") public int mIsCallcar;
    // 下单乘车人数
    @SerializedName("passenger_count") public String passengerCount;
    // ivr防骚扰时间(小于60s时使用ivr)
    @SerializedName("wait_call_interval") public int mWaitCallInterval;
    // 商圈所属区域
    @SerializedName("area") public String area;
    @SerializedName("business_id") public int business_id;
    @SerializedName("passenger_late_fee_switch") public int passenger_late_fee_switch;
    @SerializedName("setup_count_down") public long setup_count_down;
    /**
     * Gson builds this class through its no-argument constructor, so initializers such as -1 here
     * and "" above remain when the key is missing.
     */
    @SerializedName("passenger_late_time") public long passenger_late_time = -1;
    @SerializedName("passenger_should_arrive_time") public long passenger_should_arrive_time = -1;

    // 乘客评分
    @SerializedName("passenger_star") public String passenger_star;

    public static final int NO_CARPOOL = 0;
    public static final int CARPOOL = 1;

    public LocalOrderData mLocalOrderData = new LocalOrderData();

    /**
     * Only the value 1 counts; any other value, including unknown ones, reads as not carpool.
     */
    public boolean isCarPool() {
        return mIsCarPool == CARPOOL;
    }

    public boolean isPreOrder() {
        return mOrderType == 1;
    }

    @NonNull
    public String getOrderId() {
        return mOrderId;
    }

    public int getOrderType() {
        return mOrderType;
    }

    public void assignLocalDataFrom(NOrderInfo orderInfo){
        // Shares the other copy's LocalOrderData object rather than copying it, and does so only
        // when the ids match. Two null ids also count as a match under TextUtils.equals.
        if (orderInfo != null && TextUtils.equals(mOrderId, orderInfo.mOrderId)) {
            this.mLocalOrderData = orderInfo.mLocalOrderData;
        }
    }

    /**
     * Writes into the LocalOrderData object, which after assignLocalDataFrom is shared with the
     * copy it came from.
     */
    public void setRecordInfo(OrderDetailResponse.RecordInfo info) {
        this.mLocalOrderData.mRecordInfo = info;
    }

    public OrderDetailResponse.RecordInfo getRecordInfo() {
        return mLocalOrderData.mRecordInfo;
    }

    public boolean isLossRemand() {
        return mLossRemand == 1;
    }

    public boolean isFinished() {
        return isFinish(mStatus);
    }

    @Deprecated
    public boolean isValid() {
        // Returns false only for statuses 8, 11 and 12, so finished status 5 still counts as valid
        // here.
        return !(mStatus == 8 || mStatus == 11 || mStatus == 12);
    }

    /**
     * Together with isPreOrder, any type value other than 0 or 1 makes both checks return false.
     */
    public boolean isInstantOrder() {
        return mOrderType == 0;
    }

    /**
     * Two orders are equal when their ids are the same reference, both null, or equal strings; all
     * other fields are ignored.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof NOrderInfo)) {
            return false;
        }
        NOrderInfo other = (NOrderInfo) o;
        return other.mOrderId == mOrderId || (mOrderId != null && mOrderId.equals(other.mOrderId));
    }

    /**
     * Depends only on mOrderId, matching equals. The multiply by 37 acts on zero, so the result is
     * the id's own hash.
     */
    @Override
    public int hashCode() {
        // Example: id "a" gives 97; a null id gives 0.
        int hash = 0;
        if (mOrderId != null) {
            hash = hash * 37 + mOrderId.hashCode();
        }
        return hash;
    }

    /**
     * Statuses 1, 2 and 4 map to themselves and 2011 maps to -2. Every other status, including
     * finished ones such as 5, maps to 1025.
     */
    public int getLocalServingStatus() {
        int mLocalState;
        switch (mStatus) {
            case 1:
                mLocalState = 1;
                break;
            case 2:
                mLocalState = 2;
                break;
            case 4:
                mLocalState = 4;
                break;
            case 2011:
                mLocalState = -2;
                break;
            default:
                mLocalState = 1025;
                break;
        }
        return mLocalState;
    }

    public boolean isGoPick() {
        return mStatus == 1;
    }

    public boolean isServing() {
        return mStatus == 4;
    }

    /**
     * True only for statuses 1, 2, 4 and 2011, whose mapped values 1, 2, 4 and -2 are below 5.
     * Status 3, for example, maps to 1025 and gives false.
     */
    public boolean isNotFinished() {
        return getLocalServingStatus() < 5;
    }

    /**
     * The argument must be non-null; a null mTravelId gives false.
     */
    public boolean isBelongTo(String travelId) {
        return travelId.equals(this.mTravelId);
    }

    /**
     * Instant orders with an interval from 1 to 59 qualify: 30 gives true, while 0 or 60 gives
     * false.
     */
    public boolean shouldCallIvr() {
        return isInstantOrder() && mWaitCallInterval > 0 && mWaitCallInterval < 60;
    }

    public long getGopickTime() {
        // Takes the later of the two times and scales it by 1000; setuptime 100 and strive_time
        // 120 give 120000.
        long time = Math.max(mStartTime, mStriveTime);
        return time * 1000;
    }

    /**
     * Statuses 5, 7, 11 and 12 count as finished; isFinished applies this check to mStatus.
     */
    public static boolean isFinish(int status) {
        return status == 5 || status == 7 || status == 11 || status == 12;
    }

    public static class ContactBtnControlInfo implements Serializable {
        //1=可见可点击,2=可见不可点击,3=不可见
        public static final int SHOW_TYPE_VISIBLE = 1;
        public static final int SHOW_TYPE_DISABLE = 2;
        public static final int SHOW_TYPE_INVISIBLE = 3;

        @SerializedName("show_type")
        public int showType;

        @SerializedName("msg")
        public String interceptMsg;

        /**
         * Leaves showType at 0 when show_type is absent from the JSON, a value that matches none
         * of the three constants.
         */
        public ContactBtnControlInfo() {

        }

        /**
         * Stores the value without checking it against the three constants.
         */
        public ContactBtnControlInfo(int showtype) {
            this.showType = showtype;
        }

    }
    /**
     * 本地订单数据
     */
    public static class LocalOrderData implements Serializable {
        public long mEndTime;
        public String mPlusData;
        public String mTravelPlusData;
        /**  终点纬度 */
        public double mEndLat;
        /**  终点经度 */
        public double mEndLng;
        /** 录音信息 */
        public OrderDetailResponse.RecordInfo mRecordInfo;
        public int mPaymentType;
    }
    /**
     * 价格控制信息
     */
    public static class PriceControl implements Serializable {
        @SerializedName("show_type")
        public int showType;

        @SerializedName("msg")
        public String msg;
    }
}
