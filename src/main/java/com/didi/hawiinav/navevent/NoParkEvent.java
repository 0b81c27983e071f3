/*
 * Holds one no-parking event for display along a route: top and bottom text, a start and an end
 * position each stored with an index and an offset rate, an icon position with its index, a
 * display state and a flash state taken from the constants below, plus event, route and link ids.
 * An instance gets its values either from the nested Builder, whose build() copies every builder
 * field into a new object, or by direct assignment to the public fields, since no field is final
 * or validated. The getters only read those fields back, and no method here changes an instance
 * after it is filled.
 */
package com.didi.hawiinav.navevent;

import androidx.annotation.Nullable;

import com.didi.map.outer.model.LatLng;

/**
 * Describe:禁停信息
 */
public class NoParkEvent {

    /**
     * Defaults to 0 when the Builder never calls setEventId, so an id of 0 cannot be told apart
     * from an unset one.
     */
    public int eventId;

    /**
     * 当前状态
     */
    public int state;

    /**
     * 显示内容
     */
    @Nullable
    public String topContent;
    @Nullable
    public String bottomContent;

    /**
     * 起点
     */
    @Nullable
    public LatLng startPos;
    /**
     * startCoorIdx and startOffsetRate are kept beside startPos with no check that they agree with
     * it; the end fields below behave the same way.
     */
    public int startCoorIdx;
    public float startOffsetRate;
    /**
     * 终点
     */
    @Nullable
    public LatLng endPos;
    public int endCoorIdx;
    public float endOffsetRate;

    //提示信息坐标位置
    public LatLng iconPos;

    //提示信息坐标位置对应的形点索引
    public int iconCoorIdx;

    /**
     * 闪烁状态 开始/取消闪烁
     */
    public int flashState;

    /**
     * 算路id
     */
    public long routeId;
    /**
     * linkId
     */
    public long linkId;
    /**
     * Passed through unchanged from the Builder; in this class it is read only by its getter and
     * by toString.
     */
    public boolean forceUpdate;

    //展示信息状态
    public static final int STATE_SHOW = 0;//展示状态
    /**
     * The state field accepts any int, and these codes 0 to 4 are simply the values defined here.
     * A state that is never set stays 0, which is the same as STATE_SHOW.
     */
    public static final int STATE_UPDATE = 1;//更新状态
    public static final int STATE_HIDE = 2;//消失状态
    public static final int STATE_WILL_SHOW = 3;//等待展示状态
    public static final int STATE_NO_ACTION = 4;

    //闪烁状态
    public static final int FLASH_NONE = 0;//初始状态
    /**
     * A flashState that is never set stays 0, which is FLASH_NONE; as with state, any other int is
     * stored as given.
     */
    public static final int FLASH_START = 1;//开始闪烁
    public static final int FLASH_STOP = 2;//结束闪烁
    public static final int FLASH_ONGOING = 3;//持续闪烁

    public int getState() {
        return state;
    }

    public int getFlashState() {
        return flashState;
    }

    @Nullable
    public String getTopContent() {
        return topContent;
    }

    @Nullable
    public String getBottomContent() {
        return bottomContent;
    }

    @Nullable
    public LatLng getStartPos() {
        return startPos;
    }

    public int getStartCoorIdx() {
        return startCoorIdx;
    }

    public float getStartOffsetRate() {
        return startOffsetRate;
    }

    @Nullable
    public LatLng getEndPos() {
        return endPos;
    }

    public int getEndCoorIdx() {
        return endCoorIdx;
    }

    public float getEndOffsetRate() {
        return endOffsetRate;
    }

    public LatLng getIconPos() {
        return iconPos;
    }

    public int getIconCoorIdx() {
        return iconCoorIdx;
    }

    public int getEventId() {
        return eventId;
    }

