package com.zenvinia.sdk.view.picture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.zenvinia.rider.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Picture preview job: the preview opens at the tapped picture and the title counts pages. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PicturePreviewActivityTest {

    @Test
    public void opensAtTheTappedPictureAndCountsPages() {
        // the intent the H5 image browser (ImageBrowserModule.goToPicturePreview) sends
        Intent intent = new Intent().putExtra("mCurrentPosition", 1)
                .putExtra("mPictures", "[\"file:///none/a.png\",\"file:///none/b.png\",\"file:///none/c.png\"]");

        PicturePreviewActivity preview = Robolectric.buildActivity(PicturePreviewActivity.class, intent).setup().get();
        ViewPager pager = preview.findViewById(R.id.view_pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertTrue(texts(preview.findViewById(R.id.title_bar)).contains("2/3"));

        pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(texts(preview.findViewById(R.id.title_bar)).contains("3/3"));
    }

    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }
}
