/*
 * Wraps an inflated comment EditText, with a "n/100" counter and an icon, and listens to that
 * EditText itself for focus and text changes. Focus changes set inputFocused, which
 * onKeyboardHeightChange reads before it resizes. Text changes swap the hint, cap the text at
 * three line breaks, refresh the counter and notify the content listener. setCommentedText turns
 * the field into a read-only display of a submitted comment. EditTextHeightAnimator is a
 * zero-length ValueAnimator that publishes a keyboard event when it ends.
 */
package com.zenvinia.onecar.lorretro.component.nps.view.util;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.didi.sdk.apm.SystemUtils;
import com.zenvinia.onecar.R;
import com.zenvinia.onecar.base.BaseEventPublisher;
import com.zenvinia.travel.psnger.utils.LogUtil;

public class NpsInputCommentView extends FrameLayout implements View.OnFocusChangeListener, TextWatcher {
    /**
     * Every line limit in the class is derived as maxLines + 3, which is 4 lines.
     */
    public final int maxLines = 1;
    /**
     * Written only by onFocusChange and read by onKeyboardHeightChange, so a keyboard resize is
     * ignored while the field is unfocused.
     */
    public boolean inputFocused = false;
    public EditText editText;
    /**
     * May stay null; afterTextChanged checks it before notifying.
     */
    public OnContentChangeListener contentChangeListener;
    public TextView limitText;
    public ImageView iconView;

    public NpsInputCommentView(Context context) {
        super(context);
        initView();
    }

