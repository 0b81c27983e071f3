/* Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api, served by no registry here): the request for one ad position. */
package com.kwad.sdk.api;

import com.kwad.sdk.api.model.NativeAdExtraData;
import com.kwad.sdk.api.model.SplashAdExtraData;

public class KsScene {
    private final long posId;
    private int adNum;
    private int screenOrientation;
    private String bidResponseV2;
    private int width;
    private NativeAdExtraData nativeAdExtraData;
    private SplashAdExtraData splashExtraData;

    KsScene(long posId) {
        this.posId = posId;
    }

    public long getPosId() { return posId; }
    public int getAdNum() { return adNum; }
    public int getScreenOrientation() { return screenOrientation; }
    public String getBidResponseV2() { return bidResponseV2; }
    public int getWidth() { return width; }
    public void setWidth(int width) { this.width = width; }
    public NativeAdExtraData getNativeAdExtraData() { return nativeAdExtraData; }
    public SplashAdExtraData getSplashExtraData() { return splashExtraData; }

    public static class Builder {
        private final KsScene scene;

        public Builder(long posId) { scene = new KsScene(posId); }
        public Builder adNum(int adNum) { scene.adNum = adNum; return this; }
        public Builder screenOrientation(int orientation) { scene.screenOrientation = orientation; return this; }
        public Builder setBidResponseV2(String bidResponse) { scene.bidResponseV2 = bidResponse; return this; }
        public Builder width(int width) { scene.width = width; return this; }
        public Builder setNativeAdExtraData(NativeAdExtraData data) { scene.nativeAdExtraData = data; return this; }
        public Builder setSplashExtraData(SplashAdExtraData data) { scene.splashExtraData = data; return this; }
        public KsScene build() { return scene; }
    }
}
