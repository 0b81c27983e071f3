package com.zenvinia.sdk.push.http;

/**
 * message push system protocols.
 */
public class PushServerProtocol {
}
