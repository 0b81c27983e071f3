/*
 * Closes the owner dialog on any click by calling dismiss(false), so owner must be assigned before
 * the first click.
 */
package com.zenvinia.onecar.widgets;

import android.view.View;

class BasicDismissClickListener implements View.OnClickListener {

    ListSelectBasicDialog owner;

    @Override
    public void onClick(View view) {
        owner.dismiss(false);
    }
}
