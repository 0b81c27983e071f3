package com.zenvinia.sdk.util.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.CalendarContract;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Calendar reminders job: a trip event from a page is written to the phone's calendar with its reminder; without permission nothing is written. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CalendarManagerTest {

    /** The system calendar: one existing calendar (id 5); inserts are recorded. */
    public static class SystemCalendar extends ContentProvider {
        public static final List<String> writes = new ArrayList<>();
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[]{CalendarContract.Calendars._ID});
            c.addRow(new Object[]{5L});
            return c;
        }
        @Override public Uri insert(Uri uri, ContentValues values) {
            writes.add(uri.getPath() + " " + values);
            return Uri.withAppendedPath(uri, "77");
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void tripEventIsWrittenWithReminder() {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(SystemCalendar.class, CalendarContract.AUTHORITY);
        SystemCalendar.writes.clear();
        List<Integer> results = new ArrayList<>();

        CalendarManager.INSTANCE.insertEvent(app, "Airport pickup", "T2", 1_700_000_000_000L, 0L, 15L, null, code -> {
            results.add(code);
            return null;
        });
        assertEquals("no calendar permission", "[" + ResultStatus.NO_PERMISSION + "]", results.toString());
        assertEquals(0, SystemCalendar.writes.size());

        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        CalendarManager.INSTANCE.insertEvent(app, "Airport pickup", "T2", 1_700_000_000_000L, 0L, 15L, null, code -> {
            results.add(code);
            return null;
        });
        assertEquals(ResultStatus.SUCCESS, (int) results.get(1));
        assertEquals(2, SystemCalendar.writes.size());
        String event = SystemCalendar.writes.get(0);
        assertTrue(event.startsWith("/events "));
        assertTrue(event, event.contains("calendar_id=5") && event.contains("title=Airport pickup")
                && event.contains("description=T2") && event.contains("dtend=1700000000000"));
        String reminder = SystemCalendar.writes.get(1);
        assertTrue(reminder, reminder.startsWith("/reminders ") && reminder.contains("event_id=77")
                && reminder.contains("minutes=15") && reminder.contains("method=1"));
    }
}
