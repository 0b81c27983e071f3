package com.zenvinia.onecar.lorretro.component.menutab;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.didi.sdk.app.scheme.SchemeDispatcherActivity;
import com.zenvinia.onecar.base.BaseEventPublisher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Switch-to-booking-tab job: the switch_book_tab link opened in the dispatcher tells the home page to show the booking tab. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MenuTabSchemeProcessorTest {

    @Test
    public void bookTabLinkPublishesBookingAndPanelEvents() {
        final List<String> events = new ArrayList<>();
        BaseEventPublisher.OnEventListener<Object> listener = (category, event) -> events.add(category);
        BaseEventPublisher.Subscription booking = BaseEventPublisher.getInstance().subscribe("event_booking_diversion", listener);
        BaseEventPublisher.Subscription panel = BaseEventPublisher.getInstance().subscribe("event_xpanel_to_first", listener);
        try {
            Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("kfhxztravel://king_flower/home/switch_book_tab"));
            Robolectric.buildActivity(SchemeDispatcherActivity.class, link).create();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(Arrays.asList("event_booking_diversion", "event_xpanel_to_first"), events);
        } finally {
            booking.unsubscribe();
            panel.unsubscribe();
        }
    }
}
