/*
 * Unchecked exception that carries only a message string.
 */
package com.didi.sdk.foundation.bronzedoor.exception

class BronzeDoorCallException(message: String): RuntimeException(message) {
}
