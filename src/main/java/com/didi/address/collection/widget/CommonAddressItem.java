/*
 * A list row that shows a saved address, can be swiped left to reveal a delete button, and can
 * switch to a batch-delete look with a check icon. ViewDragHelper drives the swipe, and
 * onInterceptTouchEvent and onTouchEvent feed it touches only while expandable is set. The
 * callback clamps the row between the positions onLayout records, and computeScroll advances the
 * slide that expand or close starts. The expanded flag is updated when a drag comes to rest. The
 * address and the expandable flag are carried through state save and restore by SavedState.
 */
package com.didi.address.collection.widget;

import android.content.Context;
import android.graphics.Point;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.MotionEventCompat;
import androidx.customview.widget.ViewDragHelper;

import com.didi.address.R;
import com.didi.address.collection.interfaces.OnExpendListener;
import com.sdk.poibase.model.RpcPoi;

/**
 * <p>常用地址弹框里的item
 */
public class CommonAddressItem extends RelativeLayout {

    /**
     * The foreground row that slides. It is the only view the drag helper captures, and its left
     * edge is what isExpanded and the idle-state check read.
     */
    public ViewGroup  mDragLayout = null;
    public View       deleteButton = null;
    public ImageView  deleteIcon = null;
    public ImageView  titleIcon = null;
    public TextView   titleText = null;
    public TextView   contentText = null;
    public ViewDragHelper dragHelper = null;
    /**
     * The drag layout's left and top when closed and when fully open. Both are recomputed on every
     * layout, with the open x shifted left by the delete button width.
     */
    public final Point collapsedPosition = new Point();
    public final Point expandedPosition = new Point();
    public RpcPoi     commonAddress = null;
    public boolean    expandable = false;
    /*是否已经展开*/
    public boolean    expanded = false;
    /**
     * Called by expand before the slide starts, not when it ends; close never calls it.
     */
    public OnExpendListener expendListener = null;
    public LinearLayout contentLayout;
    //批量删除中的item是否被选择
    public boolean batchDeleteSelected = false;
    public final FrameLayout moreLayout;

    /**
     * Runs once, at the first pre-draw where both views exist. It unregisters itself, then sizes
     * the delete button to the drag layout's height so the revealed button fills the row.
     * Returning false while either view is missing cancels that draw pass, as ViewTreeObserver
     * defines.
     */
    public ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {

        @Override
        public boolean onPreDraw() {

            if (mDragLayout != null && deleteButton != null) {

                // Removed before resizing, because setLayoutParams triggers another layout and
                // pre-draw; removing it first keeps this from running again.
                mDragLayout.getViewTreeObserver().removeOnPreDrawListener(this);

                int h = mDragLayout.getHeight();
                ViewGroup.LayoutParams lp = deleteButton.getLayoutParams();
                lp.height = h;
                deleteButton.setLayoutParams(lp);

                return true;
            }

            return false;
        }
    };

    private final ViewDragHelper.Callback dragCallback = new ViewDragHelper.Callback() {
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return mDragLayout == child;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            if (child == mDragLayout) {
                if (left + deleteButton.getWidth() < 0) {
                    return -deleteButton.getWidth();
                } else if (left > 0) {
                    return 0;
                }
                return left;
            }
            return 0;
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return deleteButton.getWidth();
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            if (releasedChild == mDragLayout) {
                if (xvel > 0) {
                    close();
                } else if (xvel < 0) {
                    expand();
                } else {
                    int leftPress = mDragLayout.getLeft();
                    if (leftPress <= (expandedPosition.x - collapsedPosition.x) / 2) {
                        expand();
                    } else {
                        close();
                    }
                }
            }
        }

