/*
 * Result whose toString always returns a fixed status string with every field null.
 */
package com.zenvinia.travel.psnger.model.response;

public class NextAlipayResult {

    @Override
    public final String toString() {
        return "resultStatus={null};memo={null};result={null}";
    }

}
