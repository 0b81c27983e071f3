package com.didichuxing.util;

/**
 * <code>{@link PackageUtil}</code> android application package utility
 *
 */
final public class PackageUtil {

	/**
	 * 禁止构造
	 */
	private PackageUtil() {// 禁止构造
	}

}
