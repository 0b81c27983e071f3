/*
 * Holds the settings for one collision marker: where it sits (a single position or a route
 * section), how it draws (alpha, z-index, angle, flat, 3D), which zoom levels show it, its
 * collision bit flags, priority, gland tags and animation settings. Values are plain fields with
 * getters and setters that mostly store without checks; setDisplayRegion and setCollisionEnable
 * are the exceptions, each updating several fields together. CollisionMarker writes through these
 * setters and reads visibility, clickability and z-index back from here.
 */
package com.didi.common.map.model.collision;

import com.didi.common.map.internal.IMapElementOptions;
import com.didi.common.map.model.AnimationSetting;
import com.didi.common.map.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class CollisionMarkerOption extends IMapElementOptions {

    /**
     * Flag bits combined with | into collisionType;
     * COLLISION_NOT_DISAPPEAR_FIRST_CONSIDER_OUTSCREEN at 0x7ffe covers bits 1 through 14, so it
     * overlaps every other flag here except 0x8000.
     */
    public static final int NO_SCREEN_COLLISION_TYPE = 0x100;
    public static final int OUT_SCREEN_AND_COLLISION_TYPE = 0x2;
    public static final int SCREEN_AND_COLLISION_NOT_DISAPPEAR = 0x10;
    public static final int COLLISION_NOT_DISAPPEAR_FIRST_CONSIDER_OUTSCREEN = 0x7ffe;
    public static final int SECTION_COLLISION_TYPE_PRIORITY_CONSIDER_OTHER = 0x20;
    public static final int SECTION_COLLISION_TYPE = 0x8000;

    /**
     * Used as the default for glandTag and glandTagGroup.
     */
    public static final int NO_GROUP = -1;
    
    public LatLng position;
    /**
     * Starts as NO_SCREEN_COLLISION_TYPE; setCollisionEnable overwrites it with 0 or that same
     * value.
     */
    public int type = NO_SCREEN_COLLISION_TYPE;
    public boolean needSelectBottomRect;
    public boolean is3D = false;
    protected float fAlpha = 1.0f;
    // 覆盖物前后顺序
    public float zIndex = 0;
    public boolean flat = false;

    protected boolean mAvoidAnno = false;

    protected boolean isNoDistanceScale = false;

    protected boolean mClockwise = true;

    protected float fAngle = 0f;

    protected boolean mIsGeoAngle = false;

    /**
     * Raw list filled by addAnchorBitmap in call order; getRects returns it directly, not a copy.
     */
    public final ArrayList anchorBitmaps = new ArrayList<AnchorBitmapDescriptor>();

    /**
     * Set only by the section constructor; the position constructor stores null here, and the
     * section constructor leaves position null until setPosition is called.
     */
    public final Section section;

    /**
     * Defaults 0 and 100 hold while displayRegionEnable is false; setDisplayRegion replaces all
     * three.
     */
    protected int minShowLevel = 0;
    protected int maxShowLevel = 100;
    protected boolean displayRegionEnable = false;

    /**
     * Default value is 0x100 | 0x2 | 0x10 | 0x20 | 0x8000, which is 33074.
     */
    public int collisionType = NO_SCREEN_COLLISION_TYPE | OUT_SCREEN_AND_COLLISION_TYPE | SCREEN_AND_COLLISION_NOT_DISAPPEAR | SECTION_COLLISION_TYPE_PRIORITY_CONSIDER_OTHER | SECTION_COLLISION_TYPE;

    public int priority;

    public int glandTag = NO_GROUP;
    public int glandTagGroup = NO_GROUP;
    public List<Long> routedIds;
    public boolean sortRectByAreaWithRoute;
    public boolean disappeared;

    public AnimationSetting animationSetting;
    /**
     * Written only together by setAnchorChangeAnimator; both start at zero.
     */
    private long anchorChangeDuration;
    private int anchorChangeType;


    public CollisionMarkerOption(final LatLng position) {
        this.position = position;
        this.section = null;
    }

    public CollisionMarkerOption(final Section section) {
        this.section = section;
    }

    public boolean isGeoAngle() {
        return mIsGeoAngle;
    }

    public void setGeoAngle(boolean geoAngle) {
        mIsGeoAngle = geoAngle;
    }

    public boolean isNoDistanceScale() {
        return isNoDistanceScale;
    }

    public void setNoDistanceScale(boolean scale) {
        isNoDistanceScale = scale;
    }

    public boolean ismClockwise() {
        return mClockwise;
    }

    public void setmClockwise(boolean clockwise) {
        mClockwise = clockwise;
    }

    /**
     * The angle is stored as given with no range normalization; mClockwise and mIsGeoAngle are
     * separate flags kept beside it.
     */
    public float getAngle() {
        return fAngle;
    }

    public void setAngle(float angle) {
        this.fAngle = angle;
    }

    public List<AnchorBitmapDescriptor> getRects() {
        return anchorBitmaps;
    }


    public boolean ismAvoidAnno() {
        return mAvoidAnno;
    }

    public void setmAvoidAnno(boolean mAvoidAnno) {
        this.mAvoidAnno = mAvoidAnno;
    }

    public void setNeedSelectBottomRect(boolean isBottomRect) {
        this.needSelectBottomRect = isBottomRect;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isBoIs3D() {
        return is3D;
    }

    public void setBoIs3D(boolean boIs3D) {
        this.is3D = boIs3D;
    }

    public float getfAlpha() {
        return fAlpha;
    }

    public void setfAlpha(float fAlpha) {
        this.fAlpha = fAlpha;
    }

    public float getzIndex() {
        return zIndex;
    }

    public void setzIndex(float zIndex) {
        this.zIndex = zIndex;
    }

    /** How the marker animates when collision moves its anchor: duration in ms and kind. */
    public void setAnchorChangeAnimator(long duration, int type) {
        this.anchorChangeDuration = duration;
        this.anchorChangeType = type;
    }

    public long getAnchorChangeDuration() {
        return anchorChangeDuration;
    }

    public int getAnchorChangeType() {
        return anchorChangeType;
    }

    /** Same as setBoIs3D. */
    public void setIs3D(boolean is3D) {
        setBoIs3D(is3D);
    }

    /** Property-style access to the flat flag (mFlat). */
    public boolean getMFlat() {
        return ismFlat();
    }

    public void setMFlat(boolean flat) {
        setmFlat(flat);
    }

    public boolean ismFlat() {
        return flat;
    }

    public void setmFlat(boolean flat) {
        this.flat = flat;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public int getMinShowLevel() {
        return minShowLevel;
    }

    public int getMaxShowLevel() {
        return maxShowLevel;
    }

    public boolean isDisplayRegionEnable() {
        return displayRegionEnable;
    }

    public CollisionMarkerOption addAnchorBitmap(final AnchorBitmapDescriptor rect) {
        this.anchorBitmaps.add(rect);
        return this;
    }

    public Section getSection() {
        return section;
    }

    public boolean isNeedSelectBottomRect() {
        return needSelectBottomRect;
    }

    public int getType() {
        return type;
    }

    /**
     * Invalid ranges, a negative minimum or a maximum below the minimum, disable the region and
     * store -1 for both levels. For example, (5, 3) gives -1, -1 and false, while (3, 15) stores 3
     * and 15 and enables it; (0, 0) is accepted as a single level.
     */
    public void setDisplayRegion(int minLevel, int maxLevel) {
        if (minLevel < 0 || maxLevel < minLevel) {
            this.minShowLevel = -1;
            this.maxShowLevel = -1;
            this.displayRegionEnable = false;
        } else {
            this.minShowLevel = minLevel;
            this.maxShowLevel = maxLevel;
            this.displayRegionEnable = true;
        }
    }

    /**
     * Disabling zeroes both collisionType and type. Enabling sets type to 0x100 and collisionType
     * to 33042, which lacks the 0x20 bit that the field's default includes, so
     * setCollisionEnable(true) does not restore the initial value.
     */
    public void setCollisionEnable(boolean enable) {
        if (!enable) {
            this.collisionType = 0;
            this.type = 0;
        } else {
            this.collisionType = NO_SCREEN_COLLISION_TYPE | OUT_SCREEN_AND_COLLISION_TYPE | SCREEN_AND_COLLISION_NOT_DISAPPEAR | SECTION_COLLISION_TYPE;
            this.type = NO_SCREEN_COLLISION_TYPE;
        }
    }

    /**
     * Stores the mask as given, without checking it against the constants above; type is left
     * unchanged.
     */
    public void setCollisionType(int type) {
        this.collisionType = type;
    }

    public int getCollisionType() {
        return collisionType;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getGlandTag() {
        return glandTag;
    }

    public void setGlandTag(int glandTag) {
        this.glandTag = glandTag;
    }

    public int getGlandTagGroup() {
        return glandTagGroup;
    }

    public void setGlandTagGroup(int glandTagGroup) {
        this.glandTagGroup = glandTagGroup;
    }

    public List<Long> getRoutedIds() {
        return routedIds;
    }

    public void setRoutedIds(final List<Long> routedIds) {
        this.routedIds = routedIds;
    }

    public boolean isSortRectByAreaWithRoute() {
        return sortRectByAreaWithRoute;
    }

    public void setSortRectByAreaWithRoute(boolean sortRectByAreaWithRoute) {
        this.sortRectByAreaWithRoute = sortRectByAreaWithRoute;
    }

    public boolean isDisappeared() {
        return disappeared;
    }

    public void setDisappeared(boolean disappeared) {
        this.disappeared = disappeared;
    }

    /**
     * Builds a new AnimationSetting on each call, replacing any earlier one; until this is called
     * the getter returns null.
     */
    public void setAnimationSetting(int timeScale, long duration, int frequency) {
        this.animationSetting = new AnimationSetting(timeScale, duration, frequency);
    }

    public AnimationSetting getAnimationSetting() {
        return this.animationSetting;
    }

    /**
     * Describes a stretch of route by id, its point list, a section count and start and end number
     * arrays, all plain public fields with no constructor logic or checks.
     */
    public static class Section {
        public long routeID;
        public int sectionCount;
        public int[] startNums;
        public int[] endNums;
        public List<LatLng> routePoints;
    }
}
