/*
 * Carries map-flow push traffic in both directions through the message center. Each register
 * method subscribes this instance to one message type. Three of them pass the listener the raw
 * serialized body; the driver-location one passes a NearDrivers parsed with Gson. The send methods
 * wrap a payload in a BinaryMsg of a dispatch type, add client routing fields through
 * applyClientData, and pass it to MessageCenter.send. Subscriptions are made and released with
 * this instance as the key, so register and unregister on the same PushManager.
 */
package com.didi.map.flow.component.push;

import android.content.Context;
import android.text.TextUtils;

import com.didi.common.map.model.LatLng;
import com.didi.map.flow.component.push.gson.MessageParser;
import com.didi.map.flow.component.push.listener.PushCallBackListener;
import com.didi.map.flow.component.push.model.ClientData;
import com.didi.map.flow.component.push.model.Message;
import com.didi.map.flow.component.push.model.MsgCallDriverLocationBean;
import com.didi.map.flow.component.push.model.NearDrivers;
import com.didi.sdk.messagecenter.MessageCenter;
import com.didi.sdk.messagecenter.interfaces.IHandler;
import com.didi.sdk.messagecenter.interfaces.ITransformer;
import com.didi.sdk.messagecenter.model.BaseMessage;
import com.didi.sdk.messagecenter.model.PushMessage;
import com.didi.sdk.messagecenter.pb.BinaryMsg;
import com.didi.sdk.messagecenter.pb.DispatchMessageType;
import com.didi.sdk.messagecenter.pb.LocPoint;
import com.didi.sdk.messagecenter.pb.PassengerDiverLocGetByIdReq;
import com.didi.sdk.messagecenter.pb.Role;
import com.didi.sdk.util.TextUtil;
import com.didichuxing.apollo.sdk.Apollo;
import com.sdk.poibase.PoiBaseLog;

import java.util.ArrayList;
import java.util.List;

import okio.ByteString;

public class PushManager {

    /**
     * Carries a parsed model through the message center's transform step, so the handler in
     * registerDriversLocationMessageListener gets it as a PushMessage and reads model back out.
     */
    public static class TransformedMessage<T> extends PushMessage {
        T model;

        public TransformedMessage(T model) {
            this.model = model;
        }
    }

    public interface DriversLocationGetListenerNew {
        void onDriversLocationReceivedNew(byte[] data);
    }

    public interface DriversMigrationRoutesListener {
        void onDriversMigrationRoutesMessageReceived(byte[] data);
    }

    public interface MultiRouteListener {
        void onMultiRouteRecieved(byte[] data);
    }

    /**
     * Copies routing fields from clientData onto the envelope, and only while the remote toggle
     * allows it; null clientData leaves the builder untouched. Each field is set only when it has
     * a value: a locationCity of 0 leaves city_id unset, a bid of -1 leaves product_id unset, and
     * an empty tripCountry sets no trip_country.
     */
    public static void applyClientData(BinaryMsg.Builder builder, ClientData clientData) {
        if (clientData == null) {
            return;
        }
        if (Apollo.getToggle("remote_keep_alive_android_switch_v5").allow()) {
            int bid = clientData.currentBid();
            int locationCity = clientData.locationCity();
            String tripCountry = clientData.tripCountry();
            if (locationCity > 0) {
                builder.city_id((long) locationCity);
            }
            if (bid > 0) {
                builder.product_id((long) bid);
            }
            if (!TextUtils.isEmpty(tripCountry)) {
                builder.trip_country(tripCountry);
            }
        }
    }

    /**
     * Subscribes this instance to route notify messages and hands the listener the body's
     * serialized bytes. A message without a body produces no callback.
     */
    public void registerDriverMigrationRoutesMessageListener(final DriversMigrationRoutesListener listener) {
        MessageCenter.create(this).subscribe(Message.OrderRouteNotifyReqMsg.class)
                .handler(new IHandler<Message.OrderRouteNotifyReqMsg>() {
                    @Override
                    public void handle(Message.OrderRouteNotifyReqMsg message) {
                        byte[] data = payloadOf(message);
                        if (data != null) {
                            listener.onDriversMigrationRoutesMessageReceived(data);
                        }
                    }
                });
    }

