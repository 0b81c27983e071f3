/*
 * Declares SpanConfig as an empty class that holds no state and defines no behaviour.
 */
package com.zenvinia.onecar.utils

class SpanConfig {
}
