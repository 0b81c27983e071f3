/*
 * Draws destination-area elements on the map: a violation-parking region decoded from base64, a
 * parking icon marker with a text label at the shifted endpoint, and collision-managed door
 * markers for the sub POIs of a geocode result. addProhibitedMapElement reads both inputs from the
 * SearchLocationStore singleton and first removes whatever an earlier call drew. It then starts
 * Glide image loads whose callbacks build the markers and store them in iconMarker, textMarker and
 * collisionMarkers. allowShowTipAndTextMarker shows or hides the two tip markers against
 * minShowZoom, and removeAllProhibitedElements tears all three kinds down again.
 */
package com.didi.sdk.map.common.search.element;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.didi.common.map.Map;
import com.didi.common.map.MapUtils;
import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.BitmapDescriptorFactory;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Marker;
import com.didi.common.map.model.MarkerOptions;
import com.didi.common.map.model.collision.AnchorBitmapDescriptor;
import com.didi.common.map.model.collision.CollisionGroup;
import com.didi.common.map.model.collision.CollisionGroupOption;
import com.didi.common.map.model.collision.CollisionMarker;
import com.didi.common.map.model.collision.CollisionMarkerOption;
import com.didi.map.element.draw.view.MapStrokeTextView;
import com.didi.sdk.map.common.R;
import com.didi.sdk.map.common.base.model.CommonSelectorParamConfig;
import com.didi.sdk.map.common.base.util.CommonPoiSelectUtil;
import com.didi.map.element.utils.MapElementCommonUtil;
import com.didi.sdk.map.common.base.util.MapElementUtil;
import com.didi.sdk.map.common.base.util.ZIndexUtil;
import com.didi.sdk.map.common.search.SearchLocationStore;
import com.didi.sdk.util.collection.CollectionUtil;
import com.sdk.poibase.PoiBaseLog;
import com.sdk.poibase.model.ContentAndColor;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfoTag;
import com.sdk.poibase.model.endInfor.DestationParkInfor;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * description:目的地 地图元素
 */
public class SearchMapElementController {
    public final Map map;
    protected float density;
    public final Context context;
    public final CommonSelectorParamConfig config;
    /**
     * 文字和icon拼接的marker
     */
    public Marker iconMarker;
    /**
     * 文字marker
     */
    public Marker textMarker;
    /**
     * 为true时图片缩小到2/3
     */
    public boolean zoomImages = false;
    /**
     * 大于改值时显示
     */
    public float minShowZoom = 16;
    /**
     * Created lazily by the first door marker that renders, then reused; clearCollisionMarkers
     * removes the markers but keeps this group.
     */
    public CollisionGroup collisionGroup = null;
    /**
     * Holds CollisionMarker objects added from Glide callbacks; only clearCollisionMarkers empties
     * it.
     */
    public final ArrayList collisionMarkers = new ArrayList();

    /**
     * Context and map both come from config, so the config must already carry a map before the
     * controller is built.
     */
    public SearchMapElementController(@NonNull CommonSelectorParamConfig config) {
        this.context = config.getContext();
        this.config = config;
        this.density = context.getResources().getDisplayMetrics().density;
        this.map = config.getMap();

        boolean useResolution3xUrl = MapElementCommonUtil.isUseResolution3xUrl(map.getContext());
        // When the device is not using 3x-resolution image URLs, downloaded bitmaps are shrunk to
        // two thirds in the load callbacks.
        this.zoomImages = !useResolution3xUrl;
    }

