/*
 * Stand-in for the route server's passenger route reply as a Wire message (order_route_api_proto); the
 * server's schema is not here, so it holds only the fields that its caller reads, with the tree's own
 * passenger DoublePoint and TrafficItem as the point and traffic messages. The tags are chosen here.
 */
package order_route_api_proto;

import com.didi.map.sdk.proto.passenger.DoublePoint;
import com.didi.map.sdk.proto.passenger.TrafficItem;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.List;

public final class RouteRes extends Message {
    @ProtoField(tag = 1, type = Message.Datatype.INT32)
    public final Integer ret;

    @ProtoField(tag = 2, type = Message.Datatype.INT64)
    public final Long routeId;

    @ProtoField(tag = 3, type = Message.Datatype.INT32)
    public final Integer eta;

    @ProtoField(tag = 4, type = Message.Datatype.INT32)
    public final Integer distance;

    @ProtoField(tag = 5, messageType = DoublePoint.class, label = Message.Label.REPEATED)
    public final List<DoublePoint> geo;

    @ProtoField(tag = 6, messageType = TrafficItem.class, label = Message.Label.REPEATED)
    public final List<TrafficItem> traffic;

    public RouteRes(Integer ret, Long routeId, Integer eta, Integer distance, List<DoublePoint> geo, List<TrafficItem> traffic) {
        this.ret = ret;
        this.routeId = routeId;
        this.eta = eta;
        this.distance = distance;
        this.geo = immutableCopyOf(geo);
        this.traffic = immutableCopyOf(traffic);
    }

    private RouteRes(Builder builder) {
        this(builder.ret, builder.routeId, builder.eta, builder.distance, builder.geo, builder.traffic);
        setBuilder(builder);
    }

    public static final class Builder extends Message.Builder<RouteRes> {
        public Integer ret;
        public Long routeId;
        public Integer eta;
        public Integer distance;
        public List<DoublePoint> geo;
        public List<TrafficItem> traffic;

        public Builder() {
        }

        public Builder(RouteRes message) {
            super(message);
            if (message == null) {
                return;
            }
            this.ret = message.ret;
            this.routeId = message.routeId;
            this.eta = message.eta;
            this.distance = message.distance;
            this.geo = copyOf(message.geo);
            this.traffic = copyOf(message.traffic);
        }

        public Builder ret(Integer ret) {
            this.ret = ret;
            return this;
        }

        public Builder routeId(Long routeId) {
            this.routeId = routeId;
            return this;
        }

        public Builder eta(Integer eta) {
            this.eta = eta;
            return this;
        }

        public Builder distance(Integer distance) {
            this.distance = distance;
            return this;
        }

        public Builder geo(List<DoublePoint> geo) {
            this.geo = checkForNulls(geo);
            return this;
        }

        public Builder traffic(List<TrafficItem> traffic) {
            this.traffic = checkForNulls(traffic);
            return this;
        }

        @Override
        public RouteRes build() {
            return new RouteRes(this);
        }
    }
}
