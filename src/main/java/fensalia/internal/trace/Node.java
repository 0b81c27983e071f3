/*
 * One interceptor's record in a Tree: start and end times from uptime millis, an exclusive time
 * computed later, and links to its parent and children.
 */
package fensalia.internal.trace;

import fensalia.Interceptor;

import java.util.ArrayList;

/**
 * 树的节点
 */
public class Node {
    public Interceptor interceptor;
    public long startTime;
    public long endTime;
    public long exclusiveTime;

    public Node parent;
    public final ArrayList<Node> children = new ArrayList<>();
}
