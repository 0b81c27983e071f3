package com.zenvinia.onecar.lorretro.component.evaluatev2.view;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Glide target that puts the loaded icon on top of the tag's text.
 */
class EvaluateCardViewV2$1 extends CustomTarget<Drawable> {
    public final TextView textView;

    public EvaluateCardViewV2$1(TextView textView) {
        this.textView = textView;
    }

    /**
     * Replaces the shown icon with the placeholder on clear, so a released drawable is not kept on the view.
     */
    public void onLoadCleared(@Nullable Drawable placeholder) {
        this.textView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, placeholder, null, null);
    }

    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition transition) {
        this.textView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, resource, null, null);
    }
}