    public void addProhibitedMapElement() {
        //【地图停车线】
        removeAllProhibitedElements();

        final DestationParkInfor parkInfor = SearchLocationStore.getInstance().getParkingInfor();
        final Map map = this.map;
        if (parkInfor != null) {
            addParkingLine(parkInfor.parkLineList);
            /**
             * 这里需要设置文字和icon的minShowZoom
             */
            if (parkInfor.shiftedEndpoi != null && parkInfor.shiftedEndpoi.isBaseInforNotEmpty()) {
                final LatLng latLng = new LatLng(parkInfor.shiftedEndpoi.base_info.lat, parkInfor.shiftedEndpoi.base_info.lng);
                final String text = parkInfor.iconText;
                String url = parkInfor.iconUrl;
                // Without a map or an icon URL only the text label is drawn, with no icon marker.
                if (map != null && !TextUtils.isEmpty(url)) {
                    SimpleTarget simpleTarget = new SimpleTarget() {
                        @Override
                        public void onResourceReady(@NonNull Object resource, @Nullable Transition transition) {
                            Bitmap bitmap = (Bitmap) resource;

                            // Integer math: a 90x60 bitmap becomes 60x40. A zero-width bitmap is
                            // left as is.
                            if (zoomImages && bitmap.getWidth() > 0) {
                                bitmap = MapElementUtil.zoomImage(bitmap, bitmap.getWidth() * 2 / 3, bitmap.getHeight() * 2 / 3);
                            }

                            BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(bitmap);
                            addImgAndTextMarker(SearchMapElementController.this, latLng, text, bitmapDescriptor);
                        }

                        @Override
                        public void onLoadFailed(Drawable errorDrawable) {
                            // If the icon download fails, a bundled default image is used so the
                            // icon marker still appears.
                            super.onLoadFailed(errorDrawable);
                            if (map == null || map.getContext() == null) {
                                return;
                            }

                            Bitmap bitmap = BitmapFactory.decodeResource(map.getContext().getResources(), R.drawable.dmk_no_stop_default);
                            //请求图片失败，显示默认的
                            BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(bitmap);
                            addImgAndTextMarker(SearchMapElementController.this, latLng, text, bitmapDescriptor);
                        }
                    };

                    // Loading with the application context ties the request to the app's lifecycle
                    // rather than to any screen.
                    Glide.with(map.getContext().getApplicationContext()).asBitmap().load(url).into(simpleTarget);//单张加载实现
                } else {
                    addTextMarker(latLng, text);
                    PoiBaseLog.i("SearchMapElementController", "addImgAndTextMarker----return");
                }
            }
            int iconMinLevel = parkInfor.iconMinLevel;
            // A level of 0 keeps the previous threshold, 16 by default. For example, 17 means the
            // tip markers show only at zoom above 17. The value is never reset, so a later call
            // without a level keeps the last one.
            if (iconMinLevel != 0) {
                minShowZoom = iconMinLevel;
            }
        }

        //拐点门牌号
        this.clearCollisionMarkers();
        final RpcPoi regoReultpoint = SearchLocationStore.getInstance().getRegoReultpoint();
        // The parking part above is already done when this returns, so a missing or empty sub POI
        // list only skips the door markers.
        if (regoReultpoint == null || CollectionUtil.isEmpty(regoReultpoint.sub_poi_list)) {
            return;
        }
        for (final RpcPoi poi : regoReultpoint.sub_poi_list) {
            // Entries without an icon URL or a display name get no marker at all.
            if (map == null || poi == null || poi.base_info == null || poi.extend_info == null || TextUtils.isEmpty(poi.extend_info.poi_icon) || TextUtils.isEmpty(poi.base_info.displayname)) {
                continue;
            }

            Glide.with(map.getContext().getApplicationContext()).asBitmap()
                    .load(poi.extend_info.poi_icon).into(new SimpleTarget() {
                @Override
                public void onResourceReady(@NonNull Object resource, @Nullable Transition transition) {
                    Bitmap bitmap = (Bitmap) resource;
                    if (zoomImages && bitmap.getWidth() > 0) {
                        bitmap = MapElementUtil.zoomImage(bitmap, bitmap.getWidth() * 2 / 3, bitmap.getHeight() * 2 / 3);
                    }

                    // The zoom runs before this null check, so a null bitmap with zoomImages on
                    // would fail in getWidth first.
                    if (map == null || bitmap == null) {
                        return;
                    }

                    // The POI fields are checked again because the callback runs after the load
                    // and reads them at that later time.
                    if (poi.base_info == null || poi.extend_info == null) {
                        return;
                    }

                    View marker = LayoutInflater.from(config.getContext()).inflate(R.layout.destination_door_marker_layout, null);
                    ImageView icon = marker.findViewById(R.id.door_marker_icon);
                    MapStrokeTextView name = marker.findViewById(R.id.door_marker_name);
                    TextView desc = marker.findViewById(R.id.door_marker_desc);

                    icon.setImageBitmap(bitmap);

                    if (TextUtils.isEmpty(poi.base_info.displayname)) {
                        name.setVisibility(View.GONE);
                    } else {
                        name.setVisibility(View.VISIBLE);
                        name.setText(poi.base_info.displayname);
                        ContentAndColor displayname_style = poi.extend_info.displayname_style;
                        // Color.parseColor throws IllegalArgumentException on a malformed string;
                        // the empty catch leaves the layout's default color in place.
                        if (displayname_style != null && !TextUtils.isEmpty(displayname_style.contentColor)) {
                            try {
                                name.setTextColor(Color.parseColor(displayname_style.contentColor));
                            } catch (Exception e) {
                            }
                        }
                        if (displayname_style != null && !TextUtils.isEmpty(displayname_style.borderColor)) {
                            try {
                                name.setStrokeColor(Color.parseColor(displayname_style.borderColor));
                            } catch (Exception e) {
                            }
                        }
                    }

                    if (CollectionUtil.isEmpty(poi.extend_info.tagList)) {
                        desc.setVisibility(View.GONE);
                    } else {
                        desc.setVisibility(View.VISIBLE);
                        // Only the first tag is shown, even when the list holds several.
                        RpcPoiBaseInfoTag tag = poi.extend_info.tagList.get(0);
                        desc.setText(tag.name);
                        if (!TextUtils.isEmpty(tag.contentColor)) {
                            try {
                                desc.setTextColor(Color.parseColor(tag.contentColor));
                            } catch (Exception e) {
                            }
                        }
                        // The background is recolored only when the layout's background is a
                        // GradientDrawable; any other drawable keeps its look.
                        if (!TextUtils.isEmpty(tag.backgroundColor) && desc.getBackground() != null && desc.getBackground() instanceof GradientDrawable) {
                            //设置背景色
                            GradientDrawable background = (GradientDrawable) desc.getBackground();
                            try {
                                background.setColor(Color.parseColor(tag.backgroundColor));
                            } catch (Exception e) {
                            }
                        }
                        // The width is cut to an int, so 1.8 becomes 1 and 0.5 becomes 0. At 0 no
                        // stroke is drawn.
                        int borderSize = (int) tag.borderWidth;
                        if (!TextUtils.isEmpty(tag.borderColor) && borderSize > 0 && desc.getBackground() != null && desc.getBackground() instanceof GradientDrawable) {
                            //设置边框
                            GradientDrawable background = (GradientDrawable) desc.getBackground();
                            try {
                                background.setStroke(borderSize, Color.parseColor(tag.borderColor));
                            } catch (Exception e) {
                            }
                        }
                    }
                    // The whole inflated view, icon plus labels, is rendered into one bitmap that
                    // becomes the marker image.
                    Bitmap viewBitmap = MapUtils.createBitmapFromView(marker);
                    if (viewBitmap == null) {
                        return;
                    }
                    // Measuring the icon with UNSPECIFIED gives its natural height, which is
                    // needed for the anchor ratio below.
                    icon.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                    int iconHeight = icon.getMeasuredHeight();
                    int bitmapHeight = viewBitmap.getHeight();
                    if (collisionGroup == null) {
                        collisionGroup = map.addCollisionGroup(new CollisionGroupOption());
                    }

                    CollisionMarkerOption markerOption = new CollisionMarkerOption(new LatLng(poi.base_info.lat, poi.base_info.lng));
                    markerOption.setType(2);
                    markerOption.setBoIs3D(false);
                    markerOption.setzIndex(ZIndexUtil.getZIndex(21));
                    markerOption.setmFlat(true);
                    markerOption.setmAvoidAnno(true);
                    markerOption.setPriority(100);
                    // 锚点在图标底部
                    float anchorY = (iconHeight / 1f) / bitmapHeight;
                    markerOption.getRects().add(new AnchorBitmapDescriptor(BitmapDescriptorFactory.fromBitmap(viewBitmap), 0.5f, anchorY));
                    CollisionMarker tempMarker = collisionGroup.addCollisionOverlay(markerOption);
                    // Only markers tracked here are removed by clearCollisionMarkers, so each new
                    // marker must be added to this list.
                    collisionMarkers.add(tempMarker);
                }
            });
        }
    }

