package com.didi.sdk.psgroutechooser.callbacks;

import com.didi.sdk.psgroutechooser.bean.EstimatedPriceInfo;
import com.didi.sdk.psgroutechooser.bean.OrderStageInfo;

import java.util.List;

/** What the route chooser page hears about the order while it is open. */
public interface OrderRealTimeInfoGetter {

    void onPushMsgReceived(byte[] data);

    void onEstimatedPriceReceived(List<EstimatedPriceInfo> infos);

    void onOrderStageChanged(OrderStageInfo info);
}
