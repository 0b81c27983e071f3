package com.didichuxing.alphaonesdk.databean.carface.carfaceinner;

/** Scores that the car is seen from the front (head) or the back (tail). */
public class CarBox {
    public float head_score;
    public float tail_score;
}
