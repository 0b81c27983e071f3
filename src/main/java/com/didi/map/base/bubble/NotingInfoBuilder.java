/*
 * Fluent builder that turns a line angle and length, a marker size, shadow and padding into a
 * NotingInfo holding a point, a line end and a marker. Setters only store values and return this;
 * build reads them all at that moment, so setters must come before it, and unset values stay 0,
 * null or an empty Rect. build places the line end from the angle, then computes the marker's
 * top-left offset so the line meets the bubble's visible edge. Both offsets are then divided by
 * the marker size to give fractional anchors.
 */
package com.didi.map.base.bubble;

import android.graphics.Rect;

public class NotingInfoBuilder {

    public String pointBitmapKey;
    public float pointAnchorX;
    public float pointAnchorY;

    public String lineBitmapKey;
    public int lineLength;
    public int lineAngle;

    public int markerWidth;
    public int markerHeight;
    /**
     * Starts as an empty Rect so build can read its edges even when no shadow or padding is set.
     */
    public Rect markerShadow = new Rect();
    public Rect markerPadding = new Rect();
    public BaseBubbleBitmapOpt markerBitmap;

    public NotingInfo build() {

        NotingInfo info = new NotingInfo();

        NotingInfo.Point point = new NotingInfo.Point();
        point.anchorX = pointAnchorX;
        point.anchorY = pointAnchorY;
        point.bmpKey = this.pointBitmapKey;
        info.point = point;

        NotingInfo.Line line = new NotingInfo.Line();
        line.bmpKey = this.lineBitmapKey;

        NotingInfo.Marker marker = new NotingInfo.Marker();
        float markerOffsetX = 0;
        float markerOffsetY = 0;
        int offsetY;
        int offsetX;
        // Example for angle 0: length 40, width 100, height 60, shadow left 4, right 6, bottom 8
        // and padding bottom 2 give offsetX -(90/2)-4 = -49 and offsetY -40-50 = -90.
        if (lineAngle == 0) {
            // 气泡在下
            line.x = 0;
            line.y = -lineLength;

            // 左移气泡，使正下方的线稍稍穿进气泡（从气泡宽度的正中往右左移）
            offsetX = 0;
            // Integer division drops half a pixel when the visible width is odd, e.g. 91/2 = 45.
            offsetX -= (markerWidth - markerShadow.left - markerShadow.right) / 2;
            offsetX -= markerShadow.left;
            markerOffsetX = offsetX;

            // 气泡 Y 向下
            offsetY = line.y - (markerHeight - markerShadow.bottom - markerPadding.bottom);
            markerOffsetY = offsetY;
        } else if (lineAngle < 180) {
            // 使气泡在左侧只移动阴影的长度
            line.x = lineLength;
            // tan grows huge near 90 degrees, so angle 90 with length 40 gives line.y 0, a
            // horizontal line of length 40.
            line.y = -(int) (line.x / Math.tan(Math.toRadians(lineAngle)));

            // Puts the marker's left edge, past shadow and padding, on the line end.
            offsetX = line.x - markerShadow.left - markerPadding.left;
            // Centres the shadow-free height vertically on the line end, then shifts by the top
            // shadow.
            offsetY = line.y - (markerHeight - markerShadow.top - markerShadow.bottom) / 2;
            offsetY = offsetY - markerShadow.top;
            markerOffsetX = offsetX;
            markerOffsetY = offsetY;
        } else if (lineAngle == 180) {
            // 气泡在上
            line.x = 0;
            line.y = lineLength;

            // 左移气泡，使正上方的线稍稍穿进气泡（从气泡宽度的正中往右左移）
            offsetX = 0;
            offsetX -= (markerWidth - markerShadow.left - markerShadow.right) / 2;
            offsetX -= markerShadow.left;
            markerOffsetX = offsetX;

            // 气泡 Y 向上
            offsetY = line.y - (markerShadow.top + markerPadding.top);
            markerOffsetY = offsetY;
        } else if (lineAngle <= 180) {
            offsetX = 0;
            offsetY = 0;
            markerOffsetX = offsetX;
            markerOffsetY = offsetY;
        } else {
            // 气泡在右侧，线向左伸出
            line.x = -lineLength;
            // Angles above 180 put line.x at minus the length; angle 270 with length 40 gives
            // line.y 0.
            line.y = -(int) (line.x / Math.tan(Math.toRadians(lineAngle)));

            // Puts the marker's right edge, inside shadow and padding, on the line end.
            offsetX = line.x - (markerWidth - markerShadow.right - markerPadding.right);
            offsetY = line.y - (markerHeight - markerShadow.top - markerShadow.bottom) / 2;
            offsetY = offsetY - markerShadow.top;
            markerOffsetX = offsetX;
            markerOffsetY = offsetY;
        }
        info.line = line;

        // Negated offsets over the size give the point's anchor as a fraction: offsets -49 and -90
        // with size 100x60 give 0.49 and 1.5. The division is float, so a zero width or height
        // yields infinity or NaN instead of an exception.
        marker.anchorX = -markerOffsetX / markerWidth;
        marker.anchorY = -markerOffsetY / markerHeight;
        // Anchor of the line end inside the marker: in the angle-0 example, (0+49)/100 = 0.49 and
        // (-40+90)/60 ≈ 0.83.
        marker.anchorX2Line = (line.x - markerOffsetX) / markerWidth;
        marker.anchorY2Line = (line.y - markerOffsetY) / markerHeight;
        marker.bitmapOpt = this.markerBitmap;

        info.marker = marker;
        return info;
    }

    public NotingInfoBuilder setMarkerSize(int markerWidth, int markerHeight) {
        this.markerWidth = markerWidth;
        this.markerHeight = markerHeight;
        return this;
    }

    public NotingInfoBuilder setLineAngle(int lineAngle) {
        this.lineAngle = lineAngle;
        return this;
    }

    public NotingInfoBuilder setLineBitmapKey(String lineBitmapKey) {
        this.lineBitmapKey = lineBitmapKey;
        return this;
    }

    public NotingInfoBuilder setLineLength(int lineLength) {
        this.lineLength = lineLength;
        return this;
    }

    public NotingInfoBuilder setMarkerBitmap(BaseBubbleBitmapOpt bitmap) {
        this.markerBitmap = bitmap;
        return this;
    }

    public NotingInfoBuilder setMarkerPadding(Rect markerPadding) {
        // The builder keeps the caller's Rect itself, so later changes to that Rect affect any
        // later build.
        this.markerPadding = markerPadding;
        return this;
    }

    public NotingInfoBuilder setMarkerShadow(Rect markerShadow) {
        this.markerShadow = markerShadow;
        return this;
    }

    public NotingInfoBuilder setPointAnchor(float anchorX, float anchorY) {
        this.pointAnchorX = anchorX;
        this.pointAnchorY = anchorY;
        return this;
    }

    public NotingInfoBuilder setPointBitmapKey(String pointBitmapKey) {
        this.pointBitmapKey = pointBitmapKey;
        return this;
    }

}
