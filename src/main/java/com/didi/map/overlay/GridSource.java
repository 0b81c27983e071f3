/*
 * Supplies heat-map cells, as weighted points, for a view rectangle from data loaded through
 * setData.
 */
package com.didi.map.overlay;

import com.didi.map.core.point.DoublePoint;
import com.didi.map.outer.model.HeatDataNode;

import java.util.List;

public interface GridSource {
    List<WeightedPoint> collectCells(DoublePoint doublePoint, DoublePoint doublePoint2, double d);

    void setData(List<HeatDataNode> list);
}
