package com.didi.aoe.biz.common.filter;

/** Base of the filters over the card number recognition result (a RecongnitionInfo). */
@SuppressWarnings("rawtypes")
public abstract class AbsRecognizeFilter implements Filter {
}
