package com.lorretro.pay.adapter.verify;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lorretro.pay.adapter.model.KFPayResultModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Account verification job: Alipay verify opens the bind URL and reports the auth code that comes back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KFVerifySdkAdapterTest {

    @Test
    public void alipayVerifyOpensBindUrlAndReportsAuthCode() {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo alipay = new PackageInfo();
        alipay.packageName = "com.eg.android.AlipayGphone";
        shadowOf(app.getPackageManager()).installPackage(alipay);
        List<KFPayResultModel> results = new ArrayList<>();
        KFVerifySdkAdapter adapter = new KFVerifySdkAdapter(app);
        try {
            adapter.onVerify(128, "alipays://platformapi/startapp?appId=20000067&bind=1", results::add);
            assertEquals("alipays://platformapi/startapp?appId=20000067&bind=1",
                    shadowOf(app).getNextStartedActivity().getDataString());

            // Alipay comes back to the app, which forwards its intent as a local broadcast
            Intent back = new Intent(Intent.ACTION_VIEW, Uri.parse("kfapp://alipay/verify?authCode=AC42"));
            LocalBroadcastManager.getInstance(app).sendBroadcast(
                    new Intent("com.garmetro.action.EXTERNAL_INTENT").putExtra("intent", back));
            shadowOf(Looper.getMainLooper()).idle();

            assertEquals(results.toString(), 1, results.size());
            assertEquals(0, results.get(0).getCode());
            assertEquals("AC42", results.get(0).getData().get("code"));
        } finally {
            adapter.onRelease();
        }
    }
}
