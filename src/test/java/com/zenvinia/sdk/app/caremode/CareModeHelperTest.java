package com.zenvinia.sdk.app.caremode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.fragment.app.FragmentActivity;

import com.didichuxing.foundation.rpc.RpcService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** Care (elder) mode job: with no care-mode controller in the build, switching is a safe no-op and a ticket check still answers once, with a failure. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CareModeHelperTest {

    @Test
    public void withoutControllerSwitchIsNoOpAndTicketCheckFails() {
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CareModeHelper.setupCareMode(RuntimeEnvironment.getApplication());
        CareModeHelper.showCareMode(home);
        CareModeHelper.switchCareMode(home, true, null);

        List<Object> answers = new ArrayList<>();
        CareModeHelper.verifyTicket(home, "tk-1", new RpcService.Callback<String>() {
            @Override public void onSuccess(String result) { answers.add(result); }
            @Override public void onFailure(IOException e) { answers.add(e); }
        });
        assertEquals(1, answers.size());
        assertTrue(answers.get(0) instanceof IOException);
        CareModeHelper.verifyTicket(home, "tk-2", null);   // a null callback is skipped
    }
}
