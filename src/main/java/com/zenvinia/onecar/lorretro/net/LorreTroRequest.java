/*
 * Builds the parameters for ride-order requests (creating, querying, cancelling and updating
 * orders, prepay, evaluation, driver blocking, banners, authorisation and nearby drivers) and
 * passes them to the LorreTroBaseService instance of the given context or to one of three
 * repository singletons. Besides the arguments, parameters are read at call time from shared
 * state: the form store, the current order helper, the city id provider, the login facade and the
 * last known location. Many text values go through putParam, which turns them into text and trims
 * them, while map-based builders keep raw values. Order-detail replies flow back through
 * requestOrderDetail into convertToCarOrder, which merges them with the stored current order,
 * saves the result as the new current order and publishes it before the caller's listener runs.
 * Many public methods are thin aliases that forward to another builder here.
 */
package com.zenvinia.onecar.lorretro.net;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.didi.one.login.LoginFacade;
import com.didi.sdk.address.address.entity.Address;
import com.didi.sdk.map.mappoiselect.DepartureController;
import com.didi.sdk.map.mappoiselect.DepartureLocationStore;
import com.didi.sdk.messagecenter.pb.Role;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.didichuxing.bigdata.dp.locsdk.impl.v3.DIDILocationManagerImpl;
import com.zenvinia.onecar.base.BaseEventPublisher;
import com.zenvinia.onecar.business.car.CarOrderHelper;
import com.zenvinia.onecar.business.car.model.AddressValidityResponse;
import com.zenvinia.onecar.business.car.net.CarHttpParams;
import com.zenvinia.onecar.business.kouling.response.VerifyPasswordResponse;
import com.zenvinia.onecar.data.home.FormStore;
import com.zenvinia.onecar.lorretro.component.cashback.model.ActivityInfoResponse;
import com.zenvinia.onecar.lorretro.component.evaluate.model.EvaluateModel;
import com.zenvinia.onecar.lorretro.component.messagebanner.model.NewBannerModel;
import com.zenvinia.onecar.lorretro.component.modifydest.model.FeatureSupportResponse;
import com.zenvinia.onecar.lorretro.component.operation.model.OperationBuoyResponse;
import com.zenvinia.onecar.lorretro.component.operationcard.model.OperationCardResponse;
import com.zenvinia.onecar.lorretro.component.prepay.model.PrepayFeeDetailResponse;
import com.zenvinia.onecar.lorretro.component.service.model.CompensationResponse;
import com.zenvinia.onecar.lorretro.component.uncompleted.UncompletedOrderResponse;
import com.zenvinia.onecar.lorretro.component.waitrspcard.model.ScratchCardModel;
import com.zenvinia.onecar.kit.TextKit;
import com.zenvinia.onecar.lorretro.component.blockdriver.BlockDriverTagResponse;
import com.zenvinia.onecar.lorretro.component.estimateplatform.model.EstimateRateResponse;
import com.zenvinia.onecar.lorretro.component.retainpassenger.model.UpdateOrderResponse;
import com.zenvinia.onecar.lorretro.net.refactor.repository.KFEndServiceApiRepository;
import com.zenvinia.onecar.lorretro.net.refactor.repository.KFInServiceApiRepository;
import com.zenvinia.onecar.lorretro.net.refactor.repository.KFPreSaleApiRepository;
import com.zenvinia.onecar.thirdparty.model.AuthIdsResponse;
import com.zenvinia.onecar.thirdparty.model.AuthSubmitResultResponse;
import com.zenvinia.onecar.utils.LogUtil;
import com.zenvinia.onecar.utils.UrlBuilder;
import com.zenvinia.onecar.utils.Utils;
import com.zenvinia.sdk.KFConst;
import com.zenvinia.sdk.component.express.ExpressShareStore;
import com.zenvinia.sdk.weather.config.WeatherConfigHelper;
import com.zenvinia.sdk.weather.config.WeatherConfigModel;
import com.zenvinia.travel.psnger.common.net.base.BaseObject;
import com.zenvinia.travel.psnger.common.net.base.BaseRequest;
import com.zenvinia.travel.psnger.common.net.base.GsonResponseListener;
import com.zenvinia.travel.psnger.common.net.base.ITravelOrderListener;
import com.zenvinia.travel.psnger.common.net.base.ResponseListener;
import com.zenvinia.travel.psnger.core.matchinfo.BaseMatchInfoParams;
import com.zenvinia.travel.psnger.core.model.DTSDKOrderDetail;
import com.zenvinia.travel.psnger.core.model.DTSDKOrderDetailParams;
import com.zenvinia.travel.psnger.core.model.DTSDKOrderStatus;
import com.zenvinia.travel.psnger.core.order.BaseOrderDetailParams;
import com.zenvinia.travel.psnger.core.order.OrderDetailListener;
import com.zenvinia.travel.psnger.core.order.OrderParams;
import com.zenvinia.travel.psnger.core.order.OrderStatusParams;
import com.zenvinia.travel.psnger.model.FlierFeature;
import com.zenvinia.travel.psnger.model.response.BlockDriver;
import com.zenvinia.travel.psnger.model.response.CancelInfo;
import com.zenvinia.travel.psnger.model.response.CarCancelTrip;
import com.zenvinia.travel.psnger.model.response.CarConfig;
import com.zenvinia.travel.psnger.model.response.CarOrder;
import com.zenvinia.travel.psnger.model.response.CarPrepayOrder;
import com.zenvinia.travel.psnger.model.response.CommitBlockDriverResult;
import com.zenvinia.travel.psnger.model.response.EstimateForUpdateDestModel;
import com.zenvinia.travel.psnger.model.response.EstimateItem;
import com.zenvinia.travel.psnger.model.response.GetPrepayTradeIdResponse;
import com.zenvinia.travel.psnger.model.response.IMOrNOSecurity;
import com.zenvinia.travel.psnger.model.response.NearDrivers;
import com.zenvinia.travel.psnger.model.response.OrderExtraInfoModel;
import com.zenvinia.travel.psnger.model.response.OrderRealtimePriceCount;
import com.zenvinia.travel.psnger.model.response.PayWayModel;
import com.zenvinia.travel.psnger.model.response.SendOrderResult;
import com.zenvinia.travel.psnger.model.response.SpecialPriceInfoModel;
import com.zenvinia.travel.psnger.model.response.UpdateDestination;
import com.zenvinia.travel.psnger.model.response.wait.DiversionGuide;
import com.zenvinia.travel.psnger.store.CarConfigStore;
import com.zenvinia.travel.psnger.store.DDTravelOrderStore;
import com.sdk.address.address.AddressResult;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static helpers that build request parameters and hand them to the LorreTroBaseService instance
 * for the given context. Results reach callers only through the listeners passed to the service.
 */
public class LorreTroRequest {
    /**
     * Sends estimate_id and the rule types as one bracketed text: for rule types {1, 3},
     * Arrays.toString gives "[1, 3]", and a null array gives "null". Both values pass through
     * putParam, so they are trimmed before sending.
     */
    public static void getSpecialPriceInfo(Context context, String estimateId, int[] ruleType,
            final ResponseListener<SpecialPriceInfoModel> listener) {
        CarHttpParams params = new CarHttpParams();
        putParam(params, "estimate_id", estimateId);
        putParam(params, "rule_type", Arrays.toString(ruleType));
        LorreTroBaseService.Companion.getInstance(context).getSpecialPrice(params, listener);
    }

    /**
     * The whole body comes from params.toMap(); nothing is added or trimmed here.
     */
    public static void getOrderExtraInfo(Context context, BaseMatchInfoParams params,
            final ResponseListener<OrderExtraInfoModel> listener) {
        LorreTroBaseService.Companion.getInstance(context).getOrderExtraInfo(params.toMap(), listener);
    }

