/*
 * Holds the shared calling logic for phone-entrance presenters. Subclasses feed it order data
 * through bindNumSecurity, and makeCall then either places a protected call through NumSecuritySDK
 * or falls back to the system dialer. The click listener field is subscribed to
 * phone_entrance_clicked in onInit, removed in onPreDestroy, and forwards each event to the
 * subclass's onClicked. The scene id set by setSid is only read during bindNumSecurity, so it has
 * to be set before binding to take effect.
 */
package com.zenvinia.onecar.lorretro.component.phoneentrance.presenter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.didi.one.login.LoginFacade;
import com.didi.sdk.numsecurity.api.Model.NsBindData;
import com.didi.sdk.numsecurity.api.Model.NsCall;
import com.didi.sdk.numsecurity.api.NumSecuritySDK;
import com.didi.sdk.numsecurity.utils.NsConstant;
import com.didi.sdk.util.TextUtil;
import com.zenvinia.onecar.base.BaseEventPublisher;
import com.zenvinia.onecar.base.IPresenter;
import com.zenvinia.onecar.lorretro.component.phoneentrance.model.NSModel;
import com.zenvinia.onecar.lorretro.component.phoneentrance.view.IPhoneEntranceView;
import com.zenvinia.onecar.utils.LogUtil;

/**
 * 电话入口通用的能力
 */
public abstract class AbsPhoneEntrancePresenter extends IPresenter<IPhoneEntranceView> implements IPhoneEntranceView.OnPhoneEntranceClickedListener {

    /**
     * 点击电话组件的监听
     */
    BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> phoneEntranceClickListener = new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
        @Override
        public void onEvent(String key, BaseEventPublisher.NullEvent event) {
            // onClicked comes from the click-listener interface and is left to subclasses, so
            // event clicks and direct view clicks share one path.
            onClicked();
        }
    };

    private NSModel nsModel;
    private String sid;

    public AbsPhoneEntrancePresenter(Context context) {
        super(context);
    }

    @Override
    protected void onInit(Bundle arguments) {
        super.onInit(arguments);
        // 监听电话入口的点击
        subscribeEvent("phone_entrance_clicked", phoneEntranceClickListener);
    }

    @Override
    protected final void onPreDestroy() {
        super.onPreDestroy();
        // 解除监听
        unsubscribeEvent("phone_entrance_clicked", phoneEntranceClickListener);
    }

    /**
     * 设置电话加密的场景id
     */
    public final void setSid(String sid) {
        this.sid = sid;
    }

    /**
     * 绑定电话加密模块的数据
     */
    public final void bindNumSecurity(NSModel model) {
        NsBindData nsBindData = new NsBindData();
        nsBindData.token = LoginFacade.getToken();
        nsBindData.tel = LoginFacade.getPhone();
        nsBindData.oid = model.orderId;
        nsBindData.roleIdentity = NsConstant.RoleIdentity.PASSENGER;
        nsBindData.bindStr = model.bindStr;
        // prepareBind needs an Activity. With any other context the SDK bind is skipped, but the
        // model is still stored below, so makeCall can still use it.
        if(super.context instanceof Activity){
            NumSecuritySDK.prepareBind((Activity) super.context, nsBindData, this.sid);
        }
        // Storing the model is what enables makeCall. Until this runs nsModel is null, and
        // makeCall returns without doing anything.
        this.nsModel = model;
        LogUtil.logDebug("AbsPhoneEntrance bind mNs success");
    }

    /**
     * 判断是否支持电话加密
     */
    private boolean isNumSecuritySupported() {
        LogUtil.logDebug("AbsPhoneEntrance checkSupport mNs = " + this.nsModel);
        // Without a bound model there is no bind string to check, so support is reported as false.
        if (this.nsModel == null) {
            return false;
        }

        return NumSecuritySDK.isSupportNumSecurity(super.context, this.nsModel.bindStr);
    }

    /**
     * 拨打电话，不支持电话加密时调用系统拨号
     */
    public final void makeCall(boolean isRealCall) {
        LogUtil.logDebug("AbsPhoneEntrance call mNs = " + this.nsModel);
        // Calls made before bindNumSecurity are dropped without any feedback.
        if (this.nsModel == null) {
            return;
        }
        // On the fallback path the called number is dialed directly. For example, calledMobileNum
        // 123 becomes the data tel:123 for ACTION_DIAL, which opens the dialer prefilled rather
        // than placing the call.
        if (!isNumSecuritySupported()) {
            if (TextUtil.isEmpty(this.nsModel.calledMobileNum)) {
                LogUtil.logDebug("AbsPhoneEntrance call mNs driverPhone is null");
                return;
            }
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_DIAL);
            // NEW_TASK lets the dial activity start even when the context is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse("tel:" + this.nsModel.calledMobileNum));
            try {
                super.context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                return;
            }
        } else {
            // The protected path copies each call field from the bound model, and orderEndTime is
            // fixed at 0.
            NsCall nsCall = new NsCall();
            nsCall.didiCustomerServiceNumber = this.nsModel.customerServiceNumber;
            nsCall.bizId = nsModel.bizId;
            nsCall.token = nsModel.token;
            nsCall.uid = nsModel.uid;
            nsCall.oriderId = nsModel.orderId;
            nsCall.calledAvatarUrl = nsModel.calledAvatarUrl;
            nsCall.calledMobileNum = nsModel.calledMobileNum;
            nsCall.calledName = nsModel.calledName;
            nsCall.callerMobileNum = nsModel.callerMobileNum;
            nsCall.cityId = nsModel.cityId;
            nsCall.orderEndTime = 0l;

            NumSecuritySDK.makeCall(super.context, nsCall, true);
        }
    }


}
