package com.zenvinia.travel.psnger.core.model;

import com.didi.sdk.address.address.entity.Address;
import com.zenvinia.travel.psnger.common.net.base.BaseObject;
import com.zenvinia.travel.psnger.model.response.BtnControlDetailModel;
import com.zenvinia.travel.psnger.model.response.CarCancelTrip;
import com.zenvinia.travel.psnger.model.response.DepartureAddressesAbout;
import com.zenvinia.travel.psnger.model.response.NextPayResult;
import com.zenvinia.travel.psnger.model.response.TripCloudModel;
import com.zenvinia.travel.psnger.model.response.UnderServiceEvaluate;

import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Stands in for the missing com.zenvinia.travel.psnger.core.model.DTSDKOrderDetail: the order
 * detail reply. Its parts: basic data (order fields, driver, pay result), entry data, scene data,
 * the broadcast banner and the recall button. parse reads the order fields from data.basic_data.order_info
 * and the driver from data.basic_data.driver_info.
 */
public class DTSDKOrderDetail extends BaseObject {
    private static final long serialVersionUID = 1L;

    public DTSDKBasicData dtsdkBasicData = new DTSDKBasicData();
    public DTSDKEntryData dtsdkEntryData;
    public DTSDKSceneData dtsdkSceneData = new DTSDKSceneData();
    public BroadcastData broadcastData;
    public ArrayList<BroadcastV2Model> broadcastList;
    public RecallButton recallButton;
    public LateControlData lateControlData;
    /** The extra-fee confirmation of the order; null when none is pending. */
    public SurchargeData surchargeData;

    @Override
    protected void parse(JSONObject json) {
        super.parse(json);
        JSONObject data = json.optJSONObject("data");
        if (data == null) {
            return;
        }
        JSONObject basic = data.optJSONObject("basic_data");
        if (basic != null) {
            JSONObject info = basic.optJSONObject("order_info");
            if (info != null) {
                dtsdkBasicData.basicOrderData.parse(info);
            }
            JSONObject driver = basic.optJSONObject("driver_info");
            if (driver != null) {
                dtsdkBasicData.driverModel = new DTSDKDriverModel();
                dtsdkBasicData.driverModel.parse(driver);
            }
        }
        JSONObject broadcast = data.optJSONObject("broadcast");
        if (broadcast != null) {
            broadcastData = new BroadcastData();
            broadcastData.url = broadcast.optString("url", null);
            broadcastData.confirmText = broadcast.optString("confirm_text", null);
        }
        JSONObject late = data.optJSONObject("late_control_data");
        if (late != null) {
            lateControlData = new LateControlData();
            lateControlData.currentTime = late.optLong("current_time");
            lateControlData.passengerLateTime = late.optLong("passenger_late_time");
            lateControlData.diffTime = late.optLong("diff_time");
            lateControlData.driverArriveText = late.optString("driver_arrive_text", null);
            lateControlData.passengerLateText = late.optString("passenger_late_text", null);
        }
        JSONObject surcharge = data.optJSONObject("surcharge_data");
        if (surcharge != null) {
            surchargeData = new SurchargeData();
            surchargeData.parse(surcharge);
        }
        JSONObject recall = data.optJSONObject("recall_button");
        if (recall != null) {
            recallButton = new RecallButton();
            recallButton.display = recall.optInt("display", 0) == 1;
            recallButton.title = recall.optString("title", null);
            recallButton.color = recall.optString("color", null);
        }
    }

    /** Order, driver and payment parts of the detail. */
    /** 改派场景，value 与订单的 changeCarType 对应，作为 api_scene 上报 */
    public enum RealChangeScene {
        NO("0"),
        LONG_TIME("1"),
        LOW_INDUCE("2");

        public final String value;

        RealChangeScene(String value) {
            this.value = value;
        }
    }

    public static class DTSDKBasicData implements Serializable {
        private static final long serialVersionUID = 1L;
        public DTSDKBasicOrderData basicOrderData = new DTSDKBasicOrderData();
        public DTSDKDriverModel driverModel;
        public NextPayResult payResult;
    }

