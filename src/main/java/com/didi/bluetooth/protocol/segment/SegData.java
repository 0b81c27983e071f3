/*
 * Holds one received segment's header values and payload, as parsed by SegmentProtocol.merge.
 * compareTo orders segments by segIndex alone, which lets reassemble sort a message's segments
 * before joining them.
 */
package com.didi.bluetooth.protocol.segment;

import java.util.Arrays;

public class SegData implements Comparable<SegData> {
	
    public int version;
    public int msgId;
    public int segCount;
    public int segIndex;
    /**
     * Payload length declared in the header. reassemble drops the whole message when the real
     * length of segData differs from it.
     */
    public int segDataSize;
    public byte[] segData;
    
    public SegData(int _version,
            int _msgId,
            int _segCount,
            int _segIndex,
            int _segDataSize,
            byte[] _segData) {
        this.version = _version;
        this.msgId = _msgId;
        this.segCount = _segCount;
        this.segIndex = _segIndex;
        this.segDataSize = _segDataSize;
        this.segData = _segData;
    }

	public int getMsgId() {
		return msgId;
	}



	public int getSegCount() {
		return segCount;
	}



	public byte[] getSegData() {
		return segData;
	}



	public int getSegDataSize() {
		return segDataSize;
	}



	public int getSegIndex() {
		return segIndex;
	}



	public int getVersion() {
		return version;
	}



	public void setMsgId(int msgId) {
		this.msgId = msgId;
	}



	public void setSegCount(int segCount) {
		this.segCount = segCount;
	}



	public void setSegData(byte[] segData) {
		this.segData = segData;
	}



	public void setSegDataSize(int segDataSize) {
		this.segDataSize = segDataSize;
	}



	public void setSegIndex(int segIndex) {
		this.segIndex = segIndex;
	}



	public void setVersion(int version) {
		this.version = version;
	}



	@Override
	public String toString() {
		return "SegData{" +
				"version=" + version +
				", msgId=" + msgId +
				", segCount=" + segCount +
				", segIndex=" + segIndex +
				", segDataSize=" + segDataSize +
				", segData=" + Arrays.toString(segData) +
				'}';
	}

	@Override
	public int compareTo(SegData o) {
		int index1 = this.segIndex;
		int index2 = o.getSegIndex();
		// Two segments with the same segIndex compare equal, so a repeated segment stays next to
		// its twin after sorting and is not removed.
		return (index1 < index2) ? -1 : ((index1 == index2) ? 0 : 1);
	}
}
