/*
 * Draws a heat map as raster tiles that the native map requests through a heat-tile layer. The
 * constructor registers this object as the tile callback, creates the layer and queues the data on
 * a single-thread executor. Its RefreshTask clears cached tiles, loads the points into the grid
 * and asks the map to reload the layer. Each onLoadHeatTile call decodes a tile header and
 * converts the tile corners to scaled coordinates; renderTile then gathers the weighted grid cells
 * near the tile and rasterizes them with the fade matrix and color mapper into a bitmap. destroy
 * unregisters the layer, callback and map listeners and stops the executor.
 */
package com.didi.map.overlay;

import android.graphics.Bitmap;

import com.didi.map.alpha.adapt.BaseOverlay;
import com.didi.map.common.utils.MapSerializeUtil;
import com.didi.map.core.base.OnMapLayoutChangedListener;
import com.didi.map.core.base.OnMapRotationChangedListener;
import com.didi.map.core.base.OnMapScaleChangedListener;
import com.didi.map.core.gl.MapJNICallback;
import com.didi.map.core.point.DoublePoint;
import com.didi.map.outer.model.HeatDataNode;
import com.didi.map.outer.model.HeatNode;
import com.didi.map.outer.model.HeatOverlayOptions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.microedition.khronos.opengles.GL10;

