/*
 * Hosts one draggable SafetyGuardView inside a FrameLayout and moves it with a ViewDragHelper that
 * this layout feeds from its own touch callbacks. During a drag, the helper's callback clamps or
 * damps each proposed position and writes it into the child's FrameLayout margins, so a later
 * layout pass keeps the child where it was dropped. On release the child can snap to the left or
 * right edge, a vertical fling carries it further, and computeScroll drives the settle animation.
 * The drag child is registered once through addDragView, kept drawn last, and forgotten when
 * removed; listeners hear the final location and the start and end of each drag.
 */
package com.dalterio.sdk.safetyguard.api;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.customview.widget.ViewDragHelper;

public class FloatDragLayout extends FrameLayout {
    /**
     * Fling speed threshold in pixels per second, equal to the 3400 literal that onViewReleased
     * compares velocities against.
     */
    private static final int MAX_SWIPE_VELOCITY = 3400;
    /**
     * Side codes stored in mStickyBorderSide and passed to OnChildStateChangeListener;
     * onViewReleased writes them as the literals 1 and 2.
     */
    public static final int LEFT = 1;
    public static final int RIGHT = 2;
    private ViewDragHelper mDragHelper;
    private SafetyGuardView mChild;
    /**
     * When true, drags stop hard at the layout's edges; when false, a drag past an edge moves at
     * half speed.
     */
    private boolean mAllowCheckBorder = false;
    /**
     * When false, onViewReleased leaves the child where it was dropped, with no snap, no margin
     * update and no location callback.
     */
    private boolean mAllowStickyBorder = true;
    private int mStickyBorderSide = LEFT;
    /**
     * Position of mChild in the child list, or -1 when there is no drag child;
     * getChildDrawingOrder uses it to draw that child last.
     */
    private int mChildIndex = -1;
    private OnLocationChangeListener mListener;
    private FloatDragLayout.OnChildStateChangeListener mChildStateListener;

    public FloatDragLayout(@NonNull Context context) {
        this(context, null);
    }

