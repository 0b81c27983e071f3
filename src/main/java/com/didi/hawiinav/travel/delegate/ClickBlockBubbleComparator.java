/*
 * Orders block bubble params by ascending index and places null entries before non-null ones.
 */
package com.didi.hawiinav.travel.delegate;

import com.didi.map.core.element.ClickBlockBubbleParam;

import java.util.Comparator;

class ClickBlockBubbleComparator implements Comparator<ClickBlockBubbleParam>{
    @Override
    public int compare(ClickBlockBubbleParam o1, ClickBlockBubbleParam o2) {
        if (o1 == null && o2 == null) {
            return 0;
        }

        if (o1 == null) {
            return -1;
        }

        if (o2 == null) {
            return 1;
        }

        // Integer.compare avoids the overflow that subtracting two indexes could cause.
        return Integer.compare(o1.index, o2.index);
    }
}
