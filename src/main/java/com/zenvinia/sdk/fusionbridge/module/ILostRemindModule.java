/*
 * Contract for a reminder shown on a fragment from JSON parameters, which can then be updated,
 * enabled or disabled, and hidden.
 */
package com.zenvinia.sdk.fusionbridge.module;

import androidx.fragment.app.Fragment;

import org.json.JSONObject;

public interface ILostRemindModule {
    void showReminder(Fragment fragment, JSONObject param);

    void updateReminder(JSONObject param);

    void setReminderEnabled(boolean isEnable);

    void hideReminder();
}
