/*
 * An empty/error panel for address results, with an error area (image and title), a list of
 * EmptyViewItem rows and an "add address" report button. Taps are routed outward. An error-area
 * tap goes to emptyClickListener, list rows are dispatched by their emptyViewType, and the report
 * button tracks a click and then calls onAddOneReport. Showing the button also records an exposure
 * event with the same values.
 */
package com.sdk.address.widget.empty;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.sdk.address.R;
import com.sdk.address.address.AddressTrack;
import com.sdk.address.widget.EmptyViewItem;

public class EmptyView<T> extends FrameLayout {
    public static final int DEFAULT_VALUE = 0;
    /**
     * The view fields are assigned in the two-argument constructor, which the one-argument
     * constructor delegates to.
     */
    public View errorLayout = null;
    public ImageView errorImage = null;
    public TextView errorTitle = null;
    public RelativeLayout addAddressLayout = null;
    public ListView errorList = null;
    public View.OnClickListener emptyClickListener = null;
    public OnEmptyAddressListener mEmptyAddressListener = null;
    /**
     * When false, taps on the error area are ignored. List rows of type 2 still reach
     * emptyClickListener, because that path does not check this flag.
     */
    public boolean errorClickable = true;

    public EmptyView(Context context) {
        this(context, null);
    }

    public void hideAddAddressBtn() {
        if (addAddressLayout == null) {
            return;
        }
        addAddressLayout.setVisibility(GONE);
    }
    public void setAddAddressVisable(boolean visable) {
        if (addAddressLayout != null) {
            addAddressLayout.setVisibility(visable ? VISIBLE : GONE);
            // An exposure is tracked only when the button is made visible. A missing layout skips
            // both the visibility change and the tracking.
            if (visable) {
                AddressTrack.track_map_report_SUG_sw(2);
            }
        }
    }

    public void setEmptyAddressListener(OnEmptyAddressListener listener) {
        mEmptyAddressListener = listener;
    }

    public void setEmptyClickListener(View.OnClickListener listener) {
        this.emptyClickListener = listener;
    }

    public void setEnsbleErrorViewClick(boolean errorClickable) {
        this.errorClickable = errorClickable;
    }

    public void setErrorImg(@DrawableRes int resId) {
        errorImage.setImageResource(resId);
    }

    public void showAddAddressBtn(@Nullable String text, @Nullable String subText, int cityId) {
        if (addAddressLayout == null) {
            return;
        }
        // Each call tracks one exposure and replaces the click listener, so a click is tracked
        // with the values from the latest call.
        addAddressLayout.setVisibility(VISIBLE);
        AddressTrack.trackReportButtonShow(text, subText, 2, cityId);
        addAddressLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click event carries the same values as the exposure above.
                AddressTrack.trackReportButtonClick(text, subText, 2, cityId);
                if (mEmptyAddressListener != null) {
                    mEmptyAddressListener.onAddOneReport();
                }
            }
        });
    }

    public void showError(CharSequence msg) {
        // Shows the error area and hides the list. The report button's visibility is left as it
        // was.
        errorLayout.setVisibility(VISIBLE);
        errorTitle.setText(msg);
        errorList.setVisibility(View.GONE);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflated directly into this frame, so the ids below are found among its children.
        LayoutInflater.from(context).inflate(R.layout.poi_one_address_view_empty_new, this);

        errorImage = this.findViewById(R.id.image_error);

        errorLayout = this.findViewById(R.id.layout_error);
        errorLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (emptyClickListener != null && errorClickable) {
                    emptyClickListener.onClick(v);
                }
            }
        });

        errorTitle = this.findViewById(R.id.text_error_title);
        addAddressLayout = this.findViewById(R.id.report_add_new_title);

        errorList = this.findViewById(R.id.list_error);
        errorList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                try {
                    // Assumes the adapter holds EmptyViewItem. Any cast failure or listener
                    // exception is caught and logged by the catch below.
                    EmptyViewItem emptyItem = (EmptyViewItem) adapterView.getAdapter().getItem(position);
                    if (null == emptyItem) {
                        return;
                    }
                    int emptyType = emptyItem.emptyViewType;
                    // Type 2 acts like an error-area tap. Types 1 and 3 both pass the item's
                    // address to onSelect. Any other type is ignored.
                    if (emptyType == 2) {
                        if (null != emptyClickListener) {
                            emptyClickListener.onClick(view);
                        }
                    } else if (emptyType == 1) {
                        if (null != mEmptyAddressListener) {
                            mEmptyAddressListener.onSelect(emptyItem.address);
                        }
                    } else if (emptyType == 3) {
                        if (mEmptyAddressListener != null) {
                            mEmptyAddressListener.onSelect(emptyItem.address);
                        }
                    }
                } catch (Exception e) {
                    Log.w("EmptyView", "onItemClick failed at position " + position, e);
                }
            }
        });

    }

    /**
     * A nested interface is implicitly static, so this T is its own parameter and not the class's.
     * The listener field uses the raw type, so onSelect receives the address without a type check.
     */
    public interface OnEmptyAddressListener<T> {
        void onSelect(T address);

        void onAddOneReport();
    }
}
