package com.zenvinia.sdk.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.zenvinia.rider.HostShadows;
import com.zenvinia.rider.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Web debug job: a typed URL opens WebActivity with that URL in its model; an empty field only shows a toast. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostShadows.ShadowReLinkerInstance.class, HostShadows.ShadowMMKV.class},
        instrumentedPackages = {"com.getkeepsafe.relinker", "com.tencent.mmkv"})
public class DebugActivityTest {

    @Test
    public void typedUrlOpensWebPage() {
        DebugActivity activity = Robolectric.buildActivity(DebugActivity.class).setup().get();
        EditText url = activity.findViewById(R.id.et_url);

        url.setText("");
        activity.findViewById(R.id.btn).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("url is null", ShadowToast.getTextOfLatestToast());

        url.setText("https://localhost/help?x=1");
        activity.findViewById(R.id.btn).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), started.getComponent().getClassName());
        WebViewModel model = (WebViewModel) started.getSerializableExtra("web_view_model");
        assertEquals("https://localhost/help?x=1", model.url);
    }
}
