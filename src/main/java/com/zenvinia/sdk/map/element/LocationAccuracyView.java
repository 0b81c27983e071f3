/*
 * Shared state for LocationAccuracyView$1: the handler it reposts on, the circle it updates and
 * the step it advances.
 */
package com.zenvinia.sdk.map.element;

import android.os.Handler;

import com.didi.common.map.model.Circle;

public class LocationAccuracyView {
    Handler handler;
    Circle circle;
    int step;
}
