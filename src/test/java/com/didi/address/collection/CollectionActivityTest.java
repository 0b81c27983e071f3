package com.didi.address.collection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.didi.address.R;

import com.didi.address.DidiAddressApiFactory;
import com.didi.address.collection.widget.CommonAddressItem;
import com.didi.address.util.PoiSelectUtils;
import com.sdk.poibase.AddressGetUserInfoCallback;
import com.sdk.poibase.AddressManagerCallback;
import com.sdk.poibase.AddressParam;
import com.sdk.poibase.DolphinPoiBaseApiImpl;
import com.sdk.poibase.model.RpcPoi;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** Favorite addresses job: openFavorites starts the favourites page, which lists the POI service's saved places; tapping one returns it as the page's result. (POI service on MockWebServer.) */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CollectionActivityTest {

    /** The signed-in user the host hands to the address pages. */
    static class User implements AddressGetUserInfoCallback, AddressManagerCallback, Serializable {
        @Override public String getUid() { return "u1"; }
        @Override public String getToken() { return "t1"; }
        @Override public String getPhoneNumber() { return "100"; }
        @Override public boolean isLogined() { return true; }
        @Override public void toLogin(Context context, double lat, double lng, String cityId) { }
    }

    private final MockWebServer server = new MockWebServer();

    @Before
    public void freshPoiApi() {
        DolphinPoiBaseApiImpl.instance = null; // keeps the service URL it was built with
    }

    @After
    public void tearDown() throws Exception {
        ReflectionHelpers.setStaticField(PoiSelectUtils.class, "lastClickTime", 0L);
        DolphinPoiBaseApiImpl.instance = null;
        System.clearProperty("kf.poi.url");
        server.shutdown();
    }

    @Test
    public void listsFavoritesAndReturnsTappedOne() throws Exception {
        CollectionActivity page = open(false);
        RecyclerView list = page.findViewById(R.id.collection_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2000);
        int row = page.adapter.getItemCount() - 1; // after the title, home and company rows
        View item = list.findViewHolderForAdapterPosition(row).itemView;
        assertTrue(texts(item).toString(), texts(item).contains("West Lake"));

        ReflectionHelpers.setStaticField(PoiSelectUtils.class, "lastClickTime", -10_000L); // no tap just before
        ((CommonAddressItem) item).mDragLayout.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        RpcPoi picked = (RpcPoi) shadowOf(page).getResultIntent().getSerializableExtra(CollectionActivity.COLLECTION_SELECTED);
        assertEquals("f1", picked.base_info.poi_id);
    }

    /** The host opens the page as MapODManager does and waits for the service's list. */
    private CollectionActivity open(boolean shown) throws Exception {
        server.enqueue(new MockResponse().setBody("{\"errno\":0,\"common_poi\":[{\"base_info\":{\"poi_id\":\"f1\","
                + "\"srctag\":\"favorite\",\"displayname\":\"West Lake\",\"address\":\"Hangzhou\",\"lat\":30.2,\"lng\":120.1}}]}"));
        for (int i = 0; i < 5; i++) server.enqueue(new MockResponse().setBody("{\"errno\":0}"));
        server.start();
        System.setProperty("kf.poi.url", "http://localhost:" + server.getPort());

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AddressParam<?, ?> param = new AddressParam<>();
        param.addressType = AddressParam.ADDRESS_TYPE_END;
        param.getUserInfoCallback = new User();
        param.managerCallback = new User();
        param.favouritePageModel = "default_favourite"; // as MapODManager fills the address param
        DidiAddressApiFactory.createDidiAddress(RuntimeEnvironment.getApplication()).openFavorites(host, param, 13, false);

        org.robolectric.android.controller.ActivityController<CollectionActivity> opened = Robolectric.buildActivity(CollectionActivity.class,
                shadowOf(host).getNextStartedActivityForResult().intent).setup();
        CollectionActivity page = (shown ? opened.visible() : opened).get();
        long end = System.currentTimeMillis() + 10_000;
        while (!listed(page) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return page;
    }

    /** On a phone, by touch: back and each row's title image and "more" draw; a touch on "more" opens the row's menu, one on back closes the page. */
    @Test
    @Config(qualifiers = "w360dp-h760dp-xhdpi")
    public void backAndRowMoreWorkByTouch() throws Exception {
        CollectionActivity page = open(true);
        RecyclerView list = page.findViewById(R.id.collection_list);
        shadowOf(Looper.getMainLooper()).idle();
        CommonAddressItem item = (CommonAddressItem) list.findViewHolderForAdapterPosition(page.adapter.getItemCount() - 1).itemView;
        assertNotNull(item.titleIcon.getDrawable());
        assertNotNull(((ImageView) item.moreLayout.getChildAt(0)).getDrawable());
        ReflectionHelpers.setStaticField(PoiSelectUtils.class, "lastClickTime", -10_000L); // no tap just before
        touch(item.moreLayout);
        assertTrue(page.bottomDialog != null && page.bottomDialog.isShow());
        page.bottomDialog.dismiss();
        ImageView back = page.findViewById(R.id.image_back);
        assertNotNull(back.getDrawable());
        touch(back);
        assertTrue(page.isFinishing());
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

    private static boolean listed(CollectionActivity page) {
        int n = page.adapter.getItemCount();
        return n > 0 && page.adapter.getItem(n - 1).base_info != null && "f1".equals(page.adapter.getItem(n - 1).base_info.poi_id);
    }

    private static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        }
        return out;
    }
}
