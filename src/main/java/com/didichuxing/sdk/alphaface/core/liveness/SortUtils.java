/*
 * Keeps a caller-owned, unsorted list of the top-scoring pictures.
 */
package com.didichuxing.sdk.alphaface.core.liveness;

import java.util.List;

public class SortUtils {
    public static void offerTopScoredPic(double yaw, double pitch, double score, byte[] data, int width, int height, int topK, List<ILivenessCallback.PicWithScore> list) {
        ILivenessCallback.PicWithScore pic = new ILivenessCallback.PicWithScore();
        pic.yaw = yaw;
        pic.pitch = pitch;
        pic.score = score;
        pic.data = data;
        pic.width = width;
        pic.height = height;

        if (list.size() < topK) {
            list.add(pic);
            return;
        }

        // Replace the lowest-scored entry if the new picture scores higher.
        int minIndex = 0;
        // With topK 0 and an empty list this get throws IndexOutOfBoundsException, because the
        // size check above does not return.
        double minScore = list.get(0).score;
        int i = 0;
        for (ILivenessCallback.PicWithScore item : list) {
            // Strict < keeps the first of several equal lowest scores as the one to replace.
            if (item.score < minScore) {
                minScore = item.score;
                minIndex = i;
            }
            i++;
        }
        // Only a strictly higher score replaces: with topK 2 and scores [0.5, 0.3], a new 0.4
        // gives [0.5, 0.4], while a new 0.3 leaves the list unchanged.
        if (pic.score > minScore) {
            list.set(minIndex, pic);
        }
    }
}
