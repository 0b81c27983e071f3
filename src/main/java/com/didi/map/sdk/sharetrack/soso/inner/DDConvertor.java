package com.didi.map.sdk.sharetrack.soso.inner;

/**
 * Declares no members.
 */
public class DDConvertor {
}
