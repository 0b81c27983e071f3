/*
 * Closes the owner ListSelectWindow on any click, so owner must be assigned before the first
 * click.
 */
package com.zenvinia.onecar.widgets;

import android.view.View;

class WindowDismissClickListener implements View.OnClickListener {

    ListSelectWindow owner;

    @Override
    public void onClick(View view) {
        owner.dismiss();
    }
}
