/*
 * Pairs an order string with a product id in public serializable fields.
 */
package com.zenvinia.sdk.sidebar.history.model;

import java.io.Serializable;

public class InvoiceOrder implements Serializable {
    public String order;
    public int productid;
}
