/*
 * An empty final class with no members.
 */
package com.didi.hawaii.mapsdkv2.common;

public final class RunConfig {
}
