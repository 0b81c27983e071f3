package com.didi.payment.creditcard.open.feature;

import java.io.Serializable;

/**
 * Data a caller hands over to open the (China) add-card page.
 */
public class DidiAddCardData {

    public static class Param implements Serializable {
        /** Pay channel the card is bound for; 0 lets the sign channel fill in its own. */
        public int channelId;
        public int bindType;
        public String orderId;
        public String productLine;
        public boolean isSignAfterOrder;
        /** Server domain key (see Server.getServerHost). */
        public String domain;
        /** Query the bind result instead of opening the page when the server says so. */
        public boolean isNeedQueryResult;
    }
}
