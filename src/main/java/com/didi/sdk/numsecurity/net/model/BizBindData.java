/*
 * Neither class declares fields, so both toString methods return fixed literals whose output never
 * changes.
 */
package com.didi.sdk.numsecurity.net.model;

public class BizBindData {

    public static class Data {
        @Override
        public final String toString() {
            return "Data{drvBindData='null', cusBindData='null'}";
        }
    }

    @Override
    public final String toString() {
        return "BizBindData{code=0, msg='null', data=null}";
    }
}
