package com.didichuxing.publicservice.resourcecontrol.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.didichuxing.publicservice.general.ConstantUtils;
import com.didichuxing.publicservice.resourcecontrol.pojo.DPopResource;
import com.zenvinia.rider.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** Image pop-up pages job: the pop-up shows the resource's pages in a pager, and tapping a page opens that page's link in the web pop-up. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AssetPopwindowLayoutTest {

    @Test
    public void tapOpensTheTappedPagesLink() {
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DPopResource resource = new DPopResource();
        resource.data = new DPopResource.DataBean[]{item(1, "https://a.example/one"), item(2, "https://a.example/two")};
        AssetPopwindowLayout layout = new AssetPopwindowLayout(page);
        layout.setActivity(page);
        layout.initView(resource);
        page.setContentView(layout);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // lays the pager out; no tap within the fast-click window

        // the pager opens on the first page and has made its neighbours (the second page) too
        ViewPager pager = layout.getViewPager();
        View shown = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            if (child.getLeft() == pager.getScrollX()) {
                shown = child;
            }
        }
        assertNotNull(shown);
        shown.findViewById(R.id.pageItemIcon).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Fragment web = page.getSupportFragmentManager().findFragmentByTag("AssetWebview");
        assertNotNull(web);
        assertEquals("https://a.example/one", web.getArguments().getString(ConstantUtils.EXTRA_WEBVIEW_URL));
    }

    private static DPopResource.DataBean item(int activityId, String link) {
        DPopResource.DataBean bean = new DPopResource.DataBean();
        bean.activity_id = activityId;
        bean.link = link;
        return bean;
    }
}