    public long getRouteId() {
        return routeId;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public long getLinkId() {
        return linkId;
    }

    /**
     * Builds a log string; startOffsetRate and endOffsetRate are left out of it.
     */
    @Override
    public String toString() {
        return "NoParkEvent{" +
                "state=" + state +
                ", flashState=" + flashState +
                ", topContent='" + topContent + '\'' +
                ", bottomContent='" + bottomContent + '\'' +
                ", startPos=" + startPos +
                ", startCoorIdx=" + startCoorIdx +
                ", endPos=" + endPos +
                ", endCoorIdx=" + endCoorIdx +
                ", iconCoorIdx=" + iconCoorIdx +
                ", iconPos=" + iconPos +
                ", eventId=" + eventId +
                ", routeId=" + routeId +
                ", linkId=" + linkId +
                ", forceUpdate=" + forceUpdate +
                '}';
    }

    /**
     * A mutable collector whose setters each store one value and return this, so calls can be
     * chained. Fields that are never set keep Java defaults (0, 0f, false, null). The fields are
     * public as well, so they can be assigned without the setters, and build() copies whatever is
     * present at that moment.
     */
    public static class Builder {
        public int state;
        @Nullable
        public String topContent;
        @Nullable
        public String bottomContent;
        @Nullable
        public LatLng startPos;
        public int startCoorIdx;
        public float startOffsetRate;
        @Nullable
        public LatLng endPos;
        public int endCoorIdx;
        public float endOffsetRate;
        public LatLng iconPos;
        public int iconCoorIdx;
        public int flashState;
        public int eventId;
        public long routeId;
        public long linkId;
        public boolean forceUpdate;

        public Builder setState(int state) {
            this.state = state;
            return this;
        }

        public Builder setTopContent(@Nullable String topContent) {
            this.topContent = topContent;
            return this;
        }

        public Builder setBottomContent(@Nullable String bottomContent) {
            this.bottomContent = bottomContent;
            return this;
        }

        public Builder setStartPos(@Nullable LatLng startPos) {
            this.startPos = startPos;
            return this;
        }

        public Builder setStartCoorIdx(int startCoorIdx) {
            this.startCoorIdx = startCoorIdx;
            return this;
        }

        public Builder setStartOffsetRate(float startOffsetRate) {
            this.startOffsetRate = startOffsetRate;
            return this;
        }

        public Builder setEndPos(@Nullable LatLng endPos) {
            this.endPos = endPos;
            return this;
        }

        public Builder setEndCoorIdx(int endCoorIdx) {
            this.endCoorIdx = endCoorIdx;
            return this;
        }

        public Builder setEndOffsetRate(float endOffsetRate) {
            this.endOffsetRate = endOffsetRate;
            return this;
        }

        public Builder setIconPos(LatLng iconPos) {
            this.iconPos = iconPos;
            return this;
        }

        public Builder setIconCoorIdx(int iconCoorIdx) {
            this.iconCoorIdx = iconCoorIdx;
            return this;
        }

        public Builder setFlashState(int flashState) {
            this.flashState = flashState;
            return this;
        }

        public Builder setRouteId(long routeId) {
            this.routeId = routeId;
            return this;
        }

        public Builder setEventId(int eventId) {
            this.eventId = eventId;
            return this;
        }

        public Builder setForceUpdate(boolean forceUpdate) {
            this.forceUpdate = forceUpdate;
            return this;
        }

        public Builder setLinkId(long linkId) {
            this.linkId = linkId;
            return this;
        }

        /**
         * Each call creates a new NoParkEvent, so one Builder can produce several independent
         * events, and later setter calls do not change events already built. LatLng fields are
         * copied by reference, so the builder and every event built from it point to the same
         * position objects.
         */
        public NoParkEvent build() {
            NoParkEvent event = new NoParkEvent();
            event.state = this.state;
            event.topContent = this.topContent;
            event.bottomContent = this.bottomContent;
            event.startPos = this.startPos;
            event.startCoorIdx = this.startCoorIdx;
            event.startOffsetRate = this.startOffsetRate;
            event.endPos = this.endPos;
            event.endCoorIdx = this.endCoorIdx;
            event.endOffsetRate = this.endOffsetRate;
            event.iconPos = this.iconPos;
            event.iconCoorIdx = this.iconCoorIdx;
            event.flashState = this.flashState;
            event.eventId = this.eventId;
            event.routeId = this.routeId;
            event.linkId = this.linkId;
            event.forceUpdate = this.forceUpdate;
            return event;
        }
    }
}
