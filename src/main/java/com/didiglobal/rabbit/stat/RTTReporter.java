/*
 * Holds a call together with a volatile flag marking whether it was reported.
 */
package com.didiglobal.rabbit.stat;

import okhttp3.Call;

class RTTReporter {
    public volatile boolean reported = false;
    public Call call;

    public RTTReporter() {
    }
}
