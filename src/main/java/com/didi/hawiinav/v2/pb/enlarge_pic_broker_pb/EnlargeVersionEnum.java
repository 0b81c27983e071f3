package com.didi.hawiinav.v2.pb.enlarge_pic_broker_pb;

import com.squareup.wire.ProtoEnum;

/**
 * Which picture an enlargement answer carries: a raster picture, or vector data of version 3 or 4.
 */
public enum EnlargeVersionEnum implements ProtoEnum {
    RasterPic(0),
    VecPicVersion_3(3),
    VecPicVersion_4(4);

    private final int value;

    EnlargeVersionEnum(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }
}
