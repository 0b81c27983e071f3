package com.lorretro.libdynamic.drn.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.KeyEvent;

import androidx.fragment.app.FragmentActivity;

import com.lorretro.libdynamic.KfDynamicRenderHelper;
import com.lorretro.libdynamic.KFDynamicRenderServiceType;
import com.lorretro.libdynamic.drn.model.DynamicDrnConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** RN page container job: a hosted DRN page hands back presses to the page's gesture listener and reports them when destroyed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KfDrnFragmentTest {

    static final List<String> EVENTS = new ArrayList<>();

    static class GestureBack implements KfDynamicRenderHelper.DrnGestureBackListener {
        @Override public void onGestureBack(String url, String module) { EVENTS.add("back " + url + " " + module); }
    }

    static class Destroyed implements KfDynamicRenderHelper.DrnFragmentDestroyCallback {
        @Override public void onPageDestroy(String url, String module, boolean isUserBack) {
            EVENTS.add("destroy " + module + " " + isUserBack);
        }
    }

    @Test
    public void backGoesToGestureListenerAndDestroyReportsIt() {
        EVENTS.clear();
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        DynamicDrnConfig config = new DynamicDrnConfig("https://localhost/rn", "bundleA", "ModuleA",
                null, null, null, null, null, null, null);
        config.setDrnGestureBackListener(new GestureBack());
        config.setDrnFragmentDestroyCallback(new Destroyed());
        KfDrnFragment page = (KfDrnFragment) KfDynamicRenderHelper.createKfDynamicFragment(
                controller.get(), KFDynamicRenderServiceType.DRN, config);

        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();

        assertTrue(page.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
        assertEquals("back https://localhost/rn ModuleA", EVENTS.get(0));

        controller.pause().stop().destroy();
        assertEquals("destroy ModuleA true", EVENTS.get(EVENTS.size() - 1));
    }
}
