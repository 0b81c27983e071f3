/*
 * Builds an instance of a DepartureBubble subclass by reflection, using its constructor that takes
 * a ViewGroup parent; it returns null for null arguments or any failure.
 */
package com.didi.sdk.map.mappoiselect.bubble;

import android.view.ViewGroup;

import java.lang.reflect.Constructor;

/**
 * description: 气泡的创建工厂
 */
public class DepartureBubbleFactory {

    public static <T extends DepartureBubble> T createBubble(Class<T> clazz, ViewGroup parent) {
        if (clazz == null || parent == null) {
            return null;
        }

        try {
            // getConstructor finds only public constructors, so the subclass must declare a public
            // one with exactly one ViewGroup parameter.
            Constructor<T> constructor = clazz.getConstructor(ViewGroup.class);
            return constructor.newInstance(parent);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
