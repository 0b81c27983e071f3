/*
 * Provides a comment input box: an inflated EditText with a length counter that shows the current
 * length out of 100. An edit first passes through onTextChanged, which records where characters
 * were inserted. Then afterTextChanged strips newly inserted line breaks beyond three, adjusts max
 * lines, refreshes the counter and forwards the full text to an optional content listener. Gaining
 * focus shows the counter; losing it hides the soft keyboard, resets max lines and hides the
 * counter. setCommentedText turns the box into a read-only display of an existing comment.
 */
package com.zenvinia.onecar.lorretro.component.evaluate.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.didi.sdk.apm.SystemUtils;
import com.zenvinia.onecar.base.BaseEventPublisher;
import com.zenvinia.rider.R;
import com.zenvinia.travel.psnger.utils.LogUtil;

public class InputCommentView extends FrameLayout implements TextWatcher, View.OnFocusChangeListener {

    private TextView limitView;
    private EditText editText;
    private EditTextHeightAnimator heightAnimator;
    private OnContentChangeListener contentChangeListener;

    public InputCommentView(Context context) {
        super(context);
        initView();
    }
    public InputCommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }
    public InputCommentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public InputCommentView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }
    /**
     * Every constructor ends here. The layout is inflated into this view, so the child lookups by
     * id below find its EditText and counter, and the counter starts at 0/100 for the empty text.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.dialog_evaluate_input_view_layout, this);
        editText = (EditText) findViewById(R.id.dialog_evaluate_edittext);
        editText.setOnFocusChangeListener(this);
        editText.addTextChangedListener(this);
        limitView = (TextView) findViewById(R.id.dialog_evaluate_limit);
        limitView.setText("0/100");
    }

    public void setHint(CharSequence text) {
        editText.setHint(text);
    }

    public void setInputTextSize(int size) {
        editText.setTextSize(size);
    }

    public void setInputViewBgWhite() {
        editText.setBackgroundResource(R.drawable.kf_bg_evaluate_input_white_bg);
    }

    /**
     * Set from the inner EditText's focus events, since this view registers itself as that child's
     * focus listener.
     */
    boolean focused = false;
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            focused = true;
            limitView.setVisibility(View.VISIBLE);
        } else {
            focused = false;
            // Losing focus hides the soft keyboard tied to the EditText's window token.
            InputMethodManager imm = (InputMethodManager) SystemUtils.getSystemService(getContext(), Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            resetHeight();
            limitView.setVisibility(View.GONE);
        }
    }

    /**
     * Trimmed, so input made only of spaces or line breaks is returned as an empty string.
     */
    public String getText() {
        return editText.getText().toString().trim();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Remembers the inserted range so afterTextChanged removes only breaks the user just
        // added, never ones already in the text.
        changeStart = start;
        changeCount = count;
    }

    private int changeStart;
    private int changeCount;

    @Override
    public void afterTextChanged(Editable s) {
        // Counts newline characters; "a\nb\nc\nd\ne" has four and so loses its last break.
        int lines = 0;
        for (int i = 0; i < s.length(); i++) {
            if (s.charAt(i) == '\n') {
                lines++;
            }
        }
        // more than three line breaks: drop the newly typed breaks
        if (lines > 3) {
            int start = changeStart;
            // Clamped because the recorded range can reach past the current text end.
            int end = Math.min(changeStart + changeCount, s.length());
            // Walks backward through the inserted range, so deleting at i never shifts the indices
            // still to visit. For example, with two breaks present and "x\ny\nz\n" pasted, the
            // count is 5, and the breaks after z and y are removed, leaving 3.
            for (int i = end - 1; i >= start && lines > 3; i--) {
                if (s.charAt(i) == '\n') {
                    // Editing the Editable here re-enters this watcher, which records the deletion
                    // range and recounts before the outer loop continues.
                    s.delete(i, i + 1);
                    lines--;
                }
            }
        }
        if (s.length() <= 100) {
            updateHeight();
        }
        // The counter shows the raw length, e.g. 37 characters gives "37/100".
        limitView.setText(s.length() + "/100");
        if (contentChangeListener != null) {
            contentChangeListener.onContentChanged(s.toString());
        }
    }

    /**
     * Starts at 1 and is overwritten with the animator's target when a height animation finishes.
     */
    int currentLines = 1;
    private void updateHeight() {
        LogUtil.logDebugWithTag("comment", "update height on focus");
        // Ending a running animation jumps it to its final height and fires its end callback
        // before new limits are set.
        if (heightAnimator != null && heightAnimator.isStarted() && heightAnimator.isRunning()) {
            heightAnimator.end();
        }

        // getVisibleLineCount never exceeds 4, so this is always 4. Max lines are therefore set to
        // 4 whenever currentLines differs from 4, e.g. at its initial value of 1.
        int lineCount = Math.max(getVisibleLineCount(), 4);
        if (lineCount != currentLines) {
            editText.setMaxLines(4);
            return;
        }
    }

    /**
     * Caps the EditText's line count at 4: 6 lines gives 4, 2 lines gives 2.
     */
    private int getVisibleLineCount() {
        int lineCount = editText.getLineCount();
        if (lineCount >= 4) {
            return 4;
        }
        return lineCount;
    }

    /**
     * Called on blur; stops any height animation and restores the 4-line limit.
     */
    private void resetHeight() {
        if (heightAnimator != null && heightAnimator.isStarted() && heightAnimator.isRunning()) {
            heightAnimator.end();
        }
        editText.setMaxLines(4);
    }

    @Override
    public void clearFocus() {
        super.clearFocus();
        editText.clearFocus();
    }

    @Override
    public boolean isFocused() {
        return editText.isFocused();
    }

    /**
     * Disables editing, removes the input background and hides the counter, so the text reads as a
     * finished comment.
     */
    public void setCommentedText(String text) {
        editText.setEnabled(false);
        editText.setBackgroundResource(0);
        editText.setText(text);
        editText.setTextColor(getResources().getColor(R.color.color_333333));
        limitView.setVisibility(View.GONE);
    }

    public void setText(@Nullable String text) {
        editText.setText(text);
    }

    public void setOnContentChangeListener(OnContentChangeListener listener) {
        this.contentChangeListener = listener;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Receives the whole current text after each edit has been processed.
     */
    public interface OnContentChangeListener {
        void onContentChanged(CharSequence text);
    }

    /**
     * Animates an offset from 0 to targetHeight, setting the EditText's height to baseHeight plus
     * that offset on each frame.
     */
    static class EditTextHeightAnimator extends ValueAnimator implements Animator.AnimatorListener, ValueAnimator.AnimatorUpdateListener{
        private int targetHeight;
        private EditText editText;
        private int baseHeight;
        private OnFinishListener finishListener;

        public interface OnFinishListener {
            void onFinish();
        }
        @Override
        public void start() {
            setIntValues(0, targetHeight);
            // Two milliseconds per pixel of change, and the absolute value keeps shrinking targets
            // positive: 60 or -60 gives 120 ms.
            setDuration(Math.abs(targetHeight) * 2);
            setInterpolator(new LinearInterpolator());
            addUpdateListener(this);
            addListener(this);
            super.start();
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animator) {
            int height = (Integer) animator.getAnimatedValue();
            editText.setHeight(baseHeight + height);
        }

        @Override
        public void onAnimationStart(Animator animation) { }
        @Override
        public void onAnimationEnd(Animator animation) {
            if (finishListener != null) {
                finishListener.onFinish();
                if (editText.getLineCount() < 4) {
                    editText.setMaxLines(4);
                } else {
                    editText.setMaxLines(6);
                }
                editText.requestLayout();
            }
            BaseEventPublisher.getPublisher().publish("event_key_board_show", 0);
        }
        @Override
        public void end() {
            super.end();
        }

        @Override
        public void onAnimationCancel(Animator animation) { }

        @Override
        public void onAnimationRepeat(Animator animation) { }
    }
}
