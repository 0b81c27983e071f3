package com.didi.safety.god.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.zenvinia.rider.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Capture overlays job: the capture-requirements page shows the card's texts over the detection page and closes by its icon. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CaptureRequestsFragmentTest {

    /** The detection page that hosts the overlay. */
    public static class DetectionPage extends FragmentActivity implements IDetectionAct {
        final List<String> events = new ArrayList<>();

        @Override
        public void onCaptureRequestsShown() {
            events.add("shown");
        }

        @Override
        public void onCaptureRequestsHidden() {
            events.add("hidden");
        }
    }

    @Test
    public void showsTheRequirementsAndCloses() {
        DetectionPage page = Robolectric.buildActivity(DetectionPage.class).setup().get();
        CaptureRequestsFragment fragment = CaptureRequestsFragment.newInstance("file:///none/id_front.png",
                "Front of the ID card", "Keep it <b>flat</b>, no glare", 0);
        page.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment)
                .addToBackStack(null).commitAllowingStateLoss();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Front of the ID card", ((TextView) page.findViewById(R.id.card_preview_title)).getText().toString());
        assertEquals("Keep it flat, no glare", ((TextView) page.findViewById(R.id.card_preview_requests)).getText().toString());
        page.findViewById(R.id.close_icon).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(page.findViewById(R.id.card_preview_title));
        assertEquals(List.of("shown", "hidden"), page.events);
    }
}
