package com.didi.drn.api.pool

/**
 * Declares no members, so T constrains nothing in implementers.
 */
interface Pool<T> {
}
