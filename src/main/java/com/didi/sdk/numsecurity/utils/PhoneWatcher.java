/*
 * Formats phone input in an EditText as space-separated digit groups while the user types. The
 * constructor turns the country's group sizes into the text lengths at which each group ends.
 * onTextChanged compares the current length with those boundaries: it inserts a space as a group
 * fills, and removes an extra character when a boundary is reached by deleting. beforeTextChanged
 * records the old length first, since onTextChanged uses it to tell typing from deleting.
 */
package com.didi.sdk.numsecurity.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.annotation.NonNull;

public class PhoneWatcher implements TextWatcher {
    static private int CHINA_PHONE_LENGTH = 11;

    public enum ECountryCode {
        CHINA,
        UAS,
    }

    private ECountryCode          mCountry;
    private EditText              mPhoneEditTxt;
    private int[]                 mPattern = new int[]{3, 4, 4};
    private int[]                 mIntervals;
    private int                   mPreLength;
    private int                   mMaxLength;

    public PhoneWatcher(@NonNull ECountryCode country,EditText editText) {
        mCountry = country;
        mPhoneEditTxt = editText;
        initParams();
    }

    private void initParams() {
        if (mCountry == ECountryCode.CHINA) {
            initPhonePattern(new int[]{3, 4, 4});
        }
        else if (mCountry == ECountryCode.UAS) {
            initPhonePattern(new int[]{3, 3, 4});
        }
    }

    /**
     * Each boundary is the digits so far plus the spaces before it. {3,4,4} gives 3, 8, 13 and a
     * max of 13; {3,3,4} gives 3, 7, 12.
     */
    private void initPhonePattern(int[] pattern) {
        mPattern = pattern;
        mIntervals = new int[mPattern.length];
        int index = 0;
        int intervals = 0;
        for (int i = 0; i < mPattern.length; i++) {
            index += mPattern[i];
            mIntervals[i] = index + intervals;
            if (i < mPattern.length - 1) {
                intervals++;
            }
        }
        mMaxLength = mIntervals[mIntervals.length - 1];
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        mPreLength = s.length();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int curCount) {
        final int length = s.length();
        // Text over the max loses its last character.
        if (length > mMaxLength) {
            mPhoneEditTxt.getText().delete(length - 1, length);
            return;
        }


        for (int i = 0; i < mPattern.length; i++) {
            if (length == mIntervals[i]) {
                //长度大于之前记录的长度，应该是往前走
                if (length > mPreLength) { // 防止split过程重复追加空格
                    if (length < mMaxLength) {
                        String text = mPhoneEditTxt.getText().toString();
                        text.replaceAll(" ","");
                        StringBuilder sb = new StringBuilder(text);
                        // The first two group boundaries are the space positions of the layout.
                        if(text.length() >= mIntervals[0] && text.length() < mIntervals[1] ){
                           sb.insert(mIntervals[0]," ");
                        }if(text.length() >= mIntervals[1] ){
                            sb.insert(mIntervals[1]," ");
                        }
                        text = sb.toString();
                        mPhoneEditTxt.setText(text);
                        //设置Selection变化
                        mPhoneEditTxt.setSelection(text.length());
                    } else {
                        // 超出长度不做变化处理
                    }
                    break;
                } else if (mPreLength <= mMaxLength) {   // 不能正常删除中间空格位和尾部减位
                    int defaultLen = (mCountry == ECountryCode.CHINA ? CHINA_PHONE_LENGTH + 2 : CHINA_PHONE_LENGTH + 1);
                    if (curCount != defaultLen) {
                        mPhoneEditTxt.getText().delete(length - 1, length);//减位处理
                        return;
                    }
                }
            }
        }

    }

    @Override
    public void afterTextChanged(Editable s) {
    }

}
