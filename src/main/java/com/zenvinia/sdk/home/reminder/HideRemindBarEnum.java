package com.zenvinia.sdk.home.reminder;

/**
 * Stands in for the missing reason type com.zenvinia.sdk.home.reminder.HideRemindBarEnum passed
 * when the reminder bar is hidden (BusinessContext.hideUnOpenReminder).
 */
public enum HideRemindBarEnum {
    /** Hidden by the page. */
    BY_PAGE,
    /** Hidden because the location became accurate. */
    BY_LOCATION
}
