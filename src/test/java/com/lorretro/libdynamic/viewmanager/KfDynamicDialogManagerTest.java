package com.lorretro.libdynamic.viewmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;

/** Dynamic popup manager job: closing a popup returns the click area, or the card's own result map, to the caller. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KfDynamicDialogManagerTest {

    @Test
    public void closeReturnsClickAreaOrCardResult() {
        List<Map<?, ?>> results = new ArrayList<>();
        KfDynamicDialogManager manager = new KfDynamicDialogManager.Builder()
                .setContext(RuntimeEnvironment.getApplication())
                .setCardId("card-1")
                .build();
        assertNull(manager.getDialogFragment()); // nothing shown yet: close must not crash

        // close button of the half-screen dialog: only the area is reported
        manager.dismissAndNotify(KfDynamicDialogManager.HALF_SCREEN_DIALOG_CLOSE_AREA_BUTTON,
                m -> { results.add(m); return Unit.INSTANCE; }, null);
        assertEquals(Collections.singletonMap("clickArea", 2), results.get(0));

        // an empty result map counts as none
        manager.dismissAndNotify(1, m -> { results.add(m); return Unit.INSTANCE; }, new HashMap<>());
        assertEquals(Collections.singletonMap("clickArea", 1), results.get(1));

        // the card closes itself with a result: that map replaces the click area
        Map<Object, Object> cardResult = new HashMap<>();
        cardResult.put("choice", "confirm");
        manager.dismissAndNotify(0, m -> { results.add(m); return Unit.INSTANCE; }, cardResult);
        assertEquals(Collections.singletonMap("choice", "confirm"), results.get(2));
    }
}