    /**
     * Every value is turned into text with String.valueOf before storing, so numbers go out in
     * their decimal form (a latitude 39.9 becomes "39.9"). Text that TextKit reports empty is
     * stored as an empty string, and anything else is stored trimmed, e.g. " abc " becomes "abc".
     * A null reference reaches String.valueOf(Object), which returns the word null, so it is
     * stored as that word rather than as blank.
     */
    public static void putParam(CarHttpParams params, String key, Object value) {
        String valueStr = String.valueOf(value);
        if (TextKit.isEmpty(valueStr)) {
            params.put(key, "");
        } else {
            params.put(key, valueStr.trim());
        }
    }

    /**
     * A plain HashMap is used, so list and status keep their raw types and skip putParam trimming;
     * the request goes to submitAnyCarSelected.
     */
    public static void sendProductCategoryList(Context context, String list, int status,
                                               ResponseListener<SendOrderResult> listener) {
        Map<String, Object> sendCreateOrderParams = new HashMap<>();
        sendCreateOrderParams.put("product_category_list", list);
        sendCreateOrderParams.put("status", status);
        LorreTroBaseService.Companion.getInstance(context).submitAnyCarSelected(sendCreateOrderParams, listener);
    }

    /**
     * Sends only what params already holds; fillOrderParams in this class is the method that
     * copies the form state into an OrderParams.
     */
    public static void sendOrder(Context context, OrderParams params, ResponseListener<SendOrderResult> listener) {
        LorreTroBaseService.Companion.getInstance(context).createOrder(params.toMap(), listener);
    }

    /**
     * city_id is read from the shared city provider at call time; the request goes to
     * cancelAndCreateOrder, keyed by the existing order id and the source type.
     */
    public static void sendOrderWithSource(Context context, @NonNull String orderId, @NonNull String sourceType,
                                           ResponseListener<SendOrderResult> listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("order_id", orderId);
        params.put("source_type", sourceType);
        params.put("city_id", BaseRequest.cityIdProvider.getCityId());
        LorreTroBaseService.Companion.getInstance(context).cancelAndCreateOrder(params, listener);
    }

    /**
     * Copies four fields of params into a fresh map under snake_case keys; the values keep their
     * own types instead of being turned into text.
     */
    public static void getOrderStatus(Context context, OrderStatusParams params, ResponseListener<DTSDKOrderStatus> listener) {
        Map<String, Object> requestParams = new HashMap<>(1);
        requestParams.put("order_id", params.getOrderId());
        requestParams.put("timeout_req", params.getTimeoutReq());
        requestParams.put("status", params.getStatus());
        requestParams.put("sub_status", params.getSubStatus());
        LorreTroBaseService.Companion.getInstance(context).getOrderStatus(requestParams, listener);
    }

    /**
     * Same order_id body as getDiversionGuideInfo, but posted to preCancelOrder; the two differ
     * only in the service call they reach.
     */
    public static void getDiversionGuide(Context context, String orderId, ResponseListener<DiversionGuide> listener) {
        CarHttpParams params = new CarHttpParams();
        putParam(params, "order_id", orderId);
        LorreTroBaseService.Companion.getInstance(context).preCancelOrder(params, listener);
    }

    /**
     * The order id goes to getOrderTimeout; getTimeoutGuide forwards here.
     */
    public static void getDiversionGuideInfo(Context context, String orderId, ResponseListener<DiversionGuide> listener) {
        CarHttpParams params = new CarHttpParams();
        putParam(params, "order_id", orderId);
        LorreTroBaseService.Companion.getInstance(context).getOrderTimeout(params, listener);
    }

    /**
     * Every request built by sendGuideRequest ends here in the service's cancelOrder call, with
     * the raw Map passed through unchanged.
     */
    private static void postMapRequest(Context context, Map params, ResponseListener<BaseObject> l) {
        LorreTroBaseService.Companion.getInstance(context).cancelOrder(params, l);
    }

    /**
     * Needs a current order. Without one, the listener, if present, gets onFail(null) and then
     * onFinish(null) right away and no request is made. Otherwise it sends the login token, the
     * last location when known, the order id and, only for a non-zero form source type,
     * guide_type.
     */
    public static void sendGuideRequest(Context context, final ResponseListener<BaseObject> l) {
        CarOrder order = CarOrderHelper.getCurrentOrder();
        if (order == null) {
            if (l != null) {
                l.onFail(null);
                l.onFinish(null);
            }
            return;
        }

        CarHttpParams params = new CarHttpParams();
        putParam(params, "token", LoginFacade.getToken());

        // lat and lng are left out entirely when no location has been recorded yet.
        DIDILocation myLocation = DIDILocationManager.getInstance(context).getLastLocation();
        if (myLocation != null) {
            putParam(params, "lat", myLocation.getLatitude());
            putParam(params, "lng", myLocation.getLongitude());
        }

        putParam(params, "oid", order.oid);

        // With source type 0, no guide_type key is sent at all, rather than guide_type 0.
        int sourceType = FormStore.getInstance().getSourceType();
        if (sourceType != 0) {
            putParam(params, "guide_type", sourceType);
        }
        postMapRequest(context, params, l);
    }

    // 获取banner文案
    public static void getPreDispatchOrderInfo(Context context, String oid, String eventType, ResponseListener<NewBannerModel> listener) {
        // getBannerModel and requestNewBanner both route here. event_type is added only for
        // non-empty text, so null and "" both give a body holding oid alone. The HashMap keeps oid
        // as given, without trimming.
        Map<String, Object> params = new HashMap<>(1);
        params.put("oid", oid);
        if (!TextUtils.isEmpty(eventType)) {
            params.put("event_type", eventType);
        }
        LorreTroBaseService.Companion.getInstance(context).getBannerInfo(params, listener);
    }

    /**
     * Asks for the order detail at the form's current level with booking_assign_timeout 1. The
     * outcome arrives through listener via requestOrderDetail, and the method itself returns null.
     */
    public static Object getOrderDetail(Context context, String oid, OrderDetailListener listener) {
        DTSDKOrderDetailParams params = new DTSDKOrderDetailParams();
        params.setLevel(FormStore.getInstance().level);
        params.setOrderId(oid);
        params.addParam("booking_assign_timeout", 1);
        requestOrderDetail(context, params, listener);
        return null;
    }

    /**
     * Builds the same request as getOrderDetail and adds global_request 0.
     */
    public static Object getOrderDetailGlobal(Context context, String oid, boolean addTag, OrderDetailListener listener) {
        DTSDKOrderDetailParams params = new DTSDKOrderDetailParams();
        params.setLevel(FormStore.getInstance().level);
        params.setOrderId(oid);
        params.addParam("booking_assign_timeout", 1);
        params.addParam("global_request", 0);
        requestOrderDetail(context, params, listener);
        return null;
    }

    /**
     * Wraps listener in a ResponseListener for the service. On success it converts the detail into
     * a CarOrder, which also becomes the store's current order, publishes it on the
     * "order_detail_update" event and only then calls listener.onSuccess, so event subscribers see
     * the new order before the caller does. A null listener still gets the conversion and the
     * event.
     */
    public static void requestOrderDetail(Context context, BaseOrderDetailParams params,
                                       final ITravelOrderListener listener) {
        LorreTroBaseService.Companion.getInstance(context).getOrderDetail(params.toMap(), new ResponseListener<DTSDKOrderDetail>() {
            @Override
            public void onSuccess(DTSDKOrderDetail dtsdkOrderDetail) {
                // super runs first in each callback, so the base listener's handling happens
                // before the forwarding below.
                super.onSuccess(dtsdkOrderDetail);
                CarOrder order = convertToCarOrder(dtsdkOrderDetail);

                BaseEventPublisher.getInstance().publish("order_detail_update", order);
                if (listener != null) {
                    listener.onSuccess(order);
                }
            }

            @Override
            public void onError(DTSDKOrderDetail dtsdkOrderDetail) {
                super.onError(dtsdkOrderDetail);
                if (listener != null) {
                    // Error and failure forward only errno and errmsg of the response object, not
                    // the object itself.
                    listener.onError(dtsdkOrderDetail.errno, dtsdkOrderDetail.errmsg);
                }
            }

            @Override
            public void onFail(DTSDKOrderDetail dtsdkOrderDetail) {
                super.onFail(dtsdkOrderDetail);
                if (listener != null) {
                    listener.onFail(dtsdkOrderDetail.errno, dtsdkOrderDetail.errmsg);
                }
            }
        });
    }

