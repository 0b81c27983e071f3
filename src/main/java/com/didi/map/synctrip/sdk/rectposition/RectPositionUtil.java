/*
 * Places a bubble of a given width and height beside a marker on screen. calculateBestPosition
 * merges the marker's icon and info-window screen rects, builds candidate rects above, right of,
 * below and left of that area, and returns the first one lying wholly inside the screen minus
 * padding. When none fits, pickBestPosition returns the candidate whose intersection with the
 * padded screen, from computeOverlapArea, is largest. All methods are static and share only the
 * gap constant.
 */
package com.didi.map.synctrip.sdk.rectposition;

import android.graphics.PointF;
import android.graphics.Rect;

import androidx.annotation.NonNull;

import com.didi.common.map.Map;
import com.didi.common.map.model.Marker;
import com.didi.common.map.model.Padding;
import com.didi.common.map.util.CollectionUtil;
import com.didi.sdk.util.SystemUtil;

public class RectPositionUtil {

    /**
     * Gap in pixels between the marker area and each candidate rect, added on the side that faces
     * the marker.
     */
    private static int OFFSET_BETWEEN_RECTS = 24;

    /**
     * 根据当前图标的 bounds 计算出气泡的最佳位置
     */
    public static RectPositionData calculateBestPosition(@NonNull Marker markerB, @NonNull Padding padding, int textWidth, int textHeight) {
        // Negative sizes give null; a zero size still yields zero-width or zero-height candidates.
        if (textWidth < 0 || textHeight < 0) {
            return null;
        }

        Rect markerRect = getMarkerBounds(markerB);
        if (markerRect == null) {
            return null;
        }

        RectPositionData[] candidatePositions =
                buildCandidatePositions(markerRect, textWidth, textHeight);
        if (CollectionUtil.isEmpty(candidatePositions)) {
            return null;
        }
        // Array order sets priority (top, right, bottom, left), so TOP wins whenever it fits;
        // edges equal to the padded bounds still count as inside because the tests are strict.
        for (int i = 0; i < 4; i++) {
            RectPositionData candidateDO = candidatePositions[i];
            Rect candidateRect = candidateDO.rect;
            if (padding.left > candidateRect.left || padding.top > candidateRect.top
                    || SystemUtil.getScreenWidth() - padding.right < candidateRect.right || SystemUtil.getScreenHeight() - padding.bottom < candidateRect.bottom) {
                continue;
            }
            return candidateDO;
        }
        // Example: a 1080x1920 screen with padding left 0, top 100, right 0, bottom 0 gives the
        // area (0,100,1080,1920).
        Rect screenRect = new Rect(padding.left, padding.top, SystemUtil.getScreenWidth() - padding.right, SystemUtil.getScreenHeight() - padding.bottom);
        return pickBestPosition(candidatePositions, screenRect);
    }

    /**
     * 计算气泡和屏幕区域重叠面积最大的位置
     */
    private static RectPositionData pickBestPosition(RectPositionData[] rects, Rect screenRect) {
        RectPositionData bestRect = rects[0];
        if (CollectionUtil.isEmpty(rects)) {
            return bestRect;
        }
        // Starting at 0 with a strict greater-than means ties keep the earlier candidate, and if
        // no candidate touches the area the first one, TOP, is returned.
        int maxOverlapArea = 0;
        int currOverlap;
        for (RectPositionData rect : rects) {
            currOverlap = getOverlapArea(rect.rect, screenRect);
            if (currOverlap > maxOverlapArea) {
                maxOverlapArea = currOverlap;
                bestRect = rect;
            }
        }
        return bestRect;
    }

    /**
     * 获取两矩形重叠面积
     */
    private static int getOverlapArea(Rect testRect, Rect candidateRect) {
        return (int) computeOverlapArea(testRect, candidateRect);
    }

