/*
 * Holds one passenger car order as a Serializable bean behind the ICarOrder interface. Callers
 * fill the public fields directly. The interface methods return those fields unchanged, and a few
 * helpers (isBooking, isThirdParty, haveWayPoints, isUsePushPrice, isFinishState) derive booleans
 * from them. Nothing is computed or checked on write, so every read reflects whatever was last
 * assigned. Java serialization writes every field, so any object held in a field must itself be
 * serializable when the order is serialized.
 */
package com.zenvinia.travel.psnger.model.response;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.didi.sdk.address.address.entity.Address;
import com.zenvinia.travel.psnger.core.model.BroadcastV2Model;
import com.zenvinia.travel.psnger.core.model.DTSDKDriverModel;
import com.zenvinia.travel.psnger.core.model.DTSDKEvaluateModel;
import com.zenvinia.travel.psnger.core.model.DTSDKOrderDetail;
import com.zenvinia.travel.psnger.core.model.DTSDKOrderStatus;
import com.zenvinia.travel.psnger.core.model.TripCloudDownAcceptInfo;
import com.zenvinia.travel.psnger.core.order.ICarOrder;
import com.zenvinia.travel.psnger.core.order.IOrderStatus;
import com.zenvinia.travel.psnger.model.FlierFeature;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CarOrder implements ICarOrder, Serializable {
    public String oid;
    public String productIdInAccKey;
    public int orderType; //是否是预约单 1=预约
    public String requireLevel;
    public Address startAddress;
    public Address endAddress;
    public String destName;
    public int status;
    /**
     * Starts at 0 and is returned as is by getSubStatus.
     */
    public int substatus = 0;
    public long createTime;
    public long transportTime;
    public int consultTime;
    public long startChargeTime;
    public long arriveTime;
    public long finishTime;
    public long departureTime;
    public int startBroadcastTimeType;
    public long buttonControl;
    public String lastOrderId;
    public String carLevel;
    /**
     * Defaults to 1 until a caller assigns it, so getProductId never reports 0 for a fresh order.
     */
    public int productid = 1;
    /**
     * Defaults to 0, while tripCityId below defaults to -1, so the two fields use different "not
     * set" values.
     */
    public int cityId = 0;
    /**
     * Starts as an empty string rather than null.
     */
    public String disTrict = "";
    public DTSDKOrderDetail.BroadcastData broadcastData;
    public ArrayList<BroadcastV2Model> carouselData;
    public NextTotalFeeDetail feeDetail;
    public NextPayResult payResult;
    public int isPay;
    public boolean isShortBook;
    public boolean isCallCar;
    public String tripCloudOpenId;
    public String serialOrderExtra;
    public boolean isSerialOrder;
    public DTSDKOrderDetail.LateControlData lateControlData;
    public List<EndMessageBtnModel> endMessageBtnModels;
    public UnderServiceEvaluate underServiceEvaluate;
    /**
     * Backing field for getOrderStatus and setOrderStatus; it stays null until one of them or a
     * caller assigns it.
     */
    public DTSDKOrderStatus orderState;
    public int orderSource = 0;
    /** Stop-overs of the order, null without any. */
    public ArrayList<com.zenvinia.onecar.lorretro.component.stopover.entry.KFStopoverModel> wayPointModels;
    public String tripcloud_emergency_url;
    public boolean isPrepaid;
    public int sceneType;
    public CarCancelTrip carCancelTrip;
    public int comboType;
    public int cancelFeeStatus;
    public int walkType;
    public String mapType;
    public boolean isCarpoolCommute;
    public String freezeAlert;
    public int freezeStatus;
    public TripCloudModel tripCloudModel;//ordercontrol转接订单（资质方订单） 对象
    public TripCloudDownAcceptInfo mTripCloudDownAcceptInfo;//接驾阶段资质方司机Model
    public String xActivityId;//运营首页x_tag
    @Nullable
    public String outTradeId;
    /** Order id on the partner (trip cloud) side, sent to the map's trip sync. */
    public String thirdOrderId;
    /** Whether the end page after payment uses the new layout. */
    public boolean isPayFinishPageNewVersion;
    /**
     * Created eagerly, so it is non-null unless a caller overwrites it with null.
     */
    public FlierFeature flierFeature = new FlierFeature();
    public boolean isCarpoolSuccess;
    public DTSDKDriverModel carDriver;
    public DTSDKEvaluateModel evaluateModel;
    public HashMap<String, BtnControlDetailModel> btnControlDetails;
    public DTSDKOrderDetail.RecallButton recallButton;
    /** The driver-blocking state of the order, for the end/cancel driver card. */
    public BlockDriver blockDriverData;
    public DTSDKOrderDetail.OperationButton operationButton;
    public DTSDKOrderDetail.OperationButton operationButtonV2;

    /** The buttons of the on-service map sidebar (KFServiceNGSidebarPresenter); null when none. */
    public DTSDKOrderDetail.KFMapButtonDetail mapButtonDetail;
    /** The change-car / retain-passenger offer of the order; null when none. */
    public DTSDKOrderDetail.CallDriverData callDriverData;
    /** The extra-fee confirmation pending on the order; null when none. */
    public DTSDKOrderDetail.SurchargeData surchargeData;
    public com.zenvinia.travel.psnger.core.model.UrgeDriverInfo urgeDriverInfo;
    public String updateDestTips;
    public int updateDestination;

    /**
     * Does nothing, so every field keeps its declared default, for example status 0 and productid
     * 1.
     */
    public CarOrder() {

    }
    /**
     * Declared after the constructor but still a plain field, read and written through
     * getRealtimePriceCount and setRealtimePriceCount.
     */
    public OrderRealtimePriceCount mRealtimePriceCount;
    public int tripCityId = -1;
    /**
     * Only the value 1 counts as on for isUsePushPrice; the default 0 and any other number count
     * as off.
     */
    public int real_time_price_switch;
    public int productCategory;
    /**
     * Defaults to -1 until assigned.
     */
    public int driver_passenger_poi_show_switch = -1;
    public String tripCountry;
    public int confirmWalkType;
    public int lossRemand;
    public int priceType;

    /** Whether the order takes pushed real-time prices (real_time_price_switch is on). */
    public boolean isUsePushPrice() {
        return real_time_price_switch == 1;
    }

    @Override
    public String getOid() {
        return oid;
    }

    @Override
    public Address getStartAddress() {
        return startAddress;
    }

    @Override
    public IOrderStatus getOrderStatus() {
        return orderState;
    }

    @Override
    public void setOrderStatus(IOrderStatus orderStatus) {
        // The cast means only a DTSDKOrderStatus may be passed; any other IOrderStatus
        // implementation throws ClassCastException, while null is stored as null.
        this.orderState = (DTSDKOrderStatus) orderStatus;
    }

    @Override
    public int getStatus() {
        return status;
    }

    @Override
    public int getSubStatus() {
        return substatus;
    }

    @Override
    public long getCreateTime() {
        return createTime;
    }

    @Override
    public long getDepartureTime() {
        return departureTime;
    }

    @Override
    public int getStartBroadcastTimeType() {
        return startBroadcastTimeType;
    }

    @Override
    public String getXTag() {
        // The interface's x tag is served from xActivityId.
        return xActivityId;
    }

    @Override
    public OrderRealtimePriceCount getRealtimePriceCount() {
        return mRealtimePriceCount;
    }

    @Override
    public void setRealtimePriceCount(OrderRealtimePriceCount realtimePriceCount) {
        this.mRealtimePriceCount = realtimePriceCount;
    }

    @Override
    public void setPayResult(NextPayResult payResult) {
        this.payResult = payResult;
    }

    @Override
    public int getProductId() {
        return productid;
    }

    /** The order is over: any status but 4 (in service) and 7 (waiting for a driver), as ImOneOrderStoreInterface.isOrderFinish reads it. */
    public boolean isFinishState() {
        // For example, status 5 gives true, and so does the default 0, so a fresh order whose
        // status was never set already counts as finished.
        return status != 4 && status != 7;
    }

    public boolean isBooking() {
        // Only orderType 1 counts as a booking; the default 0 gives false.
        return orderType == 1;
    }

    public boolean isThirdParty() {
        // TextUtils.isEmpty treats both null and "" as empty, so an order without a trip cloud
        // open id is not third-party.
        return !TextUtils.isEmpty(tripCloudOpenId);
    }

    public boolean haveWayPoints() {
        // Both a null list and an empty list give false.
        return wayPointModels != null && !wayPointModels.isEmpty();
    }
}
