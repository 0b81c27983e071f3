package com.didi.flp.data_structure;

/**
 * A short link of the virtual road net, from one network fix (sNode) to another (eNode).
 */
public class VirtualLink {
    /** Time (s) and direction, e.g. "1000_45.123000_c". */
    public String linkId = "";
    public NetLocation sNode;
    public NetLocation eNode;
    /** Direction (degrees) from sNode to eNode. */
    public float direction = -1;
    /** Seconds. */
    public long timeStamp;
}
