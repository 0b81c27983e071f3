package com.didi.map.base.bubble;

/**
 * Describes a bubble bitmap to load: the resource (file) name and an id, plus the day/night
 * style, the v2 style flag and the direction the bubble points to. getResourcePaths is the cache key of the
 * bitmap; subclasses append what else makes their bitmap differ.
 */
public class BaseBubbleBitmapOpt {
    private final String fileName;
    private final long id;
    private boolean night;
    private int notingDirection;
    private boolean v2;

    public BaseBubbleBitmapOpt(String fileName, long id) {
        this.fileName = fileName;
        this.id = id;
    }

    /** Name of the resource for the given frame; one name for all frames here. */
    public String getFileName(int position) {
        return fileName;
    }

    public long getId() {
        return id;
    }

    public boolean isNight() {
        return night;
    }

    public void setNight(boolean night) {
        this.night = night;
    }

    /** Whether the bubble uses the second (v2) style. */
    public boolean isV2() {
        return v2;
    }

    public void setV2(boolean v2) {
        this.v2 = v2;
    }

    public int getNotingDirection() {
        return notingDirection;
    }

    public void setNotingDirection(int notingDirection) {
        this.notingDirection = notingDirection;
    }

    public String getResourcePaths() {
        return toString() + night + "|" + v2 + "|" + notingDirection + "|";
    }

    @Override
    public String toString() {
        return fileName + "|" + id + "|";
    }
}
