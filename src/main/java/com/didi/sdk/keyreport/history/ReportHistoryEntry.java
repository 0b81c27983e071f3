/*
 * Static entry points for the report-history feature: one asks the server how many reports exist
 * for an order and hands a summary to the caller's callback, the other opens the history list
 * screen. Both first require a parameter with a non-null context and throw ReportException
 * otherwise. The list screen receives the whole parameter as an intent extra under
 * HISTORY_PARAMETER. It also receives dialog info when a package check or a remote-config check
 * passes.
 */
package com.didi.sdk.keyreport.history;

import android.content.Intent;

import androidx.annotation.Nullable;

import com.didi.sdk.keyreport.Constant;
import com.didi.sdk.keyreport.NetworkParameter;
import com.didi.sdk.keyreport.ReportException;
import com.didi.sdk.keyreport.tools.ApolloUtil;
import com.didi.sdk.keyreport.tools.CommonUtil;
import com.didi.sdk.keyreport.tools.HttpOmega;
import com.didi.sdk.keyreport.tools.LogUtils;
import com.didi.sdk.keyreport.tools.RpcServiceReport;
import com.didi.sdk.keyreport.ui.historylist.ReportedListActivity;
import com.didi.sdk.keyreport.unity.fromserver.HistoryCountResult;
import com.didichuxing.foundation.rpc.RpcService;
import com.sdk.poibase.PoiBaseBamaiLog;

import java.io.IOException;

/**
 * 举报历史入口
 */
public class ReportHistoryEntry {
    /**
     * Intent extra key under which showReportedList stores the whole parameter for
     * ReportedListActivity.
     */
    public static final String HISTORY_PARAMETER = "historyParameter";

    /**
     * 请求服务器获取简单的的订单参数.
     *
     * @param parameter 参数项
     * @param callback  回调
     */
    public static void getSimpleOrderInfo(ReportHistoryParameter parameter, final SimpleOrderInfoCallBack callback) {
        // Unlike a null callback, a missing parameter or context is a hard error that is thrown to
        // the caller.
        if (parameter == null || parameter.context == null) {
            throw new ReportException("ReportHistoryParameter empty.");
        }

        LogUtils.d("ReportJoey", "checkReportHistoryParameter parameter:%s", parameter);

        // A null callback is only logged, and the request is skipped because nothing could receive
        // the result.
        if (callback == null) {
            LogUtils.e("ReportJoey", "Callback empty.");
            return;
        }

        RpcServiceReport rpcService = NetworkParameter.getRpcService(parameter.context, "https://map-poi.reports.example/reporthistory");
        rpcService.getReportHistoryCountByOrder(
                NetworkParameter.getReportHistoryCountParameter(parameter),
                "",
                new RpcService.Callback<HistoryCountResult>() {

                    @Override
                    public void onSuccess(@Nullable HistoryCountResult rs) {
                        LogUtils.d("ReportJoey", "getSimpleOrderInfo result:%s", rs);
                        // Success needs a non-null result, a positive count and an errno other
                        // than the no-items code. For example, count 0 with errno 0 still goes to
                        // the "Server return empty." branch, not to onSuccess.
                        if (rs != null && rs.count > 0 && rs.errno != Constant.REPORT_HISTORY_RESPONSE_CODE_NO_ITEMS) {
                            if (rs.errno == 0) {
                                // The summary combines the order addresses and scheme path from
                                // the request parameter with the count from the server.
                                callback.onSuccess(new SimpleOrderInfo(
                                        parameter.orderAddressStart,
                                        parameter.orderAddressEnd,
                                        rs.count,
                                        parameter.getSchemePath()
                                ));
                            } else {
                                // A positive count with a non-zero errno is reported as a server
                                // error and tracked as a failed response.
                                callback.onFailure(new ReportException("Server error with:" + rs.errno));
                                HttpOmega.trackMapHttpResRetFail("/reporthistory");
                            }
                        } else {
                            callback.onFailure(new ReportException("Server return empty."));
                            HttpOmega.trackMapHttpResRetFail("/reporthistory");
                        }
                    }

                    @Override
                    public void onFailure(IOException e) {
                        // Transport failures pass the IOException straight to the caller and are
                        // tracked separately from failed server responses.
                        LogUtils.e("ReportJoey", e, "Response failure.");
                        callback.onFailure(e);
                        HttpOmega.trackMapHttpResException("/reporthistory", e);
                    }
                }
        );
    }

    /**
     * 显示举报历史列表
     *
     * @param parameter 参数
     * @throws ReportException 当参数为空时,抛出此异常
     */
    public static void showReportedList(ReportHistoryParameter parameter) {
        if (parameter == null || parameter.context == null) {
            throw new ReportException("ReportHistoryParameter empty.");
        }

        LogUtils.d("ReportJoey", "checkReportHistoryParameter parameter:%s", parameter);
        PoiBaseBamaiLog.i("ONE_KEY_REPORT_BAMAI", "isNewAPiVersion(parameter), isNewAPiVersion %s," +
                "Dispatchtype: %s", CommonUtil.isNewAPiVersion(parameter), CommonUtil.getDispatchtype(parameter.extendValue));
        // On the new API version, the list opens only when the dispatch type read from extendValue
        // is 1. Any other value returns silently without starting anything.
        if (CommonUtil.isNewAPiVersion(parameter)) {
            int dispatchType = CommonUtil.getDispatchtype(parameter.extendValue);
            if (dispatchType != 1) {
                return;
            }
        }
        Intent intent = new Intent(parameter.context, ReportedListActivity.class);
        intent.putExtra(HISTORY_PARAMETER, parameter);
        // NEW_TASK is needed because parameter.context need not be an Activity, and Android
        // requires this flag to start an activity from a non-Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        String key = parameter.apolloKey;
        PoiBaseBamaiLog.i("ONE_KEY_REPORT_BAMAI", "isApolloReady %s,isMyDemoPackage %s",
                CommonUtil.isApolloReady(key, parameter.isDriverClient), CommonUtil.isMyDemoPackage(parameter.context));
        // Dialog info is attached only when the context's package passes isMyDemoPackage or the
        // remote config for apolloKey is ready. Otherwise the list starts without that extra.
        if (CommonUtil.isMyDemoPackage(parameter.context) || CommonUtil.isApolloReady(key, parameter.isDriverClient)) {
            intent.putExtra("pass_to_report_list_dialog_info_key",
                    ApolloUtil.getDialogInfo(parameter.context, key, parameter.isDriverClient, false, false));
        }
        parameter.context.startActivity(intent);
    }

}
