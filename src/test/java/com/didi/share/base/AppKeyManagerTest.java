package com.didi.share.base;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.didi.onekeyshare.ShareBuilder;
import com.didi.onekeyshare.entity.ShareInfo;
import com.didi.onekeyshare.entity.SharePlatform;
import com.didi.onekeyshare.view.fragment.ShareFragment;
import com.zenvinia.rider.HostShadows;
import com.zenvinia.rider.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** WeChat share job: tapping WeChat in the share panel reads the app's WeChat id from the manifest and, with no WeChat on the phone, says so. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostShadows.ShadowReLinkerInstance.class, HostShadows.ShadowMMKV.class},
        instrumentedPackages = {"com.getkeepsafe.relinker", "com.tencent.mmkv"})
public class AppKeyManagerTest {

    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void wechatEntryReachesWechat() {
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ShareInfo info = new ShareInfo();
        info.title = "My trip";
        info.url = "https://share.example/trip/1";
        info.platforms = new ArrayList<>(List.of(SharePlatform.WXCHAT_PLATFORM));
        ShareFragment panel = ShareBuilder.show(page, info, null, null, null);
        shadowOf(Looper.getMainLooper()).idle();

        find(panel.getView(), "wechat").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("wx-placeholder-app-id", AppKeyManager.getManager().getKey(page, SharePlatform.WXCHAT_PLATFORM));
        assertEquals(page.getString(R.string.tip_weixin_not_install), ShadowToast.getTextOfLatestToast());
    }
}
