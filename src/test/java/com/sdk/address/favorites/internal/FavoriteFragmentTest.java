package com.sdk.address.favorites.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.sdk.address.R;
import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.homecompany.AddressRepository;
import com.sdk.poibase.model.RpcPoi;

import com.zenvinia.rider.Wait;
import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Favorites sheet job: shown as the address list's header shows it, the sheet lists the POI service's saved places (cloud sync on); tapping one hands it to the page's listener and closes the sheet. (POI service on MockWebServer.) */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FavoriteFragmentTest {

    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        AddressRepository.homeCompanySwitch = 0;
        System.clearProperty("kf.poi.url");
        server.shutdown();
    }

    @Test
    public void listsSavedPlacesAndHandsOnTappedOne() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"errno\":0,\"common_poi\":[{\"base_info\":{\"poi_id\":\"f1\","
                + "\"displayname\":\"West Lake\",\"address\":\"Hangzhou\",\"lat\":30.2,\"lng\":120.1}}]}"));
        server.start();
        System.setProperty("kf.poi.url", "http://localhost:" + server.getPort());
        AddressRepository.homeCompanySwitch = 1; // the user keeps favourites in the cloud

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FavoriteFragment sheet = FavoriteFragment.newInstance(new PoiSelectParam<>());
        List<String> picked = new ArrayList<>();
        sheet.setFavoritesListener(new OnFavoritesActionListener() {
            @Override public void onSelectPoi(RpcPoi rpcPoi) { picked.add(rpcPoi.base_info.displayname); }
            @Override public void reviveShow() { }
        });
        sheet.show(host.getSupportFragmentManager(), "FavoritesFragment", false);
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = sheet.requireView().findViewById(R.id.rv_collect_address_view);
        Wait.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() != 0);
        assertEquals(1, list.getAdapter().getItemCount());
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1500, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1500);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("West Lake", ((TextView) row.findViewById(R.id.tv_poi_name)).getText().toString());

        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[West Lake]", picked.toString());
        assertNotNull(server.takeRequest());
    }

    /** With no favourites the sheet shows its title and the empty guide's title and tips; a touch on its close closes it. */
    @Test
    @Config(qualifiers = "w360dp-h760dp-xhdpi")
    public void emptySheetShowsGuideAndCloses() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"errno\":0,\"common_poi\":[]}"));
        server.start();
        System.setProperty("kf.poi.url", "http://localhost:" + server.getPort());
        AddressRepository.homeCompanySwitch = 1;

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FavoriteFragment sheet = FavoriteFragment.newInstance(new PoiSelectParam<>());
        sheet.show(host.getSupportFragmentManager(), "FavoritesFragment", false);
        shadowOf(Looper.getMainLooper()).idle();
        TextView title = sheet.requireView().findViewById(R.id.tv_favorites_title);
        TextView guideTitle = sheet.requireView().findViewById(R.id.tv_guide_title);
        TextView guideTips = sheet.requireView().findViewById(R.id.tv_guide_tips);
        Wait.until(() -> guideTitle.isShown() && title.isShown());
        for (TextView words : new TextView[] {title, guideTitle, guideTips}) {
            assertTrue(words.isShown() && words.getText().length() > 0 && words.getWidth() > 0);
        }
        View close = sheet.requireView().findViewById(R.id.fl_close);
        int[] at = new int[2];
        close.getLocationInWindow(at);
        float x = at[0] + close.getWidth() / 2f, y = at[1] + close.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        close.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        close.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        Wait.until(() -> !sheet.isAdded());
        assertTrue("closed", !sheet.isAdded());
    }
}
