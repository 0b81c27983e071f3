/*
 * Declares an empty public class with no fields or methods.
 */
package com.didichuxing.mas.sdk.quality.collect.analysis;

public class AnalysisAppListener {
}
