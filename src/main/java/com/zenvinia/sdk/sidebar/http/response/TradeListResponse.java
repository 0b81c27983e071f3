/*
 * Response that extends BaseObject with a list of Trade entries, each holding an id, a name and a
 * checked flag. list_info stays null until set, and getListInfo returns that same list, so changes
 * a caller makes to it change this object.
 */
package com.zenvinia.sdk.sidebar.http.response;

import com.zenvinia.sdk.push.http.BaseObject;

import java.io.Serializable;
import java.util.ArrayList;

public class TradeListResponse extends BaseObject {

    private ArrayList<Trade> list_info;

    public class Trade implements Serializable {
        private String list_id;
        private String name;
        /**
         * Defaults to false.
         */
        private boolean isChecked;

        public boolean isChecked() {
            return isChecked;
        }

        public void setIsChecked(boolean isChecked) {
            this.isChecked = isChecked;
        }

        public String getListid() {
            return list_id;
        }

        public void setListid(String list_id) {
            this.list_id = list_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    public ArrayList<Trade> getListInfo() {
        return list_info;
    }

    public void setListInfo(ArrayList<Trade> list_info) {
        this.list_info = list_info;
    }
}
