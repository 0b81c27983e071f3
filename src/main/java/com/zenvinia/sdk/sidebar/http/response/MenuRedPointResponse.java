/*
 * Holds the menu red-dot states as a list and finds the wallet and safety items by id.
 */
package com.zenvinia.sdk.sidebar.http.response;

import com.zenvinia.sdk.push.http.BaseObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:菜单页的红点状态返回
 */
public class MenuRedPointResponse extends BaseObject {

    /**
     * Starts as an empty list, so on a fresh instance both lookups scan nothing and return null.
     */
    public List<MenuIItemPointResponse> data = new ArrayList<>();

    public List<MenuIItemPointResponse> getData() {
        return data;
    }

    public void setData(List<MenuIItemPointResponse> data) {
        this.data = data;
    }

    /**
     * 获取钱包团队列表项目的返回值
     */
    public MenuIItemPointResponse getWallet() {
        // Linear scan that returns the first item whose id equals "wallet", ignoring case. An item
        // with a null id never matches, and finding no match gives null.
        for (int i = 0; i < data.size(); i++) {
            if ("wallet".equalsIgnoreCase(data.get(i).getId())) {
                return data.get(i);
            }
        }
        return null;
    }

    /**
     * 获取安全中心列表项的返回值
     */
    public MenuIItemPointResponse getSafety() {
        for (int i = 0; i < data.size(); i++) {
            if ("safety".equalsIgnoreCase(data.get(i).getId())) {
                return data.get(i);
            }
        }
        return null;
    }
}
