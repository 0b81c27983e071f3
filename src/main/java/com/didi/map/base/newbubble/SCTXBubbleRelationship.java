package com.didi.map.base.newbubble;

/**
 * Which bubbles of the ride-sharing map are tested against each other for collisions. A bubble's
 * type is a single bit (2, 4, 8, 16, 32, 128 ...); its gland tag group is the mask of the types it
 * is tested with. Each type forms its own group.
 */
public final class SCTXBubbleRelationship {

    private SCTXBubbleRelationship() {
    }

    public static int getGlandTagGroup(int bubbleType) {
        return bubbleType;
    }
}
