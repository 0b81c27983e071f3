/*
 * Click listener that finishes its referenced MainActivity; the activity field must be set before
 * any click.
 */
package com.zenvinia.sdk.app;

import android.view.View;

class MainActivity$1
        implements View.OnClickListener
{
    MainActivity activity;

    @Override
    public void onClick(View paramView)
    {
        activity.finish();
    }
}
