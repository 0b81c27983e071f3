package com.didi.payment.creditcard.global.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Formats the card number as typed (groups of four digits) and reports its BIN: once six digits
 * are there the BIN is checked; dropping back below six undoes that.
 */
public class CardNoWatcher implements TextWatcher {

    public interface CardBinCheckListener {
        void onCardBinChecked(String bin);

        void onCardBinUnchecked();
    }

    private static final int BIN_LENGTH = 6;

    private final EditText editText;
    private CardBinCheckListener binCheckListener;
    private boolean formatting;
    private boolean binChecked;

    public CardNoWatcher(EditText editText) {
        this.editText = editText;
    }

    public void setCardBinCheckListener(CardBinCheckListener listener) {
        this.binCheckListener = listener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (formatting) {
            return;
        }
        String digits = s.toString().replaceAll("[^0-9]", "");
        StringBuilder formatted = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            if (i > 0 && i % 4 == 0) {
                formatted.append(' ');
            }
            formatted.append(digits.charAt(i));
        }
        if (!formatted.toString().equals(s.toString())) {
            formatting = true;
            s.replace(0, s.length(), formatted);
            formatting = false;
            editText.setSelection(editText.length());
        }
        if (binCheckListener == null) {
            return;
        }
        if (digits.length() >= BIN_LENGTH) {
            String bin = digits.substring(0, BIN_LENGTH);
            binChecked = true;
            binCheckListener.onCardBinChecked(bin);
        } else if (binChecked) {
            binChecked = false;
            binCheckListener.onCardBinUnchecked();
        }
    }
}
