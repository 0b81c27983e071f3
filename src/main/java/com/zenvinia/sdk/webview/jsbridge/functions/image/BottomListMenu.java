/*
 * Shows a list of strings in a focusable, screen-wide popup at the bottom of the window, with a
 * separate cancel entry. The constructor inflates the layout, binds the values through an
 * ArrayAdapter and builds the popup once, so show and dismiss only toggle that one window. Picking
 * a row dismisses the popup and reports its position and text to the item listener. Tapping the
 * cancel text dismisses it and notifies the dismiss listener instead, so at most one of the two
 * listeners fires per tap.
 */
package com.zenvinia.sdk.webview.jsbridge.functions.image;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.didi.sdk.util.WindowUtil;
import com.zenvinia.rider.R;

public class BottomListMenu {
    private Activity activity;
    private ListView menuList;
    private TextView cancelText;
    private PopupWindow popupWindow;
    private View anchorView;
    private View contentView;
    private ArrayAdapter<String> adapter;

    private ListMenuListener listMenuListener;
    private OnDismissListener dismissListener;

    public BottomListMenu(Activity activity, View anchorView, String[] values) {
        this.activity = activity;
        this.anchorView = anchorView;

        contentView = View.inflate(this.activity, R.layout.v_bottom_list_menu, null);
        cancelText = (TextView) contentView.findViewById(R.id.cancel_text);
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        menuList = (ListView) contentView.findViewById(R.id.menu_list);
        adapter = new ArrayAdapter<>(activity, R.layout.v_bottom_list_menu_item, values);
        menuList.setAdapter(adapter);
        menuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The popup is closed before the listener runs, and this path never calls the
                // dismiss listener.
                dismiss();
                if (null != listMenuListener) {
                    listMenuListener.onItemSelected(position, adapter.getItem(position));
                }
            }
        });

        popupWindow = createPopupWindow(contentView);
    }

    private PopupWindow createPopupWindow(View v) {
        // The popup spans the full screen width and its height wraps the list; the final true
        // makes it focusable.
        PopupWindow popupWindow = new PopupWindow(v, WindowUtil.getScreenWidth(v.getContext())
                , LinearLayout.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setFocusable(true);
        // A background drawable together with outside-touchable lets a touch outside close the
        // popup; that path does not reach the dismiss listener.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        return popupWindow;
    }

    /**
     * Both guards make repeated calls harmless: dismiss on a hidden popup and show on a visible
     * one do nothing.
     */
    public final void dismiss() {
        if (null != popupWindow && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public final void show() {
        if (null != popupWindow && !popupWindow.isShowing()) {
            popupWindow.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
        }
    }

    public final void setListMenuListener(ListMenuListener listener) {
        listMenuListener = listener;
    }

    /**
     * Unlike dismiss, this notifies the dismiss listener, even when the popup was not showing.
     */
    public final void cancel() {
        dismiss();
        if (null != dismissListener) {
            dismissListener.onDismiss();
        }
    }

    public interface ListMenuListener {
        void onItemSelected(int position, String value);
    }

    public interface OnDismissListener {
        void onDismiss();
    }

    public final void setOnDismissListener(OnDismissListener listener) {
        dismissListener = listener;
    }
}
