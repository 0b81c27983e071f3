package com.didichuxing.foundation.rpc;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.didichuxing.foundation.net.rpc.http.HttpRpcClient;
import com.didichuxing.foundation.net.rpc.http.HttpRpcClientFactory;
import com.didichuxing.foundation.net.rpc.http.HttpRpcInterceptor;
import com.didichuxing.foundation.rpc.annotation.Interception;
import com.didichuxing.foundation.rpc.annotation.Retry;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.didichuxing.foundation.rpc.annotation.ThreadType;
import com.didichuxing.foundation.rpc.annotation.Timeout;
import com.didichuxing.foundation.spi.ServiceLoader;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Makes the clients for URL schemes (from the {@link RpcClientFactory} implementations, with every
 * registered {@link RpcInterceptor} added) and turns {@link RpcService} interfaces into calls.
 * A service method whose last argument is a callback runs in the background and answers on the
 * thread its {@link TargetThread} names (main by default); any other method runs on the calling
 * thread and returns the decoded result, throwing IOException on failure.
 */
public class RpcServiceFactory {

    private static Handler main;

    private static synchronized Handler mainHandler() {
        if (main == null) {
            main = new Handler(Looper.getMainLooper());
        }
        return main;
    }

    private final Context context;
    private final Map<String, RpcClient<? extends RpcRequest, ? extends RpcResponse>> clients = new HashMap<>();

    public RpcServiceFactory() {
        this(null);
    }

    public RpcServiceFactory(Context context) {
        Context app = context == null ? null : context.getApplicationContext();
        this.context = app != null ? app : context;
    }

    public Context getContext() {
        return context;
    }

    /** The client for a URL scheme ("http", "https"), or null when no factory serves it. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public synchronized <T extends RpcClient<? extends RpcRequest, ? extends RpcResponse>> T getRpcClient(String scheme) {
        RpcClient<? extends RpcRequest, ? extends RpcResponse> client = clients.get(scheme);
        if (client == null) {
            RpcClientFactory factory = null;
            for (RpcClientFactory f : ServiceLoader.load(RpcClientFactory.class)) {
                if (supports(f, scheme)) {
                    factory = f;
                    break;
                }
            }
            if (factory == null) {
                RpcClientFactory http = new HttpRpcClientFactory();
                factory = supports(http, scheme) ? http : null;
            }
            if (factory == null) {
                return null;
            }
            client = factory.newRpcClient(context);
            RpcClient.Builder builder = client.newBuilder();
            for (RpcInterceptor interceptor : ServiceLoader.load(RpcInterceptor.class)) {
                builder.addRpcInterceptor(interceptor);
            }
            for (RpcNetworkInterceptor interceptor : ServiceLoader.load(RpcNetworkInterceptor.class)) {
                builder.addRpcInterceptor(interceptor);
            }
            if (client instanceof HttpRpcClient) {
                for (HttpRpcInterceptor interceptor : ServiceLoader.load(HttpRpcInterceptor.class)) {
                    builder.addRpcInterceptor(interceptor);
                }
            }
            client = builder.build();
            clients.put(scheme, client);
        }
        return (T) client;
    }

    /** Short name of {@link #getRpcClient}. */
    public <T extends RpcClient<? extends RpcRequest, ? extends RpcResponse>> T a(String scheme) {
        return getRpcClient(scheme);
    }

