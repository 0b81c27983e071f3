/*
 * Drives the text bubble shown over the car marker while an order is in progress. updateBubbleText
 * builds a status line from eta, distance and order status, and the realtime price listener builds
 * fee and surcharge lines. Both write into the shared bubbleTexts array and then call
 * refreshBubble, which draws the array as a bubble or, for substatus 4003 or 4004 with late data,
 * hands the marker to a LateManager. The first qualifying order change or change-car event also
 * requests one red packet resource and passes its first entry to showResource.
 */
package com.zenvinia.onecar.lorretro.component.sctx.presenter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StyleSpan;

import androidx.annotation.Nullable;

import com.didi.common.map.model.Marker;
import com.didi.sdk.util.collection.CollectionUtil;
import com.didichuxing.apollo.sdk.Apollo;
import com.zenvinia.onecar.R;
import com.zenvinia.onecar.base.BaseEventPublisher;
import com.zenvinia.onecar.component.infowindow.utils.InfoWindowUtils;
import com.zenvinia.onecar.lorretro.component.mapflow.home.MarkerCallback;
import com.zenvinia.onecar.lorretro.component.misoperation.LorreTroResourceConstant;
import com.zenvinia.onecar.lorretro.component.operationcard.model.LorreTroResExtendModel;
import com.zenvinia.onecar.lorretro.component.operationcard.model.OperationCardResponse;
import com.zenvinia.onecar.lorretro.component.sctx.infowindow.manager.LateManager;
import com.zenvinia.onecar.lorretro.component.sctx.view.MapOrderInfoBubbleView;
import com.zenvinia.onecar.lorretro.net.LorreTroRequest;
import com.zenvinia.onecar.lorretro.net.MarketingResponseListener;
import com.zenvinia.onecar.utils.HighlightUtil;
import com.zenvinia.onecar.utils.LogUtil;
import com.zenvinia.sdk.app.BusinessContext;
import com.zenvinia.travel.psnger.core.model.DTSDKOrderDetail;
import com.zenvinia.travel.psnger.core.model.DTSDKOrderStatus;
import com.zenvinia.travel.psnger.model.response.CarOrder;
import com.zenvinia.travel.psnger.model.response.OrderRealtimePriceCount;
import com.zenvinia.travel.psnger.store.DDTravelOrderStore;

