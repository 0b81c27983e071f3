package com.didichuxing.alphaonesdk.databean.carface.carfaceinner;

/** Whether a car is in the frame and whether the frame shows a screen rather than a car. */
public class ScreenResult {
    public float car_exist_score;
    public float car_screen_score;
}
