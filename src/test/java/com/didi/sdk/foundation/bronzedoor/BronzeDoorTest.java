package com.didi.sdk.foundation.bronzedoor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

import com.didi.sdk.foundation.bronzedoor.component.ComponentLayout;
import com.didi.sdk.foundation.bronzedoor.component.VirtualComponent;
import com.didi.sdk.foundation.bronzedoor.model.ComponentData;
import com.didi.sdk.foundation.bronzedoor.model.LayoutStructure;
import com.didi.sdk.foundation.bronzedoor.model.TemplateConfig;
import com.didi.sdk.foundation.bronzedoor.model.property.PageProperty;
import com.didi.sdk.foundation.bronzedoor.page.biz.IBDPage;
import com.didi.sdk.foundation.bronzedoor.request.IRequest;
import com.didi.sdk.foundation.bronzedoor.template.AbsTemplate;
import com.didi.sdk.foundation.bronzedoor.template.TemplateRegistry;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** Server-driven page engine job: a page refresh asks the app's request service for the page layout and keeps its page settings. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BronzeDoorTest {

    @Test
    public void refreshPageLoadsLayoutAndPageProperty() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<String> asked = new ArrayList<>();
        String[] answer = {"{\"page_conf\":{\"data\":{\"title\":\"Home\"},\"extension\":{\"theme\":\"dark\"},"
                + "\"data_url\":\"https://example.invalid/home\",\"lazy_load_components\":[]}}"};
        IRequest request = new IRequest() {
            @Override
            public Object requestLayout(String pageName, Map<String, ?> bizParams, RequestCallback callback) {
                asked.add(pageName + " " + bizParams);
                if (answer[0] == null) {
                    callback.onBizError(1001, "busy");
                } else {
                    callback.onSuccess(answer[0]);
                }
                return "tag";
            }

            @Override
            public Object requestData(String pageName, String[] names, Map<String, ?> bizParams, RequestCallback callback) {
                return null;
            }

            @Override
            public void cancel(Object requestTag) {
            }
        };
        List<Object> pageEvents = new ArrayList<>();
        IBDPage page = new IBDPage() {
            @Override public String getBDPageName() { return "home_page"; }
            @Override public Context getBDPageOwnerContext() { return activity; }
            @Override public LifecycleOwner getBDPageLifecycleOwner() { return activity; }
            @Override public void onBDPageReqSucceed(LayoutStructure data) { pageEvents.add(data); }
            @Override public void onBDPageReqBizError(int errno, String errmsg) { pageEvents.add(errno + " " + errmsg); }
        };

        BronzeDoor.getInstance().initialize(new BDConfig(RuntimeEnvironment.getApplication(), request, null, null, null));
        BronzeDoor.getInstance().refreshPage(page, Collections.singletonMap("city", (Object) "1"));

        assertEquals("[home_page {city=1}]", asked.toString());
        assertEquals(1, pageEvents.size());
        assertEquals("Home", ((LayoutStructure) pageEvents.get(0)).getPageConf().getData().get("title"));
        PageProperty property = BronzeDoor.getInstance().getPageProperty(page);
        assertEquals("home_page", property.getName().invoke());
        assertEquals("dark", property.getStaticConfig().get("theme"));
        assertEquals("Home", property.getDynamicConfig().get("title"));
        assertEquals("https://example.invalid/home", property.getConfigUrl());

        answer[0] = null;
        BronzeDoor.getInstance().refreshPage(page);
        assertEquals("1001 busy", pageEvents.get(1));
        assertSame("a failed refresh keeps the last page settings", property, BronzeDoor.getInstance().getPageProperty(page));
        assertEquals("dark", property.getStaticConfig().get("theme"));
    }

    @Test
    public void templateThatFailsToLoadFallsBackToDefault() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        IBDPage page = new IBDPage() {
            @Override public String getBDPageName() { return "home_page"; }
            @Override public Context getBDPageOwnerContext() { return activity; }
            @Override public LifecycleOwner getBDPageLifecycleOwner() { return activity; }
            @Override public void onBDPageReqSucceed(LayoutStructure data) { }
            @Override public void onBDPageReqBizError(int errno, String errmsg) { }
        };
        TemplateRegistry.INSTANCE.register("weather_card", BrokenTemplate.class);
        TemplateRegistry.INSTANCE.register("plain_card", PlainTemplate.class);
        PlainTemplate.loaded.clear();
        VirtualComponent component = new VirtualComponent("weather", "plain_card", page, new ComponentLayout(activity));

        component.load(new ComponentData(0, 7, "weather", new TemplateConfig("weather_card", null), null,
                JsonParser.parseString("\"sunny\""), null), false);
        component.onAttached();

        assertEquals(Collections.singletonList(null), PlainTemplate.loaded);
    }

    public static class BrokenTemplate extends AbsTemplate<String> {
        @Override public View onCreateView(Context context) { return null; }
        @Override public void onLoad(String data) { throw new IllegalStateException("bad card data"); }
        @Override public void onDestroy() { }
    }

    public static class PlainTemplate extends AbsTemplate<String> {
        static final List<String> loaded = new ArrayList<>();
        @Override public View onCreateView(Context context) { return null; }
        @Override public void onLoad(String data) { loaded.add(data); }
        @Override public void onDestroy() { }
    }
}
