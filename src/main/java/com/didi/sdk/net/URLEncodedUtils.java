/*
 * Declares a package-private class that has no members.
 */
package com.didi.sdk.net;

class URLEncodedUtils {

}
