package com.didichuxing.dfbasesdk.data;

import java.io.Serializable;

/**
 * A safety-SDK answer: transport code (apiCode, 200 = delivered) and message, and the business
 * part {@link Data} with its own code, message and result.
 */
public class NewBaseResult<D> implements Serializable {
    public int apiCode;
    public String apiMsg;
    public Data<D> data;

    public static class Data<D> extends BaseInnerResult {
        public D result;
    }
}
