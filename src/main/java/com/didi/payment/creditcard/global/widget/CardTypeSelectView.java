package com.didi.payment.creditcard.global.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvinia.rider.R;

/**
 * Credit / debit choice for BINs that need it. Position 0 is credit (card type 1), position 1 is
 * debit (card type 2); 0 means nothing chosen.
 */
public class CardTypeSelectView extends LinearLayout {

    public interface OnCardTypeSelectChangeListener {
        void onCardTypeSelected(int position);
    }

    private final TextView[] options = new TextView[2];
    private int selected = -1;
    private OnCardTypeSelectChangeListener listener;

    public CardTypeSelectView(Context context) {
        this(context, null);
    }

    public CardTypeSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        int[] texts = {R.string.one_payment_creditcard_global_card_type_credit,
                R.string.one_payment_creditcard_global_card_type_debit};
        for (int i = 0; i < options.length; i++) {
            final int position = i;
            TextView option = new TextView(context);
            option.setText(texts[i]);
            option.setGravity(Gravity.CENTER);
            option.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(position);
                }
            });
            addView(option, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            options[i] = option;
        }
        refresh(false);
    }

    public void setOnCardTypeSelectChangeListener(OnCardTypeSelectChangeListener listener) {
        this.listener = listener;
    }

    private void select(int position) {
        selected = position;
        refresh(false);
        if (listener != null) {
            listener.onCardTypeSelected(position);
        }
    }

    /** 1 credit, 2 debit, 0 none chosen. */
    public int getCardType() {
        return selected < 0 ? 0 : selected + 1;
    }

    public boolean hasSelectedType() {
        return selected >= 0;
    }

    public void clearSelection() {
        selected = -1;
        refresh(false);
    }

    /** Marks both choices to ask the user to pick one. */
    public void showSelectHint() {
        refresh(true);
    }

    private void refresh(boolean hint) {
        for (int i = 0; i < options.length; i++) {
            options[i].setTextColor(i == selected ? Color.BLACK : hint ? Color.RED : Color.GRAY);
        }
    }
}
