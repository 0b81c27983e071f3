/*
 * Serializes one segment hint to and from a fixed 564-byte record: a 4-byte event index, a 16-byte
 * zero-padded name, eight 4-byte ints and a 512-byte description. fromBytes and toBytes must use
 * the same offsets, and byteLength gives the record size. The int and string encodings come from
 * MapSerializeUtil.
 */
package com.didi.hawiinav.core.model.car;

import com.didi.map.common.utils.MapSerializeUtil;

public class RouteGuidanceSegHint {
    public int eventIndex;

    public String seghint;

    public int seghintLength;

    public int startX;

    public int startY;

    public int endX;

    public int endY;

    public int coorStart;

    public int coorEnd;

    public int segHintType;

    public String segDesc;

    public static int byteLength() {
        // 4 + 16 + eight 4-byte ints + 512 = 564 bytes; changing any field size shifts every later
        // offset in both fromBytes and toBytes.
        return 4 + 16 + 4 + 4 + 4 + 4 + 4 + 4 + 4 + 4 + 512;
    }


	/**
	 * buffer must hold at least 564 bytes, or System.arraycopy throws IndexOutOfBoundsException.
	 */
	public static RouteGuidanceSegHint fromBytes(byte[] buffer) {
		RouteGuidanceSegHint segHint = new RouteGuidanceSegHint();

        // buff4 is reused for every int field, and each copy overwrites all four of its bytes.
        byte[] buff4 = new byte[4];
        byte[] buff16 = new byte[16];
        byte[] buff512 = new byte[512];

        System.arraycopy(buffer, 0, buff4, 0, 4);
		segHint.eventIndex = MapSerializeUtil.bytesToInt(buff4);

        System.arraycopy(buffer, 4, buff16, 0, 16);
        String segHintName = new String();
        int i = 0;
        // The name ends at the first zero byte or after 16 bytes, and each byte is cast straight
        // to a char.
        while(i < 16 && buff16[i] != 0) {
            segHintName += (char)buff16[i];
            i++;
        }

        segHint.seghint = segHintName;

        System.arraycopy(buffer, 20, buff4, 0, 4);
        segHint.seghintLength = MapSerializeUtil.bytesToInt(buff4);

        System.arraycopy(buffer, 24, buff4, 0, 4);
        segHint.startX = MapSerializeUtil.bytesToInt(buff4);

        System.arraycopy(buffer, 28, buff4, 0, 4);
        segHint.startY = MapSerializeUtil.bytesToInt(buff4);

        System.arraycopy(buffer, 32, buff4, 0, 4);
        segHint.endX = MapSerializeUtil.bytesToInt(buff4);

        System.arraycopy(buffer, 36, buff4, 0, 4);
        segHint.endY = MapSerializeUtil.bytesToInt(buff4);

        System.arraycopy(buffer, 40, buff4, 0, 4);
        segHint.coorStart = MapSerializeUtil.bytesToInt(buff4);

        System.arraycopy(buffer, 44, buff4, 0, 4);
        segHint.coorEnd = MapSerializeUtil.bytesToInt(buff4);

        System.arraycopy(buffer, 48, buff4, 0, 4);
        segHint.segHintType = MapSerializeUtil.bytesToInt(buff4);

        // The description fills bytes 52 to 563.
        System.arraycopy(buffer, 52, buff512, 0, 512);
        String seghintDesc = MapSerializeUtil.bytesToString(buff512);

        segHint.segDesc = seghintDesc;
		return segHint;
	}



	
	/**
	 * Returns a new 564-byte array; bytes no field writes stay zero, and those zeros end the name
	 * when fromBytes reads it back.
	 */
	public byte[] toBytes() {
		
		byte[] buffer = new byte[byteLength()];
		byte[] result;
		
		result = MapSerializeUtil.intToBytes(eventIndex);
		System.arraycopy(result, 0, buffer, 0, result.length);
		
		// A null name writes nothing, leaving its 16 bytes zero so it reads back as an empty
		// string.
		if(seghint == null){
		    byte[] tmpName = new byte[0];
		    System.arraycopy(tmpName, 0, buffer, 4, tmpName.length);
        }else{
            byte[] tmpName = new byte[seghint.length()];
            for(int i=0;i<seghint.length();i++){
                // Each char is narrowed to its low byte.
                tmpName[i] = (byte)seghint.charAt(i);
            }
            System.arraycopy(tmpName, 0, buffer, 4, tmpName.length);
        }

		result = MapSerializeUtil.intToBytes(seghintLength);
		System.arraycopy(result, 0, buffer, 20, result.length);
		
		result = MapSerializeUtil.intToBytes(startX);
		System.arraycopy(result, 0, buffer, 24, result.length);
		
		result = MapSerializeUtil.intToBytes(startY);
		System.arraycopy(result, 0, buffer, 28, result.length);
		
		result = MapSerializeUtil.intToBytes(endX);
		System.arraycopy(result, 0, buffer, 32, result.length);
		
		result = MapSerializeUtil.intToBytes(endY);
		System.arraycopy(result, 0, buffer, 36, result.length);
		
		result = MapSerializeUtil.intToBytes(coorStart);
		System.arraycopy(result, 0, buffer, 40, result.length);
		
		result = MapSerializeUtil.intToBytes(coorEnd);
		System.arraycopy(result, 0, buffer, 44, result.length);
		
		result = MapSerializeUtil.intToBytes(segHintType);
		System.arraycopy(result, 0, buffer, 48, result.length);
		
		// The description bytes from stringToBytes are copied in from offset 52.
		result = MapSerializeUtil.stringToBytes(segDesc);
		System.arraycopy(result, 0, buffer, 52, result.length);
		
		return buffer;
	}
}
