/* Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api, served by no registry here): how a native ad's video plays. */
package com.kwad.sdk.api;

public class KsAdVideoPlayConfig {
    private final boolean videoSoundEnable;

    private KsAdVideoPlayConfig(boolean videoSoundEnable) {
        this.videoSoundEnable = videoSoundEnable;
    }

    public boolean isVideoSoundEnable() {
        return videoSoundEnable;
    }

    public static class Builder {
        private boolean videoSoundEnable;

        public Builder videoSoundEnable(boolean enable) { this.videoSoundEnable = enable; return this; }
        public KsAdVideoPlayConfig build() { return new KsAdVideoPlayConfig(videoSoundEnable); }
    }
}