    /**
     * 获取 Marker 的绘制区域, 返回绘制矩形
     */
    private static Rect getMarkerBounds(@NonNull Marker marker) {
        // Either rect may be null; if both are, there are no bounds and the caller returns null,
        // otherwise the result is their bounding union.
        Rect iconRect = marker.getScreenRect();
        Rect titleRect = marker.getInfoWindowScreenRect();
        if (iconRect == null && titleRect == null) {
            return null;
        }
        if (iconRect == null) {
            return titleRect;
        }
        if (titleRect == null) {
            return iconRect;
        }
        // Example: icon (100,200,140,240) and title (80,150,160,200) merge to (80,150,160,240).
        Rect markerRect = new Rect();
        markerRect.left = Math.min(iconRect.left, titleRect.left);
        markerRect.top = Math.min(iconRect.top, titleRect.top);
        markerRect.right = Math.max(iconRect.right, titleRect.right);
        markerRect.bottom = Math.max(iconRect.bottom, titleRect.bottom);
        return markerRect;
    }

    /**
     * 根据 Marker 和 气泡的宽高，计算出气泡四个方位上的候选框, 默认使top上的框为最佳框
     *  计算出来的 rect 是气泡的具体绘制 rect
     */
    private static RectPositionData[] buildCandidatePositions(@NonNull Rect markerRect, int textViewWidth, int textViewHeight) {
        // Each rect is centred on the marker along the shared axis using halves via >> 1, so an
        // odd size loses a pixel (width 61 gives 60). Example: marker (100,200,140,240), text
        // 60x30: top is (90,146,150,176), right is (164,205,224,235).
        RectPositionData[] bestCandidateDOS = new RectPositionData[4];

        // Top
        bestCandidateDOS[0] = new RectPositionData(Map.InfoWindowAdapter.Position.TOP,
                new Rect(((markerRect.left + markerRect.right) >> 1) - (textViewWidth >> 1), markerRect.top - textViewHeight - OFFSET_BETWEEN_RECTS,
                        ((markerRect.left + markerRect.right) >> 1) + (textViewWidth >> 1), markerRect.top - OFFSET_BETWEEN_RECTS));

        // Right
        bestCandidateDOS[1] = new RectPositionData(Map.InfoWindowAdapter.Position.RIGHT,
                new Rect(markerRect.right + OFFSET_BETWEEN_RECTS, ((markerRect.top + markerRect.bottom) >> 1) - (textViewHeight >> 1),
                        markerRect.right + textViewWidth + OFFSET_BETWEEN_RECTS, ((markerRect.top + markerRect.bottom) >> 1) + (textViewHeight >> 1)));

        // Bottom
        bestCandidateDOS[2] = new RectPositionData(Map.InfoWindowAdapter.Position.BOTTOM,
                new Rect(((markerRect.left + markerRect.right) >> 1) - (textViewWidth >> 1), markerRect.bottom + OFFSET_BETWEEN_RECTS,
                        ((markerRect.left + markerRect.right) >> 1) + (textViewWidth >> 1), markerRect.bottom + textViewHeight + OFFSET_BETWEEN_RECTS));

        // Left
        bestCandidateDOS[3] = new RectPositionData(Map.InfoWindowAdapter.Position.LEFT,
                new Rect(markerRect.left - textViewWidth - OFFSET_BETWEEN_RECTS, ((markerRect.top + markerRect.bottom) >> 1) - (textViewHeight >> 1),
                        markerRect.left - OFFSET_BETWEEN_RECTS, ((markerRect.top + markerRect.bottom) >> 1) + (textViewHeight >> 1)));

        return bestCandidateDOS;
    }

    /**
     * 计算两矩形的重叠面积, 不重叠时为0
     */
    private static float computeOverlapArea(Rect testRect, Rect candidateRect) {
        // A null rect counts as no overlap.
        if (testRect == null || candidateRect == null) {
            return 0;
        }
        // The intersection corners are the larger left and top and the smaller right and bottom.
        PointF leftTop = new PointF();
        PointF rightBottom = new PointF();
        leftTop.x = Math.max(testRect.left, candidateRect.left);
        leftTop.y = Math.max(testRect.top, candidateRect.top);
        rightBottom.x = Math.min(testRect.right, candidateRect.right);
        rightBottom.y = Math.min(testRect.bottom, candidateRect.bottom);
        float overlapArea = 0;
        // Touching or separate rects have no positive width or height, so the area stays 0;
        // (0,0,10,10) and (5,5,20,20) give 5*5 = 25.
        if (rightBottom.x > leftTop.x && rightBottom.y > leftTop.y) {
            overlapArea = (rightBottom.x - leftTop.x) * (rightBottom.y - leftTop.y);
        }
        return overlapArea;
    }
}