import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OnServiceSctxPresenter extends SctxPresenter {
    /**
     * Set from the last price event: true when that event carried surcharge text, which then owns
     * slot 0 of bubbleTexts so updateBubbleText stops writing its status line there.
     */
    public boolean hasSurcharge = false;
    /**
     * Slot 0 holds the status line or surcharge text, slot 1 the highlighted fee and slot 2 the
     * highlighted surcharge description; a slot keeps its old value until a new non-empty one
     * arrives, and an unset slot is null.
     */
    public final CharSequence[] bubbleTexts = new CharSequence[3];
    /**
     * Non-null only while refreshBubble has handed the marker to it; every other refreshBubble
     * path releases it and sets this back to null.
     */
    public LateManager lateManager = null;
    /**
     * Shared by both red packet triggers so at most one request goes out per presenter; it is set
     * before the request and never cleared, so a failed request is not retried.
     */
    public boolean redPacketRequested = false;

    public OnServiceSctxPresenter(BusinessContext businessContext) {
        super(businessContext);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        LateManager lateManager = this.lateManager;
        if (lateManager != null) {
            lateManager.release();
        }
    }

    @Override
    public final void onOrderChanged(@Nullable CarOrder carOrder) {
        super.onOrderChanged(carOrder);
        // Substatus 4006 is one trigger and the change-car event in registerListeners is the
        // other; because they share the flag, whichever fires first sends the only request.
        if (carOrder != null && carOrder.substatus == 4006 && !redPacketRequested) {
            redPacketRequested = true;
            LorreTroResourceConstant lorreTroResourceConstant = LorreTroResourceConstant.INSTANCE;
            LorreTroRequest.requestResource("p_running_red_packet", new MarketingResponseListener() {
                @Override
                public final void onSuccess(OperationCardResponse operationCardResponse) {
                    super.onSuccess(operationCardResponse);
                    if (operationCardResponse != null) {
                        Object data = operationCardResponse.data;
                        // Only the first resource is shown; a null response, null data or a
                        // resources list that CollectionUtil.a rejects leads to no call.
                        if (data != null && !CollectionUtil.a(((OperationCardResponse.OperationCardModel) data).resources)) {
                            LorreTroResExtendModel lorreTroResExtendModel = ((OperationCardResponse.OperationCardModel) operationCardResponse.data).resources.get(0);
                            OnServiceSctxPresenter.this.showResource(lorreTroResExtendModel);
                        }
                    }
                }
            });
        }
    }

    @Override
    public final void registerListeners() {
        super.registerListeners();
        // Sends the same request as onOrderChanged, but for any substatus; the push payload is not
        // read.
        subscribe("event_change_car_success", new BaseEventPublisher.OnEventListener<DTSDKOrderDetail.CallDriverPushData>() {
            @Override
            public void onEvent(String event, DTSDKOrderDetail.CallDriverPushData callDriverPushData) {
                if (!redPacketRequested) {
                    redPacketRequested = true;
                    LorreTroResourceConstant lorreTroResourceConstant = LorreTroResourceConstant.INSTANCE;
                    LorreTroRequest.requestResource("p_running_red_packet", new MarketingResponseListener() {
                        @Override
                        public final void onSuccess(OperationCardResponse operationCardResponse) {
                            super.onSuccess(operationCardResponse);
                            if (operationCardResponse != null) {
                                Object data = operationCardResponse.data;
                                if (data != null && !CollectionUtil.a(((OperationCardResponse.OperationCardModel) data).resources)) {
                                    LorreTroResExtendModel lorreTroResExtendModel = ((OperationCardResponse.OperationCardModel) operationCardResponse.data).resources.get(0);
                                    showResource(lorreTroResExtendModel);
                                }
                            }
                        }
                    });
                }
            }
        }).bind();
        subscribe("event_realtime_time_price_count", new BaseEventPublisher.OnEventListener<OrderRealtimePriceCount>() {
            @Override
            public void onEvent(String event, OrderRealtimePriceCount orderRealtimePriceCount) {
                String feeText;
                boolean surchargeShown;
                if (orderRealtimePriceCount != null) {
                    OrderRealtimePriceCount.MapFee mapFee = orderRealtimePriceCount.mapFee;
                    if (mapFee != null) {
                        String feeFormat = mapFee.feeFormat;
                        String feeValue = mapFee.feeValue;
                        // feeFormat is used as a String.format pattern with feeValue as its one
                        // argument, and a pattern that throws is logged and treated as no fee.
                        if (TextUtils.isEmpty(feeFormat) || TextUtils.isEmpty(feeValue)) {
                            feeText = "";
                        } else {
                            try {
                                feeText = String.format(feeFormat, feeValue);
                            } catch (Exception e) {
                                LogUtil.error("safe string format exception:" + e);
                                feeText = "";
                            }
                        }
                        String surchargeFeeDesc = orderRealtimePriceCount.mapFee.surchargeFeeDesc;
                        if (TextUtils.isEmpty(orderRealtimePriceCount.mapFee.surchargeText)) {
                            surchargeShown = false;
                        } else {
                            bubbleTexts[0] = orderRealtimePriceCount.mapFee.surchargeText;
                            surchargeShown = true;
                        }
                        // A later event without surcharge text resets this to false, but slot 0
                        // keeps the old surcharge until updateBubbleText next writes there.
                        hasSurcharge = surchargeShown;
                        // An empty fee or description leaves its slot unchanged and skips that
                        // redraw, so one event redraws the bubble zero, one or two times.
                        if (!TextUtils.isEmpty(feeText)) {
                            bubbleTexts[1] = HighlightUtil.highlight(feeText, 14, Color.parseColor("#FF00AA"), null, true, null);
                            refreshBubble();
                        }
                        if (!TextUtils.isEmpty(surchargeFeeDesc)) {
                            bubbleTexts[2] = HighlightUtil.highlight(surchargeFeeDesc, 12, Color.parseColor("#FF00AA"), null, false, null);
                            refreshBubble();
                        }
                    }
                }
            }
        }).bind();
    }

    @Override
    public final void updateBubbleText(int eta, int distance) {
        // Clamps eta so the bubble never shows zero or negative minutes.
        if (eta <= 0) {
            eta = 1;
        }
        // Distance is floored at 100 and shown in kilometres with at most one decimal: 50 gives
        // 0.1, 2345 gives 2.345, formatted as 2.3, and 3000 gives 3.
        String format = new DecimalFormat("0.#").format(((float) Math.max(distance, 100)) / 1000.0f);
        CarOrder carOrder = (CarOrder) DDTravelOrderStore.order;
        if (carOrder != null) {
            DTSDKOrderStatus orderStatus = carOrder.orderState;
            // Status comes from orderState when present and otherwise from the order itself, while
            // refreshBubble reads only carOrder.substatus.
            int status = orderStatus != null ? orderStatus.status : carOrder.status;
            int subStatus = orderStatus != null ? orderStatus.subStatus : carOrder.substatus;
            // Any status other than 4 leaves the bubble untouched.
            if (status == 4) {
                Context context = this.context;
                // Substatus 4003 or 4004 picks the driver-arrive string and 4006 the on-service
                // format with distance and eta; any other substatus gets the eda or plain waiting
                // format, chosen by the Apollo lookup for kf_pickup_show_eda.
                String text = (subStatus == 4003 || subStatus == 4004) ? context.getString(R.string.sctx_info_window_driver_arrive) : subStatus == 4006 ? context.getString(R.string.sctx_bubble_on_service_format, new Object[]{format, Integer.valueOf(eta)}) : Apollo.a.b("kf_pickup_show_eda").a() ? context.getString(R.string.sctx_bubble_waiting_format_with_eda, format, Integer.valueOf(eta)) : context.getString(R.string.sctx_info_window_waiting_format, new Object[]{Integer.valueOf(eta)});
                CharSequence bubbleText;
                // For a serial order with extra text, serialOrderExtra followed by the serial
                // format is highlighted as a whole, and the brace stripping below is skipped.
                if (carOrder.isSerialOrder && !TextUtils.isEmpty(carOrder.serialOrderExtra)) {
                    String serialText = context.getString(R.string.sctx_info_window_waiting_serial_order, format, Integer.valueOf(eta));
                    StringBuilder sb = new StringBuilder();
                    sb.append(carOrder.serialOrderExtra);
                    sb.append(serialText);
                    bubbleText = HighlightUtil.highlight(sb.toString(), 14, Color.parseColor("#FE01A2"), null, true, null);
                } else {
                    String plainText = text.toString();
                    if (TextUtils.isEmpty(plainText)) {
                        bubbleText = new SpannableStringBuilder("");
                    } else {
                        // Strip the {...} markers and make the enclosed text bold
                        SpannableStringBuilder builder = new SpannableStringBuilder(plainText);
                        Pattern pattern = Pattern.compile("(\\u007B)(.*?)(\\u007D)");
                        Matcher matcher = pattern.matcher(plainText);
                        // Trace for "in {5} min": the match is "{5}" at 3..6 and inner is "5", so
                        // both plainText and builder become "in 5 min" and 3..4 is made bold. The
                        // matcher is rebuilt on the edited plainText each pass so later offsets
                        // line up with the already shortened builder.
                        while (matcher.find()) {
                            String inner = matcher.group().replace("{", "").replace("}", "");
                            plainText = plainText.replaceFirst("(\\u007B)(.*?)(\\u007D)", inner);
                            // Saved here because the bold span must start where this marker began.
                            int indexOf = matcher.start();
                            builder.replace(matcher.start(), matcher.end(), inner);
                            matcher = pattern.matcher(plainText);
                            builder.setSpan(new StyleSpan(1), indexOf, inner.length() + indexOf, 18);
                        }
                        bubbleText = builder;
                    }
                }
                // While a surcharge owns slot 0 the computed line is dropped, but the bubble is
                // still redrawn.
                if (!this.hasSurcharge) {
                    this.bubbleTexts[0] = bubbleText;
                }
                refreshBubble();
            }
        }
    }

    public final void refreshBubble() {
        // Nothing is drawn until the car marker exists and an order is stored.
        Marker marker = InfoWindowUtils.findMarker(mapView.getMap(), "CAR_SLIDING_MARKER_TAG");
        CarOrder carOrder = (CarOrder) DDTravelOrderStore.order;
        if (marker != null && carOrder != null) {
            int subStatus = carOrder.substatus;
            Context context = this.context;
            CharSequence[] texts = this.bubbleTexts;
            if (subStatus != 4003 && subStatus != 4004) {
                LateManager lateManager = this.lateManager;
                if (lateManager != null) {
                    lateManager.release();
                    this.lateManager = null;
                }
                MapOrderInfoBubbleView bubbleView = new MapOrderInfoBubbleView(context);
                // A serial order shows only slot 0, which holds the combined text updateBubbleText
                // built.
                if (carOrder.isSerialOrder && !TextUtils.isEmpty(carOrder.serialOrderExtra)) {
                    bubbleView.setContent(texts[0], "", "");
                } else {
                    bubbleView.setContent(texts[0], texts[1], texts[2]);
                }
                showInfoWindow(marker, bubbleView, null);
                return;
            }
            LogUtil.logInfo("driver arrival or passenger late");
            DTSDKOrderDetail.LateControlData lateControlData = carOrder.lateControlData;
            // Both times must be positive before the marker goes to a LateManager; one already
            // running is left as is, so repeated refreshes do not restart it.
            if (lateControlData != null && lateControlData.currentTime > 0 && lateControlData.passengerLateTime > 0) {
                if (this.lateManager == null) {
                    LateManager newLateManager = new LateManager();
                    this.lateManager = newLateManager;
                    DTSDKOrderDetail.LateControlData currentLateControlData = carOrder.lateControlData;
                    MarkerCallback markerCallback = new MarkerCallback(this, marker, 1);
                    LateCallback lateCallback = new LateCallback(this, 0);
                    newLateManager.start(this.context, currentLateControlData, markerCallback, null, lateCallback);
                }
            } else {
                // Without usable late data the bubble shows slot 0 alone, which updateBubbleText
                // fills with the driver-arrive string unless a surcharge holds it.
                MapOrderInfoBubbleView bubbleView = new MapOrderInfoBubbleView(context);
                bubbleView.setContent(texts[0], "", "");
                LateManager lateManager = this.lateManager;
                if (lateManager != null) {
                    lateManager.release();
                    this.lateManager = null;
                }
                showInfoWindow(marker, bubbleView, null);
            }
        }
    }
}
