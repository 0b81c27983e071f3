/*
 * Shows either a message panel or a list of address rows when the address page has nothing else to
 * show. setItems and setEndItems fill the list through EmptyViewItemAdapter, and fall back to
 * showRetryState when they get no addresses. showRetryState and showSearchErrorState instead show
 * the message panel, each with its own text. The state field records which of these was shown last
 * and decides whether a tap on the panel reaches the empty-click listener. A tap on the tip row
 * also reaches that listener, while a tap on an address row passes its Address to the
 * select-address listener.
 */
package com.didi.sdk.address.widget;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.didi.sdk.address.address.entity.Address;
import com.didi.sdk.fastframe.util.CollectionUtil;
import com.zenvinia.rider.R;

import java.util.ArrayList;

public class EmptyView extends FrameLayout {

    /**
     * Panel holding the message title; it is visible in states 1 and 2 and hidden in state 3.
     */
    private View errorView = null;
    private TextView errorTitle = null;
    private ListView listView = null;
    private OnClickListener emptyClickListener = null;
    private OnSelectAddressListener selectAddressListener = null;
    private ArrayList<EmptyViewItem> items = null;
    private int state = 1;//1:retry, 2:search:　3:list;

    public EmptyView(Context context) {
        this(context, null);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.one_address_view_empty, this);
        errorView = findViewById(R.id.layout_error);
        // Only the retry state forwards panel taps; in the search-error state the panel is
        // visible, but a tap on it does nothing.
        errorView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (state == 1 && emptyClickListener != null) {
                    emptyClickListener.onClick(view);
                }
            }
        });
        errorTitle = (TextView) findViewById(R.id.text_error_title);
        listView = (ListView) findViewById(R.id.list_error);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // The adapter is the EmptyViewItemAdapter set by setItems or setEndItems,
                    // whose getItem returns the EmptyViewItem at this position; a failed cast or
                    // lookup lands in the catch below and the tap is ignored.
                    EmptyViewItem item = (EmptyViewItem) parent.getAdapter().getItem(position);

                    if (item != null) {
                        // Type 2 is the tip row placed first in both lists; tapping it acts like
                        // tapping the retry panel.
                        if (item.emptyViewType == 2) {

                            if (emptyClickListener != null) {
                                emptyClickListener.onClick(view);
                            }
                        } else if (item.emptyViewType == 1) {

                            // Type 1 is the start-address row, so the listener receives the
                            // startAddress given to setItems, passed on without a null check.
                            if (selectAddressListener != null) {
                                selectAddressListener.onAddressSelected(item.address);
                            }
                        } else if (item.emptyViewType == 3) {

                            if (selectAddressListener != null) {
                                selectAddressListener.onAddressSelected(item.address);//select address
                            }
                        }
                    }
                } catch (Exception e) {
                    return;
                }
            }
        });
    }

    public void setEmptyClickListener(OnClickListener emptyClickListener) {
        this.emptyClickListener = emptyClickListener;
    }

    public void setSelectAddressListener(OnSelectAddressListener selectAddressListener) {
        this.selectAddressListener = selectAddressListener;
    }

    /**
     * Shows a tip, the start address and the given addresses, or the retry state if there are none.
     */
    public final void setItems(ArrayList<Address> data, Address startAddress) {
        // Rows are built in a fixed order: tip at position 0, start address at 1, then each entry
        // of data from position 2. For three addresses the list holds five rows, and each call
        // replaces the adapter.
        if (!CollectionUtil.isEmpty(data)) {
            state = 3;
            errorView.setVisibility(GONE);
            listView.setVisibility(VISIBLE);
            ArrayList<EmptyViewItem> items = new ArrayList<>();
            items.add(new EmptyViewItem(2));
            items.add(new EmptyViewItem(1, startAddress));
            for (Address address : data) {
                items.add(new EmptyViewItem(address));
            }
            listView.setAdapter(new EmptyViewItemAdapter(items));

        } else {
            showRetryState();
        }
    }

    /**
     * Shows a tip and the given addresses, or the retry state if there are none.
     */
    public void setEndItems(ArrayList<Address> data) {
        // Same as setItems but without the start row; for three addresses the list holds four
        // rows, with the addresses starting at position 1.
        if (!CollectionUtil.isEmpty(data)) {
            state = 3;
            errorView.setVisibility(GONE);
            listView.setVisibility(VISIBLE);
            ArrayList<EmptyViewItem> items = new ArrayList<>();
            items.add(new EmptyViewItem(2));
            for (Address address : data) {
                items.add(new EmptyViewItem(address));
            }
            listView.setAdapter(new EmptyViewItemAdapter(items));
        } else {
            showRetryState();
        }
    }

    public final void showRetryState() {
        // State 1 is the only state in which a tap on the panel reaches emptyClickListener.
        state = 1;
        errorView.setVisibility(VISIBLE);// 显示默认的重试view
        errorTitle.setText(getResources().getText(R.string.one_fastframe_clickme_retry));
        listView.setVisibility(GONE);
    }


    public final void showSearchErrorState() {
        // Same panel as the retry state with the change-keyword text, but with state 2 panel taps
        // are ignored.
        state = 2;
        errorView.setVisibility(VISIBLE);
        errorTitle.setText(getResources().getText(R.string.poi_one_address_error_search_change_keyword));
        listView.setVisibility(GONE);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState savedState = new SavedState(superState);
        // Only the state number is saved; the list rows and panel text are not.
        savedState.viewState = state;
        return savedState;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (state instanceof SavedState) {
            SavedState savedState = (SavedState) state;
            super.onRestoreInstanceState(savedState.getSuperState());
            this.state = savedState.viewState;
        } else {
            super.onRestoreInstanceState(state);
        }
    }


    public static class SavedState extends BaseSavedState {
        int viewState = 1;


        /**
         * Reads the state after the superclass fields, in the same order writeToParcel writes
         * them; changing one order without the other would misread the parcel.
         */
        private SavedState(Parcel parcel) {
            super(parcel);
            viewState = parcel.readInt();
        }

        SavedState(Parcelable paramParcelable) {
            super(paramParcelable);
        }

        @Override
        public void writeToParcel(Parcel paramParcel, int paramInt) {
            super.writeToParcel(paramParcel, paramInt);
            paramParcel.writeInt(this.viewState);
        }

        /**
         * Parcelable needs this static CREATOR to rebuild a SavedState from a parcel when the view
         * is restored.
         */
        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {

            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }


        };
    }

    public interface OnSelectAddressListener {

        /**
         * Receives the address of the tapped start or address row, which may be null.
         */
        void onAddressSelected(Address mAddress);
    }

}
