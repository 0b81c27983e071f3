/*
 * Wraps another OkHttp EventListener so that each call's events reach both that listener and an
 * EventWrapper owned by this instance. Every callback goes to the delegate first and then, for
 * most events, to the EventWrapper. connectionReleased, cacheHit, cacheConditionalHit, cacheMiss
 * and satisfactionFailure reach only the delegate. Some callbacks call the delegate directly.
 * Others go through dispatch, which looks the method up by name in a reflection table built once
 * from EventListener and skips the call when the delegate is the empty EventListenerNone. Factory
 * makes one listener per call, wrapping whatever listener its own delegate factory makes for that
 * call.
 */
package com.didiglobal.rabbit.stat;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didiglobal.rabbit.util.Logger;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.HttpUrl;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

public class RabbitEventListener extends EventListener {

    /**
     * Keyed by simple method name, so a later declared method with the same name replaces an
     * earlier one; the table is filled once when the class loads.
     */
    public static final HashMap<String, Method> methodsByName = new HashMap<>();

    static {
        for (Method method : EventListener.class.getDeclaredMethods()) {
            methodsByName.put(method.getName(), method);
        }
    }

    /**
     * Never null, because the constructor puts an EventListenerNone in place of a missing
     * delegate.
     */
    public final EventListener delegate;
    /**
     * Each listener gets its own EventWrapper, which receives the events after the delegate.
     */
    public final EventWrapper eventWrapper;

    public RabbitEventListener(EventListener delegate) {
        if (delegate == null) {
            // EventListenerNone takes the place of a missing delegate, so direct delegate calls
            // need no null check and dispatch can recognise the empty case by type.
            delegate = new EventListenerNone();
        }

        this.delegate = delegate;
        this.eventWrapper = new EventWrapper();
    }

    /**
     * Adds nothing to EventListener; its type alone tells dispatch that there is no real delegate.
     */
    public static class EventListenerNone extends EventListener {
    }

    // Forwards a callback to the delegate by reflection, skipped when there is no delegate.
    public final void dispatch(String mName, Object... args) {
        if (delegate instanceof EventListenerNone) {
            return;
        }

        // An access or invocation failure, including an exception thrown by the delegate itself,
        // is swallowed so the caller carries on.
        try {
            // An unknown name finds no method and the event is dropped. args must match that
            // method's parameters in order.
            Method event = methodsByName.get(mName);
            if (event != null) {
                event.invoke(delegate, args);
            }
        } catch (IllegalAccessException | InvocationTargetException e) {
        }
    }

    @Override
    public void cacheConditionalHit(@NonNull Call call, @NonNull Response response) {
        dispatch("cacheConditionalHit", call, response);
    }

    @Override
    public void cacheHit(@NonNull Call call, @NonNull Response response) {
        dispatch("cacheHit", call, response);
    }

    @Override
    public void cacheMiss(@NonNull Call call) {
        dispatch("cacheMiss", call);
    }

    @Override
    public void callEnd(@NonNull Call call) {
        // Logging sits in its own try, so a failure while building the message cannot stop the
        // event from being forwarded.
        try {
            Logger.i("RabbitEventListener", "请求结束：" + "hash=" + call.hashCode() + " url=" + call.request().url());
        } catch (Throwable ignored) {
        }

        // The delegate sees the event before the EventWrapper, the same order every callback
        // keeps.
        delegate.callEnd(call);
        eventWrapper.callEnd(call);
    }

    @Override
    public void callFailed(@NonNull Call call, @NonNull IOException ioe) {
        try {
            Logger.i("RabbitEventListener", "请求失败：" + "hash=" + call.hashCode() + " url=" + call.request().url() + " error=" + ioe.getMessage());
        } catch (Throwable ignored) {
        }

        delegate.callFailed(call, ioe);
        eventWrapper.callFailed(call, ioe);
    }

    @Override
    public void callStart(@NonNull Call call) {
        try {
            Logger.i("RabbitEventListener", "请求开始：" + "hash=" + call.hashCode() + " url=" + call.request().url());
        } catch (Throwable ignored) {
        }

        delegate.callStart(call);
        // callStart is the only callback that passes this listener itself to the EventWrapper.
        eventWrapper.callStart(call, this);
    }

    @Override
    public void canceled(@NonNull Call call) {
        // The delegate side goes through dispatch, so it is skipped for EventListenerNone, while
        // the EventWrapper is always told.
        dispatch("canceled", call);
        eventWrapper.canceled(call);
    }

    @Override
    public void connectEnd(
            @NonNull Call call,
            @NonNull InetSocketAddress inetSocketAddress,
            @NonNull Proxy proxy,
            @Nullable Protocol protocol
    ) {
        delegate.connectEnd(call, inetSocketAddress, proxy, protocol);
        eventWrapper.connectEnd(call, inetSocketAddress, proxy, protocol);
    }

    @Override
    public void connectFailed(
            @NonNull Call call,
            @NonNull InetSocketAddress inetSocketAddress,
            @NonNull Proxy proxy,
            @Nullable Protocol protocol,
            @NonNull IOException ioe
    ) {
        delegate.connectFailed(call, inetSocketAddress, proxy, protocol, ioe);
        eventWrapper.connectFailed(call, inetSocketAddress, proxy, protocol, ioe);
    }

