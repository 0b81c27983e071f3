package com.fennevex.pay.pay.view.password;

import android.text.method.PasswordTransformationMethod;
import android.view.View;

public class CustomPasswordTransformationMethod extends PasswordTransformationMethod {

    String mask;


    public CustomPasswordTransformationMethod(String mask) {
        super();
        this.mask = mask;
    }


    @Override
    public CharSequence getTransformation(CharSequence source, View view) {
        return new PasswordCharSequence(source);
    }


    private class PasswordCharSequence implements CharSequence {
        private CharSequence source;
        public PasswordCharSequence(CharSequence source) {
            super();
            this.source = source;
        }
        // every character is displayed as the first character of the mask
        public char charAt(int index) {
            return mask.charAt(0);
        }
        public int length() {
            return source.length();
        }
        public CharSequence subSequence(int start, int end) {
            return source.subSequence(start, end);
        }
    }
}
