package com.zenvinia.travel.psnger.common.push;

import android.content.Context;
import android.text.TextUtils;

import com.didi.sdk.messagecenter.MessageCenter;
import com.didi.sdk.messagecenter.interfaces.IHandler;
import com.didi.sdk.messagecenter.model.BaseMessage;
import com.didi.sdk.messagecenter.model.PushMessage;
import com.didi.sdk.messagecenter.pb.BinaryMsg;
import com.didi.sdk.messagecenter.pb.DispatchMessageType;
import com.didi.sdk.messagecenter.pb.OrderStat;
import com.didi.sdk.messagecenter.pb.PassengerDiverLocGetByIdReq;
import com.didi.sdk.messagecenter.pb.Role;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.squareup.wire.Message;
import com.zenvinia.sdk.messagecenter.M;
import com.zenvinia.travel.psnger.ClientData;
import com.zenvinia.travel.psnger.TravelSDK;
import com.zenvinia.travel.psnger.model.response.NearDrivers;
import com.zenvinia.travel.psnger.model.response.OrderRealtimePriceCount;
import com.zenvinia.travel.psnger.utils.GsonUtil;

import java.util.Set;

import okio.ByteString;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The travel SDK's entry to the long-connection push: it subscribes listeners to the message
 * center and hands them the message body, read into the model class they ask for.
 */
public final class PushManager {

    /** Everything subscribed through here, so release can undo it. */
    private static final Set<Object> subscribers = new CopyOnWriteArraySet<>();
    private static PushCallBackListener<OrderRealtimePriceCount> realtimePriceListener;
    private static BytesListener driversLocationListener;
    private static BytesListener migrationRoutesListener;
    private static PushCallBackListener<NearDrivers> nearDriverListener;

    private PushManager() {
    }

    /** Gets the common (recommendation) messages: what is the message type, obj its text. */
    public interface CommonMessageListener {
        void postCommonMessage(int what, String obj);
    }

    /** Gets the raw body of each pushed map message. */
    public interface BytesListener {
        void onReceive(byte[] bytes);
    }

    /** Gets each pushed message, read into T. */
    public interface MessageListener<T> {
        void onMessage(T model);
    }

    /**
     * Subscribes the listener to the common messages. It stays subscribed until the message type
     * is released (MessageCenter.e(M.CommonMsg.class)).
     */
    public static void addCommonMessageListener(final CommonMessageListener listener) {
        if (listener == null) {
            return;
        }
        subscribe(listener, M.CommonMsg.class, new IHandler<M.CommonMsg>() {
            @Override
            public void handle(M.CommonMsg message) {
                if (message == null || message.getData() == null) {
                    return;
                }
                Integer type = message.getData().recommond_type;
                listener.postCommonMessage(type == null ? 0 : type, message.getData().msg);
            }
        });
    }

    /**
     * Subscribes the listener to the messages of messageClass; each body is read into modelClass.
     * A body that gives nothing is dropped.
     */
    public static <P extends BaseMessage<?>, T> void registerMessageListener(Class<P> messageClass,
                                                                             final MessageListener<T> listener,
                                                                             final Class<T> modelClass) {
        if (messageClass == null || listener == null || modelClass == null) {
            return;
        }
        subscribe(listener, messageClass, new IHandler<P>() {
            @Override
            public void handle(P message) {
                T model = parse(message, modelClass);
                if (model != null) {
                    listener.onMessage(model);
                }
            }
        });
    }

    /** Pushes of the realtime price of the trip; a new listener replaces the previous one. */
    public static void registerRealtimePriceListener(final PushCallBackListener<OrderRealtimePriceCount> listener) {
        unregisterRealtimePriceListener();
        if (listener == null) {
            return;
        }
        realtimePriceListener = listener;
        subscribe(listener, M.OrderRealtimeFeeMsg.class, new IHandler<M.OrderRealtimeFeeMsg>() {
            @Override
            public void handle(M.OrderRealtimeFeeMsg message) {
                OrderRealtimePriceCount count = parse(message, OrderRealtimePriceCount.class);
                if (count != null) {
                    listener.onReceive(count);
                }
            }
        });
    }

