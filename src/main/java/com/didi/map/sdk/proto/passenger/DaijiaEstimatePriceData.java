/*
 * Immutable Wire protobuf message with an optional int64 orderId (tag 1), an optional uint64
 * passengerId (tag 2) and a repeated list of DaijiaEstimatedFee entries (tag 3). No field is
 * required, so Builder.build constructs without a required-field check. The constructor stores the
 * list through immutableCopyOf. equals and hashCode combine orderId, passengerId and the list, in
 * tag order.
 */
package com.didi.map.sdk.proto.passenger;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class DaijiaEstimatePriceData extends Message {
    public static final List<DaijiaEstimatedFee> DEFAULT_ESTIMATEDFEELIST = Collections.emptyList();
    public static final Long DEFAULT_ORDERID = Long.valueOf(0);
    /**
     * Aliases DEFAULT_ORDERID, so both constants refer to the same boxed zero.
     */
    public static final Long DEFAULT_PASSENGERID = DEFAULT_ORDERID;
    @ProtoField(label = Label.REPEATED, messageType = DaijiaEstimatedFee.class, tag = 3)
    public final List<DaijiaEstimatedFee> estimatedFeeList;
    @ProtoField(tag = 1, type = Datatype.INT64)
    public final Long orderId;
    /**
     * A uint64 is carried in a signed Long, so wire values of 2^63 and above read as negative
     * here.
     */
    @ProtoField(tag = 2, type = Datatype.UINT64)
    public final Long passengerId;

    public static final class Builder extends com.squareup.wire.Message.Builder<DaijiaEstimatePriceData> {
        public List<DaijiaEstimatedFee> estimatedFeeList;
        public Long orderId;
        public Long passengerId;

        public Builder() {
        }

        /**
         * Accepts null and then stays empty. Otherwise the two ids are assigned directly, while
         * the list passes through copyOf.
         */
        public Builder(DaijiaEstimatePriceData message) {
            super(message);
            if (message != null) {
                this.orderId = message.orderId;
                this.passengerId = message.passengerId;
                this.estimatedFeeList = copyOf(message.estimatedFeeList);
            }
        }

        public Builder orderId(Long orderId) {
            this.orderId = orderId;
            return this;
        }

        public Builder passengerId(Long passengerId) {
            this.passengerId = passengerId;
            return this;
        }

        public Builder estimatedFeeList(List<DaijiaEstimatedFee> list) {
            // The list is stored as checkForNulls returns it, whereas the copy constructor uses
            // copyOf instead.
            this.estimatedFeeList = checkForNulls(list);
            return this;
        }

        public DaijiaEstimatePriceData build() {
            return new DaijiaEstimatePriceData(this);
        }
    }

    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof DaijiaEstimatePriceData)) {
            return false;
        }
        DaijiaEstimatePriceData daijiaEstimatePriceData = (DaijiaEstimatePriceData) obj;
        if (equals(this.orderId, daijiaEstimatePriceData.orderId) && equals(this.passengerId, daijiaEstimatePriceData.passengerId) && equals(this.estimatedFeeList, daijiaEstimatePriceData.estimatedFeeList)) {
            return true;
        }
        return false;
    }

    /**
     * Cached in the inherited hashCode field, with 0 meaning not computed. For orderId 1,
     * passengerId 2 and an empty list (List hash 1), the result is (1*37+2)*37+1 = 1444.
     */
    public int hashCode() {
        int cached = this.hashCode;
        if (cached != 0) {
            return cached;
        }
        int hashCode = (this.orderId != null ? this.orderId.hashCode() : 0) * 37;
        hashCode = (hashCode + (this.passengerId != null ? this.passengerId.hashCode() : 0)) * 37;
        // A null list adds 1 rather than 0, which is the same amount an empty list adds through
        // List.hashCode.
        hashCode += this.estimatedFeeList != null ? this.estimatedFeeList.hashCode() : 1;
        this.hashCode = hashCode;
        return hashCode;
    }

    public DaijiaEstimatePriceData(Long orderId, Long passengerId, List<DaijiaEstimatedFee> list) {
        this.orderId = orderId;
        this.passengerId = passengerId;
        this.estimatedFeeList = immutableCopyOf(list);
    }

    private DaijiaEstimatePriceData(Builder builder) {
        this(builder.orderId, builder.passengerId, builder.estimatedFeeList);
        setBuilder(builder);
    }
}
