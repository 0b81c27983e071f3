/*
 * Dismisses the owner ListSelectDialog when a touch lifts above the top of the anchor's title
 * view, and consumes every touch event it receives.
 */
package com.zenvinia.onecar.widgets;

import android.view.MotionEvent;
import android.view.View;

import com.zenvinia.rider.R;

class DialogOutsideTouchListener implements View.OnTouchListener {

    View anchor;//dialog弹出的界面 位置锚

    ListSelectDialog owner;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int top = anchor.findViewById(R.id.oc_rl_form_car_type_select_title).getTop();
        int y = (int) event.getY();

        // Only ACTION_UP is tested, so a gesture that ends above the title closes the dialog
        // wherever it began.
        if (event.getAction() == MotionEvent.ACTION_UP && y < top) {
            owner.dismiss();
        }
        // Returning true also swallows downs and moves, keeping them from the touched view's own
        // handler.
        return true;
    }
}
