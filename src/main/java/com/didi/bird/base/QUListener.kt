/*
 * Marker interface with no members, used as the listener type bound.
 */
package com.didi.bird.base

interface QUListener
