package com.didi.global.loading;

/**
 * Stand-in for the global loading library's LoadingConfig (not served): how a loading
 * indicator is shown; here only whether the user may cancel it.
 */
public class LoadingConfig {
    private final boolean cancelable;

    private LoadingConfig(Builder builder) {
        this.cancelable = builder.cancelable;
    }

    public boolean isCancelable() {
        return cancelable;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private boolean cancelable;

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /** Takes the library's default look; nothing else to set here. */
        public Builder applyStyle() {
            return this;
        }

        public LoadingConfig build() {
            return new LoadingConfig(this);
        }
    }
}
