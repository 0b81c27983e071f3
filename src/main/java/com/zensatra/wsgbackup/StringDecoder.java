package com.zensatra.wsgbackup;

import com.didi.security.Init;

/**
 * Stand-in: the decoder of the hidden strings is not in the tree, and none is written here.
 * It hands back what {@link Init#decodeString} gives, which decodes nothing.
 */
class StringDecoder {

    static String decode(byte[] data, int offset, int length, int key) {
        return Init.decodeString(data, offset, length, key);
    }
}
