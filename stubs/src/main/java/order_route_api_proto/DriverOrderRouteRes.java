/*
 * Stand-in for the route server's driver order-route reply as a Wire message (order_route_api_proto); the
 * server's schema is not here, so it holds only the field that its callers read: the traffic event block.
 * The tag is chosen here, after those of the tree's own copies (com.didi.map.sdk.proto.driver) and of
 * OrderRouteApi.DriverOrderRouteRes beside it.
 */
package order_route_api_proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import okio.ByteString;

public final class DriverOrderRouteRes extends Message {
    public static final ByteString DEFAULT_EVENT = ByteString.EMPTY;

    @ProtoField(tag = 11, type = Message.Datatype.BYTES)
    public final ByteString event;

    public DriverOrderRouteRes(ByteString event) {
        this.event = event;
    }

    private DriverOrderRouteRes(Builder builder) {
        this(builder.event);
        setBuilder(builder);
    }

    public static final class Builder extends Message.Builder<DriverOrderRouteRes> {
        public ByteString event;

        public Builder() {
        }

        public Builder(DriverOrderRouteRes message) {
            super(message);
            if (message == null) {
                return;
            }
            this.event = message.event;
        }

        public Builder event(ByteString event) {
            this.event = event;
            return this;
        }

        @Override
        public DriverOrderRouteRes build() {
            return new DriverOrderRouteRes(this);
        }
    }
}