    /**
     * Static and given the controller explicitly, so the anonymous Glide callbacks can call it
     * with the outer instance. The text marker is added even when bitmapDescriptor is null, so a
     * label can appear without an icon.
     */
    public static void addImgAndTextMarker(SearchMapElementController controller, final LatLng latLng, String text, BitmapDescriptor bitmapDescriptor) {
        if (bitmapDescriptor != null) {
            MarkerOptions options = new MarkerOptions();
            options.position(latLng);
            options.icon(bitmapDescriptor);
            // An x anchor of 0.35 puts the point left of the icon's centre, next to the text
            // marker, which is anchored at its left edge.
            options.anchor(0.35f, 0.5f);
            Map map = controller.map;
            if (map != null) {
                controller.iconMarker = map.addMarker("SearchMapElementController", options);

                //这个在创建 地图的时候 做一次角标的显示
                if (map.getCameraPosition() != null && map.getCameraPosition().zoom != 0) {
                    controller.allowShowTipAndTextMarker((float) map.getCameraPosition().zoom);
                }
            }
        }

        controller.addTextMarker(latLng, text);
    }

    /**
     * Empty or null text draws nothing and leaves textMarker unchanged. The label is a gray POI
     * layout rendered to a bitmap.
     */
    public final void addTextMarker(LatLng latLng, String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }

