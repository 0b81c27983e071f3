package com.zenvinia.travel.psnger.model.response;

import java.io.Serializable;

/**
 * Payment ways offered for an order. The chosen item is kept in the form store under
 * "store_key_payway".
 */
public class PayWayModel implements Serializable {

    public static class PayWayItem implements Serializable {
        /** Pay type tag sent with the order; 0 means none chosen. */
        public int tag;
    }
}
