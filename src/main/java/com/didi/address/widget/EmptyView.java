/*
 * An empty or error panel inflated from a layout that holds an error area with a title, an add
 * button and a list. Taps on the error area go to clickListener, gated by errorViewClickEnabled.
 * Taps on the add button are tracked and then forwarded to onAddOneReport. Taps on list items are
 * sent by each EmptyViewItem's emptyViewType to either clickListener or onSelect. showError shows
 * the error area with a title and hides the list.
 */
package com.didi.address.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.didi.address.R;
import com.didi.address.util.AddressTrack;
import com.sdk.address.widget.EmptyViewItem;

public class EmptyView<T> extends FrameLayout {
    public View errorView = null;
    public TextView errorTitle = null;
    public TextView addOneButton = null;
    public ListView errorList = null;
    public OnClickListener clickListener = null;
    public OnEmptyAddressListener<T> addressListener = null;
    /**
     * This flag only gates taps on the error area. List items of type 2 still reach clickListener
     * when it is false.
     */
    public boolean errorViewClickEnabled = true;

    public void setEmptyClickListener(OnClickListener onClickListener) {
        this.clickListener = onClickListener;
    }

    public void setAddAddressVisable(boolean visable) {
        if (this.addOneButton != null) {
            // GONE also frees the button's layout space, which INVISIBLE would keep.
            this.addOneButton.setVisibility(visable ? VISIBLE : GONE);
        }
    }

    public void setEnsbleErrorViewClick(boolean enabled) {
        this.errorViewClickEnabled = enabled;
    }

    public interface OnEmptyAddressListener<T> {
        void onSelect(T t);

        void onAddOneReport();
    }

    public void setEmptyAddressListener(OnEmptyAddressListener<T> addressListener) {
        this.addressListener = addressListener;
    }

    /**
     * The add button's visibility is left as it was.
     */
    public void showError(CharSequence errorTitle) {
        this.errorView.setVisibility(VISIBLE);
        this.errorTitle.setText(errorTitle);
        this.errorList.setVisibility(GONE);
    }

    public EmptyView(Context context) {
        this(context, null);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Passing this as the root attaches the inflated children straight into this FrameLayout,
        // so the findViewById lookups below can find them.
        LayoutInflater.from(context).inflate(R.layout.address_view_empty, this);
        this.errorView = findViewById(R.id.layout_error);
        this.errorView.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (EmptyView.this.clickListener != null && EmptyView.this.errorViewClickEnabled) {
                    EmptyView.this.clickListener.onClick(v);
                }
            }
        });
        this.errorTitle = (TextView) findViewById(R.id.text_error_title);
        this.addOneButton = (TextView) findViewById(R.id.text_add_one);
        this.addOneButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // The tap is tracked even when no listener is set.
                AddressTrack.trackReportNoResultCk();
                if (EmptyView.this.addressListener != null) {
                    EmptyView.this.addressListener.onAddOneReport();
                }
            }
        });
        this.errorList = (ListView) findViewById(R.id.list_error);
        this.errorList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Any exception in this block is swallowed. That includes a non-EmptyViewItem
                // adapter item and any failure thrown from a listener callback.
                try {
                    EmptyViewItem info = (EmptyViewItem) adapterView.getAdapter().getItem(position);
                    if (info != null) {
                        int viewType = info.emptyViewType;
                        // Type 2 forwards the tapped row view to clickListener and ignores
                        // errorViewClickEnabled. Types 1 and 3 both pass the item's address to
                        // onSelect. Any other type does nothing.
                        if (viewType == 2) {
                            if (EmptyView.this.clickListener != null) {
                                EmptyView.this.clickListener.onClick(view);
                            }
                        } else if (viewType == 1) {
                            if (EmptyView.this.addressListener != null) {
                                OnEmptyAddressListener<T> listener = EmptyView.this.addressListener;
                                // The cast to T is unchecked because of erasure, so a wrong
                                // address type only fails where the listener uses it, which is
                                // inside the try.
                                T address = (T) info.address;
                                listener.onSelect(address);
                            }
                        } else if (viewType == 3 && EmptyView.this.addressListener != null) {
                            OnEmptyAddressListener<T> listener = EmptyView.this.addressListener;
                            T address = (T) info.address;
                            listener.onSelect(address);
                        }
                    }
                } catch (Exception e) {
                }
            }
        });
    }
}