    /**
     * The transformer runs before the handler: it writes the message data to JSON, reads it back
     * as NearDrivers and wraps the result. The handler forwards only wrapped messages, so anything
     * else that reaches it is ignored.
     */
    public void registerDriversLocationMessageListener(final PushCallBackListener<NearDrivers> listener) {
        MessageCenter.subscribe(this).ofType(Message.DriverLocByIdMsg.class)
                .transform(new ITransformer() {
                    @Override
                    public PushMessage transform(PushMessage message) {
                        Object t = new MessageParser<NearDrivers>(NearDrivers.class).parse((BaseMessage) message);
                        return new TransformedMessage(t);
                    }
                })
                .handler(new IHandler<PushMessage>() {
                    @Override
                    public void handle(PushMessage message) {
                        if (message instanceof TransformedMessage) {
                            // The cast holds because the transformer above always parses into
                            // NearDrivers.
                            listener.onReceive((NearDrivers) ((TransformedMessage<?>) message).model);
                        }
                    }
                });
    }

    /**
     * Same raw-bytes flow as the route notify listener, for order route response messages.
     */
    public void registerDriversLocationMessageListenerNew(final DriversLocationGetListenerNew listener) {
        MessageCenter.create(this).subscribe(Message.OrderRouteResMsg.class)
                .handler(new IHandler<Message.OrderRouteResMsg>() {
                    @Override
                    public void handle(Message.OrderRouteResMsg message) {
                        byte[] data = payloadOf(message);
                        if (data != null) {
                            listener.onDriversLocationReceivedNew(data);
                        }
                    }
                });
    }

    public void registerMultiRouteListener(final MultiRouteListener listener) {
        MessageCenter.create(this).subscribe(Message.MultiRouteMsg.class)
                .handler(new IHandler<Message.MultiRouteMsg>() {
                    @Override
                    public void handle(Message.MultiRouteMsg message) {
                        byte[] data = payloadOf(message);
                        if (data != null) {
                            listener.onMultiRouteRecieved(data);
                        }
                    }
                });
    }

    /** The serialized body of a binary push, or null when it carries none. */
    private static byte[] payloadOf(BaseMessage<com.squareup.wire.Message> message) {
        // A null message or a null body both yield null, and each caller treats null as no
        // callback.
        com.squareup.wire.Message body = message == null ? null : message.getData();
        return body == null ? null : body.toByteArray();
    }

    /**
     * Sends a payload the caller has already built, unchanged; a null or empty payload sends
     * nothing. Any exception while building or sending is caught, so the call returns without
     * reporting a failure.
     */
    public void sendDriverLocationPayload(Context context, byte[] payload, ClientData clientData) {
        if (payload == null || payload.length == 0) {
            return;
        }
        try {
            int type = DispatchMessageType.kDispatchMessageTypeMapPassengerOrderRouteReq.getValue();
            BinaryMsg.Builder builder = new BinaryMsg.Builder();
            builder.type(type);
            builder.payload(ByteString.of(payload, 0, payload.length));
            // Client fields go on the outer envelope, not inside the payload.
            applyClientData(builder, clientData);
            MessageCenter.send(builder.build());
        } catch (Exception ignored) {
        }
    }

