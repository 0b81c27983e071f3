package com.didi.payment.sign.sdk.sign.wx;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.didi.payment.sign.sdk.open.callback.SignCallback;
import com.didi.payment.sign.sdk.server.bean.SignResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/** WeChat pay-score sign job: the server's sign answer opens WeChat, and the return to the app reports the sign as pending. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WXUpgradePayImplTest {

    /** Without WeChat the sign fails, and the next return to the app does not report it pending after all. */
    @Test
    public void failedSignIsNotPendingOnReturn() throws Exception {
        final List<String> events = new ArrayList<>();
        WXUpgradePayImpl impl = new WXUpgradePayImpl(RuntimeEnvironment.getApplication()) {{
            callback = new SignCallback() {
                @Override public void onSignPending() { events.add("pending"); }
                @Override public void onSignFinished() { events.add("finished"); }
                @Override public void onResult(int code, String message, String json) { events.add("failed " + code); }
            };
        }};
        Method onSignResult = WXUpgradePayImpl.class.getDeclaredMethod("onSignResult", SignResult.class);
        onSignResult.setAccessible(true);
        onSignResult.invoke(impl, new SignResult()); // no WeChat under test
        impl.resume();
        assertEquals(List.of("failed -7"), events);
    }
}
