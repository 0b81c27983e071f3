package com.zenvinia.sdk.app.navigation.interceptor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

import com.didi.drouter.router.IRouterInterceptor;
import com.didi.sdk.app.ActivityLifecycleManager;
import com.didi.sdk.app.NimbleApplication;
import com.zenvinia.sdk.app.navigation.NavigationRequest;
import com.zenvinia.sdk.webview.WebActivity;
import com.zenvinia.sdk.webview.WebViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Web page router job: an https link opened outside the main page starts WebActivity with that URL and stops the chain. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KFWebNavigationInterceptorTest {

    @Test
    public void opensUrlInWebActivity() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Field appContext = NimbleApplication.class.getDeclaredField("appContext"); // set by the app's attachBaseContext
        appContext.setAccessible(true);
        appContext.set(null, app);
        ActivityLifecycleManager.init(app); // as the app does at start
        FragmentActivity current = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        List<String> steps = new ArrayList<>();
        NavigationRequest request = new NavigationRequest(new Intent().setData(Uri.parse("https://help.example.com/faq?a=1")));
        request.setInterceptor(new IRouterInterceptor.IInterceptor() {
            @Override public void onContinue() { steps.add("continue"); }
            @Override public void onInterrupt() { steps.add("interrupt"); }
        });
        new KFWebNavigationInterceptor().handle(request); // as OneNavigation's chain calls it

        Intent started = shadowOf(current).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), started.getComponent().getClassName());
        WebViewModel model = (WebViewModel) started.getSerializableExtra("web_view_model");
        assertEquals("https://help.example.com/faq?a=1", model.url);
        assertEquals("[interrupt]", steps.toString());
    }
}
