package com.zenvinia.sdk.view;

import android.content.DialogInterface;
import android.widget.AdapterView;
import androidx.annotation.NonNull;
import com.didi.sdk.view.SingleChoicePopup;

/**
 * Stands in for the bottom single-choice popup of the web bridge: the common single-choice popup with
 * setters for its adapter, title and item click, and a listener told when the popup goes away
 * (after a pick or when cancelled).
 */
public class BottomSingleChoicePopup extends SingleChoicePopup {

    public interface IOnDismissListener {
        void onDismiss();
    }

    private IOnDismissListener dismissListener;

    public void setAdapter(SingleChoiceAdapter adapter) {
        this.adapter = adapter;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnDismissListener(IOnDismissListener listener) {
        this.dismissListener = listener;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }
}
