package com.zenvinia.onecar.lorretro.aggregation.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvinia.onecar.lorretro.aggregation.AggregationLifeFragment;
import com.zenvinia.onecar.lorretro.net.aggregation.AggregationLifeRequest;
import com.zenvinia.onecar.lorretro.utils.SingletonHolder;
import com.zenvinia.rider.HostShadows;
import com.zenvinia.rider.R;
import com.zenvinia.rider.Wait;
import com.zenvinia.sdk.app.BusinessContext;
import com.zenvinia.sdk.location.lbs.model.ReverseLocation;
import com.zenvinia.sdk.location.lbs.store.ReverseLocationStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

import kotlin.jvm.functions.Function1;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** Aggregation tabs job: the life page builds its tabs from the server's tab list, and the go-home tab loads its content and shows the brand categories. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostShadows.ShadowReLinkerInstance.class, HostShadows.ShadowMMKV.class},
        instrumentedPackages = {"com.getkeepsafe.relinker", "com.tencent.mmkv"})
public class GoHomeFragmentTest {

    private final MockWebServer server = new MockWebServer();
    private Object savedInstance;
    private Object savedCreator;

    @Before
    public void setUp() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @NonNull
            @Override
            public MockResponse dispatch(@NonNull RecordedRequest request) {
                String path = request.getPath();
                if (path.contains("pJuTabInfo")) {
                    return new MockResponse().setBody("{\"errno\":0,\"data\":[{\"tab_id\":1,\"tab_name\":\"Home\"},{\"tab_id\":2,\"tab_name\":\"Play\"}]}");
                }
                if (path.contains("pGoHomeContent")) {
                    return new MockResponse().setBody("{\"errno\":0,\"data\":{\"home_list\":{\"static_info\":[{\"name\":\"Brand A\"},{\"name\":\"Brand B\"}]}}}");
                }
                if (path.contains("pGoPlayContent")) {
                    return new MockResponse().setBody("{\"errno\":0,\"data\":{\"play_feeds\":{\"header\":{\"feed_title\":\"Picked for you\"},\"dynamic_info\":[{\"author_name\":\"Ann\"}]}}}");
                }
                return new MockResponse().setBody("{\"errno\":1}");
            }
        });
        server.start();
        System.setProperty("kf.rider.api.host", server.url("/").toString());
        // the request is a singleton that fixes the host when first built: build it in this test
        savedInstance = field("instance").get(AggregationLifeRequest.Companion);
        savedCreator = field("creator").get(AggregationLifeRequest.Companion);
        field("instance").set(AggregationLifeRequest.Companion, null);
        field("creator").set(AggregationLifeRequest.Companion, (Function1<Context, AggregationLifeRequest>) AggregationLifeRequest::new);
        ReverseLocation city = new ReverseLocation();
        city.setErrno(0);
        city.setCityid(1);
        ReverseLocationStore.getInstance().onReverseLocation(RuntimeEnvironment.getApplication(), city);
    }

    @After
    public void tearDown() throws Exception {
        field("instance").set(AggregationLifeRequest.Companion, savedInstance);
        field("creator").set(AggregationLifeRequest.Companion, savedCreator);
        System.clearProperty("kf.rider.api.host");
        server.shutdown();
    }

    @Test
    public void homeTabShowsServerCategories() throws Exception {
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AggregationLifeFragment life = new AggregationLifeFragment(new BusinessContext());
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, life).commitNow();
        GoHomeFragment tab = (GoHomeFragment) Wait.until(() -> life.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof GoHomeFragment && f.getView() != null).findFirst().orElse(null),
                p -> p != null && ((GoHomeFragment) p).categoryElement.getVisibility() == View.VISIBLE);
        assertNotNull(tab);
        assertEquals(View.VISIBLE, tab.categoryElement.getVisibility());
        RecyclerView list = findList(tab.categoryElement);
        assertEquals(2, list.getAdapter().getItemCount());
    }

    /** A touch on the Play tab shows its feeds: the list's header row shows the server's title and holds no refresh control or list of the feeds around it. */
    @Test
    @Config(qualifiers = "w360dp-h760dp-xhdpi")
    public void playTabFeedsHeaderShowsOnlyItsTitle() throws Exception {
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AggregationLifeFragment life = new AggregationLifeFragment(new BusinessContext());
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, life).commitNow();
        ViewGroup tabs = home.findViewById(R.id.life_tab_group);
        Wait.until(() -> tabs.getChildCount() == 2);
        View play = tabs.getChildAt(1);
        int[] at = new int[2];
        play.getLocationInWindow(at);
        float x = at[0] + play.getWidth() / 2f, y = at[1] + play.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        play.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        play.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        TextView[] title = new TextView[1];
        Wait.until(() -> (title[0] = shownTitle(playPage(life))) != null);
        View header = (View) title[0].getParent();
        assertEquals("Picked for you", title[0].getText().toString());
        assertNull(header.findViewById(R.id.life_footer_container));
        assertNull(header.findViewById(R.id.life_list_recycler));
    }

    private static View playPage(AggregationLifeFragment life) {
        for (Fragment f : life.getChildFragmentManager().getFragments()) {
            if (f instanceof GoPlayFragment) return f.getView();
        }
        return null;
    }

    private static TextView shownTitle(View v) {
        if (v == null) return null;
        if (v.getId() == R.id.header_title && v.isShown()) return (TextView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView found = shownTitle(((ViewGroup) v).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    private static RecyclerView findList(View v) {
        if (v instanceof RecyclerView) return (RecyclerView) v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                RecyclerView r = findList(g.getChildAt(i));
                if (r != null) return r;
            }
        }
        return null;
    }

    private static Field field(String name) throws Exception {
        Field f = SingletonHolder.class.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }
}
