/*
 * Declares an empty interface with no methods, visible only inside this package.
 */
package com.didi.hawaii.mapsdkv2.core;

interface RenderListener {
}
