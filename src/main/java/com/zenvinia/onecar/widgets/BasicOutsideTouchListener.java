/*
 * Dismisses the owner dialog when a finger lifts above the top edge of the anchor's top_view
 * child, and consumes every touch it receives.
 */
package com.zenvinia.onecar.widgets;

import android.view.MotionEvent;
import android.view.View;

import com.zenvinia.rider.R;

class BasicOutsideTouchListener implements View.OnTouchListener {
    View anchor;//dialog弹出的界面 位置锚

    ListSelectBasicDialog owner;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int top = anchor.findViewById(R.id.top_view).getTop();
        int y = (int) event.getY();

        // Only the lift is checked, so a gesture that began inside still closes the dialog if it
        // ends above top_view.
        if (event.getAction() == MotionEvent.ACTION_UP && y < top) {
            owner.dismiss(false);
        }
        // Returning true consumes downs and moves as well, so the touched view's own onTouchEvent
        // never runs.
        return true;
    }
}
