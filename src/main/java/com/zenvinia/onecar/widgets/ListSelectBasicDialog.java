/*
 * Base for a list-picking dialog that relays row taps to an OnItemClickedListener, drops the
 * dialog on dismiss, and measures how much of a row is on screen. The Basic* listener classes call
 * back into it through its package-visible fields and final methods. For example,
 * BasicScrollListener uses getVisiblePercent, and the click and touch listeners use dismiss and
 * onCancelClick.
 */
package com.zenvinia.onecar.widgets;

import android.app.Dialog;
import android.graphics.Rect;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.List;

public class ListSelectBasicDialog<T> implements AdapterView.OnItemClickListener {

    OnItemClickedListener listener;

    protected Dialog dialog;
    protected ListView listView;

    public interface OnItemClickedListener<T> {
        void onItemClicked(T item, View anchor);
    }

    /**
     * Returns early when no dialog is held or it is not showing. Otherwise it dismisses the dialog
     * and clears the dialog and list references, so a second call does nothing.
     */
    public final void dismiss(boolean executePendingTransactions) {
        if (this.dialog == null || !this.dialog.isShowing()) {
            return;
        }

        this.dialog.dismiss();
        this.dialog = null;
        this.listView = null;

        reset();
    }

    private void reset() {
    }

    protected final void onCancelClick() {

    }

    protected final void onVisibleItemsChanged(List<Integer> positions) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps on rows whose adapter item is null, or taps made while no listener is set, are
        // ignored; the raw listener type lets the Object item pass through.
        Object item = parent.getItemAtPosition(position);
        if (item != null && listener != null) {
            listener.onItemClicked(item, view);
        }
    }

    /**
     * Returns the shown share of v's height as a whole percent, trimmed at the top or the bottom.
     * For example, height 200 with a visible rect top of 50 gives (200-50)*100/200 = 75, and top 0
     * with bottom 120 gives 120*100/200 = 60.
     */
    public final int getVisiblePercent(View v) {
        Rect rect = new Rect();
        v.getLocalVisibleRect(rect);

        int height = v.getHeight();
        if (rect.top != 0 || rect.bottom != height) {
            if (rect.top > 0) {
                return (height - rect.top) * 100 / height;
            } else if (rect.bottom > 0 && rect.bottom < height) {
                return rect.bottom * 100 / height;
            }
        }
        // A fully visible row, and any clipped case not matched above, reports 100.
        return 100;
    }

    public interface ViewHolder<T> {
        
    }

    /**
     * Two adapters are equal when they have the same runtime class and hold equal item lists;
     * hashCode uses the same list, so the two stay consistent.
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
