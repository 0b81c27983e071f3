package com.didi.aoe.ocr;

import androidx.annotation.IntRange;

import com.didi.aoe.bankocr.model.RecongnitionInfo;
import com.didi.aoe.bankocr.model.pojo.DetectInfo;
import com.didi.aoe.biz.common.filter.Filter;
import com.didi.aoe.biz.common.process.Processor;

import java.util.ArrayList;
import java.util.List;

public final class ScanPolicy {
    private long timeoutMillis;
    private int mode;
    private List<Filter<DetectInfo>> detectFilters;
    private List<Filter<RecongnitionInfo>> recognizeFilters;
    private List<Processor<String, String>> processors;

    private ScanPolicy(
                long timeoutMillis,
            int mode,
            List<Filter<DetectInfo>> detectFilters,
            List<Filter<RecongnitionInfo>> recognizeFilters,
            List<Processor<String, String>> Processors) {
        this.timeoutMillis = timeoutMillis;
        this.mode = mode;
        this.detectFilters = detectFilters;
        this.recognizeFilters = recognizeFilters;
        this.processors = Processors;
    }

    public final long getTimeoutMillis() {
        return timeoutMillis;
    }

    public final List<Filter<DetectInfo>> getDetectFilters() {
        return detectFilters;
    }

    public final List<Filter<RecongnitionInfo>> getRecognizeFilters() {
        return recognizeFilters;
    }

    public final List<Processor<String, String>> getProcessors() {
        return processors;
    }

    public static class Builder {
        private long timeoutMillis = 300000L;
        private int mode;
        private List<Filter<DetectInfo>> detectFilters;
        private List<Filter<RecongnitionInfo>> recognizeFilters;
        private List<Processor<String, String>> processors;

        public Builder() {
        }

        public final Builder copyFrom(ScanPolicy policy) {
            setTimeoutMillis(policy.timeoutMillis);
            setMode(policy.mode);
            setDetectFilters(policy.detectFilters);
            setRecognizeFilters(policy.recognizeFilters);
            setProcessors(policy.processors);
            return this;
        }

        public final Builder setTimeoutMillis(@IntRange(from = 100L) long timeoutMillis) {
            this.timeoutMillis = timeoutMillis;
            return this;
        }

        private Builder setMode(int mode) {
            this.mode = mode;
            return this;
        }

        private Builder setDetectFilters(List<Filter<DetectInfo>> filters) {
            detectFilters = filters;
            return this;
        }

        public final Builder addDetectFilter(Filter<DetectInfo> filter) {
            if (detectFilters == null) {
                detectFilters = new ArrayList<>();
            }
            detectFilters.add(filter);
            return this;
        }

        private Builder setRecognizeFilters(List<Filter<RecongnitionInfo>> filters) {
            recognizeFilters = filters;
            return this;
        }

        public final Builder addRecognizeFilter(Filter<RecongnitionInfo> filter) {
            if (recognizeFilters == null) {
                recognizeFilters = new ArrayList<>();
            }
            recognizeFilters.add(filter);
            return this;
        }

        private Builder setProcessors(List<Processor<String, String>> processors) {
            this.processors = processors;
            return this;
        }

        public final Builder addProcessor(Processor<String, String> processor) {
            if (processors == null) {
                processors = new ArrayList<>();
            }
            processors.add(processor);
            return this;
        }

        public final ScanPolicy build() {
            return new ScanPolicy(timeoutMillis, mode, detectFilters, recognizeFilters, processors);
        }
    }
}