    /** The order's own fields. */
    public static class DTSDKBasicOrderData implements Serializable {
        private static final long serialVersionUID = 1L;
        public String oid;
        public String newOid;
        public String lastOrderId;
        public int comboType;
        public String requireLevel;
        public String productId;
        public int businessId;
        public int orderType;
        public String mapType;
        public String tripCountry;
        public int tripCityId = -1;
        public boolean isShortBook;
        public boolean isPrepaid;
        public String outTradeId;
        public boolean isCarpoolSuccess;
        public int cancelFeeStatus;
        public int productCategory;
        public String tripCloudOpenId;
        public int priceType;
        public String serialOrderExtra;
        public boolean isSerialOrder;
        public long departureTime;
        public boolean isCallCar;
        public int status;
        public int subStatus;
        public Address startAddress;
        public Address endAddress;
        public DepartureAddressesAbout departureAddressesAbout;
        public CarCancelTrip carCancelTrip;
        public long createTime;
        public long arriveTime;
        public long startChargeTime;
        public long driverEndPriceTime;
        public int consultTime;
        public String disTrict = "";
        public int freezeStatus;
        public String freezeAlert;
        public int walkType;
        public int confirmWalkType;
        public String destName;
        public int isPoolStation;
        public int isCapPrice;

        public String getLastOrderId() {
            return lastOrderId;
        }

        void parse(JSONObject o) {
            oid = o.optString("oid", null);
            newOid = o.optString("new_oid", null);
            lastOrderId = o.optString("last_order_id", null);
            comboType = o.optInt("combo_type");
            requireLevel = o.optString("require_level", null);
            productId = o.optString("product_id", null);
            businessId = o.optInt("business_id");
            orderType = o.optInt("order_type");
            mapType = o.optString("map_type", null);
            tripCountry = o.optString("trip_country", null);
            tripCityId = o.optInt("trip_city_id", -1);
            isShortBook = o.optInt("is_short_book") == 1;
            isPrepaid = o.optInt("is_prepaid") == 1;
            outTradeId = o.optString("out_trade_id", null);
            isCarpoolSuccess = o.optInt("is_carpool_success") == 1;
            cancelFeeStatus = o.optInt("cancel_fee_status");
            productCategory = o.optInt("product_category");
            tripCloudOpenId = o.optString("trip_cloud_open_id", null);
            priceType = o.optInt("price_type");
            serialOrderExtra = o.optString("serial_order_extra", null);
            isSerialOrder = o.optInt("is_serial_order") == 1;
            departureTime = o.optLong("departure_time");
            isCallCar = o.optInt("is_call_car") == 1;
            status = o.optInt("status");
            subStatus = o.optInt("sub_status");
            createTime = o.optLong("create_time");
            arriveTime = o.optLong("arrive_time");
            startChargeTime = o.optLong("start_charge_time");
            driverEndPriceTime = o.optLong("driver_end_price_time");
            consultTime = o.optInt("consult_time");
            disTrict = o.optString("district", "");
            freezeStatus = o.optInt("freeze_status");
            freezeAlert = o.optString("freeze_alert", null);
            walkType = o.optInt("walk_type");
            confirmWalkType = o.optInt("confirm_walk_type");
            destName = o.optString("dest_name", null);
            isPoolStation = o.optInt("is_pool_station");
            isCapPrice = o.optInt("is_cap_price");
        }
    }

    /** Entry points and switches shown during the trip. */
    public static class DTSDKEntryData implements Serializable {
        private static final long serialVersionUID = 1L;
        public UnderServiceEvaluate underServiceEvaluate;
        public TripCloudDownAcceptInfo mTripCloudDownAcceptInfo;
        public String updateDestTips;
        public TripCloudModel tripCloudModel;
        public int real_time_price_switch;
        public HashMap<String, BtnControlDetailModel> btnControlDetails;
        public String tripcloud_emergency_url;
        public int driver_passenger_poi_show_switch = -1;
        public DTSDKEvaluateModel carEvaluateModel;
        public long buttonControl;
    }

