package com.didi.map.base;

import com.didi.map.core.point.DoublePoint;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * A text label placed on a route line (e.g. "3 minutes faster" on another route): what it says,
 * where (pixel-20 world coordinates), and which route it belongs to.
 */
public class TextLableOnRoute {

    /** Bytes of one label record as the map engine hands labels over (see {@link #fromBytes}). */
    public static final int RECORD_SIZE = 24;

    public int type;
    public String name;
    public long routeID;
    public long eventId;
    public int index;
    public int flag;
    public double posX;
    public double posY;
    public DoublePoint position = new DoublePoint();
    public long diffDistance;
    public int diffTrafficLights;
    public String chargeInfo;

    /**
     * Reads one label record at offset: type (int), flag (int), x and y (ints, pixel-20 units) and
     * the route id (long), little-endian.
     */
    public static TextLableOnRoute fromBytes(byte[] data, int offset) {
        TextLableOnRoute label = new TextLableOnRoute();
        if (data == null || offset < 0 || offset + RECORD_SIZE > data.length) {
            return label;
        }
        ByteBuffer buffer = ByteBuffer.wrap(data, offset, RECORD_SIZE).order(ByteOrder.LITTLE_ENDIAN);
        label.type = buffer.getInt();
        label.flag = buffer.getInt();
        label.posX = buffer.getInt();
        label.posY = buffer.getInt();
        label.routeID = buffer.getLong();
        label.position.x = label.posX;
        label.position.y = label.posY;
        return label;
    }

    @Override
    public String toString() {
        return "TextLableOnRoute{type=" + type + ", name=" + name + ", routeID=" + routeID + ", pos=(" + posX + "," + posY + ")}";
    }
}