    public NpsInputCommentView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public NpsInputCommentView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @TargetApi(21)
    public NpsInputCommentView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    /**
     * Every constructor calls this, and all view fields are assigned here, so no other method can
     * run before it. The inflated layout must contain the edit text, icon and limit ids.
     */
    public final void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.dialog_nps_input_view_layout, this);
        editText = findViewById(R.id.dialog_nps_edittext);
        // A tap toggles the soft keyboard through the EditText's window token, with no show or
        // hide flags.
        editText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((InputMethodManager) SystemUtils.getSystemService(getContext(), Context.INPUT_METHOD_SERVICE))
                        .toggleSoftInputFromWindow(editText.getWindowToken(), 0, 0);
            }
        });
        iconView = findViewById(R.id.dialog_nps_edittext_icon);
        editText.setOnFocusChangeListener(this);
        editText.addTextChangedListener(this);
        limitText = findViewById(R.id.dialog_nps_limit);
        // Matches the empty field; afterTextChanged rewrites the counter on every edit.
        limitText.setText("0/100");
        limitText.setVisibility(VISIBLE);
        editText.setHint(R.string.nps_input_hint);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            inputFocused = true;
        } else {
            // Losing focus hides the keyboard and resets the line limit to 4, undoing any
            // setMaxLine value.
            inputFocused = false;
            InputMethodManager manager = (InputMethodManager) SystemUtils.getSystemService(getContext(), Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            editText.setMaxLines(maxLines + 3);
        }
    }

    /**
     * The height value itself is not used; only a positive height while focused triggers
     * updateHeight.
     */
    public void onKeyboardHeightChange(int height) {
        if (height > 0) {
            if (inputFocused) {
                updateHeight();
            }
        }
    }

    /**
     * Clamps the line count to 4. Because Math.max(lineCount, 4) is at least 4 and maxLines is 1,
     * the comparison holds for every count, so each call sets the limit to 4 lines.
     */
    public final void updateHeight() {
        LogUtil.d("comment", "update height on focus");
        int lineCount = editText.getLineCount();
        if (lineCount >= maxLines + 3) {
            lineCount = maxLines + 3;
        }
        if (Math.max(lineCount, maxLines + 3) != maxLines) {
            editText.setMaxLines(maxLines + 3);
        }
    }

    @Override
    public void clearFocus() {
        super.clearFocus();
        // Clearing the inner EditText fires onFocusChange, which hides the keyboard.
        editText.clearFocus();
    }

    public interface OnContentChangeListener {
        void onContentChange(CharSequence content);
    }

    public void setOnContentChangeListener(OnContentChangeListener contentChangeListener) {
        this.contentChangeListener = contentChangeListener;
    }

    /**
     * Whitespace is trimmed, so "  ok \n" returns "ok", while the counter and the listener see the
     * untrimmed text.
     */
    public String getText() {
        return editText.getText().toString().trim();
    }

    public void setText(@Nullable String editText) {
        this.editText.setText(editText);
    }

    /**
     * The text watcher stays attached, so setText here still runs afterTextChanged, which updates
     * the hidden counter and calls the content listener.
     */
    public void setCommentedText(String commentText) {
        editText.setEnabled(false);
        editText.setBackgroundResource(0);
        editText.setText(commentText);
        editText.setTextColor(getResources().getColor(R.color.color_333333));
        limitText.setVisibility(GONE);
    }

    public void setInputViewBgWhite(){
        editText.setBackgroundResource(R.drawable.kf_bg_evaluate_input_white_bg);
    }
    public void setInputTextSize(int textSize){
        editText.setTextSize(textSize);
    }

    public void setIconViewVisible(int visibility){
        iconView.setVisibility(visibility);
    }

    public void setHint(CharSequence hintCharSequence) {
        editText.setHint(hintCharSequence);
    }

    /**
     * The next focus loss or updateHeight call overwrites this limit with 4.
     */
    public void setMaxLine(int maxLine){
        editText.setMaxLines(maxLine);
    }

    /**
     * Reports the inner EditText's focus rather than this frame's own.
     */
    @Override
    public boolean isFocused() {
        return editText.isFocused();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The hint is shown only while the field is empty.
        if (TextUtils.isEmpty(s)) {
            editText.setHint(R.string.nps_input_hint);
        } else {
            editText.setHint("");
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Counts '\n' characters; for example, "a\nb\nc\nd\ne" has 4, which is one over the limit
        // of 3 breaks (4 lines).
        int lines = 0;
        for (int i = 0; i < s.length(); i++) {
            if (s.charAt(i) == '\n') {
                lines++;
            }
        }
        // more than three line breaks: drop the typed line break
        if (lines > 3) {
            // This removes the line break just before the cursor, or else the buffer's last line
            // break. Editing the Editable fires this watcher again with the shorter text.
            int cursor = Selection.getSelectionEnd(s);
            int index = (cursor > 0 && cursor <= s.length() && s.charAt(cursor - 1) == '\n')
                    ? cursor - 1 : TextUtils.lastIndexOf(s, '\n');
            // lines > 3 guarantees that a line break exists, so index is never -1 here.
            s.delete(index, index + 1);
        }
        // Text is not truncated at 100 here; a 105-character entry skips the height update, and
        // the counter reads "105/100".
        if (s.length() <= 100) {
            updateHeight();
        }
        limitText.setText(s.length() + "/100");
        if (contentChangeListener != null) {
            // The listener receives the untrimmed text, unlike getText.
            contentChangeListener.onContentChange(s.toString());
        }
    }

    /**
     * Animates from 0 to a target height and registers itself as both the update listener and the
     * lifecycle listener on each start.
     */
    public static class EditTextHeightAnimator extends ValueAnimator implements ValueAnimator.AnimatorUpdateListener, Animator.AnimatorListener {
        @Override
        public final void start() {
            int targetHeight = 0;
            setIntValues(0, targetHeight);
            // With a target of 0, the duration is |0 - 0| * 2 = 0 ms, so the animation ends right
            // away.
            setDuration(Math.abs(targetHeight - 0) * 2);
            setInterpolator(new LinearInterpolator());
            addUpdateListener(this);
            addListener(this);
            super.start();
        }

        @Override
        public final void onAnimationUpdate(ValueAnimator animation) {
            int height = ((Integer) animation.getAnimatedValue()).intValue();
            throw null;
        }

        @Override
        public final void onAnimationStart(Animator animation) {
        }

        @Override
        public final void onAnimationCancel(Animator animation) {
        }

        @Override
        public final void onAnimationRepeat(Animator animation) {
        }

        @Override
        public final void onAnimationEnd(Animator animation) {
            // Posts "event_key_board_show" with the value 0 through the shared event publisher.
            BaseEventPublisher.getPublisher().publish("event_key_board_show", Integer.valueOf(0));
        }

        /**
         * NpsInputCommentView$2 implements this.
         */
        public interface OnFinishListener {
            public void onFinish();
        }
    }
}
