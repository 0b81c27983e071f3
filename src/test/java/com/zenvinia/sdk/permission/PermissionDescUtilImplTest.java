package com.zenvinia.sdk.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import com.didichuxing.publicservice.kingflower.utils.ComponentLoadUtil;
import com.didichuxing.publicservice.webview.IPermissionDescUtil;
import com.zenvinia.rider.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** Permission texts job: the provider found through the component loader shows the tip for a permission and hides it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PermissionDescUtilImplTest {

    @Test
    public void tipShowsThePermissionTextsAndHides() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        IPermissionDescUtil descUtil = ComponentLoadUtil.getComponent(IPermissionDescUtil.class);

        descUtil.showPermissionDesc(activity, Manifest.permission.RECORD_AUDIO);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

        TextView title = activity.getWindow().getDecorView().findViewById(R.id.tips_title);
        TextView content = activity.getWindow().getDecorView().findViewById(R.id.tips_content);
        assertEquals(activity.getString(R.string.permission_record_audio_title), title.getText().toString());
        assertEquals(activity.getString(R.string.permission_record_audio_desc), content.getText().toString());

        descUtil.hidePermissionDesc();
        assertNull(activity.getWindow().getDecorView().findViewById(R.id.tips_title));

        // the location permission gets the location texts
        descUtil.showPermissionDesc(activity, Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        title = activity.getWindow().getDecorView().findViewById(R.id.tips_title);
        descUtil.hidePermissionDesc();
        assertEquals(activity.getString(R.string.permission_tips_loc_perm_title), title.getText().toString());
    }
}
