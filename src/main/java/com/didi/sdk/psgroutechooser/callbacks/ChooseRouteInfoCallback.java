/*
 * Callback contract between the route chooser and its host, which gets estimated prices, entrance
 * display changes, price-item clicks and the final chosen route, and is given a getter for live
 * order data. The interface and both nested dialog callbacks extend Serializable, so every
 * implementation must be serializable as well.
 */
package com.didi.sdk.psgroutechooser.callbacks;

import android.app.Activity;

import com.didi.sdk.psgroutechooser.bean.ChooseRouteInfo;
import com.didi.sdk.psgroutechooser.bean.EntranceShowInfo;
import com.didi.sdk.psgroutechooser.bean.OutRouteInfo;
import com.didi.sdk.psgroutechooser.bean.route.MRoute;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public interface ChooseRouteInfoCallback extends Serializable {

    /**
     * 订单实时信息获取器
     */
    void setRealTimeInfoGetter(OrderRealTimeInfoGetter realTimeInfoGetter);


    /**
     * 预估价信息获取回调
     **/
    void onGetRoutesEstimatedPrice(ArrayList<OutRouteInfo> outRouteInfos);


    /**
     * Abstract like the other callbacks here, so every implementer must handle the updated
     * EntranceShowInfo; only the order-stage callback below has a default.
     */
    void onEntranceShowInfoChanged(EntranceShowInfo entranceShowInfo);

    /**
     * 预估价项被点击
     */
    void onEstimatedPriceInfoClicked(long selectedRouteId);

    /**
     * 路线已经选择完成
     */
    void onRouteChosen(ChooseRouteInfo chooseRouteInfo);


    /**
     * Passed into the re-check dialog so its outcome comes back: onSubmit carries the route id and
     * a message, onCancel carries nothing.
     */
    interface ReCheckDialogOperateCallback extends Serializable {
        void onSubmit(long routeId, String message);

        void onCancel();
    }


    /**
     * Neither overload has a default, so an implementer must supply both: one with only the order
     * id, and one that also passes the candidate MRoute list.
     */
    interface ReCheckDialogCallback extends Serializable {
        void onReCheckDialogChanged(ReCheckDialogOperateCallback reCheckDialogOperateCallback, long orderId, Activity activity);

        void onReCheckDialogChanged(ReCheckDialogOperateCallback reCheckDialogOperateCallback, long orderId, List<MRoute> routeIds, Activity activity);
    }


    //回调，orderStage不一致的情况
    default void onOrderStageNoSameChanged() {
    }


}
