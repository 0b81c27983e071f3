/*
 * Presenter for the end-of-service scene. On init it stops track uploading, and on
 * event_end_pay_success it refreshes activity info with "7" and notifies the scene change to
 * payFinish. The scene name and the refresh decision both read the current order's status, taking
 * orderState.status when orderState is present and order.status otherwise.
 */
package com.zenvinia.onecar.lorretro.component.service.presenter;

import android.os.Bundle;

import com.zenvinia.onecar.base.BaseEventPublisher;
import com.zenvinia.onecar.base.ComponentParams;
import com.zenvinia.onecar.business.car.CarOrderHelper;
import com.zenvinia.onecar.business.car.position.TrackUploadManager;
import com.zenvinia.travel.psnger.model.response.CarOrder;

public class EndServiceServicePresenter extends AbsServicePresenter {


    public EndServiceServicePresenter(ComponentParams params) {
        super(params);
    }

    @Override
    protected final void onInit(Bundle savedInstanceState) {
        super.onInit(savedInstanceState);
        //车服轨迹
        if (null != TrackUploadManager.getInstance(context)) {
            TrackUploadManager.getInstance(context).stopUpload();
        }
        //支付成功
        subscribeEvent("event_end_pay_success", new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
            @Override
            public void onEvent(String key, BaseEventPublisher.NullEvent object) {
                //更新我的活动数据
                requestActivityInfo("7");
                notifySceneChanged("payFinish");
            }
        }).autoRelease();


    }

    @Override
    protected final boolean shouldRefresh() {
        // Refreshes when there is no current order or its status is 3. For example, orderState
        // null with status 3 gives true, and orderState.status 2 gives false.
        CarOrder order = CarOrderHelper.getCurrentOrder();
        if (order == null) {
            return true;
        }
        return (order.orderState == null ? order.status : order.orderState.status) == 3;
    }

    @Override
    protected final String getSceneName() {
        CarOrder order = CarOrderHelper.getCurrentOrder();
        if (order == null) {
            return "endService";
        }
        // Status 3 gives payFinish, the same name notified on pay success; any other status, or no
        // order, gives endService.
        int orderState = order.orderState == null ? order.status : order.orderState.status;
        if (orderState == 3) {
            return "payFinish";
        } else {
            return "endService";
        }
    }
}
