/*
 * Bridges MsgGate traffic from the message center to handlers registered per topic. After init
 * subscribes once to MsgGateMessage.RAW, each raw message is tracked and then dispatched to every
 * handler registered under the decimal text of its msg_type. Each handler gets its own instance of
 * its registered MsgGateMessage subclass, filled from the raw fields and, when the subclass names
 * a proto type as its generic argument, with that proto parsed by Wire. Handlers are matched by
 * reference, so unregister needs the same object passed to register.
 */
package com.didi.sdk.messagecenter.manager;

import android.text.TextUtils;

import com.didi.sdk.messagecenter.MessageCenter;
import com.didi.sdk.messagecenter.interfaces.IHandler;
import com.didi.sdk.messagecenter.model.MsgGateMessage;
import com.didi.sdk.messagecenter.model.PushMessage;
import com.didi.sdk.messagecenter.util.MLog;
import com.didi.sdk.messagecenter.util.TrackUtil;
import com.squareup.wire.Message;
import com.squareup.wire.Wire;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * MsgGate 消息的注册与分发
 */
public class MsgGatePushManager {

    /**
     * 注册信息
     */
    static class RegisterInfo {
        /**
         * One entry per handler within a topic; messageClass decides which subclass deserialize
         * builds for that handler.
         */
        String topic;
        Class messageClass;
        IHandler handler;

        RegisterInfo(String topic, Class messageClass, IHandler handler) {
            this.topic = topic;
            this.messageClass = messageClass;
            this.handler = handler;
        }
    }

    static final class SingletonHolder {
        /**
         * Created lazily on the first getInstance call through the holder class; the constructor
         * is still public, so other instances with their own registries can be made.
         */
        static final MsgGatePushManager INSTANCE = new MsgGatePushManager();
    }

    public static MsgGatePushManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Maps topic text to registered handlers; every read or write of it and of its lists happens
     * inside synchronized (topicRegistry).
     */
    private final Map<String, List<RegisterInfo>> topicRegistry;
    // 解析 {@link MsgGateMessage#msg} 字段对象的 proto Class 的缓存池
    private Map<Class, Class> protoClassCache;

    public MsgGatePushManager() {
        topicRegistry = new HashMap<String, List<RegisterInfo>>();
        protoClassCache = new LinkedHashMap<>();
    }

    public final void init() {
        subscribeToGate();
    }

    private boolean initialized;

    private void subscribeToGate() {
        if (initialized) {
            return;
        }
        // Set before subscribing, so a second init returns early and no second handler is attached
        // to MessageCenter.
        initialized = true;
        // 全局消息分发
        MessageCenter
                .subscribe(MsgGatePushManager.this)
                .ofType(MsgGateMessage.RAW.class)
                .consumeWith(new IHandler() {
                    @Override
                    public void handle(PushMessage message) {
                        // Casts to MsgGateMessage.RAW without a check, the type this subscription
                        // was made with; tracking runs before dispatch even for a topic with no
                        // handlers.
                        handleRaw((MsgGateMessage.RAW) message);
                    }

                    private void handleRaw(MsgGateMessage.RAW raw) {
                        track(raw);
                        dispatch(raw);
                    }
                });
    }

    private void track(MsgGateMessage.RAW raw) {
        if (raw == null || raw.msg == null) {
            return;
        }
        TrackUtil.TrackInfo trackInfo = new TrackUtil.TrackInfo();
        trackInfo.msgId = "" + raw.msg.msg_id;
        trackInfo.businessId = raw.msg.business_id;
        trackInfo.source = "" + raw.msg.source;
        trackInfo.appType = "" + raw.msg.app_type;
        TrackUtil.track(trackInfo);
    }

    private void dispatch(MsgGateMessage.RAW raw) {
        MLog.d("MsgGatePushManager#dispatch");
        if (raw == null || raw.msg == null) {
            MLog.d("MsgGatePushManager#dispatch return");
            return;
        }

        // The lookup key is the decimal text of msg_type, so msg_type 1024 finds handlers
        // registered under "1024".
        String topic = "" + raw.msg.msg_type;
        MLog.d("MsgGatePushManager#dispatch topic=" + topic);

        List<RegisterInfo> infoList = null;
        synchronized (topicRegistry) {
            infoList = topicRegistry.get(topic);
            // 如果当前 topic 没有找到注册信息则直接返回
            if (infoList == null || infoList.isEmpty()) {
                return;
            }
            // 避免在锁内反序列化，这里使用一次即用的拷贝集合
            List<RegisterInfo> tmp = new ArrayList<>(infoList.size());
            tmp.addAll(infoList);

            // Looping over the copy also means a handler that registers or unregisters during
            // dispatch does not alter this loop.
            infoList = tmp;
        }
        // 遍历 infoList 反序列化，并进行分发
        for (RegisterInfo registerInfo : infoList) {
            // A handler receives null when deserialize fails, since its result is passed on
            // unchecked.
            MLog.d("MsgGatePushManager#dispatch invoke handler: " + registerInfo.handler);
            // 总是对每个 handler 反序列化一个自己的实例
            registerInfo.handler.handle(deserialize(raw, registerInfo.messageClass));
        }
    }

