/*
 * Mutable holder pairing a timestamp string with an integer ETA; @Keep spares the class from
 * removal or renaming during code shrinking.
 */
package com.didi.navi.outer.model;

import androidx.annotation.Keep;

@Keep
public class FutureEtaInfo {
    public String timeStamp;
    public int eta;

    @Override
    public String toString() {
        return "FutureEtaInfo{" +
                "timeStamp='" + timeStamp + '\'' +
                ", eta=" + eta +
                '}';
    }

}
