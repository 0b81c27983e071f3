/*
 * Carries what the quick supplement dialog needs: the report items to list, the page and client
 * flags that decide layout and features, display settings, the identifiers passed on to the
 * supplement input view, and the listener that receives the result. It is Serializable; the dialog
 * reads the fields directly and reaches the listener through its getter.
 */
package com.didi.sdk.keyreport.ui.widge.popupdialog;

import com.didi.sdk.keyreport.apolloparameter.ItemShowInfo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 报单弹窗模型
 */
public class QuickSupplementParam implements Serializable {
    /**
     * Starts empty rather than null; the dialog shows no items while it stays empty.
     */
    public ArrayList<ItemShowInfo.EventItemInfo> report_list = new ArrayList<>();

    /**
     * Unset by default, in which case the dialog reports no selection and no close.
     */
    private ISubPopSelectedListener subPopSelectedListener;

    public String currentPageId;// 当前页面id
    public String appId;
    public String lang;
    public String extendParam;
    public boolean isNightMode = false;//是否夜间模式
    public String mDialogTitilValue;/*弹窗标题*/
    public boolean isDriverClient;/*是否司机*/
    public String userId;
    public String orderId;

    public ISubPopSelectedListener getSubPopSelectedListener() {
        return subPopSelectedListener;
    }

    public void setSubPopSelectedListener(ISubPopSelectedListener subPopSelectedListener) {
        this.subPopSelectedListener = subPopSelectedListener;
    }

    @Override
    public String toString() {
        return "QuickSupplementParam{" +
                "report_list=" + report_list +
                ", subPopSelectedListener=" + subPopSelectedListener +
                ", currentPageId='" + currentPageId + '\'' +
                ", appId='" + appId + '\'' +
                ", lang='" + lang + '\'' +
                ", extendParam='" + extendParam + '\'' +
                ", isNightMode=" + isNightMode +
                ", mDialogTitilValue='" + mDialogTitilValue + '\'' +
                ", isDriverClient='" + isDriverClient + '\'' +
                ", userId='" + userId + '\'' +
                ", orderId='" + orderId + '\'' +
                '}';
    }

    /**
     * The dialog calls onSubSelected for a chosen item, or onCloseReport when it closes with no
     * selection to report.
     */
    public interface ISubPopSelectedListener {

        /**
         * 选择子弹窗项时的回调
         *
         * @param pos  位置
         * @param item 上报项
         */
        void onSubSelected(int pos, ItemShowInfo.EventItemInfo item);

        void onCloseReport();
    }
}
