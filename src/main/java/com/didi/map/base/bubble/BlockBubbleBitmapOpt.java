/*
 * Holds a block bubble's label text, a bubble type that defaults to 0, and a thumbnail URL.
 */
package com.didi.map.base.bubble;

public class BlockBubbleBitmapOpt extends BaseBubbleBitmapOpt {

    public final String text;
    public int blockBubbleType = 0;
    public String thumbUrl;

    public BlockBubbleBitmapOpt(String focus, long addTime, String text) {
        super(focus, addTime);
        this.text = text;
    }

    public int getBlockBubbleType() {
        return blockBubbleType;
    }

    public void setBlockBubbleType(int blockBubbleType) {
        this.blockBubbleType = blockBubbleType;
    }

    @Override
    public String getResourcePaths() {
        // The night flag makes day and night variants differ; the type and thumbUrl are not
        // included, so options that differ only in those give equal strings.
        return super.toString() + text + isNight() + "|";
    }

    public String getText() {
        return text;
    }
}
