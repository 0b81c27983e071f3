package com.facebook.drn.api

/**
 * Marker interface with no members, so implementers need not provide anything.
 */
interface ITrace {
}
