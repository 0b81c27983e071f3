/*
 * A shared check: nullable LinkProperties in, IPv6-only verdict out.
 */
package com.didiglobal.teemo.ipstack

import android.net.LinkProperties

internal interface IPv6OnlyWorker {
	fun isIPv6Only(linkProperties: LinkProperties?): Boolean
}
