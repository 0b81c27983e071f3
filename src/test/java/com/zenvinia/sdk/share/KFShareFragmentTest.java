package com.zenvinia.sdk.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.didi.onekeyshare.entity.OneKeyShareInfo;
import com.didi.onekeyshare.entity.SharePlatform;
import com.didi.onekeyshare.view.fragment.ShareFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;

/** Share sheet job: the app's share panel pages its entries eight at a time with page dots, and cancel slides it away. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KFShareFragmentTest {

    @Test
    public void pagesEntriesAndCancelCloses() {
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ArrayList<OneKeyShareInfo> entries = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            OneKeyShareInfo info = new OneKeyShareInfo();
            info.platform = i % 2 == 0 ? SharePlatform.WXCHAT_PLATFORM : SharePlatform.WXMOMENTS_PLATFORM;
            info.title = "Trip " + i;
            entries.add(info);
        }
        // the factory the share SDK is configured with
        ShareFragment panel = new KFShareFragmentFactory().create(entries);
        panel.show(page.getSupportFragmentManager(), "share");
        shadowOf(Looper.getMainLooper()).idle();

        KFShareFragment sheet = (KFShareFragment) panel;
        assertEquals("10 entries at 8 a page", 2, sheet.viewPager.getAdapter().getCount());
        assertEquals(2, ((ViewGroup) sheet.dotLayout).getChildCount());
        sheet.viewPager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, sheet.viewPager.getCurrentItem());

        sheet.cancelButton.performClick();
        assertTrue(sheet.isDismissing);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse("slid out and dismissed", sheet.isAdded());
        assertFalse(sheet.isDismissing);
    }

    @Test
    public void inactivePageDotShows() {
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ArrayList<OneKeyShareInfo> entries = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            OneKeyShareInfo info = new OneKeyShareInfo();
            info.platform = SharePlatform.WXCHAT_PLATFORM;
            entries.add(info);
        }
        ShareFragment panel = new KFShareFragmentFactory().create(entries);
        panel.show(page.getSupportFragmentManager(), "share");
        shadowOf(Looper.getMainLooper()).idle();

        ImageView second = (ImageView) ((ViewGroup) ((KFShareFragment) panel).dotLayout).getChildAt(1);
        assertEquals("opaque grey", 0xFF666666, ((ColorDrawable) second.getBackground()).getColor());
        assertEquals("5 px dot", 5, second.getLayoutParams().width);
    }
}
