/*
 * Public class declaring no members; it carries no state or behavior.
 */
package com.didichuxing.diface.utils;

public class ReflectUtils {

}
