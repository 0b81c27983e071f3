/*
 * Marks an order that can be serialized and carries an order id.
 */
package com.zenvinia.onecar.data.order;

import java.io.Serializable;

public interface Order extends Serializable {
   String getOid();
}