    /**
     * 请求司机位置
     */
    public void sendMsgCallDriverLocation(MsgCallDriverLocationBean model, ClientData clientData) {
        // Without client data or a phone there is no sender id, so nothing is sent. Unlike the
        // payload senders, this method has no catch, so exceptions from reading the model or
        // sending reach the caller.
        if (clientData == null) {
            return;
        }
        String phone = clientData.phone();
        if (TextUtil.isEmpty(phone)) {
            return;
        }
        PassengerDiverLocGetByIdReq.Builder builder = new PassengerDiverLocGetByIdReq.Builder();
        // The sender id joins phone and terminal id with an underscore: phone "p1" and terminal
        // "t1" give "p1_t1".
        builder.phone_num(new StringBuilder(phone).append("_").append(clientData.terminalId()).toString());
        builder.role(Role.Passenger.getValue());
        builder.lat(model.lat);
        builder.lng(model.lng);
        builder.channel(model.bizType);

        //driverIds
        List<Long> driverIds = model.driverIds;
        // A null driver id list leaves diverIds unset rather than sending an empty list.
        if (driverIds != null) {
            builder.diverIds(driverIds);
        }
        //订单状态
        builder.order_stat(model.orderStat);
        //时间戳
        builder.timestamp((int) (System.currentTimeMillis() / 1000));

        builder.sdkmaptype(model.mapType);
        //坐标系
        builder.coord_type(clientData.mapTypeInt());
        //需要推送eta时为0
        if (model.isRequestEta) {
            builder.is_eta = 0;
        } else {
            builder.is_eta = 1;
        }

        // Route points are copied in order into LocPoint messages. pl stays null for a null or
        // empty list, so passLocPoints is set only when at least one point exists.
        List<LatLng> llist = model.routePoints;
        List<LocPoint> pl = null;
        if (llist != null) {
            int size = llist.size();
            if (size > 0) {
                pl = new ArrayList<>();
            }
            LatLng tmp;
            for (int i = 0; i < size; i++) {
                tmp = llist.get(i);
                LocPoint.Builder tm = new LocPoint.Builder();
                tm.lat(tmp.latitude);
                tm.lng(tmp.longitude);
                pl.add(tm.build());
            }
        }
        if (null != pl) {
            builder.passLocPoints(pl);
        }
        builder.lang(clientData.locale());
        builder.trip_country(clientData.tripCountry());
        PoiBaseLog.d("PushManager", "sendMsgCallDriverLocation----- "
                + builder.toString());
        // The request is serialized first, then nested as the payload of a BinaryMsg of the by-id
        // location type, the same envelope the payload senders use.
        int type = DispatchMessageType.kDispatchMessageTypePassengerDiverLocGetByIdReq.getValue();
        byte[] data = builder.build().toByteArray();
        BinaryMsg.Builder block = new BinaryMsg.Builder();
        block.type(type);
        block.payload(ByteString.of(data, 0, data.length));
        applyClientData(block, clientData);
        MessageCenter.send(block.build());

    }

    /**
     * Same envelope flow as sendDriverLocationPayload, with the multi-route list request type.
     */
    public void sendMultiRoutePayload(Context context, byte[] payload,ClientData clientData) {
        if (payload == null || payload.length == 0) {
            return;
        }

        try {
            int type = DispatchMessageType.KDispatchMessageTypeMapPassengerMultiRouteListReq.getValue();
            BinaryMsg.Builder builder = new BinaryMsg.Builder();
            builder.type(type);
            builder.payload(ByteString.of(payload, 0, payload.length));
            applyClientData(builder,clientData);
            MessageCenter.send(builder.build());
        } catch (Exception ignored) {
        }
    }

    public void unRegisterDriverMigrationRoutesMessageListener() {
        MessageCenter.release(this, Message.OrderRouteNotifyReqMsg.class);
    }

    public void unRegisterDriversLocationMessageListener() {
        MessageCenter.release(this, Message.DriverLocByIdMsg.class);
    }

    public void unRegisterDriversLocationMessageListenerNew() {
        MessageCenter.release(this, Message.OrderRouteResMsg.class);
    }

    /**
     * Releases the subscriptions for all four message types this class registers.
     */
    public void unRegisterListeners() {
        unRegisterDriversLocationMessageListenerNew();
        unRegisterDriversLocationMessageListener();
        unRegisterDriverMigrationRoutesMessageListener();
        unRegisterMultiRouteListener();
    }

    public void unRegisterMultiRouteListener() {
        MessageCenter.release(this, Message.MultiRouteMsg.class);
    }

}
