/*
 * Marker interface with no members, implemented by the three factory classes.
 */
package com.didi.sdk.foundation.storage

interface KVStorageFactoryI {
}