    /**
     * 统一反序列化
     */
    private <T extends MsgGateMessage> T deserialize(MsgGateMessage.RAW raw, Class<T> cls) {
        if (raw == null || raw.msg == null || cls == null) {
            return null;
        }
        try {
            // newInstance needs an accessible no-argument constructor; otherwise the exception is
            // caught below and null is returned.
            T target = cls.newInstance();
            // 填充基础字段
            target.businessId = raw.msg.business_id;
            target.content = raw.msg.msg_content == null ? null : raw.msg.msg_content.toByteArray();
            target.msgId = raw.msg.msg_id;
            target.msgSt = raw.msg.msg_st;
            target.msgType = raw.msg.msg_type;
            target.pullUrl = raw.msg.pull_url;

            // 解析 proto 对象
            if (target.content != null) {
                Class realClass = resolveProtoClass(cls);
                if (realClass != null) {
                    // A subclass declared as MsgGateMessage<Message> names no concrete proto, so
                    // msg is set to null instead of parsing; when no Message type argument
                    // resolves at all, msg is left unset.
                    if (realClass == Message.class) {
                        target.msg = null;
                    } else {
                        // 使用 Wire 解析protobuf对象
                        Wire wire = new Wire();
                        target.msg = wire.parseFrom(target.content, realClass);
                    }
                }
            }

            MLog.d("MsgGatePushManager#deserializer return: " + target);
            return target;
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IOException e) {
            // An IOException here comes from Wire failing to parse the content bytes; as with the
            // reflection errors, the method then returns null.
            e.printStackTrace();
        }
        MLog.d("MsgGatePushManager#deserializer return null");
        return null;
    }

    /**
     * 核心注册逻辑
     */
    public final <T extends MsgGateMessage> void register(String topic, Class<T> cls, IHandler<T> handler) {
        MLog.d("MsgGatePushManager#register topic=" + topic + ", cls=" + cls + ", handler=" + handler);
        // An empty topic, null class or null handler is ignored without registering anything.
        if (TextUtils.isEmpty(topic) || cls == null || handler == null) {
            return;
        }

        List<RegisterInfo> infoList = null;
        RegisterInfo info = new RegisterInfo(topic, cls, handler);
        synchronized (topicRegistry) {
            if ((infoList = topicRegistry.get(topic)) == null) {
                infoList = new ArrayList<>();
                topicRegistry.put(topic, infoList);
            }
            // A handler already in this topic's list keeps its first entry even if this call names
            // a different class; the same handler may still be listed under other topics.
            if (findRegisterInfo(infoList, handler) == null) {
                // 仅注册不存在的信息
                infoList.add(info);
            }
        }
    }

    /**
     * 主动反注册
     */
    public final void unregister(String topic, IHandler handler) {
        MLog.d("MsgGatePushManager#unregister topic=" + topic + ", handler=" + handler);
        if (TextUtils.isEmpty(topic) || handler == null) {
            return;
        }
        synchronized (topicRegistry) {
            // 得到订阅当前类型的消息列表，修改列表直接导致注册表更改
            List<RegisterInfo> infoList = topicRegistry.get(topic);
            // 未找到消息注册信息则直接返回
            if (infoList == null) {
                return;
            }
            // 按 handler 引用查找注册信息
            RegisterInfo info = findRegisterInfo(infoList, handler);
            // Removes only the entry with this handler; an emptied list stays in the map, which
            // dispatch treats the same as no registration.
            if (info != null) {
                infoList.remove(info);
            }
        }
    }


    /**
     * 根据 handler 寻找注册信息
     */
    private RegisterInfo findRegisterInfo(List<RegisterInfo> infoList, IHandler handler) {
        if (infoList == null || handler == null) {
            return null;
        }
        for (RegisterInfo info : infoList) {
            // Compares by reference, not equals, so an equal but distinct handler object is not
            // matched.
            if (info.handler == handler) {
                return info;
            }
        }
        return null;
    }

    /* Begin of protobuf 相关工作 */

    /**
     * 解析泛型父类实参中的 protobuf 的类
     * <p>
     * {@code class MyMessage extends MsgGateMessage<Proto>}
     * <p>
     * 如上形式可以解析出 Proto
     *
     * @return proto 的实际类 Class, 为 {@link Message} 的子类；无法解析时返回 null
     */
    private Class resolveProtoClass(Class<? extends MsgGateMessage> msgClass) {
        Class realClass = null;

        // Only successful lookups are cached; a class that fails is inspected again on every call.
        if (protoClassCache.containsKey(msgClass)) {
            return protoClassCache.get(msgClass);
        }

        // Only the direct superclass is read, so a class that extends a subclass of
        // MsgGateMessage<Proto> without giving its own type argument yields null.
        Type superClass = msgClass.getGenericSuperclass();
        if (superClass instanceof ParameterizedType) {
            Type[] types = ((ParameterizedType) superClass).getActualTypeArguments();
            // Takes the first type argument: for class MyMessage extends MsgGateMessage<Proto>,
            // Proto is cached and returned when it is a Message subtype.
            if (types != null && types.length > 0 && Message.class.isAssignableFrom((realClass = (Class) types[0]))) {
                // 取第一位参数检查是否为 Message 的子类
                protoClassCache.put(msgClass, realClass);
                return realClass;
            }
        }
        return null;
    }

    /* End protobuf 相关工作 */
}
