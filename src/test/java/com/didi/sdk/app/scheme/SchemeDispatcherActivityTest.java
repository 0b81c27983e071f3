package com.didi.sdk.app.scheme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.didi.drouter.api.DRouter;
import com.didi.drouter.store.IRegister;
import com.didi.drouter.store.RouterKey;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Deep-link dispatcher job: an incoming link is routed with the default onetravel://router host, then the host's end
 * processor runs; a link the before-processor takes is not routed; the activity always finishes. (The app's processors
 * are not in the build; test ones are listed in src/test/resources/META-INF/services.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SchemeDispatcherActivityTest {

    static final List<String> ENDS = new ArrayList<>();

    public static class RecordingEndProcessor implements IEndProcessor {
        @Override
        public void processEnd(Activity aty, Intent intent) {
            ENDS.add(aty.getClass().getSimpleName() + " " + intent.getData());
        }
    }

    /** A host before-processor that takes links marked handled=1 itself. */
    public static class HandlingBeforeProcessor implements IBeforeProcessor {
        @Override
        public boolean processBefore(Activity activity, Intent intent) {
            return intent.getData() != null && "1".equals(intent.getData().getQueryParameter("handled"));
        }
    }

    @Test
    public void linkWithoutSchemeIsRoutedToTheDefaultHostAndActivityFinishes() {
        ENDS.clear();
        List<String> routed = new ArrayList<>();
        IRegister reg = DRouter.register(RouterKey.build("onetravel://router/test/scheme"),
                (request, result) -> routed.add(request.getUri() + " id=" + request.getString("id")));
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("/test/scheme?id=7"));
            SchemeDispatcherActivity activity = Robolectric.buildActivity(SchemeDispatcherActivity.class, intent).create().get();
            assertEquals(1, routed.size());
            assertEquals("onetravel://router/test/scheme?id=7 id=7", routed.get(0));
            assertEquals(Collections.singletonList("SchemeDispatcherActivity /test/scheme?id=7"), ENDS);
            assertTrue(activity.isFinishing());

            // a link without data is dropped, and the activity still finishes
            SchemeDispatcherActivity empty = Robolectric.buildActivity(SchemeDispatcherActivity.class, new Intent()).create().get();
            assertEquals(1, routed.size());
            assertEquals(1, ENDS.size());
            assertTrue(empty.isFinishing());
        } finally {
            reg.unregister();
        }
    }

    @Test
    public void linkTakenByTheBeforeProcessorIsNotRouted() {
        List<String> routed = new ArrayList<>();
        IRegister reg = DRouter.register(RouterKey.build("onetravel://router/test/taken"), (request, result) -> routed.add("routed"));
        try {
            ENDS.clear();
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("onetravel://router/test/taken?handled=1"));
            SchemeDispatcherActivity activity = Robolectric.buildActivity(SchemeDispatcherActivity.class, intent).create().get();
            assertTrue(routed.isEmpty());
            assertTrue(ENDS.isEmpty());
            assertTrue(activity.isFinishing());
        } finally {
            reg.unregister();
        }
    }
}
