/*
 * Validates password length and whether a password mixes character kinds.
 */
package com.didi.unifylogin.utils;

import android.text.TextUtils;

import com.didi.unifylogin.api.LoginPreferredConfig;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 通用密码规则
 */
public class PasswordUtils {

    public static boolean isValid(String pwd) {
        return isValid(pwd, true);
    }

    //宽泛的密码规则
    public static boolean isValid(String pwd, boolean isWeak) {

        // Valid lengths run from 6 (weak) or 8 up to 16; for example, a 7-character password
        // passes only the weak rule.
        if (TextUtils.isEmpty(pwd)) {
            return false;
        }
        int lengthLimitMin = lengthLimit(isWeak);
        return pwd.length() >= lengthLimitMin && pwd.length() <= 16;
    }

    public static int getMinPasswordLength() {
        // The bind-phone setting is passed as isWeak, so the minimum is 6 when binding is required
        // and 8 otherwise.
        return lengthLimit(LoginPreferredConfig.isBindPhoneRequired());
    }

    /**
     * Returns false when the password is all digits, all letters or all listed symbols. The empty
     * string fails at the digit check, while abc123 is mixed.
     */
    public static boolean isMixedCharacterSet(String password) {
        Pattern pattern;
        Matcher matcher;

        // 纯数字
        pattern = Pattern.compile("[0-9]*");
        matcher = pattern.matcher(password);
        if(matcher.matches()){
            return false;
        }

        // 纯字母
        pattern = Pattern.compile("[a-zA-Z]*");
        matcher = pattern.matcher(password);
        if(matcher.matches()){
            return false;
        }

        // 纯字符
        pattern = Pattern.compile("[-/:;()$&@\".,?!'\\[\\]\\{\\}#%^*+=_\\|~<>€£¥]*");
        matcher = pattern.matcher(password);
        return !matcher.matches();
    }

    /**
     * 弱密码长度为6位，否则为8位
     */
    private static int lengthLimit(boolean isWeak) {
        return isWeak ? 6 : 8;
    }
}
