/*
 * Holds the drawing settings of one map line: its points, colors, width, level, dash, arrows,
 * shadow, border, bezier curve, alpha, visibility and named route sections. The methods named
 * after a field return this so calls can be chained, while the set* methods return nothing. Input
 * checks in colors, points, startIndexes and bezier throw IllegalArgumentException on bad input.
 * Fields are package-private, so code in the same package reads them directly rather than through
 * getters.
 */
package com.didi.map.core.element;

import android.graphics.Rect;

import com.didi.map.base.RouteSectionWithName;
import com.didi.map.core.point.GeoPoint;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

@SuppressWarnings("UnusedDeclaration")
public class MapLineOptions {

    int style = 0;
    float lineWidth = 12;
    int[] colors;
    List<GeoPoint> controlPoints;
    int[] startIndexes;
    int level = 0;
    boolean dashed;
    boolean arrowed = false;
    boolean hasShadow = false;
    int bezierOrder = 0;
    ArrayList<GeoPoint> points;
    ArrayList<GeoPoint> originalPoints;
    Rect bounds = new Rect();
    float borderWidth = 0;
    String label = "";
    String name = "";
    long duration;
    boolean animated = true;
    float alpha = 1.0f;
    boolean clickable = true;

    /**
     * Monitor for the two route section lists; both setters swap list contents only while holding
     * it, so other code that also holds it sees either the whole old or the whole new list.
     */
    public byte[] lock = new byte[0];
    /**
     * Final, so callers can keep a reference; only its contents are replaced.
     */
    public final List<RouteSectionWithName> routeSections = new ArrayList<>();
    public final List<RouteSectionWithName> extraRouteSections = new ArrayList<>();
    private boolean focused = false;
    /**
     * Starts false, unlike animated and clickable, which start true.
     */
    private boolean visible;

    @Deprecated
    public final void setName(String saveKey, String key, int sort) {
        // Only saveKey is kept; key and sort are ignored.
        this.name = saveKey;
    }

    /**
     * 设置扩展路段
     *
     * @param extraRouteSections 拓展路段
     */
    public final void setExtraRouteSections(Collection<RouteSectionWithName> extraRouteSections) {
        // A null collection leaves the current sections unchanged; pass an empty collection to
        // clear them.
        if (extraRouteSections == null) {
            return;
        }
        synchronized (lock) {
            this.extraRouteSections.clear();
            this.extraRouteSections.addAll(extraRouteSections);
        }
    }

    /**
     * 设置线路路段信息
     *
     * @param routeSections 路线路段信息
     */
    public final void setRouteSections(List<RouteSectionWithName> routeSections) {
        // Same rule as for extra sections: null keeps the old list, an empty list clears it.
        if (routeSections == null) {
            return;
        }
        synchronized (lock) {
            this.routeSections.clear();
            this.routeSections.addAll(routeSections);
        }
    }

    public final void setVisible(boolean visible) {
        this.visible = visible;
    }

    public final boolean isVisible() {
        return visible;
    }

    /**
     * 设置时长
     * @param duration 时长
     */
    public final void setDuration(long duration) {
        this.duration = duration;
    }

    public final long getDuration() {
        return duration;
    }

    /**
     * 设置线段的透明度
     * @param alpha 透明度
     */
    public final MapLineOptions alpha(float alpha) {
        this.alpha = alpha;
        return this;
    }

    /**
     * 设置线段透明度
     * @param alpha 透明度
     */
    @Deprecated
    public final void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public final MapLineOptions colors(int[] colors) {
        // A null or zero-length array is rejected, so colors is never set to an empty array by
        // this method.
        if (colors == null || colors.length <= 0) {
            throw new IllegalArgumentException("参数colors不能为空!");
        }

        this.colors = colors;
        return this;
    }

    public final MapLineOptions label(String label) {
        this.label = label;

        return this;
    }


