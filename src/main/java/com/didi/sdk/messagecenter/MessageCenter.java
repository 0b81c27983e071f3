/*
 * Static entry point that starts the push stack and hands subscription and sending work to
 * singletons. init stores the application context and starts SystemUtil, the push managers and the
 * puller, so it must run before anything that reads getAppContext or SystemUtil. Subscriptions go
 * to SubscribeCenter in one of two ways: directly, which returns a wrapper the caller finishes
 * with ofType and consumeWith, or through the Binder and Typed chain, which ends in the same
 * wrapper calls. Release methods remove subscriptions by subscriber, handler or message class, and
 * send passes messages to MessageSender.
 */
package com.didi.sdk.messagecenter;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import com.didi.sdk.messagecenter.dispatcher.PushDispatchManager;
import com.didi.sdk.messagecenter.interfaces.ISubscribe;
import com.didi.sdk.messagecenter.legacy.LegacyExternalPushInterceptor;
import com.didi.sdk.messagecenter.manager.MsgGatePushManager;
import com.didi.sdk.messagecenter.pull.MessagePuller;
import com.didi.sdk.push.http.MsgGateRequest;
import com.didi.sdk.push.manager.DPushManager;
import com.didi.sdk.util.SystemUtil;
import com.squareup.wire.Message;

/**
 * 消息中心
 */
public class MessageCenter {

    /**
     * Set only by init, and kept as the application context so that a short-lived context passed
     * in is not held; null until init runs.
     */
    private static Context appContext;

    @Deprecated
    public static ISubscribe.ISubscribeWrapper subscribeLegacy(Object subscriber) {
        return SubscribeCenter.getInstance().subscribe(subscriber);
    }

    public static ISubscribe.ISubscribeWrapper subscribe(Object subscriber) {
        return SubscribeCenter.getInstance().subscribe(subscriber);
    }

    /**
     * The subscriptions are keyed by the owner itself, and SubscribeCenter drops all of them when
     * the owner's lifecycle reaches ON_DESTROY; a null owner or lifecycle throws
     * IllegalArgumentException.
     */
    public static ISubscribe.ISubscribeWrapper subscribeWithLifecycle(LifecycleOwner owner) {
        return SubscribeCenter.getInstance().subscribeWithOwner(owner);
    }

    public static void unsubscribe(Object subscriber) {
        // Removes every subscription recorded for this subscriber; an unknown subscriber only logs
        // a warning.
        SubscribeCenter.getInstance().unsubscribe(subscriber);
    }

    public static void send(Message message) {
        MessageSender.getInstance().send(message);
    }

    public static void setHost(String host) {
        MsgGateRequest.setHost(host);
    }

    /**
     * volatile, so a value set on one thread is seen by isLegacy on any other.
     */
    private static volatile boolean legacy = false;

    /**
     * Marks the app as using the legacy message gate; subscriptions behave the same either way
     * (see subscribeLegacy).
     */
    public static void setLegacy(boolean isLegacy) {
        legacy = isLegacy;
    }

    public static boolean isLegacy() {
        return legacy;
    }


    public static void init(Context context) {
        // Stored first, so getAppContext is already non-null while the later start-up steps run.
        appContext = context.getApplicationContext();
        SystemUtil.init(context);

        // Push configuration is set up before push itself is started, and both happen before the
        // gate manager and the puller are initialised.
        DPushManager.getInstance().initPushConfig(context);
        DPushManager.getInstance().initPush(context);

        MsgGatePushManager.getInstance().init();
        MessagePuller.getInstance().init(context);
    }


    public static Context getAppContext() {
        return appContext;
    }

    /**
     * Guards registerInterceptor so the interceptor is added at most once for the process.
     */
    private static boolean initialized;

    // 只注册一次, 参数未被使用
    public static void registerInterceptor(boolean init) {
        if (initialized) {
            return;
        }

        initialized = true;

        PushDispatchManager.getInstance().addInterceptor(new LegacyExternalPushInterceptor());
    }

