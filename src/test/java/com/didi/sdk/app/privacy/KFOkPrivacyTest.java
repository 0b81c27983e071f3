package com.didi.sdk.app.privacy;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Privacy consent job: while consent is missing, start tasks wait and run once the user signs. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KFOkPrivacyTest {

    @Test
    public void tasksWaitForConsent() {
        List<String> events = new ArrayList<>();
        // the consent screen the app hands in: not signed yet
        KFOkPrivacy.getInstance().init(new KFOkPrivacy.AppApi() {
            @Override public boolean needSign() { return true; }
            @Override public int splashLayoutId() { return 0; }
            @Override public void showPrivacyDialog(Context context) { events.add("dialog"); }
            @Override public void onClick(boolean isSigned) { events.add("signed=" + isSigned); }
        });

        KFOkPrivacy.getInstance().runOrEnqueue("push", () -> events.add("push"));
        KFOkPrivacy.getInstance().runOrEnqueue("location", () -> events.add("location"));
        KFOkPrivacy.getInstance().showPrivacyDialog(null);
        assertEquals(List.of("dialog"), events);

        KFOkPrivacy.getInstance().onSigned(true);
        assertEquals(List.of("dialog", "signed=true", "push", "location"), events);
    }
}