    /** Scene flags of the order. */
    public static class DTSDKSceneData implements Serializable {
        private static final long serialVersionUID = 1L;
        public int lossRemand;
        public boolean isPickupStationChanged;
        public boolean isCarpoolCommute;
        public int updateDestination;
        /** The carpool station the order picks up at. */
        public com.didi.map.flow.model.FlierPoolStationModel flierPoolStationModel;
        /** The station before the last pickup-station change (see isPickupStationChanged). */
        public com.didi.map.flow.model.FlierPoolStationModel oldFlierPoolStationModel;
    }

    /** The banner broadcast on the trip page. */
    public static class BroadcastData implements Serializable {
        private static final long serialVersionUID = 1L;
        public String url;
        public String confirmText;
    }

    /**
     * Driver-arrival / passenger-late countdown data. diffTime is in seconds: above 0 the driver
     * is still waiting for that long, at or below 0 the passenger is that many seconds late.
     */
    public static class LateControlData implements Serializable {
        private static final long serialVersionUID = 1L;
        public long currentTime;
        public long passengerLateTime;
        public long diffTime;
        public String driverArriveText;
        public String passengerLateText;
    }

    /** The "call again" button of a cancelled order. */
    public static class RecallButton implements Serializable {
        private static final long serialVersionUID = 1L;
        public boolean display;
        public String title;
        public String color;
    }

    /** A button on the driver card (id picks its action; name/icon/colours as the server sends). */
    public static class DriverCardButton implements Serializable {
        private static final long serialVersionUID = 1L;
        public int id;
        public String name;
        public String icon;
        public String tag;
        public String color;
        public String borderColor;
        public int displayType;
        public Bubble bubble;
        /** The toast shown instead of acting, for a disabled button (displayType 1). */
        public Toast toast;
        /** The page opened on click; empty when the button acts by id. */
        public String link;
        public String subName;
        /** Whether link points to a third-party page. */
        public boolean thirdParty;

        public DriverCardButton() {
        }

        public boolean isThirdParty() {
            return thirdParty;
        }

        /** Reads one button as the server sends it. */
        public static DriverCardButton parse(JSONObject json) {
            DriverCardButton button = new DriverCardButton();
            if (json == null) {
                return button;
            }
            button.id = json.optInt("id");
            button.name = json.optString("name");
            button.subName = json.optString("sub_name");
            button.icon = json.optString("icon");
            button.tag = json.optString("tag");
            button.color = json.optString("color");
            button.borderColor = json.optString("border_color");
            button.displayType = json.optInt("display_type");
            button.link = json.optString("link");
            button.thirdParty = json.optInt("is_third_party") == 1;
            JSONObject toastObj = json.optJSONObject("toast");
            if (toastObj != null) {
                button.toast = new Toast();
                button.toast.text = toastObj.optString("text");
            }
            JSONObject bubbleObj = json.optJSONObject("bubble");
            if (bubbleObj != null) {
                button.bubble = new Bubble();
                button.bubble.text = bubbleObj.optString("text");
                button.bubble.textColor = bubbleObj.optString("text_color");
                button.bubble.bgColor = bubbleObj.optString("bg_color");
            }
            return button;
        }

        /** The toast of a disabled button. */
        public static class Toast implements Serializable {
            private static final long serialVersionUID = 1L;
            public String text;
        }

        public DriverCardButton(int id, String name) {
            this.id = id;
            this.name = name;
        }

        /** The hint bubble over a button. */
        public static class Bubble implements Serializable {
            private static final long serialVersionUID = 1L;
            public String text;
            public String textColor;
            public String bgColor;
        }
    }

    /** A button of the on-service map sidebar (same fields as a driver-card button). */
    public static class KFMapButtonItemModel extends DriverCardButton {
        private static final long serialVersionUID = 1L;
    }

    /** The on-service map sidebar's buttons of an order. */
    public static class KFMapButtonDetail implements Serializable {
        private static final long serialVersionUID = 1L;
        public List<KFMapButtonItemModel> mapButtonItemModels;
    }

    /** The driver-card operation buttons of an order. */
    public static class OperationButton implements Serializable {
        private static final long serialVersionUID = 1L;
        public List<DriverCardButton> expandedButtons;
        /** The buttons folded into the "more" menu. */
        public List<DriverCardButton> foldButtons;

