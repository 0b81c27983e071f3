/*
 * Connects the segment layer to BLEDataProtocolFactory. decode passes one received segment to
 * SegmentProtocol.merge and decodes only once a whole message has been rebuilt, returning null
 * otherwise. encode serializes an object and splits the result into segments.
 */
package com.didi.bluetooth.protocol.segment;

import com.didi.bluetooth.protocol.BLEDataProtocolFactory;
import com.didi.bluetooth.protocol.base.BaseBLEData;

import java.util.List;

public class BLEDataProtocolUtils {

    public static BaseBLEData decode(byte[] data, String key) {
        byte[] mergeData = SegmentProtocol.merge(data);
        if (mergeData != null) {
            return BLEDataProtocolFactory.decode(mergeData, key);
        }
        return null;
    }
    public static List<byte[]> encode(BaseBLEData data, String key) {
        byte[] originData = BLEDataProtocolFactory.encode(data, key);
        List<byte[]> resultList = SegmentProtocol.split(originData);
        return resultList;
    }
}
