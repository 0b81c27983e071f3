/*
 * Stores heat points as world Mercator coordinates and sums them into square grid cells for a
 * visible area. setData projects each node through the owning overlay's projection, inserts it
 * into a quadtree, and tracks both the largest single intensity and the largest total in a coarse
 * 256 by 256 grid. collectCells queries the quadtree for the view rectangle and snaps each hit to
 * its cell centre, adding up the weights of points that share a cell. Until setData runs,
 * collectCells returns an empty list.
 */
package com.didi.map.overlay;

import com.didi.map.core.point.DoublePoint;
import com.didi.map.core.point.GeoPoint;
import com.didi.map.outer.model.HeatDataNode;
import com.didi.map.outer.model.LatLng;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HeatDataGrid implements GridSource {
    double maxCellWeight;
    double maxWeight;
    QuadTree<HeatNode2> quadTree = null;
    private HeatMapOverlay owner;
    static int smoothingExponent = 4;

    /**
     * Quadtree entry pairing a Mercator point with its intensity. getPoint returns a fresh copy,
     * so callers cannot move the stored point.
     */
    static class HeatNode2 implements QuadTree.Locatable {
        private DoublePoint point;
        private double weight;

        public HeatNode2(DoublePoint doublePoint, double d) {
            this.point = doublePoint;
            this.weight = d;
        }

        @Override
        public final DoublePoint getPoint() {
            return new DoublePoint(this.point.x, this.point.y);
        }

        public final double getWeight() {
            return this.weight;
        }
    }

    public HeatDataGrid(HeatMapOverlay heatOverlay) {
        this.owner = heatOverlay;
    }

    @Override
    public final List<WeightedPoint> collectCells(DoublePoint doublePoint, DoublePoint doublePoint2,
                                                  double d) {
        HashMap hashMap = new HashMap();
        ArrayList arrayList = new ArrayList();
        // Cell side in world units shrinks as d grows; d = 0.5 gives cells 20 units wide.
        int i = (int) (10.0d / d);
        double log = (-Math.log(d)) / Math.log(2.0d);
        double d2 = (this.maxCellWeight - this.maxWeight) / 20.0d;
        double pow = (Math.pow(log, (double) smoothingExponent) / Math.pow(
                21.0d, (double) (smoothingExponent - 1))) - 0.2d;
        if ((pow * d2) + this.maxWeight < this.maxWeight) {
            double weightFloor = this.maxWeight;
        }
        if (this.quadTree != null) {
            // The first point supplies min x and max y, and the second supplies max x and min y.
            for (HeatNode2 node : this.quadTree.query(new BoundingBox(doublePoint.x, doublePoint2.x, doublePoint2.y, doublePoint.y))) {
                double weight = node.getWeight();
                GridKey gridKey2 = new GridKey();
                DoublePoint point = node.getPoint();
                // Coordinates are truncated to int first. With a cell size of 20, x = 1234 snaps
                // to 1234 - 14 + 10 = 1230.
                int i2 = (int) point.x;
                int i3 = (int) point.y;
                // Snap the point to the centre of its grid cell
                gridKey2.gridX = (double) (((i2 - (i2 % i)) + (i / 2)));
                gridKey2.gridY = (double) (((i3 - (i3 % i)) + (i / 2)));
                // The map finds an existing cell by value, and the list keeps cells in the order
                // they were first met; later points only add to that cell's weight.
                WeightedPoint weightedPoint = (WeightedPoint) hashMap.get(gridKey2);
                if (weightedPoint == null) {
                    WeightedPoint weightedPoint2 = new WeightedPoint(gridKey2, weight);
                    hashMap.put(gridKey2, weightedPoint2);
                    arrayList.add(weightedPoint2);
                } else {
                    weightedPoint.setWeight(weightedPoint.getWeight() + weight);
                }
            }
        }
        return arrayList;
    }

    @Override
    public final void setData(List<HeatDataNode> list) {
        if (list != null) {
            // The quadtree is rebuilt from scratch, so each call replaces the stored points; a
            // null list leaves everything unchanged.
            this.maxWeight = 0.0d;
            this.quadTree = new QuadTree<>(0.0d, 2.68435456E8d,
                    0.0d, 2.68435456E8d);
            // Coarse grid of 256 by 256 cells, each 1048576 units wide, spanning the
            // 268435456-unit world. A point at the world centre falls in cell (128, 128).
            float[][] fArr = (float[][]) Array.newInstance(Float.TYPE, new int[]{256, 256});
            for (HeatDataNode next : list) {
                LatLng position = next.getPosition();
                // Degrees are scaled to millionths and truncated before projection, e.g. latitude
                // 30.5 becomes 30500000.
                GeoPoint geoPoint = new GeoPoint((int) (position.latitude * 1000000.0d), (int) (position.longitude * 1000000.0d));
                DoublePoint mercator = this.owner.getProjection().toMercator(geoPoint);
                double intensity = next.getIntensity();
                this.quadTree.add(new HeatNode2(mercator, intensity));
                if (intensity > this.maxWeight) {
                    this.maxWeight = intensity;
                }
                int i = (int) (mercator.x / 1048576.0d);
                int i2 = (int) (mercator.y / 1048576.0d);
                fArr[i][i2] = (float) (((double) fArr[i][i2]) + intensity);
            }
            for (int i3 = 0; i3 < 256; i3++) {
                for (int i4 = 0; i4 < 256; i4++) {
                    if (((double) fArr[i3][i4]) > this.maxCellWeight) {
                        this.maxCellWeight = (double) fArr[i3][i4];
                    }
                }
            }
        }
    }
}
