/*
 * Empty Serializable type used as the order status push message payload.
 */
package com.didi.travel.sdk.push

import java.io.Serializable

class DTStatusChangeMessage : Serializable {
}
