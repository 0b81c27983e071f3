package com.didi.sdk.messagecenter.adapter;

import android.text.TextUtils;

import com.didi.sdk.messagecenter.dispatcher.IPushListener;
import com.didi.sdk.messagecenter.dispatcher.PushDispatchManager;
import com.didi.sdk.messagecenter.model.BaseMessage;
import com.didi.sdk.messagecenter.model.ExternalMessage;
import com.didi.sdk.messagecenter.model.PushMessage;
import com.didi.sdk.messagecenter.model.UnifyMessage;
import com.didi.sdk.messagecenter.subscribe.Subscription;
import com.didi.sdk.messagecenter.util.MLog;
import com.didi.sdk.push.manager.DPushBody;
import com.didi.sdk.push.manager.DPushLisenter;
import com.didi.sdk.push.manager.DPushManager;
import com.didi.sdk.push.manager.DPushType;
import com.squareup.wire.Message;
import com.squareup.wire.Wire;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Joins one subscription to where its messages come from: a long-connection channel (the Tencent
 * name, by topic) through DPushManager, any other channel through PushDispatchManager. Each
 * message is made into an instance of the subscription's message class, passed through its
 * transformer if any, and handed to its handler. release() undoes the registration.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class PushListenerAdapter implements IPushListener, DPushLisenter {

    public Subscription subscription;
    private final boolean longConnection;

    public PushListenerAdapter(Subscription subscription) {
        this.subscription = subscription;
        this.longConnection = TextUtils.equals(subscription.key, DPushType.TENCENT_PUSH.getName());
        if (longConnection) {
            DPushManager.getInstance().registerPush(this);
        } else {
            PushDispatchManager.getInstance().registerListener(this);
        }
    }

    public void release() {
        if (longConnection) {
            DPushManager.getInstance().unregisterPush(this);
        } else {
            PushDispatchManager.getInstance().unregisterListener(this);
        }
        subscription = null;
    }

    private static DPushType typeOf(String name) {
        for (DPushType type : DPushType.values()) {
            if (type.getName().equals(name)) {
                return type;
            }
        }
        return null;
    }

    @Override
    public DPushType getPushType() {
        Subscription s = subscription;
        return s == null ? null : typeOf(s.key);
    }

    @Override
    public DPushType pushType() {
        return getPushType();
    }

    @Override
    public String topic() {
        Subscription s = subscription;
        return s == null ? null : s.topic;
    }

    @Override
    public void onMessage(String messageJson, ExternalMessage.Action action, String pushType) {
        Subscription s = subscription;
        if (s == null) {
            return;
        }
        PushMessage message = newMessage(s.messageClass);
        if (message instanceof ExternalMessage) {
            ExternalMessage external = (ExternalMessage) message;
            external.action = action;
            external.body = messageJson;
            external.type = pushType;
        } else if (message instanceof BaseMessage) {
            setData((BaseMessage) message, messageJson == null ? null : messageJson.getBytes());
        }
        deliver(s, message);
    }

    @Override
    public void pushBody(DPushBody body) {
        Subscription s = subscription;
        if (s == null || body == null) {
            return;
        }
        PushMessage message = newMessage(s.messageClass);
        if (message instanceof BaseMessage) {
            setData((BaseMessage) message, body.getData());
        } else if (message instanceof ExternalMessage) {
            ExternalMessage external = (ExternalMessage) message;
            external.body = body.getData() == null ? null : new String(body.getData());
            external.type = s.key;
        } else if (message instanceof UnifyMessage && !setUnifyData((UnifyMessage) message, body.getData(), s.requestCode)) {
            return;
        }
        deliver(s, message);
    }

    private static void deliver(Subscription s, PushMessage message) {
        if (message == null || s.handler == null) {
            return;
        }
        PushMessage out = s.transformer != null ? s.transformer.transform(message) : message;
        if (out != null) {
            s.handler.handle(out);
        }
    }

    /**
     * A unified message's body is {"type": topic, "data": payload} (UnifyMessage.RAW): only the
     * subscription of that topic (its requestCode, from the class's Subscriber) takes it, the
     * payload read into the type argument the class declares.
     */
    private static boolean setUnifyData(UnifyMessage message, byte[] bytes, int topic) {
        if (bytes == null) {
            return false;
        }
        try {
            org.json.JSONObject json = new org.json.JSONObject(new String(bytes));
            if (json.optInt("type") != topic) {
                return false;
            }
            String data = json.optString("data", null);
            Type type = message.getClass().getGenericSuperclass();
            Type arg = type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments()[0] : String.class;
            message.setData(arg == String.class || data == null ? data : new com.google.gson.Gson().fromJson(data, arg));
            return true;
        } catch (Exception e) {
            MLog.error("PushListenerAdapter cannot parse unified message: " + e);
            return false;
        }
    }

    private static PushMessage newMessage(Class<? extends PushMessage> cls) {
        try {
            return cls.newInstance();
        } catch (Exception e) {
            MLog.error("PushListenerAdapter cannot create " + cls + ": " + e);
            return null;
        }
    }

    /** Fills the message's data from bytes, by the type argument it declares (proto, raw proto, String or bytes). */
    private static void setData(BaseMessage message, byte[] bytes) {
        if (bytes == null) {
            return;
        }
        Type type = message.getClass().getGenericSuperclass();
        Class<?> dataClass = null;
        if (type instanceof ParameterizedType) {
            Type arg = ((ParameterizedType) type).getActualTypeArguments()[0];
            if (arg instanceof Class) {
                dataClass = (Class<?>) arg;
            }
        }
        try {
            if (dataClass != null && Message.class.isAssignableFrom(dataClass) && dataClass != Message.class) {
                message.setData(new Wire().parseFrom(bytes, (Class<Message>) dataClass));
            } else if (dataClass == Message.class) {
                // The abstract wire Message: its bytes are handed on as they came.
                message.setData(new Message() {
                    @Override
                    public byte[] toByteArray() {
                        return bytes;
                    }
                });
            } else if (dataClass == String.class) {
                message.setData(new String(bytes));
            } else if (dataClass == byte[].class) {
                message.setData(bytes);
            }
        } catch (Exception e) {
            MLog.error("PushListenerAdapter cannot parse " + dataClass + ": " + e);
        }
    }
}
