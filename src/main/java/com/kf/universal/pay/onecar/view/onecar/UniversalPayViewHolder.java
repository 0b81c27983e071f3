/*
 * Holds the view lookups for the two row layouts of the payment list. The base class finds the
 * sign-guide background, text and button that both layouts share. ThirdPayViewHolder adds icon,
 * title, message, selection corner, divider and content views, and FinPayViewHolder adds the
 * embedded FinPayView. The adapter picks the subclass by view type and reads these fields on every
 * bind.
 */
package com.kf.universal.pay.onecar.view.onecar;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.fennevex.pay.pay.view.FinPayView;
import com.zenvinia.rider.R;

/**
 * UniversalPayViewHolder
 */

public class UniversalPayViewHolder extends RecyclerView.ViewHolder {

    public View guideSignBg;
    public TextView guideSignText;
    public TextView guideSignButton;

    public UniversalPayViewHolder(@NonNull View itemView) {
        super(itemView);
        // Both subclasses run these lookups, and the adapter uses the three views on every bind,
        // so both row layouts need these ids.
        guideSignBg = itemView.findViewById(R.id.universal_pay_third_item_guide_sign_bg);
        guideSignText = (TextView) itemView.findViewById(R.id.universal_pay_third_item_guide_sign_text);
        guideSignButton = (TextView) itemView.findViewById(R.id.universal_pay_third_item_guide_sign_btn);
    }
    
    static class ThirdPayViewHolder extends UniversalPayViewHolder {
        public ConstraintLayout root;
        public ImageView icon;
        public TextView title;
        public TextView message;
        public ImageView selectedCorner;
        /**
         * Typed as TextView though the adapter only changes its visibility, so the view with this
         * id must be a TextView for the cast to succeed.
         */
        public TextView divider;
        public TextView content;

        public ThirdPayViewHolder(View view) {
            super(view);
            root = (ConstraintLayout) view.findViewById(R.id.universal_pay_third_item_root);
            icon = (ImageView) view.findViewById(R.id.universal_pay_third_item_icon);
            title = (TextView) view.findViewById(R.id.universal_pay_third_item_title);
            message = (TextView) view.findViewById(R.id.universal_pay_third_item_message);
            selectedCorner = (ImageView) view.findViewById(R.id.universal_pay_selected_corner);
            divider = (TextView) view.findViewById(R.id.line);
            content = (TextView) view.findViewById(R.id.content);
        }
    }
    
    static class FinPayViewHolder extends UniversalPayViewHolder{
        /**
         * The adapter stores this view as its current FinPayView each time this holder binds.
         */
        public FinPayView finPayLayout;
        
        public FinPayViewHolder(View itemView) {
            super(itemView);
            finPayLayout = (FinPayView) itemView.findViewById(R.id.fin_pay_layout);
        }
    }
}
