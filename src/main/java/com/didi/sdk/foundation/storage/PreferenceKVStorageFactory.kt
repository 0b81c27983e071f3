/*
 * Empty factory class with an empty companion object, and it declares nothing.
 */
package com.didi.sdk.foundation.storage

class PreferenceKVStorageFactory: KVStorageFactoryI {

    companion object
}
