package com.didi.map.core.element;

import com.didi.map.base.TrafficEventRoutePoint;
import com.didi.map.outer.model.LatLng;

/** A traffic event icon on the map (accident, jam, closure), as its bubbles and reports see it. */
public class MapTrafficIcon {
    private long id;
    private int subId;
    private int type;
    private boolean fromBubble;
    private LatLng position;
    private String imgUrl;
    private String videoImgUrl;
    private int blockType;
    private int coorIndex;
    private double shapeOffset;
    public boolean directUseNewToOmega;
    public int typeStatus;
    public int subTypeStatus;
    /** Whether the icon is shown (the navigation sets it for a jam section's icon). */
    private boolean state;
    /** Kind of jam bubble the icon belongs to (TrafficSectionDataHelper's weight; -1 for none). */
    private int blockBubbleStatus;

    public MapTrafficIcon() {
    }

    public MapTrafficIcon(long id, int subId, int type, boolean fromBubble, LatLng position) {
        this.id = id;
        this.subId = subId;
        this.type = type;
        this.fromBubble = fromBubble;
        this.position = position;
    }

    public static MapTrafficIcon newMapTrafficIcon(TrafficEventRoutePoint point) {
        MapTrafficIcon icon = new MapTrafficIcon(point.eventId, point.mSubId, point.mType, true, point.pos);
        icon.coorIndex = point.coorIdx;
        icon.shapeOffset = point.shapeOffset;
        icon.imgUrl = point.thumbnail_url;
        icon.videoImgUrl = point.vThumbnailUrl;
        return icon;
    }

    public long getId() {
        return id;
    }

    public int getSubId() {
        return subId;
    }

    public int getType() {
        return type;
    }

    public LatLng getPosition() {
        return position;
    }

    /** Sets the position getPosition gives back. */
    public void setLatLng(LatLng position) {
        this.position = position;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    public void setBlockBubbleStatus(int blockBubbleStatus) {
        this.blockBubbleStatus = blockBubbleStatus;
    }

    public boolean isFromBubble() {
        return fromBubble;
    }

    public void setFromBubble(boolean fromBubble) {
        this.fromBubble = fromBubble;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getVideoImgUrl() {
        return videoImgUrl;
    }

    public void setVideoImgUrl(String videoImgUrl) {
        this.videoImgUrl = videoImgUrl;
    }

    /** 0 for an accident icon, 1 for a jam (block) icon. */
    public int getBlockType() {
        return blockType;
    }

    public void setBlockType(int blockType) {
        this.blockType = blockType;
    }

    public int getCoorIndex() {
        return coorIndex;
    }

    public void setCoorIndex(int coorIndex) {
        this.coorIndex = coorIndex;
    }

    public double getShapeOffset() {
        return shapeOffset;
    }

    public void setShapeOffset(double shapeOffset) {
        this.shapeOffset = shapeOffset;
    }

    public void setDirectUseNewToOmega(boolean directUseNewToOmega) {
        this.directUseNewToOmega = directUseNewToOmega;
    }

    public void setTypeStatus(int typeStatus) {
        this.typeStatus = typeStatus;
    }

    public void setSubTypeStatus(int subTypeStatus) {
        this.subTypeStatus = subTypeStatus;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof MapTrafficIcon)) {
            return false;
        }
        MapTrafficIcon other = (MapTrafficIcon) o;
        return id == other.id && subId == other.subId;
    }

    @Override
    public int hashCode() {
        return (int) (id ^ (id >>> 32)) * 31 + subId;
    }

    @Override
    public String toString() {
        return "MapTrafficIcon{id=" + id + ", subId=" + subId + ", type=" + type + ", fromBubble=" + fromBubble
                + ", coorIndex=" + coorIndex + ", shapeOffset=" + shapeOffset + "}";
    }
}
