/*
 * Closes the owner ListSelectDialog on any click, so owner must be assigned before the first
 * click.
 */
package com.zenvinia.onecar.widgets;

import android.view.View;

class DialogDismissClickListener implements View.OnClickListener {

    ListSelectDialog owner;

    @Override
    public void onClick(View view) {
        owner.dismiss();
    }
}
