/*
 * Inflates a small reset button layout and, when the button is tapped, forwards the tap to a
 * single IResetListener unless Utils.isFastDoubleClick reports a repeat. Separately,
 * updateBestView turns a ResetMapModel into map padding plus one camera animation. It first pads
 * the map on every side, then picks route-point bounds, tagged-element bounds or a center-and-zoom
 * move, in that order of priority. The private camera helpers each build one kind of CameraUpdate
 * from the padding computed in updateBestView. The Map passed to the constructor is the one they
 * read elements from and move.
 */
package com.zenvinia.onecar.lorretro.component.reset.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.didi.common.map.Map;
import com.didi.common.map.internal.IMapElement;
import com.didi.common.map.model.CameraUpdate;
import com.didi.common.map.model.CameraUpdateFactory;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.LatLngBounds;
import com.didi.sdk.util.Utils;
import com.zenvinia.onecar.lorretro.component.reset.model.MapOptimalStatusOptions;
import com.zenvinia.onecar.lorretro.component.reset.model.ResetMapModel;
import com.zenvinia.onecar.utils.LogUtil;
import com.zenvinia.onecar.utils.MapCompat;
import com.zenvinia.onecar.utils.MapUtils;
import com.zenvinia.rider.R;
import com.zenvinia.sdk.map.LocationPerformer;
import com.zenvinia.sdk.misconfig.store.MisConfigStore;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ResetMapView implements IResetMapView {
    protected Context context;
    private Map map;
    private LayoutInflater inflater;
    private View view;
    private int defaultPadding;
    private int minVisibleArea;
    /**
     * Extra pixels added to every side of the map padding in updateBestView, read from a dimension
     * resource in the constructor.
     */
    private int elementPadding;
    /**
     * Receives reset taps; null until setListener is called, and while null a tap only notifies
     * MisConfigStore.
     */
    private IResetListener listener;

    /**
     * Keeps the context and map for later camera work; inflater must be assigned before initView,
     * which inflates through it, and the dimension values are read after the view exists.
     */
    public ResetMapView(Context context, Map map) {
        this.context = context;
        this.map = map;
        inflater = LayoutInflater.from(this.context);

        initView();

        defaultPadding = context.getResources()
                .getDimensionPixelOffset(R.dimen.oc_map_maker_screen_padding_default);
        minVisibleArea = context.getResources()
                .getDimensionPixelOffset(R.dimen.oc_map_min_visible_area);

        elementPadding = context.getResources()
                .getDimensionPixelOffset(R.dimen.oc_map_maker_screen_padding_default_for_element);
    }

    private void initView() {
        // Inflated without a parent, so nothing is attached here; the view is handed out through
        // getView.
        view = inflater.inflate(R.layout.oc_map_reset_refresh_view, null);
        ImageView resetImage = view.findViewById(R.id.oc_map_reset_image);
        resetImage.setOnClickListener(this::onResetClick);
    }

    private void onResetClick(View v) {
        // MisConfigStore is told about every tap, including fast repeats; only the listener call
        // is filtered by the double-click check.
        MisConfigStore.getInstance().onStartDragging();
        if (!Utils.isFastDoubleClick()) {
            if (listener != null) {
                listener.onResetRefresh();
            }
        }
    }

    @Override
    public final void setListener(IResetListener resetListener) {
        listener = resetListener;
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public final void hide(int visible) {
        if (view == null) {
            return;
        }
        // Applies the requested visibility; View.GONE also gives up the layout space.
        view.setVisibility(visible);
    }

    @Override
    public final void updateBestView(ResetMapModel resetMapModel) {
        // Each side is the absolute value of the model's padding plus elementPadding, so negative
        // inputs still widen the margin; for example left = -30 with elementPadding 20 gives 50,
        // and a null padding gives 20 on every side.
        MapOptimalStatusOptions.Padding padding = resetMapModel.padding;
        int left = padding != null ? Math.abs(padding.left) + elementPadding : elementPadding;
        int top = padding != null ? Math.abs(padding.top) + elementPadding : elementPadding;
        int right = padding != null ? Math.abs(padding.right) + elementPadding : elementPadding;
        int bottom = padding != null ? Math.abs(padding.bottom) + elementPadding : elementPadding;
        LogUtil.logDebugWithTag("ldx", "reset map best view =>> " + resetMapModel);
        // Map padding is set on every call, whichever camera branch is taken below.
        setMapPadding(left, top, right, bottom);
        CameraUpdate cameraUpdate;
        // Route points win over element tags, which win over a plain center and zoom; routePoints
        // and elementTags must be non-null because isEmpty is called on them.
        if (!resetMapModel.routePoints.isEmpty()) {
            // The values are copied into a Padding object so the same four numbers are logged and
            // then passed on unchanged.
            MapOptimalStatusOptions.Padding padding2 = createPadding(left, top, right, bottom);
            LogUtil.logErrorWithTag("ldx",
                    "latlng reset map left : " + padding2.left + " top " + padding2.top + " right " + padding2.right
                            + " bottom " + padding2.bottom);
            cameraUpdate = createBoundsCameraUpdate(resetMapModel.center,
                    resetMapModel.routePoints,
                    padding2.left,
                    padding2.top,
                    padding2.right,
                    padding2.bottom);
        } else if (!resetMapModel.elementTags.isEmpty()) {
            cameraUpdate = createCameraUpdate(resetMapModel, left, top, right, bottom);
        } else {
            cameraUpdate = createZoomCameraUpdate(resetMapModel.center, resetMapModel.zoom);
        }
        // The chosen update is animated over 250 ms with no completion callback.
        MapCompat.animateCamera(map, cameraUpdate, 250, null);
    }

    private void setMapPadding(int left, int top, int right, int bottom) {
        if (map != null) {
            MapCompat.setPadding(map, left, top, right, bottom);
        }
    }

    private MapOptimalStatusOptions.Padding createPadding(int left, int top, int right, int bottom) {
        MapOptimalStatusOptions.Padding padding = new MapOptimalStatusOptions.Padding();
        padding.left = left;
        padding.top = top;
        padding.right = right;
        padding.bottom = bottom;
        return padding;
    }

    /**
     * Thin wrapper that forwards its arguments unchanged to createElementCameraUpdate.
     */
    private CameraUpdate createCameraUpdate(ResetMapModel model,
                                            int padLeft,
                                            int padTop,
                                            int padRight,
                                            int padBottom) {
        return createElementCameraUpdate(model, padLeft, padTop, padRight, padBottom);
    }

    /**
     * Collects every map element whose tag is listed in the model and builds a camera update
     * bounding them; synchronized on this instance, so concurrent calls on the same view run one
     * at a time.
     */
    private synchronized CameraUpdate createElementCameraUpdate(ResetMapModel model,
                                                                int left,
                                                                int top,
                                                                int right,
                                                                int bottom) {
        ArrayList<IMapElement> elements = new ArrayList<>();
        try {
            Iterator<String> iterator = model.elementTags.iterator();
            while (iterator.hasNext()) {
                String tags = iterator.next();
                // The location element only counts when a location is known
                if (!TextUtils.equals(tags, "map_location_tag")
                        || LocationPerformer.getInstance().getLastLocation(context) != null) {
                    // A tag with no matching elements returns null and is skipped rather than
                    // failing the loop.
                    ArrayList<IMapElement> mapElements = map.getElementsByTag(tags);
                    if (mapElements != null) {
                        elements.addAll(mapElements);
                    }
                    LogUtil.logDebug("createElementCameraUpdate: tags = " + tags);
                }
            }
        } catch (Exception e) {
            // Any exception ends the loop early, but elements already gathered are still used for
            // the bounds below.
            e.printStackTrace();
        }
        // The factory takes the padding as left, right, top, bottom, which differs from this
        // method's parameter order.
        return CameraUpdateFactory.newElementsBoundsRect(elements, left, right, top, bottom);
    }

    /**
     * With a center, the framed box is widened around the center point; without one, it is just
     * the bounds of the non-null route points.
     */
    private CameraUpdate createBoundsCameraUpdate(LatLng center,
                                                  List<LatLng> latLngs,
                                                  int padLeft,
                                                  int padTop,
                                                  int padRight,
                                                  int padBottom) {
        if (center != null) {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (int i = 0; i < latLngs.size(); i++) {
                builder.include(latLngs.get(i));
            }
            // The box built below spans the minimum and maximum latitude and longitude over these
            // two corners and their two symmetric counterparts; for example corner longitudes 10
            // and 13 with counterparts 14 and 11 give a span of 10 to 14.
            LatLngBounds latLngBounds = builder.build();
            LatLng latLng0 = latLngBounds.southwest;
            LatLng latLng1 = latLngBounds.northeast;
            // Mirror the bounds around the center so the center stays in the middle
            LatLng newLatLng0 = MapUtils.getSymmetricPoint(latLng0, center);
            LatLng newLatLng1 = MapUtils.getSymmetricPoint(latLng1, center);
            double newLng0 = MapUtils.minOf(latLng0.longitude,
                    newLatLng0.longitude,
                    latLng1.longitude,
                    newLatLng1.longitude);
            double newLat0 = MapUtils.minOf(latLng0.latitude,
                    newLatLng0.latitude,
                    latLng1.latitude,
                    newLatLng1.latitude);
            double newLng = MapUtils.maxOf(latLng0.longitude,
                    newLatLng0.longitude,
                    latLng1.longitude,
                    newLatLng1.longitude);
            double newLat = MapUtils.maxOf(latLng0.latitude,
                    newLatLng0.latitude,
                    latLng1.latitude,
                    newLatLng1.latitude);
            LatLng latLng = new LatLng(newLat0, newLng0);
            LatLng newLatLng = new LatLng(newLat, newLng);
            LatLngBounds latLngBounds1 = new LatLngBounds(latLng, newLatLng);
            // Padding is passed as left, right, top, bottom to match the factory's order.
            return CameraUpdateFactory.newLatLngBoundsRect(latLngBounds1, padLeft, padRight, padTop, padBottom);
        }

        // Null entries are skipped in this path; if the list is null, empty or all null, the
        // builder receives no points.
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        if (latLngs != null && latLngs.size() > 0) {
            for (int i = 0; i < latLngs.size(); i++) {
                if (latLngs.get(i) != null) {
                    builder.include(latLngs.get(i));
                }
            }
        }
        return CameraUpdateFactory.newLatLngBoundsRect(builder.build(), padLeft, padRight, padTop, padBottom);
    }

    /**
     * A zoom of zero or less falls back to zoom 15 at the center, or to no update at all when
     * there is no center; a positive zoom without a center changes only the zoom level.
     */
    private CameraUpdate createZoomCameraUpdate(LatLng center, float zoom) {
        if (zoom <= 0) {
            if (center != null) {
                return CameraUpdateFactory.newLatLngZoom(center, 15.0f);
            } else {
                return null;
            }
        } else {
            if (center != null) {
                return CameraUpdateFactory.newLatLngZoom(center, zoom);
            } else {
                return CameraUpdateFactory.zoomTo(zoom);
            }
        }
    }
}
