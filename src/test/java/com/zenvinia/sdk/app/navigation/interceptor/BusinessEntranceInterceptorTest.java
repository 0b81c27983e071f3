package com.zenvinia.sdk.app.navigation.interceptor;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.didi.drouter.router.IRouterInterceptor;
import com.zenvinia.sdk.app.navigation.NavigationRequest;
import com.zenvinia.sdk.util.ContextUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Entrance / privacy gates job: an entrance link not yet open (OneReceiver links turned into kfhxztravel) goes on once; the privacy gate stops a page request without a link. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BusinessEntranceInterceptorTest {

    private final List<String> steps = new ArrayList<>();

    private NavigationRequest request(Intent intent) {
        NavigationRequest request = new NavigationRequest(intent);
        request.setInterceptor(new IRouterInterceptor.IInterceptor() {
            @Override public void onContinue() { steps.add("continue"); }
            @Override public void onInterrupt() { steps.add("interrupt"); }
        });
        return request;
    }

    @Test
    public void entranceGoesOnOnceAndPrivacyNeedsLink() {
        ContextUtils.initApplicationContext(RuntimeEnvironment.getApplication()); // as the app does at start
        NavigationRequest entrance = request(new Intent().setData(Uri.parse("OneReceiver://nothere/entrance?x=1")));
        new BusinessEntranceInterceptor().handle(entrance); // as OneNavigation's chain calls it
        assertEquals("kfhxztravel://nothere/entrance?x=1", entrance.getIntent().getDataString());
        assertEquals("[continue]", steps.toString());
        steps.clear();
        NavigationRequest named = request(new Intent().setData(Uri.parse("kfhxztravel://nothere/entrance")).putExtra("name", "Express"));
        new BusinessEntranceInterceptor().handle(named);
        assertEquals("[continue]", steps.toString());
        steps.clear();

        // a page (fragment) request without a link
        NavigationRequest noLink = request(new Intent().setClassName("com.zenvinia.passenger", "androidx.fragment.app.Fragment"));
        new BusinessPrivacyInterceptor().handle(noLink);
        new BusinessPrivacyInterceptor().handle(request(new Intent().setData(Uri.parse("kfhxztravel://nothere/entrance"))));
        assertEquals(steps.toString(), "interrupt", steps.get(0));
    }
}
