/*
 * Holds a Gson-mapped recommendation response: error code, search id, language and one list of
 * Address read from "addrlist". getResult writes the response's searchId and language onto every
 * non-null Address in that list before returning it. The items therefore carry these values only
 * once the getter has been called.
 */
package com.didi.sdk.address.address.net.entity;

import com.didi.sdk.address.address.entity.Address;
import com.didi.sdk.fastframe.util.CollectionUtil;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class RpcRecommendAddress implements Serializable {
    @SerializedName("errno")
    public int errno;
    @SerializedName("searchid")
    public String searchId;
    @SerializedName("lang")
    public String language; // 选取结果文字，比如中文
    /**
     * The JSON key addrlist is mapped to the private field result, which is read only through
     * getResult.
     */
    @SerializedName("addrlist")
    private ArrayList<Address> result;

    /**
     * 给列表中的地址补充searchId和语言信息
     */
    private void addOthersInfo(ArrayList<Address> addressArrayList, String searchId, String language) {
        // An empty list is returned untouched, and null entries are skipped.
        if (!CollectionUtil.isEmpty(addressArrayList)) {
            for (Address address : addressArrayList) {
                if (address != null) {
                    address.searchId = searchId;
                    address.language = language;
                }
            }
        }
    }

    public ArrayList<Address> getResult() {
        // This changes the shared Address objects on each call rather than working on copies.
        addOthersInfo(result, searchId, language);
        return result;
    }

    @Override
    public String toString() {
        return "RpcRecommendAddress{"
                + "errno=" + errno
                + ", searchId='" + searchId + '\''
                + ", language='" + language + '\''
                + ", result=" + result
                + '}';
    }
}