    @Override
    public void connectStart(@NonNull Call call, @NonNull InetSocketAddress inetSocketAddress, @NonNull Proxy proxy) {
        delegate.connectStart(call, inetSocketAddress, proxy);
        eventWrapper.connectStart(call, inetSocketAddress, proxy);
    }

    @Override
    public void connectionAcquired(@NonNull Call call, @NonNull Connection connection) {
        delegate.connectionAcquired(call, connection);
        eventWrapper.connectionAcquired(call, connection);
    }

    @Override
    public void connectionReleased(@NonNull Call call, @NonNull Connection connection) {
        // Only the delegate is told when a connection is released; the EventWrapper gets no such
        // event.
        delegate.connectionReleased(call, connection);
    }

    @Override
    public void dnsEnd(@NonNull Call call, @NonNull String s, @NonNull List<InetAddress> list) {
        delegate.dnsEnd(call, s, list);
        eventWrapper.dnsEnd(call, s, list);
    }

    @Override
    public void dnsStart(@NonNull Call call, @NonNull String s) {
        delegate.dnsStart(call, s);
        eventWrapper.dnsStart(call, s);
    }

    @Override
    public void proxySelectEnd(@NonNull Call call, @NonNull HttpUrl httpUrl, @NonNull List<Proxy> list) {
        dispatch("proxySelectEnd", call, httpUrl, list);
        eventWrapper.proxySelectEnd(call, httpUrl, list);
    }

    @Override
    public void proxySelectStart(@NonNull Call call, @NonNull HttpUrl httpUrl) {
        dispatch("proxySelectStart", call, httpUrl);
        eventWrapper.proxySelectStart(call, httpUrl);
    }

    @Override
    public void requestBodyEnd(@NonNull Call call, long byteCount) {
        delegate.requestBodyEnd(call, byteCount);
        eventWrapper.requestBodyEnd(call, byteCount);
    }

    @Override
    public void requestBodyStart(@NonNull Call call) {
        delegate.requestBodyStart(call);
        eventWrapper.requestBodyStart(call);
    }

    @Override
    public void requestFailed(@NonNull Call call, @NonNull IOException ioe) {
        dispatch("requestFailed", call, ioe);
        eventWrapper.requestFailed(call, ioe);
    }

    @Override
    public void requestHeadersEnd(@NonNull Call call, @NonNull Request request) {
        delegate.requestHeadersEnd(call, request);
        eventWrapper.requestHeadersEnd(call, request);
    }

    @Override
    public void requestHeadersStart(@NonNull Call call) {
        delegate.requestHeadersStart(call);
        eventWrapper.requestHeadersStart(call);
    }

    @Override
    public void responseBodyEnd(@NonNull Call call, long byteCount) {
        delegate.responseBodyEnd(call, byteCount);
        eventWrapper.responseBodyEnd(call, byteCount);
    }

    @Override
    public void responseBodyStart(@NonNull Call call) {
        delegate.responseBodyStart(call);
        eventWrapper.responseBodyStart(call);
    }

    @Override
    public void responseFailed(@NonNull Call call, @NonNull IOException ioe) {
        dispatch("responseFailed", call, ioe);
        eventWrapper.responseFailed(call, ioe);
    }

    @Override
    public void responseHeadersEnd(@NonNull Call call, @NonNull Response response) {
        delegate.responseHeadersEnd(call, response);
        eventWrapper.responseHeadersEnd(call, response);
    }

    @Override
    public void responseHeadersStart(@NonNull Call call) {
        delegate.responseHeadersStart(call);
        eventWrapper.responseHeadersStart(call);
    }

    @Override
    public void satisfactionFailure(@NonNull Call call, @NonNull Response response) {
        // Reaches the delegate only, through dispatch; the EventWrapper is not told.
        dispatch("satisfactionFailure", call, response);
    }

    @Override
    public void secureConnectEnd(@NonNull Call call, @Nullable Handshake handshake) {
        delegate.secureConnectEnd(call, handshake);
        eventWrapper.secureConnectEnd(call, handshake);
    }

    @Override
    public void secureConnectStart(@NonNull Call call) {
        delegate.secureConnectStart(call);
        eventWrapper.secureConnectStart(call);
    }

    /**
     * Builds one RabbitEventListener for each call OkHttp creates, wrapping the listener the
     * delegate factory makes for that call.
     */
    public static class Factory implements EventListener.Factory {

        public final EventListener.Factory delegateFactory;

        public Factory(EventListener.Factory delegateFactory) {
            this.delegateFactory = delegateFactory;
        }

        @NonNull
        @Override
        public EventListener create(@NonNull Call call) {
            // A null delegate factory gives an empty name, which falls through to a listener with
            // no delegate.
            String name = delegateFactory == null ? "" : delegateFactory.getClass().getName();
            // OkHttp's default factory wraps EventListener.NONE; no delegate is needed then.
            if ("okhttp3.internal.Util$asFactory$1".equals(name)) {
                return new RabbitEventListener(null);
            }

            // If the delegate factory returns null, the constructor puts EventListenerNone in its
            // place.
            return new RabbitEventListener(delegateFactory == null ? null : delegateFactory.create(call));
        }
    }

}
