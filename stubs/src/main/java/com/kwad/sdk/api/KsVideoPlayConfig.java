/* Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api, served by no registry here): how a full-screen ad video plays. */
package com.kwad.sdk.api;

public class KsVideoPlayConfig {
    private final boolean showLandscape;

    private KsVideoPlayConfig(boolean showLandscape) {
        this.showLandscape = showLandscape;
    }

    public boolean isShowLandscape() {
        return showLandscape;
    }

    public static class Builder {
        private boolean showLandscape;

        public Builder showLandscape(boolean landscape) { this.showLandscape = landscape; return this; }
        public KsVideoPlayConfig build() { return new KsVideoPlayConfig(showLandscape); }
    }
}
