package com.didi.aoe.biz.common.filter;

/**
 * One check of a scan step's result (see ScanPolicy): {@link #a} answers true when the result
 * must be dropped.
 */
public interface Filter<T> {
    boolean a(T input);
}
