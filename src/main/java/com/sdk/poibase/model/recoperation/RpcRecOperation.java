/*
 * Response model whose single result string Gson fills from the "result" key, next to the errno
 * field inherited from HttpResultBase.
 */
package com.sdk.poibase.model.recoperation;

import com.google.gson.annotations.SerializedName;
import com.sdk.poibase.model.HttpResultBase;

public class RpcRecOperation extends HttpResultBase {
    @SerializedName("result")
    private String result;

    /**
     * Quotes result but not errno, so a null result prints as result='null'.
     */
    @Override
    public String toString() {
        return "{"
                + "errno=" + errno
                + ", result='" + result + '\''
                + '}';
    }
}
