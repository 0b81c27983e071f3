/*
 * Empty public class with no fields, methods or constructors declared.
 */
package com.didi.onehybrid.internalmodules;

public class JSPerformanceMonitor{
}
