package com.didi.payment.creditcard.china.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Card form input (China and global add-card pages). By type it takes digits only and formats as
 * typed: the card number in groups of four ("6222 0000 1111 2222"), the expiry as "MM/YY", the
 * security code hidden. A wrong field shows its text in red until cleared.
 */
public class CardEditText extends AppCompatEditText {

    public enum TYPE {
        CARD_NUMBER, DATE, CVV
    }

    private TYPE type;
    private boolean formatting;
    private final int normalTextColor = getCurrentTextColor();

    public CardEditText(Context context) {
        super(context);
    }

    public CardEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CardEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setType(TYPE type) {
        boolean first = this.type == null;
        this.type = type;
        if (type == TYPE.CVV) {
            setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        } else {
            setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        if (first) {
            addTextChangedListener(formatter);
        }
    }

    public void setMaxLength(int maxLength) {
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    /** The text as shown, spaces removed. */
    public String getTextWithoutSpace() {
        Editable text = getText();
        return text == null ? "" : text.toString().replace(" ", "");
    }

    /** The text as shown (spaces and separators kept), trimmed. */
    public String getTextString() {
        Editable text = getText();
        return text == null ? "" : text.toString().trim();
    }

    /** Marks the field as wrong (red text) until clearError. */
    public void showError() {
        setTextColor(Color.RED);
    }

    public void clearError() {
        setTextColor(normalTextColor);
    }

    private String format(String raw) {
        String digits = raw.replaceAll("[^0-9]", "");
        StringBuilder out = new StringBuilder();
        if (type == TYPE.CARD_NUMBER) {
            for (int i = 0; i < digits.length(); i++) {
                if (i > 0 && i % 4 == 0) {
                    out.append(' ');
                }
                out.append(digits.charAt(i));
            }
        } else if (type == TYPE.DATE) {
            for (int i = 0; i < digits.length(); i++) {
                if (i == 2) {
                    out.append('/');
                }
                out.append(digits.charAt(i));
            }
        } else {
            out.append(digits);
        }
        return out.toString();
    }

    private final TextWatcher formatter = new TextWatcher() {
        private boolean deleting;
        private int deleteAt;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            deleting = count == 1 && after == 0;
            deleteAt = start;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (formatting || type == null) {
                return;
            }
            String current = s.toString();
            String formatted = format(current);
            // A separator just deleted by the user is dropped together with the digit before it.
            if (deleting && formatted.length() > current.length()) {
                formatted = format(current.substring(0, Math.max(0, deleteAt - 1)) + current.substring(deleteAt));
            }
            if (!formatted.equals(current)) {
                formatting = true;
                s.replace(0, s.length(), formatted);
                formatting = false;
            }
        }
    };
}
