/*
 * A list-picking dialog that forwards row taps to an OnItemClickedListener and closes on request.
 * The Dialog* listener classes in this package reach it through its package-visible owner fields:
 * DialogWindowShowListener styles dialog on show, and the click and outside-touch listeners call
 * dismiss.
 */
package com.zenvinia.onecar.widgets;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import java.util.List;

public class ListSelectDialog<T> implements AdapterView.OnItemClickListener {

    OnItemClickedListener listener;

    Dialog dialog;

    public interface OnItemClickedListener<T> {
        void onItemClicked(T item, View anchor);
    }

    /**
     * Returns early when no dialog is held or it is not showing; unlike the basic variant, the
     * dialog reference is not cleared afterwards.
     */
    public final void dismiss() {
        if (this.dialog == null || !this.dialog.isShowing()) {
            return;
        }

        this.dialog.dismiss();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Both a null item and a missing listener make the tap a no-op.
        Object item = parent.getItemAtPosition(position);
        if (item != null && listener != null) {
            listener.onItemClicked(item, view);
        }
    }

    public interface ViewHolder<T> {
        
    }

    /**
     * Equality and hashing depend only on the runtime class and the items list, so adapters with
     * equal lists compare equal.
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
