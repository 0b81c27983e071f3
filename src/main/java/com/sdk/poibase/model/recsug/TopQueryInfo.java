/*
 * Serializable grid of query items: Gson fills countPerLine from "item_nums_perline" and queryList
 * from "list", and queryList stays null when that key is absent.
 */
package com.sdk.poibase.model.recsug;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class TopQueryInfo implements Serializable {

    @SerializedName("item_nums_perline")
    public int countPerLine;

    @SerializedName("list")
    public ArrayList<QueryItemInfo> queryList;

    /**
     * The int count is printed in quotes, for example countPerLine='4'.
     */
    @Override
    public String toString() {
        return "TopQueryInfo{"
                + "countPerLine='" + countPerLine + '\''
                + ", queryList=" + queryList
                + '}';
    }

}
