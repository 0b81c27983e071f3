package com.didi.map.sdk.proto.passenger;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;
import java.util.Collections;
import java.util.List;

/**
 * The guidance facts of the routes.
 */
public final class NaviGuideRouteInfos extends Message {
    public static final List<NaviGuideRouteInfo> DEFAULT_NAVIGUIDEROUTEINFO = Collections.emptyList();

    @ProtoField(tag = 1, messageType = NaviGuideRouteInfo.class, label = Message.Label.REPEATED)
    public final List<NaviGuideRouteInfo> naviGuideRouteInfo;

    public NaviGuideRouteInfos(List<NaviGuideRouteInfo> naviGuideRouteInfo) {
        this.naviGuideRouteInfo = immutableCopyOf(naviGuideRouteInfo);
    }

    private NaviGuideRouteInfos(Builder builder) {
        this(builder.naviGuideRouteInfo);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof NaviGuideRouteInfos)) {
            return false;
        }
        NaviGuideRouteInfos o = (NaviGuideRouteInfos) other;
        return equals(naviGuideRouteInfo, o.naviGuideRouteInfo);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = (naviGuideRouteInfo != null ? naviGuideRouteInfo.hashCode() : 1);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<NaviGuideRouteInfos> {
        public List<NaviGuideRouteInfo> naviGuideRouteInfo;

        public Builder() {
        }

        public Builder(NaviGuideRouteInfos message) {
            super(message);
            if (message == null) {
                return;
            }
            this.naviGuideRouteInfo = copyOf(message.naviGuideRouteInfo);
        }

        public Builder naviGuideRouteInfo(List<NaviGuideRouteInfo> naviGuideRouteInfo) {
            this.naviGuideRouteInfo = checkForNulls(naviGuideRouteInfo);
            return this;
        }

        @Override
        public NaviGuideRouteInfos build() {
            return new NaviGuideRouteInfos(this);
        }
    }
}
