package com.didi.address.collection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.app.Dialog;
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

import com.zenvinia.rider.Wait;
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
import org.robolectric.shadows.ShadowDialog;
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

        CollectionActivity page = Robolectric.buildActivity(CollectionActivity.class,
                shadowOf(host).getNextStartedActivityForResult().intent).setup().get();
        RecyclerView list = page.findViewById(R.id.collection_list);
        Wait.until(() -> listed(page));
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

    /** The page's back button and a row's menu (delete, cancel) show their image or word at a tap's size, and a touch reaches each. */
    @Test
    @Config(qualifiers = "w360dp-h760dp-xhdpi")
    public void showsItsControlsByTouch() throws Exception {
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
        param.favouritePageModel = "default_favourite";
        DidiAddressApiFactory.createDidiAddress(RuntimeEnvironment.getApplication()).openFavorites(host, param, 13, false);
        CollectionActivity page = Robolectric.buildActivity(CollectionActivity.class,
                shadowOf(host).getNextStartedActivityForResult().intent).setup().get();
        Wait.until(() -> listed(page));
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = page.findViewById(R.id.collection_list);
        CommonAddressItem item = (CommonAddressItem) list.findViewHolderForAdapterPosition(page.adapter.getItemCount() - 1).itemView;
        assertTrue("the row's title image draws", item.titleIcon.getDrawable() != null);
        assertTrue("the row's more draws", ((ImageView) item.moreLayout.getChildAt(0)).getDrawable() != null);

        ReflectionHelpers.setStaticField(PoiSelectUtils.class, "lastClickTime", -10_000L); // no tap just before
        tap(item.moreLayout);
        Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue("the row's menu opens", menu != null && menu.isShowing());
        TextView delete = menu.findViewById(R.id.tv_center_button);
        TextView cancel = menu.findViewById(R.id.tv_bottom_button);
        assertShown(delete, page.getString(R.string.poi_one_address_delete));
        assertShown(cancel, page.getString(R.string.address_cancel));
        tap(cancel);
        assertFalse("cancel closes the menu", menu.isShowing());

        ImageView back = page.findViewById(R.id.image_back);
        assertShown(back, null);
        tap(back);
        assertTrue("back closes the page", page.isFinishing());
    }

    /** The page's empty view (IView.showEmptyView, as its presenter shows it) shows a word, and a touch on it asks the server again. */
    @Test
    @Config(qualifiers = "w360dp-h760dp-xhdpi")
    public void emptyViewLoadsAgainByTouch() throws Exception {
        for (int i = 0; i < 8; i++) server.enqueue(new MockResponse().setBody("{\"errno\":0}"));
        server.start();
        System.setProperty("kf.poi.url", "http://localhost:" + server.getPort());
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AddressParam<?, ?> param = new AddressParam<>();
        param.addressType = AddressParam.ADDRESS_TYPE_END;
        param.getUserInfoCallback = new User();
        param.managerCallback = new User();
        param.favouritePageModel = "default_favourite";
        DidiAddressApiFactory.createDidiAddress(RuntimeEnvironment.getApplication()).openFavorites(host, param, 13, false);
        CollectionActivity page = Robolectric.buildActivity(CollectionActivity.class,
                shadowOf(host).getNextStartedActivityForResult().intent).setup().get();
        Wait.until(() -> server.getRequestCount() != 0);
        int asked = server.getRequestCount();
        page.showEmptyView();
        shadowOf(Looper.getMainLooper()).idle();
        TextView empty = page.findViewById(R.id.layout_empty).findViewById(R.id.text_error_title);
        assertTrue(empty.isShown() && empty.getText().length() > 0);
        tap(empty);
        Wait.until(() -> server.getRequestCount() != asked);
        assertTrue(server.getRequestCount() > asked);
    }

    /** A word (or, for an image, a drawable) that shows, at least 48dp each way. */
    private static void assertShown(View v, String word) {
        float dp = v.getResources().getDisplayMetrics().density;
        assertTrue(v + " is shown", v.isShown());
        assertTrue(v + " is " + v.getWidth() + "x" + v.getHeight(), v.getWidth() >= 48 * dp - 1 && v.getHeight() >= 48 * dp - 1);
        if (v instanceof TextView) {
            assertEquals(word, ((TextView) v).getText().toString());
        } else {
            assertTrue(v + " has an image", ((ImageView) v).getDrawable() != null);
        }
    }

    /** Sends a touch to the view's window at its centre. */
    private static void tap(View v) {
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
