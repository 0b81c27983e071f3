package com.didi.aoe.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The answer of the model process to one Message: its output bytes.
 */
public class ProcessResultData implements Parcelable {
    private byte[] data;

    public ProcessResultData(byte[] data) {
        this.data = data;
    }

    protected ProcessResultData(Parcel in) {
        data = in.createByteArray();
    }

    public byte[] getData() {
        return data;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(data);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ProcessResultData> CREATOR = new Creator<ProcessResultData>() {
        @Override
        public ProcessResultData createFromParcel(Parcel in) {
            return new ProcessResultData(in);
        }

        @Override
        public ProcessResultData[] newArray(int size) {
            return new ProcessResultData[size];
        }
    };
}
