package com.didi.map.base.bubble;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Keeps the bubbles shown on a map and the bitmap loaders that paint them, by loader name. The
 * engine that would place the bubbles and settle their collisions is not part of this project,
 * so bubbles are only kept here.
 */
public class BubbleManager {
    private final LinkedHashMap<Long, Bubble> bubbles = new LinkedHashMap<>();
    private final HashMap<String, BaseBubbleBitmapLoader> bitmapLoaders = new HashMap<>();

    /**
     * The collision class of a bubble type: each type collides within its own bit.
     */
    public static int getCollisionType(int bubbleType) {
        return 1 << bubbleType;
    }

    public synchronized void registerBitmapLoader(String name, BaseBubbleBitmapLoader loader) {
        if (name != null && loader != null) {
            bitmapLoaders.put(name, loader);
        }
    }

    public synchronized void unregisterBitmapLoader(String name) {
        bitmapLoaders.remove(name);
    }

    public synchronized BaseBubbleBitmapLoader getBitmapLoader(String name) {
        return bitmapLoaders.get(name);
    }

    /** Adds the bubble, or replaces the one with the same id; returns its id. */
    public synchronized long addBubble(Bubble bubble) {
        if (bubble == null) {
            return -1;
        }
        bubbles.put(bubble.getId(), bubble);
        return bubble.getId();
    }

    /** Replaces a bubble already added; one not added is ignored. */
    public synchronized void updateBubble(Bubble bubble) {
        if (bubble != null && bubbles.containsKey(bubble.getId())) {
            bubbles.put(bubble.getId(), bubble);
        }
    }

    public synchronized void removeBubble(long id) {
        bubbles.remove(id);
    }

    public synchronized List<Bubble> getBubbles() {
        return new ArrayList<>(bubbles.values());
    }

    /**
     * Settles overlaps between bubbles; the placement is the engine's, so there is nothing to
     * settle among the kept bubbles.
     */
    public synchronized void handleBubbleCollision() {
    }
}
