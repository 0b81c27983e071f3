/*
 * Immutable Wire protobuf message holding three optional int32 values: ret, driver2SrcWalkingDistM
 * and driver2DstSubEdaM. Callers set values through the Builder's chained setters. build() passes
 * them to the private constructor, which also copies the builder's unknown fields. equals and
 * hashCode cover the same three fields in declaration order, and the hash is cached in the
 * inherited hashCode field.
 */
package com.didi.map.sdk.proto.passenger;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class DriverDistanceInfo extends Message {

    /**
     * Tag numbers, not field names, identify values on the wire, so renumbering tags 1 to 3 breaks
     * decoding of data written with the old numbers.
     */
    @ProtoField(tag = 1, type = Message.Datatype.INT32)
    public final Integer ret;

    @ProtoField(tag = 2, type = Message.Datatype.INT32)
    public final Integer driver2SrcWalkingDistM;

    @ProtoField(tag = 3, type = Message.Datatype.INT32)
    public final Integer driver2DstSubEdaM;

    /**
     * All three defaults are the same Integer 0. The constructor never applies them, so a field
     * left unset stays null.
     */
    public static final Integer DEFAULT_RET = Integer.valueOf(0);
    public static final Integer DEFAULT_DRIVER2SRCWALKINGDISTM = DEFAULT_RET;
    public static final Integer DEFAULT_DRIVER2DSTSUBEDAM = DEFAULT_DRIVER2SRCWALKINGDISTM;

    public DriverDistanceInfo(Integer ret, Integer driver2SrcWalkingDistM, Integer driver2DstSubEdaM) {

        this.ret = ret;
        this.driver2SrcWalkingDistM = driver2SrcWalkingDistM;
        this.driver2DstSubEdaM = driver2DstSubEdaM;
    }

    private DriverDistanceInfo(Builder builder) {
        this(builder.ret, builder.driver2SrcWalkingDistM, builder.driver2DstSubEdaM);
        // Carries the builder's unknown fields into the message, so fields this class does not
        // declare survive a decode and rebuild.
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof DriverDistanceInfo)) return false;
        DriverDistanceInfo o2 = (DriverDistanceInfo) o;
        return equals(ret, o2.ret)
                && equals(driver2SrcWalkingDistM, o2.driver2SrcWalkingDistM)
                && equals(driver2DstSubEdaM, o2.driver2DstSubEdaM);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        // Zero means not yet computed, so a message whose hash really is 0, such as one with every
        // field null, recomputes it on each call. Example: ret 1, walking 2, third 3 gives 1, then
        // 1*37+2=39, then 39*37+3=1446.
        if (result == 0) {
            result = ret != null ? ret.hashCode() : 0;
            result = result * 37 + (driver2SrcWalkingDistM != null ? driver2SrcWalkingDistM.hashCode() : 0);
            result = result * 37 + (driver2DstSubEdaM != null ? driver2DstSubEdaM.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<DriverDistanceInfo> {

        public Integer ret;

        public Integer driver2SrcWalkingDistM;

        public Integer driver2DstSubEdaM;

        public Builder() {
        }

        public Builder(DriverDistanceInfo message) {
            super(message);
            // A null source leaves the builder empty instead of throwing.
            if (message == null) return;
            this.ret = message.ret;
            this.driver2SrcWalkingDistM = message.driver2SrcWalkingDistM;
            this.driver2DstSubEdaM = message.driver2DstSubEdaM;
        }

        public Builder ret(Integer ret) {
            this.ret = ret;
            return this;
        }

        public Builder driver2SrcWalkingDistM(Integer driver2SrcWalkingDistM) {
            this.driver2SrcWalkingDistM = driver2SrcWalkingDistM;
            return this;
        }

        public Builder driver2DstSubEdaM(Integer driver2DstSubEdaM) {
            this.driver2DstSubEdaM = driver2DstSubEdaM;
            return this;
        }

        @Override
        public DriverDistanceInfo build() {
            return new DriverDistanceInfo(this);
        }
    }
}
