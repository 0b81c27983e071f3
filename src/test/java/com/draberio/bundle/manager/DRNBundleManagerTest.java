package com.draberio.bundle.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.draberio.bundle.manager.core.GetBundleStatus;
import com.draberio.bundle.manager.core.IBaseBundleReadyListener;
import com.draberio.bundle.manager.model.DRNBundleResult;

import com.zenvinia.rider.Wait;
import kotlin.Unit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/** DRN bundle manager job: after init, getBundle asks the configured bundle server for the bundle and reports its refusal to the caller; an empty name is refused at once. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DRNBundleManagerTest {

    @Test
    public void getBundleQueriesServerAndReportsFailure() throws Exception {
        List<String> paths = new CopyOnWriteArrayList<>();
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override public MockResponse dispatch(RecordedRequest request) {
                String body = request.getBody().readUtf8();
                paths.add(request.getPath() + " " + body);
                return new MockResponse().setBody("{\"errno\":500,\"errmsg\":\"no such bundle\",\"data\":null}");
            }
        });
        server.start();
        try {
            String domain = server.url("/").toString();
            DRNBundleManager.INSTANCE.init(RuntimeEnvironment.getApplication(), new IBundleSDKParams() {
                @Override public String getSourceRNVersion() { return "0.76"; }
                @Override public String getInterfaceVersion() { return "1"; }
                @Override public String getAppVersion() { return "7.0.0"; }
                @Override public String getDRNVersion() { return "1.0"; }
                @Override public String getAppLanguage() { return "zh-CN"; }
                @Override public String getToken() { return "tok"; }
                @Override public int getCityId() { return 1; }
                @Override public int getAccessKeyId() { return 2; }
                @Override public Map<String, Object> getExtraParams() { return Collections.emptyMap(); }
                @Override public String getProdEnvDomain() { return domain; }
                @Override public String getDevEnvDomain() { return domain; }
            });

            List<DRNBundleResult<?>> results = new CopyOnWriteArrayList<>();
            // requests wait until the base bundle is ready, then run
            DRNBundleManager.INSTANCE.getBundle("", "", "", r -> { results.add(r); return Unit.INSTANCE; });
            DRNBundleManager.INSTANCE.getBundle("orderBundle", "", "", r -> { results.add(r); return Unit.INSTANCE; });
            Wait.until(() -> results.size() >= 2);
            assertEquals(paths.toString(), 2, results.size());
            assertEquals(GetBundleStatus.MissParams.getCode(), results.get(0).getCode());
            DRNBundleResult<?> answer = results.get(1);
            assertEquals(GetBundleStatus.SingleQueryApiFailed.getCode(), answer.getCode());
            assertTrue(answer.getMessage(), answer.getMessage().contains("no such bundle"));
            assertTrue(paths.toString(), paths.stream().anyMatch(p -> p.startsWith("/bundle/api/single/query") && p.contains("orderBundle")));
        } finally {
            server.shutdown();
        }
    }

    /** A request queued just after init turned ready and fired its waiting list (it read the flag as not ready) is still answered. */
    @Test
    public void requestQueuedAsInitTurnsReadyStillRuns() throws Exception {
        Field readyField = DRNBundleManager.class.getDeclaredField("baseBundleReady");
        readyField.setAccessible(true);
        AtomicBoolean ready = (AtomicBoolean) readyField.get(null);
        boolean before = ready.get();
        Method queue = Arrays.stream(DRNBundleManager.class.getDeclaredMethods())
                .filter(m -> m.getName().startsWith("setBaseBundleReadyListener")).findFirst().get();
        queue.setAccessible(true);
        AtomicInteger fired = new AtomicInteger();
        ready.set(true);
        try {
            queue.invoke(DRNBundleManager.INSTANCE, (IBaseBundleReadyListener) fired::incrementAndGet);
            assertEquals(1, fired.get());
        } finally {
            ready.set(before);
        }
    }
}