        View view = LayoutInflater.from(context).inflate(R.layout.destination_v_gray_poi_layout, null);
        TextView textName = (TextView) view.findViewById(R.id.recommend_poi_name);
        textName.setText(text);
        Bitmap bitmap = CommonPoiSelectUtil.convertViewToBitmap(view);
        if (bitmap == null) {
            return;
        }
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(bitmap);

        MarkerOptions options = new MarkerOptions();
        options.position(latLng).icon(bitmapDescriptor);
        // The label uses z-index level 16, below the level 21 used for the door collision markers.
        int zIndex = ZIndexUtil.getZIndex(16);
        options.zIndex(zIndex);
        // Anchored at the left edge and vertical middle, so the label extends to the right of the
        // coordinate.
        options.anchor(0, 0.5f);
        Map map = this.map;
        if (map != null) {
            textMarker = map.addMarker("SearchMapElementController", options);

            //这个在创建 地图的时候 做一次角标的显示
            if (map.getCameraPosition() != null && map.getCameraPosition().zoom != 0) {
                // Runs the same zoom check as addImgAndTextMarker, so the marker added last gets
                // its visibility set right away.
                allowShowTipAndTextMarker((float) map.getCameraPosition().zoom);
            }
        }
    }

    public void removeAllElements() {
        removeAllProhibitedElements();
    }

    public void removeAllProhibitedElements() {
        //【地图停车线】
        removeParkingLine();
        // Tip markers are removed only here, through removeTipMarker, which also clears the two
        // fields.
        removeTipMarker();
        this.clearCollisionMarkers();
    }

    public void removeParkingLine() {
        if (map != null) {
            // Passing null with length 0 clears the parking region on the map.
            map.setVioParkingRegionData(null, 0);
        }
    }

    public void removeTipMarker() {
        // Nulling each field after removal makes later calls to allowShowTipAndTextMarker and
        // removeTipMarker skip the marker.
        if (map != null && textMarker != null) {
            map.remove(textMarker);
            textMarker = null;
        }
        if (map != null && iconMarker != null) {
            map.remove(iconMarker);
            iconMarker = null;
        }
    }

    /**
     * An empty string leaves the map's current region as it is. Data that decodes to zero bytes
     * clears it. Android's Base64.decode throws IllegalArgumentException on bad input, and nothing
     * here catches it.
     */
    public void addParkingLine(String parkline) {
        if (!TextUtils.isEmpty(parkline)) {
            byte[] parkLineBytes = Base64.decode(parkline.getBytes(), Base64.DEFAULT);
            if (parkLineBytes != null && parkLineBytes.length > 0) {
                map.setVioParkingRegionData(parkLineBytes, parkLineBytes.length);
            } else {
                map.setVioParkingRegionData(null, 0);
            }
        }
    }

    public void allowShowTipAndTextMarker(float zoom) {

        if (textMarker != null) {
            // The comparison is strict: with the default threshold of 16, zoom 16.0 hides the
            // marker and 16.5 shows it.
            textMarker.setVisible(zoom > minShowZoom);
        }

        if (iconMarker != null) {
            iconMarker.setVisible(zoom > minShowZoom);
        }

    }

    /**
     * Removes each collision marker from the map, then empties the list. The collision group stays
     * and is reused by the next door markers.
     */
    public final void clearCollisionMarkers() {
        ArrayList markers = this.collisionMarkers;
        if (!CollectionUtil.isEmpty(markers)) {
            Iterator iterator = markers.iterator();
            while (iterator.hasNext()) {
                CollisionMarker marker = (CollisionMarker) iterator.next();
                marker.remove();
            }
        }
        markers.clear();
    }
}