    private static boolean supports(RpcClientFactory factory, String scheme) {
        String[] schemes = factory.getSupportedSchemes();
        if (schemes != null) {
            for (String s : schemes) {
                if (s.equalsIgnoreCase(scheme)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** A proxy that sends the service's method calls to baseUrl (plus the @Path annotations). */
    @SuppressWarnings("unchecked")
    public <T extends RpcService> T newRpcService(final Class<T> service, final String baseUrl) {
        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                if (method.getDeclaringClass() == Object.class) {
                    switch (method.getName()) {
                        case "equals":
                            return proxy == args[0];
                        case "hashCode":
                            return System.identityHashCode(proxy);
                        default:
                            return service.getName() + "@" + baseUrl;
                    }
                }
                return call(service, baseUrl, method, args == null ? new Object[0] : args);
            }
        });
    }

    /** Short names of {@link #newRpcService}. */
    public <T extends RpcService> T a(Class<T> service, String baseUrl) {
        return newRpcService(service, baseUrl);
    }

    public <T extends RpcService> T c(Class<T> service, String baseUrl) {
        return newRpcService(service, baseUrl);
    }

    public <T extends RpcService> T create(Class<T> service, String baseUrl) {
        return newRpcService(service, baseUrl);
    }

    public <T extends RpcService> T createService(Class<T> service, String baseUrl) {
        return newRpcService(service, baseUrl);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private Object call(Class<?> service, String baseUrl, Method method, Object[] args) throws Exception {
        String scheme = Uri.parse(baseUrl).getScheme();
        RpcClient client = getRpcClient(scheme == null ? "http" : scheme.toLowerCase());
        if (client == null) {
            throw new IOException("no RPC client for " + baseUrl);
        }
        RpcClient.Builder clientBuilder = null;
        for (Class<? extends RpcInterceptor> c : interceptors(service, method)) {
            if (clientBuilder == null) {
                clientBuilder = client.newBuilder();
            }
            clientBuilder.addRpcInterceptor(c.getDeclaredConstructor().newInstance());
        }
        Timeout timeout = method.isAnnotationPresent(Timeout.class) ? method.getAnnotation(Timeout.class)
                : service.getAnnotation(Timeout.class);
        if (timeout != null) {
            long all = Math.max(timeout.value(), Math.max(timeout.a(), timeout.millis()));
            long connect = timeout.connectTimeout() > 0 ? timeout.connectTimeout() : all;
            long read = timeout.readTimeout() > 0 ? timeout.readTimeout() : all;
            long write = timeout.writeTimeout() > 0 ? timeout.writeTimeout() : all;
            if (connect > 0 || read > 0 || write > 0) {
                clientBuilder = clientBuilder == null ? client.newBuilder() : clientBuilder;
                if (connect > 0) {
                    clientBuilder.connectTimeout(connect);
                }
                if (read > 0) {
                    clientBuilder.readTimeout(read);
                }
                if (write > 0) {
                    clientBuilder.writeTimeout(write);
                }
            }
        }
        if (clientBuilder != null) {
            client = clientBuilder.build();
        }

        RpcRequest request = client.newRequestBuilder().url(baseUrl).client(client)
                .forServiceMethod(service, method, args).buildRequest();
        Rpc rpc = client.newRpc(request);
        final int retries = retries(service, method);

        final Object callback = args.length > 0 ? args[args.length - 1] : null;
        if (!(callback instanceof RpcService.Callback) && !(callback instanceof RpcService.CallbackV2)) {
            RpcResponse response;
            for (int attempt = 0; ; attempt++) {
                try {
                    response = rpc.execute();
                    break;
                } catch (IOException e) {
                    if (attempt >= retries) {
                        throw e;
                    }
                    rpc = client.newRpc(request);
                }
            }
            if (!response.isSuccessful()) {
                throw new IOException("request failed: " + response.getUrl());
            }
            Object result = response.getResult();
            return method.getReturnType() == void.class ? null : result;
        }

        final boolean onMain = targetThread(method) == ThreadType.MAIN;
        final RpcClient retryClient = client;
        final RpcRequest retryRequest = request;
        rpc.enqueue(new Rpc.Callback() {
            private int attempt;

            @Override
            public void onSuccess(RpcResponse response) {
                if (!response.isSuccessful()) {
                    deliver(null, new IOException("request failed: " + response.getUrl()));
                    return;
                }
                Object result;
                try {
                    result = response.getResult();
                } catch (IOException | RuntimeException e) {
                    deliver(null, e instanceof IOException ? (IOException) e : new IOException(e));
                    return;
                }
                deliver(result, null);
            }

            @Override
            public void onFailure(RpcRequest req, IOException e) {
                if (attempt++ < retries) {
                    retryClient.newRpc(retryRequest).enqueue(this);
                    return;
                }
                deliver(null, e);
            }

            private void deliver(final Object result, final IOException error) {
                Runnable r = () -> {
                    if (callback instanceof RpcService.Callback) {
                        RpcService.Callback cb = (RpcService.Callback) callback;
                        if (error == null) {
                            cb.onSuccess(result);
                        } else {
                            cb.onFailure(error);
                        }
                    } else {
                        RpcService.CallbackV2 cb = (RpcService.CallbackV2) callback;
                        if (error == null) {
                            cb.onSuccess(result);
                        } else {
                            cb.onFailure(error);
                        }
                    }
                };
                if (onMain && Looper.myLooper() != Looper.getMainLooper()) {
                    mainHandler().post(r);
                } else {
                    r.run();
                }
            }
        });
        Class<?> ret = method.getReturnType();
        return ret.isInstance(rpc) ? rpc : null;
    }

    // @Retry on the method, else on the service: extra tries after a failed one
    private static int retries(Class<?> service, Method method) {
        Retry r = method.isAnnotationPresent(Retry.class) ? method.getAnnotation(Retry.class) : service.getAnnotation(Retry.class);
        return r == null ? 0 : Math.max(0, Math.max(r.value(), r.a()));
    }

    private static List<Class<? extends RpcInterceptor>> interceptors(Class<?> service, Method method) {
        List<Class<? extends RpcInterceptor>> list = new ArrayList<>();
        for (Interception i : new Interception[]{service.getAnnotation(Interception.class), method.getAnnotation(Interception.class)}) {
            if (i != null) {
                for (Class<? extends RpcInterceptor> c : i.value()) {
                    list.add(c);
                }
                for (Class<? extends RpcInterceptor> c : i.a()) {
                    list.add(c);
                }
            }
        }
        return list;
    }

    // @TargetThread on the method or on its callback parameter; MAIN when absent
    private static ThreadType targetThread(Method method) {
        TargetThread t = method.getAnnotation(TargetThread.class);
        if (t == null) {
            Annotation[][] params = method.getParameterAnnotations();
            if (params.length > 0) {
                for (Annotation a : params[params.length - 1]) {
                    if (a instanceof TargetThread) {
                        t = (TargetThread) a;
                    }
                }
            }
        }
        if (t == null) {
            return ThreadType.MAIN;
        }
        return t.value() != ThreadType.MAIN ? t.value() : t.a();
    }
}
