/*
 * Carries one page of history orders as Gson maps it from a response: finished and waiting orders
 * in separate lists, paging flags and display text. A list stays null when its key is missing from
 * the JSON.
 */
package com.zenvinia.sdk.sidebar.history.model;

import com.google.gson.annotations.SerializedName;
import com.zenvinia.sdk.push.http.BaseObject;

import java.util.List;

public class HistoryOrdersResponse extends BaseObject {

    /**
     * Paging flag read as an int from havenext; mHaveNext is a separate flag from the mhavenext
     * key.
     */
    @SerializedName("havenext")
    private int haveNext;

    @SerializedName("nexttext")
    private String nextText;

    @SerializedName("mhavenext")
    private int mHaveNext;

    /**
     * Only the two order lists and haveNext have setters here; nextText, mHaveNext, timeMode and
     * toast are filled only by Gson.
     */
    @SerializedName("order_done")
    private List<HistoryOrder> doneOrderList;

    @SerializedName("order_waiting")
    private List<HistoryOrder> waitingOrderList;

    @SerializedName("timemode")
    private String timeMode;

    @SerializedName("toast")
    private String toast;

    public List<HistoryOrder> getDoneOrderList() {
        return doneOrderList;
    }

    public int getHaveNext() {
        return haveNext;
    }

    public String getNextText() {
        return nextText;
    }

    public String getTimeMode() {
        return timeMode;
    }

    public String getToast() {
        return toast;
    }

    public List<HistoryOrder> getWaitingOrderList() {
        return waitingOrderList;
    }

    public int getmHaveNext() {
        return mHaveNext;
    }

    public void setDoneOrderList(List<HistoryOrder> doneOrderList) {
        this.doneOrderList = doneOrderList;
    }

    public void setHaveNext(int haveNext) {
        this.haveNext = haveNext;
    }

    public void setWaitingOrderList(List<HistoryOrder> waitingOrderList) {
        this.waitingOrderList = waitingOrderList;
    }
}
