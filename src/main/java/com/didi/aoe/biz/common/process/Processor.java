package com.didi.aoe.biz.common.process;

/** One step that turns a scan result into the next form (see ScanPolicy). */
public interface Processor<IN, OUT> {
    OUT a(IN input);
}
