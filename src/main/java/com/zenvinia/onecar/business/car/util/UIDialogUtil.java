/*
 * Shows info dialogs built with AlertDialogFragment.Builder and adds them through the activity's
 * support fragment manager. showMessageDialog always shows something, substituting a generic
 * request-failed text for an empty message. Its single button only dismisses the dialog.
 * showLocationDialog shows nothing for an empty message. Its positive button dismisses the dialog
 * and then starts the login flow. Both dialogs are cancelable and show a close icon.
 */
package com.zenvinia.onecar.business.car.util;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.didi.one.login.LoginFacade;
import com.didi.sdk.util.ResourcesHelper;
import com.didi.sdk.util.TextUtil;
import com.didi.sdk.view.dialog.AlertController;
import com.didi.sdk.view.dialog.AlertDialogFragment;
import com.zenvinia.onecar.lib.location.LocationController;
import com.zenvinia.rider.R;

/**
 * 替换AlertDialog兼容性
 */
public class UIDialogUtil {

    public static void showMessageDialog(final FragmentActivity activity,final String message) {
        String content = message;
        // A null or empty message falls back to the car_request_failed string.
        if (TextUtil.isEmpty(message)) {
            content = activity.getString(R.string.car_request_failed);
        }

        AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder(activity);
        builder.setIcon(AlertController.IconType.INFO);
        builder.setCloseVisible(true);
        // Back press or the close icon also dismiss, without running any button callback.
        builder.setCancelable(true);
        builder.setMessage(content);
        builder.setNeutralButton(ResourcesHelper.getString(activity, R.string.car_me_known), new AlertDialogFragment.OnClickListener() {
            @Override
            public void onClick(AlertDialogFragment dialog, View v) {
                dialog.dismiss();
            }
        });
        // Both methods use the same tag, so a tag lookup cannot tell the two dialogs apart; adding
        // a fragment after the activity saved its state throws IllegalStateException.
        builder.create().show(activity.getSupportFragmentManager(), UIDialogUtil.class.getSimpleName());
    }

    public static void showLocationDialog(final FragmentActivity activity,final String message) {
        // Unlike showMessageDialog, an empty message here shows no dialog.
        if (TextUtil.isEmpty(message))
            return;

        AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder(activity);
        builder.setIcon(AlertController.IconType.INFO);
        builder.setCloseVisible(true);
        builder.setCancelable(true);
        builder.setMessage(message);
        builder.setPositiveButton(ResourcesHelper.getString(activity, R.string.car_me_known), new AlertDialogFragment.OnClickListener() {
            @Override
            public void onClick(AlertDialogFragment dialog, View v) {
                // The dialog closes before the login screen is started.
                dialog.dismiss();

                Bundle bundle = new Bundle();
                double lat = LocationController.getInstance().getLatitude(activity.getApplicationContext());
                double lng = LocationController.getInstance().getLongitude(activity.getApplicationContext());
                String latitude = String.valueOf(lat);
                String longitude = String.valueOf(lng);

                // Starts login with the activity, its package name and a freshly created Bundle.
                LoginFacade.startLogin(activity, activity.getPackageName(), bundle);
            }
        });
        // Gives the positive button the builder's default-button styling.
        builder.setPositiveButtonDefault();
        builder.create().show(activity.getSupportFragmentManager(), UIDialogUtil.class.getSimpleName());
    }
}
