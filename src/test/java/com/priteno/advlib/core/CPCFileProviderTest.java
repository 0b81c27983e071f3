package com.priteno.advlib.core;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Launch referrer capture job: the provider started with the app records the launching link and referrer. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CPCFileProviderTest {

    @Test
    public void firstActivityLinkAndReferrerAreStored() {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("qk_app_fast", Context.MODE_PRIVATE).edit().putBoolean("sp_value1", true).commit();
        ProviderInfo info = new ProviderInfo();
        info.authority = app.getPackageName() + ".cpc.fileprovider";
        info.grantUriPermissions = true;
        Robolectric.buildContentProvider(CPCFileProvider.class).create(info);

        Intent launch = new Intent(Intent.ACTION_VIEW, Uri.parse("kfhxztravel://one/home?channel=ad7"))
                .putExtra(Intent.EXTRA_REFERRER, Uri.parse("android-app://com.partner.store"));
        Robolectric.buildActivity(Activity.class, launch).setup();

        assertEquals("kfhxztravel://one/home?channel=ad7,com.partner.store," + app.getPackageName(),
                app.getSharedPreferences("qk_app_fast", Context.MODE_PRIVATE).getString("sp_value0", null));
    }
}
