package com.lorretro.sfcar.business.common.im;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;

import com.didiglobal.rabbit.Rabbit;
import com.didiglobal.rabbit.bridge.RabbitConfig;
import com.didi.beatles.im.access.IMEngine;
import com.didi.beatles.im.module.entity.IMBusinessParam;
import com.didi.bird.base.QUContext;
import com.didi.bird.base.QUDependency;
import com.didi.bird.base.QURouter;
import com.didi.unifylogin.store.LoginStore;
import com.google.gson.Gson;
import com.lorretro.sfcar.common.net.model.KFSFCOrderDetailModel;
import com.zenvinia.rider.Wait;
import com.zenvinia.sdk.app.BusinessContext;
import com.zenvinia.sdk.app.BusinessContextHelper;
import com.zenvinia.sdk.app.BusinessContextManager;
import com.zenvinia.sdk.app.MainActivity;
import com.lorretro.sfcar.common.net.interfaces.KFSFCApi;
import com.lorretro.sfcar.common.net.repository.KFSFCOrderApiRepository;
import com.lorretro.sfcar.foundation.network.KFSFCNetUrls;
import com.lorretro.sfcar.foundation.network.KFSFCRetrofitManager;
import com.zenvinia.rider.HostShadows;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import sun.misc.Unsafe;

/** SFC IM routes job: after IM init for the order, sfc/bird/im/open opens the chat with its driver and IM key; unread_count answers with no count. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostShadows.ShadowReLinkerInstance.class, HostShadows.ShadowMMKV.class},
        instrumentedPackages = {"com.getkeepsafe.relinker", "com.tencent.mmkv"})
public class KFSFCIMRouterTest {

    private final MockWebServer server = new MockWebServer();
    private Object savedHost;
    private Object savedApi;
    private final Context loginContext = LoginStore.getContext();
    private final BusinessContext saved = BusinessContextManager.getInstance().getCurBusinessContext();

    @Before
    public void setUp() throws Exception {
        server.start();
        if (Rabbit.instance.config == null) {
            Rabbit.instance.init(new RabbitConfig.Builder().build()); // the network layer the app sets up at start
        }
        System.setProperty("kf.service.api.host", server.url("/").toString());
        // the host and the repository's client are fixed when first used: give them this test's host and a client
        // built now, as KFSFCRetrofitClient builds it
        savedHost = swap(KFSFCNetUrls.class, "SFC_BIZ_HOST_HTTPS", server.url("/").toString());
        savedApi = swap(KFSFCOrderApiRepository.class, "sfcApi",
                KFSFCRetrofitManager.INSTANCE.getRetrofit(KFSFCNetUrls.SFC_BIZ_HOST_HTTPS, null, null).create(KFSFCApi.class));
    }

    @After
    public void tearDown() throws Exception {
        swap(KFSFCOrderApiRepository.class, "sfcApi", savedApi);
        swap(KFSFCNetUrls.class, "SFC_BIZ_HOST_HTTPS", savedHost);
        System.clearProperty("kf.service.api.host");
        BusinessContextManager.getInstance().setCurBusinessContext(saved);
        server.shutdown();
        LoginStore.getInstance().setTicket(null);
        LoginStore.setContext(loginContext);
    }

    @Test
    public void openChatWithOrderDriverAndUnreadCount() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LoginStore.setContext(app); // signed in
        LoginStore.getInstance().setTicket("tk-9");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        BusinessContextManager.getInstance().setCurBusinessContext(
                new BusinessContextHelper(home, home, null, null).createBusinessContext("sfc"));
        shadowOf(Looper.getMainLooper()).idle();
        while (shadowOf(app).getNextStartedActivity() != null) { }
        // the host app's chat page for the IM action
        ComponentName chat = new ComponentName(app, "com.example.ChatActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(chat);
        IntentFilter filter = new IntentFilter(IMEngine.ACTION_CHAT_DETAIL);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(chat, filter);
        server.enqueue(new MockResponse().setBody("{\"errno\":0,\"im_product_id\":260,\"im_key\":\"key-9\"}"));

        KFSFCIMBuilder builder = new KFSFCIMBuilder();
        builder.injectDependency(new QUDependency() { });
        KFSFCIMRouting router = builder.build(null);
        // the driver card hands the order in
        router.initImInfo(new Gson().fromJson("{\"oid\":\"sfc-o-9\",\"driver_card\":{\"nickname\":\"Li\","
                + "\"head_img\":\"https://img.example/li.png\"}}", KFSFCOrderDetailModel.DataInfo.class));
        // the chat opens once the order's IM key has come back
        Intent started = Wait.until(() -> { ((QURouter<?>) router).birdCall("kfhxztravel://sfc/bird/im/open", null); return shadowOf(app).getNextStartedActivity(); },
                p -> p != null && ((IMBusinessParam) p.getParcelableExtra("business_param")).getSecret() != null);
        IMBusinessParam param = started.getParcelableExtra("business_param");
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/sfc/passenger/imSecurityConfig", request.getRequestUrl().encodedPath());
        assertEquals("sfc-o-9", request.getRequestUrl().queryParameter("oid"));
        assertEquals(IMEngine.ACTION_CHAT_DETAIL, started.getAction());
        assertEquals("sfc-o-9", param.getsOrderId());
        assertEquals("Li", param.getPeerUserName());
        assertEquals("https://img.example/li.png", param.getPeerUserAvatar());
        assertEquals(260, param.getBusinessId());
        assertEquals("key-9", param.getSecret());

        Bundle[] answer = new Bundle[1];
        QUContext ctx = QUContext.Companion.contextWithParameters(new Bundle());
        ctx.setCallback(b -> { answer[0] = b; return null; });
        ((QURouter<?>) router).birdCall("kfhxztravel://sfc/bird/im/unread_count", ctx);
        assertEquals("", answer[0].getString("bird_call_param_key_im_unread_count"));
    }

    /** Sets a final static; returns the old value. */
    private static Object swap(Class<?> c, String name, Object value) throws Exception {
        Field f = c.getDeclaredField(name);
        Field uf = Unsafe.class.getDeclaredField("theUnsafe");
        uf.setAccessible(true);
        Unsafe u = (Unsafe) uf.get(null);
        Object old = u.getObject(u.staticFieldBase(f), u.staticFieldOffset(f));
        u.putObject(u.staticFieldBase(f), u.staticFieldOffset(f), value);
        return old;
    }
}
