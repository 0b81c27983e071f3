/*
 * Abstract type that declares no members of its own.
 */
package com.didi.map.sdk.sharetrack.external;

public abstract class ISyncTripDriver {
}
