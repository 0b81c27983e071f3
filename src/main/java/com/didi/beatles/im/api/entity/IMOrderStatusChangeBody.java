package com.didi.beatles.im.api.entity;

import java.io.Serializable;

/**
 * Body of an order-status message (type 393219): format_type 1 shows block.text, 2 the route
 * block.from - block.to.
 */
public class IMOrderStatusChangeBody implements Serializable {
    public int format_type;
    public Block block;

    public static class Block implements Serializable {
        public String text;
        public String from;
        public String to;
    }
}
