package com.didi.navi.core.model;

/** The parallel-road prompt: shown or not, the road the car may be on (main/side/up/down), confidence, yaw type. */
public class ParallelRoadInfo {
    private boolean show;
    private int roadType;
    private float confidence;
    private int mainSideYawType;

    public boolean isShow() { return show; }
    public void setShow(boolean v) { show = v; }
    public int getRoadType() { return roadType; }
    public void setRoadType(int v) { roadType = v; }
    public float getConfidence() { return confidence; }
    public void setConfidence(float v) { confidence = v; }
    public int getMainSideYawType() { return mainSideYawType; }
    public void setMainSideYawType(int v) { mainSideYawType = v; }

    @Override
    public String toString() {
        return "ParallelRoadInfo{show=" + show + ", roadType=" + roadType + ", confidence=" + confidence + ", yawType=" + mainSideYawType + "}";
    }
}
