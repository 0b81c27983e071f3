/*
 * Lays out up to six sub-address labels in two rows of three, in top-to-bottom, left-to-right
 * order. setAddresses fills the labels in that order, shows a label only when an address exists
 * for its slot, and gives each shown label a click listener that reports that address and its
 * index. The whole view hides itself for a null or empty list. The bottom row appears only when
 * there are more than three addresses. The list is saved and restored through SavedState, and
 * restoring runs it through setAddresses again.
 */
package com.didi.sdk.address.address.widget;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.sdk.address.address.entity.Address;
import com.zenvinia.rider.R;

import java.util.ArrayList;

public class SubPoiView extends LinearLayout {

    private OnItemClickListener itemClickListener = null;

    private ArrayList<Address> addresses = null;

    /**
     * This is the number of labels in one row. It decides when the bottom row is needed, not how
     * many addresses are accepted.
     */
    private final int maxItemCount = 3;

    // 按上下, 左-中-右的顺序
    private TextView topLeftText = null;
    private TextView topMiddleText = null;
    private TextView topRightText = null;

    private TextView bottomLeftText = null;
    private TextView bottomMiddleText = null;
    private TextView bottomRightText = null;

    private ViewGroup bottomLayout = null;

    public SubPoiView(Context context) {
        this(context, null);
    }

    public SubPoiView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews(context);
    }

    private void initViews(Context ctx) {
        setOrientation(LinearLayout.VERTICAL);

        // Inflating with this as parent attaches the rows directly to this vertical LinearLayout.
        View view = LayoutInflater.from(ctx).inflate(R.layout.one_address_sub_poi, this);

        bottomLayout = (ViewGroup) view.findViewById(R.id.layout_bottom);

        topLeftText = (TextView) view.findViewById(R.id.tv_top_left);
        topMiddleText = (TextView) view.findViewById(R.id.tv_top_middle);
        topRightText = (TextView) view.findViewById(R.id.tv_top_right);

        bottomLeftText = (TextView) view.findViewById(R.id.tv_bottom_left);
        bottomMiddleText = (TextView) view.findViewById(R.id.tv_bottom_middle);
        bottomRightText = (TextView) view.findViewById(R.id.tv_bottom_right);
    }

    /**
     * 设置子项点击监听器
     * @param listener 子项点击监听器
     */
    public void setOnItemClickLister(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * 设置地址信息
     * @param addresses 地址信息
     */
    public final void setAddresses(final ArrayList<Address> addresses) {
        this.addresses = addresses;

        // An empty list hides the whole view with GONE, so it takes up no space. The stored list
        // stays as given for state saving.
        if (this.addresses == null || this.addresses.size() == 0) {
            this.setVisibility(View.GONE);
        } else {
            this.setVisibility(View.VISIBLE);

            // The list order sets which address goes to which label. Index 0 to 2 fill the top row
            // and 3 to 5 the bottom row.
            final ArrayList<TextView> itemList = new ArrayList<TextView>();
            itemList.add(topLeftText);
            itemList.add(topMiddleText);
            itemList.add(topRightText);
            itemList.add(bottomLeftText);
            itemList.add(bottomMiddleText);
            itemList.add(bottomRightText);

            final int listCount = itemList.size();
            final int addressCount = addresses.size();

            OnClickListener clickListener = null;

            // Only the six labels are looped over. Addresses past index 5 are never shown or
            // clickable.
            for (int i = 0; i < listCount; ++i) {
                final TextView itemTextView = itemList.get(i);

                // TextView有对应的地址时才显式，否则隐藏
                if (i <= addressCount - 1) {
                    final Address address = addresses.get(i);
                    // Copying the index into a final local lets each listener report its own slot.
                    // A null address still gets a clickable label with empty text.
                    final int position = i;

                    itemTextView.setText(address != null ? address.getDisplayName() : "");
                    itemTextView.setVisibility(View.VISIBLE);

                    itemTextView.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (itemClickListener != null) {
                                itemClickListener.onItemClick(address, position);
                            }
                        }
                    });
                } else {
                    // INVISIBLE可以让子控件继续保持左右居中
                    itemTextView.setVisibility(View.INVISIBLE);
                    // clickListener is null here, so a slot that showed an address on an earlier
                    // call loses its old listener.
                    itemTextView.setOnClickListener(clickListener);
                }
            }

            // Example: with 4 addresses the bottom row shows one label and two invisible ones.
            // With 3 addresses the whole bottom row is GONE.
            this.bottomLayout.setVisibility(addressCount > maxItemCount ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 子项点击监听事件定义
     */
    public interface OnItemClickListener {

        /**
         * 子项点击事件回调方法
         * @param address 地址
         * @param position 子项位置
         */
        public void onItemClick(Address address, int position);
    }

    /**
     * Saves the whole address list with writeSerializable. Restoring needs ArrayList and every
     * Address element to be Serializable.
     */
    public static class SavedState extends BaseSavedState {
        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {

            @Override
            public SavedState createFromParcel(Parcel source) {
                return new SavedState(source);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };

        /* package */ ArrayList<Address> addresses;

        /**
         * Constructor called from {@link android.view.View#onSaveInstanceState()}
         */
        SavedState(Parcelable superState) {
            super(superState);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeSerializable(addresses);
        }

        private SavedState(Parcel in) {
            super(in);
            addresses = (ArrayList<Address>) in.readSerializable();
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState savedState = new SavedState(superState);
        // The list reference is saved as it is, and it may be null. Restoring a null list hides
        // the view again.
        savedState.addresses = addresses;
        return savedState;
    }

    @Override
    public void onRestoreInstanceState(Parcelable parcelable) {
        if (parcelable instanceof SavedState) {
            SavedState ss = (SavedState) parcelable;
            super.onRestoreInstanceState(ss.getSuperState());

            // Calling setAddresses rebuilds the label texts, visibility and click listeners in one
            // step. The item click listener itself is not saved and has to be set again.
            setAddresses(ss.addresses);
        } else super.onRestoreInstanceState(parcelable);
    }
}
