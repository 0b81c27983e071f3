/*
 * Passenger-side safety guard shown as a single shield icon. It inflates the icon layout into the
 * host view and sends clicks anywhere on that view to the host. Server responses supply only a
 * dashboard link; when it is non-empty, openDashboard opens it instead of using the base
 * behaviour. Dragging follows the base class flag, and requests go through a passenger presenter
 * created on each getPresenter call.
 */
package com.dalterio.sdk.safetyguard.ui.passenger;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.zenvinia.rider.R;
import com.dalterio.sdk.safetyguard.api.ISceneParameters;
import com.dalterio.sdk.safetyguard.api.SafetyGuardView;
import com.dalterio.sdk.safetyguard.business.SafetyGuardViewInterface;
import com.dalterio.sdk.safetyguard.business.SafetyGuardViewPsgPresenter;
import com.dalterio.sdk.safetyguard.net.passenger.respone.PsgSafetyGuardResponse;
import com.dalterio.sdk.safetyguard.ui.base.BaseSafetyGuardView;
import com.dalterio.sdk.safetyguard.ui.view.VerticalMarquee;

public class PsgOpSafetyGuardIconView extends BaseSafetyGuardView implements VerticalMarquee.OnItemViewShowListener {

    private ImageView mShield;
    /**
     * Set by refreshFromServer; null or empty means openDashboard falls back to the base class.
     */
    private String mDashboardLink;

    public PsgOpSafetyGuardIconView(@NonNull SafetyGuardView view) {
        super(view);
        initView(view);
    }

    private void initView(SafetyGuardView safetyGuardView) {
        View.inflate(mContext, R.layout.op_sg_psg_icon_shield, safetyGuardView);
        mShield = safetyGuardView.findViewById(R.id.icon_drv_shield);

        // The host view is its own click listener, so any tap on the widget reaches it.
        safetyGuardView.setOnClickListener(mView);
    }

    @Override
    @NonNull
    public SafetyGuardViewInterface.Presenter getPresenter() {
        return new SafetyGuardViewPsgPresenter(mView, mContext);
    }

    @Override
    public boolean openDashboard() {
        if (!TextUtils.isEmpty(mDashboardLink)) {
            // Opens the link through the scene listener with an empty second argument and true;
            // returning true tells the caller the dashboard was handled.
            mView.getSceneEventListener().onOpenWebView(mDashboardLink, "", true);
            return true;
        }
        return super.openDashboard();
    }

    @Override
    public void update(SafetyGuardViewInterface.ViewModel model) {
        super.update(model);
    }

    @Override
    public void refreshFromServer(PsgSafetyGuardResponse response) {
        // Only the link is taken from the response, and it replaces any earlier link even when
        // null.
        mDashboardLink = response.dashboardLink;
    }

    @Override
    public void onLoopViewShow(int curPosition, View view) {

    }

    @Override
    public void refresh(ISceneParameters parameters) {
        getPresenter().requestServer(parameters);
    }

    @Override
    public View getShieldView() {
        return mShield;
    }

    @Override
    public boolean canDrag() {
        // Unlike the driver view, dragging depends on the mCanDrag state held by the base class.
        return mCanDrag;
    }

    @Override
    public int getStickyBorderSide() {
        return 1;
    }
}
