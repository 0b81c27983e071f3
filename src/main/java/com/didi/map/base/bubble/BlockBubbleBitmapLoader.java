/*
 * Renders one rect of a bubble by passing the text, type, file name and thumbnail URL of its
 * BlockBubbleBitmapOpt to the injected ILableBlockBubble; a missing rect yields null.
 */
package com.didi.map.base.bubble;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.didi.map.alpha.maps.internal.ILableBlockBubble;
import com.didi.map.alpha.maps.internal.LableMarkerManager;

public class BlockBubbleBitmapLoader extends BaseBubbleBitmapLoader {
    public static final String TAG = "BlockRoadBitmapLoader";

    /**
     * Set once in the constructor, this drawer produces every bitmap the loader returns.
     */
    public final ILableBlockBubble lableBubble;

    public BlockBubbleBitmapLoader(@NonNull Context context, ILableBlockBubble lableBubble) {
        super(context);
        this.lableBubble = lableBubble;
    }

    @Override
    public Bitmap loadBitmap(Bubble overlay, int arrIndex) {
        final Bubble.OverlayRect rect = overlay.getOverlayRectCompatibleV2(arrIndex);
        if (rect == null) {
            return null;
        }

        // The rect must carry a BlockBubbleBitmapOpt; any other option type throws
        // ClassCastException here.
        final BlockBubbleBitmapOpt opt = (BlockBubbleBitmapOpt) rect.resourcePaths;

        String text = opt.getText();
        // Keeps only the part before the first semicolon, so "A;B" becomes "A".
        text = text.split(";")[0];
        String fileName = opt.getFileName(0);
        // Index 0 maps to 1; every other index maps to 2.
        int startEnd = (arrIndex == 0 ? 1 : 2);
        int blockBubbleType = opt.getBlockBubbleType();
        LableMarkerManager.BlockBubbleParams blockBubbleParams = new LableMarkerManager.BlockBubbleParams();
        blockBubbleParams.text = text;
        blockBubbleParams.blockBubbleType = blockBubbleType;
        blockBubbleParams.fileName = fileName;
        blockBubbleParams.thumbUrl = opt.thumbUrl;
        return lableBubble.getMarkerBitmap(context, startEnd, blockBubbleParams);
    }

}
