/*
 * Builds a confirmation dialog that shows either a read-only panel with a title, phone number and
 * message, or, in edit mode, an input panel where a phone number is typed and checked. Callers set
 * strings, listeners and flags on the nested Builder and then call create(). create() inflates the
 * layout, binds the views into the Builder's own fields, and wires click listeners that pass the
 * created dialog to the caller's DialogInterface listeners. The text watcher, the delete icon and
 * getEditString() all use those view fields, so they only act on views after create() has run, and
 * showSoftPan() does nothing before then.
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

/**
 * Dialog subclass with no behaviour of its own; the instances used here come from Builder.create()
 * with the Ns_Dialog_NoTitle style.
 */
public class NsDriverComfirmDialog extends Dialog {

    public NsDriverComfirmDialog(Context context) {
        super(context);
    }

    public NsDriverComfirmDialog(Context context, int theme) {
        super(context, theme);
    }

    protected NsDriverComfirmDialog(Context context, boolean cancelable,
                                OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Settings are kept in plain fields and read once by create(), so string setters called after
     * create() do not update views that are already shown.
     */
    public static class Builder {

        private Context mContext;

        private LinearLayout mIconLayout;
        private RelativeLayout mNoIconLayout;

        private String mIconTitleStr;
        private String mPhoneStr;
        private String mIconMessageStr;
        private String mNoIconTitleStr;
        private String mNoIconMessageStr;
        private String mNoIconEditHint;
        private String mNoIconEditStr;
        private String mNoIconBottomHintStr;
        private String mNegativeBtnStr;
        private String mPositiveBtnStr;

        private TextView mIconTitle;
        private TextView mPhoneNum;
        private TextView mIconMsg;

        private TextView mNoIconTitle;
        private TextView mNoIconMsg;
        private EditText mNoIconEdit;
        private ImageView mNoIconDel;
        private Button mPositiveBtn;
        private Button mNegativeBtn;
        private TextView mNoIconBottomHint;

        private DialogInterface.OnClickListener mNegativeBtnListener;
        private DialogInterface.OnClickListener mPositiveBtnListener;
        private DialogInterface.OnClickListener mModifyPhoneBtnListener;

        /**
         * Length of the text just before each edit, recorded by beforeTextChanged.
         */
        private int preLength;


        private boolean mIsPassenger = false; // 默认不是乘客登录
        /**
         * When true, create() shows the input panel instead of the read-only one, starts the
         * positive button disabled, and requests focus and the soft keyboard; it must be set
         * before create().
         */
        private boolean mIsEditShow = false;
        /**
         * Set only by initTextWatcher(); it makes create() attach a China PhoneWatcher to the
         * input field.
         */
        private boolean isUserTextWatcher = false;
        private int[] pattern = new int[]{3, 4, 4};
        /**
         * Exact text length at which a number starting with "1" is accepted: 13 characters fits 11
         * digits grouped 3-4-4 with two separating spaces, as in "1xx xxxx xxxx".
         */
        private int maxLength = 13;
        /**
         * Checks the typed number on every change. The delete icon shows whenever there is text,
         * and the positive button ends up enabled only for text that starts with "1" and is
         * exactly maxLength long.
         */
        private TextWatcher mTextWatcher = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                int length = s.length();
                if (length == 0) {
                    mNoIconDel.setVisibility(View.GONE);
                } else {
                    mNoIconDel.setVisibility(View.VISIBLE);
                }
                // Empty text hides the error message and disables confirming.
                if (TextUtils.isEmpty(s)) {
                    mNoIconMsg.setVisibility(View.GONE);
                    mPositiveBtn.setEnabled(false);
                    return;
                }

                // Text that does not start with "1" shows mNoIconMsg as an error and keeps the
                // button disabled, whatever its length.
                if (!s.toString().startsWith("1")) {
                    mNoIconMsg.setVisibility(View.VISIBLE);
                    mPositiveBtn.setEnabled(false);
                    return;
                }
                // Text that starts with "1" but is not yet 13 characters, for example 12, shows no
                // error, and the button stays disabled until the length matches exactly.
                if (s.toString().startsWith("1") && maxLength != length) {
                    mNoIconMsg.setVisibility(View.GONE);
                    mPositiveBtn.setEnabled(false);
                    return;
                }

                if (s.toString().startsWith("1") && maxLength == length) {
                    mNoIconMsg.setVisibility(View.GONE);
                    mPositiveBtn.setEnabled(true);
                    return;
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Runs before the edit is applied, so it reflects the old text; onTextChanged then
                // sets the button state for the new text.
                preLength = s.length();
                if(preLength==0){
                    mNoIconDel.setVisibility(View.GONE);
                    mPositiveBtn.setEnabled(false);
                }else{
                    mNoIconDel.setVisibility(View.VISIBLE);
                    mPositiveBtn.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only ever enables the button: a final text of 13 characters starting with "1"
                // turns it on, and any other text leaves it unchanged.
                if (s.length() == maxLength && s.toString().startsWith("1")) {
                    mPositiveBtn.setEnabled(true);
                }
            }
        };

        public Builder(Context context) {
            this.mContext = context;
        }

        public void setIsPassenger(boolean isPassenger) {
            mIsPassenger = isPassenger;
        }

        public boolean getIsPassenger() {
            return mIsPassenger;
        }

        /**
         * create() reads this flag once, so it has no effect after create().
         */
        public void setIsEditShow(boolean isEditShow) {
            this.mIsEditShow = isEditShow;
        }

        public boolean getIsEditShow() {
            return this.mIsEditShow;
        }

        public Builder setIconTitle(String title) {
            mIconTitleStr = title;
            return this;
        }

        public Builder setPhoneNum(String phoneNum) {
            mPhoneStr = phoneNum;
            return this;
        }

        /**
         * Each resource overload casts getText() to String; a styled resource yields a non-String
         * CharSequence, and the cast then throws ClassCastException.
         */
        public Builder setIconTitle(int resId) {
            mIconTitleStr = (String) mContext.getText(resId);
            return this;
        }

        public Builder setNoIconTitle(String title) {
            mNoIconTitleStr = title;
            return this;
        }

        public Builder setNoIconTitle(int resId) {
            mNoIconTitleStr = (String) mContext.getText(resId);
            return this;
        }

        public Builder setIconMessage(String message) {
            mIconMessageStr = message;
            return this;
        }

        public Builder setIconMessage(int resId) {
            mIconMessageStr = (String) mContext.getText(resId);
            return this;
        }

        public Builder setNoIconMessage(String message) {
            mNoIconMessageStr = message;
            return this;
        }

        public Builder setNoIconMessage(int resId) {
            mNoIconMessageStr = (String) mContext.getText(resId);
            return this;
        }

        public Builder setNoIconEditHint(String hint) {
            mNoIconEditHint = hint;
            return this;
        }

        public Builder setNoIconEditHint(int resId) {
            mNoIconEditHint = (String) mContext.getText(resId);
            return this;
        }

        public Builder setNoIconEditString(String editString) {
            mNoIconEditStr = editString;
            return this;
        }

        public Builder setNoIconEditString(int editString) {
            mNoIconEditStr = (String) mContext.getText(editString);
            return this;
        }

        public Builder setNoIconBottomHintString(String bottomHintString) {
            mNoIconBottomHintStr = bottomHintString;
            return this;
        }

        public Builder setNoIconBottomHintString(int bottomHintString) {
            mNoIconBottomHintStr =  (String) mContext.getText(bottomHintString);
            return this;
        }

        /**
         * Must be called before create() for the PhoneWatcher to be attached.
         */
        public Builder initTextWatcher() {
            isUserTextWatcher = true;
            return this;
        }

        public Builder setPositiveButton(int textId, final DialogInterface.OnClickListener listener) {
            mPositiveBtnStr = (String) mContext.getText(textId);
            mPositiveBtnListener = listener;
            return this;
        }

        public Builder setPositiveButton(String text, final DialogInterface.OnClickListener listener) {
            mPositiveBtnStr = text;
            mPositiveBtnListener = listener;
            return this;
        }

        public Builder setNegativeButton(int textId, final DialogInterface.OnClickListener listener) {
            mNegativeBtnStr = (String) mContext.getText(textId);
            mNegativeBtnListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, final DialogInterface.OnClickListener listener) {
            mNegativeBtnStr = text;
            mNegativeBtnListener = listener;
            return this;
        }

        /**
         * The listener fires when the message text of the read-only panel is tapped, and it
         * receives BUTTON_NEUTRAL as the which-argument.
         */
        public Builder setModifyPhoneClickListener(final DialogInterface.OnClickListener listener) {
            mModifyPhoneBtnListener = listener;
            return this;

        }

        /**
         * Tapping the delete icon clears the input; the resulting text-change callbacks then hide
         * the icon and disable the button.
         */
        private View.OnClickListener mOnClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mNoIconEdit.setText("");
            }
        };


