package com.lorretro.libdynamic.viewmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Hummer card popup job: a card that cannot render (this build has no script engine) reports false to the caller and shows no popup. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HummerDialogManagerTest {

    @Test
    public void unrenderableCardReportsNotShown() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<Boolean> shown = new ArrayList<>();
        HummerDialogManager manager = new HummerDialogManager.Builder()
                .setContext(activity)
                .setCardId("card-7")
                .setCardName("https://cdn.example/cards/coupon.js")
                .setDisplayMode(2)
                .setCasperCardParams(Collections.singletonMap("title", "Coupon"))
                .setOnShowCallback(ok -> { shown.add(ok); return null; })
                .build();
        manager.showHummerDialog();
        for (int i = 0; i < 100 && shown.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(Collections.singletonList(false), shown);
        assertTrue(activity.getSupportFragmentManager().getFragments().isEmpty());
    }
}