    /**
     * Null entries are dropped and at least two real points must remain: three points with one
     * null keep two and pass, two points with one null keep one and throw.
     */
    public final MapLineOptions points(List<GeoPoint> points, List<GeoPoint> originalPoints) {
        if (null == points || points.size() < 2) {
            throw new IllegalArgumentException("参数points不能小于2!");
        }

        // Copies into a new list, so later changes to the caller's list do not reach this.points.
        this.points = new ArrayList<GeoPoint>(points.size());

        for (GeoPoint point : points) {
            if (null != point) {
                this.points.add(point);
            }
        }

        // Checked after filtering, because the size check above still counts null entries.
        if (this.points.size() < 2) {
            throw new IllegalArgumentException("参数points存在null值");
        }

        // originalPoints gets the same null filtering and two-point minimum; if it fails,
        // this.points has already been replaced.
        this.originalPoints = new ArrayList<GeoPoint>(points.size());

        for (GeoPoint point : originalPoints) {
            if (null != point) {
                this.originalPoints.add(point);
            }
        }

        if (this.originalPoints.size() < 2) {
            throw new IllegalArgumentException("原始点points参数存在null值");
        }

        return this;
    }

    /**
     * 设置是否启用动画
     */
    @Deprecated
    public final void setAnimated(boolean animated) {
        this.animated = animated;
    }

    /**
     * 是否可点击
     */
    public final MapLineOptions clickable(boolean clickable) {
        this.clickable = clickable;

        return this;
    }

    /**
     * 设置线宽
     */
    public final MapLineOptions lineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
        return this;
    }

    /**
     * 是否是虚线
     */
    public final MapLineOptions dashed(boolean dashed) {
        this.dashed = dashed;
        return this;
    }

    public final boolean isFocused() {
        return focused;
    }

    public final MapLineOptions level(int level) {
        this.level = level;
        return this;
    }

    public final int getLevel() {
        return level;
    }

    /**
     * 设置线的边框宽度
     */
    public final MapLineOptions borderWidth(float borderWidth) {
        this.borderWidth = borderWidth;
        return this;
    }

    public final MapLineOptions startIndexes(int[] startIndexes) {
        // Null or zero-length arrays are rejected just as in colors.
        if (null == startIndexes || startIndexes.length <= 0) {
            throw new IllegalArgumentException("参数startIndexes不能为空!");
        }

        this.startIndexes = startIndexes;

        return this;
    }

    /**
     * 设置控制点,一阶有0个控制点,二阶有1个控制点,三阶有2个控制点
     * @param controlPoints 二阶有1控制点,三阶有2控制点
     */
    public final MapLineOptions bezier(int bezierOrder, List<GeoPoint> controlPoints) {
        // The number of control points must equal the order minus one: order 1 takes null or an
        // empty list, order 2 exactly one point, order 3 exactly two; any other order throws.
        if (bezierOrder != 1 && bezierOrder != 2 && bezierOrder != 3) {
            throw new IllegalArgumentException("bezier曲线阶数为1，2，3");
        } else {

            if (bezierOrder == 1) {
                if (!(controlPoints == null || (controlPoints != null && controlPoints.size() == 0))) {
                    throw new IllegalArgumentException("bezier曲线控制点数目错误");
                }
            }

            if (bezierOrder == 2) {
                if (!(controlPoints != null && controlPoints.size() == 1)) {
                    throw new IllegalArgumentException("bezier曲线控制点数目错误");
                }
            }

            if (bezierOrder == 3) {
                if (!(controlPoints != null && controlPoints.size() == 2)) {
                    throw new IllegalArgumentException("bezier曲线控制点数目错误");
                }
            }

            this.bezierOrder = bezierOrder;
            // The caller's list is stored as given, not copied, so changes to it afterwards are
            // seen here.
            this.controlPoints = controlPoints;

            return this;
        }
    }

    public final MapLineOptions focused(boolean focused) {
        this.focused = focused;
        return this;
    }

    /**
     * 是否有方向箭头
     */
    public final MapLineOptions arrowed(boolean arrowed) {
        this.arrowed = arrowed;
        return this;
    }

    public final MapLineOptions hasShadow(boolean hasShadow) {
        this.hasShadow = hasShadow;
        return this;
    }
}
