/*
 * Gives every wrapper one nullable property, origin, holding its underlying object.
 */
package com.didi.onehybrid.api.wrapper

interface IOrigin {
    val origin: Any?
}