    public FloatDragLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatDragLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.init();
    }

    private void init() {
        this.mDragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            // mMinLeft and mMinTop are only read and stay 0, so the minimum is the layout's
            // top-left corner; mMaxTop stays -1 until the first capture, and the vertical clamp
            // treats -1 as no bottom limit.
            int mMinLeft;
            int mMaxTop = -1;
            int mMaxLeft;
            int mMinTop;
            int mStartLeft;

            // Computed from the current widths on each call, so it follows size changes between
            // captures.
            private int getMaxLeft() {
                return FloatDragLayout.this.getWidth() - FloatDragLayout.this.mChild.getWidth();
            }

            // Only the registered drag child can be captured, and only while it reports canDrag();
            // a touch on any other child starts no drag.
            public boolean tryCaptureView(View child, int pointerId) {
                return child == FloatDragLayout.this.mChild && FloatDragLayout.this.mChild.canDrag();
            }

            // Snapshots the drag bounds from the current sizes at the start of each drag, so
            // onViewReleased and the vertical clamp use the sizes of this gesture.
            public void onViewCaptured(View capturedChild, int activePointerId) {
                if (capturedChild == FloatDragLayout.this.mChild) {
                    this.mMaxLeft = FloatDragLayout.this.getWidth() - capturedChild.getWidth();
                    this.mMaxTop = FloatDragLayout.this.getHeight() - capturedChild.getHeight();
                    this.mStartLeft = capturedChild.getLeft();
                }
            }

            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                if (releasedChild == FloatDragLayout.this.mChild && FloatDragLayout.this.mAllowStickyBorder) {
                    int resultLeft;
                    // A horizontal fling faster than 3400 px/s picks the edge by its direction
                    // alone, whatever the drop position.
                    if (Math.abs(xvel) > 3400.0F) {
                        if (xvel < -3400.0F) {
                            resultLeft = this.mMinLeft;
                            FloatDragLayout.this.mStickyBorderSide = 1;
                        } else {
                            resultLeft = this.getMaxLeft();
                            FloatDragLayout.this.mStickyBorderSide = 2;
                        }
                    } else if (releasedChild.getLeft() < FloatDragLayout.this.getWidth() - releasedChild.getWidth() >> 1) {
                        resultLeft = this.mMinLeft;
                        FloatDragLayout.this.mStickyBorderSide = 1;
                    } else {
                        resultLeft = this.getMaxLeft();
                        FloatDragLayout.this.mStickyBorderSide = 2;
                    }

                    int vertical = releasedChild.getTop();
                    // A vertical fling moves the target by a share of half mMaxTop that grows with
                    // speed: yvel 6800 gives s = 1 - 3400/6800 = 0.5, and with mMaxTop 1600 the
                    // top moves down by 0.5 * 800 = 400.
                    if (Math.abs(yvel) > 3400.0F) {
                        double s = 1.0F - 3400.0F / Math.abs(yvel);
                        vertical = (int)(vertical + s * (this.mMaxTop >> 1) * (yvel > 0.0F ? 1 : -1));
                    }

                    // Clamps the target into [mMinTop, mMaxTop], so a strong fling still settles
                    // the child inside the layout.
                    if (vertical < this.mMinTop) {
                        vertical = this.mMinTop;
                    } else if (vertical > this.mMaxTop) {
                        vertical = this.mMaxTop;
                    }

                    // The margins are set to the target before settling, so a relayout during or
                    // after the animation puts the child at its resting place.
                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)FloatDragLayout.this.mChild.getLayoutParams();
                    lp.leftMargin = resultLeft;
                    lp.topMargin = vertical;
                    if (FloatDragLayout.this.mListener != null) {
                        FloatDragLayout.this.mListener.onChange(releasedChild, resultLeft, vertical);
                    }

                    // Starts the animation that computeScroll advances frame by frame; invalidate
                    // triggers the first frame.
                    FloatDragLayout.this.mDragHelper.settleCapturedViewAt(resultLeft, vertical);
                    FloatDragLayout.this.invalidate();
                }
            }

            public int clampViewPositionHorizontal(View child, int left, int dx) {
                if (child != FloatDragLayout.this.mChild) {
                    return left;
                } else {
                    int resultLeft = left;
                    // Hard clamp to [mMinLeft, getMaxLeft()] when border checking is on.
                    if (FloatDragLayout.this.mAllowCheckBorder) {
                        if (left < this.mMinLeft) {
                            resultLeft = this.mMinLeft;
                        } else if (left > this.getMaxLeft()) {
                            resultLeft = this.getMaxLeft();
                        }
                    } else if (left < this.mMinLeft || left > this.getMaxLeft()) {
                        resultLeft = left - dx / 2;
                    }

                    // Writing the margin on each move keeps the child in place if a layout pass
                    // runs mid-drag.
                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)FloatDragLayout.this.mChild.getLayoutParams();
                    lp.leftMargin = resultLeft;
                    return resultLeft;
                }
            }

            public int clampViewPositionVertical(View child, int top, int dy) {
                if (child != FloatDragLayout.this.mChild) {
                    return top;
                } else {
                    int result = top;
                    if (FloatDragLayout.this.mAllowCheckBorder) {
                        if (top < this.mMinTop) {
                            result = this.mMinTop;
                        } else if (top > this.mMaxTop && this.mMaxTop != -1) {
                            result = this.mMaxTop;
                        }
                    } else if (top < this.mMinTop || top > this.mMaxTop && this.mMaxTop != -1) {
                        result = top - dy / 2;
                    }

                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)FloatDragLayout.this.mChild.getLayoutParams();
                    lp.topMargin = result;
                    return result;
                }
            }

            // Non-zero ranges tell ViewDragHelper the child can move on each axis; for the drag
            // child the range is the free space around it.
            public int getViewHorizontalDragRange(View child) {
                return child == FloatDragLayout.this.mChild ? FloatDragLayout.this.getWidth() - child.getWidth() : FloatDragLayout.this.getWidth();
            }

            public int getViewVerticalDragRange(View child) {
                return child == FloatDragLayout.this.mChild ? FloatDragLayout.this.getHeight() - child.getHeight() : FloatDragLayout.this.getHeight();
            }

            // Maps helper state 0 to onMoveFinish and state 1 to onMoveStart, passing the side
            // last stored by onViewReleased, which is LEFT until the first release.
            public void onViewDragStateChanged(int state) {
                if (FloatDragLayout.this.mChildStateListener != null) {
                    if (state == 0) {
                        FloatDragLayout.this.mChildStateListener.onMoveFinish(FloatDragLayout.this, FloatDragLayout.this.mChild, FloatDragLayout.this.mStickyBorderSide);
                    } else if (state == 1) {
                        FloatDragLayout.this.mChildStateListener.onMoveStart(FloatDragLayout.this, FloatDragLayout.this.mChild, FloatDragLayout.this.mStickyBorderSide);
                    }
                }

            }
        });
    }

    /**
     * Action codes 3 and 1 cancel any drag in progress and leave the gesture to the children;
     * every other action asks the helper whether to take the stream.
     */
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action != 3 && action != 1) {
            return this.mDragHelper.shouldInterceptTouchEvent(ev);
        } else {
            this.mDragHelper.cancel();
            return false;
        }
    }

    /**
     * Feeds every event to the helper and discards any exception it throws; the return value is
     * always false.
     */
    public boolean onTouchEvent(MotionEvent event) {
        try {
            this.mDragHelper.processTouchEvent(event);
        } catch (Exception ignored) {
        }

        return false;
    }

    /**
     * While a settle started by settleCapturedViewAt is running, each frame moves the child one
     * step and requests the next redraw.
     */
    public void computeScroll() {
        super.computeScroll();
        if (this.mDragHelper != null && this.mDragHelper.continueSettling(true)) {
            this.invalidate();
        }

    }

    /**
     * Draws mChild last so it stays on top: with 4 children and mChildIndex 1, the order 0,1,2,3
     * maps to 0,3,1,2.
     */
    protected int getChildDrawingOrder(int childCount, int i) {
        if (this.mChildIndex == -1) {
            return super.getChildDrawingOrder(childCount, i);
        } else if (i < this.mChildIndex) {
            return i;
        } else {
            return i == this.mChildIndex ? childCount - 1 : i - 1;
        }
    }

    /**
     * Only one drag child is allowed; a second call throws IllegalStateException before anything
     * is added.
     */
    public void addDragView(SafetyGuardView child) {
        this.validateChildView();
        this.mChild = child;
        this.addView(child);
        this.findChildIndex();
    }

    public void addDragView(SafetyGuardView child, ViewGroup.LayoutParams params) {
        this.validateChildView();
        this.mChild = child;
        this.addView(child, params);
        this.findChildIndex();
    }

    /**
     * bringToFront moves mChild to the end of the child list, so the scan normally finds it at the
     * last index; with no drag child, mChildIndex keeps its current value.
     */
    private void findChildIndex() {
        if (this.mChild != null) {
            this.mChild.bringToFront();
        }

        for(int i = 0; i < this.getChildCount(); ++i) {
            if (this.mChild == this.getChildAt(i)) {
                this.mChildIndex = i;
                break;
            }
        }

    }

    /**
     * The drag child is forgotten before the index refresh, so a removed child is not searched
     * for.
     */
    public void removeView(View view) {
        super.removeView(view);
        if (view == this.mChild) {
            this.mChild = null;
            this.mChildIndex = -1;
        }
        this.findChildIndex();
    }

    /**
     * The child is compared before removal because, once super.removeViewAt has run, the index
     * points at a different child or at none.
     */
    public void removeViewAt(int index) {
        if (this.getChildAt(index) == this.mChild) {
            this.mChild = null;
            this.mChildIndex = -1;
        }
        super.removeViewAt(index);
        this.findChildIndex();
    }

    /**
     * Refreshes the index after inflation; with no drag child registered yet, it is left
     * unchanged.
     */
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.findChildIndex();
    }

    private void validateChildView() throws IllegalStateException {
        if (this.mChild != null) {
            throw new IllegalStateException("The drag child has been added already.");
        }
    }

    public void attachTo(ViewGroup parentLayout) {
        this.attachTo(parentLayout, 0, 0, 0, 0);
    }

    /**
     * Adds this layout to the parent with both dimensions -1 and the given margins; a layout that
     * already has a parent throws IllegalStateException.
     */
    public void attachTo(ViewGroup parentLayout, int left, int top, int right, int bottom) {
        if (this.getParent() != null) {
            throw new IllegalStateException("The widget has already been attached to a Layout.");
        } else {
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-1, -1);
            lp.leftMargin = left;
            lp.topMargin = top;
            lp.rightMargin = right;
            lp.bottomMargin = bottom;
            parentLayout.addView(this, lp);
        }
    }

    public void setAllowCheckBorder(boolean allowCheckBorder) {
        this.mAllowCheckBorder = allowCheckBorder;
    }

    public void setAllowStickyBorder(boolean allowStickyBorder) {
        this.mAllowStickyBorder = allowStickyBorder;
    }

    public void setOnChildLocChangeListener(OnLocationChangeListener listener) {
        this.mListener = listener;
    }

    public void setOnChildStateChangeListener(FloatDragLayout.OnChildStateChangeListener listener) {
        this.mChildStateListener = listener;
    }

    /**
     * The side is the LEFT or RIGHT value last chosen on release.
     */
    public interface OnChildStateChangeListener {
        void onMoveStart(ViewGroup parent, View child, int side);

        void onMoveFinish(ViewGroup parent, View child, int side);
    }

    public interface OnLocationChangeListener {
        void onChange(View view, int left, int top);
    }
}
