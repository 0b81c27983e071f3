package com.didi.drn.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.zenvinia.rider.HostShadows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** RN location job: the DRNMapLocation module answers a page's GCJ-02 question for (latitude, longitude), has no heading before the compass starts, and a one-shot request without permission fails to JS (the app's start leaves location disallowed until the user agrees). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostShadows.ShadowReLinkerInstance.class, HostShadows.ShadowMMKV.class},
        instrumentedPackages = {"com.getkeepsafe.relinker", "com.tencent.mmkv"})
public class DRNTurboLocationTest {

    @Test
    public void moduleAnswersPageCalls() {
        ReactApplicationContext rn = new ReactApplicationContext(RuntimeEnvironment.getApplication()) {};
        DRNTurboLocation module = (DRNTurboLocation) new DRNTurboLocationPackage().getModule("DRNMapLocation", rn);

        // the JS spec passes (latitude, longitude): Beijing uses GCJ-02, Tokyo does not
        assertTrue(module.isLocUseGCJ02(39.9042, 116.4074));
        assertFalse(module.isLocUseGCJ02(35.6762, 139.6503));

        assertNull(module.getHeading());

        List<Object> ok = new ArrayList<>();
        List<ReadableMap> fail = new ArrayList<>();
        module.requestLocationUpdateOnce(args -> ok.add(args[0]), args -> fail.add((ReadableMap) args[0]), "drn_test");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ok.toString(), 0, ok.size());
        assertEquals(1, fail.size());
        assertTrue(fail.get(0).getDouble("mErrCode") > 0);
        module.onHostDestroy();
    }
}
