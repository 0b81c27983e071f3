/*
 * Shows a cancelable alert dialog whose title and message come from string resources, with one
 * confirm button that only dismisses it, and then writes a log line. Both blockSetHomeAndCompany
 * overloads resolve a Context and a FragmentManager, from an activity or from a fragment, and pass
 * them to showDialog.
 */
package com.sdk.address.address.transnational;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.didi.sdk.view.dialog.AlertDialogFragment;
import com.sdk.address.R;
import com.sdk.poibase.PoiBaseLog;

public class TransnationalCheckDialog {

    public static void blockSetHomeAndCompany(String from, @NonNull FragmentActivity activity) {
        showDialog(activity, activity.getSupportFragmentManager(), from);
    }

    public static void blockSetHomeAndCompany(String from, @NonNull Fragment fragment) {
        // If the fragment has no context or no fragment manager, nothing is shown and nothing is
        // logged.
        if (fragment.getContext() != null && fragment.getFragmentManager() != null) {
            showDialog(fragment.getContext(), fragment.getFragmentManager(), from);
        }
    }

    public static void showDialog(@NonNull Context c, @NonNull FragmentManager fm, String from) {
        // Used only as the log tag, so "home" gives "home=TransDialog=HC". The fragment is always
        // added under one fixed tag, whatever the caller.
        String tag = from + "=TransDialog=HC";
        new AlertDialogFragment.Builder(c)
                .setTitle(c.getString(R.string.poi_one_address_transnational_block_set_hc_title))
                .setMessage(c.getString(R.string.poi_one_address_transnational_block_set_hc_msg))
                .setPositiveButton(R.string.commute_text_confirm, new AlertDialogFragment.OnClickListener() {
                    @Override
                    public void onClick(AlertDialogFragment dialog, View view) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButtonDefault()
                .setDefaultButtonTxtColor(R.color.poi_one_address_transnational_alert_confirm_text)
                .setCancelable(true)
                .create()
                .show(fm, "transnational_blockSetHomeAndCompany_tag");
        PoiBaseLog.i(tag, "toast dialog");
    }
}
