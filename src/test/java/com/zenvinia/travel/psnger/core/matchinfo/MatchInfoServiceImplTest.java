package com.zenvinia.travel.psnger.core.matchinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.zenvinia.onecar.lorretro.net.LorreTroBaseService;
import com.zenvinia.onecar.lorretro.utils.SingletonHolder;
import com.zenvinia.rider.Wait;
import com.zenvinia.travel.psnger.ClientData;
import com.zenvinia.travel.psnger.TravelParams;
import com.zenvinia.travel.psnger.TravelSDK;
import com.zenvinia.travel.psnger.event.DiDiEventManager;
import com.zenvinia.travel.psnger.model.event.DiDiMatchInfoEvent;
import com.zenvinia.travel.psnger.model.response.OrderExtraInfoModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import kotlin.jvm.functions.Function1;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** Match-info service job: polling started on the travel SDK's "match_info" service asks pGetOrderMatchInfo for the order in the client's city and sends the reply as the match-info refresh event. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MatchInfoServiceImplTest {

    private final MockWebServer server = new MockWebServer();
    private Object savedInstance;
    private Object savedCreator;
    private Context savedContext;
    private ClientData savedClientData;
    private MatchInfoService service;

    @Before
    public void setUp() throws Exception {
        server.start();
        com.didi.sdk.util.DefaultPreferences.init(RuntimeEnvironment.getApplication()); // done by the app's start tasks
        System.setProperty("kf.rider.api.host", server.url("/").toString());
        // the ride service fixes its host when first built: build it in this test
        savedInstance = field("instance").get(LorreTroBaseService.Companion);
        savedCreator = field("creator").get(LorreTroBaseService.Companion);
        Constructor<LorreTroBaseService> ctor = LorreTroBaseService.class.getDeclaredConstructor(Context.class);
        ctor.setAccessible(true);
        field("instance").set(LorreTroBaseService.Companion, null);
        field("creator").set(LorreTroBaseService.Companion, (Function1<Context, LorreTroBaseService>) c -> {
            try {
                return ctor.newInstance(c);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        savedContext = TravelSDK.getContext();
        savedClientData = TravelSDK.getClientData();
        TravelParams params = new TravelParams();
        params.setApplication(RuntimeEnvironment.getApplication());
        params.setClientData(new CityClient(52));
        TravelSDK.init(params);
    }

    @After
    public void tearDown() throws Exception {
        if (service != null) {
            service.stopPolling();
        }
        TravelParams params = new TravelParams();
        params.setApplication((Application) savedContext);
        params.setClientData(savedClientData);
        TravelSDK.init(params);
        field("instance").set(LorreTroBaseService.Companion, savedInstance);
        field("creator").set(LorreTroBaseService.Companion, savedCreator);
        System.clearProperty("kf.rider.api.host");
        server.shutdown();
    }

    @Test
    public void pollingQueriesMatchInfoAndPublishesReply() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"errno\":0,\"data\":{\"predict_manage_info\":"
                + "{\"title\":\"3 drivers nearby\",\"total_fee\":\"23.5\"}}}"));
        final DiDiMatchInfoEvent[] got = new DiDiMatchInfoEvent[1];
        DiDiEventManager.DiDiEventReceiver<DiDiMatchInfoEvent> receiver = (key, event) -> got[0] = event;
        DiDiEventManager.getInstance().register("event_match_info_refresh", receiver);
        try {
            service = (MatchInfoService) TravelSDK.getService("match_info");
            assertTrue(service instanceof MatchInfoServiceImpl);
            MatchInfoParam param = new MatchInfoParam();
            param.setOid("o-77");
            service.startPolling(true, param);
            shadowOf(Looper.getMainLooper()).idle();

            RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
            assertNotNull(request);
            assertEquals("/gulfstream/passenger/v2/other/pGetOrderMatchInfo", request.getRequestUrl().encodedPath());
            assertEquals("o-77", request.getRequestUrl().queryParameter("oid"));
            assertEquals("52", request.getRequestUrl().queryParameter("city_id"));
            Wait.until(() -> got[0] != null);
        } finally {
            DiDiEventManager.getInstance().unregister("event_match_info_refresh", receiver);
        }
        assertNotNull(got[0]);
        OrderExtraInfoModel model = (OrderExtraInfoModel) got[0].data;
        assertEquals("3 drivers nearby", model.predictManageInfo.title);
        assertEquals("23.5", model.predictManageInfo.totalFee);
    }

    private static Field field(String name) throws Exception {
        Field f = SingletonHolder.class.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    /** The host's client data with only a configured city. */
    private static final class CityClient extends ClientData {
        private final int cityId;

        CityClient(int cityId) {
            this.cityId = cityId;
        }

        @Override public String getPlatformId() { return ""; }
        @Override public int getProductLine() { return 0; }
        @Override public String getToken() { return ""; }
        @Override public String getUid() { return ""; }
        @Override public String getPhone() { return ""; }
        @Override public String getLocale() { return "zh-CN"; }
        @Override public String getA3Token() { return ""; }
        @Override public String getExtraParam() { return ""; }
        @Override public String getCountryIsoCode() { return ""; }
        @Override public int getCityId() { return cityId; }
        @Override public int getLocationCityId() { return cityId; }
        @Override public String getCoordinateType() { return "gcj02"; }
        @Override public int getCoordinateTypeCode() { return 0; }
    }
}
