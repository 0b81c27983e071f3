/*
 * Empty interface that declares no constants or methods.
 */
package com.didi.greatwall.frame.report;

public interface LoggerConstant {
}
