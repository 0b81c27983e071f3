/*
 * Concrete query used by the polling base class: it adds the current city id to the given
 * parameters and sends them through LorreTroRequest.getOrderExtraInfo.
 */
package com.zenvinia.travel.psnger.core.matchinfo;

import android.content.Context;

import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.zenvinia.onecar.lorretro.net.LorreTroRequest;
import com.zenvinia.travel.psnger.common.net.base.BaseRequest;
import com.zenvinia.travel.psnger.common.net.base.ResponseListener;

/**
 * 查询接口
 */
@ServiceProvider
public class MatchInfoServiceImpl extends AbsMatchInfoService {

    @Override
    public final void queryMatchInfo(Context context, BaseMatchInfoParams baseParam, ResponseListener<? extends IMatchInfo> listener) {
        // The city id is read from the provider on every query and written into the caller's
        // params object.
        baseParam.put("city_id", BaseRequest.cityIdProvider.getCityId());
        // The raw cast drops the "? extends IMatchInfo" wildcard for this call.
        LorreTroRequest.getOrderExtraInfo(context, baseParam, (ResponseListener) listener);
    }
}
