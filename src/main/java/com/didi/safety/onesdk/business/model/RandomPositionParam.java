package com.didi.safety.onesdk.business.model;

/**
 * The random face-frame settings (the guide response's "steady" block) as they go into tracking:
 * whether the frame is offset, its size ratios and the vertical offset.
 */
public class RandomPositionParam {
    public String isNeedOffset;
    public float maxRatios;
    public float minRatios;
    public float offsetY;
    public float satisfyRatios;

    public void setIsNeedOffset(String isNeedOffset) {
        this.isNeedOffset = isNeedOffset;
    }

    public void setMaxRatios(float maxRatios) {
        this.maxRatios = maxRatios;
    }

    public void setMinRatios(float minRatios) {
        this.minRatios = minRatios;
    }

    public void setOffsetY(float offsetY) {
        this.offsetY = offsetY;
    }

    public void setSatisfyRatios(float satisfyRatios) {
        this.satisfyRatios = satisfyRatios;
    }

    @Override
    public String toString() {
        return "RandomPositionParam{isNeedOffset=" + isNeedOffset + ", maxRatios=" + maxRatios + ", minRatios=" + minRatios
                + ", offsetY=" + offsetY + ", satisfyRatios=" + satisfyRatios + '}';
    }
}
