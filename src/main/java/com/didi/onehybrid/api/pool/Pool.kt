package com.didi.onehybrid.api.pool

/**
 * Generic pool type over T; declares no members of its own.
 */
interface Pool<T>
