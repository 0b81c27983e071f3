/*
 * Shows one saved address as a row whose content can be dragged left to uncover a delete button
 * underneath. A ViewDragHelper moves layoutItem between the resting and open positions that
 * onLayout records. Touch events go through onInterceptTouchEvent and onTouchEvent into the
 * helper, and the drag callback limits and finishes each drag. slideOut and slideBack start an
 * animated settle, and computeScroll keeps it going frame by frame. The address and the expandable
 * flag survive state saving, but the slide position does not.
 */
package com.didi.sdk.address.address.widget;

import android.content.Context;
import android.graphics.Point;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.MotionEventCompat;
import androidx.customview.widget.ViewDragHelper;

import com.didi.sdk.address.address.entity.CommonAddress;
import com.zenvinia.rider.R;

/**
 * 常用地址(单个)
 */
public class CommonAddressItemView extends RelativeLayout {

    /**
     * layoutItem is the part that slides. deleteButton sits behind it, and its width sets how far
     * the row can open.
     */
    private ViewGroup layoutItem = null;
    private View deleteButton = null;

    private ImageView deleteImage = null;

    private ImageView titleImage = null;
    private TextView titleText = null;
    private TextView contentText = null;

    private ViewDragHelper dragHelper = null;
    /**
     * These are recomputed on every layout, so they follow size changes. originalPosition is the
     * resting left/top and hiddenPosition is the fully open left/top.
     */
    private Point originalPosition = new Point();
    private Point hiddenPosition = new Point();

    /**
     * 地址
     */
    private CommonAddress commonAddress = null;

    /**
     * 是否支持展开
     */
    private boolean expandable = false;
    
    /**
     * Set only when a drag or settle comes to rest. It is true when the row stopped away from x =
     * 0.
     */
    private boolean dragged = false;

    public CommonAddressItemView(Context context) {
        this(context, null);
    }

    public CommonAddressItemView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(getContext()).inflate(R.layout.one_address_view_common_address_item, this);

        layoutItem = (ViewGroup) findViewById(R.id.layout_item);

