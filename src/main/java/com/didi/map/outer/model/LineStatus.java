/*
 * Holds a list of items, each marking a range from startIndex to endIndex with start and end
 * offset ratios and an int status. toString prints every item on its own line for logging.
 */
package com.didi.map.outer.model;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

@Keep
public class LineStatus {

    @Keep
    public static class Item {
        public int startIndex;
        public int endIndex;
        public int startShapeOffsetRatio;
        public int endShapeOffsetRatio;
        public int status;

        public Item(int startIndex, int endIndex, int startShapeOffsetRatio, int endShapeOffsetRatio, int status) {
            this.startIndex = startIndex;
            this.endIndex = endIndex;
            this.startShapeOffsetRatio = startShapeOffsetRatio;
            this.endShapeOffsetRatio = endShapeOffsetRatio;
            this.status = status;
        }

        @Override
        public String toString() {
            return "Item{" +
                    "startIndex=" + startIndex +
                    ", endIndex=" + endIndex +
                    ", startShapeOffsetRatio=" + startShapeOffsetRatio +
                    ", endShapeOffsetRatio=" + endShapeOffsetRatio +
                    ", status=" + status +
                    '}';
        }
    }

    /**
     * Public and mutable; it starts empty and callers add items directly.
     */
    public List<Item> items = new ArrayList<>();

    @Override
    public String toString() {
        // Each item is followed by a newline, e.g. one item gives
        // "LineStatus{items=\nItem{...}\n}", and an empty list gives "LineStatus{items=\n}".
        StringBuilder itemsStr = new StringBuilder();
        for (Item item : items) {
            itemsStr.append(item.toString()).append("\n");
        }

        return "LineStatus{" +
                "items=\n" + itemsStr.toString() +
                '}';
    }
}
