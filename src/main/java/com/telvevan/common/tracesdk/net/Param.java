/*
 * Keeps named request parameters, with raw byte arrays in their own map.
 */
package com.telvevan.common.tracesdk.net;

import java.util.HashMap;

public class Param {
	public final HashMap<String, Object> objectParams = new HashMap<>();
	public final HashMap<String, byte[]> byteParams = new HashMap<>();
}
