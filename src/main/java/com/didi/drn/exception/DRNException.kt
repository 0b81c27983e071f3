/*
 * Open unchecked base exception that carries only a message.
 */
package com.didi.drn.exception

open class DRNException(msg: String) : RuntimeException(msg)