        /** Reads expanded_buttons and fold_buttons; a missing array leaves the list as it is. */
        public void parse(JSONObject json) {
            if (json == null) {
                return;
            }
            List<DriverCardButton> expanded = parseButtons(json.optJSONArray("expanded_buttons"));
            if (expanded != null) {
                expandedButtons = expanded;
            }
            List<DriverCardButton> fold = parseButtons(json.optJSONArray("fold_buttons"));
            if (fold != null) {
                foldButtons = fold;
            }
        }

        private static List<DriverCardButton> parseButtons(org.json.JSONArray array) {
            if (array == null) {
                return null;
            }
            List<DriverCardButton> list = new java.util.ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                if (item != null) {
                    list.add(DriverCardButton.parse(item));
                }
            }
            return list;
        }
    }

    /**
     * The retain-passenger / change-car offer of an order: the banner texts, the countdown end,
     * the dialog shown when no closer car was found (toast) and the push of a done change.
     */
    public static class CallDriverData implements Serializable {
        private static final long serialVersionUID = 1L;
        public int type;
        /** The api scene of the change (sent back on confirm). */
        public String changeCarType;
        public String title;
        public String subTitle;
        public String defaultText;
        public String buttonText;
        public String iconUrl;
        public String changeCarBgUrl;
        /** End of the countdown, epoch seconds as a string. */
        public String endTime;
        /** Whether the order really changes car (rather than only retaining the passenger). */
        public boolean realChangeCar;
        public CallDriverToast toast;
        public CallDriverPushData pushData;

        public boolean isRealChangeCar() {
            return realChangeCar;
        }
    }

    /**
     * The extra-fee (surcharge) confirmation shown to the passenger: the dialog texts, the amount,
     * the background image, the seconds before it closes itself and the lines describing the fee.
     * Comes with the order detail and as the body of a type-153 push.
     */
    public static class SurchargeData implements Serializable {
        private static final long serialVersionUID = 1L;
        public String imageText;
        public String bottomText;
        public String confirmText;
        public String cancelText;
        public String noticeText;
        public String noticeAmount;
        public String imageUrl;
        /** Seconds the dialog stays before it closes itself (0: the dialog's default). */
        public int showTime;
        public List<String> actionDescList;

        /** Reads the fields from a JSON object string; blank or malformed text leaves them as they are. */
        public void parse(String json) {
            if (json == null || json.trim().isEmpty()) {
                return;
            }
            try {
                parse(new JSONObject(json));
            } catch (org.json.JSONException e) {
                // malformed push body: nothing to show
            }
        }

        public void parse(JSONObject o) {
            if (o == null) {
                return;
            }
            imageText = o.optString("image_text", null);
            bottomText = o.optString("bottom_text", null);
            confirmText = o.optString("confirm_text", null);
            cancelText = o.optString("cancel_text", null);
            noticeText = o.optString("notice_text", null);
            noticeAmount = o.optString("notice_amount", null);
            imageUrl = o.optString("image_url", null);
            showTime = o.optInt("show_time");
            org.json.JSONArray descs = o.optJSONArray("action_desc_list");
            if (descs != null) {
                actionDescList = new ArrayList<>();
                for (int i = 0; i < descs.length(); i++) {
                    String desc = descs.optString(i, null);
                    if (desc != null) {
                        actionDescList.add(desc);
                    }
                }
            }
        }
    }

    /** The dialog shown when no closer car was found. */
    public static class CallDriverToast implements Serializable {
        private static final long serialVersionUID = 1L;
        public String title;
        public String subTitle;
        public String btnText;
        public String iconUrl;
    }

    /** The push sent when the order was moved to another driver/car (change-car). */
    public static class CallDriverPushData implements Serializable {
        private static final long serialVersionUID = 1L;
        /** The new order the trip continues in. */
        public String subOrderId;
        /** The api scene of the change (sent back on confirm). */
        public String changeCarType;
        public String dialogueInfo;
        public String title;
        public String subTitle;
        public String btnText;
        public String changeCarIconUrl;
        public String animationUrl;
    }
}
