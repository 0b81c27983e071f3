package com.didichuxing.omega.sdk.common.safe;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.didichuxing.omega.sdk.Omega;

import java.util.HashMap;
import java.util.Map;

/**
 * Watches how text is entered into a field (typed or pasted) for the analytics SDK's input-safety
 * report; the text itself is never recorded, only its length and whether it came in one go.
 */
public final class SafetyEditTextSDK {
    private SafetyEditTextSDK() {
    }

    public static void bindEditText(final EditText editText) {
        if (editText == null) {
            return;
        }
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (count > 1) {
                    Map<String, Object> attrs = new HashMap<>();
                    attrs.put("len", count);
                    attrs.put("view", editText.getId());
                    Omega.trackEvent("omg_input_bulk", attrs);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }
}
