/*
 * A parcelable holder for the car details and status message texts, posted to listeners through
 * WalkARNavPlanner.onDriverStatusChange. The parcel constructor, readFromParcel and writeToParcel
 * all use one fixed field order: isArrived as a byte, five strings, isCarNumSameSize as a byte,
 * then three strings. Any new field must go at the same position in all three.
 */
package com.didi.nav.walk.api;

import android.os.Parcel;
import android.os.Parcelable;

public class OrderStatusParams implements Parcelable {
    /**
     * Required by Parcelable. It rebuilds instances through the parcel constructor.
     */
    public static final Parcelable.Creator<OrderStatusParams> CREATOR = new Parcelable.Creator<OrderStatusParams>() {
        @Override
        public OrderStatusParams createFromParcel(Parcel parcel) {
            return new OrderStatusParams(parcel);
        }

        @Override
        public OrderStatusParams[] newArray(int size) {
            return new OrderStatusParams[size];
        }
    };

    /**
     * Written as byte 1 or 0 between arrivedMsg and arrivedTipMsg, and any nonzero byte reads back
     * as true.
     */
    public boolean isCarNumSameSize;
    public boolean isArrived;
    public String mCarBrand;
    public String mCarNum;
    public String mCarColor;
    public String arrivingMsg;
    public String arrivedMsg;
    public String arrivedTipMsg;
    public String arrivedAndContactTipMsg;
    public String beginChargeTipMsg;

    public OrderStatusParams() {
        isCarNumSameSize = false;
    }

    /**
     * A null parcel leaves both flags false and every string null.
     */
    public OrderStatusParams(Parcel parcel) {
        isCarNumSameSize = false;
        if (parcel == null) {
            return;
        }
        isArrived = parcel.readByte() != 0;
        mCarBrand = parcel.readString();
        mCarNum = parcel.readString();
        mCarColor = parcel.readString();
        arrivingMsg = parcel.readString();
        arrivedMsg = parcel.readString();
        isCarNumSameSize = parcel.readByte() != 0;
        arrivedTipMsg = parcel.readString();
        arrivedAndContactTipMsg = parcel.readString();
        beginChargeTipMsg = parcel.readString();
    }

    /**
     * Refills an existing instance in the same order as writeToParcel. A null parcel leaves the
     * instance unchanged.
     */
    public void readFromParcel(Parcel parcel) {
        if (parcel == null) {
            return;
        }
        isArrived = parcel.readByte() != 0;
        mCarBrand = parcel.readString();
        mCarNum = parcel.readString();
        mCarColor = parcel.readString();
        arrivingMsg = parcel.readString();
        arrivedMsg = parcel.readString();
        isCarNumSameSize = parcel.readByte() != 0;
        arrivedTipMsg = parcel.readString();
        arrivedAndContactTipMsg = parcel.readString();
        beginChargeTipMsg = parcel.readString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // A null parcel means nothing is written.
        if (parcel == null) {
            return;
        }
        parcel.writeByte(isArrived ? (byte) 1 : (byte) 0);
        parcel.writeString(mCarBrand);
        parcel.writeString(mCarNum);
        parcel.writeString(mCarColor);
        parcel.writeString(arrivingMsg);
        parcel.writeString(arrivedMsg);
        parcel.writeByte(isCarNumSameSize ? (byte) 1 : (byte) 0);
        parcel.writeString(arrivedTipMsg);
        parcel.writeString(arrivedAndContactTipMsg);
        parcel.writeString(beginChargeTipMsg);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }
}
