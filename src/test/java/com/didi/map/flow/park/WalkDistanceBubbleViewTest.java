package com.didi.map.flow.park;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.TextView;

import com.didi.map.flow.R;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Parking guide's walk distance bubble: a whole number of kilometres shows without decimals, also where the decimal mark is a comma. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WalkDistanceBubbleViewTest {

    @Test
    public void wholeKilometresShowWithoutDecimalsInCommaLocale() {
        Locale before = Locale.getDefault();
        Locale.setDefault(new Locale("pt", "BR"));
        try {
            WalkDistanceBubbleView bubble = new WalkDistanceBubbleView(RuntimeEnvironment.getApplication());
            bubble.setDistance(2000);
            assertEquals("2 km walk", ((TextView) bubble.findViewById(R.id.tv_walk_distance)).getText().toString());
        } finally {
            Locale.setDefault(before);
        }
    }
}
