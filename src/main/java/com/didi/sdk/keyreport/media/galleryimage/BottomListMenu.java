/*
 * Shows a full-width popup at the bottom of the screen with two choices and a cancel action, and
 * reports which choice was tapped. The constructor inflates one of two layouts, fills in the
 * labels, wires the click listeners and builds the PopupWindow. showDialog displays it and plays
 * slide-in animations, and dismiss closes it and plays slide-out animations. Item taps reach the
 * ListMenuListener as index 0 or 1. Cancel taps also notify the OnDismissListener.
 */
package com.didi.sdk.keyreport.media.galleryimage;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.didi.sdk.keyreport.R;

public class BottomListMenu implements View.OnClickListener {
    /**
     * Notified only on the cancel path through onCancel, not when an item is chosen.
     */
    public OnDismissListener dismissListener;
    /**
     * Receives 0 for the tack_pic view and 1 for the select_gallery view.
     */
    public ListMenuListener listMenuListener;
    /**
     * Used only to give showAtLocation a window to attach to; the popup is always placed at the
     * bottom with zero offsets.
     */
    public final View anchorView;
    public final View menuView;
    public final PopupWindow popupWindow;
    public final TextView cancelText;

    public interface ListMenuListener {
        void onItemSelected(int index);
    }

    public interface OnDismissListener {
        void dismiss();
    }

    public BottomListMenu(Activity activity, View anchorView, String[] menuItems, boolean isDriver) {
        this.anchorView = anchorView;
        // The driver flag selects the layout, and both layouts must define the ids looked up below
        // (cancel_text, select_gallery, tack_pic, root, bottom).
        this.menuView = View.inflate(activity, isDriver ? R.layout.driver_report_v_bottom_list_menu : R.layout.report_v_bottom_list_menu, null);
        this.cancelText = (TextView) this.menuView.findViewById(R.id.cancel_text);

        this.menuView.findViewById(R.id.select_gallery).setOnClickListener(this);
        this.menuView.findViewById(R.id.tack_pic).setOnClickListener(this);
        if (menuItems != null) {
            // menuItems[0] labels tack_pic and menuItems[1] labels select_gallery, matching the
            // indexes sent in onClick. With fewer entries, or a null array, the unfilled views
            // keep the text and visibility set in the layout.
            if (menuItems.length >= 1) {
                ((TextView) this.menuView.findViewById(R.id.tack_pic)).setText(menuItems[0]);
                this.menuView.findViewById(R.id.tack_pic).setVisibility(View.VISIBLE);
            }
            if (menuItems.length >= 2) {
                ((TextView) this.menuView.findViewById(R.id.select_gallery)).setText(menuItems[1]);
                this.menuView.findViewById(R.id.select_gallery).setVisibility(View.VISIBLE);
            }
        }
        View.OnClickListener cancelListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onCancel();
            }
        };
        // A click on the root container counts as cancel, so tapping around the bottom panel
        // closes the menu. The item views have their own listeners, which take their clicks.
        this.menuView.findViewById(R.id.root).setOnClickListener(cancelListener);
        this.cancelText.setOnClickListener(cancelListener);
        DisplayMetrics displayMetrics = this.menuView.getContext().getApplicationContext().getResources().getDisplayMetrics();
        // Width is the full screen width in pixels, and -2 is WRAP_CONTENT for the height. The
        // last argument makes the window focusable.
        PopupWindow popupWindow = new PopupWindow(this.menuView, displayMetrics.widthPixels, -2, true);
        popupWindow.setFocusable(true);
        // Gives the window a background drawable so that, together with outside-touchable, a touch
        // outside the popup can close it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        this.popupWindow = popupWindow;
    }

    /**
     * The isShowing check makes repeated calls harmless. The window is closed first, and the
     * slide-out animations are then started on the menu views with no listener.
     */
    public void dismiss() {
        if (this.popupWindow != null && this.popupWindow.isShowing()) {
            this.popupWindow.dismiss();
            this.downAnimation(null);
        }
    }

    /**
     * The listener is attached only to the footer slide-out. The background fade on root runs
     * without one, so a caller waiting for the end of the animation hears from the footer
     * animation alone.
     */
    public void downAnimation(Animation.AnimationListener animationListener) {
        View menuView = this.menuView;
        Animation animation = AnimationUtils.loadAnimation(menuView.getContext(), R.anim.report_tone_share_bg_slide_out);
        Animation animationSlide = AnimationUtils.loadAnimation(menuView.getContext(), R.anim.report_tone_share_footer_slide_out);
        animationSlide.setAnimationListener(animationListener);
        menuView.findViewById(R.id.bottom).startAnimation(animationSlide);
        menuView.findViewById(R.id.root).startAnimation(animation);
    }

    /**
     * Unlike a plain dismiss, this also tells dismissListener, so the owner can tell a cancel
     * apart from a selection.
     */
    public void onCancel() {
        this.dismiss();
        if (this.dismissListener != null) {
            this.dismissListener.dismiss();
        }
    }

    @Override
    public void onClick(View view) {
        // The popup is closed before the listener runs, so the listener can start another activity
        // or a permission request without the menu still on screen.
        if (view.getId() == R.id.select_gallery) {
            this.dismiss();
            if (this.listMenuListener != null) {
                this.listMenuListener.onItemSelected(1);
            }
        } else if (view.getId() == R.id.tack_pic) {
            this.dismiss();
            if (this.listMenuListener != null) {
                this.listMenuListener.onItemSelected(0);
            }
        }
    }

    public void setDismissListener(OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public void setListMenuListener(ListMenuListener listMenuListener) {
        this.listMenuListener = listMenuListener;
    }

    /**
     * Does nothing if the window is already showing, so a second call cannot stack another popup
     * or restart the slide-in.
     */
    public void showDialog() {
        if (this.popupWindow != null && !this.popupWindow.isShowing()) {
            this.popupWindow.showAtLocation(this.anchorView, Gravity.BOTTOM, 0, 0);
            this.upAnimation(null);
        }
    }

    /**
     * Mirrors downAnimation, and likewise attaches the listener only to the footer animation on
     * the bottom view.
     */
    public void upAnimation(Animation.AnimationListener animationListener) {
        View menuView = this.menuView;
        Animation animation = AnimationUtils.loadAnimation(menuView.getContext(), R.anim.report_tone_share_bg_slide_in);
        Animation animationSlide = AnimationUtils.loadAnimation(menuView.getContext(), R.anim.report_tone_share_footer_slide_in);
        animationSlide.setAnimationListener(animationListener);
        menuView.findViewById(R.id.bottom).startAnimation(animationSlide);
        menuView.findViewById(R.id.root).startAnimation(animation);
    }
}
