package com.didi.sdk.address.city.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.didi.sdk.fastframe.view.dialog.ProgressDialogFragment;
import com.didi.sdk.fastframe.view.fastlistview.CommonAdapter;
import com.sdk.poibase.ListItemBase;
import com.zenvinia.rider.HostShadows;

import com.zenvinia.rider.Wait;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** City page job: the older city page asks the address common host (kf.address.common.host) for the city list and shows it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostShadows.ShadowReLinkerInstance.class, HostShadows.ShadowMMKV.class},
        instrumentedPackages = {"com.getkeepsafe.relinker", "com.tencent.mmkv"})
public class CityActivityTest {

    @Test
    public void cityListComesFromCommonHost() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("{\"errno\":0,\"version\":3,\"groups\":[{\"name\":\"H\",\"cities\":"
                + "[{\"cityid\":5,\"name\":\"Hangzhou\",\"spell\":\"hangzhou\",\"lat\":30.2,\"lng\":120.1}]}]}"));
        server.start();
        System.setProperty("kf.address.common.host", server.url("").toString().replaceAll("/$", ""));
        try {
            CityActivity page = Robolectric.buildActivity(CityActivity.class).setup().get();
            RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
            assertEquals("/geo/cities", request.getRequestUrl().encodedPath());
            boolean shown = false;
            shown = Wait.until(() -> hasText(page.getWindow().getDecorView(), "Hangzhou"));
            assertTrue(shown);
        } finally {
            System.clearProperty("kf.address.common.host");
            server.shutdown();
        }
    }

    @Test
    public void progressDismissedRightAfterShowDoesNotStay() {
        CityActivity page = Robolectric.buildActivity(CityActivity.class).setup().get();

        page.showProgressDialog(true);
        page.dismissProgressDialog();
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(page.getSupportFragmentManager().findFragmentByTag(ProgressDialogFragment.class.getSimpleName()));
    }

    @Test
    public void refreshKeepsEachLayoutsViewType() {
        CommonAdapter<ListItemBase> adapter = new CommonAdapter<ListItemBase>(RuntimeEnvironment.getApplication(),
                Arrays.<ListItemBase>asList(() -> 1, () -> 2)) {
            @Override
            public void assemble(ListItemBase data, int position) {
            }
        };
        int cityRowType = adapter.getItemViewType(1);

        adapter.refreshView(Arrays.<ListItemBase>asList(() -> 2));

        assertEquals(cityRowType, adapter.getItemViewType(0));
    }

    private static boolean hasText(View v, String text) {
        if (v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString())) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (hasText(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
