/*
 * Dialog fragment with a message and up to three stacked buttons, filled from two index-matched
 * lists: text i goes to button i, and listener i goes to button i. Callers set the message, texts
 * and listeners before showing it, since bindData reads them once in onViewCreated. A button tap
 * does not dismiss the dialog. The listener receives this fragment and decides whether to close
 * it. With two texts, for example, the third button's parent view is set to GONE.
 */
package com.didi.payment.creditcard.global.utils;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.didi.sdk.view.BaseDialogFragment;
import com.zenvinia.rider.R;

import java.util.ArrayList;
import java.util.List;

/**
 * dialog： OCR识别结果弹Dialog
 */
public class GlobalOCRResultAlertDialog extends BaseDialogFragment {

    private View closeImage;
    private ImageView iconImage;
    private TextView messageText;
    /**
     * Fixed at three slots. Texts or listeners past index 2 are never bound to a button.
     */
    private Button[] buttons = new Button[3];

    private String message;
    /**
     * These are the fragment's own lists, and the setters copy into them.
     */
    private List<String> buttonTexts = new ArrayList<>();
    private List<OnBtnClickListener> buttonListeners = new ArrayList<>();

    public interface OnBtnClickListener {
        void onButtonClick(DialogFragment dialogFragment);
    }



    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().getAttributes().windowAnimations = R.style.common_dialog_anim_style;
        }
        View v = inflater.inflate(R.layout.one_payment_creditcard_global_dialog_ocr_result_alert, container, false);
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        bindData();
    }

    private void initViews(View view) {
        closeImage = view.findViewById(R.id.image_close);
        iconImage = view.findViewById(R.id.image_icon);
        messageText = view.findViewById(R.id.text_message);
        buttons[0] = view.findViewById(R.id.button_top_bottom_1);
        buttons[1] = view.findViewById(R.id.button_top_bottom_2);
        buttons[2] = view.findViewById(R.id.button_top_bottom_3);
    }

    private void bindData() {
        for (int i = 0; i < buttons.length; ++i) {
            // The bounds check allows fewer than three texts. A button past the end of the list
            // keeps whatever text the layout gives it.
            if (i < buttonTexts.size() && buttons[i] != null) {
                buttons[i].setText(buttonTexts.get(i));
            }
        }

        for (int i = 0; i < buttons.length; ++i) {
            if (i < buttonListeners.size() && buttons[i] != null) {
                // The index is copied into a final local so that each anonymous listener reads its
                // own slot. A button with text but no listener entry gets no click handler.
                final int index = i;
                buttons[index].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener is looked up at click time, so a null entry in the list
                        // makes that button do nothing.
                        OnBtnClickListener listener = buttonListeners.get(index);
                        if (listener != null) {
                            listener.onButtonClick(GlobalOCRResultAlertDialog.this);
                        }
                    }
                });
            }
        }

        // 隐藏没有文案的按钮所在行
        for (int i = buttonTexts.size(); i < buttons.length; i++) {
            ((View)buttons[i].getParent()).setVisibility(View.GONE);
        }
        messageText.setText(message);
    }

    public final void setMessage(String messageText) {
        message = messageText;
    }

    public final void setButtonTexts(List<String> texts) {
        // clear() followed by addAll() copies the caller's list, so later changes to that list do
        // not reach the dialog. A null list throws.
        buttonTexts.clear();
        buttonTexts.addAll(texts);
    }

    public final void setButtonListeners(List<OnBtnClickListener> listeners) {
        buttonListeners.clear();
        buttonListeners.addAll(listeners);
    }
}
