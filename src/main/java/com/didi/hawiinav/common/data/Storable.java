package com.didi.hawiinav.common.data;

import java.io.DataInputStream;
import java.io.DataOutputStream;

/** Data that writes itself to and reads itself from a binary stream (route cache). */
public interface Storable {
    void toStream(DataOutputStream dos) throws Exception;

    void fromStream(DataInputStream dis) throws Exception;
}
