package com.zenvinia.sdk.app.navigation.interceptor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

import com.didi.drouter.router.IRouterInterceptor;
import com.didi.sdk.app.NimbleApplication;
import com.lorretro.libdynamic.drn.component.KfDrnFragment;
import com.zenvinia.sdk.app.BusinessContext;
import com.zenvinia.sdk.app.BusinessContextManager;
import com.zenvinia.sdk.app.navigation.NavigationRequest;
import com.zenvinia.sdk.util.ContextUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** RN page router job: a drn link with bundle and page becomes a KfDrnFragment, the link and page tag go into the extras and the chain goes on; a drn link without a page is stopped. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DrnNavigationInterceptorTest {

    private final List<String> steps = new ArrayList<>();

    private NavigationRequest route(String link) {
        NavigationRequest request = new NavigationRequest(new Intent().setData(Uri.parse(link)));
        request.setOriginalLink(link);
        request.setInterceptor(new IRouterInterceptor.IInterceptor() {
            @Override public void onContinue() { steps.add("continue"); }
            @Override public void onInterrupt() { steps.add("interrupt"); }
        });
        new DrnNavigationInterceptor().handle(request); // as OneNavigation's chain calls it
        return request;
    }

    @Test
    public void drnLinksBecomeRnPages() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Field appContext = NimbleApplication.class.getDeclaredField("appContext"); // set by the app's attachBaseContext
        appContext.setAccessible(true);
        appContext.set(null, app);
        ContextUtils.initApplicationContext(app);
        BusinessContext business = new BusinessContext(); // the page host's business context
        business.assemble(Robolectric.buildActivity(FragmentActivity.class).setup().get(), null, null, null, null, null, null, null, null, null);
        BusinessContextManager.getInstance().setCurBusinessContext(business);
        String link = "drn://router/page?drnBundle=drn-help&drnPage=pages-faq-index";
        NavigationRequest page = route(link);
        assertTrue(String.valueOf(page.getComponent()), page.getComponent() instanceof KfDrnFragment);
        assertEquals(link, page.getIntent().getStringExtra("BUNDLE_KEY_LINK"));
        assertTrue(page.getIntent().getStringExtra("naRouterTag").startsWith("drn-help_pages-faq-index_"));
        route("drn://router/page?drnBundle=drn-help");
        assertEquals("[continue, interrupt]", steps.toString());
    }
}
