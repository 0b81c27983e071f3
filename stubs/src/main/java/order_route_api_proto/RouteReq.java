/*
 * Stand-in for the route server's passenger route request as a Wire message (order_route_api_proto); the
 * server's schema is not here, so it holds only the fields that its caller sets, with the tree's own
 * passenger DoublePoint as the point message. The tags are chosen here.
 */
package order_route_api_proto;

import com.didi.map.sdk.proto.passenger.DoublePoint;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class RouteReq extends Message {
    @ProtoField(tag = 1)
    public final DoublePoint startPoint;

    @ProtoField(tag = 2)
    public final DoublePoint destPoint;

    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public final String orderId;

    @ProtoField(tag = 4, type = Message.Datatype.INT64)
    public final Long driverId;

    @ProtoField(tag = 5, type = Message.Datatype.INT32)
    public final Integer bizType;

    @ProtoField(tag = 6, type = Message.Datatype.INT32)
    public final Integer orderStage;

    @ProtoField(tag = 7, type = Message.Datatype.STRING)
    public final String callerId;

    @ProtoField(tag = 8, type = Message.Datatype.STRING)
    public final String token;

    @ProtoField(tag = 9, type = Message.Datatype.INT64)
    public final Long timestamp;

    @ProtoField(tag = 10, type = Message.Datatype.STRING)
    public final String mapType;

    @ProtoField(tag = 11, type = Message.Datatype.INT64)
    public final Long passengerId;

    @ProtoField(tag = 12, type = Message.Datatype.BOOL)
    public final Boolean needTraffic;

    @ProtoField(tag = 13, type = Message.Datatype.STRING)
    public final String psgPhone;

    @ProtoField(tag = 14, type = Message.Datatype.INT64)
    public final Long expectedRouteId;

    public RouteReq(DoublePoint startPoint, DoublePoint destPoint, String orderId, Long driverId, Integer bizType, Integer orderStage, String callerId, String token, Long timestamp, String mapType, Long passengerId, Boolean needTraffic, String psgPhone, Long expectedRouteId) {
        this.startPoint = startPoint;
        this.destPoint = destPoint;
        this.orderId = orderId;
        this.driverId = driverId;
        this.bizType = bizType;
        this.orderStage = orderStage;
        this.callerId = callerId;
        this.token = token;
        this.timestamp = timestamp;
        this.mapType = mapType;
        this.passengerId = passengerId;
        this.needTraffic = needTraffic;
        this.psgPhone = psgPhone;
        this.expectedRouteId = expectedRouteId;
    }

    private RouteReq(Builder builder) {
        this(builder.startPoint, builder.destPoint, builder.orderId, builder.driverId, builder.bizType, builder.orderStage, builder.callerId, builder.token, builder.timestamp, builder.mapType, builder.passengerId, builder.needTraffic, builder.psgPhone, builder.expectedRouteId);
        setBuilder(builder);
    }

    public static final class Builder extends Message.Builder<RouteReq> {
        public DoublePoint startPoint;
        public DoublePoint destPoint;
        public String orderId;
        public Long driverId;
        public Integer bizType;
        public Integer orderStage;
        public String callerId;
        public String token;
        public Long timestamp;
        public String mapType;
        public Long passengerId;
        public Boolean needTraffic;
        public String psgPhone;
        public Long expectedRouteId;

        public Builder() {
        }

        public Builder(RouteReq message) {
            super(message);
            if (message == null) {
                return;
            }
            this.startPoint = message.startPoint;
            this.destPoint = message.destPoint;
            this.orderId = message.orderId;
            this.driverId = message.driverId;
            this.bizType = message.bizType;
            this.orderStage = message.orderStage;
            this.callerId = message.callerId;
            this.token = message.token;
            this.timestamp = message.timestamp;
            this.mapType = message.mapType;
            this.passengerId = message.passengerId;
            this.needTraffic = message.needTraffic;
            this.psgPhone = message.psgPhone;
            this.expectedRouteId = message.expectedRouteId;
        }

        public Builder startPoint(DoublePoint startPoint) {
            this.startPoint = startPoint;
            return this;
        }

        public Builder destPoint(DoublePoint destPoint) {
            this.destPoint = destPoint;
            return this;
        }

        public Builder orderId(String orderId) {
            this.orderId = orderId;
            return this;
        }

        public Builder driverId(Long driverId) {
            this.driverId = driverId;
            return this;
        }

        public Builder bizType(Integer bizType) {
            this.bizType = bizType;
            return this;
        }

        public Builder orderStage(Integer orderStage) {
            this.orderStage = orderStage;
            return this;
        }

        public Builder callerId(String callerId) {
            this.callerId = callerId;
            return this;
        }

        public Builder token(String token) {
            this.token = token;
            return this;
        }

        public Builder timestamp(Long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public Builder mapType(String mapType) {
            this.mapType = mapType;
            return this;
        }

        public Builder passengerId(Long passengerId) {
            this.passengerId = passengerId;
            return this;
        }

        public Builder needTraffic(Boolean needTraffic) {
            this.needTraffic = needTraffic;
            return this;
        }

        public Builder psgPhone(String psgPhone) {
            this.psgPhone = psgPhone;
            return this;
        }

        public Builder expectedRouteId(Long expectedRouteId) {
            this.expectedRouteId = expectedRouteId;
            return this;
        }

        @Override
        public RouteReq build() {
            return new RouteReq(this);
        }
    }
}
