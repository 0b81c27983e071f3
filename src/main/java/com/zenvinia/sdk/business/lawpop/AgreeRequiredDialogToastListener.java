/*
 * Click handler that only shows a toast telling the user the law agreement is required; activity
 * must be set before any click.
 */
package com.zenvinia.sdk.business.lawpop;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.didi.sdk.util.ToastHelper;
import com.zenvinia.rider.R;

final class AgreeRequiredDialogToastListener implements View.OnClickListener {

    FragmentActivity activity;

    @Override
    public final void onClick(View v) {
        ToastHelper.show(activity.getApplicationContext(),
                activity.getString(R.string.one_login_without_agress_law));
    }
}
