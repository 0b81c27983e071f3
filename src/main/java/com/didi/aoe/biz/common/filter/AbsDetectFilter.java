package com.didi.aoe.biz.common.filter;

/** Base of the filters over the card detection result (a DetectInfo). */
@SuppressWarnings("rawtypes")
public abstract class AbsDetectFilter implements Filter {
}
