/*
 * Builds a horizontal, padded LinearLayout that stays hidden until the first card is added. Each
 * card is a TextView showing its title under an icon that Glide loads. Every card gets an equal
 * share of the width, is tagged with its index, and gets the listener that is stored at that
 * moment. Because of this, setClickListener must come before addCard; cards added earlier keep no
 * listener. getView returns the container, so the host can place it.
 */
package com.zenvinia.onecar.lorretro.component.operationcard.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.zenvinia.onecar.utils.WindowUtil;
import com.zenvinia.rider.R;

public class OperationCardView implements IOperationCardView {

    private Context context;
    private LinearLayout container;
    private View.OnClickListener clickListener;
    /**
     * Holds the 20dp inset in pixels. It is used on all four sides of the container and on the top
     * and bottom of each card.
     */
    private int padding = 0;

    public OperationCardView(Context context) {
        this.context = context;
        container = new LinearLayout(context);
        container.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        container.setBackgroundResource(R.drawable.bg_card_shadow_lorretro);
        container.setOrientation(LinearLayout.HORIZONTAL);
        container.setGravity(Gravity.CENTER);
        padding = WindowUtil.dip2px(context, 20);
        container.setPadding(padding, padding, padding, padding);
        // Starts GONE so that an empty reply leaves no blank card on screen; addCard shows it.
        container.setVisibility(View.GONE);
    }

    @Override
    public final void setClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public final void addCard(String icon, final String title, int index) {
        final TextView textView = new TextView(context);
        // Text is 12sp on one line, with the icon 8dp above it.
        textView.setTextColor(context.getResources().getColor(R.color.color_333333));
        textView.setTextSize(12);
        textView.setSingleLine();
        textView.setCompoundDrawablePadding(WindowUtil.dip2px(context, 8));
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(0, padding, 0, padding);
        textView.setText(title);

        // The icon is set as the top compound drawable at its intrinsic size. When Glide clears
        // the request, the drawable it passes in takes its place.
        Glide.with(context)
                .load(icon)
                .placeholder(R.drawable.kf_operation_card_placeholder).into(new CustomTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        textView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, resource, null, null);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                        textView.setCompoundDrawablesRelativeWithIntrinsicBounds(
                                null, placeholder, null, null);
                    }
                });
        // Width 0 with weight 1.0 splits the space evenly: four cards each take a quarter of the
        // width inside the padding.
        container.addView(textView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
        // The presenter's onClick reads this tag back as the resource position.
        textView.setTag(index);
        // Uses the listener stored at this moment; setting one later does not reach cards that
        // already exist.
        textView.setOnClickListener(clickListener);
        // The first card added makes the container visible, and later cards leave it as it is.
        if (container.getVisibility() == View.GONE) {
            container.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public View getView() {
        return container;
    }
}
