package com.zenvinia.sdk.sidebar.history.model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

/**
 * Stands in for the "extra" object of a trip history order, as the list row shows it: the order
 * type name, its labels and the cash-back line.
 */
public class HistoryOrderExtraData implements Serializable {
    @SerializedName("order_type_name")
    public String orderTypeName;

    @SerializedName("label_list")
    public List<OrderLabelModel> labelList;

    @SerializedName("return_cash")
    public KFHistoryReturnCashModel returnCashModel;
}
