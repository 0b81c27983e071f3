/*
 * Adapter handed to the bubble as its real-picture animation owner. apply ignores the integer it
 * receives and returns the scene pin's canShowRealPicAnimation() result on each call.
 */
package com.didi.map.flow.scene.mainpage;

import androidx.arch.core.util.Function;

// compiled from: CarMainPageNoLocSceneV2.java
class CarMainPageNoLocSceneV2$4$1 implements Function<Integer, Boolean> {
    public final CarMainPageNoLocSceneV2$4 target;

    public CarMainPageNoLocSceneV2$4$1(CarMainPageNoLocSceneV2$4 target) {
        this.target = target;
    }

    @Override // androidx.arch.core.util.Function
    public Boolean apply(Integer inputOrder) {
        return this.target.scene.mPin.canShowRealPicAnimation();
    }
}
