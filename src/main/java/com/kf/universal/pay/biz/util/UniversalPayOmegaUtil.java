/*
 * An empty utility class with no members.
 */
package com.kf.universal.pay.biz.util;

public class UniversalPayOmegaUtil {
}
