/*
 * Single-wheel picker dialog built on BaseDialogFragment, with a title and confirm and cancel
 * buttons. onCreate sets the PopDialog style, and onCreateView removes the title and window
 * background, inflates the layout, binds views and installs back-key handling. Wheel changes go to
 * the listener, and OnChildItemSelectListener also receives the wheel view. Confirm reports the
 * wheel's index and cancel calls onCancel. Both call dismiss before notifying, but that dismissal
 * is only posted, so the listener runs while the dialog is still up.
 */
package com.didi.sdk.view;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.didi.sdk.view.wheel.Wheel;
import com.zenvinia.rider.R;

import java.util.List;

public class SimplePickerPopDialog extends BaseDialogFragment {
    private TextView confirmButton, cancelButton, titleView;
    private Wheel pickerWheel;
    private List<String> items;

    private OnItemSelectListener itemListener;
    private boolean dismissOnBackPress;
    private int selectedIndex;
    private String title;


    private View.OnClickListener confirmClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            dismiss();
            if (itemListener != null) {
                itemListener.onConfirm(pickerWheel.getSelectedIndex());
            }
        }
    };

    private View.OnClickListener cancelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            dismiss();

            if (itemListener != null) {
                itemListener.onCancel();
            }
        }
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // getDialog returns null when the fragment is not shown as a dialog, and then no view is
        // created.
        Dialog dialog = getDialog();
        if (dialog == null) {
            return null;
        }
        // Called before the dialog receives its content view, as requestWindowFeature requires.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        View rootView = inflater.inflate(R.layout.simple_picker_pop, null);
        bindViews(rootView);
        setupKeyListener();

        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.PopDialog);
    }

    private void bindViews(View rootView) {
        confirmButton = (TextView) rootView.findViewById(R.id.yes);
        cancelButton = (TextView) rootView.findViewById(R.id.cancel);
        titleView = (TextView) rootView.findViewById(R.id.title);
        pickerWheel = (Wheel) rootView.findViewById(R.id.simple_picker);

        confirmButton.setOnClickListener(confirmClickListener);
        cancelButton.setOnClickListener(cancelClickListener);

        // Data is set before the listener is attached and before setSelectedIndex below, so the
        // index applies to the loaded items.
        pickerWheel.setData(items);
        pickerWheel.setOnItemSelectedListener(new Wheel.OnItemChangedListener() {
            @Override
            public final void onItemChanged(int selectedIndex) {
                if (itemListener != null) {
                    // An OnChildItemSelectListener gets only onChildItemSelected, with the wheel
                    // view, and not onItemSelected as well.
                    if (itemListener instanceof OnChildItemSelectListener) {
                        ((OnChildItemSelectListener) itemListener).onChildItemSelected(pickerWheel, selectedIndex);
                    } else {
                        itemListener.onItemSelected(selectedIndex);
                    }
                }
            }
        });
        titleView.setText(title);
        // selectedIndex is a plain int field, so it is 0 unless set elsewhere.
        pickerWheel.setSelectedIndex(selectedIndex);
        // Posted so the callback runs after bindViews and onCreateView return, not during view
        // setup.
        pickerWheel.post(new Runnable() {
            @Override
            public void run() {
                if (viewShowListener != null) {
                    viewShowListener.onViewShown(pickerWheel);
                }
            }
        });
    }

    private void setupKeyListener() {
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back is always consumed, so with dismissOnBackPress false it does nothing. onKey
                // fires for both down and up, but each dismiss clears the previous queued one, so
                // only one stays pending.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (dismissOnBackPress) {
                        dismiss();
                    }
                    return true;
                }
                return false;
            }
        });
    }

    public interface OnItemSelectListener {
        void onItemSelected(int index);
        void onConfirm(int index);
        void onCancel();
    }

    public interface OnChildItemSelectListener extends OnItemSelectListener {
        void onChildItemSelected(View contentView, int selectedIndex);
    }

    public interface onViewShowListener {
        void onViewShown(View contentView);

    }

    private onViewShowListener viewShowListener;

}
