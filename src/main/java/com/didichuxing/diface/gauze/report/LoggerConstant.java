/*
 * Empty interface; it declares no constants or methods.
 */
package com.didichuxing.diface.gauze.report;

public interface LoggerConstant {
}
