package com.zenvinia.onecar.widgets.shimmer;

/**
 * Stands in for the missing onecar shimmer settings: the content alpha swings between base and
 * highlight over one duration (ms).
 */
public class Shimmer {
    float baseAlpha = 0.3f;
    float highlightAlpha = 1f;
    long duration = 1000L;

    public static class AlphaHighlightBuilder {
        private final Shimmer shimmer = new Shimmer();

        public AlphaHighlightBuilder setBaseAlpha(float alpha) {
            shimmer.baseAlpha = clamp(alpha);
            return this;
        }

        public AlphaHighlightBuilder setHighlightAlpha(float alpha) {
            shimmer.highlightAlpha = clamp(alpha);
            return this;
        }

        public AlphaHighlightBuilder setDuration(long millis) {
            shimmer.duration = Math.max(0L, millis);
            return this;
        }

        public Shimmer build() {
            Shimmer out = new Shimmer();
            out.baseAlpha = shimmer.baseAlpha;
            out.highlightAlpha = shimmer.highlightAlpha;
            out.duration = shimmer.duration;
            return out;
        }

        private static float clamp(float alpha) {
            return Math.min(1f, Math.max(0f, alpha));
        }
    }
}
