/*
 * Comment input box that inflates an edit text, an icon and a character counter into itself and
 * acts as its own focus and text-change listener. Gaining focus shows the counter. Losing focus
 * hides the soft keyboard and the counter and resets the line limit. Every edit goes through
 * afterTextChanged, which keeps at most three line breaks, refreshes the "n/100" counter and
 * passes the text to the OnContentChangeListener. setCommentedText turns the box into a read-only
 * display. EditTextHeightAnimator runs from 0 to 0 and publishes a keyboard event when it ends.
 */
package com.zenvinia.onecar.lorretro.component.evaluatev2.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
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

public class InputCommentViewV2 extends FrameLayout implements View.OnFocusChangeListener, TextWatcher {

    /**
     * Compared in updateInputHeight. That max is never below 4, so it never equals 1 and
     * setMaxLines(4) always runs.
     */
    public final int defaultMaxLines = 1;
    public EditText inputEditText;
    public ImageView iconView;
    /**
     * Mirrors the latest focus callback; onKeyboardHeightChange reads it to decide whether to
     * resize.
     */
    public boolean focused = false;

    public TextView limitView;

    public OnContentChangeListener contentChangeListener;

    public InputCommentViewV2(Context context) {
        super(context);
        initView();
    }

    public InputCommentViewV2(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public InputCommentViewV2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public InputCommentViewV2(Context context, AttributeSet attrs,
                              int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    /**
     * Runs from every constructor. Inflating with this as the root attaches the layout as
     * children, so the findViewById calls below can find the views.
     */
    public final void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.dialog_evaluate_input_view_layout_v2,this);
        inputEditText = (EditText) findViewById(R.id.dialog_evaluate_edittext);
        inputEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) SystemUtils.getSystemService(getContext(), Context.INPUT_METHOD_SERVICE);
                // Toggling shows the keyboard if it is hidden and hides it if it is shown, so a
                // second tap can close it.
                imm.toggleSoftInputFromWindow(inputEditText.getWindowToken(), 0, 0);
            }
        });
        iconView = (ImageView) findViewById(R.id.dialog_evaluate_edittext_icon);
        inputEditText.setOnFocusChangeListener(this);
        inputEditText.addTextChangedListener(this);
        limitView = (TextView) findViewById(R.id.dialog_evaluate_limit);
        // 100 is only the limit shown in the counter; this class does not stop longer input.
        limitView.setText("0/" + 100);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Focus sits on the inner edit text, so clearing only the frame would leave it focused.
     */
    @Override
    public void clearFocus() {
        super.clearFocus();
        inputEditText.clearFocus();
    }

    public String getText() {
        // Surrounding whitespace is removed, so input made only of spaces or newlines returns an
        // empty string.
        return inputEditText.getText().toString().trim();
    }

    @Override
    public boolean isFocused() {
        return inputEditText.isFocused();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            focused = true;
            limitView.setVisibility(VISIBLE);
        } else {
            focused = false;
            InputMethodManager imm = (InputMethodManager) SystemUtils.getSystemService(getContext(), Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(inputEditText.getWindowToken(), 0);
            // Blur returns the box to a limit of 4 lines, whatever setMaxLine set before.
            inputEditText.setMaxLines(4);

            limitView.setVisibility(GONE);
        }
    }

    /**
     * Zero or negative heights, or any height while the box is unfocused, change nothing.
     */
    public void onKeyboardHeightChange(int height) {
        if (height > 0) {
            if (focused) {
                updateInputHeight();
            }
        }
    }

    public final void updateInputHeight() {
        LogUtil.d("comment", "update height on focus");
        int lineCount = inputEditText.getLineCount();
        // A line count of 2 gives showLines 2 and max 4; a line count of 6 gives showLines 4 and
        // max 4.
        int showLines = lineCount >= 4 ? 4 : lineCount;

        int max = Math.max(showLines, 4);
        if (max != defaultMaxLines) {
            inputEditText.setMaxLines(4);
        }
    }

    public void setText(@Nullable String s) {
        inputEditText.setText(s);
    }

    public void setIconViewVisible(int visibility) {
        iconView.setVisibility(visibility);
    }

    public void setInputTextSize(int size) {
        inputEditText.setTextSize(size);
    }

    public void setHint(CharSequence hint) {
        inputEditText.setHint(hint);
    }

    public void setInputViewBgWhite() {
        inputEditText.setBackgroundResource(R.drawable.kf_bg_evaluate_input_white_bg);
    }

    public void setMaxLine(int maxLine) {
        inputEditText.setMaxLines(maxLine);
    }

    /**
     * 显示已发送的评论内容，不可编辑
     *
     * @param commentText 已发送的评论文字内容
     */
    public void setCommentedText(String commentText) {
        // Disabled so the sent comment cannot be edited or focused, while the text stays visible.
        inputEditText.setEnabled(false);
        //去掉输入框样式
        inputEditText.setBackgroundResource(0);
        //灰色评论内容
        inputEditText.setText(commentText);
        inputEditText.setTextColor(getResources().getColor(R.color.color_333333));
        limitView.setVisibility(GONE);
    }

    public void setOnContentChangeListener(OnContentChangeListener contentChangeListener) {
        this.contentChangeListener = contentChangeListener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // For example, adding a fourth line break gives count 4, and that line break is deleted
        // (the one before the cursor, else the last one). delete() runs this watcher again.
        int count = 0;
        for (int i = 0; i < s.length(); i++) {
            if (s.charAt(i) == '\n') {
                count++;
            }
        }
        if (count > 3) {
            // Returns -1 when there is no selection, which falls through to the last line break in
            // the text.
            int cursor = Selection.getSelectionEnd(s);
            int index = (cursor > 0 && cursor <= s.length() && s.charAt(cursor - 1) == '\n')
                    ? cursor - 1 : TextUtils.lastIndexOf(s, '\n');
            // delete() runs this watcher again on the shorter text, and that pass finds at most
            // three breaks and deletes nothing more.
            s.delete(index, index + 1);
        }
        // Texts longer than 100 skip the height update, but the counter still updates; for
        // example, 120 characters shows "120/100".
        if (s.length() <= 100) {
            updateInputHeight();
        }

        limitView.setText(s.length() + "/" + 100);
        if (contentChangeListener != null) {
            // The listener receives the full untrimmed text, unlike getText().
            contentChangeListener.onContentChange(s.toString());
        }
    }

    /**
     * 输入框高度动画
     */
    public static class EditTextHeightAnimator extends ValueAnimator implements ValueAnimator.AnimatorUpdateListener, Animator.AnimatorListener {
        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            BaseEventPublisher.getPublisher().publish("event_key_board_show", Integer.valueOf(0));
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            int value = (Integer) animation.getAnimatedValue();
            throw null;
        }

        @Override
        public void start() {
            // Start and end values are both 0 and the duration is |0| * 2 = 0, so the animation
            // ends at once and fires onAnimationEnd. Each call to start() adds both listeners
            // again.
            setIntValues(0, 0);
            setDuration(Math.abs(0) * 2);
            setInterpolator(new LinearInterpolator());
            addUpdateListener(this);
            addListener(this);
            super.start();
        }


        /**
         * Implemented by InputCommentViewV2$2.
         */
        public interface OnFinishListener {
            void onFinish();
        }
    }

    /**
     * Called after every edit, including the pass that deletes a fourth line break.
     */
    public interface OnContentChangeListener {
        void onContentChange(CharSequence s);
    }
}
