/*
 * Fluent settings for a collision group: a threshold, screen padding and whether to use the
 * default collision engine; each setter returns this for chaining.
 */
package com.didi.common.map.model.collision;

import android.graphics.Rect;

public class CollisionGroupOption {

    /**
     * Starts at -1.0f; screenPadding starts null and defaultCollisionEngine false.
     */
    public float collisionThreshold = -1.0f;

    public boolean defaultCollisionEngine;

    public Rect screenPadding;

    public float getCollisionThreshold() {
        return collisionThreshold;
    }

    public Rect getScreenPadding() {
        return screenPadding;
    }

    public CollisionGroupOption setCollisionThreshold(float collisionThreshold) {
        this.collisionThreshold = collisionThreshold;
        return this;
    }

    public CollisionGroupOption setScreenPadding(Rect screenPadding) {
        this.screenPadding = screenPadding;
        return this;
    }

    public CollisionGroupOption setUseDefaultCollisionEngine(boolean use) {
        this.defaultCollisionEngine = use;
        return this;
    }

    public boolean isUseDefaultCollisionEngine() {
        return defaultCollisionEngine;
    }

    /**
     * Returns the same field as isUseDefaultCollisionEngine; the two are interchangeable.
     */
    public boolean useDefaultCollisionEngine() {
        return this.defaultCollisionEngine;
    }
}