        @Override
        public void onViewDragStateChanged(int state) {

            // The flag changes only at rest, so during a slide it still holds the previous state.
            if (state == ViewDragHelper.STATE_IDLE) {
                if (mDragLayout.getLeft() == 0) {
                    expanded = false;
                } else {
                    expanded = true;
                }
            }
        }
    };

    public CommonAddressItem(Context context) {
        this(context, null);
    }

    /**
     * Inflating with this as root makes the looked-up views children of this item. The pre-draw
     * hook is attached here, before the first draw. A sensitivity of 1.0 keeps the helper's
     * default touch slop.
     */
    public CommonAddressItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.dolphin_collection_common_address_list_item, this);

        mDragLayout = (ViewGroup) this.findViewById(R.id.common_address_container_layout);
        mDragLayout.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
        contentLayout = this.findViewById(R.id.common_address_content);
        deleteIcon = this.findViewById(R.id.image_delete);
        titleIcon = this.findViewById(R.id.image_title);
        titleText = this.findViewById(R.id.text_title);
        contentText = this.findViewById(R.id.text_content);
        deleteButton = this.findViewById(R.id.button_delete);
        moreLayout = this.findViewById(R.id.fl_common_more);

        dragHelper = ViewDragHelper.create(CommonAddressItem.this, 1.0f, dragCallback);
    }

    public void close() {
        if (dragHelper != null) {
            // Unlike expand, this runs whether or not expandable is set.
            dragHelper.smoothSlideViewTo(mDragLayout, collapsedPosition.x, collapsedPosition.y);
            invalidate();
        }
    }

    @Override
    public void computeScroll() {
        if (dragHelper != null && dragHelper.continueSettling(true)) {
            if (expandable) {
                invalidate();
            }
        }
    }

    public void expand() {
        // Does nothing unless the item is expandable.
        if (dragHelper != null && expandable) {
            if (expendListener != null) {
                expendListener.onExpend();
            }
            dragHelper.smoothSlideViewTo(mDragLayout, expandedPosition.x, expandedPosition.y);
            invalidate();
        }
    }

    public boolean getDeleteState() {
        // True in batch-delete mode, because setBatchDeleteState(true) is what shows the delete
        // icon; it also requires expandable.
        return expandable && deleteIcon.getVisibility() == View.VISIBLE;
    }

    public boolean isBatchDeleteSelected() {
        return batchDeleteSelected;
    }
    public boolean isExpanded() {
        // A left edge of 0 overrides the flag, so a row already back at 0 reports closed even
        // before the drag comes to rest.
        if (mDragLayout.getLeft() == 0) {
            return false;
        }

        return expanded;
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
        // Read after super lays out the children, so the positions come from where layout places
        // the drag layout, and the delete button width is already measured.
        super.onLayout(changed, l, t, r, b);
        collapsedPosition.x = mDragLayout.getLeft();
        collapsedPosition.y = mDragLayout.getTop();
        expandedPosition.x = mDragLayout.getLeft() - deleteButton.getWidth();
        expandedPosition.y = mDragLayout.getTop();
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (state instanceof SavedState) {
            SavedState ss = (SavedState) state;
            super.onRestoreInstanceState(ss.getSuperState());
            setCommonAddress(ss.poi);
            setExpandable(ss.expandable == 0 ? false : true);
            return;
        }
        super.onRestoreInstanceState(state);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);
        ss.poi = commonAddress;
        // The boolean is stored as 1 or 0 because SavedState keeps it as an int.
        ss.expandable = expandable ? 1 : 0;

        return ss;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (expandable && dragHelper != null) {
            dragHelper.processTouchEvent(event);
        }
        return true;
    }

    public void setBatchDeleteSelected(boolean isSelect) {
        // The flag and the check icon change together; the icon shows only once
        // setBatchDeleteState(true) has made it visible.
        this.batchDeleteSelected = isSelect;
        int resId = isSelect ? R.drawable.collection_address_delete_selected : R.drawable.collection_address_delete_normal;
        deleteIcon.setImageResource(resId);
    }

    public void setBatchDeleteState(boolean batchDelete) {

        // Batch mode swaps the title icon and the more button for the check icon, and
        // getDeleteState reads that visibility.
        if(batchDelete) {
            moreLayout.setVisibility(GONE);
            deleteIcon.setVisibility(VISIBLE);
            titleIcon.setVisibility(GONE);

        } else {
            moreLayout.setVisibility(VISIBLE);
            deleteIcon.setVisibility(GONE);
            titleIcon.setVisibility(VISIBLE);
        }

    }

    /**
     * 设置常用地址
     */
    public void setCommonAddress(RpcPoi commonAddress) {
        // The address is stored before the null check, so saved state keeps even an address
        // without base_info. An empty name or address leaves that view's current text unchanged.
        this.commonAddress = commonAddress;

        if (commonAddress == null || commonAddress.base_info == null) {
            return;
        }

        if (commonAddress != null && commonAddress.base_info != null) {
            if (!TextUtils.isEmpty(commonAddress.base_info.displayname)) {
                String name = commonAddress.base_info.displayname;
                titleText.setText(name);
            }

            if (!TextUtils.isEmpty(commonAddress.base_info.address)) {
                String location = commonAddress.base_info.address;
                contentText.setText(location);
            }
        }
    }


    public void setDeleteClickListener(OnClickListener listener) {
        if (deleteButton != null) {
            deleteButton.setOnClickListener(listener);
        }
    }

    public void setDragClickListener(OnClickListener listener) {
        if (mDragLayout != null) {
            mDragLayout.setOnClickListener(listener);
        }

    }

    /**
     * 设置是否可滑动展开
     */
    public void setExpandable(boolean expandable) {
        // Checked by the touch handlers, expand and computeScroll. Clearing it stops new swipes
        // but does not close a row that is already open.
        this.expandable = expandable;
    }

    /**
     * 设置"更多"按钮监听
     */
    public void setMoreClickListener(OnClickListener listener) {
        if (moreLayout != null) {
            moreLayout.setOnClickListener(listener);
        }
    }

    public void setOnExpendListener(OnExpendListener listener) {
        this.expendListener = listener;
    }

    /**
     * The fields are written and read in the same order, after the superclass state. The poi goes
     * through writeSerializable, so the cast on read expects an RpcPoi back.
     */
    public static class SavedState extends BaseSavedState {

        public RpcPoi poi = null;
        public int    expandable = 0;

        public SavedState(Parcelable superState) {
            super(superState);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeSerializable(poi);
            dest.writeInt(expandable);
        }

        public SavedState(Parcel in) {
            super(in);
            poi = (RpcPoi) in.readSerializable();
            expandable = in.readInt();
        }

        /**
         * Parcelable needs this creator to rebuild the state from a parcel.
         */
        public static final Parcelable.Creator<SavedState> CREATOR
                = new Parcelable.Creator<SavedState>() {
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }
}
