/*
 * Dialog whose content is a single button; buttonText and clickListener are read only in
 * createView, so set them before the dialog creates its view.
 */
package com.didi.sdk.view.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.Nullable;

import com.didi.sdk.base.privatelib.R;

public class LongPressDialog extends AlertDialogBase {
    public View contentView;
    public Button confirmButton;
    public String buttonText;
    public View.OnClickListener clickListener;

    @Override
    public final View createView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup) {
        // With a non-null viewGroup, inflate attaches the layout and returns viewGroup itself, so
        // contentView is then the parent and the button is found inside it.
        contentView = layoutInflater.inflate(R.layout.view_long_press_dialog_btn, viewGroup);
        confirmButton = contentView.findViewById(R.id.button);
        confirmButton.setText(buttonText);
        confirmButton.setOnClickListener(clickListener);
        return contentView;
    }


}
