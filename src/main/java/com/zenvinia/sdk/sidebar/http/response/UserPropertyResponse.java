/*
 * Wraps the user property response: the "data" object maps to UserProperty, whose is_vip string
 * carries the VIP status.
 */
package com.zenvinia.sdk.sidebar.http.response;

import com.zenvinia.sdk.push.http.BaseObject;

import java.io.Serializable;

public class UserPropertyResponse extends BaseObject {

    private UserProperty data;

    public UserProperty getData() {
        return data;
    }

    public void setData(UserProperty data) {
        this.data = data;
    }

    public class UserProperty implements Serializable {

        /**
         * 默认：是否是普通用户 null；正常用户：否 0；vip用户：是 1
         */
        private String is_vip;

        public String getIs_vip() {
            return is_vip;
        }

        public void setIs_vip(String is_vip) {
            this.is_vip = is_vip;
        }
    }
}
