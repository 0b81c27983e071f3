/*
 * Splits a message into numbered segments of at most 15 payload bytes, each behind a 5-byte header
 * (version, message id, segment count, segment index, payload size), and rebuilds messages from
 * received segments. split appends a one-byte checksum before cutting the data. merge passes each
 * parsed segment to reassemble, which collects segments per message id in a shared static cache,
 * joins them in index order once the count is reached and then checks the checksum. merge and
 * split are synchronized on the class, which guards segmentCache and sequence; reassemble has no
 * lock of its own.
 */
package com.didi.bluetooth.protocol.segment;

import com.didi.bluetooth.protocol.base.BLEDataUtils;
import com.didi.bluetooth.protocol.base.TypeUtils;
import com.didi.bluetooth.protocol.utils.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SegmentProtocol {

    /**
     * Insertion order matters here: the first entry is the oldest pending message and the only one
     * the eviction step checks.
     */
    public static final LinkedHashMap<Integer,List<SegData>> segmentCache = new LinkedHashMap<>();

    /**
     * Message id for the next split. It stays within 0..255 so it fits in one header byte.
     */
    public static int sequence = 0;
	
    public static byte[] reassemble(SegData segData) {
        LogUtils.d("[Merge] seg msg:" + segData.getMsgId() + "; seg index:" + segData.getSegIndex() + "; seg count:" + segData.getSegCount());
    	List<SegData> list = segmentCache.get(segData.getMsgId());
    	if(list == null) {
    		list = new ArrayList<SegData>();
    		segmentCache.put(segData.getMsgId(), list);
    	}
    	
    	list.add(segData);
    	
    	byte[] originalData = null;
    	// The message counts as complete when the number of stored segments equals the count in
    	// the newest segment. A repeated segment also counts toward that number.
    	if(segData.getSegCount() == list.size()) {
    		Collections.sort(list);
    		
    		List<byte[]> dataList = new ArrayList<byte[]>();
    		for(SegData segment:list) {
    			if(segment == null) {
    				continue;
    			}
    			
    			byte[] data = segment.getSegData();
    			if(data == null) {
    				continue;
    			}
    			
    			// A size mismatch discards every cached segment of this message, not just this
    			// one.
    			if(data.length != segment.getSegDataSize()) {
    				segmentCache.remove(segData.getMsgId());
    				return null;
    			}
    			dataList.add(data);
    		}
    		
    		originalData = BLEDataUtils.combineData(dataList);
    		segmentCache.remove(segData.getMsgId());
    	}

        // Drop the oldest cached message once it falls 10 or more ids behind the current one.
        Iterator<Map.Entry<Integer,List<SegData>>> iterator = segmentCache.entrySet().iterator();
        if (iterator.hasNext()) {
            Map.Entry<Integer,List<SegData>> firstEntry = iterator.next();
            Integer firstMsgId = firstEntry.getKey();
            // The difference is taken modulo 256 so it still works when ids wrap. With current id
            // 3, an oldest id of 250 gives 9 and is kept, while 249 gives 10 and is dropped. Only
            // one entry is checked per call.
            if ((segData.getMsgId() + 256 - firstMsgId) % 256 >= 10) {
                LogUtils.d("[Merge] remove first cache, current msgId:" + segData.getMsgId() + ", first msgId:" + firstMsgId);
                iterator.remove();
            }
        }

    	// The last byte is the checksum that split appended. The other bytes are summed as signed
    	// values and reduced to abs(sum) % 256; for example, bytes 1, 2, 3 sum to 6 and pass only
    	// when the last byte is 6. A one-byte message skips the check.
    	if (originalData != null && originalData.length > 1) {
    	    int checkSum = 0;
        	for (int i = 0; i < originalData.length - 1; i++) {
                checkSum += originalData[i];
            }
            int oldCheckSum = TypeUtils.getInt(originalData[originalData.length - 1]);
            LogUtils.d("[Merge] calculate sum:" + Math.abs(checkSum) % 256 + ", check sum:" + oldCheckSum);
        	if (Math.abs(checkSum) % 256 != oldCheckSum) {
        	    LogUtils.d("[Merge] invalid data, check sum is incorrect");
        	    return null;
            }
		}

    	return originalData;
    }
    
    public static synchronized byte[] merge(byte[] data) {
        if (data == null) {
            return null;
        }
        long time = System.currentTimeMillis();
        // The header holds version, msgId, segCount, segIndex and payload size in that order.
        // Input shorter than 5 bytes is rejected.
        byte[] head = BLEDataUtils.getPartData(data, 0, 5);
        if (head == null || head.length < 5) {
            return null;
        }
        int index = 0;
        int version = TypeUtils.getInt(head[index++]);
        int msgId = TypeUtils.getInt(head[index++]);
        int segCount = TypeUtils.getInt(head[index++]);
        int segIndex = TypeUtils.getInt(head[index++]);
        int segDataLen = TypeUtils.getInt(head[index++]);
        // The payload is everything after the header, so the declared size must equal the bytes
        // actually received, or reassemble drops the message.
        byte[] segData = BLEDataUtils.getPartData(data, 5, data.length - 5);
        byte[] byteData = reassemble(new SegData(version, msgId, segCount, segIndex, segDataLen, segData));
        LogUtils.d("[Merge] cost:" + (System.currentTimeMillis() - time));
        return byteData;
    }
	
    public static synchronized List<byte[]> split(byte[] data) {
        long time = System.currentTimeMillis();
        if (data == null || data.length == 0) {
			return new ArrayList<>();
		}

        // Wrapping here, before the value is used, keeps the sequence written into the one-byte
        // msgId field within 0..255.
        if (sequence >= 256) {
            sequence = 0;
        }
        int checkSum = 0;
        for (byte byteTemp : data) {
            checkSum += byteTemp;
        }
        LogUtils.d("[Split] check sum:" + Math.abs(checkSum) % 256);
        // The checksum covers all message bytes as signed values, is reduced to 0..255 and is kept
        // as one byte. For 30 bytes of data, the message grows to 31.
        byte[] newCheckSum = new byte[] {TypeUtils.getBytes(Math.abs(checkSum) % 256)[3]};
        data = BLEDataUtils.combineData(data, newCheckSum);

        int maxDataSize = 15;
        // This is ceiling division: 31 bytes give 2 + 1 = 3 segments of 15, 15 and 1 bytes. More
        // than 255 segments cannot be counted in one header byte.
        int segCount = data.length / maxDataSize + ((data.length % maxDataSize) > 0 ? 1 : 0);
        if (segCount > 255) {
            throw new IllegalArgumentException("Data size too large");
        }

        List<byte[]> segments = new ArrayList<byte[]>();
        int version = 1;
        int segIndex = 0;
        int segDataSize = 0;
        byte[] segData;

        for(int i = 0; i < segCount; i++) {
            segIndex = i;
            int offset = i * maxDataSize;
            segData = BLEDataUtils.getPartData(data, offset, maxDataSize);

            byte[] versionData = TypeUtils.getBytes(version);
            final int sequenceSize = 1;
            versionData = new byte[] {versionData[4 - sequenceSize]};

            byte[] currentSequence = TypeUtils.getBytes(sequence);
            currentSequence = new byte[] {currentSequence[4 - sequenceSize]};
            
            byte[] segCountData = TypeUtils.getBytes(segCount);
            segCountData = new byte[] {segCountData[4 - sequenceSize]};
            
            byte[] segIndexData = TypeUtils.getBytes(segIndex);
            segIndexData = new byte[] {segIndexData[4 - sequenceSize]};
            
            // The size comes from the slice actually returned, so the shorter final segment
            // carries its true length.
            segDataSize = segData.length;
            byte[] segDataSizeData = TypeUtils.getBytes(segDataSize);
            segDataSizeData = new byte[] {segDataSizeData[4 - sequenceSize]};
            
            List<byte[]> listTemp = new ArrayList<byte[]>();
            listTemp.add(versionData);		// version
            listTemp.add(currentSequence);  // msg
            listTemp.add(segCountData);		// count
            listTemp.add(segIndexData);		// seq
            listTemp.add(segDataSizeData);	// size
            
            listTemp.add(segData);

            byte[] dataTemp = BLEDataUtils.combineData(listTemp);
            if (dataTemp != null) {
                segments.add(dataTemp);
            } else {
                return null;
            }
        }
        // The sequence is incremented only after every segment is built, so all segments of one
        // message share one msgId.
        sequence++;
        LogUtils.d("[Split] cost:" + (System.currentTimeMillis() - time));
        return segments;
    }
	
}
