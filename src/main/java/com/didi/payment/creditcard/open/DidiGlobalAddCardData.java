package com.didi.payment.creditcard.open;

import java.io.Serializable;

/**
 * Data a caller hands over to open the global add-card page.
 */
public class DidiGlobalAddCardData {

    public static class AddCardParam implements Serializable {
        public int bindType;
        public String orderId;
        public String productLine;
        public boolean isSignAfterOrder;
        /** Show a loading state while the bind card info is fetched. */
        public boolean isShowLoading;
    }
}
