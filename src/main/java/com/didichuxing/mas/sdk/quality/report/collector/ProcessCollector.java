/*
 * Declares an empty collector class with no fields or methods.
 */
package com.didichuxing.mas.sdk.quality.report.collector;

public class ProcessCollector {
}
