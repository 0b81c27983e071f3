package com.didi.address.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.didi.address.DidiAddressApiFactory;
import com.didi.address.R;
import com.didi.map.sdk.assistant.orange.sug.SugOrangePresenter;
import com.didi.map.sdk.assistant.orange.sug.SugOrangeView;
import com.zenvinia.rider.HostShadows;
import com.zenvinia.rider.Wait;
import com.zenvinia.sdk.app.DIDIApplication;
import com.sdk.poibase.AddressParam;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.search.RpcPoiWithParent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** Address search job: opened by DidiAddressApiFactory's searchAddress as the on-service pages open it, SearchAddressActivity asks the POI service (MockWebServer) for recommendations when it resumes and lists them; with the voice assistant on, the page's assistant button gets the sug presenter it binds. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SearchAddressActivityTest {

    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() {
        com.sdk.poibase.DolphinPoiBaseApiImpl.instance = null; // keeps the service URL it was built with
        com.didi.sdk.util.DefaultPreferences.init(RuntimeEnvironment.getApplication()); // the request interceptors read the device id
        com.zenvinia.sdk.util.ContextUtils.initApplicationContext(RuntimeEnvironment.getApplication()); // as the app does at start
    }

    @After
    public void tearDown() throws Exception {
        com.sdk.poibase.DolphinPoiBaseApiImpl.instance = null;
        System.clearProperty("kf.poi.url");
        server.shutdown();
    }

    private static List<String> listed(ListView list) {
        List<String> names = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof RpcPoi) {
                names.add(((RpcPoi) item).base_info.displayname);
            }
        }
        return names;
    }

    @Test
    public void listsRecommendations() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setBody("{\"errno\":0,\"search_id\":\"s1\",\"rec_list\":[{\"base_info\":{\"poi_id\":\"p1\","
                        + "\"displayname\":\"West Lake\",\"address\":\"Hangzhou\",\"lat\":30.2,\"lng\":120.1}}]}");
            }
        });
        server.start();
        System.setProperty("kf.poi.url", "http://localhost:" + server.getPort());
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AddressParam<?, ?> param = new AddressParam<>();
        param.addressType = AddressParam.ADDRESS_TYPE_END;
        RpcPoiWithParent start = new RpcPoiWithParent();
        start.isUserLocation = true;
        DidiAddressApiFactory.createDidiAddress(RuntimeEnvironment.getApplication()).searchAddress(host, param, start, new ArrayList<>(), null, 12, true);
        Intent open = shadowOf(host).getNextStartedActivityForResult().intent;

        SearchAddressActivity page = Robolectric.buildActivity(SearchAddressActivity.class, open).setup().get();
        ListView list = page.findViewById(R.id.list_content);
        Wait.until(() -> !listed(list).isEmpty());
        assertEquals("[West Lake]", listed(list).toString());
    }

    @Test
    @Config(application = DIDIApplication.class, shadows = {HostShadows.ShadowReLinkerInstance.class, HostShadows.ShadowMMKV.class},
            instrumentedPackages = {"com.getkeepsafe.relinker", "com.tencent.mmkv"})
    public void voiceAssistantPageOpens() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"errno\":0,\"search_id\":\"s2\",\"rec_list\":[{\"base_info\":{\"poi_id\":\"p2\","
                + "\"displayname\":\"Lingyin Temple\",\"address\":\"Hangzhou\",\"lat\":30.24,\"lng\":120.1}}]}"));
        server.start();
        System.setProperty("kf.poi.url", "http://localhost:" + server.getPort());
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AddressParam<?, ?> param = new AddressParam<>();
        param.addressType = AddressParam.ADDRESS_TYPE_END;
        param.isSupportVoiceAssistant = true; // the map voice assistant on, plain search mode
        RpcPoiWithParent start = new RpcPoiWithParent();
        start.isUserLocation = true;
        DidiAddressApiFactory.createDidiAddress(RuntimeEnvironment.getApplication()).searchAddress(host, param, start, new ArrayList<>(), null, 12, true);
        Intent open = shadowOf(host).getNextStartedActivityForResult().intent;

        SearchAddressActivity page = Robolectric.buildActivity(SearchAddressActivity.class, open).setup().get();
        ListView list = page.findViewById(R.id.list_content);
        Wait.until(() -> !listed(list).isEmpty());
        assertEquals("[Lingyin Temple]", listed(list).toString());
        SugOrangeView assistant = page.findViewById(R.id.voice_assistant_view);
        assertTrue(String.valueOf(assistant.getPresenter()), assistant.getPresenter() instanceof SugOrangePresenter);
    }

    /** A result whose tags carry colours the app can't read (a bad left colour, a bad plain one) still lists, with both tags. */
    @Test
    public void tagsWithUnreadableColoursStillList() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setBody("{\"errno\":0,\"search_id\":\"s1\",\"rec_list\":[{\"base_info\":{\"poi_id\":\"p1\","
                        + "\"displayname\":\"West Lake\",\"address\":\"Hangzhou\",\"lat\":30.2,\"lng\":120.1},\"extend_info\":{\"deepInfoList\":["
                        + "{\"type\":\"text\",\"content\":\"Open\",\"backgroundColorLeft\":\"orange\",\"backgroundColor\":\"#FFEEEEEE\"},"
                        + "{\"type\":\"text\",\"content\":\"Park\",\"backgroundColor\":\"pale\"}]}}]}");
            }
        });
        server.start();
        System.setProperty("kf.poi.url", "http://localhost:" + server.getPort());
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AddressParam<?, ?> param = new AddressParam<>();
        param.addressType = AddressParam.ADDRESS_TYPE_END;
        RpcPoiWithParent start = new RpcPoiWithParent();
        start.isUserLocation = true;
        DidiAddressApiFactory.createDidiAddress(RuntimeEnvironment.getApplication()).searchAddress(host, param, start, new ArrayList<>(), null, 12, true);
        SearchAddressActivity page = Robolectric.buildActivity(SearchAddressActivity.class, shadowOf(host).getNextStartedActivityForResult().intent).setup().get();
        android.view.ViewGroup tags = Wait.until(() -> page.findViewById(R.id.sug_in_depth_info), t -> t != null && t.isShown());
        assertEquals(2, tags.getChildCount());
    }

    /** Typing a word whose suggestions come back empty (errno 0, no places) empties the list. */
    @Test
    public void emptySuggestionsEmptyTheList() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setBody("{\"errno\":0,\"search_id\":\"s1\",\"result\":[],\"rec_list\":[{\"base_info\":{\"poi_id\":\"p1\","
                        + "\"displayname\":\"West Lake\",\"address\":\"Hangzhou\",\"lat\":30.2,\"lng\":120.1}}]}");
            }
        });
        server.start();
        System.setProperty("kf.poi.url", "http://localhost:" + server.getPort());
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AddressParam<?, ?> param = new AddressParam<>();
        param.addressType = AddressParam.ADDRESS_TYPE_END;
        RpcPoiWithParent start = new RpcPoiWithParent();
        start.isUserLocation = true;
        DidiAddressApiFactory.createDidiAddress(RuntimeEnvironment.getApplication()).searchAddress(host, param, start, new ArrayList<>(), null, 12, true);
        SearchAddressActivity page = Robolectric.buildActivity(SearchAddressActivity.class, shadowOf(host).getNextStartedActivityForResult().intent).setup().get();
        ListView list = page.findViewById(R.id.list_content);
        Wait.until(() -> !listed(list).isEmpty());
        ((TextView) page.findViewById(R.id.edit_search_address)).setText("Zzz");
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertTrue(Wait.until(() -> server.getRequestCount() >= 2 && listed(list).isEmpty()));
    }

    private static RpcPoiWithParent place(String name) {
        RpcPoiWithParent p = new RpcPoiWithParent();
        p.currentPoi = new RpcPoi();
        p.currentPoi.base_info = new com.sdk.poibase.model.RpcPoiBaseInfo();
        p.currentPoi.base_info.displayname = name;
        return p;
    }

    /** Way-point editing from start over one stop to destination: a tap on add puts the new stop before the destination, and the user types it. */
    @Test
    public void addedStopGoesBeforeDestination() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setBody("{\"errno\":0,\"search_id\":\"s1\",\"rec_list\":[]}");
            }
        });
        server.start();
        System.setProperty("kf.poi.url", "http://localhost:" + server.getPort());
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AddressParam<?, ?> param = new AddressParam<>();
        param.addressType = AddressParam.ADDRESS_TYPE_END;
        param.searchMode = 1;
        param.isSupportAddWayPoint = true;
        Intent open = DidiAddressApiFactory.createDidiAddress(RuntimeEnvironment.getApplication())
                .getSearchAddressIntent(host, param, place("Home"), new ArrayList<>(java.util.Arrays.asList(place("Museum"))), place("Airport"));
        SearchAddressActivity page = Robolectric.buildActivity(SearchAddressActivity.class, open).setup().get();
        android.view.ViewGroup stops = page.findViewById(R.id.way_point_item_container);
        assertEquals(3, stops.getChildCount());
        page.findViewById(R.id.add_way_point).performClick();
        assertEquals(4, stops.getChildCount());
        ((TextView) stops.getChildAt(2).findViewById(R.id.input_way_point)).setText("Zoo");
        assertEquals("Airport", ((TextView) stops.getChildAt(3).findViewById(R.id.input_way_point)).getText().toString());
    }

    /** On a phone, by touch: back, clear and Cancel stand in one row above the list and show their image or word; a touch on Cancel leaves the page. */
    @Test
    @Config(qualifiers = "w360dp-h760dp-xhdpi")
    public void cancelRowWorksByTouch() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"errno\":0,\"search_id\":\"s3\",\"rec_list\":[{\"base_info\":{\"poi_id\":\"p3\","
                + "\"displayname\":\"West Lake\",\"address\":\"Hangzhou\",\"lat\":30.2,\"lng\":120.1}}]}"));
        server.start();
        System.setProperty("kf.poi.url", "http://localhost:" + server.getPort());
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AddressParam<?, ?> param = new AddressParam<>();
        param.addressType = AddressParam.ADDRESS_TYPE_END;
        RpcPoiWithParent start = new RpcPoiWithParent();
        start.isUserLocation = true;
        DidiAddressApiFactory.createDidiAddress(RuntimeEnvironment.getApplication()).searchAddress(host, param, start, new ArrayList<>(), null, 12, true);
        SearchAddressActivity page = Robolectric.buildActivity(SearchAddressActivity.class,
                shadowOf(host).getNextStartedActivityForResult().intent).setup().visible().get();
        ListView list = page.findViewById(R.id.list_content);
        Wait.until(() -> !listed(list).isEmpty());
        ImageView back = page.findViewById(R.id.fl_search_back);
        ImageView clear = page.findViewById(R.id.close_btn);
        TextView cancel = page.findViewById(R.id.tv_cancel);
        assertNotNull(back.getDrawable());
        assertNotNull(clear.getDrawable());
        assertEquals("Cancel", cancel.getText().toString());
        int[] b = new int[2], c = new int[2], x = new int[2];
        back.getLocationInWindow(b);
        clear.getLocationInWindow(x);
        cancel.getLocationInWindow(c);
        assertTrue(b[1] == c[1] && x[1] == c[1] && b[0] < x[0] && x[0] < c[0]); // one row: back, clear, Cancel
        touch(cancel);
        assertTrue(page.isFinishing());
    }

    private static com.sdk.poibase.model.search.SearchResult picked;

    /** A result with a transit line (its label recoloured) and two sub-places shows them, the sub-places in the first row; a touch on the second picks it. */
    @Test
    @Config(qualifiers = "w360dp-h760dp-xhdpi")
    public void subPlaceRowsPickByTouch() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setBody("{\"errno\":0,\"search_id\":\"s1\",\"rec_list\":[{\"base_info\":{\"poi_id\":\"p1\","
                        + "\"displayname\":\"West Station\",\"address\":\"Hangzhou\",\"lat\":30.2,\"lng\":120.1},\"extend_info\":{\"deepInfoList\":[{\"type\":\"transit\",\"content\":\"Line 2\","
                        + "\"backgroundColor\":\"#FFEEEEEE\",\"underLineColor\":\"#FF333333\"}]},\"sub_poi_list\":["
                        + "{\"base_info\":{\"poi_id\":\"g1\",\"displayname\":\"Gate A\",\"lat\":30.21,\"lng\":120.1,\"poi_tag\":[{\"type\":\"3\",\"name\":\"Exit\",\"background_color\":\"#FFEEEEEE\"}]}},"
                        + "{\"base_info\":{\"poi_id\":\"g2\",\"displayname\":\"Gate B\",\"lat\":30.22,\"lng\":120.1}}]}]}");
            }
        });
        server.start();
        System.setProperty("kf.poi.url", "http://localhost:" + server.getPort());
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AddressParam<?, ?> param = new AddressParam<>();
        param.addressType = AddressParam.ADDRESS_TYPE_END;
        param.resultCallback = (com.sdk.poibase.SearchPageResultCallback & java.io.Serializable) r -> picked = r; // as the on-service pages take the pick
        RpcPoiWithParent start = new RpcPoiWithParent();
        start.isUserLocation = true;
        DidiAddressApiFactory.createDidiAddress(RuntimeEnvironment.getApplication()).searchAddress(host, param, start, new ArrayList<>(), null, 12, true);
        SearchAddressActivity page = Robolectric.buildActivity(SearchAddressActivity.class, shadowOf(host).getNextStartedActivityForResult().intent).setup().get();
        View subs = Wait.until(() -> page.findViewById(R.id.view_subpoi), p -> p != null && p.isShown());
        assertEquals("Line 2", ((TextView) page.findViewById(R.id.transit_name)).getText().toString());
        View row = subs.findViewById(R.id.tv_top_row);
        TextView a = row.findViewById(R.id.tv_left).findViewById(R.id.sub_item_content);
        TextView b = row.findViewById(R.id.tv_middle).findViewById(R.id.sub_item_content);
        assertEquals("Gate A", a.getText().toString());
        assertTrue(a.isShown() && b.isShown());
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2)); // the user looks before the tap (the list drops taps within 1 s of the clock's start)
        touch(row.findViewById(R.id.tv_middle));
        assertEquals("Gate B", picked.address.currentPoi.base_info.displayname);
    }

    private static void touch(View v) { // DOWN and UP at the view's centre, sent to its window
        shadowOf(Looper.getMainLooper()).idle();
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
