/*
 * Writes an event with one alert reminder into the device calendar and reports a ResultStatus code
 * through a callback instead of a return value. Both public entry points log their extra argument
 * and hand off to the private insertEvent. That method checks read and write calendar permission,
 * requests it through PermissionX when the context is a FragmentActivity, and then calls
 * writeEvent. writeEvent gets a writable calendar from obtainCalendarId, creating a local one if
 * none exists, then inserts the event row followed by its reminder row.
 */
package com.zenvinia.sdk.util.calendar

import android.Manifest
import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.CalendarContract
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.didi.sdk.logging.Logger
import com.didi.sdk.logging.LoggerFactory
import com.zenvinia.sdk.util.calendar.permisson.PermissionX
import org.json.JSONObject
import java.util.TimeZone

/**
 * 和日历相关的管理类
 */
object CalendarManager {

    private val logger: Logger = LoggerFactory.getLogger("calendar", "CalendarManager")

    private const val CALENDAR_ACCOUNT_NAME = "zenvinia"
    private const val CALENDAR_DISPLAY_NAME = "zenvinia"

    /**
     * Both permissions are required; hasCalendarPermission and the runtime request use this same
     * pair.
     */
    private val CALENDAR_PERMISSIONS =
        arrayOf(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)

    /**
     * 写入日历事件（RN 调用），结果码通过 callback 返回，0 表示成功
     */
    fun addCalendarEvent(
        activity: Activity,
        title: String?,
        content: String?,
        startMillis: Long,
        endMillis: Long,
        reminderMinutes: Long,
        extra: Map<*, *>?,
        callback: (Int) -> Unit
    ) {
        logger.info("addCalendarEvent extra: $extra")
        // extra is only logged, and none of its entries reach the calendar.
        insertEvent(activity, title, content, startMillis, endMillis, reminderMinutes, callback)
    }

    /**
     * 写入日历事件（H5 调用），结果码通过 callback 返回，0 表示成功
     */
    fun insertEvent(
        context: Context,
        title: String?,
        note: String?,
        startMillis: Long,
        endMillis: Long,
        minutesBefore: Long,
        extra: JSONObject?,
        callback: (Int) -> Unit
    ) {
        logger.info("insertEvent extra: $extra")
        insertEvent(context, title, note, startMillis, endMillis, minutesBefore, callback)
    }

    private fun insertEvent(
        context: Context,
        title: String?,
        note: String?,
        startMillis: Long,
        endMillis: Long,
        minutesBefore: Long,
        callback: (Int) -> Unit
    ) {
        // When permission is already granted the write runs at once on the calling thread, and the
        // callback fires before this method returns.
        if (hasCalendarPermission(context)) {
            callback(writeEvent(context, title, note, startMillis, endMillis, minutesBefore))
            return
        }
        // PermissionX.request is given the context as a FragmentActivity, so any other context
        // gets NO_PERMISSION without a request being made.
        if (context !is FragmentActivity) {
            callback(ResultStatus.NO_PERMISSION)
            return
        }
        // The callback is invoked from the request's result lambda, so it may run after this
        // method has returned; a write happens only when allGranted is true.
        PermissionX.request(context, *CALENDAR_PERMISSIONS) { allGranted, deniedList ->
            if (allGranted) {
                callback(writeEvent(context, title, note, startMillis, endMillis, minutesBefore))
            } else {
                logger.info("calendar permission denied: $deniedList")
                callback(ResultStatus.NO_PERMISSION)
            }
        }
    }

    private fun hasCalendarPermission(context: Context): Boolean {
        // Returns true only if every entry of CALENDAR_PERMISSIONS is granted; WRITE_CALENDAR
        // denied alone already yields false.
        return CALENDAR_PERMISSIONS.all {
            ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
        }
    }

    private fun writeEvent(
        context: Context,
        title: String?,
        note: String?,
        startMillis: Long,
        endMillis: Long,
        minutesBefore: Long
    ): Int {
        // Any exception, such as a NumberFormatException from parsing the event id, is logged and
        // turned into ERROR.
        return try {
            val calendarId = obtainCalendarId(context)
            if (calendarId < 0) {
                return ResultStatus.ERROR
            }
            val event = ContentValues().apply {
                put(CalendarContract.Events.CALENDAR_ID, calendarId)
                put(CalendarContract.Events.TITLE, title ?: "")
                put(CalendarContract.Events.DESCRIPTION, note ?: "")
                put(CalendarContract.Events.DTSTART, startMillis)
                // DTEND never precedes DTSTART: a start of 1000 with an end of 500 or 1000 stores
                // 1000 for both, giving a zero-length event.
                put(CalendarContract.Events.DTEND, if (endMillis > startMillis) endMillis else startMillis)
                put(CalendarContract.Events.HAS_ALARM, 1)
                put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().id)
            }
            // The returned URI ends with the new event's row id, which the reminder below uses as
            // its EVENT_ID.
            val eventUri = context.contentResolver.insert(CalendarContract.Events.CONTENT_URI, event)
                ?: return ResultStatus.ERROR
            val reminder = ContentValues().apply {
                put(CalendarContract.Reminders.EVENT_ID, eventUri.lastPathSegment?.toLong())
                put(CalendarContract.Reminders.MINUTES, minutesBefore)
                put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT)
            }
            // The event row is inserted first, so if this reminder insert returns null the result
            // is ERROR while the event remains in the calendar.
            context.contentResolver.insert(CalendarContract.Reminders.CONTENT_URI, reminder)
                ?: return ResultStatus.ERROR
            ResultStatus.SUCCESS
        } catch (e: Exception) {
            logger.error("insert calendar event failed", e)
            ResultStatus.ERROR
        }
    }

    /**
     * 查找可写入的日历账户，没有时新建一个本地账户
     */
    private fun obtainCalendarId(context: Context): Long {
        // Takes the first calendar whose access level is at least contributor; use closes the
        // cursor both on the early return and when no row is found.
        context.contentResolver.query(
            CalendarContract.Calendars.CONTENT_URI,
            arrayOf(CalendarContract.Calendars._ID),
            "${CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL} >= ?",
            arrayOf(CalendarContract.Calendars.CAL_ACCESS_CONTRIBUTOR.toString()), null
        )?.use { cursor ->
            if (cursor.moveToFirst()) {
                return cursor.getLong(0)
            }
        }
        // Reached only when no writable calendar exists; it builds a visible, owner-level local
        // calendar in the default time zone.
        val account = ContentValues().apply {
            put(CalendarContract.Calendars.NAME, CALENDAR_DISPLAY_NAME)
            put(CalendarContract.Calendars.ACCOUNT_NAME, CALENDAR_ACCOUNT_NAME)
            put(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL)
            put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, CALENDAR_DISPLAY_NAME)
            put(CalendarContract.Calendars.VISIBLE, 1)
            put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER)
            put(CalendarContract.Calendars.OWNER_ACCOUNT, CALENDAR_ACCOUNT_NAME)
            put(CalendarContract.Calendars.SYNC_EVENTS, 1)
            put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, TimeZone.getDefault().id)
        }
        // Calendars rows are inserted through a URI carrying CALLER_IS_SYNCADAPTER with the
        // account name and type, as CalendarContract requires.
        val uri: Uri = CalendarContract.Calendars.CONTENT_URI.buildUpon()
            .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
            .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, CALENDAR_ACCOUNT_NAME)
            .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL)
            .build()
        val created = context.contentResolver.insert(uri, account) ?: return -1
        // Returns -1 when the insert or the id segment is missing, which writeEvent maps to ERROR.
        return created.lastPathSegment?.toLong() ?: -1
    }
}
