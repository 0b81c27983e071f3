/*
 * Builds a phone-number change dialog that shows one of two panels. The icon panel displays the
 * current number and messages. The edit panel has a text field, a delete icon, an error message
 * and a bottom hint. The Builder stores strings and flags; create() inflates the layout, keeps
 * references to its views in Builder fields, picks a button row from a stored business id, fills
 * in the texts and wires the listeners. A TextWatcher then keeps the delete icon and the positive
 * button in step with the field, enabling the button only for text that starts with "1" and is 13
 * characters long. showSoftPan and getEditString read those view fields, so they act on the field
 * only after create() has run.
 */
package com.didi.sdk.numsecurity.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.sdk.apm.SystemUtils;
import com.didi.sdk.numsecurity.utils.PhoneWatcher;
import com.didi.sdk.numsecurity.utils.SpUtills;
import com.zenvinia.rider.R;

import java.lang.reflect.Field;

public class NsDialogForChangeNumber extends Dialog {

    public NsDialogForChangeNumber(Context context) {
        super(context);
    }

    public NsDialogForChangeNumber(Context context, int theme) {
        super(context, theme);
    }

    protected NsDialogForChangeNumber(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public static class Builder {
        private Context mContext;
        private String mPhoneStr;
        private String mIconTitleStr;
        private String mIconMessageStr;
        private String mNoIconTitleStr;
        private String mNoIconMessageStr;
        private String mNoIconEditHint;
        private String mNoIconEditStr;
        private String mPositiveBtnStr;
        private String mNegativeBtnStr;
        private String mNoIconBottomHintStr;
        private boolean mIsPassenger = false;
        private boolean mIsEditShow = false;
        /**
         * The view fields are set by create() and point at the views of the latest dialog it
         * built. mTextWatcher, mOnClickListener, showSoftPan and getEditString all read them when
         * they run.
         */
        private EditText mNoIconEdit;
        private Button mPositiveBtn;
        private Button mNegativeBtn;
        private TextView mPhoneNum;
        private TextView mIconMsg;
        private TextView mIconTitle;
        private TextView mNoIconMsg;
        private TextView mNoIconTitle;
        private ImageView mNoIconDel;
        private TextView mNoIconBottomHint;
        private LinearLayout mIconLayout;
        private RelativeLayout mNoIconLayout;
        private OnClickListener mPositiveBtnListener;
        private OnClickListener mNegativeBtnListener;
        private OnClickListener mModifyPhoneBtnListener;
        /**
         * Set only by initTextWatcher. When true, create() adds a PhoneWatcher to the edit field.
         */
        private boolean isUserTextWatcher = false;
        private int[] intervals;
        private int[] pattern = new int[]{3, 4, 4};
        /**
         * The full text length onTextChanged requires before it enables the positive button. The
         * count covers every character in the field.
         */
        private int maxLength = 13;
        /**
         * Holds the length of the text before the latest edit, recorded by beforeTextChanged.
         */
        private int preLength;


        public Builder(Context context) {
            this.mContext = context;
        }

        public void setIsPassenger(boolean isPassenger) {
            this.mIsPassenger = isPassenger;
        }

        public boolean getIsPassenger() {
            return mIsPassenger;
        }

        /**
         * Chooses the panel that create() shows, so it must be set before create(). True shows the
         * edit panel with focus and a keyboard request, and starts the positive button disabled;
         * false keeps the icon panel.
         */
        public void setIsEditShow(boolean isEditShow) {
            this.mIsEditShow = isEditShow;
        }

        public boolean getIsEditShow() {
            return mIsEditShow;
        }

        public Builder setIconTitle(String mIconTitle) {
            this.mIconTitleStr = mIconTitle;
            return this;
        }

        /**
         * The number is shown as given in the icon panel; no formatting is applied here.
         */
        public Builder setPhoneNum(String mPhoneNum) {
            this.mPhoneStr = mPhoneNum;
            return this;
        }

        public Builder setIconTitle(int mIconTitle) {
            this.mIconTitleStr = (String) mContext.getText(mIconTitle);
            return this;
        }

        public Builder setNoIconTitle(String mNoIconTitle) {
            this.mNoIconTitleStr = mNoIconTitle;
            return this;
        }

        public Builder setNoIconTitle(int mNoIconTitle) {
            this.mNoIconTitleStr = (String) mContext.getText(mNoIconTitle);
            return this;
        }

        public Builder setIconMessage(String mIconMessage) {
            this.mIconMessageStr = mIconMessage;
            return this;
        }

        public Builder setIconMessage(int mIconMessage) {
            this.mIconMessageStr = (String) mContext.getText(mIconMessage);
            return this;
        }

        public Builder setNoIconMessage(String mNoIconMessage) {
            this.mNoIconMessageStr = mNoIconMessage;
            return this;
        }

        public Builder setNoIconMessage(int mNoIconMessage) {
            this.mNoIconMessageStr = (String) mContext.getText(mNoIconMessage);
            return this;
        }

        public Builder setNoIconEditHint(String mNoIconEditHint) {
            this.mNoIconEditHint = mNoIconEditHint;
            return this;
        }

        public Builder setNoIconEditHint(int mNoIconEditHint) {
            this.mNoIconEditHint = (String) mContext.getText(mNoIconEditHint);
            return this;
        }

        public Builder setNoIconEditString(String mNoIconEditString) {
            this.mNoIconEditStr = mNoIconEditString;
            return this;
        }

        public Builder setNoIconEditString(int mNoIconEditString) {
            this.mNoIconEditStr = (String) mContext.getText(mNoIconEditString);
            return this;
        }

        public Builder setNoIconBottomHintString(String mNoIconBottomHintString) {
            this.mNoIconBottomHintStr = mNoIconBottomHintString;
            return this;
        }

        public Builder setNoIconBottomHintString(int mNoIconBottomHintString) {
            this.mNoIconBottomHintStr = (String) mContext.getText(mNoIconBottomHintString);
            return this;
        }

        /**
         * Only sets a flag; the PhoneWatcher is attached in create(), so this call must come
         * before it.
         */
        public Builder initTextWatcher() {
            this.isUserTextWatcher = true;
            return this;
        }

        public Builder setPositiveButton(int positiveBtnTxt, OnClickListener listener) {
            this.mPositiveBtnStr = (String) mContext.getText(positiveBtnTxt);
            this.mPositiveBtnListener = listener;
            return this;
        }

        public Builder setPositiveButton(String mPositiveBtnTxt, OnClickListener listener) {
            this.mPositiveBtnStr = mPositiveBtnTxt;
            this.mPositiveBtnListener = listener;
            return this;
        }

        public Builder setNegativeButton(int negativeBtnTxt, OnClickListener listener) {
            this.mNegativeBtnStr = (String) mContext.getText(negativeBtnTxt);
            this.mNegativeBtnListener = listener;
            return this;
        }

        public Builder setNegativeButton(String mNegativeBtnTxt, OnClickListener listener) {
            this.mNegativeBtnStr = mNegativeBtnTxt;
            this.mNegativeBtnListener = listener;
            return this;
        }

        /**
         * This listener goes on the icon panel's message text, not a button, and is called with
         * BUTTON_NEUTRAL.
         */
        public Builder setModifyPhoneClickListener(OnClickListener listener) {
            this.mModifyPhoneBtnListener = listener;
            return this;
        }

        /**
         * Does nothing until create() has set mNoIconEdit. Otherwise it posts a focus and keyboard
         * request to run on the field 100 ms later, and returns the Builder either way.
         */
        public Builder showSoftPan() {
            if (null != mNoIconEdit) {
                final InputMethodManager inputManager = (InputMethodManager) SystemUtils.getSystemService(mNoIconEdit.getContext(),
                        Context.INPUT_METHOD_SERVICE);
                mNoIconEdit.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mNoIconEdit.requestFocus();
                        inputManager.showSoftInput(mNoIconEdit, 0);
                    }
                }, 100);
            }
            return this;
        }

        /**
         * Each call builds a new dialog and re-points the Builder's view fields to the new views.
         */
        public NsDialogForChangeNumber create() {
            // instantiate the dialog with the custom Theme
            LayoutInflater inflater = (LayoutInflater) SystemUtils.getSystemService(mContext, Context.LAYOUT_INFLATER_SERVICE);
            final NsDialogForChangeNumber dialog = new NsDialogForChangeNumber(mContext, R.style.Ns_Dialog_NoTitle);
            View layout = inflater.inflate(R.layout.v_ns_dialog_for_change_number, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            // The icon panel is visible and the edit panel hidden by default. The mIsEditShow
            // branch further down swaps them.
            mIconLayout = (LinearLayout) layout.findViewById(R.id.ns_dialog_content_icon);
            mIconLayout.setVisibility(View.VISIBLE);
            mNoIconLayout = (RelativeLayout) layout.findViewById(R.id.ns_dialog_content_no_icon);
            mNoIconLayout.setVisibility(View.GONE);
            mIconTitle = (TextView) layout.findViewById(R.id.ns_dialog_icon_title);
            mPhoneNum = (TextView) layout.findViewById(R.id.ns_dialog_phone_num);
            mIconMsg = (TextView) layout.findViewById(R.id.ns_dialog_icon_message);

            mNoIconTitle = (TextView) layout.findViewById(R.id.ns_dialog_no_icon_title);
            mNoIconMsg = (TextView) layout.findViewById(R.id.ns_dialog_no_icon_message);
            mNoIconEdit = (EditText) layout.findViewById(R.id.ns_dialog_no_icon_edittext);
            mNoIconDel = (ImageView) layout.findViewById(R.id.ns_dialog_no_icon_delete);

            mPositiveBtn = (Button) layout.findViewById(R.id.ns_dialog_positiveBtn);
            mNegativeBtn = (Button) layout.findViewById(R.id.ns_dialog_negativeBtn);

            mNoIconBottomHint = (TextView) layout.findViewById(R.id.ns_dialog_no_icon_bottom_hint);
            // When the stored business id is "283", the alternate button row replaces the default
            // one. mPositiveBtn and mNegativeBtn are rebound to that row's buttons here. The
            // rebinding must come before the setText, setEnabled and listener calls below, or
            // those calls would go to the hidden row.
            if ("283".equals(SpUtills.get("key_business_id", mContext))) {
                //橙色皮肤
                layout.findViewById(R.id.divider).setVisibility(View.INVISIBLE);
                layout.findViewById(R.id.ns_ll_buttons).setVisibility(View.GONE);
                layout.findViewById(R.id.ns_cp_ll_buttons).setVisibility(View.VISIBLE);
                mPositiveBtn = (Button) layout.findViewById(R.id.ns_cp_dialog_positiveBtn);
                mNegativeBtn = (Button) layout.findViewById(R.id.ns_cp_dialog_negativeBtn);
                mIconMsg.setTextColor(mContext.getResources().getColor(R.color.ns_deep_orange_text_color));
                mNoIconBottomHint.setTextColor(mContext.getResources().getColor(R.color.ns_hint_text_color));
                layout.findViewById(R.id.line).setBackgroundColor(mContext.getResources().getColor(R.color.ns_deep_orange_text_color));
            } else {
                //非橙色皮肤
                try {
                    // Reflection sets the edit field's cursor drawable through a private TextView
                    // field. Any failure is swallowed, and the default cursor stays.
                    java.lang.reflect.Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
                    f.setAccessible(true);
                    f.set(mNoIconEdit, R.drawable.ns_dialog_edit_cursor);
                } catch (Exception e) {
                }
            }

            // Except for the bottom hint, these texts are set unconditionally. An unset string
            // therefore clears the layout's text instead of keeping it.
            mIconTitle.setText(mIconTitleStr);
            if (!TextUtils.isEmpty(mNoIconBottomHintStr)) {
                mNoIconBottomHint.setText(mNoIconBottomHintStr);
            }
            mPhoneNum.setText(mPhoneStr);
            mIconMsg.setText(mIconMessageStr);
            mNoIconTitle.setText(mNoIconTitleStr);
            mNoIconMsg.setText(mNoIconMessageStr);
            mNoIconEdit.setHint(mNoIconEditHint);
            mNegativeBtn.setText(mNegativeBtnStr);
            mPositiveBtn.setText(mPositiveBtnStr);
            // Only when the edit panel is shown is mTextWatcher attached before the initial
            // setText. Setting mNoIconEditStr then runs the watcher, which sets the delete icon
            // and the positive button from that starting text.
            if (getIsEditShow()) {
                mNoIconEdit.addTextChangedListener(mTextWatcher);
                mPositiveBtn.setEnabled(false);
            }
            // A null preset leaves the field empty. The text is applied before PhoneWatcher is
            // attached, so PhoneWatcher does not see it.
            mNoIconEdit.setText(mNoIconEditStr);
            mNoIconEdit.addTextChangedListener(mTextWatcher);
            // PhoneWatcher is added after mTextWatcher, so on each edit mTextWatcher's callbacks
            // are invoked first.
            if (isUserTextWatcher) {
                PhoneWatcher phoneWatcher = new PhoneWatcher(PhoneWatcher.ECountryCode.CHINA, mNoIconEdit);
                mNoIconEdit.addTextChangedListener(phoneWatcher);
            }
            // Moves the cursor to the end of any preset text; an empty field has nothing to move
            // past.
            Editable etextable = mNoIconEdit.getText();
            if (!TextUtils.isEmpty(etextable)) {
                mNoIconEdit.setSelection(etextable.length());
            }

            mNoIconDel.setOnClickListener(mOnClickListener);

            // Switches to the edit panel, focuses the field and asks for the soft keyboard at
            // once, before the dialog is shown.
            if (mIsEditShow) {
                mIconLayout.setVisibility(View.GONE);
                mNoIconLayout.setVisibility(View.VISIBLE);
                mNoIconEdit.requestFocus();
                InputMethodManager imm = (InputMethodManager) SystemUtils
                        .getSystemService(mNoIconEdit.getContext(), Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(mNoIconEdit, 0);
            }

            // Without a listener, the message text gets no click handler.
            if (mModifyPhoneBtnListener != null) {
                mIconMsg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mModifyPhoneBtnListener.onClick(dialog, DialogInterface.BUTTON_NEUTRAL);
                    }
                });
            }

            // Each listener is wrapped so the caller receives the dialog and a button constant. A
            // button with no listener has no click handler and does nothing, including closing the
            // dialog.
            if (mPositiveBtnListener != null) {
                mPositiveBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPositiveBtnListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    }
                });
            }

            if (mNegativeBtnListener != null) {
                mNegativeBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mNegativeBtnListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                    }
                });
            }

            // Makes the inflated layout the whole content view, replacing what addContentView
            // attached.
            dialog.setContentView(layout);
            return dialog;
        }

        /**
         * Clearing the field fires mTextWatcher with empty text, which hides the delete icon and
         * disables the positive button.
         */
        private View.OnClickListener mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mNoIconEdit.setText("");
            }
        };

        private TextWatcher mTextWatcher = new TextWatcher() {
            @SuppressWarnings("unused")
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // These states reflect the text before the edit. onTextChanged overrides them from
                // the new text on every branch, so only the new text decides the final state.
                preLength = s.length();
                // 清除按钮处理
                if (preLength == 0) {
                    mNoIconDel.setVisibility(View.GONE);
                    mPositiveBtn.setEnabled(false);
                } else {
                    mNoIconDel.setVisibility(View.VISIBLE);
                    mPositiveBtn.setEnabled(true);
                }
            }

            @SuppressWarnings("unused")
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The delete icon is shown exactly when the new text is non-empty.
                int curLength = s.length();
                // 清除按钮处理
                if (curLength == 0) {
                    mNoIconDel.setVisibility(View.GONE);
                } else {
                    mNoIconDel.setVisibility(View.VISIBLE);
                }
                // 根据号码格式过滤
                if (TextUtils.isEmpty(s)) {
                    mNoIconMsg.setVisibility(View.GONE);
                    mPositiveBtn.setEnabled(false);
                } else {
                    if (!s.toString().startsWith("1")) {
                        mNoIconMsg.setVisibility(View.VISIBLE);
                        mPositiveBtn.setEnabled(false);
                    } else if (s.toString().startsWith("1") && maxLength != curLength) {
                        mNoIconMsg.setVisibility(View.GONE);
                        mPositiveBtn.setEnabled(false);
                    } else if (s.toString().startsWith("1") && maxLength == curLength) {
                        mNoIconMsg.setVisibility(View.GONE);
                        mPositiveBtn.setEnabled(true);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Uses 13 directly, which equals maxLength. This step can only enable the button,
                // never disable it, so disabling stays with onTextChanged.
                if (s.length() == 13 && s.toString().startsWith("1")) {
                    mPositiveBtn.setEnabled(true);
                }
            }
        };

        /**
         * Returns the field's text as it currently reads, or "" before create() has bound
         * mNoIconEdit.
         */
        public String getEditString() {
            if (mNoIconEdit != null) {
                return mNoIconEdit.getText().toString();
            } else {
                return "";
            }
        }
    } 
}
