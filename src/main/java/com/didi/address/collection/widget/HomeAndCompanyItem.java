/*
 * A list row for a saved home or company address whose content container slides left with
 * ViewDragHelper to uncover update and delete buttons behind it. Touch events reach the helper
 * through onInterceptTouchEvent and onTouchEvent only while expandable is set. onLayout records
 * the closed and expanded x positions, expand and close animate between them, and computeScroll
 * drives each settle frame. setCommonAddress fills the title, icon and content from the address's
 * srctag and display name, while the batch-delete and normal modes swap the checkbox image, the
 * add button and the more area. The address and the expandable flag survive a save and restore
 * through SavedState.
 */
package com.didi.address.collection.widget;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.MotionEventCompat;
import androidx.customview.widget.ViewDragHelper;

import com.didi.address.R;
import com.didi.address.collection.interfaces.OnExpendListener;
import com.didi.sdk.util.TextUtil;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;

public class HomeAndCompanyItem extends RelativeLayout {
    public ViewGroup commonAddressContainer = null;
    public View deleteButton = null;
    public View updateButton = null;

    public ImageView deleteImage = null;
    public ImageView titleImage = null;
    public TextView titleText = null;
    public TextView contentText = null;

    public RelativeLayout othersAddressTitle = null;
    public LinearLayout addCommonAddressButton = null;

    public View spaceView = null;

    public TextView guessAddressPop = null;

    public ViewDragHelper dragHelper = null;
    public final Point closedPosition = new Point();
    public final Point expandedPosition = new Point();

    public RpcPoi commonAddress = null;
    public boolean expandable = false;
    public boolean expanded = false;

    public OnExpendListener expendListener = null;

    public boolean batchDeleteSelected = false;
    public final FrameLayout moreLayout;

    /**
     * Greys out both texts and swaps the icon for its disabled variant. The icon changes only for
     * srctag "home" or "company"; any other tag, or a missing address or base_info, leaves it as
     * it is.
     */
    private void setEnableState(boolean enabled) {
        titleText.setEnabled(enabled);
        contentText.setEnabled(enabled);
        if (commonAddress != null && commonAddress.base_info != null) {
            String srcTag = commonAddress.base_info.srctag;
            if ("home".equals(srcTag)) {
                titleImage.setImageResource(enabled ? R.drawable.collection_home_common_address : R.drawable.collection_home_common_address_disable);
            } else if ("company".equals(srcTag)) {
                titleImage.setImageResource(enabled ? R.drawable.collection_company_common_address : R.drawable.collection_company_common_address_disable);
            }
        }
    }

    public HomeAndCompanyItem(Context context) {
        this(context, null);
    }

    public HomeAndCompanyItem(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Drives the swipe; only the address container can be captured, so the buttons behind it
        // never move.
        ViewDragHelper.Callback callback = new ViewDragHelper.Callback() {
            @Override
            public final boolean tryCaptureView(View child, int pointerId) {
                return commonAddressContainer == child;
            }

            @Override
            public final int clampViewPositionHorizontal(View child, int left, int dx) {
                if (child == commonAddressContainer) {
                    if (left + deleteButton.getWidth() + updateButton.getWidth() < 0) {
                        return -deleteButton.getWidth() - updateButton.getWidth();
                    } else {
                        return (left > 0) ? 0 : left;
                    }
                }
                return 0;
            }

            @Override
            public final int getViewHorizontalDragRange(View child) {
                return deleteButton.getWidth() + updateButton.getWidth();
            }

            @Override
            public final void onViewDragStateChanged(int state) {
                if (state == ViewDragHelper.STATE_IDLE) {
                    if (commonAddressContainer.getLeft() == 0) {
                        expanded = false;
                    } else {
                        expanded = true;
                    }
                }
            }

            @Override
            public final void onViewReleased(View releasedChild, float xvel, float yvel) {
                if (releasedChild == commonAddressContainer) {
                    if (xvel > 0) {
                        close();
                    } else if (xvel < 0) {
                        expand();
                    } else {
                        if (commonAddressContainer.getLeft() <= (expandedPosition.x - closedPosition.x) / 2) {
                            expand();
                        } else {
                            close();
                        }
                    }
                }
            }
        };

        // The layout is inflated into this view before any lookup, and moreLayout, being final,
        // must be assigned here.
        LayoutInflater.from(getContext()).inflate(R.layout.dolphin_collection_home_company_item, this);
        commonAddressContainer = findViewById(R.id.common_address_container_layout);
        deleteImage = findViewById(R.id.image_delete);
        titleImage = findViewById(R.id.image_title);
        titleText = findViewById(R.id.text_title);
        contentText = findViewById(R.id.text_content);
        deleteButton = findViewById(R.id.button_delete);
        updateButton = findViewById(R.id.button_update);
        othersAddressTitle = findViewById(R.id.others_address_title);
        spaceView = findViewById(R.id.space_view);
        addCommonAddressButton = findViewById(R.id.add_common_address_btn);
        guessAddressPop = findViewById(R.id.guess_address_pop);
        moreLayout = findViewById(R.id.fl_collection_home_company_more);

        // A sensitivity of 1.0 keeps the platform's default touch slop.
        dragHelper = ViewDragHelper.create(this, 1.0f, callback);
    }

