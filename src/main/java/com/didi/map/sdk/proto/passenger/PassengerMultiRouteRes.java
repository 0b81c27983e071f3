package com.didi.map.sdk.proto.passenger;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;
import java.util.Collections;
import java.util.List;

/**
 * The routes the passenger may choose from, and what to show with them.
 */
public final class PassengerMultiRouteRes extends Message {
    public static final Integer DEFAULT_RET = 0;
    public static final String DEFAULT_MSG = "";
    public static final Long DEFAULT_LOGID = 0L;
    public static final String DEFAULT_ORDERID = "";
    public static final Long DEFAULT_GROUPID = 0L;
    public static final Long DEFAULT_ROUTENUM = 0L;
    public static final Integer DEFAULT_UPDATEREASON = 0;
    public static final Integer DEFAULT_ORDERSTAGE = 0;
    public static final List<Route> DEFAULT_ROUTES = Collections.emptyList();
    public static final List<PsgMultiRouteNotice> DEFAULT_NOTICELIST = Collections.emptyList();
    public static final String DEFAULT_TOAST = "";
    public static final String DEFAULT_CARDFOOTER = "";
    public static final String DEFAULT_PREFERMARKEDTOAST = "";
    public static final String DEFAULT_INHERITFAILEDTIPS = "";

    @ProtoField(tag = 1, type = Message.Datatype.INT32)
    public final Integer ret;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public final String msg;

    @ProtoField(tag = 3, type = Message.Datatype.INT64)
    public final Long logId;

    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public final String orderId;

    @ProtoField(tag = 5, type = Message.Datatype.INT64)
    public final Long groupId;

    @ProtoField(tag = 6, type = Message.Datatype.INT64)
    public final Long routeNum;

    @ProtoField(tag = 7, type = Message.Datatype.INT32)
    public final Integer updateReason;

    @ProtoField(tag = 8, type = Message.Datatype.INT32)
    public final Integer orderStage;

    @ProtoField(tag = 9, type = Message.Datatype.ENUM)
    public final OrderType orderType;

    @ProtoField(tag = 10, messageType = Route.class, label = Message.Label.REPEATED)
    public final List<Route> routes;

    @ProtoField(tag = 11)
    public final selectedRouteInfo selectedRoute;

    @ProtoField(tag = 12)
    public final DriverLocation driverLoc;

    @ProtoField(tag = 13)
    public final RoutePreferPrompt routePreferPrompt;

    @ProtoField(tag = 14)
    public final PsgMultiRoutePopupInfo popupInfo;

    @ProtoField(tag = 15, messageType = PsgMultiRouteNotice.class, label = Message.Label.REPEATED)
    public final List<PsgMultiRouteNotice> noticeList;

    @ProtoField(tag = 16, type = Message.Datatype.STRING)
    public final String toast;

    @ProtoField(tag = 17, type = Message.Datatype.STRING)
    public final String cardFooter;

    @ProtoField(tag = 18, type = Message.Datatype.STRING)
    public final String preferMarkedToast;

    @ProtoField(tag = 19, type = Message.Datatype.STRING)
    public final String inheritFailedTips;

    public PassengerMultiRouteRes(Integer ret, String msg, Long logId, String orderId, Long groupId, Long routeNum, Integer updateReason, Integer orderStage, OrderType orderType, List<Route> routes, selectedRouteInfo selectedRoute, DriverLocation driverLoc, RoutePreferPrompt routePreferPrompt, PsgMultiRoutePopupInfo popupInfo, List<PsgMultiRouteNotice> noticeList, String toast, String cardFooter, String preferMarkedToast, String inheritFailedTips) {
        this.ret = ret;
        this.msg = msg;
        this.logId = logId;
        this.orderId = orderId;
        this.groupId = groupId;
        this.routeNum = routeNum;
        this.updateReason = updateReason;
        this.orderStage = orderStage;
        this.orderType = orderType;
        this.routes = immutableCopyOf(routes);
        this.selectedRoute = selectedRoute;
        this.driverLoc = driverLoc;
        this.routePreferPrompt = routePreferPrompt;
        this.popupInfo = popupInfo;
        this.noticeList = immutableCopyOf(noticeList);
        this.toast = toast;
        this.cardFooter = cardFooter;
        this.preferMarkedToast = preferMarkedToast;
        this.inheritFailedTips = inheritFailedTips;
    }