    public static void connectAccount2(Context ctx) {
        DPushManager.getInstance().connectAccount(ctx);
        MessagePuller.getInstance().pull();
    }


    /** Starts a subscription of subscriber: then subscribe(message class), then handler. */
    public static Binder create(Object subscriber) {
        return new Binder(subscriber);
    }

    public static Binder with(Object subscriber) {
        return new Binder(subscriber);
    }

    public static Binder bind(Object subscriber) {
        return new Binder(subscriber);
    }

    /** Same as create. */
    public static Binder a(Object subscriber) {
        return new Binder(subscriber);
    }

    /** Same as subscribeLegacy. */
    public static com.didi.sdk.messagecenter.interfaces.ISubscribe.ISubscribeWrapper b(Object subscriber) {
        return subscribeLegacy(subscriber);
    }

    /** Drops the subscriptions of a subscriber, or those with this handler. */
    public static void release(Object subscriberOrHandler) {
        // A null argument is ignored. SubscribeCenter first removes any subscriptions whose
        // handler is this object, and only if none matched does it treat the object as a
        // subscriber and remove all of its subscriptions.
        if (subscriberOrHandler != null) {
            SubscribeCenter.release(subscriberOrHandler);
        }
    }

    /** Drops the subscriptions of subscriber to messages of this class only. */
    public static void release(Object subscriber, Class<? extends com.didi.sdk.messagecenter.model.PushMessage> messageClass) {
        // Nothing happens unless both arguments are non-null; the subscriber keeps its
        // subscriptions to other classes.
        if (subscriber != null && messageClass != null) {
            SubscribeCenter.release(subscriber, messageClass);
        }
    }

    /** Drops every subscription to messages of this class. */
    public static void e(Class<? extends com.didi.sdk.messagecenter.model.PushMessage> messageClass) {
        SubscribeCenter.releaseType(messageClass);
    }

    public static boolean isConnected() {
        return DPushManager.getInstance().isConnected();
    }

    /**
     * First step of the fluent chain: it only holds the subscriber until a message class is chosen
     * and registers nothing by itself.
     */
    public static final class Binder {
        private final Object subscriber;

        Binder(Object subscriber) {
            this.subscriber = subscriber;
        }

        /**
         * Each call returns a new Typed, so one Binder can start subscriptions to several classes.
         */
        public <T extends com.didi.sdk.messagecenter.model.PushMessage> Typed<T> subscribe(Class<T> messageClass) {
            return new Typed<>(subscriber, messageClass);
        }

        public <T extends com.didi.sdk.messagecenter.model.PushMessage> Typed<T> msgType(Class<T> messageClass) {
            return subscribe(messageClass);
        }

        /** Same as subscribe. */
        public <T extends com.didi.sdk.messagecenter.model.PushMessage> Typed<T> a(Class<T> messageClass) {
            return subscribe(messageClass);
        }
    }

    /**
     * Holds the subscriber and one message class; nothing is registered until handler, setHandler
     * or a is called.
     */
    public static final class Typed<T extends com.didi.sdk.messagecenter.model.PushMessage> {
        private final Object subscriber;
        private final Class<T> messageClass;

        Typed(Object subscriber, Class<T> messageClass) {
            this.subscriber = subscriber;
            this.messageClass = messageClass;
        }

        /** Subscribes: each message of the class reaches handler. */
        public void handler(com.didi.sdk.messagecenter.interfaces.IHandler<T> handler) {
            // Builds a new wrapper on each call and registers it through consumeWith; the store
            // does not check for duplicates, so a second call adds a second set of subscriptions.
            SubscribeCenter.getInstance().subscribe(subscriber).ofType(messageClass).consumeWith(handler);
        }

        public void setHandler(com.didi.sdk.messagecenter.interfaces.IHandler<T> handler) {
            handler(handler);
        }

        /** Same as handler. */
        public void a(com.didi.sdk.messagecenter.interfaces.IHandler<T> handler) {
            handler(handler);
        }
    }
}
