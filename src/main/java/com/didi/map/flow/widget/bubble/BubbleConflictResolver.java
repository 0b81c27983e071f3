/*
 * Chooses corner placements for two bubbles on a map so they overlap each other, the opposite pin
 * and the area outside the padded map window as little as possible. findBestPositions projects the
 * pins and bubble markers to screen rectangles through getMarkerRect and getBubbleRect, which
 * depend on getBubbleOffset and on the offset and padding set beforehand. It scores overlaps with
 * getOverlapArea. If the current placement scores zero it returns null; otherwise it scores all
 * sixteen corner pairs and returns the cheapest. getPositionOrder is a separate rule that picks
 * opposite corners from the geographic direction between two points.
 */
package com.didi.map.flow.widget.bubble;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PointF;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.didi.common.map.Map;
import com.didi.common.map.MapView;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Marker;
import com.didi.common.map.model.MarkerOptions;
import com.didi.common.map.model.Padding;
import com.didi.sdk.apm.SystemUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class BubbleConflictResolver {

    /**
     * Vertical gap added to the padding in getBubbleOffset, in screen units; it stays zero until
     * setOffset is called.
     */
    private int offset;
    /**
     * Margin on each side of the bubble bitmap that is left out of its body. It is subtracted
     * twice from the width, and paddingY twice from the height, wherever the body size is
     * computed.
     */
    private int paddingX;
    private int paddingY;

    public final void setOffset(int offset) {
        this.offset = offset;
    }

    public final void setPadding(int paddingX, int paddingY) {
        this.paddingX = paddingX;
        this.paddingY = paddingY;
    }

    /**
     * The two returned corners are always diagonal opposites, chosen from the signs of the
     * base-minus-item longitude and latitude differences. For a base at longitude 116.5, latitude
     * 40.0 and an item at 116.4, 39.9, both differences are positive, giving LEFT_BOTTOM then
     * RIGHT_TOP. Equal points give LEFT_TOP, RIGHT_BOTTOM. A NaN coordinate matches no branch and
     * gives an empty list.
     */
    public final List<Position> getPositionOrder(LatLng baseMarker, LatLng itemMarker) {
        double xOffset = baseMarker.longitude - itemMarker.longitude;
        double yOffset = baseMarker.latitude - itemMarker.latitude;
        List<Position> ret = new ArrayList<>(2);
        // 根据两点的经纬度差决定两个气泡的相对位置
        if (xOffset > 0 && yOffset > 0) {
            ret.add(Position.LEFT_BOTTOM);
            ret.add(Position.RIGHT_TOP);
        } else if (xOffset > 0 && yOffset < 0) {
            ret.add(Position.LEFT_TOP);
            ret.add(Position.RIGHT_BOTTOM);
        } else if (xOffset < 0 && yOffset > 0) {
            ret.add(Position.RIGHT_BOTTOM);
            ret.add(Position.LEFT_TOP);
        } else if (xOffset < 0 && yOffset < 0) {
            ret.add(Position.RIGHT_TOP);
            ret.add(Position.LEFT_BOTTOM);
        } else if (xOffset == 0 && yOffset > 0) {
            ret.add(Position.RIGHT_BOTTOM);
            ret.add(Position.LEFT_TOP);
        } else if (xOffset == 0 && yOffset < 0) {
            ret.add(Position.LEFT_TOP);
            ret.add(Position.RIGHT_BOTTOM);
        } else if (xOffset > 0 && yOffset == 0) {
            ret.add(Position.LEFT_TOP);
            ret.add(Position.RIGHT_BOTTOM);
        } else if (xOffset < 0 && yOffset == 0) {
            ret.add(Position.RIGHT_TOP);
            ret.add(Position.LEFT_BOTTOM);
        } else if (xOffset == 0 && yOffset == 0) {
            ret.add(Position.LEFT_TOP);
            ret.add(Position.RIGHT_BOTTOM);
        }
        return ret;
    }

    /**
     * Gives the offset from the bubble marker's point to the centre of the bubble body for a
     * corner. x is half the body width less paddingX; y is half the body height plus offset and
     * paddingY, upward or downward. With a 200x100 bitmap, padding 10 and offset 5, the body is
     * 180x80 and LEFT_TOP gives (-80, -55). A null position throws, as switching on a null enum
     * does.
     */
    public final PointF getBubbleOffset(@NonNull Bubble bubble, Position position) {
        PointF offset = new PointF();
        float width = bubble.getWidth() - paddingX * 2;
        float height = bubble.getHeight() - paddingY * 2;
        switch (position) {
            case LEFT_TOP:
                offset.x = - width / 2 + paddingX;
                offset.y = - height / 2 - this.offset - paddingY;
                break;
            case RIGHT_TOP:
                offset.x = width / 2 - paddingX;
                offset.y = - height / 2 - this.offset - paddingY;
                break;
            case RIGHT_BOTTOM:
                offset.x = width / 2 - paddingX;
                offset.y = height / 2 + this.offset + paddingY;
                break;
            case LEFT_BOTTOM:
                offset.x = - width / 2 + paddingX;
                offset.y = height / 2 + this.offset + paddingY;
                break;
            default:
                break;
        }
        return offset;
    }

    /**
     * Returns null when the map, projection, padding or any pin, bubble or bubble marker is
     * missing, and when the bubbles' current corners already cost nothing. Otherwise it returns
     * the start and end corners, in that order, of the lowest-cost pair.
     */
    public final List<Position> findBestPositions(@NonNull MapView mapView, @NonNull Marker startPin, @NonNull Marker endPin, @NonNull Bubble start, @NonNull Bubble end) {
        // 逻辑如下：
        // 判断安全区、大头针占位、当前气泡；
        // 若无冲突，则保持（返回null）；
        // 若有冲突，则计算气泡A和气泡B各4种位置（LT、RT、RB、LB）所有组合的重叠面积；
        //      按重叠面积排序，最佳的一组作为气泡A和气泡B的位置；
        // 返回最佳结果
        Map map = mapView.getMap();
        if (map == null) {
            return null;
        }
        if (startPin == null || endPin == null || start == null || end == null || start.getMarker() == null || end.getMarker() == null) {
            return null;
        }
        if (map.getProjection() != null) {
            // The display size comes from the window service's default display, so the window
            // rectangle spans the whole display minus the map padding.
            WindowManager wm = (WindowManager) SystemUtils.getSystemService(
                    mapView.getContext().getApplicationContext(),
                    "window");
            Point size = new Point();
            wm.getDefaultDisplay().getSize(size);
            Padding padding = map.getPadding();
            if (padding == null) {
                return null;
            }
            // Rect takes a width and height, so padding is subtracted from both sides. A 1080-wide
            // display with 40 left and 60 right padding gives x 40 and width 980.
            com.didi.map.flow.widget.bubble.BubbleConflictResolver.Rect mapWindow = new com.didi.map.flow.widget.bubble.BubbleConflictResolver.Rect(
                    padding.left,
                    padding.top,
                    size.x - padding.right - padding.left,
                    size.y - padding.bottom - padding.top);
            com.didi.map.flow.widget.bubble.BubbleConflictResolver.Rect rectStartPin = getMarkerRect(map, startPin);
            com.didi.map.flow.widget.bubble.BubbleConflictResolver.Rect rectEndPin = getMarkerRect(map, endPin);
            Position openedPosStart = start.getPosition();
            Position openedPosEnd = end.getPosition();
            com.didi.map.flow.widget.bubble.BubbleConflictResolver.Rect rectOpendBubbleStart = getBubbleRect(map, start, rectStartPin, openedPosStart);
            // Body area of the start bubble. Subtracting its overlap with the window leaves the
            // part outside the window, whatever corner the bubble uses.
            float areaStartBubbleExcludeSafe = (start.getWidth() - paddingX * 2)
                    * (start.getHeight() - paddingY * 2);
            com.didi.map.flow.widget.bubble.BubbleConflictResolver.Rect rectOpendBubbleEnd = getBubbleRect(map, end, rectEndPin, openedPosEnd);
            float areaEndBubbleExcludeSafe = (end.getWidth() - paddingX * 2)
                    * (end.getHeight() - paddingY * 2);
            float areaOriginStartBubbleExcludeSafe =
                    getOverlapArea(mapWindow, rectOpendBubbleStart);
            float areaOriginStartBubbleAndEndBubble =
                    getOverlapArea(rectOpendBubbleStart, rectOpendBubbleEnd);
            float areaOriginStartBubbleAndEndMarker =
                    getOverlapArea(rectOpendBubbleStart, rectEndPin);
            float areaOriginEndBubbleExcludeSafe =
                    getOverlapArea(mapWindow, rectOpendBubbleEnd);
            float areaOriginEndBubbleAndStartMarker =
                    getOverlapArea(rectOpendBubbleEnd, rectStartPin);
            // Every term is non-negative for a bubble with a non-empty body. The sum is therefore
            // zero only when nothing sticks out of the window and neither bubble touches the other
            // bubble or the opposite pin.
            if (areaStartBubbleExcludeSafe - areaOriginStartBubbleExcludeSafe + areaOriginStartBubbleAndEndBubble + areaOriginStartBubbleAndEndMarker
                    + areaEndBubbleExcludeSafe - areaOriginEndBubbleExcludeSafe + areaOriginEndBubbleAndStartMarker == 0) {
                // 若无重叠
                return null;
            }

            // 获取气泡位置的所有组合
            List<BubblePositionAndArea> results = new ArrayList<>(16);
            // Position.values() yields the four corners, so sixteen start/end pairs are scored.
            // Each item keeps its five cost terms separately for the tie-break.
            for (Position positionS : Position.values()) {
                com.didi.map.flow.widget.bubble.BubbleConflictResolver.Rect rectStartBubble = getBubbleRect(map, start, rectStartPin, positionS);
                for (Position positionE : Position.values()) {
                    com.didi.map.flow.widget.bubble.BubbleConflictResolver.Rect rectEndBubble = getBubbleRect(map, end, rectEndPin, positionE);

                    BubblePositionAndArea item = new BubblePositionAndArea();
                    item.start = positionS;
                    item.end = positionE;
                    item.areaStartExcludeSafe = areaStartBubbleExcludeSafe - getOverlapArea(mapWindow, rectStartBubble);
                    item.areaBubbleToBubble =
                            getOverlapArea(rectStartBubble, rectEndBubble);
                    item.areaBubbleToMarker =
                            getOverlapArea(rectStartBubble, rectEndPin);
                    item.areaEndExcludeSafe = areaEndBubbleExcludeSafe - getOverlapArea(mapWindow, rectEndBubble);
                    item.areaEndToMarker =
                            getOverlapArea(rectEndBubble, rectStartPin);
                    results.add(item);
                }
            }

            // 根据重叠面积排序
            Collections.sort(results, new Comparator() {
                @Override
                public int compare(Object lhs, Object rhs) {
                    return compareAreas((BubblePositionAndArea) lhs, (BubblePositionAndArea) rhs);
                }

                private int compareAreas(BubblePositionAndArea position1, BubblePositionAndArea position2) {
                    float area1 = position1.areaBubbleToBubble
                            + position1.areaBubbleToMarker
                            + position1.areaStartExcludeSafe
                            + position1.areaEndToMarker
                            + position1.areaEndExcludeSafe;
                    float area2 = position2.areaBubbleToBubble
                            + position2.areaBubbleToMarker
                            + position2.areaStartExcludeSafe
                            + position2.areaEndToMarker
                            + position2.areaEndExcludeSafe;
                    if (area1 == 0) {
                        return -1;
                    }
                    if (area2 == 0) {
                        return 1;
                    }
                    if (area1 == area2) {
                        if (position1.areaBubbleToBubble == position2.areaBubbleToBubble) {
                            return 0;
                        } else if (position1.areaBubbleToBubble > position2.areaBubbleToBubble) {
                            return -1;
                        } else {
                            return 1;
                        }
                    } else {
                        if (area1 > area2) {
                            return 1;
                        } else {
                            return -1;
                        }
                    }
                }
            });

            // 取排序后的第一组作为最佳布局
            List<Position> ret = new ArrayList<>(2);
            // results always holds sixteen items here, so get(0) cannot fail.
            BubblePositionAndArea best = results.get(0);
            ret.add(best.start);
            ret.add(best.end);
            return ret;
        }
        return null;
    }

    // 计算重叠面积
    private float getOverlapArea(
            com.didi.map.flow.widget.bubble.BubbleConflictResolver.Rect shape1,
            com.didi.map.flow.widget.bubble.BubbleConflictResolver.Rect shape2) {
        // 两个形体的xy和xy+wh
        PointF leftTop = new PointF();
        PointF rightBottom = new PointF();

        // The intersection runs from the larger of the two left and top edges to the smaller of
        // the two right and bottom edges. For (0,0,100,100) and (50,50,100,100) that is (50,50) to
        // (100,100), area 2500. Shapes that only touch or lie apart give 0.
        leftTop.x = Math.max(shape1.x, shape2.x);
        leftTop.y = Math.max(shape1.y, shape2.y);
        rightBottom.x = Math.min(shape1.x + shape1.width, shape2.x + shape2.width);
        rightBottom.y = Math.min(shape1.y + shape1.height, shape2.y + shape2.height);
        if (rightBottom.x > leftTop.x && rightBottom.y > leftTop.y) {
            return (rightBottom.x - leftTop.x) * (rightBottom.y - leftTop.y);
        }
        return 0;
    }

    // itemmarker的矩形区域
    private BubbleConflictResolver.Rect getMarkerRect(@NonNull Map map, @NonNull Marker itemMarker) {
        // The rectangle uses half the icon bitmap's size, placed by the marker's anchor. A 60x80
        // icon with anchor (0.5, 1.0) at screen point (500, 900) gives x 485, y 860 and size
        // 30x40. There are no null checks, so a missing icon or bitmap throws.
        PointF point = map.getProjection().toScreenLocation(itemMarker.getPosition());
        Bitmap bitmap = itemMarker.getIcon().getBitmap();
        MarkerOptions markerOptions = itemMarker.getOptions();
        int newWidth = bitmap.getWidth() / 2;
        int newHeight = bitmap.getHeight() / 2;
        return new BubbleConflictResolver.Rect(
                (int) (point.x - newWidth * markerOptions.getAnchorU()),
                (int) (point.y - newHeight * markerOptions.getAnchorV()),
                newWidth,
                newHeight);
    }

    // 气泡的矩形区域
    private BubbleConflictResolver.Rect getBubbleRect(Map map, Bubble itemBubble, BubbleConflictResolver.Rect markerRect, Position position) {
        Marker mk = itemBubble.getMarker();
        // The rectangle is centred on the bubble marker's own screen point plus the corner offset.
        // The sum is truncated to int before half the body size is subtracted.
        PointF point = map.getProjection().toScreenLocation(mk.getPosition());
        Bitmap bitmap = mk.getIcon().getBitmap();
        int bubbleWidth = bitmap.getWidth() - paddingX * 2;
        int bubbleHeight = bitmap.getHeight() - paddingY * 2;
        PointF pf = getBubbleOffset(itemBubble, position);
        return new BubbleConflictResolver.Rect(
                (int) (point.x + pf.x) - bubbleWidth / 2,
                (int) (point.y + pf.y) - bubbleHeight / 2,
                bubbleWidth,
                bubbleHeight);
    }

    /**
     * Integer screen rectangle given by its top-left corner and its size, used only inside this
     * class.
     */
    private class Rect {
        int x;
        int y;
        int width;
        int height;

        public Rect(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
        }

        @Override
        public String toString() {
            return "Rect{" +
                    "x=" + x +
                    ", y=" + y +
                    ", width=" + width +
                    ", height=" + height +
                    '}';
        }
    }

}