    /**
     * Sends the config version currently held by CarConfigStore, trimmed through putParam.
     */
    public static void getCarConfig(Context context, final ResponseListener<CarConfig> listener) {
        CarHttpParams params = new CarHttpParams();
        putParam(params, "version", CarConfigStore.getInstance().getConfigVersion());
        LorreTroBaseService.Companion.getInstance(context).getConfig(params, listener);
    }


    /**
     * 实时计价
     *
     */
    public static void getRealtimePriceCount(Context context, String oid, final ResponseListener<OrderRealtimePriceCount> listener) {
        // The order id goes out as order_id here, while several other calls in this class use oid
        // for the same value.
        Map<String, Object> params = new HashMap<>(1);
        params.put("order_id", oid);
        LorreTroBaseService.Companion.getInstance(context).getOnServiceRealtimePrice(params, listener);
    }

    /**
     * Sends a cancel of type 2 with control 1 and errMsg as content; lat and lng follow only when
     * a last location exists.
     */
    public static void cancelOrder(Context context, String oid, int errNo, String errMsg, final ResponseListener<CarCancelTrip>
            listener) {

        CarHttpParams params = new CarHttpParams();
        putParam(params, "oid", oid);
        putParam(params, "type", 2);
        putParam(params, "content", errMsg);
        putParam(params, "control", 1);

        DIDILocation myLocation = DIDILocationManager.getInstance(context).getLastLocation();
        if (myLocation != null) {
            putParam(params, "lat", myLocation.getLatitude());
            putParam(params, "lng", myLocation.getLongitude());
        }

        LorreTroBaseService.Companion.getInstance(context).cancelTrip(params, listener);
    }

    /**
     * order_id passes through putParam, so it is trimmed, and a null id becomes the word null.
     */
    public static void getPrepayTradeId(Context context, String oid, final ResponseListener<GetPrepayTradeIdResponse> listener) {
        CarHttpParams params = new CarHttpParams();
        putParam(params, "order_id", oid);
        LorreTroBaseService.Companion.getInstance(context).getPrepayTradeId(params, listener);
    }

    /**
     * Writes with params.put instead of putParam, so traceId is sent untrimmed. estimateId is
     * handed to requestSpecialPrepayOrder as a separate argument rather than put in the body, and
     * from is fixed to android.
     */
    public static void createPrepayOrder(Context context, String estimateId, String traceId,
                                         ResponseListener<CarPrepayOrder> listener) {
        CarHttpParams params = new CarHttpParams();
        params.put("pneworder_trace_id", traceId);
        params.put("from", "android");
        LorreTroBaseService.Companion.getInstance(context).requestSpecialPrepayOrder(estimateId, params, listener);
    }

    /**
     * Shares requestSpecialPrepayOrder with createPrepayOrder but sends pupdate_trace_id and oid
     * instead of the new-order trace id; prepayOrderAssignDispatch passes a callback url in the
     * estimateId slot.
     */
    public static void updatePrepayOrder(Context context, String estimateId, String oid, String updateTraceId,
            ResponseListener<CarPrepayOrder> listener) {
        CarHttpParams params = new CarHttpParams();
        params.put("pupdate_trace_id", updateTraceId);
        params.put("oid", oid);
        LorreTroBaseService.Companion.getInstance(context).requestSpecialPrepayOrder(estimateId, params, listener);
    }

    /**
     * is_first_open is "1" or "0". order_id comes from the current order helper, and business_id
     * is the form level as text, e.g. level 3 becomes "3".
     */
    public static void getOperationBuoy(Context context, boolean isFirst,
            String type, ResponseListener<OperationBuoyResponse> listener) {
        CarHttpParams params = new CarHttpParams();
        params.put("is_first_open", isFirst ? "1" : "0");
        params.put("event_type", type);
        params.put("order_id", CarOrderHelper.getOrderId());
        params.put("city_id", String.valueOf(BaseRequest.cityIdProvider.getCityId()));
        params.put("business_id", FormStore.getInstance().level + "");
        LorreTroBaseService.Companion.getInstance(context).getOperationBuoy(params, listener);
    }

    /**
     * menu_id is fixed and send_time is the wall-clock time in milliseconds at build time.
     * departure_city_id is added only when the shared express store holds a start address.
     */
    public static void getOperationCard(Context context, String resourceName, ResponseListener<OperationCardResponse> listener) {
        CarHttpParams params = new CarHttpParams();
        params.put("resource_name", resourceName);
        params.put("menu_id", "king_flower");
        params.put("order_id", CarOrderHelper.getOrderId());
        params.put("city_id", String.valueOf(BaseRequest.cityIdProvider.getCityId()));
        params.put("send_time", String.valueOf(System.currentTimeMillis()));
        Address startAddress = ExpressShareStore.getInstance().getAddress();
        if (startAddress != null) {
            params.put("departure_city_id", startAddress.cityId + "");
        }
        LorreTroBaseService.Companion.getInstance(context).getOperationCard(params, listener);
    }

    /**
     * questionType is fixed at 3 and goes out as the text "3" through putParam.
     */
    public static void getEvaluateModel(Context context, String oid, final ResponseListener<EvaluateModel> listener) {
        CarHttpParams params = new CarHttpParams();
        putParam(params, "oid", oid);
        putParam(params, "questionType", 3);
        LorreTroBaseService.Companion.getInstance(context).getEvaluateData(params, listener);
    }

    /**
     * params is passed to submitCommentData unchanged; submitEvaluation and submitCommentData in
     * this class both forward here.
     */
    public static void submitEvaluate(Context context, Map params, final ResponseListener<EvaluateModel> listener) {
        LorreTroBaseService.Companion.getInstance(context).submitCommentData(params, listener);
    }

    /**
     * ban_channel is 5 when shareTrip is true and 4 otherwise. ban_scene is 1, appid is the
     * KFConst app id, and the trace id is sent under oid.
     */
    public static void getBlockDriver(Context context, String traceId, boolean shareTrip, final ResponseListener<BlockDriver> listener) {
        CarHttpParams params = new CarHttpParams();
        putParam(params, "oid", traceId);
        putParam(params, "ban_channel", shareTrip ? 5 : 4);
        putParam(params, "appid", KFConst.appId);
        putParam(params, "ban_scene", 1);
        LorreTroBaseService.Companion.getInstance(context).getBlockStatus(params, listener);
    }

    /**
     * Builds the same four keys as getBlockDriver but commits the block through commitBlockDriver;
     * submitBaned sends an explicit channel number instead of choosing one from a flag.
     */
    public static void commitBlockDriver(Context context, String traceId, boolean shareTrip, final ResponseListener<CommitBlockDriverResult> listener) {
        CarHttpParams params = new CarHttpParams();
        putParam(params, "oid", traceId);
        putParam(params, "ban_channel", shareTrip ? 5 : 4);
        putParam(params, "appid", KFConst.appId);
        putParam(params, "ban_scene", 1);
        LorreTroBaseService.Companion.getInstance(context).commitBlockDriver(params, listener);
    }

    /**
     * A null or empty url returns at once. A url containing the literal marker checked below gets
     * an st parameter set to the current milliseconds, so each call yields a distinct url. The
     * request then goes out with no listener.
     */
    public static void loadWebUrl(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (url.contains("provider.example")) {
            UrlBuilder ub = new UrlBuilder(url);
            ub.appendParam("st", System.currentTimeMillis() + "");
            url = ub.getUrl();
        }
        LorreTroBaseService.Companion.getInstance(context).requestSpecialUrlDefault(url, null);
    }