    private PassengerMultiRouteRes(Builder builder) {
        this(builder.ret, builder.msg, builder.logId, builder.orderId, builder.groupId, builder.routeNum, builder.updateReason, builder.orderStage, builder.orderType, builder.routes, builder.selectedRoute, builder.driverLoc, builder.routePreferPrompt, builder.popupInfo, builder.noticeList, builder.toast, builder.cardFooter, builder.preferMarkedToast, builder.inheritFailedTips);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof PassengerMultiRouteRes)) {
            return false;
        }
        PassengerMultiRouteRes o = (PassengerMultiRouteRes) other;
        return equals(ret, o.ret)
                && equals(msg, o.msg)
                && equals(logId, o.logId)
                && equals(orderId, o.orderId)
                && equals(groupId, o.groupId)
                && equals(routeNum, o.routeNum)
                && equals(updateReason, o.updateReason)
                && equals(orderStage, o.orderStage)
                && equals(orderType, o.orderType)
                && equals(routes, o.routes)
                && equals(selectedRoute, o.selectedRoute)
                && equals(driverLoc, o.driverLoc)
                && equals(routePreferPrompt, o.routePreferPrompt)
                && equals(popupInfo, o.popupInfo)
                && equals(noticeList, o.noticeList)
                && equals(toast, o.toast)
                && equals(cardFooter, o.cardFooter)
                && equals(preferMarkedToast, o.preferMarkedToast)
                && equals(inheritFailedTips, o.inheritFailedTips);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = (ret != null ? ret.hashCode() : 0);
            result = result * 37 + (msg != null ? msg.hashCode() : 0);
            result = result * 37 + (logId != null ? logId.hashCode() : 0);
            result = result * 37 + (orderId != null ? orderId.hashCode() : 0);
            result = result * 37 + (groupId != null ? groupId.hashCode() : 0);
            result = result * 37 + (routeNum != null ? routeNum.hashCode() : 0);
            result = result * 37 + (updateReason != null ? updateReason.hashCode() : 0);
            result = result * 37 + (orderStage != null ? orderStage.hashCode() : 0);
            result = result * 37 + (orderType != null ? orderType.hashCode() : 0);
            result = result * 37 + (routes != null ? routes.hashCode() : 1);
            result = result * 37 + (selectedRoute != null ? selectedRoute.hashCode() : 0);
            result = result * 37 + (driverLoc != null ? driverLoc.hashCode() : 0);
            result = result * 37 + (routePreferPrompt != null ? routePreferPrompt.hashCode() : 0);
            result = result * 37 + (popupInfo != null ? popupInfo.hashCode() : 0);
            result = result * 37 + (noticeList != null ? noticeList.hashCode() : 1);
            result = result * 37 + (toast != null ? toast.hashCode() : 0);
            result = result * 37 + (cardFooter != null ? cardFooter.hashCode() : 0);
            result = result * 37 + (preferMarkedToast != null ? preferMarkedToast.hashCode() : 0);
            result = result * 37 + (inheritFailedTips != null ? inheritFailedTips.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<PassengerMultiRouteRes> {
        public Integer ret;
        public String msg;
        public Long logId;
        public String orderId;
        public Long groupId;
        public Long routeNum;
        public Integer updateReason;
        public Integer orderStage;
        public OrderType orderType;
        public List<Route> routes;
        public selectedRouteInfo selectedRoute;
        public DriverLocation driverLoc;
        public RoutePreferPrompt routePreferPrompt;
        public PsgMultiRoutePopupInfo popupInfo;
        public List<PsgMultiRouteNotice> noticeList;
        public String toast;
        public String cardFooter;
        public String preferMarkedToast;
        public String inheritFailedTips;

        public Builder() {
        }

        public Builder(PassengerMultiRouteRes message) {
            super(message);
            if (message == null) {
                return;
            }
            this.ret = message.ret;
            this.msg = message.msg;
            this.logId = message.logId;
            this.orderId = message.orderId;
            this.groupId = message.groupId;
            this.routeNum = message.routeNum;
            this.updateReason = message.updateReason;
            this.orderStage = message.orderStage;
            this.orderType = message.orderType;
            this.routes = copyOf(message.routes);
            this.selectedRoute = message.selectedRoute;
            this.driverLoc = message.driverLoc;
            this.routePreferPrompt = message.routePreferPrompt;
            this.popupInfo = message.popupInfo;
            this.noticeList = copyOf(message.noticeList);
            this.toast = message.toast;
            this.cardFooter = message.cardFooter;
            this.preferMarkedToast = message.preferMarkedToast;
            this.inheritFailedTips = message.inheritFailedTips;
        }

        public Builder ret(Integer ret) {
            this.ret = ret;
            return this;
        }

        public Builder msg(String msg) {
            this.msg = msg;
            return this;
        }

        public Builder logId(Long logId) {
            this.logId = logId;
            return this;
        }

        public Builder orderId(String orderId) {
            this.orderId = orderId;
            return this;
        }

        public Builder groupId(Long groupId) {
            this.groupId = groupId;
            return this;
        }

        public Builder routeNum(Long routeNum) {
            this.routeNum = routeNum;
            return this;
        }

        public Builder updateReason(Integer updateReason) {
            this.updateReason = updateReason;
            return this;
        }

        public Builder orderStage(Integer orderStage) {
            this.orderStage = orderStage;
            return this;
        }

        public Builder orderType(OrderType orderType) {
            this.orderType = orderType;
            return this;
        }

        public Builder routes(List<Route> routes) {
            this.routes = checkForNulls(routes);
            return this;
        }

        public Builder selectedRoute(selectedRouteInfo selectedRoute) {
            this.selectedRoute = selectedRoute;
            return this;
        }

        public Builder driverLoc(DriverLocation driverLoc) {
            this.driverLoc = driverLoc;
            return this;
        }

        public Builder routePreferPrompt(RoutePreferPrompt routePreferPrompt) {
            this.routePreferPrompt = routePreferPrompt;
            return this;
        }

        public Builder popupInfo(PsgMultiRoutePopupInfo popupInfo) {
            this.popupInfo = popupInfo;
            return this;
        }

        public Builder noticeList(List<PsgMultiRouteNotice> noticeList) {
            this.noticeList = checkForNulls(noticeList);
            return this;
        }

        public Builder toast(String toast) {
            this.toast = toast;
            return this;
        }

        public Builder cardFooter(String cardFooter) {
            this.cardFooter = cardFooter;
            return this;
        }

        public Builder preferMarkedToast(String preferMarkedToast) {
            this.preferMarkedToast = preferMarkedToast;
            return this;
        }

        public Builder inheritFailedTips(String inheritFailedTips) {
            this.inheritFailedTips = inheritFailedTips;
            return this;
        }

        @Override
        public PassengerMultiRouteRes build() {
            return new PassengerMultiRouteRes(this);
        }
    }

    /** The route the server holds as selected. */
    public static final class selectedRouteInfo extends Message {
        public static final Long DEFAULT_ROUTEID = 0L;
        public static final String DEFAULT_ROUTELABEL = "";

        @ProtoField(tag = 1, type = Message.Datatype.INT64)
        public final Long routeId;

        @ProtoField(tag = 2, type = Message.Datatype.STRING)
        public final String routeLabel;

        public selectedRouteInfo(Long routeId, String routeLabel) {
            this.routeId = routeId;
            this.routeLabel = routeLabel;
        }

        private selectedRouteInfo(Builder builder) {
            this(builder.routeId, builder.routeLabel);
            setBuilder(builder);
        }

        @Override
        public boolean equals(Object other) {
            if (other == this) {
                return true;
            }
            if (!(other instanceof selectedRouteInfo)) {
                return false;
            }
            selectedRouteInfo o = (selectedRouteInfo) other;
            return equals(routeId, o.routeId) && equals(routeLabel, o.routeLabel);
        }

        @Override
        public int hashCode() {
            int result = hashCode;
            if (result == 0) {
                result = routeId != null ? routeId.hashCode() : 0;
                result = result * 37 + (routeLabel != null ? routeLabel.hashCode() : 0);
                hashCode = result;
            }
            return result;
        }

        public static final class Builder extends Message.Builder<selectedRouteInfo> {
            public Long routeId;
            public String routeLabel;

            public Builder() {
            }

            public Builder(selectedRouteInfo message) {
                super(message);
                if (message == null) {
                    return;
                }
                this.routeId = message.routeId;
                this.routeLabel = message.routeLabel;
            }

            public Builder routeId(Long routeId) {
                this.routeId = routeId;
                return this;
            }

            public Builder routeLabel(String routeLabel) {
                this.routeLabel = routeLabel;
                return this;
            }

            @Override
            public selectedRouteInfo build() {
                return new selectedRouteInfo(this);
            }
        }
    }
}
