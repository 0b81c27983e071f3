package com.zenvinia.sdk.drn.turbo.module.lorretro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.didi.sdk.app.NimbleApplication;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableMap;
import com.zenvinia.sdk.app.BusinessContext;
import com.zenvinia.sdk.app.BusinessContextManager;
import com.zenvinia.sdk.app.INavigation;
import com.zenvinia.sdk.app.navigation.OneNavigation;
import com.zenvinia.sdk.util.ContextUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/** RN routing job: push sends a page's url into the app navigation; pop goes back one page unless the page asks to close the prepay page instead. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KFTurboRouterModuleTest {

    private Field appContext;
    private Object savedAppContext;

    @Before
    public void saveAppContext() throws Exception {
        appContext = NimbleApplication.class.getDeclaredField("appContext");
        appContext.setAccessible(true);
        savedAppContext = appContext.get(null);
    }

    @After
    public void restoreAppContext() throws Exception {
        appContext.set(null, savedAppContext);
    }

    @Test
    public void pushNavigatesAndPopGoesBack() throws Exception {
        ContextUtils.initApplicationContext(RuntimeEnvironment.getApplication()); // as the app does at start
        appContext.set(null, RuntimeEnvironment.getApplication()); // set by the app's attachBaseContext
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<String> calls = new ArrayList<>();
        // the page container's navigation (the host's fragment stack)
        INavigation navigation = (INavigation) Proxy.newProxyInstance(INavigation.class.getClassLoader(),
                new Class<?>[]{INavigation.class}, (p, m, a) -> {
                    calls.add(m.getName() + (a == null ? 0 : a.length));
                    return m.getReturnType() == boolean.class ? Boolean.FALSE : null;
                });
        BusinessContext business = new BusinessContext();
        business.assemble(activity, navigation, null, null, null, null, null, null, null, null);
        BusinessContextManager.getInstance().setCurBusinessContext(business);
        KFTurboRouterModule module = new KFTurboRouterModule(new ReactApplicationContext(activity.getApplication()) {});

        List<String> navigated = new ArrayList<>();
        OneNavigation.INavigateListener listener = (result, des) -> navigated.add(result + " " + des);
        OneNavigation.registerNavigateListener(listener);
        WritableMap push = Arguments.createMap();
        push.putString("url", "https://help.example.com/faq?from=drn");
        OneNavigation.INSTANCE.setMultiHomeReady(true); // home is up, as after start
        push.putMap("params", Arguments.createMap());
        module.push(push, null);
        WritableMap empty = Arguments.createMap();
        empty.putString("url", "");
        module.push(empty, null);
        shadowOf(Looper.getMainLooper()).idle();
        OneNavigation.unRegisterNavigateListener(listener);
        OneNavigation.INSTANCE.setMultiHomeReady(false);
        // the request reaches the app navigation with the page's url (this build has no route for it)
        assertEquals(navigated.toString(), 1, navigated.size());
        assertTrue(navigated.get(0), navigated.get(0).contains("https://help.example.com/faq?from=drn"));

        WritableMap pop = Arguments.createMap();
        WritableMap popParams = Arguments.createMap();
        popParams.putString("curPageName", "some_page");
        pop.putMap("params", popParams);
        module.pop(pop, null);
        assertEquals("[popBackStack0]", calls.toString());

        calls.clear();
        WritableMap closePrepay = Arguments.createMap();
        WritableMap cp = Arguments.createMap();
        cp.putInt("prePayForActivity", 1);
        closePrepay.putMap("params", cp);
        module.pop(closePrepay, null);
        assertEquals("[]", calls.toString());
    }

    @Test
    public void pushAndPopAnswerTheAwaitingPage() throws Exception {
        ContextUtils.initApplicationContext(RuntimeEnvironment.getApplication()); // as the app does at start
        appContext.set(null, RuntimeEnvironment.getApplication()); // set by the app's attachBaseContext
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BusinessContext business = new BusinessContext();
        business.assemble(activity, null, null, null, null, null, null, null, null, null);
        BusinessContextManager.getInstance().setCurBusinessContext(business);
        KFTurboRouterModule module = new KFTurboRouterModule(new ReactApplicationContext(activity.getApplication()) {});
        List<String> answers = new ArrayList<>();
        Promise promise = (Promise) Proxy.newProxyInstance(Promise.class.getClassLoader(), new Class<?>[]{Promise.class},
                (p, m, a) -> answers.add(m.getName()));

        WritableMap push = Arguments.createMap();
        push.putString("url", "https://help.example.com/faq?from=drn");
        module.push(push, promise);
        module.pop(Arguments.createMap(), promise);
        assertEquals("[resolve, resolve]", answers.toString());
    }
}