        /**
         * 延时弹出输入手机号的软键盘
         */
        public Builder showSoftPan() {
            // Before create() has bound mNoIconEdit, this returns without scheduling anything.
            // Otherwise it posts the focus and keyboard request to the field, to run 100 ms later.
            if (mNoIconEdit != null) {
                final InputMethodManager inputManager = (InputMethodManager) SystemUtils.a(mNoIconEdit.getContext(),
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
         * Builds the view tree from the stored settings and returns the dialog without showing it.
         */
        public NsDriverComfirmDialog create() {
            LayoutInflater inflater = (LayoutInflater) SystemUtils.a(mContext,
                    Context.LAYOUT_INFLATER_SERVICE);
            final NsDriverComfirmDialog dialog = new NsDriverComfirmDialog(
                    mContext, R.style.Ns_Dialog_NoTitle);
            View layout = inflater.inflate(R.layout.v_ns_comfirm_dialog_driver, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            // The read-only panel is visible by default; the input panel stays hidden unless edit
            // mode swaps the two further down.
            mIconLayout = (LinearLayout) layout.findViewById(R.id.ns_dialog_content_icon);
            mIconLayout.setVisibility(View.VISIBLE);
            mNoIconLayout = (RelativeLayout) layout.findViewById(R.id.ns_dialog_content_no_icon);
            mNoIconLayout.setVisibility(View.GONE);
            mIconTitle = ((TextView) layout.findViewById(R.id.ns_dialog_icon_title));
            mPhoneNum = ((TextView) layout.findViewById(R.id.ns_dialog_phone_num));
            mIconMsg = ((TextView) layout.findViewById(R.id.ns_dialog_icon_message));
            mNoIconTitle = ((TextView) layout.findViewById(R.id.ns_dialog_no_icon_title));
            mNoIconMsg = ((TextView) layout.findViewById(R.id.ns_dialog_no_icon_message));
            mNoIconEdit = ((EditText) layout.findViewById(R.id.ns_dialog_no_icon_edittext));
            mNoIconDel = (ImageView) layout.findViewById(R.id.ns_dialog_no_icon_delete);
            mPositiveBtn = ((Button) layout.findViewById(R.id.ns_dialog_positiveBtn));
            mNegativeBtn = ((Button) layout.findViewById(R.id.ns_dialog_negativeBtn));
            mNoIconBottomHint = (TextView) layout.findViewById(R.id.ns_dialog_no_icon_bottom_hint);

            // When the stored business id equals "283", a second button row replaces the default
            // one. mPositiveBtn and mNegativeBtn are rebound to that row, which must happen before
            // any text or listener is applied to them below.
            String businessId = SpUtills.get("key_business_id", mContext);
            if ("283".equals(businessId)) {
                layout.findViewById(R.id.divider).setVisibility(View.INVISIBLE);
                layout.findViewById(R.id.ns_ll_buttons).setVisibility(View.GONE);
                layout.findViewById(R.id.ns_cp_ll_buttons).setVisibility(View.VISIBLE);
                mPositiveBtn = ((Button) layout.findViewById(R.id.ns_cp_dialog_positiveBtn));
                mNegativeBtn = ((Button) layout.findViewById(R.id.ns_cp_dialog_negativeBtn));
                mIconMsg.setTextColor(mContext.getResources().getColor(R.color.ns_deep_orange_text_color));
                mNoIconBottomHint.setTextColor(mContext.getResources().getColor(R.color.ns_hint_text_color));
                layout.findViewById(R.id.line).setBackgroundColor(mContext.getResources().getColor(R.color.ns_deep_orange_text_color));
            } else {
                // 设置光标颜色
                try {
                    // In every other case, the cursor drawable is set by reflection through
                    // TextView's private mCursorDrawableRes field; any failure is swallowed,
                    // leaving the default cursor.
                    Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
                    f.setAccessible(true);
                    f.set(mNoIconEdit, R.drawable.ns_dialog_edit_cursor);
                } catch (Exception ignored) {
                }
            }

            mIconTitle.setText(mIconTitleStr);
            // The bottom hint keeps its layout text unless a non-empty string was supplied.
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
            // In edit mode the watcher is attached and the button disabled before the initial text
            // is set, so the prefill below is checked too.
            if (getIsEditShow()) {
                mNoIconEdit.addTextChangedListener(mTextWatcher);
                mPositiveBtn.setEnabled(false);
            }

            // Setting the prefill fires every watcher already attached. For example, a
            // 13-character prefill starting with "1" in edit mode enables the button straight
            // away.
            mNoIconEdit.setText(mNoIconEditStr);
            mNoIconEdit.addTextChangedListener(mTextWatcher);
            // 录入手机号时要带空格
            if (isUserTextWatcher) {
                PhoneWatcher phoneWatcher = new PhoneWatcher(PhoneWatcher.ECountryCode.CHINA, mNoIconEdit);
                mNoIconEdit.addTextChangedListener(phoneWatcher);
            }

            // Places the cursor after any prefilled text so typing continues at the end.
            Editable text = mNoIconEdit.getText();
            if (!TextUtils.isEmpty(text)) {
                // 设置光标位置到最后
                mNoIconEdit.setSelection(text.length());
            }
            mNoIconDel.setOnClickListener(mOnClickListener);

            // Switches to the input panel and asks for the keyboard at once; showSoftPan() offers
            // a delayed request instead.
            if (mIsEditShow) {
                mIconLayout.setVisibility(View.GONE);
                mNoIconLayout.setVisibility(View.VISIBLE);
                mNoIconEdit.requestFocus();
                InputMethodManager inputManager = (InputMethodManager) SystemUtils.a(mNoIconEdit.getContext(),
                        Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(mNoIconEdit, 0);
            }


            // Each listener is optional, and nothing in this builder dismisses the dialog, so the
            // caller's listener has to do that.
            if (mModifyPhoneBtnListener != null) {
                mIconMsg.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        mModifyPhoneBtnListener.onClick(dialog, DialogInterface.BUTTON_NEUTRAL);
                    }
                });
            }

            if (mPositiveBtnListener != null) {
                mPositiveBtn.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        mPositiveBtnListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    }
                });
            }

            if (mNegativeBtnListener != null) {
                mNegativeBtn.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        mNegativeBtnListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                    }
                });
            }

            // The returned dialog is not shown; the caller shows it.
            dialog.setContentView(layout);
            return dialog;
        }

        /**
         * Returns the raw field text, including any separator characters, or an empty string
         * before create() has run.
         */
        public String getEditString() {
            if (mNoIconEdit != null) {
                return mNoIconEdit.getText().toString();
            }
            return "";
        }
    }

}
