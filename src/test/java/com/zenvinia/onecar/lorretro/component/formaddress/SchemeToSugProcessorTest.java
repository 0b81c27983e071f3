package com.zenvinia.onecar.lorretro.component.formaddress;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.didi.sdk.app.scheme.SchemeDispatcherActivity;
import com.zenvinia.onecar.base.BaseEventPublisher;
import com.zenvinia.sdk.app.BusinessContext;
import com.zenvinia.sdk.app.BusinessContextManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Open-destination-search job: the sug_end link starts the home page and once it is up asks it for the destination search, flagging new users. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SchemeToSugProcessorTest {

    @Test
    public void sugEndLinkOpensHomeAndPublishesRouteEvent() {
        final List<Object> events = new ArrayList<>();
        BaseEventPublisher.Subscription sub = BaseEventPublisher.getPublisher()
                .subscribe("event_route_to_sug_end", (BaseEventPublisher.OnEventListener<Object>) (c, e) -> events.add(e));
        try {
            SchemeDispatcherActivity first = open("kfhxztravel://king_flower/home/sug_end?newuser=1");
            // the home page is not running, so it is started first
            Intent home = shadowOf(first).getNextStartedActivity();
            assertEquals("MainActivity", home.getComponent().getShortClassName().replaceAll(".*\\.", ""));
            // the page is opened once the home page has its business context
            BusinessContextManager.getInstance().setCurrentBusinessContext(new BusinessContext());
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, events.size());
            assertEquals(new RouteSugParams(true, null), events.get(0));

            open("kfhxztravel://king_flower/home/sug_end?newuser=0");
            open("kfhxztravel://king_flower/home/sug_end");
            assertEquals(3, events.size());
            assertEquals(new RouteSugParams(false, null), events.get(1));
            assertEquals(new RouteSugParams(false, null), events.get(2));
        } finally {
            sub.unsubscribe();
        }
    }

    private static SchemeDispatcherActivity open(String link) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        SchemeDispatcherActivity activity = Robolectric.buildActivity(SchemeDispatcherActivity.class, intent).create().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }
}
