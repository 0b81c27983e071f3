package com.didi.sdk.connectivity;

import java.util.Collections;
import java.util.List;

class Config {
    /**
     * This is always the shared immutable empty list, so adding to it throws
     * UnsupportedOperationException.
     */
    public final List<Item> items = Collections.emptyList();

    public Config() {
    }

    @Override
    public final String toString() {
      // Every field except items is printed as fixed text.
      return new StringBuilder("Config{version=0, confVersion=0, timeout=0, reportRate=0.0, minInterval=0, pingCnt=-1, trMaxTTL=-1, trTimeout=0, strategy=null, items=")
          .append(items)
          .append('}')
          .toString();
    }

    public static class Item {
        @Override
        public final String toString() {
          return "Item{host='null', ip='null', port=0, timeout=0, pingCnt=0, trMaxTTL=0, trTimeout=0}";
        }
      }

}