    public static void unregisterRealtimePriceListener() {
        PushCallBackListener<OrderRealtimePriceCount> listener = realtimePriceListener;
        realtimePriceListener = null;
        unsubscribe(listener);
    }

    /** Sends a sync-trip (driver location / route) request payload; same as sendDriverLocationPayload. */
    public static void sendMessage(Context context, byte[] payload) {
        sendDriverLocationPayload(context, payload);
    }

    /** Sends a request for the driver's location and route of the current order. */
    public static void sendDriverLocationPayload(Context context, byte[] payload) {
        sendPayload(DispatchMessageType.kDispatchMessageTypeMapPassengerOrderRouteReq.getValue(), payload);
    }

    /** Sends a request for the route choices of the current order. */
    public static void sendMultiRoutePayload(Context context, byte[] payload) {
        sendPayload(DispatchMessageType.KDispatchMessageTypeMapPassengerMultiRouteListReq.getValue(), payload);
    }

    /**
     * A null or empty payload sends nothing; the located city and the country of the host's client
     * data go with it. A failure to build or send is dropped.
     */
    private static void sendPayload(int type, byte[] payload) {
        if (payload == null || payload.length == 0) {
            return;
        }
        try {
            BinaryMsg.Builder builder = new BinaryMsg.Builder();
            builder.type(type);
            builder.payload(ByteString.of(payload, 0, payload.length));
            ClientData data = TravelSDK.getClientData();
            if (data != null) {
                if (data.getLocationCityId() > 0) {
                    builder.city_id((long) data.getLocationCityId());
                }
                if (!TextUtils.isEmpty(data.getCountryIsoCode())) {
                    builder.trip_country(data.getCountryIsoCode());
                }
            }
            MessageCenter.send(builder.build());
        } catch (Exception ignored) {
        }
    }

    /** Pushes of the driver's location and route (the raw body); a new listener replaces the previous one. */
    public static void registerDriversLocationListener(BytesListener listener) {
        unregisterDriversLocationListener();
        if (listener != null) {
            driversLocationListener = listener;
            subscribeBytes(listener, M.OrderRouteResMsg.class);
        }
    }

    public static void unregisterDriversLocationListener() {
        BytesListener listener = driversLocationListener;
        driversLocationListener = null;
        unsubscribe(listener);
    }

    /** Pushes of the driver's route changes (the raw body); a new listener replaces the previous one. */
    public static void registerDriversMigrationRoutesListener(BytesListener listener) {
        unregisterDriversMigrationRoutesListener();
        if (listener != null) {
            migrationRoutesListener = listener;
            subscribeBytes(listener, M.OrderRouteNotifyReqMsg.class);
        }
    }

    public static void unregisterDriversMigrationRoutesListener() {
        BytesListener listener = migrationRoutesListener;
        migrationRoutesListener = null;
        unsubscribe(listener);
    }

    private static <P extends BaseMessage<Message>> void subscribeBytes(final BytesListener listener, Class<P> messageClass) {
        subscribe(listener, messageClass, new IHandler<P>() {
            @Override
            public void handle(P message) {
                Message body = message == null ? null : message.getData();
                if (body != null) {
                    listener.onReceive(body.toByteArray());
                }
            }
        });
    }

    private static void unsubscribe(Object subscriber) {
        if (subscriber != null) {
            subscribers.remove(subscriber);
            MessageCenter.release(subscriber);
        }
    }

    /** Pushes of the cars near the passenger (the reply to requestNearDrivers); a new listener replaces the previous one. */
    public static void registerNearDriverListener(final PushCallBackListener<NearDrivers> listener) {
        removeNearDriverListener();
        if (listener == null) {
            return;
        }
        nearDriverListener = listener;
        subscribe(listener, M.DriverLocByIdMsg.class, new IHandler<M.DriverLocByIdMsg>() {
            @Override
            public void handle(M.DriverLocByIdMsg message) {
                NearDrivers drivers = parse(message, NearDrivers.class);
                if (drivers != null) {
                    listener.onReceive(drivers);
                }
            }
        });
    }