    /**
     * Unlike expand, this ignores expandable and does not call the listener; invalidate starts the
     * computeScroll loop that animates the slide.
     */
    public void close() {
        if (dragHelper != null) {
            dragHelper.smoothSlideViewTo(commonAddressContainer, closedPosition.x, closedPosition.y);
            invalidate();
        }
    }

    @Override
    public void computeScroll() {
        if (dragHelper != null) {
            if (dragHelper.continueSettling(true)) {
                if (expandable) {
                    invalidate();
                }
            }
        }
    }

    /**
     * Does nothing unless expandable; the listener is told before the slide starts.
     */
    public void expand() {
        if (dragHelper != null) {
            if (expandable) {
                if (expendListener != null) {
                    expendListener.onExpend();
                }

                dragHelper.smoothSlideViewTo(commonAddressContainer, expandedPosition.x, expandedPosition.y);
                invalidate();
            }
        }
    }

    /**
     * True only when the row is swipeable and its delete checkbox image is showing.
     */
    public boolean getDeleteState() {
        return expandable && deleteImage.getVisibility() == VISIBLE;
    }

    public boolean isBatchDeleteSelected() {
        return batchDeleteSelected;
    }

    /**
     * Needs both a non-zero offset and the flag set when the helper last went idle, so a row
     * caught mid-drag may report either value.
     */
    public boolean isExpanded() {
        return (commonAddressContainer.getLeft() != 0) && expanded;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (expandable && dragHelper != null) {
            final int action = MotionEventCompat.getActionMasked(ev);
            if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
                dragHelper.cancel();
                return false;
            }
            return dragHelper.shouldInterceptTouchEvent(ev);
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // 获得初始位置
        closedPosition.x = commonAddressContainer.getLeft();
        closedPosition.y = commonAddressContainer.getTop();
        expandedPosition.x = commonAddressContainer.getLeft() - deleteButton.getWidth() - updateButton.getWidth();
        expandedPosition.y = commonAddressContainer.getTop();
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        setCommonAddress(ss.commonAddress);
        setExpandable(ss.expandable != 0);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);
        ss.commonAddress = commonAddress;
        ss.expandable = expandable ? 1 : 0;
        return ss;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (expandable && dragHelper != null) {
            dragHelper.processTouchEvent(ev);
        }
        return true;
    }

    /**
     * Changes only the flag and the checkbox image; visibility is left to the mode switches.
     */
    public void setBatchDeleteSelected(boolean selected) {
        batchDeleteSelected = selected;

        deleteImage.setImageResource(selected ? R.drawable.collection_address_delete_selected : R.drawable.collection_address_delete_normal);
    }

    /**
     * The reference is always stored, but a null address, a null base_info or an unknown srctag
     * leave the views showing whatever they had. An empty display name shows the setup prompt and
     * hides the more area.
     */
    public void setCommonAddress(RpcPoi address) {
        commonAddress = address;
        if (address != null) {
            if (address.base_info != null) {
                String srcTag = address.base_info.srctag;
                if ("home".equals(srcTag)) {
                    titleText.setText(getContext().getString(R.string.info_home_text));
                    titleText.setTypeface(Typeface.DEFAULT_BOLD);
                    if (TextUtil.isEmpty(commonAddress.base_info.displayname)) {
                        contentText.setText(getContext().getString(R.string.info_setting_home_and_company_text));
                        moreLayout.setVisibility(GONE);
                    } else {
                        contentText.setText(commonAddress.base_info.displayname);
                        moreLayout.setVisibility(VISIBLE);
                    }
                    titleImage.setImageResource(R.drawable.collection_home_common_address);
                } else if ("company".equals(srcTag)) {
                    titleText.setText(getContext().getString(R.string.info_company_text));
                    titleText.setTypeface(Typeface.DEFAULT_BOLD);
                    if (TextUtil.isEmpty(commonAddress.base_info.displayname)) {
                        contentText.setText(getContext().getString(R.string.info_setting_home_and_company_text));
                        moreLayout.setVisibility(GONE);
                    } else {
                        contentText.setText(commonAddress.base_info.displayname);
                        moreLayout.setVisibility(VISIBLE);
                    }
                    titleImage.setImageResource(R.drawable.collection_company_common_address);
                }
            }
        }
    }

    public void setDeleteClickListener(OnClickListener listener) {
        if (deleteButton != null) {
            deleteButton.setOnClickListener(listener);
        }
    }

    /**
     * A request to show the checkbox is ignored unless the row is expandable.
     */
    public void setDeleteState(boolean delete) {
        if (expandable && delete) {
            deleteImage.setVisibility(VISIBLE);
        } else {
            deleteImage.setVisibility(GONE);
        }
    }

    public void setDragClickListener(OnClickListener listener) {
        if (commonAddressContainer != null) {
            commonAddressContainer.setOnClickListener(listener);
        }
    }

    /**
     * Only sets the flag; a row that is already open stays where it is.
     */
    public void setExpandable(boolean pExpandable) {
        expandable = pExpandable;
    }

    /**
     * The pop is shown only for a non-empty display name; any null along the chain hides it.
     */
    public void setGuessAddress(RpcPoi poi) {
        if (poi != null && poi.base_info != null && !TextUtils.isEmpty(poi.base_info.displayname)) {
            guessAddressPop.setText(poi.base_info.displayname);
            guessAddressPop.setVisibility(VISIBLE);
        } else {
            guessAddressPop.setVisibility(GONE);
        }
    }

    public void setMoreClickListener(OnClickListener listener) {
        if (moreLayout != null) {
            moreLayout.setOnClickListener(listener);
        }
    }

    public void setOnAddCommonData(OnClickListener listener) {
        if (addCommonAddressButton != null) {
            addCommonAddressButton.setOnClickListener(listener);
        }
    }

    public void setOnClickGuessAddress(OnClickListener listener) {
        if (guessAddressPop != null) {
            guessAddressPop.setOnClickListener(listener);
        }
    }

    public void setOnExpendListener(OnExpendListener listener) {
        expendListener = listener;
    }

    /**
     * Takes a View visibility constant such as VISIBLE or GONE.
     */
    public void setShowOthersAddressTitle(int visibility) {
        if (othersAddressTitle == null) {
            return;
        }
        othersAddressTitle.setVisibility(visibility);
    }

    /**
     * Takes a View visibility constant such as VISIBLE or GONE.
     */
    public void setShowSpaceView(int visibility) {
        if (spaceView == null) {
            return;
        }
        spaceView.setVisibility(visibility);
    }

    public void setUpdateClickListener(OnClickListener listener) {
        if (updateButton != null) {
            updateButton.setOnClickListener(listener);
        }
    }

    /**
     * The add button is hidden in both cases. Enabled rows swap the icon for a checkbox image that
     * reflects the selection and hide the more area; other rows stay visible but disabled.
     */
    public void switchToBatchDeleteMode(boolean pEnable, boolean selected) {
        addCommonAddressButton.setVisibility(GONE);
        if (pEnable) {
            titleImage.setVisibility(GONE);
            batchDeleteSelected = selected;

            deleteImage.setVisibility(VISIBLE);
            deleteImage.setImageResource(selected ? R.drawable.collection_address_delete_selected : R.drawable.collection_address_delete_normal);
            moreLayout.setVisibility(GONE);
        } else {
            setEnableState(false);
        }
    }

    /**
     * Here the more area depends on a non-empty poi_id, while setCommonAddress decides it by
     * display name.
     */
    public void switchToNormalMode() {
        addCommonAddressButton.setVisibility(VISIBLE);
        deleteImage.setVisibility(GONE);
        titleImage.setVisibility(VISIBLE);

        moreLayout.setVisibility(commonAddress != null && commonAddress.base_info != null && !TextUtils.isEmpty(commonAddress.base_info.poi_id) ? VISIBLE : GONE);
        setEnableState(true);
    }

    /**
     * The order of the parcel fields (super state, then the serialized RpcPoi, then the int flag)
     * must match in writeToParcel and createFromParcel.
     */
    public static class SavedState extends BaseSavedState {
        public static final Creator<SavedState> CREATOR = new Creator() {
            // The superclass constructor first consumes the super state, so the next reads line up
            // with what writeToParcel wrote; the defaults set just before are overwritten at once.
            public final Object createFromParcel(Parcel in) {
                SavedState ss = new SavedState(in);
                ss.commonAddress = null;
                ss.expandable = 0;
                ss.commonAddress = (RpcPoi) in.readSerializable();
                ss.expandable = in.readInt();
                return ss;
            }

            public final Object[] newArray(int size) {
                return new SavedState[size];
            }
        };

        public RpcPoi commonAddress;
        public int expandable;

        /**
         * RpcPoi goes through writeSerializable, so it and everything it holds must be
         * Serializable.
         */
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeSerializable(commonAddress);
            out.writeInt(expandable);
        }

        public SavedState(Parcel in) {
            super(in);
        }

        public SavedState(Parcelable superState) {
            super(superState);
        }
    }
}
