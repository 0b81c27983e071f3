package com.didi.payment.thirdpay.channel.qq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zenvinia.rider.HostShadows;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** QQ wallet job: the wallet's answer at the entry page reaches the pay caller's callback (here unpaid, no QQ app) and the page closes. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostShadows.ShadowReLinkerInstance.class, HostShadows.ShadowMMKV.class},
        instrumentedPackages = {"com.getkeepsafe.relinker", "com.tencent.mmkv"})
public class QQPayEntryActivityTest {

    @After
    public void tearDown() {
        QQPayCallbackSingleton.getInstance().setCallback(null); // process-wide
    }

    @Test
    public void answerReachesCaller() {
        List<QQPayResult> results = new ArrayList<>();
        new QQPayImpl(org.robolectric.RuntimeEnvironment.getApplication()).register("qq-app-46");
        QQPayCallbackSingleton.getInstance().setCallback(results::add);
        QQPayEntryActivity page = Robolectric.buildActivity(QQPayEntryActivity.class).create().get();
        assertEquals(1, results.size());
        assertEquals(-1, results.get(0).retCode);
        assertTrue(page.isFinishing());
    }
}
