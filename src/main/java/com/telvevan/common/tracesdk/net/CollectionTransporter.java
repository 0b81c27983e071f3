package com.telvevan.common.tracesdk.net;

/**
 * Declares no members, so an instance carries no state or behaviour.
 */
public class CollectionTransporter {
}
