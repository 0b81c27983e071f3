/*
 * Drives the driver-side safety guard widget. It inflates the shield layout into the host
 * SafetyGuardView, turns touches into clicks unless the finger travels too far, and shows a
 * message title that expands to the right or left of the shield. Title views are bound lazily by
 * initTitle; a call to expandTitle, setTitleContent or changeTitleDirection made before binding
 * succeeds only attempts the binding and returns. View models update the title text and the right
 * title's visibility, then set the background and animation through AnimationHolder using the
 * status last set by refreshWithLocalStatus.
 */
package com.dalterio.sdk.safetyguard.ui.driver;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;

import com.zenvinia.rider.R;
import com.dalterio.sdk.safetyguard.api.ISceneParameters;
import com.dalterio.sdk.safetyguard.api.SafetyGuardView;
import com.dalterio.sdk.safetyguard.business.SafetyGuardViewDrvPresenter;
import com.dalterio.sdk.safetyguard.business.SafetyGuardViewInterface;
import com.dalterio.sdk.safetyguard.net.passenger.respone.PsgSafetyGuardResponse;
import com.dalterio.sdk.safetyguard.ui.base.BaseSafetyGuardView;
import com.dalterio.sdk.safetyguard.ui.view.AnimationHolder;
import com.dalterio.sdk.safetyguard.ui.view.ExpandLeftView;
import com.dalterio.sdk.safetyguard.ui.view.ExpandRightView;
import com.dalterio.sdk.safetyguard.util.SgLog;

public class DrvOpSafetyGuardView extends BaseSafetyGuardView {

    private static final String TAG = "DrvSafetyGuardView";
    /**
     * Becomes true only once initTitle finds both title views; until then every title method just
     * retries the binding.
     */
    private boolean mIsTitleReady = false;
    /**
     * 1 expands the right title and 2 the left one; any other value expands neither. Set by
     * changeTitleDirection.
     */
    private int mDirection = 1;//方向判定，用来显示扩展条样式
    /**
     * Last local status from refreshWithLocalStatus, passed to AnimationHolder.updateBg on each
     * update; starts at 1.
     */
    private int mStatus = 1;
    private ExpandRightView mShieldRtText;
    private ExpandLeftView mShieldLfText;

    private AnimationHolder mAnimationHolder;

    private View mShieldView;

    public DrvOpSafetyGuardView(@NonNull SafetyGuardView view) {
        super(view);
        initView(view);
    }

    @Override
    public void dragEnd() {
        // Clears the drag flag, then opens the title on the side given by mDirection.
        mCanDrag = false;
        expandTitle(true);
    }

    @Override
    public void expandTitle(boolean expand) {
        // The first call on an unbound title only binds the views, so nothing expands or collapses
        // on that call.
        if (!mIsTitleReady) {
            initTitle();
            return;
        }
        if (expand) {
            if (1 == mDirection) {
                mShieldRtText.expand();
                return;
            }
            if (2 == mDirection) {
                mShieldLfText.expand();
                return;
            }
        } else {
            // Collapsing closes both titles whatever the current direction.
            mShieldRtText.collapse();
            mShieldLfText.collapse();
        }
    }

    @Override
    public boolean canDrag() {
        // The driver widget always reports itself draggable; mCanDrag is not consulted here.
        return true;
    }

    @Override
    public int getStickyBorderSide() {
        return 1;
    }

    @Override
    public void refresh(ISceneParameters parameters) {
        getPresenter().requestServer(parameters);
    }

