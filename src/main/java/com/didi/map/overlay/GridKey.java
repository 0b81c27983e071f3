/*
 * Serves as the grid-cell key in HeatDataGrid's HashMap, merging heat points that snap to the same
 * cell centre.
 */
package com.didi.map.overlay;

public class GridKey {
    /**
     * Both fields are public and mutable. Changing them after the key is stored in a map makes
     * that entry unreachable by lookup.
     */
    public double gridX;
    public double gridY;

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        GridKey gridKey = (GridKey) obj;
        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0.
        if (Double.compare(gridKey.gridX, this.gridX) == 0 && Double.compare(gridKey.gridY, this.gridY) == 0) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        double d = this.gridX;
        long j = 0;
        int i = ((int) (d != 0.0d ? Double.doubleToLongBits(this.gridX) : 0)) * 31;
        double d2 = this.gridY;
        if (d2 != 0.0d) {
            j = Double.doubleToLongBits(this.gridY);
        }
        return (int) (i + j);
    }

    @Override
    public String toString() {
        return this.gridX + "," + this.gridY;
    }
}
