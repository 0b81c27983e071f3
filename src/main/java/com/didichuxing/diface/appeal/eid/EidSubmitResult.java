/*
 * Result of the eid appeal submit. PhotoAndEidSubmitAct reads data's code, message and
 * highlightKeys, and opens AppealResultAct for FAIL_CODE_UNDERWAY.
 */
package com.didichuxing.diface.appeal.eid;

import com.didichuxing.diface.utils.http.BaseResult;

import java.io.Serializable;

public class EidSubmitResult extends BaseResult {
    public static final int FAIL_CODE_UNDERWAY = 100001;

    public Data data;

    public static class Data implements Serializable {
        public int code;
        public String message;
        public String highlightKeys;
    }
}