    /**
     * parms goes straight to confirmAddressValidity; send() forwards here as well.
     */
    public static void checkAddressValidity(Context context, Map parms, ResponseListener<AddressValidityResponse> listener) {
        LorreTroBaseService.Companion.getInstance(context).confirmAddressValidity(parms, listener);
    }

    /**
     * oid is the current order from CarOrderHelper, not a parameter. requestScratchCard hits the
     * same getScrapeCard call but sends scene and activity_id instead of request_id and cycle.
     */
    public static void getScratchCard(Context context, int scrapeType,
            int cycle, String requestId, ResponseListener<ScratchCardModel> listener) {
        CarHttpParams params = new CarHttpParams();
        putParam(params, "oid", CarOrderHelper.getOrderId());
        putParam(params, "request_id", requestId);
        putParam(params, "scrape_type", scrapeType);
        putParam(params, "cycle", cycle);

        LorreTroBaseService.Companion.getInstance(context).getScrapeCard(params, listener);
    }

    /**
     * The map keeps oid as given, with no trimming, and a null oid is stored as null.
     */
    public static void getCompensation(Context context, String oid, ResponseListener<CompensationResponse> listener) {
        Map<String, Object> parms = new HashMap<>();
        parms.put("oid", oid);
        LorreTroBaseService.Companion.getInstance(context).getCompensation(parms, listener);
    }

    /**
     * order_id is included only when the current order id is non-empty, while city_id is always
     * taken from the city provider. The service call is getBubbleInfo.
     */
    public static void getActivityInfo(Context context, String type, ResponseListener<ActivityInfoResponse> listener) {
        CarHttpParams params = new CarHttpParams();
        params.put("scene_type", type);

        String oid = CarOrderHelper.getOrderId();
        if (!TextUtils.isEmpty(oid)) {
            params.put("order_id", oid);
        }
        params.put("city_id", String.valueOf(BaseRequest.cityIdProvider.getCityId()));

        LorreTroBaseService.Companion.getInstance(context).getBubbleInfo(params, listener);
    }

    /**
     * stage goes out as decimal text, e.g. 2 becomes "2", along with the provider's city id.
     */
    public static void getAuthIds(Context context, int stage, ResponseListener<AuthIdsResponse> listener) {
        CarHttpParams params = new CarHttpParams();
        params.put("stage", Integer.toString(stage));
        params.put("city_id", String.valueOf(BaseRequest.cityIdProvider.getCityId()));

        LorreTroBaseService.Companion.getInstance(context).getAuthIds(params, listener);
    }

    /**
     * Passes guideType -1, which the guideType > 0 check in submitAuthWithGuide skips, so no
     * guide_card_status is sent.
     */
    public static void submitAuth(Context context, ArrayList<Integer> record, ArrayList<Integer> service,
            boolean status, ResponseListener<AuthSubmitResultResponse> listener) {
        submitAuthWithGuide(context, record, service, status, -1, listener);
    }

