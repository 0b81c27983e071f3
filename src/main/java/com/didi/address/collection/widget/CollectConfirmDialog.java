/*
 * A modal dialog with cancel and delete buttons that forwards both taps to one OnDialogListener.
 * Neither button dismisses the dialog; the listener has to do that.
 */
package com.didi.address.collection.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.didi.address.R;
import com.didi.address.util.PoiSelectUtils;

/**
 * <p>常用地址和我的收藏的删除弹框
 */
public class CollectConfirmDialog extends Dialog {

    /**
     * May stay null; both click handlers check it before calling.
     */
    public OnDialogListener dialogListener;

    public CollectConfirmDialog(@NonNull Context context) {
        super(context, R.style.CustomDialog);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The views exist only after onCreate, which runs on the first show, so the buttons are
        // wired here and not in the constructor.
        setContentView(R.layout.dolphin_collection_confirm_dialog_layout);

        // Outside taps don't close the dialog. The back key still can, since cancelable is left at
        // its default.
        setCanceledOnTouchOutside(false);

        View btnCancel = findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(dialogListener != null) {
                    dialogListener.onCancel();
                }
            }
        });

        View btnDelete = findViewById(R.id.btn_delete);
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that PoiSelectUtils.isFastClick() flags are dropped, so a quick double tap
                // doesn't fire onDelete twice.
                if(PoiSelectUtils.isFastClick()) return;
                if(dialogListener != null) {
                    dialogListener.onDelete();
                }
            }
        });
    }

    public interface OnDialogListener {
        void onCancel();
        void onDelete();
    }

    public void setOnDialogClickListener(OnDialogListener listener) {
        this.dialogListener = listener;
    }
}
