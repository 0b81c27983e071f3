package com.didi.sdk.address.address.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;

import com.zenvinia.rider.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** Home/company row job: an open row slides fully back when closed, even with expanding turned off. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommonAddressItemViewTest {

    @Test
    public void slideBackClosesOpenRowWhenNotExpandable() {
        final boolean[] redraw = new boolean[1];
        CommonAddressItemView row = new CommonAddressItemView(RuntimeEnvironment.getApplication()) {
            @Override
            public void invalidate() {
                redraw[0] = true; // stands in for the next frame's draw
            }
        };
        row.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        row.layout(0, 0, 400, 100);
        View item = row.findViewById(R.id.layout_item);
        item.offsetLeftAndRight(-100); // slid open
        row.setExpandable(false);

        row.slideBack();
        for (int frame = 0; frame < 60 && redraw[0]; frame++) {
            redraw[0] = false;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            row.computeScroll();
        }

        assertEquals(0, item.getLeft());
    }
}