public class HeatMapOverlay extends BaseOverlay implements OnMapScaleChangedListener, OnMapRotationChangedListener,
        OnMapLayoutChangedListener, MapJNICallback.HeatTileLoadCallback {
    private static final TimeUnit timeUnit = TimeUnit.SECONDS;
    /**
     * Divides the 256-pixel tile edge when sizing the created bitmap, while the pixel arrays
     * always hold 65536 entries.
     */
    public static int tileScale = 1;
    private HeatOverlayOptions.HeatTileGenerator tileGenerator;
    private HeatOverlayOptions.OnHeatMapReadyListener readyListener;
    private HeatOverlayOptions.IColorMapper colorMapper;
    /**
     * Tile lists that are emptied, with each FadingBitmap cleared, on every data refresh and on
     * teardown.
     */
    ArrayList<FadingBitmap> pendingTiles = new ArrayList<>();
    ArrayList<FadingBitmap> loadedTiles = new ArrayList<>();
    /**
     * Kernel of (2*radius)^2 weights, row-major with a row length of 2*radius, added around each
     * heat node.
     */
    private float[] fadeMatrix;
    private int radius;
    private TileHeader tileHeader;
    private MapOverlayView mapView = null;
    private Projection2 projection;
    private GridSource dataSource;
    private CacheCleaner cacheCleaner;
    private ThreadPoolExecutor executor;
    /**
     * Unbounded queue behind the executor. clearResources empties it so pending refreshes never
     * run.
     */
    private final BlockingQueue<Runnable> taskQueue = new LinkedBlockingQueue<>();
    /**
     * Layer id from createHeatTileLayer, passed back when reloading or removing the layer.
     */
    private int callbackId = -1;

    public static class TileHeader {
        int tileX;
        int tileY;
        int zoom;
        byte[] buffer = new byte[4];

        /**
         * Reads tile x, tile y and zoom as 4-byte ints at offsets 0, 4 and 8 through a reused
         * scratch buffer. Input shorter than 12 bytes makes arraycopy throw.
         */
        final void parse(byte[] bytes) {
            Arrays.fill(this.buffer, (byte) 0);
            System.arraycopy(bytes, 0, this.buffer, 0, 4);
            this.tileX = MapSerializeUtil.readInt(this.buffer);
            System.arraycopy(bytes, 4, this.buffer, 0, 4);
            this.tileY = MapSerializeUtil.readInt(this.buffer);
            System.arraycopy(bytes, 8, this.buffer, 0, 4);
            this.zoom = MapSerializeUtil.readInt(this.buffer);
        }
    }

    /**
     * Runs on the executor thread. Caches and tiles are cleared before the new data is set, so no
     * tile from the old data survives. The reload comes last, so the layer requests tiles only
     * once the grid holds the new points.
     */
    private class RefreshTask implements Runnable {
        private List<HeatDataNode> nodes;

        public RefreshTask(List<HeatDataNode> list) {
            this.nodes = list;
        }

        @Override
        public void run() {
            HeatMapOverlay.this.cacheCleaner.clearCache();
            HeatMapOverlay.this.clearTiles(HeatMapOverlay.this.pendingTiles);
            HeatMapOverlay.this.clearTiles(HeatMapOverlay.this.loadedTiles);
            HeatMapOverlay.this.dataSource.setData(this.nodes);
            if (HeatMapOverlay.this.readyListener != null) {
                HeatMapOverlay.this.readyListener.onHeatMapReady();
            }
            HeatMapOverlay.this.mapView.getMap().reloadHeatTileLayer(HeatMapOverlay.this.callbackId);
        }
    }

    /**
     * A null color mapper falls back to HeatColorMapper. init must run before setData because it
     * creates the executor that setData submits to. It also needs tileGenerator and radius, read
     * above, to build the fade matrix.
     */
    public HeatMapOverlay(MapOverlayView mapOverlayView, HeatOverlayOptions heatOverlayOptions) {
        this.tileGenerator = heatOverlayOptions.getTileGenerator();
        this.readyListener = heatOverlayOptions.getReadyListener();
        this.radius = heatOverlayOptions.getRadius();
        this.colorMapper = heatOverlayOptions.getColorMapper();
        if (this.colorMapper == null) {
            this.colorMapper = new HeatColorMapper();
        }
        this.cacheCleaner = new CacheCleaner(mapOverlayView.getContext());
        init(mapOverlayView);
        this.tileHeader = new TileHeader();
        mapOverlayView.getMap().setHeatTileLoadCallback((MapJNICallback.HeatTileLoadCallback) this);
        this.callbackId = mapOverlayView.getMap().createHeatTileLayer();
        setData(heatOverlayOptions.getData());
    }

    /**
     * pos is the tile's top-left and target its bottom-right in scaled coordinates. padding is one
     * unit at this zoom: zoom 20 gives 1/4, so a radius of 10 widens the query by 40 units on each
     * side and nodes just outside the tile still spread into it. Cell positions become offsets
     * from the top-left, with y flipped to grow downward, then are multiplied by the zoom's scale.
     */
    private Bitmap renderTile(FadingBitmap fadingBitmap) {
        int tileSize = 256 / tileScale;
        int h = 256 / tileScale;
        DoublePoint pos = fadingBitmap.getPosition();
        DoublePoint target = fadingBitmap.getTarget();
        double padding = 1.0d / Math.pow(2.0d, (double) (22 - fadingBitmap.getZoom()));
        DoublePoint startPoint = new DoublePoint(pos.x - (((double) this.radius) / padding), pos.y + (((double) this.radius) / padding));
        DoublePoint endPoint = new DoublePoint(target.x + (((double) this.radius) / padding), target.y - (((double) this.radius) / padding));
        List<WeightedPoint> weightedPoints = this.dataSource.collectCells(startPoint, endPoint, padding);
        List<HeatNode> heatNodes = new ArrayList<>();
        for (WeightedPoint weightedPoint : weightedPoints) {
            DoublePoint point = weightedPoint.getPoint();
            double weight = weightedPoint.getWeight();
            double x = point.x - pos.x;
            double y = pos.y - point.y;
            double scale = this.projection.zoomToScale(fadingBitmap.getZoom());
            heatNodes.add(new HeatNode(x * scale, y * scale, weight));
        }
        // A custom tile is accepted only with exactly 65536 pixels, one per cell of a 256x256
        // tile.
        int[] intPixels;
        // fall back to the built-in renderer when the custom generator gives no full tile
        if (this.tileGenerator == null || (intPixels = this.tileGenerator.renderTile(heatNodes, this.fadeMatrix, this.radius, 256, this.colorMapper)) == null || intPixels.length != 65536) {
            intPixels = generatePixels(heatNodes, this.fadeMatrix, this.radius, 256, this.colorMapper);
        }
        // Creation failures, including OutOfMemoryError, are printed and give a null tile instead
        // of propagating out of the native callback.
        try {
            Bitmap bitmap = Bitmap.createBitmap(intPixels, h, tileSize, Bitmap.Config.ARGB_8888);
            fadingBitmap.setBitmap(bitmap);
            return bitmap;
        } catch (Exception ex) {
            ex.printStackTrace();
        } catch (OutOfMemoryError outOfMemoryError) {
            outOfMemoryError.printStackTrace();
        }
        return null;
    }

    /**
     * The executor has exactly one thread and an unbounded queue, so refreshes run one at a time
     * in submission order. A generator's matrix is kept only if it holds at least 4*radius^2
     * weights, which is 400 for radius 10 and enough for generatePixels to index. Otherwise the
     * default matrix is built.
     */
    private void init(MapOverlayView mapOverlayView) {
        this.mapView = mapOverlayView;
        this.projection = new Projection2(mapOverlayView);
        this.dataSource = new HeatDataGrid(this);
        this.executor = new ThreadPoolExecutor(1, 1, 30L, timeUnit, this.taskQueue);
        if (this.tileGenerator != null) {
            this.fadeMatrix = this.tileGenerator.weightsFor(this.radius);
            if (this.fadeMatrix == null || this.fadeMatrix.length < this.radius * 4 * this.radius) {
                System.err.println("Invalid fade out matrix, fail to default.");
                this.fadeMatrix = createDefaultFadeMatrix();
            }
        } else {
            this.fadeMatrix = createDefaultFadeMatrix();
        }
        mapOverlayView.getMap().addRotationChangedListener((OnMapRotationChangedListener) this);
        mapOverlayView.getMap().addScaleChangedListener((OnMapScaleChangedListener) this);
        mapOverlayView.getMap().addLayoutChangedListener((OnMapLayoutChangedListener) this);
    }

    private void clearTiles(ArrayList<FadingBitmap> arrayList) {
        if (arrayList == null) {
            return;
        }
        for (FadingBitmap fadingBitmap : arrayList) {
            fadingBitmap.clear();
        }
        arrayList.clear();
    }

    /**
     * Each node with a positive value adds weight*value into a row-major intensity grid over a 2r
     * by 2r square starting at (x - r, y - r), clipped to the tile. Only cells with positive
     * intensity are colored, so the rest stay 0, which is transparent in ARGB. A null or empty
     * list returns all zeros.
     */
    private int[] generatePixels(List<HeatNode> list, float[] weights, float kernelRadius, int size, HeatOverlayOptions.IColorMapper mapper) {
        float[] intensities = new float[65536];
        int[] pixels = new int[65536];
        if (list != null && !list.isEmpty()) {
            for (HeatNode heatNode : list) {
                double value = heatNode.getValue();
                double nodeX = heatNode.getX();
                double nodeY = heatNode.getY();
                if (value > 0.0d) {
                    for (int i = 0; i < 2.0f * kernelRadius; i++) {
                        for (int j = 0; j < 2.0f * kernelRadius; j++) {
                            int px = (int) (nodeX - ((double) kernelRadius) + i);
                            int py = (int) (nodeY - ((double) kernelRadius) + j);
                            if (py >= 0 && px >= 0 && py < 256 && px < 256) {
                                int index = py * 256 + px;
                                // Weights are indexed with the field radius; the only caller
                                // passes that same radius as kernelRadius.
                                intensities[index] = (float) (intensities[index] + weights[j * 2 * this.radius + i] * value);
                            }
                        }
                    }
                }
            }
            for (int i = 0; i < 65536; i++) {
                if (intensities[i] > 0.0f) {
                    pixels[i] = mapper.mapColor(intensities[i]);
                }
            }
        }
        return pixels;
    }

    /**
     * The weight at distance d from the center is exp(-d/10) - exp(-radius/10) inside the circle
     * of that radius and 0 outside; dividing by exp(0) leaves it unchanged. For radius 10 the
     * center gets 1 - e^-1, about 0.63, and cells at distance 10 or more get 0.
     */
    private float[] createDefaultFadeMatrix() {
        float[] matrix = new float[this.radius * 2 * 2 * this.radius];
        for (int i = 0; i < this.radius * 2; i++) {
            for (int j = 0; j < this.radius * 2; j++) {
                float distance = (float) Math.sqrt((i - this.radius) * (i - this.radius) + (j - this.radius) * (j - this.radius));
                float falloff = 1.0f - distance / this.radius;
                float weight = 0.0f;
                if (!(falloff < 0.0f)) {
                    weight = (float) ((Math.exp(-distance / 10.0d) - Math.exp(-this.radius / 10.0d)) / Math.exp(0.0d));
                }
                matrix[j * 2 * this.radius + i] = weight;
            }
        }
        return matrix;
    }

    /**
     * Unregisters the layer and tile callback first. clearResources then removes the listeners,
     * stops the executor and deletes the disk cache.
     */
    @Override
    public final void destroy() {
        this.mapView.getMap().removeHeatTileLayer(this.callbackId);
        this.mapView.getMap().setHeatTileLoadCallback((MapJNICallback.HeatTileLoadCallback) null);
        this.tileHeader = null;
        clearResources();
    }

    /**
     * Reacts only to rotation changes beyond one unit in either direction.
     */
    @Override
    public final void onRotationChanged(double d2) {
        if (d2 > 1.0d || d2 < -1.0d) {
            refresh();
        }
    }

    /**
     * Submission failures, such as after the executor has been shut down, are swallowed and the
     * data is dropped.
     */
    public final void setData(List<HeatDataNode> list) {
        try {
            this.executor.execute(new RefreshTask(list));
        } catch (Exception e2) {
        }
    }

    @Override
    public final void onDrawFrame(GL10 gl10) {
    }

    @Override
    public final boolean onTouch(float f2, float f3) {
        return false;
    }

    /**
     * shutdownNow interrupts a running refresh, and the queue is cleared of the ones still
     * waiting.
     */
    @Override
    public final void clearResources() {
        this.mapView.getMap().removeRotationChangedListener((OnMapRotationChangedListener) this);
        this.mapView.getMap().removeScaleChangedListener((OnMapScaleChangedListener) this);
        this.mapView.getMap().removeLayoutChangedListener((OnMapLayoutChangedListener) this);
        if (this.taskQueue != null) {
            this.taskQueue.clear();
        }
        if (this.executor != null) {
            this.executor.shutdownNow();
        }
        clearTiles(this.pendingTiles);
        clearTiles(this.loadedTiles);
        this.cacheCleaner.clearCache();
        System.gc();
    }

    @Override
    public final void refresh() {
    }

    @Override
    public final boolean isLoading() {
        return false;
    }

    @Override
    public final void onLayoutChanged() {
        refresh();
    }

    public final Projection2 getProjection() {
        return this.projection;
    }

    /**
     * The header is parsed into a shared field that each call overwrites. Rows are flipped against
     * the world height: a world 1024 units high has 4 rows, so row 0 becomes 3. The corners
     * (x*256, (y+1)*256) and ((x+1)*256, y*256) become the position and the target after
     * toScaledPoint.
     */
    @Override
    public Bitmap onLoadHeatTile(byte[] bArr) {
        this.tileHeader.parse(bArr);
        this.projection.getMapParam().getWorldWidth();
        int i2 = this.projection.getMapParam().getWorldHeight() / 256 - this.tileHeader.tileY - 1;
        FadingBitmap fadingBitmap = new FadingBitmap(this.tileHeader.tileX, i2, this.tileHeader.zoom);
        DoublePoint doublePoint = new DoublePoint(fadingBitmap.getTileX() * 256, (fadingBitmap.getTileY() + 1) * 256);
        DoublePoint scaledPoint = this.projection.toScaledPoint(doublePoint);
        DoublePoint doublePoint2 = new DoublePoint((fadingBitmap.getTileX() + 1) * 256, fadingBitmap.getTileY() * 256);
        DoublePoint scaledPoint2 = this.projection.toScaledPoint(doublePoint2);
        fadingBitmap.setPosition2(scaledPoint);
        fadingBitmap.setTarget(scaledPoint2);
        return renderTile(fadingBitmap);
    }

    /**
     * Any scale change other than NO_CHANGED triggers refresh.
     */
    @Override
    public void onScaleChanged(OnMapScaleChangedListener.ScaleChangedType scaleChangedType) {
        if (scaleChangedType != OnMapScaleChangedListener.ScaleChangedType.NO_CHANGED) {
            refresh();
        }
    }
}
