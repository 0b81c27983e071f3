/*
 * Adds slide-in and slide-out animations to the parent bottom menu and gives its dialog window a
 * transparent background. The parent's click handlers call dismiss(), so the cancel, row and
 * backdrop taps all run the animated close defined here. That close ends through
 * dismissAllowingStateLoss once the slide-out animation finishes.
 */
package com.zenvinia.sdk.view.actionsheet;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.zenvinia.rider.R;

public class ActionSheetNew extends ActionSheet {

    /**
     * Separate from the parent's private fields of the same names; they stay null unless the
     * animation branch in initViews runs.
     */
    private View cancelText;
    private View menuList;

    @Override
    protected final void initViews(View view, String[] listArray) {
        super.initViews(view, listArray);

        // dismiss() starts animations on both views when this branch has run.
        if (isAdded() && getActivity() != null) {
            cancelText = view.findViewById(R.id.cancel_text);

            cancelText.setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.down_slide_in));

            menuList = view.findViewById(R.id.menu_list);
            menuList.setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.down_slide_in));
        }
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void dismiss() {
        // With no animated views there is nothing to slide out, so the dialog closes at once.
        if (cancelText == null || menuList == null) {
            ActionSheetNew.super.dismissAllowingStateLoss();
            return;
        }
        // A single Animation instance drives both views, and its end callback closes the dialog.
        Animation dismissAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.down_slide_out_new);

        cancelText.startAnimation(dismissAnim);
        menuList.startAnimation(dismissAnim);
        dismissAnim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                ActionSheetNew.super.dismissAllowingStateLoss();
            }
        });
    }

    @Override
    protected final int getGravity() {
        return Gravity.NO_GRAVITY;
    }

}
