/*
 * Shows a non-cancelable, centered single-choice popup built from ChoiceItem texts, and converts
 * GateKeeper roles into those items. Only the text reaches the popup, so the item listener gets a
 * position that the caller maps back to its own list, for example to read the id.
 */
package com.didi.unifylogin.utils;

import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.didi.sdk.view.SingleChoicePopup;
import com.didi.unifylogin.base.net.pojo.response.GateKeeperResponse;

import java.util.ArrayList;
import java.util.List;

public class LoginChoicePopUtil {


    public static void showChoicePop(@NonNull final FragmentActivity activity, @NonNull List<ChoiceItem> itemTexts, @NonNull AdapterView.OnItemClickListener itemListener, final View.OnClickListener clickListener) {
        // An empty list shows nothing.
        if (itemTexts.size() <= 0) return;
        ArrayList<SingleChoicePopup.SingleChoiceItem> items = new ArrayList<SingleChoicePopup.SingleChoiceItem>();
        for (ChoiceItem itemText : itemTexts) {
            SingleChoicePopup.SingleChoiceItem item = new SingleChoicePopup.SingleChoiceItem();
            item.text = itemText.text;
            items.add(item);
        }
        final SingleChoicePopup popup = new SingleChoicePopup();
        popup.setCancelable(false);
        popup.setAdapter(new SingleChoicePopup.SingleChoiceAdapter(activity, items) {
            @Override
            public final int getGravity() {
                return Gravity.CENTER;
            }
        });
        // The cancel button runs the caller's optional listener first, then dismisses the popup
        // itself.
        popup.setCancelClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                if (clickListener != null) {
                    clickListener.onClick(view);
                }
                popup.dismiss();

            }
        });
        // Item clicks go straight to the caller's listener; this method does not dismiss the popup
        // on selection.
        popup.setOnItemClickListener(itemListener);
        popup.show(activity.getSupportFragmentManager(), null);
    }

    public static List<ChoiceItem> toChoiceItems(@NonNull List<GateKeeperResponse.Role> roles) {
        // Returns null, not an empty list, when there are no roles, so the result needs a null
        // check before showChoicePop, which calls size on its list.
        if (roles.size() <= 0) return null;
        List<ChoiceItem> items = new ArrayList<ChoiceItem>();
        for (GateKeeperResponse.Role role : roles) {
            items.add(new ChoiceItem(role.id, role.text));
        }
        return items;
    }

    public static class ChoiceItem {
        public int id;
        public String text;

        public ChoiceItem(int id, String text) {
            this.id = id;
            this.text = text;
        }
    }
}