    @Override
    @NonNull
    public SafetyGuardViewInterface.Presenter getPresenter() {
        // A new presenter is built on each call, so each refresh uses a fresh one.
        return new SafetyGuardViewDrvPresenter(mView, mContext);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initView(SafetyGuardView safetyGuardView) {
        // The host view becomes the parent of the inflated driver shield layout.
        View.inflate(mContext, R.layout.op_sg_drv_shield, safetyGuardView);
        // Returning true consumes every event, so a tap is recognised here: DOWN arms mDown, and
        // UP clicks only if it is still armed.
        safetyGuardView.setOnTouchListener(new View.OnTouchListener() {
            // True from ACTION_DOWN until the next ACTION_UP, unless a long move clears it first.
            boolean mDown;
            // position of the last ACTION_DOWN, used to detect a drag
            int mDownX;
            int mDownY;

            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                SgLog.d(TAG, "onTouch :" + ev.getActionMasked());
                if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    SgLog.d(TAG, "--->>>onTouch:ACTION_DOWN");
                    mDown = true;
                    mDownX = (int) ev.getX();
                    mDownY = (int) ev.getY();
                }
                if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    SgLog.d(TAG, "--->>>onTouch:ACTION_UP");
                    // A click fires only if no move since the DOWN went past the distance
                    // threshold.
                    if (mDown) {
                        safetyGuardView.onClick(v);
                    }
                    mDown = false;
                }

                if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {

                    // Straight-line distance from the DOWN point. For example, a move of 200 px
                    // right and 250 px down gives about 320, which is over 300 and cancels the
                    // click.
                    double dis = Math.sqrt(
                            (Math.abs(ev.getX() - mDownX) * Math.abs(ev.getX() - mDownX)
                                    + (Math.abs((ev.getY() - mDownY))) * Math.abs((ev.getY() - mDownY))));
                    SgLog.d(TAG, "--->>>onTouch:ACTION_MOVE, dis=" + dis);
                    if (dis > 300) {
                        mDown = false;
                    }
                }
                return true;
            }
        });

        // Built after inflation; update uses it for the background and animation.
        mAnimationHolder = new AnimationHolder(mView, this);
        mShieldView = safetyGuardView.findViewById(R.id.icon_psg_shield);
    }

    @Override
    public View getShieldView() {
        return mShieldView;
    }

    @Override
    public void update(SafetyGuardViewInterface.ViewModel model) {
        // Null models are ignored. The text panel is updated before the holder check, so the text
        // still changes when there is no animation holder.
        if (model == null) {
            return;
        }
        updateMsgPanel(model);
        if (mAnimationHolder == null) {
            return;
        }
        // The background depends on colour, level and the last local status.
        mAnimationHolder.updateBg(model.color, model.level, mStatus);
        mAnimationHolder.updateAnimation(model.level);

    }

    @Override
    public void refreshFromServer(PsgSafetyGuardResponse response) {

    }

    /**
     * Only non-empty content replaces the title; null or empty content leaves the current text.
     */
    public void updateMsgPanel(SafetyGuardViewInterface.ViewModel viewModel) {
        if (!TextUtils.isEmpty(viewModel.content)) {
            setTitleContent(viewModel.content, viewModel.color, viewModel.level);
        }
        if (mShieldRtText != null) {
            // Icon type 2 removes the right title from layout (GONE); any other value keeps its
            // space but hides it (INVISIBLE). Skipped while the titles are unbound.
            if (viewModel.icon == 2) {
                mShieldRtText.setVisibility(View.GONE);
            } else {
                mShieldRtText.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void setTitleContent(String message, String color, int level) {
        // Both titles get the same text so either side can expand. A call made before binding only
        // binds, and its message is not applied.
        if (!mIsTitleReady) {
            initTitle();
            return;
        }
        mShieldRtText.setText(message, color, level);
        mShieldLfText.setText(message, color, level);
    }

    private void initTitle() {
        mShieldRtText = mView.findViewById(R.id.sg_drv_safety_guard_title_rt);
        mShieldLfText = mView.findViewById(R.id.sg_drv_safety_guard_title_lf);
        // Both titles are required; if either is missing the view stays unready and the next title
        // call tries again.
        if (mShieldRtText == null || mShieldLfText == null) {
            mIsTitleReady = false;
            return;
        }
        // touching either title disables dragging
        mShieldRtText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mCanDrag = false;
                // Returning false lets the touch go on to the title's own handling.
                return false;
            }
        });
        mShieldLfText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mCanDrag = false;
                return false;
            }
        });

        mIsTitleReady = true;
    }

    @Override
    public void changeTitleDirection(int direction) {
        // A call made before binding only binds; its direction is not recorded and mDirection
        // keeps its previous value.
        if (!mIsTitleReady) {
            initTitle();
            return;
        }
        mDirection = direction;
        // The base class handles the rest of the change after mDirection is recorded.
        super.changeTitleDirection(direction);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The titles may never have been bound, hence the null checks.
        if (mShieldRtText != null) {
            mShieldRtText.clearAnimation();
        }
        if (mShieldLfText != null) {
            mShieldLfText.clearAnimation();
        }
    }

    @Override
    public void refreshWithLocalStatus(int newStatus) {
        // Stored first so any update that follows uses the new status for the background.
        mStatus = newStatus;
        SgLog.d(TAG, " drv safetyGuardView refresh !");
        mPresenter.refresh(newStatus);
    }

}
