/*
 * Holds one shared networking setup: a config set once by init, a main OkHttpClient, a
 * Cronet-capable client built on first use, and a host rewrite map filled from a remote toggle.
 * buildClient is the core. It takes any OkHttpClient and returns a copy whose application and
 * network interceptor chains are rebuilt around the SDK's own interceptors: retry and resume
 * handling, host rewriting, Cronet and divide routing, and logging. Toggle listeners registered in
 * the constructor refresh transTimeout and the rewrite map whenever the toggle cache loads or a
 * toggle changes. Every build path except init needs init to have run first, or it throws.
 */
package com.didiglobal.rabbit;

import androidx.annotation.NonNull;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;
import com.didichuxing.apollo.sdk.observer.OnCacheLoadedListener;
import com.didichuxing.apollo.sdk.observer.OnToggleStateChangeListener;
import com.didiglobal.rabbit.bridge.LoaderInterceptor;
import com.didiglobal.rabbit.bridge.RabbitConfig;
import com.didiglobal.rabbit.cronet.interceptor.AssignedCronetInterceptor;
import com.didiglobal.rabbit.huc.DidiUrlFactory;
import com.didiglobal.rabbit.interceptor.AttemptPolicyInterceptor;
import com.didiglobal.rabbit.interceptor.DivideInterceptor;
import com.didiglobal.rabbit.interceptor.FirstInterceptor;
import com.didiglobal.rabbit.interceptor.FirstNetInterceptorShort;
import com.didiglobal.rabbit.interceptor.HeaderInterceptor;
import com.didiglobal.rabbit.interceptor.HostRewriteOkInterceptor;
import com.didiglobal.rabbit.interceptor.HttpLoggingInterceptor;
import com.didiglobal.rabbit.interceptor.LastInterceptor;
import com.didiglobal.rabbit.interceptor.LastNetInterceptorShort;
import com.didiglobal.rabbit.interceptor.OuterRetryPolicyInterceptor;
import com.didiglobal.rabbit.interceptor.ResumeDirectiveInterceptor;
import com.didiglobal.rabbit.interceptor.ResumeHeaderInterceptor;
import com.didiglobal.rabbit.interceptor.WrapInterceptor;
import com.didiglobal.rabbit.stat.RabbitEventListener;
import com.didiglobal.rabbit.stat.RequestContext;
import com.didiglobal.rabbit.util.ClassUtil;
import com.didiglobal.rabbit.util.GsonTypeAdapterFactory;
import com.didiglobal.rabbit.util.Logger;
import com.didiglobal.rabbit.util.ObjectUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Dns;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class Rabbit {

    public static final String X_DFE_REQ_TS = "X-DFE-REQ-TS";
    public static final String CONST_RESPONSE_BODY_CODE = "rabbit_response_body_code";
    public static final String NET_LIB_SOURCE = "net-lib-source";

    /**
     * Set once, when the class is first loaded.
     */
    public static final long AppLaunchTime = System.currentTimeMillis();
    /**
     * Built eagerly, so the toggle listeners are registered as soon as the class loads, before any
     * call to init.
     */
    public static final Rabbit instance = new Rabbit();
    /**
     * Shared by all instances; it keeps 5000 until updateTransTimeout overwrites it.
     */
    public static int transTimeout = 5000;

    /**
     * Base client whose dispatcher and connection pool are shared by every client built with
     * addSingleOkhttpPool false.
     */
    public final OkHttpClient originClient = new OkHttpClient();

    public RabbitConfig config;

    public OkHttpClient client;

    public OkHttpClient cronetClient;

    /**
     * Set to true only at the end of init, after the main client and the rewrite map are ready.
     */
    public final AtomicBoolean ready = new AtomicBoolean(false);

    public OnCacheLoadedListener cacheLoadedListener;

    public OnToggleStateChangeListener toggleListener;

    public final ConcurrentHashMap<String, String> hostRewriteMap = new ConcurrentHashMap<>();

    public Rabbit() {
        // These listeners can fire before init; they still work because refreshHostRewriteMap
        // reads the config through getConfig, which falls back to RabbitConfig.NONE.
        OnCacheLoadedListener onCacheLoaded = new OnCacheLoadedListener() {
            @Override
            public void onCacheAlreadyLoaded() {
                updateTransTimeout();
                refreshHostRewriteMap();
            }
        };
        OnToggleStateChangeListener onToggleChanged = new OnToggleStateChangeListener() {
            @Override
            public void onStateChanged() {
                updateTransTimeout();
                refreshHostRewriteMap();
            }
        };
        Apollo.addCacheLoadedListener(onCacheLoaded);
        Apollo.addToggleStateChangeListener(onToggleChanged);
    }

    public void updateTransTimeout() {
        IToggle toggle = Apollo.getToggle("psg_net_indicator_adjusting");
        // When the toggle is off, the current value is kept, not reset to 5000; when it is on but
        // the parameter is missing, the value becomes 4000.
        if (toggle.allow()) {
            Rabbit.transTimeout = toggle.getExperiment().getIntParam("transTimeout", 4000);
        }
    }

    @NonNull
    public synchronized RabbitConfig getConfig() {
        // Returns RabbitConfig.NONE instead of null, so callers never need a null check.
        return config == null ? RabbitConfig.NONE : config;
    }

    public synchronized Rabbit init(@NonNull RabbitConfig config) {
        Objects.requireNonNull(config);
        // A second call throws, so config, client and the URL stream handler factory are each set
        // at most once.
        if (this.config != null) {
            throw new RuntimeException("Rabbit 不能重复初始化！");
        }
        this.config = config;
        // Here origin is originClient, so the dispatcher and pool stay originClient's whether
        // addSingleOkhttpPool is true or false.
        this.client = buildClient(originClient, config, true, false, false);
        if (!config.getHookConfig().neverUse()) {
            // Routes URL connections made through java.net.URL into DidiUrlFactory unless the hook
            // config says never to use it.
            URL.setURLStreamHandlerFactory(new DidiUrlFactory());
        }
        refreshHostRewriteMap();
        ready.set(true);
        return this;
    }

    public boolean isReady() {
        return ready.get();
    }

    public OkHttpClient.Builder originClientBuilder(){
        return originClient.newBuilder();
    }

    public synchronized OkHttpClient getClient() {
        ObjectUtil.requireNonNull(config, "Rabbit还未初始化！");
        return client;
    }

    public synchronized OkHttpClient getSupportCronetClient() {
        ObjectUtil.requireNonNull(config, "Rabbit还未初始化！");
        // Built on first request and cached; the method is synchronized, so two threads cannot
        // both build it.
        if (cronetClient == null) {
            cronetClient = buildClient(originClient, this.config, true, false, true);
        }
        return cronetClient;
    }

    public OkHttpClient parseClient(OkHttpClient origin) {
        return parseClient(origin, false);
    }

    public OkHttpClient parseClient(OkHttpClient origin, boolean useConnectionPoolDispatcherAndDns) {
        // With the flag false, the returned client shares originClient's dispatcher and connection
        // pool instead of keeping origin's own.
        return buildClient(origin, config, useConnectionPoolDispatcherAndDns, false, false);
    }
    public OkHttpClient parseCronetClient(OkHttpClient origin) {
        return buildClient(origin, config, false, false, true);
    }
    public OkHttpClient parseClearClient(OkHttpClient origin) {
        // A clear client skips the loader's SDK and app interceptors and HeaderInterceptor, but it
        // still gets the default retry, host rewrite, routing and logging interceptors.
        return buildClient(origin, config, false, true, false);
    }

    public final synchronized OkHttpClient buildClient(OkHttpClient origin,  @NonNull RabbitConfig config, boolean addSingleOkhttpPool, boolean isClear, boolean isSupportCronet) {
        // The config passed in shapes the chain, but this.config must also be set, so nothing can
        // be built before init.
        Objects.requireNonNull(origin);
        ObjectUtil.requireNonNull(this.config, "Rabbit还未初始化！");
        // Rejects any origin whose interceptors already include a WrapInterceptor, so a client is
        // not put through this conversion a second time.
        for(Interceptor it: origin.interceptors()){
            if (it instanceof WrapInterceptor){
                throw new IllegalArgumentException("不能二次转换client！");
            }
        }

        LoaderInterceptor loaderInterceptor = config.getLoaderInterceptor();
        List<Interceptor> sdkInterceptors = new ArrayList<>();
        if (!isClear) {
            sdkInterceptors.addAll(loaderInterceptor.sdkInterceptors());
            sdkInterceptors.addAll(loaderInterceptor.appInterceptors());
        }
        List<Interceptor> sdkNetInterceptors = new ArrayList<>();
        if (!isClear) {
            sdkNetInterceptors.addAll(loaderInterceptor.appNetInterceptors());
            sdkNetInterceptors.addAll(loaderInterceptor.sdkNetInterceptors());
        }
        List<Interceptor> interceptorList = new ArrayList<>();
        // A FirstInterceptor is always first, and any FirstInterceptor already on origin is
        // skipped below, so the chain holds just this one.
        interceptorList.add(new FirstInterceptor(isSupportCronet));
        interceptorList.addAll(sdkInterceptors);
        for (Interceptor it : origin.interceptors()) {
            if (it instanceof FirstInterceptor) {
                continue;
            }
            interceptorList.add(it);
        }
        interceptorList.add(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                // Tags every request with net-lib-source: Rabbit and stores the tagged request in
                // the call's RequestContext before passing it on.
                RequestContext requestContext = RequestContext.contextOrNew(chain);
                Request request = chain.request();
                requestContext.curRequest = request.newBuilder().addHeader(NET_LIB_SOURCE, "Rabbit").build();
                return chain.proceed(requestContext.curRequest);
            }
        });
        addDefaultInterceptors(interceptorList, origin);
        // Starts at the list end, then moves to the first sign or Cronet interceptor found.
        // Example: [First, A, Resume, OuterRetry, Attempt, ResumeHeader, Sign, B, Tag] gives place
        // 6, so HostRewriteOkInterceptor goes just before Sign, and AssignedCronet, Divide, the
        // optional DNS interceptor and Last are appended after Tag.
        int hostRewriterPlace = interceptorList.size();
        boolean hasHostRewriter = false;
        for (int i = 0, count = interceptorList.size(); i < count; i++) {
            Interceptor it = interceptorList.get(i);
            // 若用户不加Interceptor，则Rabbit在用户的Interceptor末尾插入HostRewriteOkInterceptor
            if (matchesInterceptor(it, HostRewriteOkInterceptor.class)) {
                hostRewriterPlace = i;
                hasHostRewriter = true;
                break;
            }
            // Once a place is found, later entries are only checked for an existing
            // HostRewriteOkInterceptor.
            if (i < hostRewriterPlace) {
                boolean isSignInterceptor = false;
                Interceptor temp = it;
                while (temp != null) {
                    // Sign interceptors are recognized by their toString value, looked for through
                    // every layer of WrapInterceptor.
                    if ("SignInterceptorRabbit".equals(temp.toString())) {
                        isSignInterceptor = true;
                        break;
                    }
                    if (temp instanceof WrapInterceptor) {
                        temp = ((WrapInterceptor) temp).getInterceptor();
                    } else {
                        break;
                    }
                }
                if (isSignInterceptor ||
                    matchesInterceptor(it, AssignedCronetInterceptor.class)) {
                    hostRewriterPlace = i;
                }
            }
        }
        if (!hasHostRewriter) {
            interceptorList.add(hostRewriterPlace, new HostRewriteOkInterceptor());
        }

        int callTimeout = config.getCallTimeout();
        // A positive call timeout on origin overrides the config value for
        // AssignedCronetInterceptor.
        if (origin.callTimeoutMillis() > 0) {
            callTimeout = origin.callTimeoutMillis();
        }
        interceptorList.add(new AssignedCronetInterceptor(callTimeout, origin, sdkNetInterceptors, isClear));
        interceptorList.add(new DivideInterceptor(origin, sdkNetInterceptors, isClear));
        final Interceptor dns = config.getLoaderInterceptor().sdkDnsInterceptor();
        if (dns != null) {
            interceptorList.add(dns);
        }
        interceptorList.add(new LastInterceptor());

        List<Interceptor> networkInterceptorList = new ArrayList<>();
        networkInterceptorList.add(new FirstNetInterceptorShort());
        networkInterceptorList.addAll(origin.networkInterceptors());
        // Network order is FirstNetInterceptorShort, origin's own, then the loader's app and SDK
        // network interceptors, with logging and LastNetInterceptorShort at the end.
        networkInterceptorList.addAll(sdkNetInterceptors);
        if (!isClear) {
            networkInterceptorList.add(new HeaderInterceptor());
        }
        networkInterceptorList.add(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                RequestContext requestContext = RequestContext.contextOrNew(chain);
                // Adds an X-DFE-Traffic-Feature header with the current epoch seconds and that
                // value minus requestContext.dnsLoadTime. A JSONException is rethrown unchecked
                // because intercept may only throw IOException.
                JSONObject localTime = new JSONObject();
                try {
                    localTime.put("localTime", System.currentTimeMillis() / 1000);
                    localTime.put("hdUpdateDur", System.currentTimeMillis() / 1000 - requestContext.dnsLoadTime);
                    Logger.i("EventWrapper", "url = " + chain.request().url().host() + " localTime = " + localTime.toString());
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }

                return chain.proceed(chain.request().newBuilder()
                        .addHeader("X-DFE-Traffic-Feature", localTime.toString())
                        .build());
            }
        });
        networkInterceptorList.add(new HttpLoggingInterceptor());
        networkInterceptorList.add(new LastNetInterceptorShort());

        RabbitEventListener.Factory eventListenerFactory = new RabbitEventListener.Factory(origin.eventListenerFactory());

        OkHttpClient.Builder builder = origin.newBuilder()
                .dns(origin.dns() == Dns.SYSTEM ? config.getDns() : origin.dns())
                .dispatcher(addSingleOkhttpPool ? origin.dispatcher() : originClient.dispatcher())
                .connectionPool(addSingleOkhttpPool? origin.connectionPool() : originClient.connectionPool())
                .eventListenerFactory(eventListenerFactory);

        // The config call timeout applies only when origin has none (0).
        if (origin.callTimeoutMillis() == 0 && config.getCallTimeout() > 0) {
            builder.callTimeout(config.getCallTimeout(),TimeUnit.MILLISECONDS);
            Logger.i("adjustClient","set configCallTimeout="+config.getCallTimeout());
        }
        // 10000 ms is OkHttp's default connect timeout, so only a client that never set one takes
        // the config value.
        if (origin.connectTimeoutMillis() == 10000 && config.getConnectTimeout() > 0) {
            builder.connectTimeout(config.getConnectTimeout(),TimeUnit.MILLISECONDS);
            Logger.i("adjustClient","set configConnectTimeout="+config.getConnectTimeout());
        }
        OkHttpClient client =  builder.build();

        // keep only the last AssignedCronetInterceptor
        {
            boolean hasAdd = false;
            ListIterator<Interceptor> reverseIterator = interceptorList.listIterator(interceptorList.size());
            while (reverseIterator.hasPrevious()) {
                Interceptor it = reverseIterator.previous();
                if (matchesInterceptor(it, AssignedCronetInterceptor.class)) {
                    if (hasAdd) {
                        reverseIterator.remove();
                    } else {
                        hasAdd = true;
                    }
                }
            }
        }

        // origin.newBuilder copied origin's interceptor lists, so the built client's interceptors
        // and networkInterceptors fields are replaced by reflection with the lists assembled here,
        // made read-only.
        ClassUtil.updateFiled("interceptors", client, Collections.unmodifiableList(WrapInterceptor.parse(interceptorList)));
        ClassUtil.updateFiled("networkInterceptors", client, Collections.unmodifiableList(WrapInterceptor.parse(networkInterceptorList)));

        // this.client is null only while init is building the main client, so these limits are set
        // once, on originClient's dispatcher, which later clients built with addSingleOkhttpPool
        // false also share.
        if (this.client == null) {
            client.dispatcher().setMaxRequests(256);
            client.dispatcher().setMaxRequestsPerHost(32);
        }

        return client;
    }

    public static boolean hasInterceptorOfType(Class<?> type, List<Interceptor> interceptorList) {
        for (Interceptor it : interceptorList) {
            if (matchesInterceptor(it, type)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks the interceptor itself, then each interceptor wrapped inside it, and stops at the
     * first match or the first interceptor that is not a WrapInterceptor.
     */
    public static boolean matchesInterceptor(Interceptor it, Class<?> type) {
        Interceptor current = it;
        while (current != null) {
            if (type.isInstance(current)) {
                return true;
            }
            if (!(current instanceof WrapInterceptor)) {
                return false;
            }
            current = ((WrapInterceptor) current).getInterceptor();
        }
        return false;
    }

    /**
     * 添加ResumeDirectiveInterceptor、OuterRetryPolicyInterceptor、AttemptPolicyInterceptor到拦截器list中
     * 供重试与断点续传使用
     *
     * */
    public static void addDefaultInterceptors(List<Interceptor> list, OkHttpClient origin) {
        // If any of the four is already present, even wrapped, none is added, which avoids a
        // second retry layer.
        boolean hasInternalRetryInterceptor = hasInterceptorOfType(ResumeDirectiveInterceptor.class, list)
                || hasInterceptorOfType(OuterRetryPolicyInterceptor.class, list)
                || hasInterceptorOfType(AttemptPolicyInterceptor.class, list)
                || hasInterceptorOfType(ResumeHeaderInterceptor.class, list);
        if (hasInternalRetryInterceptor) {
            return;
        }

        int insertIndex = list.size();
        for (int i = 0, count = list.size(); i < count; i++) {
            Interceptor it = list.get(i);
            if (i < insertIndex) {
                Interceptor temp = it;
                boolean isSignInterceptor = false;
                while (temp != null) {
                    if ("SignInterceptorRabbit".equals(temp.toString())) {
                        isSignInterceptor = true;
                        break;
                    }
                    if (temp instanceof WrapInterceptor) {
                        temp = ((WrapInterceptor) temp).getInterceptor();
                    } else {
                        break;
                    }
                }
                // The four are inserted just before the first sign, Cronet or host rewrite
                // interceptor, or at the end if none is found, and they keep the order Resume,
                // OuterRetry, Attempt, ResumeHeader.
                if (isSignInterceptor
                        || matchesInterceptor(it, AssignedCronetInterceptor.class)
                        || matchesInterceptor(it, HostRewriteOkInterceptor.class)) {
                    insertIndex = i;
                    break;
                }
            }
        }
        // Origin's retryOnConnectionFailure setting is passed on to AttemptPolicyInterceptor.
        boolean retryOnFailure = origin.retryOnConnectionFailure();
        list.add(insertIndex++, new ResumeDirectiveInterceptor());
        list.add(insertIndex++, new OuterRetryPolicyInterceptor());
        list.add(insertIndex++, new AttemptPolicyInterceptor(retryOnFailure));
        list.add(insertIndex, new ResumeHeaderInterceptor());
    }

    public final void refreshHostRewriteMap() {
        if (!hostRewriteMap.isEmpty()) {
            // The old entries are removed first, so a blank or unparsable parameter leaves the map
            // empty, not stale.
            hostRewriteMap.clear();
        }
        IToggle hostRewriteToggle = Apollo.getToggle(getConfig().getCommonToggleName());
        String rewriteHostMapStr = hostRewriteToggle.getExperiment().getStringParam("host_rewrite_map", "");
        if (rewriteHostMapStr == null || rewriteHostMapStr.isEmpty()) {
            return;
        }
        try {
            // The parameter is parsed as a JSON object of strings; any parse exception is
            // swallowed and leaves the map empty.
            Gson gson = new GsonBuilder().registerTypeAdapterFactory(new GsonTypeAdapterFactory()).create();
            Type typeToken = new TypeToken<Map<String, String>>() {
            }.getType();
            Map<String, String> rewriteHostMap = gson.fromJson(rewriteHostMapStr, typeToken);
            if (rewriteHostMap == null) {
                return;
            }
            for (Map.Entry<String, String> entry : rewriteHostMap.entrySet()) {
                String key = entry.getKey();
                String val = entry.getValue();
                // Blank keys and values are dropped; the others are trimmed and lowercased, so
                // lookups must use lowercased hosts.
                if (key == null || key.trim().isEmpty() || val == null || val.trim().isEmpty()) {
                    continue;
                }
                hostRewriteMap.put(key.trim().toLowerCase(), val.trim().toLowerCase());
            }
        } catch (Exception ignore) {
        }
    }

    public Map<String, String> getHostRewriteMap() {
        // Returns the live concurrent map, so callers see later refreshes and anything they change
        // themselves.
        return hostRewriteMap;
    }
}
