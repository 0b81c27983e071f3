/*
 * A list selection popup built on a FreeDialog. It forwards row taps to an OnItemClickedListener
 * and closes on its cancel or close button after logging a tracking event. It shows up and down
 * arrows only while the list has more to scroll in that direction. WindowArrowLayoutListener and
 * WindowArrowScrollListener call updateArrowVisibility after layouts and scrolls, and
 * WindowDismissClickListener calls dismiss.
 */
package com.zenvinia.onecar.widgets;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.didi.sdk.view.dialog.FreeDialog;
import com.zenvinia.onecar.utils.OmegaUtils;
import com.zenvinia.rider.R;

import java.util.List;

public class ListSelectWindow<T> implements View.OnClickListener, AdapterView.OnItemClickListener {

    public enum TitleMode {
        Title_NONE,
        Title_IN_CENTER,
        TITLE_UNIFIED_STYLE
    }

    OnItemClickedListener listener;
    private FreeDialog dialog;
    private ListView listView;
    private View upArrow;
    private View downArrow;

    public interface OnItemClickedListener<T> {
        void onItemClicked(T item, View anchor);
    }

    /**
     * Each arrow is VISIBLE when the list can still scroll that way (-1 up, 1 down) and INVISIBLE
     * otherwise, so it keeps its layout space. Visibility is set only when it changes. listView
     * and both arrows must be set before any layout or scroll callback reaches here.
     */
    final void updateArrowVisibility() {
        if (listView.canScrollVertically(-1)) {
            if (upArrow.getVisibility() != View.VISIBLE) {
                upArrow.setVisibility(View.VISIBLE);
            }
        } else {
            if (upArrow.getVisibility() != View.INVISIBLE) {
                upArrow.setVisibility(View.INVISIBLE);
            }
        }

        if (listView.canScrollVertically(1)) {
            if (downArrow.getVisibility() != View.VISIBLE) {
                downArrow.setVisibility(View.VISIBLE);
            }
        } else {
            if (downArrow.getVisibility() != View.INVISIBLE) {
                downArrow.setVisibility(View.INVISIBLE);
            }
        }

    }

    /**
     * Clearing dialog after dismissing it makes any later call a no-op.
     */
    public final void dismiss() {
        if (this.dialog != null) {
            this.dialog.dismiss();
            this.dialog = null;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the cancel text and close image ids react, and the event is tracked before the
        // popup closes; clicks on other views are ignored.
        if (id == R.id.oc_tv_form_pay_way_cancel || id == R.id.payway_pannel_close_img) {
            OmegaUtils.trackEvent("gpr_payway_cancel_ck");
            dismiss();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A null item, or no listener set, leaves the tap without effect; the raw listener type
        // accepts the Object item.
        Object item = parent.getItemAtPosition(position);
        if (item != null && listener != null) {
            listener.onItemClicked(item, view);
        }
    }

    public interface ViewHolder<T> {
        
    }

    /**
     * Adapters are equal when they share the runtime class and have equal item lists; hashCode
     * follows the same list.
     */
    public abstract class AbsListSelectWindowAdapter<T> extends BaseAdapter {
        List<T> items;
        
        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (object == null || getClass() != object.getClass()) {
                return false;
            }

            AbsListSelectWindowAdapter<?> absListSelectWindowAdapter = (AbsListSelectWindowAdapter<?>) object;
            return items.equals(absListSelectWindowAdapter.items);
        }

        @Override
        public int hashCode() {
            return items.hashCode();
        }
    }
}
