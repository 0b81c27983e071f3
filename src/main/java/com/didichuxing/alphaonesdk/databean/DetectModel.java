package com.didichuxing.alphaonesdk.databean;

/** The detection models a strategy can ask for; {@link #type()} is the model's name for the loader. */
public enum DetectModel {
    DetectModelType("detect"),
    ScreenModelType("screen"),
    QualityModelType("quality"),
    CompleteModelType("complete"),
    CarOutLookModelType("car_outlook"),
    DiFaceBioModelType("diface_bio");

    private final String type;

    DetectModel(String type) {
        this.type = type;
    }

    public String type() {
        return type;
    }
}
