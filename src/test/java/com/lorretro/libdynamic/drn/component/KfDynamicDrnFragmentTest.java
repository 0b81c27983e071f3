package com.lorretro.libdynamic.drn.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.lorretro.libdynamic.KfDynamicRenderHelper;
import com.lorretro.libdynamic.R;
import com.lorretro.libdynamic.drn.model.DynamicDrnConfig;

import com.zenvinia.rider.Wait;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Alternative RN fragment job: the page renders its bundle below a title bar; a failed load shows the error view and tells the caller, and the title bar's back goes to the page's listener. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KfDynamicDrnFragmentTest {

    static final List<String> EVENTS = new ArrayList<>();

    static class Render implements KfDynamicRenderHelper.DrnRenderCallBack {
        @Override public void onSuccess() { EVENTS.add("ok"); }
        @Override public void onError(String code, String msg) { EVENTS.add("error"); }
    }

    static class Back implements KfDynamicRenderHelper.DrnNavigationBackListener {
        @Override public void onTitleBarBack(String url, String module) { EVENTS.add("back " + url + " " + module); }
    }

    @Test
    public void failedLoadShowsErrorViewAndBackGoesToListener() throws Exception {
        EVENTS.clear();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DynamicDrnConfig config = new DynamicDrnConfig("https://localhost:1/rn/none.bundle", "bundleB", "ModuleB",
                null, null, null, new Render(), new Back(), null, null);
        config.setShowErrView(true);
        Bundle args = new Bundle();
        args.putSerializable("DrnConfig", config);
        KfDynamicDrnFragment page = new KfDynamicDrnFragment();
        page.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        Wait.until(() -> !EVENTS.isEmpty());

        assertEquals("error", EVENTS.get(0));
        ViewGroup container = page.requireView().findViewById(R.id.kf_drn_frameLayout_container);
        assertNotNull(container.findViewById(R.id.rn_error_reload));

        page.requireView().findViewById(R.id.title_bar_back).performClick();
        assertEquals("back https://localhost:1/rn/none.bundle ModuleB", EVENTS.get(1));
    }
}
