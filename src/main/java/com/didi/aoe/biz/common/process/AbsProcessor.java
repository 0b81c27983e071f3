package com.didi.aoe.biz.common.process;

/** Base of the processors over the recognised card number. */
@SuppressWarnings("rawtypes")
public abstract class AbsProcessor implements Processor {
}
