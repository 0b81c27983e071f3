/*
 * Holds one order's state assembled from three sources, each handed in through its own setter: a
 * creation result, a status update and a detail object. Those setters copy oid, status and
 * subStatus into plain fields, so the getters report the values from whichever source was set
 * last. Detail accessors walk the nested detail structure and return null when any level is
 * missing. The cache is created once in the constructor and is never replaced.
 */
package com.zenvinia.travel.psnger.core.model;

import com.zenvinia.travel.psnger.common.net.base.BaseObject;

class DTSDKOrder extends BaseObject {
    private int productid;

    public int mOrderTag;

    private String oid;

    private DTSDKOrderCache dtsdkOrderCache;

    private DTSDKCreateOrderModel dtsdkCreateOrderModel;

    private DTSDKOrderStatus dtsdkOrderStatus;

    private DTSDKOrderDetail dtsdkOrderDetail;

    /**
     * Stays 0 until setOrderSource is called.
     */
    private int orderSource =0;

    private int status;

    private int subStatus;

    public DTSDKOrder() {
        // Product id defaults to 1. The cache field has no setter, so getDtsdkOrderCache never
        // returns null.
        productid = 1;
        dtsdkOrderCache = new DTSDKOrderCache();
    }

    public int getProductid() {
        return productid;
    }

    public void setProductid(int productid) {
        this.productid = productid;
    }

    public String getOid() {
        return oid;
    }

    public int getOrderSource() {
        return orderSource;
    }

    public void setOrderSource(int orderSource) {
        this.orderSource = orderSource;
    }

    public int getmOrderTag() {
        return mOrderTag;
    }

    public void setmOrderTag(int mOrderTag) {
        this.mOrderTag = mOrderTag;
    }

    public DTSDKOrderCache getDtsdkOrderCache() {
        return dtsdkOrderCache;
    }

    public void setDtsdkCreateOrderModel(DTSDKCreateOrderModel dtsdkCreateOrderModel) {
        this.dtsdkCreateOrderModel = dtsdkCreateOrderModel;
        // A null argument clears the stored model but keeps the oid copied earlier.
        if(this.dtsdkCreateOrderModel != null){
            this.oid = this.dtsdkCreateOrderModel.oid;
        }
    }

    public DTSDKCreateOrderModel getDtsdkCreateOrderModel() {
        return dtsdkCreateOrderModel;
    }

    public DTSDKOrderStatus getDtsdkOrderStatus() {
        return dtsdkOrderStatus;
    }

    public void setDtsdkOrderStatus(DTSDKOrderStatus dtsdkOrderStatus) {
        this.dtsdkOrderStatus = dtsdkOrderStatus;
        // A null argument clears the stored status object but leaves status and subStatus as they
        // were.
        if(this.dtsdkOrderStatus != null){
            this.status = this.dtsdkOrderStatus.status;
            this.subStatus = this.dtsdkOrderStatus.subStatus;
        }
    }

    public void setDtsdkOrderDetail(DTSDKOrderDetail dtsdkOrderDetail) {
        this.dtsdkOrderDetail = dtsdkOrderDetail;
        // The copy happens only when basic order data exists. For example, if a status update set
        // status first and a detail with basic data comes next, the detail's oid, status and
        // subStatus win.
        if(getDtsdkBasicOrderData() != null){
            this.oid = getDtsdkBasicOrderData().oid;
            this.status = getDtsdkBasicOrderData().status;
            this.subStatus = getDtsdkBasicOrderData().subStatus;
        }
    }

    public DTSDKOrderDetail.DTSDKBasicData getDtsdkBasicData(){
        if(this.dtsdkOrderDetail != null){
            return dtsdkOrderDetail.dtsdkBasicData;
        }
        return null;
    }

    public DTSDKOrderDetail.DTSDKBasicOrderData getDtsdkBasicOrderData(){
        // Both the detail and its basic data are checked, so a partly filled detail yields null
        // rather than throwing.
        if(this.dtsdkOrderDetail != null && this.dtsdkOrderDetail.dtsdkBasicData != null){
            return this.dtsdkOrderDetail.dtsdkBasicData.basicOrderData;
        }
        return null;
    }

    public DTSDKOrderDetail.DTSDKSceneData getDtsdkSceneData(){
        if(this.dtsdkOrderDetail != null){
            return this.dtsdkOrderDetail.dtsdkSceneData;
        }
        return null;
    }

    public DTSDKOrderDetail.DTSDKEntryData getDtsdkEntryData(){
        if(this.dtsdkOrderDetail != null){
            return this.dtsdkOrderDetail.dtsdkEntryData;
        }
        return null;
    }


    public int getStatus() {
        return this.status;
    }

    public int getSubStatus() {
        return this.subStatus;
    }

    public boolean isBookingAssign(){
        // Compares against the copied subStatus, which may come from either the status object or
        // the detail.
        return this.getSubStatus() == 7003;
    }

    public int getOrderType(){
        // Falls back to 0 when no basic order data exists, which makes isBooking false.
        return this.getDtsdkBasicOrderData() != null ? this.getDtsdkBasicOrderData().orderType : 0;
    }

    public boolean isBooking(){
        return this.getOrderType() == 1;
    }

}
