/*
 * Supplies the passenger order service. It sends order status, detail and realtime price queries
 * through LorreTroRequest, and it publishes common push messages as events. When the
 * business-enabled check passes at startListening, it hands a token listener to the login facade
 * and adds a location listener. Each of those listeners forwards its data by starting
 * OrderProcessService with an intent. The listenersRegistered flag links startListening to stop,
 * and each start and refresh rewrites the static OrderProcessService.isRunning flag.
 */
package com.zenvinia.travel.psnger.core.order;

import android.content.Context;
import android.content.Intent;

import com.didi.sdk.apm.SystemUtils;
import com.didi.unifylogin.api.OneLoginFacade;
import com.didi.unifylogin.listener.LoginListeners;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.zenvinia.onecar.base.GlobalContext;
import com.zenvinia.onecar.lorretro.net.LorreTroRequest;
import com.zenvinia.onecar.utils.ApolloBusinessUtil;
import com.zenvinia.sdk.map.ILocation;
import com.zenvinia.sdk.map.LocationPerformer;
import com.zenvinia.travel.psnger.common.net.base.ITravelOrderListener;
import com.zenvinia.travel.psnger.common.net.base.ResponseListener;
import com.zenvinia.travel.psnger.core.OrderProcessService;
import com.zenvinia.travel.psnger.drouter.SerializableMap;
import com.zenvinia.travel.psnger.event.DiDiEventManager;
import com.zenvinia.travel.psnger.model.event.DiDiCommonMsgEvent;
import com.zenvinia.travel.psnger.model.response.NextCommonPushMsg;
import com.zenvinia.travel.psnger.model.response.OrderRealtimePriceCount;
import com.zenvinia.travel.psnger.store.CarConfigStore;

import java.util.HashMap;

@ServiceProvider
public class OrderServiceImpl extends AbsOrderService {

    /**
     * Set to true once startListening has attached both listeners and back to false when stop
     * detaches them, so stop leaves the listeners alone when the business check was false at
     * start.
     */
    private boolean listenersRegistered;

    /**
     * Passes the received token to OrderProcessService as the token extra; the log line records
     * only whether the token was null, writing *** in place of its value.
     */
    private LoginListeners.TokenListener tokenListener = new LoginListeners.TokenListener() {
        @Override
        public final void a(String token) {
            SystemUtils.a(6, "aaa", "tokenListener s : " + (token == null ? "null" : "***"), null);

            // Both listeners start OrderProcessService with the same action value of 10, and their
            // intents differ only in the extra they carry: token here, update_base in the location
            // listener.
            Intent intent = new Intent(GlobalContext.getAppContext(), OrderProcessService.class);
            intent.putExtra("action", 10);
            intent.putExtra("token", token);
            GlobalContext.getAppContext().startService(intent);

        }
    };

    private ILocation.ILocationChangedListener locationChangedListener = new ILocation.ILocationChangedListener() {
        @Override
        public void onLocationChanged(DIDILocation aLocation) {
            // A null fix is dropped, so no intent goes out without coordinates.
            if (aLocation == null) {
                return;
            }
            SystemUtils.a(6, "aaa", "onLocationChanged lat : " + aLocation.getLatitude() + " lng : " + aLocation.getLongitude(), null);
            // The same latitude and longitude are stored twice, under lat/lng and under
            // userlat/userlng, then wrapped in a SerializableMap and sent as the update_base
            // extra.
            HashMap<String, Object> updateMap = new HashMap<>();
            updateMap.put("lat", aLocation.getLatitude());
            updateMap.put("lng", aLocation.getLongitude());
            updateMap.put("userlat", aLocation.getLatitude());
            updateMap.put("userlng", aLocation.getLongitude());
            SerializableMap serializableMap = new SerializableMap();
            serializableMap.setMap(updateMap);
            Intent intent = new Intent(GlobalContext.getAppContext(), OrderProcessService.class);
            intent.putExtra("action", 10);
            intent.putExtra("update_base", serializableMap);
            GlobalContext.getAppContext().startService(intent);
        }
    };

    @Override
    public final void startListening(boolean cancelOrder) {
        // The flag is written from the business check before the superclass call and read after
        // it, and both listeners are attached only when it is true at that point.
        OrderProcessService.isRunning = ApolloBusinessUtil.isBusinessEnabled();
        super.startListening(cancelOrder);
        if (OrderProcessService.isRunning) {
            OneLoginFacade.c().a(tokenListener);
            LocationPerformer.getInstance().addLocationListener(locationChangedListener);
            listenersRegistered = true;
        }
    }

    @Override
    public final void refreshState(boolean createForRefresh, boolean cancelOrder) {
        // This rewrites the running flag. stop() tracks registration separately, so a refresh does
        // not change whether stop() unregisters the listeners.
        OrderProcessService.isRunning = ApolloBusinessUtil.isBusinessEnabled();
        super.refreshState(createForRefresh, cancelOrder);
    }

    @Override
    public final void stop() {
        super.stop();
        // Unregisters only if startListening registered the listeners.
        if (listenersRegistered) {
            OneLoginFacade.c().b(tokenListener);
            LocationPerformer.getInstance().removeLocationListener(locationChangedListener);
            listenersRegistered = false;
        }
    }

    @Override
    public final void loadOrderStatus(Context context, OrderStatusParams params, ResponseListener<? extends IOrderStatus> notifyParent) {
        // The cast to the raw ResponseListener lets the wildcard-typed listener reach
        // getOrderStatus; fetchOrderStatus sends exactly the same request.
        LorreTroRequest.getOrderStatus(context, params, (ResponseListener)notifyParent);
    }

    @Override
    public final void fetchOrderStatus(Context context, OrderStatusParams params, ResponseListener<? extends IOrderStatus> notifyParent) {
        LorreTroRequest.getOrderStatus(context, params, (ResponseListener)notifyParent);
    }

    /**
     * Scales the configured order-request value by 1000, so a stored 5 yields 5000.
     */
    @Override
    public final long getFrequencyTime() {
        return CarConfigStore.getInstance().getOrderGetReq() * 1000;
    }

    @Override
    public final void fetchRealtimePrice(Context context, String orderId, final ResponseListener<OrderRealtimePriceCount> listener) {
        LorreTroRequest.getRealtimePriceCount(context, orderId, listener);
    }

    @Override
    public final void fetchOrderDetail(Context context, BaseOrderDetailParams params, ITravelOrderListener notifyParent) {
        LorreTroRequest.requestOrderDetail(context, params, notifyParent);
    }

    @Override
    public final void postCommonMessage(int what, String obj) {
        // Wraps what and obj in a push message, sets it on a common-message event and publishes it
        // under event_push_common_message through the shared event manager.
        NextCommonPushMsg nextCommonPushMsg = new NextCommonPushMsg(what, obj);
        DiDiCommonMsgEvent msgEvent = new DiDiCommonMsgEvent();
        msgEvent.commonPushMsg = nextCommonPushMsg;
        DiDiEventManager.getInstance().publish("event_push_common_message", msgEvent);
    }
}
