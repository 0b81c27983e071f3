/*
 * Declares an empty class with an empty companion object and no members.
 */
package com.didi.sdk.tools.utils

class TimeUtil {
    companion object
}
