/*
 * Bottom container of the share panel; it slides itself in whenever its window gains focus.
 */
package com.zenvinia.sdk.share;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.zenvinia.passenger.sdk.R;

public class ShareBottomLinearLayout extends LinearLayout {
    public ShareBottomLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // This runs on every focus gain, so when focus returns to the dialog, for example after
        // another window closes, the slide-in plays again.
        if (hasWindowFocus) {
            Animation animation = AnimationUtils.loadAnimation(this.getContext(), R.anim.share_dialog_slide_in);
            this.startAnimation(animation);
        }

    }
}