    /**
     * status is a boxed Boolean that is unboxed in the ternary, so a null status throws
     * NullPointerException. Each non-null list is written into a JSON object as its toString text,
     * e.g. [1, 2] becomes the string "[1, 2]", and that object goes out as the fields string. A
     * positive guideType adds {"type": guideType} under guide_card_status.
     */
    public static void submitAuthWithGuide(Context context, ArrayList<Integer> record, ArrayList<Integer> service,
            Boolean status, int guideType, ResponseListener<AuthSubmitResultResponse> listener) {
        CarHttpParams params = new CarHttpParams();
        params.put("status", status ? "1" : "0");
        params.put("source", "1");

        JSONObject info = new JSONObject();
        try {
            if (record != null) {
                info.put("tripcloud_record", record.toString());
            }
            if (service != null) {
                info.put("tripcloud_service_auth", service.toString());
            }
            if (guideType > 0) {
                JSONObject obj = new JSONObject();
                obj.put("type", guideType);
                info.put("guide_card_status", obj);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        params.put("fields", info.toString());
        params.put("city_id", String.valueOf(BaseRequest.cityIdProvider.getCityId()));
        // Location is optional here too; without one, no lat or lng keys are sent.
        DIDILocation myLocation = DIDILocationManager.getInstance(context).getLastLocation();
        if (myLocation != null) {
            params.put("lat", String.valueOf(myLocation.getLatitude()));
            params.put("lng", String.valueOf(myLocation.getLongitude()));
        }

        LorreTroBaseService.Companion.getInstance(context).submitAuthResult(params, listener);
    }

    /**
     * The password goes into a plain map without trimming and is passed to verifyPassword.
     */
    public static void verifyPassword(Context context, String pw, ResponseListener<VerifyPasswordResponse> listener) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("password", pw);

        LorreTroBaseService.Companion.getInstance(context).verifyPassword(map, listener);
    }

    /**
     * 支付成功页调用
     */
    public static void notifyPayedPage(Context context, String oid, String id) {
        // No listener is passed, so the reply is not observed. oid is handed to requestSpecialUrl
        // as its first argument rather than placed in the body.
        CarHttpParams params = new CarHttpParams();
        params.put("id", id);
        params.put("source", "payed_page");
        LorreTroBaseService.Companion.getInstance(context).requestSpecialUrl(oid, params, null);
    }

    /**
     * Copies the form state and device state into orderParams before it is sent. dest must not be
     * null, since its fields are read directly. Keys backed by optional extras are added only when
     * those extras exist, while the feature mask, the emergency switch, remarks, location and
     * network type are always set.
     */
    public static void fillOrderParams(Context context, Address dest, OrderParams orderParams) {
        FormStore formStore = FormStore.getInstance();
        if (!TextUtils.isEmpty(dest.categoryCode)) {
            orderParams.addParam("dest_poi_code", dest.categoryCode);
        }
        if (!TextUtils.isEmpty(dest.rawtag)) {
            orderParams.addParam("dest_poi_tag", dest.rawtag);
        }
        // << binds tighter than |, so the mask is bits 0, 3, 4 and 5: 1 + 8 + 16 + 32 = 57.
        orderParams.addParam("feature_enable", 1 | 1 << 3 | 1 << 4 | 1 << 5);

        // The extra is cast to Boolean; when it was never stored, the key is left out instead of
        // sending 0.
        Boolean contactFirst = (Boolean) formStore.findExtra("key_daijiao_contact_contact_priority");
        if (contactFirst != null) {
            orderParams.addParam("callcar_contact_rider_first", contactFirst ? 1 : 0);
        }

        orderParams.addParam("select_priv_ids", formStore.getRemark());
        DIDILocation loc = DIDILocationManager.getInstance(context).getLastLocation();
        orderParams.setLocation(loc);
        orderParams.setNetworkType(Utils.getNetworkType2(context));

        PayWayModel.PayWayItem payWay = null;
        // A pay way stored under another type raises ClassCastException, which the empty catch
        // swallows, leaving payWay null so no pay type is set.
        try {
            payWay = (PayWayModel.PayWayItem) FormStore.getInstance().getScopedExtra("", "store_key_payway");
        } catch (Exception e) {
        }

        if (payWay != null) {
            // buildPayTypeExtra returns "" for tag 0, so setPayType can receive an empty string.
            String feeTag = buildPayTypeExtra(payWay.tag);
            orderParams.setPayType(feeTag);
        }

        WeatherConfigModel configModel = WeatherConfigHelper.getWeatherConfig(FormStore.getInstance().level);
        if (configModel != null) {
            orderParams.setWeatherId(configModel.id);
        }

        // The extra is cast to String, and only non-empty intercept data is set.
        String interceptData = (String) FormStore.getInstance().findExtra("store_intercept_result_data");
        if (!TextUtils.isEmpty(interceptData)) {
            orderParams.setInterceptResult(interceptData);
        }

        // The 412 param is attached first, and its fields are filled below.
        OrderParams.DTSDKOrder412Param param412 = new OrderParams.DTSDKOrder412Param();
        orderParams.setOrder412Param(param412);
        RpcPoi launchPoi = DepartureLocationStore.getInstance().getInitialPoi();
        // A launch POI without base_info keeps its search id but leaves poiId and srcTag as
        // constructed; with no launch POI, all three are set to empty strings.
        if (launchPoi != null) {
            param412.searchId = launchPoi.searchId;
            if (launchPoi.base_info != null) {
                param412.poiId = launchPoi.base_info.poi_id;
                param412.srcTag = launchPoi.base_info.srctag;
            }
        } else {
            param412.searchId = "";
            param412.poiId = "";
            param412.srcTag = "";
        }
        // Both flags go out as the text "1" or "0", not as booleans.
        if (DepartureController.isDepartureAdjusted()) {
            param412.departureAdjusted = "1";
        } else {
            param412.departureAdjusted = "0";
        }
        if (DepartureLocationStore.getInstance().hasUnabsorbedRecommend()) {
            param412.unabsorbedRecommend = "1";
        } else {
            param412.unabsorbedRecommend = "0";
        }
        // 是否二次下单
        try {
            // getExtraInt defaults to 0 when the recall key is absent; if it throws, the exception
            // is printed and double_check is left out.
            orderParams.addParam("double_check", FormStore.getInstance().getExtraInt("key_booking_recall", 0));
        } catch (Exception e) {
            e.printStackTrace();
        }

        String startParkingProperty = (String) FormStore.getInstance().findExtra("key_start_parking_property");
        if (!TextUtils.isEmpty(startParkingProperty)) {
            orderParams.addParam("specialPoiParkingProperty", startParkingProperty);
        }

        // source_channel is added only when TextKit finds the stored channel non-empty.
        String sourcePoiTab = (String) FormStore.getInstance().findExtra("key_source_channel");
        if (!TextKit.isEmpty(sourcePoiTab)) {
            orderParams.addParam("source_channel", sourcePoiTab);
        }

        // 强制打开一键急救开关
        orderParams.addParam("force_emergency_contact_switch", 1);

        // Unchecked cast, so the stored value must be a Map with String keys. Each entry is copied
        // into a JSON object that is sent as text under extensions, e.g. {a=1} becomes {"a":1}. A
        // JSONException stops the copy at that entry, but the entries already copied are still
        // sent.
        Map<String, Object> likeWaitMap = (Map<String, Object>) FormStore.getInstance().findExtra("key_like_wait_value_map");
        if (likeWaitMap != null) {
            JSONObject likeJson = new JSONObject();
            try {
                for (Map.Entry<String, Object> entry : likeWaitMap.entrySet()) {
                    likeJson.put(entry.getKey(), entry.getValue());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            orderParams.addParam("extensions", likeJson.toString());
        }

        LogUtil.logDebug("pNewOrder : " + orderParams.toString());
    }

    /**
     * Returns {"pay_type": tag} as text for a non-zero tag, e.g. tag 3 gives {"pay_type":3}. Tag
     * 0, or a JSONException, yields an empty string.
     */
    private static String buildPayTypeExtra(int tag) {
        if (tag != 0) {
            JSONObject json = new JSONObject();
            try {
                json.putOpt("pay_type", tag);
                return json.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return "";
    }

    /**
     * Maps the detail response onto a new CarOrder and, before returning, stores it as the current
     * order in DDTravelOrderStore. When the store already holds the same order id
     * (case-insensitive), that stored order's lossRemand is not 1 and the pickup station did not
     * change, it keeps the stored order source, start address, order state and, unless subStatus
     * is 4006, end address. dtsdkBasicData, basicOrderData and dtsdkSceneData are read without
     * null checks, so the response must carry them.
     */
    @NonNull
    public static CarOrder convertToCarOrder(DTSDKOrderDetail dtsdkOrderDetail) {
        DTSDKOrderDetail.DTSDKBasicOrderData basicOrderData = dtsdkOrderDetail.dtsdkBasicData.basicOrderData;
        CarOrder order = new CarOrder();
        order.oid = basicOrderData.oid;
        order.lastOrderId = basicOrderData.getLastOrderId();
        order.comboType = basicOrderData.comboType;
        order.requireLevel = basicOrderData.requireLevel;
        order.productIdInAccKey = basicOrderData.productId;

        order.productid = basicOrderData.businessId;
        order.orderType = basicOrderData.orderType;
        order.mapType = basicOrderData.mapType;
        order.tripCountry = basicOrderData.tripCountry;
        order.tripCityId = basicOrderData.tripCityId;

        order.broadcastData = dtsdkOrderDetail.broadcastData;
        order.carouselData = dtsdkOrderDetail.broadcastList;
        order.surchargeData = dtsdkOrderDetail.surchargeData;
        order.isShortBook = basicOrderData.isShortBook;
        order.isPrepaid = basicOrderData.isPrepaid;
        order.outTradeId = basicOrderData.outTradeId;
        order.isCarpoolSuccess = basicOrderData.isCarpoolSuccess;
        order.cancelFeeStatus = basicOrderData.cancelFeeStatus;
        order.productCategory = basicOrderData.productCategory;

        order.tripCloudOpenId = basicOrderData.tripCloudOpenId;
        order.priceType = basicOrderData.priceType;
        order.serialOrderExtra = basicOrderData.serialOrderExtra;

        // Entry data is optional; without it, these fields stay at their CarOrder defaults.
        if (dtsdkOrderDetail.dtsdkEntryData != null) {
            order.underServiceEvaluate = dtsdkOrderDetail.dtsdkEntryData.underServiceEvaluate;
            order.mTripCloudDownAcceptInfo =
                    dtsdkOrderDetail.dtsdkEntryData.mTripCloudDownAcceptInfo;
            order.updateDestTips = dtsdkOrderDetail.dtsdkEntryData.updateDestTips;
            order.tripCloudModel = dtsdkOrderDetail.dtsdkEntryData.tripCloudModel;
            order.real_time_price_switch =
                    dtsdkOrderDetail.dtsdkEntryData.real_time_price_switch;
            order.btnControlDetails =
                    dtsdkOrderDetail.dtsdkEntryData.btnControlDetails;
            order.tripcloud_emergency_url = dtsdkOrderDetail.dtsdkEntryData.tripcloud_emergency_url;
            order.driver_passenger_poi_show_switch = dtsdkOrderDetail.dtsdkEntryData.driver_passenger_poi_show_switch;
        }
        // orderType 0 gives transportTime 0; any other order type takes departureTime.
        if (basicOrderData.orderType == 0) {
            order.transportTime = 0;
        } else {
            order.transportTime = basicOrderData.departureTime;
        }
        order.carLevel = basicOrderData.requireLevel;
        order.isCallCar = basicOrderData.isCallCar;
        order.status = basicOrderData.status;
        order.substatus = basicOrderData.subStatus;

        order.startAddress = basicOrderData.startAddress;
        order.endAddress = basicOrderData.endAddress;

        // srcTag is written onto the start address taken from basicOrderData, so that address must
        // be non-null whenever departure address info is present.
        if (basicOrderData.departureAddressesAbout != null) {
            order.startAddress.srcTag = basicOrderData.departureAddressesAbout.chooseFSrctag;
        }

        order.carCancelTrip = basicOrderData.carCancelTrip;
        order.createTime = basicOrderData.createTime;
        order.arriveTime = basicOrderData.arriveTime;
        order.startChargeTime = basicOrderData.startChargeTime;
        order.finishTime = basicOrderData.driverEndPriceTime;
        order.consultTime = basicOrderData.consultTime;
        order.disTrict = basicOrderData.disTrict;
        order.carDriver = dtsdkOrderDetail.dtsdkBasicData.driverModel;

        order.payResult = dtsdkOrderDetail.dtsdkBasicData.payResult;
        // isPay is copied only when payResult exists; otherwise it keeps its default.
        if (dtsdkOrderDetail.dtsdkBasicData.payResult != null) {
            order.isPay = dtsdkOrderDetail.dtsdkBasicData.payResult.isPay;
        }
        order.freezeStatus = basicOrderData.freezeStatus;
        order.freezeAlert = basicOrderData.freezeAlert;
        order.walkType = basicOrderData.walkType;
        order.confirmWalkType = basicOrderData.confirmWalkType;
        order.destName = basicOrderData.destName;
        order.lossRemand = dtsdkOrderDetail.dtsdkSceneData.lossRemand;

        FlierFeature flierFeature = new FlierFeature();
        // carPool is 1 for comboType 4 or 302 and 0 for any other value.
        flierFeature.carPool = basicOrderData.comboType == 4 || basicOrderData.comboType == 302 ? 1 : 0;
        flierFeature.isPoolStation = basicOrderData.isPoolStation;
        flierFeature.flierPoolStationModel = dtsdkOrderDetail.dtsdkSceneData.flierPoolStationModel;

        // The previous station model is kept only when the response marks the pickup station as
        // changed.
        if (dtsdkOrderDetail.dtsdkSceneData.isPickupStationChanged) {
            flierFeature.oldFlierPoolStationModel = dtsdkOrderDetail.dtsdkSceneData.oldFlierPoolStationModel;
        }

        // readyDepartureTime becomes the departure time as text, e.g. 1200 becomes "1200"; any
        // exception is printed and the rest of the mapping continues.
        try {
            if (flierFeature.flierPoolStationModel != null) {
                flierFeature.flierPoolStationModel.readyDepartureTime = String.valueOf(dtsdkOrderDetail.dtsdkBasicData.basicOrderData.departureTime);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        order.flierFeature = flierFeature;
        order.isCarpoolCommute = dtsdkOrderDetail.dtsdkSceneData.isCarpoolCommute;
        order.updateDestination = dtsdkOrderDetail.dtsdkSceneData.updateDestination;
        if (dtsdkOrderDetail.dtsdkEntryData != null) {
            order.evaluateModel = dtsdkOrderDetail.dtsdkEntryData.carEvaluateModel;
            order.buttonControl = dtsdkOrderDetail.dtsdkEntryData.buttonControl;
        }
        order.recallButton = dtsdkOrderDetail.recallButton;

        // The cast assumes the store holds a CarOrder. The merge below keeps the locally held
        // addresses and state across repeated fetches of one order.
        CarOrder oldOrder = (CarOrder) DDTravelOrderStore.getCurrentOrder();
        if (oldOrder != null && oldOrder.oid != null && oldOrder.oid.equalsIgnoreCase(order.oid)
                && oldOrder.lossRemand != 1 && !dtsdkOrderDetail.dtsdkSceneData.isPickupStationChanged) {
            order.orderSource = oldOrder.orderSource;
            order.startAddress = oldOrder.startAddress;

            // With subStatus 4006, the end address from the response is kept; for any other
            // sub-status, the stored one replaces it.
            if (basicOrderData.subStatus != 4006) {
                order.endAddress = oldOrder.endAddress;
            }

            order.orderState = oldOrder.orderState;
        }
        // When no earlier state was carried over, a fresh status is built from the response's oid,
        // new oid, status and subStatus, so orderState is never null on return.
        if (order.orderState == null) {
            DTSDKOrderStatus orderStatus = new DTSDKOrderStatus();
            orderStatus.oid = basicOrderData.oid;
            orderStatus.newOrderId = basicOrderData.newOid;
            orderStatus.status = basicOrderData.status;
            orderStatus.subStatus = basicOrderData.subStatus;
            order.orderState = orderStatus;
        }

        LogUtil.logDebug("kf_debug request orderdetail iscapPrice = " + basicOrderData.isCapPrice);
        // Because the store is written here, every conversion, including each one made in
        // requestOrderDetail, replaces the current order.
        DDTravelOrderStore.setCurrentOrder(order);
        return order;
    }

    /**
     * Sends oid with feature_type fixed at 2 to checkFeatureSupport through a plain map, without
     * trimming.
     */
    public static void getFeatureSupport(Context context,
                                         String orderId,
                                         int carLevel,
                                         ResponseListener<FeatureSupportResponse> listener) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("oid", orderId);
        params.put("feature_type", 2);
        LorreTroBaseService.Companion.getInstance(context).checkFeatureSupport(params, listener);
    }

    /**
     * 预获取更换目的地价格估算
     *
     * @param orderId      订单id
     * @param targetResult 先选择了一个目的地，默认需要传入
     * @param listener     返回动作
     */
    public static void getEstimateForUpdateDest(
            Context context, String orderId,
            AddressResult targetResult, ResponseListener<EstimateForUpdateDestModel> listener) {
        // targetResult.address.base_info is dereferenced, so it must be non-null. The POI's
        // display name, address and coordinates go through putParam, so the coordinates are sent
        // as decimal text.
        CarHttpParams params = new CarHttpParams();
        putParam(params, "oid", orderId);
        RpcPoiBaseInfo poiBaseInfo = targetResult.address.base_info;
        putParam(params, "toName", poiBaseInfo.displayname);
        putParam(params, "toAddress", poiBaseInfo.address);
        putParam(params, "tlat", poiBaseInfo.lat);
        putParam(params, "tlng", poiBaseInfo.lng);
        DIDILocation myLocation = DIDILocationManagerImpl.getInstance(context).getLastLocation();
        if (myLocation != null) {
            putParam(params, "lat", myLocation.getLatitude());
            putParam(params, "lng", myLocation.getLongitude());
        }
        putParam(params, "to_poi_id", targetResult.address.base_info.poi_id);
        LorreTroBaseService.Companion.getInstance(context).estimateForUpdateDest(params, listener);
    }

    /**
     * 更换目的地
     */
    public static void updateDestination(Context context, String orderId, AddressResult addressResult,
                                         ResponseListener<UpdateDestination> listener) {
        // Sends the same destination keys as getEstimateForUpdateDest plus city_id, but to
        // updateDestination; updateDestinationOnService forwards here.
        CarHttpParams params = new CarHttpParams();
        putParam(params, "oid", orderId);
        RpcPoiBaseInfo baseInfo = addressResult.address.base_info;
        putParam(params, "toName", baseInfo.displayname);
        putParam(params, "toAddress", baseInfo.address);
        putParam(params, "tlat", baseInfo.lat);
        putParam(params, "tlng", baseInfo.lng);
        DIDILocation myLocation = DIDILocationManager.getInstance(context).getLastLocation();
        if (myLocation != null) {
            putParam(params, "lat", myLocation.getLatitude());
            putParam(params, "lng", myLocation.getLongitude());
        }
        putParam(params, "city_id", BaseRequest.cityIdProvider.getCityId());
        putParam(params, "to_poi_id", addressResult.address.base_info.poi_id);

        LorreTroBaseService.Companion.getInstance(context).updateDestination(params, listener);
    }

    public static void getImOrNoSecurity(Context context, String oid, int imType,
                                         final ResponseListener<IMOrNOSecurity> listener) {
        // Sends the login token, the order id and im_type, each as trimmed text.
        CarHttpParams params = new CarHttpParams();
        putParam(params, "token", LoginFacade.getToken());
        putParam(params, "oid", oid);
        putParam(params, "im_type", imType);

        LorreTroBaseService.Companion.getInstance(context).getIMOrNOSecurityConfig(params, listener);
    }

    /**
     * Builds the nearby-drivers query from the arguments, the login identity, the form's estimate
     * item and destination, and the current order. radius is fixed at 5000 and timestamp is the
     * current milliseconds, while the int timestamp argument goes out as order_stat.
     */
    public static void getNearDrivers(Context context, int type, String productIds, double startLat, double startLng,
                                      int level, int timestamp, String sugOrderLevel, String startParkingProperty,
                                      String userLevelId, final GsonResponseListener<NearDrivers> listener) {
        LogUtil.logDebug("sendLocationCallNearDrivers lat:" + startLat
                + " lng:" + startLng + " type:" + level);
        CarHttpParams params = new CarHttpParams();
        putParam(params, "phone_num", LoginFacade.getPhone());
        putParam(params, "role", Role.Passenger.getValue());
        putParam(params, "token", LoginFacade.getToken());
        putParam(params, "lat", startLat);
        putParam(params, "lng", startLng);
        putParam(params, "radius", 5000);
        putParam(params, "product_id", type);
        putParam(params, "type", level);
        putParam(params, "order_stat", timestamp);
        putParam(params, "timestamp", System.currentTimeMillis());
        putParam(params, "platform", 1);
        putParam(params, "ostype", 2);
        putParam(params, "pid", LoginFacade.getUid());
        putParam(params, "user_level", userLevelId);

        putParam(params, "sdkmaptype", "");

        putParam(params, "sdkmaptype", productIds);
        putParam(params, "bubble_id", sugOrderLevel);


        // With an estimate item, is_carpool is "1" or "0" from it, car_level is its car type and
        // route_id is its first route, if any. Without one, is_carpool is "0" and the other keys
        // are left out.
        EstimateItem currentEstimateItem = FormStore.getInstance().getEstimateItem();
        if (currentEstimateItem != null) {
            putParam(params, "is_carpool",
                    currentEstimateItem.isCarPool() ? "1" : "0");
            putParam(params, "car_level", currentEstimateItem.carTypeId);
            if (currentEstimateItem.routeList != null && currentEstimateItem.routeList.size() > 0) {
                putParam(params, "route_id", String.valueOf(currentEstimateItem.routeList.get(0)));
            }
        } else {
            putParam(params, "is_carpool", "0");
        }
        CarOrder currentOrder = CarOrderHelper.getCurrentOrder();
        if (currentOrder != null) {
            // xtags is added only for an order in status 7 with a non-empty activity id.
            if (currentOrder.status == 7 && !TextUtils.isEmpty(currentOrder.xActivityId)) {
                putParam(params, "xtags", currentOrder.xActivityId);
            }
        }

        // extra stays "" unless a destination or an estimate item exists. With a destination at
        // 30.5, 114.3 and a carpool item, it holds tlat "30.5", tlng "114.3" and carpooling "1",
        // all as strings.
        String extraParam = "";
        try {
            Address address = FormStore.getInstance().getDestAddress();
            JSONObject extraJson = new JSONObject();
            if (address != null) {
                extraJson.put("tlat", String.valueOf(address.getLatitude()));
                extraJson.put("tlng", String.valueOf(address.getLongitude()));
                // The destination is also sent as top-level tlat and tlng, alongside the copies
                // inside extra.
                putParam(params, "tlat", address.getLatitude());
                putParam(params, "tlng", address.getLongitude());
            }
            if (currentEstimateItem != null) {
                extraJson.put("carpooling", String.valueOf(currentEstimateItem.isCarPool() ? 1 : 0));
            }

            if (address != null
                    || currentEstimateItem != null) {
                extraParam = extraJson.toString();
            }
        } catch (JSONException e) {
            // ignore
        }
        putParam(params, "extra", extraParam);

        // 停车场景
        if (!TextKit.isEmpty(startParkingProperty)) {
            putParam(params, "start_parking_property", startParkingProperty);
        }
        // 1实时 2预约
        putParam(params, "order_tab", FormStore.getInstance().getTimestamp() > 0 ? 2 : 1);
        // order_model is the estimate item's scene type, sent only when an item exists.
        if (currentEstimateItem != null) {
            putParam(params, "order_model", currentEstimateItem.sceneType);
        }
        DIDILocation myLocation = DIDILocationManager.getInstance(context).getLastLocation();
        if (myLocation != null) {
            putParam(params, "lat", myLocation.getLatitude());
            putParam(params, "lng", myLocation.getLongitude());
        }
        LorreTroBaseService.Companion.getInstance(context).sendNearDriversRequest(params, listener);

    }



    /**
     * orderStatus goes out as type, and the request reaches receiveCancelFee; requestCancelInfo
     * forwards here.
     */
    public static void getCancelInfo(Context context,
                                     String orderId, int orderStatus,
                                     ResponseListener<CancelInfo> listener) {
        CarHttpParams params = new CarHttpParams();
        putParam(params, "token", LoginFacade.getToken());
        putParam(params, "order_id", orderId);
        putParam(params, "type", orderStatus);
        LorreTroBaseService.Companion.getInstance(context).receiveCancelFee(params, listener);
    }

    /**
     * order_id passes through putParam, so it is trimmed before being sent.
     */
    public static void getPrepayFeeDetail(Context context,
            String orderId, ResponseListener<PrepayFeeDetailResponse> listener) {
        CarHttpParams params = new CarHttpParams();
        putParam(params, "order_id", orderId);
        LorreTroBaseService.Companion.getInstance(context).getPrepayFeeDetail(params, listener);
    }

    /**
     * 获取未完成订单信息
     */
    public static void getUncompletedOrder(Context context, ResponseListener<UncompletedOrderResponse> listener) {
        // No parameters are built; the service call takes only the listener.
        LorreTroBaseService.Companion.getInstance(context).getUncompletedOrder(listener);
    }

    /**
     * Cancels a trip in service. type and content go out as given; the mask flag is sent as 1/0
     * and distance only when known. lat and lng are added only when a last location exists.
     */
    public static void cancelTrip(Context context, String oid, int type, String content, boolean isMask,
            String distance, ResponseListener<CarCancelTrip> listener) {
        CarHttpParams params = new CarHttpParams();
        putParam(params, "oid", oid);
        putParam(params, "type", type);
        putParam(params, "content", content);
        // control is fixed at 1 here, as in cancelOrder and in the other cancelTrip form.
        putParam(params, "control", 1);
        putParam(params, "is_mask", isMask ? 1 : 0);
        if (!TextUtils.isEmpty(distance)) {
            putParam(params, "distance", distance);
        }
        DIDILocation myLocation = DIDILocationManager.getInstance(context).getLastLocation();
        if (myLocation != null) {
            putParam(params, "lat", myLocation.getLatitude());
            putParam(params, "lng", myLocation.getLongitude());
        }
        LorreTroBaseService.Companion.getInstance(context).cancelTrip(params, listener);
    }

    /**
     * Cancel (type 2) after the induce-cancel dialog: isReassign asks for another driver instead of
     * a plain cancel and goes out as is_reassign 1/0; the last flag goes out as is_mask 1/0 like the
     * other form. No distance is sent.
     */
    public static void cancelTrip(Context context, String oid, int type, String content, boolean isReassign,
            boolean isMask, ResponseListener<CarCancelTrip> listener) {
        CarHttpParams params = new CarHttpParams();
        putParam(params, "oid", oid);
        putParam(params, "type", type);
        putParam(params, "content", content);
        putParam(params, "control", 1);
        putParam(params, "is_mask", isMask ? 1 : 0);
        putParam(params, "is_reassign", isReassign ? 1 : 0);
        DIDILocation myLocation = DIDILocationManager.getInstance(context).getLastLocation();
        if (myLocation != null) {
            putParam(params, "lat", myLocation.getLatitude());
            putParam(params, "lng", myLocation.getLongitude());
        }
        LorreTroBaseService.Companion.getInstance(context).cancelTrip(params, listener);
    }

    /**
     * The caller's map goes straight to getBannerInfo, without the event_type filtering that
     * getPreDispatchOrderInfo applies.
     */
    public static void getBannerInfo(Context context, Map params, ResponseListener<NewBannerModel> listener) {
        LorreTroBaseService.Companion.getInstance(context).getBannerInfo(params, listener);
    }

    /** The message banner for an order; event_type is left out when empty. */
    public static void getBannerModel(Context context, String oid, String event, ResponseListener<NewBannerModel> listener) {
        getPreDispatchOrderInfo(context, oid, event, listener);
    }

    /** The banner for the given triggers; an empty trigger is a plain refresh. */
    public static void requestNewBanner(Context context, String oid, String triggers, ResponseListener<NewBannerModel> listener) {
        getPreDispatchOrderInfo(context, oid, triggers, listener);
    }

    /**
     * Alias of getSpecialPriceInfo, with the same bracketed rule-type text.
     */
    public static void getSpecialPrice(Context context, String estimateId, int[] ruleType,
            ResponseListener<SpecialPriceInfoModel> listener) {
        getSpecialPriceInfo(context, estimateId, ruleType, listener);
    }

    /**
     * params go straight to estimateFormSelItem unchanged.
     */
    public static void estimateFormSelItem(Context context, HashMap<String, Object> params,
            ResponseListener<EstimateRateResponse> listener) {
        LorreTroBaseService.Companion.getInstance(context).estimateFormSelItem(params, listener);
    }

    /**
     * Alias of getEvaluateModel, so questionType 3 is sent.
     */
    public static void getEvaluateInfo(Context context, String oid, ResponseListener<EvaluateModel> listener) {
        getEvaluateModel(context, oid, listener);
    }

    /**
     * Forwards to submitEvaluate with the map unchanged.
     */
    public static void submitEvaluation(Context context, Map params, ResponseListener<EvaluateModel> listener) {
        submitEvaluate(context, params, listener);
    }

    /**
     * Same forwarding as submitEvaluation; both reach the service's submitCommentData.
     */
    public static void submitCommentData(Context context, Map params, ResponseListener<EvaluateModel> listener) {
        submitEvaluate(context, params, listener);
    }

    /** Whether the driver of the order is already blocked; ban_channel 5 once commented, else 4. */
    public static void getHasBaned(Context context, String oid, boolean commented, ResponseListener<BlockDriver> listener) {
        getBlockDriver(context, oid, commented, listener);
    }

    /**
     * Same request as getHasBaned: commented true selects channel 5, false selects 4.
     */
    public static void requestBlockDriver(Context context, String oid, boolean commented, ResponseListener<BlockDriver> listener) {
        getBlockDriver(context, oid, commented, listener);
    }

    /** Blocks the driver of the order through the given ban channel. */
    public static void submitBaned(Context context, String oid, int banChannel,
            ResponseListener<CommitBlockDriverResult> listener) {
        // Unlike commitBlockDriver, the channel number is taken as given rather than chosen from a
        // flag; the other keys match.
        CarHttpParams params = new CarHttpParams();
        putParam(params, "oid", oid);
        putParam(params, "ban_channel", banChannel);
        putParam(params, "appid", KFConst.appId);
        putParam(params, "ban_scene", 1);
        LorreTroBaseService.Companion.getInstance(context).commitBlockDriver(params, listener);
    }

    /**
     * Goes through the end-service repository singleton instead of LorreTroBaseService, with oid
     * in a plain map.
     */
    public static void getBanTagList(Context context, String oid, ResponseListener<BlockDriverTagResponse> listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("oid", oid);
        KFEndServiceApiRepository.INSTANCE.getBanTagList(params, listener);
    }

    /**
     * Alias of getDiversionGuideInfo, which reaches getOrderTimeout.
     */
    public static void getTimeoutGuide(Context context, String oid, ResponseListener<DiversionGuide> listener) {
        getDiversionGuideInfo(context, oid, listener);
    }

    /**
     * Alias of getCancelInfo; type is sent as given.
     */
    public static void requestCancelInfo(Context context, String oid, int type, ResponseListener<CancelInfo> listener) {
        getCancelInfo(context, oid, type, listener);
    }

    /** Asks the prepay callback url to assign a dispatch for the updated order. */
    public static void prepayOrderAssignDispatch(Context context, String callbackUrl, String oid, String updateTraceId,
            ResponseListener<CarPrepayOrder> listener) {
        // callbackUrl takes the estimateId position of updatePrepayOrder, so it reaches
        // requestSpecialPrepayOrder as that call's first argument.
        updatePrepayOrder(context, callbackUrl, oid, updateTraceId, listener);
    }

    public static void updateDestinationOnService(Context context, String orderId, AddressResult addressResult,
            ResponseListener<UpdateDestination> listener) {
        updateDestination(context, orderId, addressResult, listener);
    }

    /**
     * Delegates to the pre-sale repository singleton, passing the context along.
     */
    public static void receiveTask(Context context, String taskId, ResponseListener<BaseObject> listener) {
        KFPreSaleApiRepository.INSTANCE.receiveTask(context, taskId, listener);
    }

    /** The marketing resources of the given resource name. */
    public static void requestOperationCard(String resourceName, ResponseListener<OperationCardResponse> listener) {
        KFPreSaleApiRepository.INSTANCE.requestMGet(resourceName, listener);
    }

    /**
     * Same requestMGet call as requestOperationCard, and it needs no context.
     */
    public static void requestResource(String resourceName, ResponseListener<OperationCardResponse> listener) {
        KFPreSaleApiRepository.INSTANCE.requestMGet(resourceName, listener);
    }

    /**
     * Unlike requestOperationCard, this goes through getOperationCard and so adds menu, order,
     * city, send time and departure city.
     */
    public static void requestOperationCards(Context context, String resourceName, ResponseListener<OperationCardResponse> listener) {
        getOperationCard(context, resourceName, listener);
    }

    /**
     * scene and activity_id replace the cycle and request_id that getScratchCard sends; both post
     * to getScrapeCard with the current order id.
     */
    public static void requestScratchCard(Context context, int scrapeType, int scene, String activityId,
            ResponseListener<ScratchCardModel> listener) {
        CarHttpParams params = new CarHttpParams();
        putParam(params, "oid", CarOrderHelper.getOrderId());
        putParam(params, "scrape_type", scrapeType);
        putParam(params, "scene", scene);
        putParam(params, "activity_id", activityId);
        LorreTroBaseService.Companion.getInstance(context).getScrapeCard(params, listener);
    }

    /** Checks the order's addresses before sending it. */
    public static void send(Context context, Map params, ResponseListener<AddressValidityResponse> listener) {
        checkAddressValidity(context, params, listener);
    }

    /**
     * Sends the passenger's agreement choice for the intercept source type (1, 2 or 3 for both) as
     * a JSON string under "fields".
     */
    public static void submitAuthResult(Context context, int type, boolean agreeAuth, boolean agreeThird,
            ResponseListener<AuthSubmitResultResponse> listener) {
        // With type 3, agreeAuth true and agreeThird false, fields is
        // {"intercept_source":3,"auth_status":1,"third_auth_status":0}. Unlike
        // submitAuthWithGuide, it sends no location and goes through the pre-sale repository.
        JSONObject info = new JSONObject();
        try {
            info.put("intercept_source", type);
            info.put("auth_status", agreeAuth ? 1 : 0);
            info.put("third_auth_status", agreeThird ? 1 : 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, Object> params = new HashMap<>();
        params.put("fields", info.toString());
        params.put("source", "1");
        params.put("city_id", String.valueOf(BaseRequest.cityIdProvider.getCityId()));
        KFPreSaleApiRepository.INSTANCE.submitAuthResult(context, params, listener);
    }

    /**
     * Answers the retain/change-car prompt of the order. changeCarType goes out as api_scene.
     */
    public static void updateOrderAfterStrived(Context context, boolean callNewCar, int type, int step,
            String changeCarType, ResponseListener<UpdateOrderResponse> listener) {
        // oid is the current order from CarOrderHelper, and call_new_car is 1 or 0. A null
        // changeCarType is sent as "". The request goes through the in-service repository.
        Map<String, Object> params = new HashMap<>();
        params.put("oid", CarOrderHelper.getOrderId());
        params.put("call_new_car", callNewCar ? 1 : 0);
        params.put("type", type);
        params.put("step", step);
        params.put("api_scene", changeCarType == null ? "" : changeCarType);
        KFInServiceApiRepository.INSTANCE.updateOrderAfterStrived(context, params, listener);
    }
}
