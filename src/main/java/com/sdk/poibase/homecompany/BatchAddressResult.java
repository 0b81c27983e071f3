/*
 * Code and message that report the outcome of a batch address update.
 */
package com.sdk.poibase.homecompany;

public class BatchAddressResult {

    public int code;
    public String message;

    public BatchAddressResult() {
        code = 0;
        message = "";
    }

    /**
     * The argument is ignored, so message stays null here.
     */
    public BatchAddressResult(int unused) {
    }

    public BatchAddressResult(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
