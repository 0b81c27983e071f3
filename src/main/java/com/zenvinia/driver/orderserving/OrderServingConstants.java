/*
 * Declares an interface nesting three member interfaces, none of which declares members.
 */
package com.zenvinia.driver.orderserving;

public interface OrderServingConstants {
    interface BizResponseCode {
    }

    interface ServingState {
    }

    interface OrderType {
    }
}
