/*
 * Picks the shield icon for an ImageView supplied by a SafetyGuardViewProxy, based on order status
 * and safety type.
 */
package com.dalterio.sdk.safetyguard.ui.view;

import android.view.View;
import android.widget.ImageView;

import com.zenvinia.rider.R;
import com.dalterio.sdk.safetyguard.business.SafetyGuardViewProxy;

public class AnimationHolder {

    //图标
    private View mShieldView;
    //父容器view
    private View mRoot;

    private SafetyGuardViewProxy mViewProxy;

    public AnimationHolder(View v, SafetyGuardViewProxy viewProxy) {
        this.mRoot = v;
        mViewProxy = viewProxy;
    }

    public void updateAnimation(int type) {

    }

    //修改图标
    public void updateBg(String channelCode, int orderStatus, int safetyType) {
        // The shield view is fetched from the proxy on every call, so a replaced view is picked
        // up; nothing changes if it is null or not an ImageView.
        mShieldView = mViewProxy.getShieldView();
        updateShieldIcon(mRoot, channelCode, orderStatus, safetyType);
    }

    /**
     * 更新盾图标
     *
     * @param orderStatus   订单状态
     * @param safetyType    安全防护类型，2代表录音
     */
    private void updateShieldIcon(View v, String channelCode, int orderStatus, int safetyType) {


        if (mShieldView != null && mShieldView instanceof ImageView) {

            // Statuses 2 and 3 pick the red shield set and every other status picks the plain set.
            // Within each set, safetyType 2 picks the record variant; e.g. status 3 with type 2
            // gives the red record shield.
            switch (orderStatus) {
                case 2:
                case 3:
                    mShieldView.setVisibility(View.VISIBLE);
                    if (safetyType == 2) {
                        ((ImageView) mShieldView).setImageResource(R.drawable.kf_icon_driver_red_record_shield);
                    } else {
                        ((ImageView) mShieldView).setImageResource(R.drawable.kf_icon_driver_red_shield);
                    }
                    break;

                default:
                    mShieldView.setVisibility(View.VISIBLE);
                    if (safetyType == 2) {
                        ((ImageView) mShieldView).setImageResource(R.drawable.kf_icon_driver_record_shield);
                    } else {
                        ((ImageView) mShieldView).setImageResource(R.drawable.kf_icon_driver_shield);
                    }
                    break;
            }

        }
    }

}
