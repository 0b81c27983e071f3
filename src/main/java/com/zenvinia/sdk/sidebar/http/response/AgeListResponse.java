/*
 * Holds the age list the server returns. Gson fills list_info from the "list_info" JSON array of
 * Age objects, and the accessors hand that list out or replace it.
 */
package com.zenvinia.sdk.sidebar.http.response;

import com.google.gson.annotations.SerializedName;
import com.zenvinia.sdk.push.http.BaseObject;
import com.zenvinia.sdk.sidebar.account.mode.Age;

import java.util.List;

/**
 * Description：获取年龄列表
 */
public class AgeListResponse extends BaseObject {

    @SerializedName("list_info")
    List<Age> list_info;

    public AgeListResponse() {
    }

    public List<Age> getList_info() {
        return list_info;
    }

    public void setList_info(List<Age> list_info) {
        this.list_info = list_info;
    }
}
