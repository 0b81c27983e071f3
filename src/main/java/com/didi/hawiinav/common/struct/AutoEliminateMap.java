/*
 * A least-recently-used cache that pairs a HashMap index with a doubly linked list. The list runs
 * from least recently used at head to most recently used at tail. Both get and put move the
 * touched entry to the tail. When the entry count reaches capacity, put evicts the head before
 * appending. The map and the list must stay in step: every indexed key has exactly one node in the
 * list.
 */
package com.didi.hawiinav.common.struct;

import java.util.HashMap;

public class AutoEliminateMap<Key, Value> {
    /**
     * Maps each key to its node in the list. Its size is the entry count that size() and isEmpty()
     * report.
     */
    public final HashMap<Key, PairNode> nodeIndex;
    public PairNode head;
    public PairNode tail;
    public final int capacity;

    public AutoEliminateMap(int capacity) {
        this.capacity = capacity;
        nodeIndex = new HashMap<>();
    }

    /**
     * The node must already be linked in a non-empty list. A node that is neither head nor tail
     * has both neighbours, so the middle unlink can use prev and next directly.
     */
    public final void moveToTail(PairNode node) {
        if (tail == node) {
            return;
        }
        if (head == node) {
            // Here the node is head but not tail, so head.next is non-null.
            head = head.next;
            head.prev = null;
        } else {
            node.prev.next = node.next;
            node.next.prev = node.prev;
        }
        tail.next = node;
        node.prev = tail;
        tail = node;
        node.next = null;
    }

    public void clear() {
        nodeIndex.clear();
        head = tail = null;
    }

    /**
     * A hit counts as a use, so the entry moves to the tail and becomes the last candidate for
     * eviction.
     */
    public Value get(Key index) {
        PairNode pairNode = nodeIndex.get(index);
        if (pairNode == null) {
            return null;
        }

        moveToTail(pairNode);

        return pairNode.value;
    }

    public boolean isEmpty() {
        return nodeIndex.isEmpty();
    }

    public void put(Key index, Value value) {
        // For an existing key, the node is found by walking the list from head. Its value is
        // replaced and it moves to the tail, so the size does not change.
        if (nodeIndex.containsKey(index)) {
            PairNode node = head;
            while (node != null) {
                if (node.key.equals(index)) {
                    break;
                }
                node = node.next;
            }
            if (node != null) {
                node.value = value;
                moveToTail(node);
            }
            return;
        }

        // With capacity 2, putting a, b and then c evicts a, because the size is already 2,
        // leaving the list b->c.
        if (nodeIndex.size() >= capacity) {
            PairNode evicted = head;
            head = evicted.next;
            if (head != null) {
                head.prev = null;
            } else {
                tail = null;
            }
            if (evicted.key != null) {
                nodeIndex.remove(evicted.key);
            }
        }

        PairNode node = new PairNode();
        node.key = index;
        node.value = value;

        // A null tail means the list is empty, so the new node becomes both head and tail.
        if (tail == null) {
            head = tail = node;
        } else {
            tail.next = node;
            node.prev = tail;
            tail = node;
        }
        nodeIndex.put(index, node);
    }

    /**
     * Drops the head entry and returns whether the index still held that key.
     */
    public boolean remove() {
        PairNode removedNode = head;
        head = removedNode.next;
        head.prev = null;

        boolean removed = false;

        Key key = removedNode.key;
        if (key != null) {
            removed = nodeIndex.remove(key) != null;
        }

        return removed;
    }

    /**
     * Removes the key from the index first, then unlinks its node. When the node was at an end,
     * head or tail moves to its neighbour.
     */
    public boolean remove(Key index) {
        PairNode node = nodeIndex.remove(index);
        if (node == null) {
            return false;
        }
        if (node.prev != null) {
            node.prev.next = node.next;
        } else {
            head = node.next;
        }
        if (node.next != null) {
            node.next.prev = node.prev;
        } else {
            tail = node.prev;
        }
        node.prev = null;
        node.next = null;
        return true;
    }

    public int size() {
        return nodeIndex.size();
    }

    @Override
    public String toString() {
        // Prints keys forward from head, then backward from tail. For entries a and b this gives
        // "header: \na->b->\ntail: \nb<-a<-\n".
        StringBuilder sb = new StringBuilder();

        sb.append("header: \n");
        PairNode tmp = head;
        final PairNode prev = tmp != null ? tmp.prev : null;
        while (tmp != null) {
            sb.append(tmp.key + "->");
            tmp = tmp.next;
        }

        sb.append("\ntail: \n");
        tmp = tail;
        final PairNode next = tmp != null ? tmp.next : null;
        while (tmp != null) {
            sb.append(tmp.key + "<-");
            tmp = tmp.prev;
        }
        sb.append("\n");

        return sb.toString();
    }

    /**
     * An inner class, so nodes share the map's Key and Value type parameters.
     */
    public class PairNode {
        public Key key;
        public Value value;
        public PairNode prev;
        public PairNode next;
    }
}
