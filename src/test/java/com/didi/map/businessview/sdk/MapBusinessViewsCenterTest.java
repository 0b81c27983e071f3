package com.didi.map.businessview.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import com.didi.map.businessview.sdk.base.MapBizViewType;
import com.didi.map.businessview.sdk.biz.arnavi.ArNaviCardReqParam;
import com.didi.map.businessview.sdk.biz.arnavi.IArNaviExchangeContract;
import com.didi.map.businessview.sdk.biz.arnavi.IExtraInfoPoster;
import com.didi.map.businessview.sdk.biz.arnavi.PoiARGuideInfos;

import com.zenvinia.rider.Wait;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** Business views (AR nav card) job: an AR-nav view request asks the POI service for guide info with the host's params and hands back a two-button card titled by the host, with the start POI name when the server sends no text. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MapBusinessViewsCenterTest {

    private final MockWebServer server = new MockWebServer();

    @After
    public void stop() throws Exception {
        System.clearProperty("kf.poi.url");
        server.shutdown();
    }

    @Test
    public void arNaviCardBuiltFromGuideInfo() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"search_id\":\"s-9\",\"poi_guide_res\":\"pg\",\"ar_guide_res\":\"ag\","
                + "\"guide_card\":{\"show_ar\":true,\"show_poi\":true,\"guide_text\":\"server title\",\"poi_text\":\"\","
                + "\"ar_guide_text\":\"AR\",\"poi_guide_text\":\"Photos\"}}"));
        server.start();
        System.setProperty("kf.poi.url", "http://localhost:" + server.getPort());

        ArNaviCardReqParam req = new ArNaviCardReqParam();
        req.arGuideParam = "{\"product_id\":\"260\",\"poi_id\":\"p-42\",\"city_id\":1}";
        req.userId = "u-1";
        req.cardTittle = "Meet at gate B";
        req.startPointPoiName = "North Station";
        List<View> views = new ArrayList<>();
        List<PoiARGuideInfos> guides = new ArrayList<>();
        IArNaviExchangeContract contract = new IArNaviExchangeContract() {
            @Override public MapBizViewType getBizViewType() { return MapBizViewType.MAP_BIZ_VIEW_ARNAVI_TYPE; }
            @Override public void onPrepareViewSuccess(@NonNull View view) { views.add(view); }
            @Override public void onPrepareViewFail(String e) { }
            @Override public FragmentManager getHostFragmentManager() { return null; }
            @Override public ArNaviCardReqParam getArNaviCardReqParam() { return req; }
            @Override public void injectExtraInfoPoster(@NonNull IExtraInfoPoster poster) { }
            @Override public void onPoiArGuideResReceived(PoiARGuideInfos infos) { guides.add(infos); }
        };
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        MapBusinessViewsCenter.getInstance().getMapBizViewPart(page, contract);

        RecordedRequest sent = server.takeRequest(5, TimeUnit.SECONDS);
        assertNotNull("no guide-info request", sent);
        assertTrue(sent.getPath(), sent.getPath().startsWith("/mapapi/getguideinfo"));
        assertTrue(sent.getPath(), sent.getPath().contains("p-42"));
        Wait.until(() -> !views.isEmpty()); // the POI client answers on OkHttp's thread
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, views.size());
        assertEquals("pg", guides.get(0).poiGuideRes);
        View card = views.get(0);
        assertEquals(3, card.getTag(com.didi.map.businessview.sdk.Constant.VIEW_TAG_KEY));
        assertEquals("Meet at gate B", ((TextView) card.findViewById(R.id.tv_card_title)).getText().toString());
        assertEquals("North Station", ((TextView) card.findViewById(R.id.tv_path)).getText().toString());
    }
}
