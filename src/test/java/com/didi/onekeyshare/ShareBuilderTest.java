package com.didi.onekeyshare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.didi.onekeyshare.callback.ICallback;
import com.didi.onekeyshare.entity.ShareInfo;
import com.didi.onekeyshare.entity.SharePlatform;
import com.didi.onekeyshare.view.fragment.ShareFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Share job: the share panel opens over the page with one entry per offered platform, and does not open with none. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShareBuilderTest {

    private static void texts(View view, List<String> out) {
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
    }

    @Test
    public void panelListsTheOfferedPlatforms() {
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ShareInfo info = new ShareInfo();
        info.title = "My trip";
        info.url = "https://share.example/trip/1";
        info.platforms = new ArrayList<>(List.of(SharePlatform.WXCHAT_PLATFORM, SharePlatform.WXMOMENTS_PLATFORM));

        ShareFragment panel = ShareBuilder.show(page, info, null, null, null);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(panel.isAdded());
        assertTrue(panel.getDialog().isShowing());
        List<String> entries = new ArrayList<>();
        texts(panel.getView(), entries);
        assertEquals(List.of("wechat", "timeline"), entries);

        info.platforms = new ArrayList<>();
        assertNull(ShareBuilder.show(page, info, null, null, null));
    }

    @Test
    public void shareResultReachesTheCallerCallback() {
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ShareInfo info = new ShareInfo();
        info.title = "My trip";
        info.url = "https://share.example/trip/1";
        info.platforms = new ArrayList<>(List.of(SharePlatform.WXCHAT_PLATFORM));
        List<SharePlatform> errors = new ArrayList<>();
        ICallback.IPlatformShareCallback callback = new ICallback.IPlatformShareCallback() {
            @Override public void onComplete(SharePlatform platform) { }
            @Override public void onError(SharePlatform platform) { errors.add(platform); }
            @Override public void onCancel(SharePlatform platform) { }
        };

        ShareFragment panel = ShareBuilder.show(page, info, null, callback, null);
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup entries = (ViewGroup) ((ViewGroup) panel.getView()).getChildAt(0);
        entries.getChildAt(0).performClick(); // WeChat is not installed here, so the share fails
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of(SharePlatform.WXCHAT_PLATFORM), errors);
    }
}
