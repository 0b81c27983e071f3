package com.zenvinia.bucket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenvinia.rider.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Image-format demo job: the screen lays out one image a sample format (png, webp, gif), eight in all. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SecondActivityTest {

    @Test
    public void showsOneImageASample() {
        SecondActivity activity = Robolectric.buildActivity(SecondActivity.class).setup().get();

        LinearLayout list = activity.findViewById(R.id.layout_second);
        assertEquals(8, list.getChildCount());
        for (int i = 0; i < list.getChildCount(); i++) {
            assertTrue(list.getChildAt(i) instanceof ImageView);
            assertEquals(300, list.getChildAt(i).getLayoutParams().height);
        }
    }
}
