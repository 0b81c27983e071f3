/*
 * Base class for navigation views. It is a skinnable layout that gives most view contract methods
 * empty bodies, so subclasses override only the callbacks they need. Its only state is the
 * presenter stored by setPresenter, which WalkNavigation.setCurrentNavView calls after attaching
 * the view. Default getters return an empty induce content and 0 for ETA and EDA, and onKeyDown
 * reports every key as not handled.
 */
package com.didi.nav.walk.navigation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.annotation.Nullable;

import com.didi.nav.walk.api.OrderStatusParams;
import com.didi.nav.walk.skin.SkinRelativeLayout;
import com.didi.nav.walk.widget.FullWalkNavNormalCardView;
import com.fenrano.hawaii.pedestrian.navi.event.BaseEvent;

public abstract class WalkNavigationBaseView extends SkinRelativeLayout implements IWalkNavigationContract.INavigationView {
    /**
     * Set by setPresenter; null until a presenter attaches this view.
     */
    protected IWalkNavigationContract.INavigationPresenter mPresenter;

    public WalkNavigationBaseView(Context context) {
        this(context, null);
    }

    public WalkNavigationBaseView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    /**
     * Both shorter constructors end here with a null attribute set and a default style of -1.
     */
    public WalkNavigationBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setPresenter(IWalkNavigationContract.INavigationPresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void updateVoiceStatus(boolean isSwitchOn) {

    }

    @Override
    public void checkMediaVoice() {

    }

    @Override
    public void onStatusChanged(int orderStatus, int subStatus) {

  }

    @Override
    public void setWalkNavClickListener(@Nullable IWalkNavClickListener listener) {

    }

    @Override
    public void showLoading() {

  }

    @Override
    public void showNormalCard() {

  }

    @Override
    public void onViewModelChanged(int mode) {

  }

    @Override
    public void updateNavGpsView(int gpsLevel) {

  }

    @Override
    public void showLoadFail() {

  }

    @Override
    public void hideNormalRetryLoadFailView() {

  }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false leaves the key event unhandled, so it is passed on to other handlers.
        return false;
    }

    @Override
    public void updateDriverStatus(OrderStatusParams orderStatusParams) {

    }

    @Override
    public void setArBtnVisibility(int visibility) {

    }

    @Override
    public String getInduceContent() {
        // Empty string rather than null, so callers can use the result without a null check.
        return "";
    }

    @Override
    public void updateEtaEdaInfo(BaseEvent event) {

    }

    @Override
    public void updateRoadTip(BaseEvent event, FullWalkNavNormalCardView.ArriveEventParams etaParams) {

    }

    @Override
    public void setScaleBtnBg(float alpha) {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void updateDayNightMode(boolean isDayMode) {

    }

    @Override
    public int getEta() {
        // ETA and EDA both default to 0 until a subclass supplies real values.
        return 0;
    }

    @Override
    public int getEda() {
        return 0;
    }
}
