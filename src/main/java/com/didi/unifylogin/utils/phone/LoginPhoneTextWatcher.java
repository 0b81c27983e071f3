/*
 * Watches a phone input and, on every edit, enables the given button only when the text without
 * spaces is at least 11 characters and all digits. It then rewrites the field into the current
 * country's spaced format.
 */
package com.didi.unifylogin.utils.phone;

import android.text.Editable;
import android.widget.Button;

import com.didi.sdk.util.TextUtil;
import com.didi.unifylogin.utils.simplifycode.LoginTextWatcher;

public class LoginPhoneTextWatcher extends LoginTextWatcher {

    Button nextButton;
    boolean formatting = false;

    public LoginPhoneTextWatcher(Button nextButton) {
        this.nextButton = nextButton;
    }

    @Override
    public void afterTextChanged(Editable s) {
        String phone = s.toString();
        updateButtonState(phone);

        String oldText = phone;
        String newText = PhoneUtils.formatPhone(phone);

        // Replacing the Editable fires afterTextChanged again from inside replace. The formatting
        // flag stops that nested call from replacing a second time, and the nested pass already
        // sees formatted text anyway.
        if (!newText.equals(oldText) && !formatting) {
            formatting = true;
            s.replace(0, s.length(), newText, 0, newText.length());
            formatting = false;
        }
    }

    /**
     * 手机号输入完成，变更按钮状态
     */
    private void updateButtonState(String phone) {
        phone = PhoneUtils.removeSpaces(phone);
        if (nextButton == null) {
            return;
        }
        // Example: "138 1234 5678" strips to 11 digits and enables the button. Ten digits, or any
        // letter, disables it.
        if (TextUtil.isEmpty(phone) || phone.length() < 11 || !PhoneUtils.isDigits(phone)) {
            nextButton.setEnabled(false);
        } else {
            nextButton.setEnabled(true);
        }
    }
}
