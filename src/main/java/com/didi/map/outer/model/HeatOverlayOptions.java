/*
 * Settings for a heat overlay, set fluently: the data points, a maximum zoom, and pluggable color
 * mapping, tile rendering and a ready callback. The nested interfaces define those plug-in points.
 */
package com.didi.map.outer.model;

import java.util.ArrayList;
import java.util.List;

public class HeatOverlayOptions {
    /**
     * Maximum zoom defaults to 18.
     */
    private int maxZoom = 18;
    private ArrayList<HeatDataNode> data;
    private OnHeatMapReadyListener readyListener;
    private IColorMapper colorMapper;
    private HeatTileGenerator tileGenerator;

    public final HeatOverlayOptions setMaxZoom(int maxZoom) {
        this.maxZoom = maxZoom;
        return this;
    }

    public final HeatOverlayOptions setTileGenerator(HeatTileGenerator tileGenerator) {
        this.tileGenerator = tileGenerator;
        return this;
    }

    public final HeatOverlayOptions setColorMapper(IColorMapper colorMapper) {
        this.colorMapper = colorMapper;
        return this;
    }

    public final HeatOverlayOptions setReadyListener(OnHeatMapReadyListener readyListener) {
        this.readyListener = readyListener;
        return this;
    }

    public final HeatOverlayOptions setData(List<HeatDataNode> data) {
        // Copies the list into a new ArrayList, so later edits to the caller's list do not change
        // these options; a null list throws from addAll.
        this.data = new ArrayList();
        this.data.addAll(data);
        return this;
    }

    public final List<HeatDataNode> getData() {
        // Returns the internal list itself, which is null until setData is called.
        return this.data;
    }

    public final OnHeatMapReadyListener getReadyListener() {
        return this.readyListener;
    }

    public final int getMaxZoom() {
        return this.maxZoom;
    }

    public final IColorMapper getColorMapper() {
        return colorMapper;
    }

    public final HeatTileGenerator getTileGenerator() {
        return tileGenerator;
    }

    public interface IColorMapper {
        int mapColor(double v);
    }

    public interface HeatTileGenerator {
        /**
         * Produces an int array for one tile of the given dimension and padding from the nodes and
         * weights, using the mapper for colors.
         */
        int[] renderTile(List<HeatNode> list, float[] weight, int dimension, int padding, IColorMapper mapper);

        float[] weightsFor(int zoom);
    }

    public interface OnHeatMapReadyListener {
        void onHeatMapReady();
    }
}
