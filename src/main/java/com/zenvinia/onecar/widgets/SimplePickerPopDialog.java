/*
 * Shows a wheel picker as a dialog with a title and confirm and cancel buttons. onCreate sets the
 * style, and onCreateView inflates the layout, wires buttons and wheel through initViews and
 * installs a key listener. items, title, selectedIndex and dismissOnBack are read when the views
 * are built. Results go to one OnItemSelectListener: confirm reports the wheel's selected index,
 * cancel calls onCancel, and a listener that also implements OnChildItemSelectListener hears each
 * wheel change as it happens.
 */
package com.zenvinia.onecar.widgets;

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

import androidx.fragment.app.DialogFragment;

import com.didi.sdk.view.wheel.Wheel;
import com.zenvinia.rider.R;

import java.util.List;

public class SimplePickerPopDialog extends DialogFragment{
    private TextView cancelView;
    private TextView titleView;
    private TextView yesView;
    private Wheel pickerWheel;

    private List<String> items;
    private String title;
    private int selectedIndex;
    private boolean dismissOnBack;

    private OnItemSelectListener listener;
    private onViewShowListener showListener;
    /**
     * Dismisses first, then reports the wheel's current index rather than selectedIndex, so
     * scrolling before confirming is honoured.
     */
    private View.OnClickListener yesClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            dismiss();
            if (listener != null) {
                listener.onItemSelected(pickerWheel.getSelectedIndex());
            }
        }
    };
    private View.OnClickListener cancelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            dismiss();
            if (listener != null) {
                listener.onCancel();
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Dialog dialog = getDialog();
        // With no dialog there is nothing to style, and no view is created.
        if (dialog == null) {
            return null;
        }
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        View view = layoutInflater.inflate(R.layout.oc_dialog_simple_picker_pop, null);
        TextView cancelView = (TextView) view.findViewById(R.id.cancel);
        cancelView.setTextColor(getResources().getColor(R.color.oc_color_999999));

        initViews(view);

        setupKeyListener();

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate so the style is in place before the dialog is built.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.PopDialog);
    }

    private void initViews(View view){
        yesView = (TextView) view.findViewById(R.id.yes);
        cancelView = (TextView) view.findViewById(R.id.cancel);
        titleView = (TextView) view.findViewById(R.id.title);
        pickerWheel = (Wheel)view.findViewById(R.id.simple_picker);

        yesView.setOnClickListener(yesClickListener);
        cancelView.setOnClickListener(cancelClickListener);
        pickerWheel.setData(items);
        pickerWheel.setOnItemSelectedListener(new Wheel.OnItemChangedListener() {
            @Override
            public final void onItemChanged(int index) {
                // Listeners that implement only OnItemSelectListener are not told about
                // intermediate wheel changes.
                if (listener != null && listener instanceof OnChildItemSelectListener) {
                    ((OnChildItemSelectListener) listener)
                            .onChildItemSelected(pickerWheel, index);
                }
            }
        });
        titleView.setText(title);
        // Applied after setData so the index refers to the loaded items.
        pickerWheel.setSelectedIndex(selectedIndex);
        // Posted so the show listener runs after the current layout work, once the wheel is
        // attached.
        pickerWheel.post(new Runnable() {
            @Override
            public void run() {
                if (showListener != null) {
                    showListener.onViewShow(pickerWheel);
                }
            }
        });
    }

    private void setupKeyListener(){
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                // Only key code 4 is handled, and it is always consumed; with dismissOnBack false
                // the dialog stays open on that key, while other keys get default handling.
                if (i != 4) {
                    return false;
                }

                if (dismissOnBack) {
                    dismiss();
                }

                return true;
            }
        });
    }

    /**
     * Receives the wheel view once its posted runnable runs.
     */
    public interface onViewShowListener {

        void onViewShow(View view);

    }

    public interface OnChildItemSelectListener extends SimplePickerPopDialog.OnItemSelectListener {

        void onChildItemSelected(View view, int index);

    }

    public interface OnItemSelectListener {

        void onItemSelected(int index);

        void onCancel();

    }

}