    public static void removeNearDriverListener() {
        PushCallBackListener<NearDrivers> listener = nearDriverListener;
        nearDriverListener = null;
        unsubscribe(listener);
    }

    /**
     * Asks for the cars near (lat, lng) over the long connection (the location request without
     * driver ids). The request carries the passenger phone, position, product (businessId), order
     * state, map type and coordinate type; the other arguments have no field in it and are not sent.
     * A failure to build or send is dropped.
     */
    public static void requestNearDrivers(Context context, int businessId, double lat, double lng,
                                          String coordinateType, int carLevelType, String extraParams,
                                          OrderStat orderStat, int carTypeId, int isCarPool,
                                          double destLat, double destLng, int type, int sceneType,
                                          String estimateTraceId, String startParkingProperty,
                                          String sourceTag, String routeSummary, String extra) {
        try {
            ClientData data = TravelSDK.getClientData();
            PassengerDiverLocGetByIdReq.Builder req = new PassengerDiverLocGetByIdReq.Builder();
            String phone = data != null ? data.getPhone() : null;
            req.phone_num(phone != null ? phone : "");
            req.role(Role.Passenger.getValue());
            req.lat(lat);
            req.lng(lng);
            req.channel(businessId);
            req.order_stat(orderStat);
            req.timestamp((int) (System.currentTimeMillis() / 1000));
            req.sdkmaptype(coordinateType);
            if (data != null) {
                req.coord_type(data.getCoordinateTypeCode());
                req.lang(data.getLocale());
                req.trip_country(data.getCountryIsoCode());
            }
            sendPayload(DispatchMessageType.kDispatchMessageTypePassengerDiverLocGetByIdReq.getValue(),
                    req.build().toByteArray());
        } catch (Exception ignored) {
        }
    }

    /** Drops every subscription made through here. */
    public static void release() {
        realtimePriceListener = null;
        driversLocationListener = null;
        migrationRoutesListener = null;
        nearDriverListener = null;
        for (Object subscriber : subscribers) {
            MessageCenter.release(subscriber);
        }
        subscribers.clear();
    }

    private static <P extends PushMessage> void subscribe(Object subscriber, Class<P> messageClass, IHandler<P> handler) {
        subscribers.add(subscriber);
        MessageCenter.bind(subscriber).subscribe(messageClass).handler(handler);
    }

    /**
     * The body's "msg" text when it holds a JSON object (the model the server sent), else the body
     * fields themselves, read into modelClass.
     */
    static <T> T parse(BaseMessage<?> message, Class<T> modelClass) {
        if (message == null || message.getData() == null) {
            return null;
        }
        try {
            JsonElement body = new Gson().toJsonTree(message.getData());
            if (body.isJsonObject()) {
                JsonObject object = body.getAsJsonObject();
                JsonElement msg = object.get("msg");
                if (msg != null && msg.isJsonPrimitive()) {
                    String text = msg.getAsString();
                    if (!TextUtils.isEmpty(text) && text.trim().startsWith("{")) {
                        return GsonUtil.fromJson(text, modelClass);
                    }
                }
            }
            return GsonUtil.fromJson(body.toString(), modelClass);
        } catch (Exception e) {
            return null;
        }
    }

    /** Gets the route-choice availability pushes of an order: oid, and the event (1 = route choice became available). */
    public interface KDTChooseMRAvailableEventListener {
        void onEvent(String oid, int event);
    }

    private static KDTChooseMRAvailableEventListener multiRouteListener;

    /**
     * Route-choice availability pushes; a new listener replaces the previous one. Stand-in: the tree
     * holds no message type for this push, so the listener is only kept, never called.
     */
    public static void registerMultiRouteListener(KDTChooseMRAvailableEventListener listener) {
        multiRouteListener = listener;
    }

    public static void unRegisterMultiRouteListener() {
        multiRouteListener = null;
    }
}
