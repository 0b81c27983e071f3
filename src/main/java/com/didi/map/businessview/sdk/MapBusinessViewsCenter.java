/*
 * Single entry point that turns a caller's view request into a view provider. A caller takes the
 * shared instance and calls getMapBizViewPart with a Context and an IExchangeContract. The method
 * logs the call, picks a provider by the contract's view type and starts it with provideView. The
 * contract, which carries the success and failure callbacks, is handed to that provider.
 */
package com.didi.map.businessview.sdk;

import android.content.Context;

import androidx.annotation.NonNull;

import com.didi.map.businessview.sdk.base.IExchangeContract;
import com.didi.map.businessview.sdk.base.IInnerViewProvider;
import com.didi.map.businessview.sdk.biz.arnavi.ArNaviCarViewProvider;
import com.didi.map.businessview.sdk.utils.MapBizViewTraceLog;

/**
 * 一句话描述该类的作用：业务元素的视图出口，内部分发处理不同类型的视图请求
 */
public class MapBusinessViewsCenter {
    /**
     * Holder idiom: the JVM creates the instance when HANDLE is first initialized, for example on
     * the first getInstance call, and class initialization makes that creation happen once.
     */
    public static class HANDLE {
        public final static MapBusinessViewsCenter instance = new MapBusinessViewsCenter();
    }

    public static MapBusinessViewsCenter getInstance() {
        return HANDLE.instance;
    }

    public final BizDispatcher dispatcher = new BizDispatcher();

    public void getMapBizViewPart(@NonNull Context context, IExchangeContract exchangeContract) {
        MapBizViewTraceLog.i("MapBusinessViewsCenter - getMapBizViewPart was called ");
        if (dispatcher != null) {
            // The view type is checked for null before the switch, because switching on a null
            // enum throws NullPointerException. If any check fails, the method returns without
            // calling onPrepareViewFail.
            if (context != null && exchangeContract != null && exchangeContract.getBizViewType() != null) {
                MapBizViewTraceLog.i("BizDispatcher - view type:" + exchangeContract.getBizViewType());
                // 按视图类型选择对应的视图提供者
                IInnerViewProvider provider;
                switch (exchangeContract.getBizViewType()) {
                    case MAP_BIZ_VIEW_ARNAVI_TYPE:
                        provider = new ArNaviCarViewProvider(context, exchangeContract);
                        break;
                    // Only MAP_BIZ_VIEW_ARNAVI_TYPE maps to a provider. Any other type leaves
                    // provider null, so no view is provided and no callback fires from this
                    // method.
                    default:
                        provider = null;
                        break;
                }
                if (provider != null) {
                    provider.provideView();
                }
            }
        }
    }
}