        deleteImage = (ImageView) findViewById(R.id.image_delete);
        // Tapping the delete icon does not delete anything. It only opens the row, and slideOut
        // does nothing unless expandable is set.
        deleteImage.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				slideOut();
			}
		});
        titleImage = (ImageView) findViewById(R.id.image_title);
        titleText = (TextView) findViewById(R.id.text_title);
        contentText = (TextView) findViewById(R.id.text_content);
        deleteButton = findViewById(R.id.button_delete);

        // dragCallback is a field initializer, so it is already assigned when the constructor body
        // runs. The value 1f is the helper's default touch sensitivity.
        dragHelper = ViewDragHelper.create(this, 1f, dragCallback);
    }

    /**
     * 滑开，露出删除按钮
     */
    public final void slideOut() {
        // smoothSlideViewTo only starts the settle. invalidate leads to computeScroll, which moves
        // the row step by step.
        if (this.dragHelper != null && expandable) {
            dragHelper.smoothSlideViewTo(layoutItem, hiddenPosition.x, hiddenPosition.y);
            invalidate();
        }
    }

    /**
     * 滑回
     */
    public final void slideBack() {
        if (this.dragHelper != null) {
            this.dragHelper.smoothSlideViewTo(layoutItem, originalPosition.x, originalPosition.y);
            invalidate();
        }
    }
    
    /**
     * 设置删除的展开状态
     * @param isOpen 是否展开
     */
    public void setDeleteState(boolean isOpen){
    	// The icon is shown only when both expandable and isOpen are true. Any other combination
    	// hides it with GONE.
    	if(expandable && isOpen) {
        	deleteImage.setVisibility(View.VISIBLE);
        } else {
        	deleteImage.setVisibility(View.GONE);
        }
    }
    
    /**
     * 获取删除的展开状态
     * @return 是否展开
     */
    public boolean getDeleteState() {
    	// Reports true only if the row is expandable and the icon is currently visible. Calling
    	// setExpandable(false) therefore makes this false even while the icon is still shown.
    	return expandable && deleteImage.getVisibility() == View.VISIBLE;
    }

    /**
     * 设置点击拖动区域后的回调事件
     * @param clickListener 回调监听器
     */
    public void setDragClickListener(OnClickListener clickListener) {
        if (layoutItem != null) {
            layoutItem.setOnClickListener(clickListener);
        }
    }

    /**
     * 是否处于滑开状态
     * @return true-已滑开，false-未滑开
     */
    public final boolean isSlidOut() {
        // A row resting at x = 0 always counts as closed. Otherwise the answer is the dragged flag
        // left by the last idle state, so it can be false while a drag or settle is still moving.
        if (layoutItem.getLeft() == 0) {
            return false;
        }
        return dragged;
    }

    /**
     * 设置点击删除后的回调事件
     * @param clickListener 回调监听器
     */
    public void setDeleteClickListener(OnClickListener clickListener) {
        if (deleteButton != null) {
            deleteButton.setOnClickListener(clickListener);
        }
    }
    
    /**
     * 设置是否可展开(拖动)删除
     * @param expandable 是否可展开(拖动)删除
     */
    public void setExpandable(boolean expandable) {
        this.expandable = expandable;
    }

    /**
     * 设置地址内容
     * @param commonAddress 地址内容
     */
    public void setCommonAddress(CommonAddress commonAddress) {
        this.commonAddress = commonAddress;

        // A null address changes nothing on screen, so the previous texts and icon stay.
        if (this.commonAddress != null) {
            titleText.setText(this.commonAddress.name);
            contentText.setText(this.commonAddress.getDisplayName());

            // The icon changes only when the name exactly matches the home or company string
            // resource. Any other name keeps whatever icon was there before.
            if (getContext().getString(R.string.poi_one_address_home).equals(this.commonAddress.name)) {
                titleImage.setImageResource(R.drawable.one_address_home);
            } else if (getContext().getString(R.string.poi_one_address_company).equals(this.commonAddress.name)) {
                titleImage.setImageResource(R.drawable.one_address_company);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        
        // 记录初始位置
        originalPosition.x = layoutItem.getLeft();
        originalPosition.y = layoutItem.getTop();
        
        // Example: layoutItem.getLeft() is 0 and deleteButton is 200 px wide, so hiddenPosition.x
        // is -200.
        this.hiddenPosition.x = layoutItem.getLeft() - deleteButton.getWidth();
        this.hiddenPosition.y = layoutItem.getTop();
    }

    @Override
    public void computeScroll() {
        // continueSettling(true) moves the row one step. Redrawing is requested again while it
        // settles, so a slideBack after expanding is turned off still closes the row.
        if (this.dragHelper != null && dragHelper.continueSettling(true)) {
            invalidate();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When the row is not expandable, touches get normal ViewGroup handling, and children such
        // as layoutItem receive their clicks.
        if (expandable && dragHelper != null) {
            final int action = MotionEventCompat.getActionMasked(ev);

            // Returning false on UP or CANCEL lets a tap that never became a drag reach the
            // child's click listener.
            if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
                dragHelper.cancel();
                return false;
            }

            // The helper decides whether to intercept. It starts intercepting once horizontal
            // movement goes past its touch slop on a capturable child.
            return dragHelper.shouldInterceptTouchEvent(ev);
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Non-expandable rows skip the helper entirely, but they still consume the event below.
        if (expandable && dragHelper != null) {
            dragHelper.processTouchEvent(event);
        }

        // Returning true keeps the rest of the gesture coming here after a drag has been
        // intercepted.
        return true;
    }
    
	private ViewDragHelper.Callback dragCallback = new ViewDragHelper.Callback() {

        /**
         * 当捕捉开始
         * @param child 当前事件所属的ViewContent中的控件
         * @param pointerId The ID of the pointer for the touch
         * @return 返回true才会进入后续的处理
         */
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Only the content layout can be dragged. The delete button and the icons are never
            // captured.
            return layoutItem == child;
        }
        
        @Override
        public void onViewDragStateChanged(int state) {
            // The flag is refreshed only once motion fully stops, so a settle that ends at 0
            // clears it.
            if(state == ViewDragHelper.STATE_IDLE) {
            	if(layoutItem.getLeft() == 0) {
            		dragged = false;
            	} else {
                    dragged = true;
            	}
            }
       }

        @Override
        public int getViewHorizontalDragRange(View child) {
            // A non-zero horizontal range lets the helper capture a drag that starts on the
            // clickable layoutItem.
            return deleteButton.getWidth();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            if (child == layoutItem) {
                // This keeps the left edge between -deleteWidth and 0. With a 200 px button, left
                // -250 becomes -200 and left 30 becomes 0.
                if (left + deleteButton.getWidth() < 0) {
                    return -deleteButton.getWidth();
                }

                if (left > 0) {
                    return 0;
                }

                return left;
            }

            return 0;
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            if (releasedChild == layoutItem) {
                // A rightward fling closes the row and a leftward fling opens it, whatever the
                // current position.
                if (xvel > 0F) {
                	slideBack();
                	return;
                } else if (xvel < 0F) {
                    slideOut();
                    return;
                }

                // With no fling velocity, the row snaps to the nearer end. With originalPosition.x
                // 0 and a 200 px button the threshold is -100, so left -120 opens the row and -80
                // closes it.
                if (layoutItem.getLeft() <= (hiddenPosition.x - originalPosition.x) / 2) {
                    slideOut();
                } else {
                	slideBack();
                }
            }
        }
    };

    /**
     * Holds the address and the expandable flag as an int (1 or 0) so they can go in a Parcel.
     * CommonAddress goes through Serializable.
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

        /* package */ CommonAddress address = null;
        /* package */ int expandable = 0;

        /**
         * Constructor called from {@link android.view.View#onSaveInstanceState()}
         */
        /* package */ SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            address = (CommonAddress)in.readSerializable();
            expandable = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeSerializable(address);
            out.writeInt(expandable);
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState savedState = new SavedState(superState);
        savedState.address = commonAddress;
        savedState.expandable = expandable ? 1 : 0;
        return savedState;
    }

    @Override
    public void onRestoreInstanceState(Parcelable parcelable) {
        // Restoring goes through the normal setters, so the texts and icon are rebuilt from the
        // saved address. The row comes back closed.
        if (parcelable instanceof SavedState) {
            SavedState ss = (SavedState) parcelable;
            super.onRestoreInstanceState(ss.getSuperState());

            setCommonAddress(ss.address);
            setExpandable(ss.expandable != 0);
        } else super.onRestoreInstanceState(parcelable);
    }
}
