/*
 * Builds and manages the map markers for one minibus station: a dot marker, a name/description
 * text marker and an icon marker, each drawn from an inflated layout or a drawable turned into a
 * bitmap. The static gen* factories turn a MarkerOptionBuilder into MarkerOptions or a
 * CollisionMarkerOption. The instance methods copy the wrapper's public fields into such a
 * builder, add the shared options from applyCommonOptions and put the result on the map. The show*
 * methods create a marker only while its field is null, so callers rebuild a marker by calling
 * removeMarker first, as updateDescMarker does. updateMarker instead refreshes the markers that
 * already exist in place.
 */
package com.didi.map.element.draw.marker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.didi.common.map.Map;
import com.didi.common.map.model.BitmapDescriptorFactory;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Marker;
import com.didi.common.map.model.MarkerInfoWindowOptions;
import com.didi.common.map.model.MarkerOptions;
import com.didi.common.map.model.collision.AnchorBitmapDescriptor;
import com.didi.common.map.model.collision.CollisionGroup;
import com.didi.common.map.model.collision.CollisionGroupOption;
import com.didi.common.map.model.collision.CollisionInfoWindowOptionDelegate;
import com.didi.common.map.model.collision.CollisionMarkerOption;
import com.didi.map.base.newbubble.SCTXBubbleRelationship;
import com.didi.map.element.draw.R;
import com.didi.map.element.draw.utils.MapElementDrawUtils;
import com.sdk.poibase.L;

public class MiniBusStationMarkerWrapper2 {
    
    /**
     * Side of the station point where the name bubble is placed; it selects the anchor in
     * genNameOption and genNameCollisionOption and the centre offset in isCollision.
     */
    public enum TextSideType {
        TEXT_SIDE_TYPE_BOTTOM,
        TEXT_SIDE_TYPE_RIGHT
    }
    
    /**
     * Station name, passed as the title text whenever the text marker is built or refreshed.
     */
    public String addressName;
    
    public String desc;
    /**
     * Each of the three marker fields stays null until its show* method succeeds and goes back to
     * null in removeMarker.
     */
    @Nullable
    protected Marker dotMarker;
    @DrawableRes
    public int iconResId;
    public Bitmap iconResBitmap;
    /**
     * -1 means no anchor was set; showIconMarker then falls back to bottom-centre (0.5, 1).
     */
    public float anchorX = -1.0F;
    public float anchorY = -1.0F;
    @Nullable
    protected Marker iconMarker;
    protected Context context;
    public LatLng latLng;
    @DrawableRes
    public int resId;
    
    /**
     * Final and set only in the constructor; every show*, remove and update call goes through this
     * map.
     */
    public final Map map;
    @Nullable
    protected Marker textMarker;
    public int iconZIndex;
    public int textZIndex;
    /**
     * Visibility copied into markers created later and pushed to the existing ones by setVisible.
     */
    public boolean visible = true;
    /**
     * Created lazily by the first animated setMarkerInfoWindowCollision call, then reused for
     * every later info window this wrapper registers.
     */
    public CollisionGroup collisionGroup = null;
    public boolean isSamePoiName = false;
    public TextSideType textSideType = TextSideType.TEXT_SIDE_TYPE_BOTTOM;
    
    public boolean useCollisionInfoWindow = false;
    
    /**
     * Adds six candidate gravities for a collision info window, from top-right first to
     * bottom-right last, and returns nothing because the delegate is changed in place.
     */
    public static void setDefaultViewGravity(CollisionInfoWindowOptionDelegate option) {
        option.addViewGravity(CollisionInfoWindowOptionDelegate.Gravity.Right_Top)
                .addViewGravity(CollisionInfoWindowOptionDelegate.Gravity.TOP)
                .addViewGravity(CollisionInfoWindowOptionDelegate.Gravity.Left_Top)
                .addViewGravity(CollisionInfoWindowOptionDelegate.Gravity.Left_BOTTOM)
                .addViewGravity(CollisionInfoWindowOptionDelegate.Gravity.BOTTOM)
                .addViewGravity(CollisionInfoWindowOptionDelegate.Gravity.Right_BOTTOM);
        
    }
    
    /**
     * 生成站点点位气泡
     */
    public static MarkerOptions genDotOption(Context context, MarkerOptionBuilder optionBuilder) {
        // Returns null instead of throwing when the context or builder is missing, or when the
        // view cannot be turned into a bitmap; callers must check the result.
        if (context == null) {
            return null;
        }
        
        if (optionBuilder == null) {
            return null;
        }
        
        LinearLayout itemMarkerView =
                (LinearLayout) LayoutInflater.from(context).inflate(R.layout.map_v_minibus_station_dot_marker, null, false);
        itemMarkerView.setOrientation(LinearLayout.VERTICAL);
        
        //气泡图
        ImageView iconImg = (ImageView) itemMarkerView.findViewById(R.id.minibus_station_dot);
        // Only resId is drawn here; text and desc in the builder are ignored by this layout.
        iconImg.setImageResource(optionBuilder.resId);
        iconImg.setVisibility(View.VISIBLE);
        
        Bitmap markerIcon = MapElementDrawUtils.convertViewToBitmap(itemMarkerView);
        if (markerIcon == null) {
            return null;
        }
        
        MarkerOptions options = new MarkerOptions();
        options.visible(optionBuilder.visible);
        options.position(optionBuilder.latlng);
        options.icon(BitmapDescriptorFactory.fromBitmap(markerIcon));
        // Centre anchor puts the middle of the dot exactly on the station coordinate.
        options.anchor(0.5f, 0.5f);
        options.zIndex(optionBuilder.zIndex);
        return options;
    }
    
    /**
     * 生成站点气泡
     */
    public static MarkerOptions genMarkerOption(Context context, MarkerOptionBuilder optionBuilder) {
        if (context == null) {
            return null;
        }
        
        if (optionBuilder == null) {
            return null;
        }
        
        LinearLayout itemMarkerView =
                (LinearLayout) LayoutInflater.from(context).inflate(R.layout.map_v_minibus_station_text_marker, null, false);
        itemMarkerView.setOrientation(LinearLayout.VERTICAL);
        
        //气泡图
        ImageView iconImg = (ImageView) itemMarkerView.findViewById(R.id.minibus_station_dot);
        iconImg.setImageResource(optionBuilder.resId);
        iconImg.setVisibility(View.VISIBLE);
        
        //名称
        TextView title = (TextView) itemMarkerView.findViewById(R.id.minibus_marker_title);
        // One-slot array read back after MiniBusStationMarkerTextRules.rule as the number of lines
        // the formatted name takes.
        int[] realLines = new int[1];
        if (TextUtils.isEmpty(optionBuilder.text)) {
            title.setVisibility(View.GONE);
        } else {
            title.setVisibility(View.VISIBLE);
            String name = MiniBusStationMarkerTextRules.rule(optionBuilder.text, realLines);
            title.setText(name);
            
            // A name that wraps onto several lines is left-aligned, and a single-line name is
            // centred.
            if (realLines[0] > 1) {
                title.setGravity(Gravity.LEFT);
            } else {
                title.setGravity(Gravity.CENTER);
            }
        }
        
        //描述
        TextView desc = (TextView) itemMarkerView.findViewById(R.id.minibus_marker_desc);
        if (TextUtils.isEmpty(optionBuilder.desc)) {
            desc.setVisibility(View.GONE);
        } else {
            desc.setVisibility(View.VISIBLE);
            desc.setText(optionBuilder.desc);
        }
        
        Bitmap markerIcon = MapElementDrawUtils.convertViewToBitmap(itemMarkerView);
        if (markerIcon == null) {
            return null;
        }
        
        // Anchors the bitmap half a dot size below its top edge, e.g. a 20px dot gives overlap 10,
        // and with an 80px-high bitmap anchorV = 10 / 80 = 0.125.
        int overlap = context.getResources().getDimensionPixelOffset(R.dimen.map_minibus_station_dot_size) / 2;
        float anchorV = overlap * 1.0f / markerIcon.getHeight();
        
        MarkerOptions options = new MarkerOptions();
        options.visible(optionBuilder.visible);
        options.position(optionBuilder.latlng);
        options.icon(BitmapDescriptorFactory.fromBitmap(markerIcon));
        options.anchor(0.5f, anchorV);
        options.zIndex(optionBuilder.zIndex);
        
        return options;
    }
    
    /**
     * 生成站点图标
     */
    public static MarkerOptions genMarkerOptionIcon(Context context, @DrawableRes int resId, int zIndex) {
        if (context == null) {
            return null;
        }
        
        // Only resId and zIndex are filled in, so latlng stays null and the empty text and desc
        // hide both text views, which leaves an image-only option that is visible by default.
        MarkerOptionBuilder optionBuilder = new MarkerOptionBuilder();
        optionBuilder.resId = resId;
        optionBuilder.zIndex = zIndex;
        
        return genMarkerOption(context, optionBuilder);
    }
    
    /**
     * 生成名称碰撞气泡
     */
    public static CollisionMarkerOption genNameCollisionOption(Context context, MarkerOptionBuilder optionBuilder) {
        if (context == null) {
            return null;
        }
        
        if (optionBuilder == null) {
            return null;
        }
        
        LinearLayout itemMarkerView =
                (LinearLayout) LayoutInflater.from(context).inflate(R.layout.map_v_minibus_station_name_marker, null, false);
        itemMarkerView.setOrientation(LinearLayout.VERTICAL);
        
        //名称
        TextView title = (TextView) itemMarkerView.findViewById(R.id.minibus_marker_title);
        int[] realLines = new int[1];
        if (TextUtils.isEmpty(optionBuilder.text)) {
            title.setVisibility(View.GONE);
        } else {
            title.setVisibility(View.VISIBLE);
            String name = MiniBusStationMarkerTextRules.rule(optionBuilder.text, realLines);
            title.setText(name);
            
            if (realLines[0] > 1) {
                title.setGravity(Gravity.LEFT);
            } else {
                title.setGravity(Gravity.CENTER);
            }
        }
        
        //描述
        TextView desc = (TextView) itemMarkerView.findViewById(R.id.minibus_marker_desc);
        if (TextUtils.isEmpty(optionBuilder.desc)) {
            desc.setVisibility(View.GONE);
        } else {
            desc.setVisibility(View.VISIBLE);
            desc.setText(optionBuilder.desc);
        }
        
        Bitmap markerIcon = MapElementDrawUtils.convertViewToBitmap(itemMarkerView);
        if (markerIcon == null) {
            return null;
        }
        
        // Same title/description rendering as genNameOption, but produced as a collision marker
        // whose bitmap is attached as an anchored rect rather than as a plain icon.
        CollisionMarkerOption options = new CollisionMarkerOption(optionBuilder.latlng);
        options.setType(16);
        options.visible(optionBuilder.visible);
        options.setBoIs3D(false);
        options.setmFlat(true);
        options.setPriority(500);
        options.setzIndex(optionBuilder.zIndex);
        // 文字在下方时锚点为(0.5, 0)，在右侧时为(0, 0.5)
        float anchorU = 0f, anchorV = 0.5f;
        if (optionBuilder.textSideType == TextSideType.TEXT_SIDE_TYPE_BOTTOM) {
            anchorU = 0.5f;
            anchorV = 0f;
        }
        options.getRects().add(new AnchorBitmapDescriptor(BitmapDescriptorFactory.fromBitmap(markerIcon), anchorU, anchorV));
        return options;
    }
    
    /**
     * 生成文字气泡
     */
    public static MarkerOptions genNameOption(Context context, MarkerOptionBuilder optionBuilder) {
        if (context == null) {
            return null;
        }
        
        if (optionBuilder == null) {
            return null;
        }
        
        LinearLayout itemMarkerView =
                (LinearLayout) LayoutInflater.from(context).inflate(R.layout.map_v_minibus_station_name_marker, null, false);
        itemMarkerView.setOrientation(LinearLayout.VERTICAL);
        
        //名称
        TextView title = (TextView) itemMarkerView.findViewById(R.id.minibus_marker_title);
        int[] realLines = new int[1];
        if (TextUtils.isEmpty(optionBuilder.text)) {
            title.setVisibility(View.GONE);
        } else {
            title.setVisibility(View.VISIBLE);
            String name = MiniBusStationMarkerTextRules.rule(optionBuilder.text, realLines);
            title.setText(name);
            if (realLines[0] > 1) {
                title.setGravity(Gravity.LEFT);
            } else {
                title.setGravity(Gravity.CENTER);
            }
        }
        
        //描述
        TextView desc = (TextView) itemMarkerView.findViewById(R.id.minibus_marker_desc);
        if (TextUtils.isEmpty(optionBuilder.desc)) {
            desc.setVisibility(View.GONE);
        } else {
            desc.setVisibility(View.VISIBLE);
            desc.setText(optionBuilder.desc);
        }
        
        Bitmap markerIcon = MapElementDrawUtils.convertViewToBitmap(itemMarkerView);
        if (markerIcon == null) {
            return null;
        }
        
        MarkerOptions options = new MarkerOptions();
        options.visible(optionBuilder.visible);
        options.position(optionBuilder.latlng);
        options.icon(BitmapDescriptorFactory.fromBitmap(markerIcon));
        if (optionBuilder.textSideType == TextSideType.TEXT_SIDE_TYPE_BOTTOM) {
            // Top-centre on the point, so the text hangs directly under the station.
            options.anchor(0.5f, 0);
        } else {
            // A negative U pushes the bitmap's left edge right of the point by a tenth of its
            // width (a 200px-wide bitmap starts 20px to the right), and 0.86 puts the point 86% of
            // the way down the bitmap.
            options.anchor(-0.1f, 0.86f);
        }
        options.zIndex(optionBuilder.zIndex);
        return options;
    }
    
    /**
     * Plain drawable marker at the given position, anchored bottom-centre so the icon's lower edge
     * sits on the coordinate; returns null when the context or position is missing.
     */
    public static MarkerOptions getMiniBusDefaultMarker(Context context, @DrawableRes int iconRes, int zIndex, LatLng startLatlng) {
        if (context == null || startLatlng == null) {
            return null;
        }
        
        MarkerOptions options = new MarkerOptions();
        options.position(startLatlng);
        options.visible(true);
        options.icon(BitmapDescriptorFactory.fromResource(context, iconRes));
        options.anchor(0.5f, 1f);
        options.zIndex(zIndex);
        
        return options;
    }
    
    /**
     * 通用气泡属性设置
     */
    public final void applyCommonOptions(MarkerOptions options) {
        if (options == null) {
            return;
        }
        options.setPriority(500);
        options.setCollideRouteLableBubble(true);
        options.setGlandTag(2);
        options.setGlandTagGroup(SCTXBubbleRelationship.getGlandTagGroup(2));
        if (useCollisionInfoWindow) {
            options.setInfoWindowType(3);
        } else {
            options.setInfoWindowType(2);
        }
    }
    
    /**
     * Default z-indices give the icon marker 543, above the 511 used for both the text and dot
     * markers.
     */
    public MiniBusStationMarkerWrapper2(Context context, Map map) {
        this(context, map, 543, 511);
    }
    
    public MiniBusStationMarkerWrapper2(Context context, Map map, int iZIndex, int txtZIndex) {
        this.context = context;
        this.map = map;
        this.iconZIndex = iZIndex;
        this.textZIndex = txtZIndex;
    }
    
    public String getAddressName() {
        return addressName;
    }
    
    public String getDesc() {
        return desc;
    }
    
    public Marker getDotMarker() {
        return dotMarker;
    }
    
    public Marker getIconMarker() {
        return iconMarker;
    }
    
    public Bitmap getIconResBitmap() {
        return iconResBitmap;
    }
    
    public int getIconResId() {
        return iconResId;
    }
    
    public LatLng getLatLng() {
        return latLng;
    }
    
    public int getResId() {
        return resId;
    }
    
    public Marker getTextMarker() {
        return textMarker;
    }
    
    /**
     * Checks on screen whether the text marker and the given marker overlap after both bitmaps are
     * shrunk by the buffer; false when either marker is missing. The parameter hides the
     * iconMarker field, so any marker can be tested.
     */
    public boolean isCollision(Marker iconMarker, double collisionBuffer) {
        if (textMarker == null || iconMarker == null) {
            return false;
        }
        // Positions are projected on every call, so the answer follows the current camera and
        // changes after a zoom or pan.
        PointF textPoint = map.getProjection().toScreenLocation(textMarker.getPosition());
        double textX = textPoint.x;
        double textY = textPoint.y;
        double textMarkerWidth = textMarker.getIcon().getBitmap().getWidth();
        double textMarkerHeight = textMarker.getIcon().getBitmap().getHeight();
        
        // A right-side text marker is anchored near its left-middle, so half its width and height
        // are added to approximate the centre used below.
        if (textSideType == TextSideType.TEXT_SIDE_TYPE_RIGHT) {
            textX += textMarkerWidth / 2;
            textY -= textMarkerHeight / 2;
        }
        
        PointF iconPoint = map.getProjection().toScreenLocation(iconMarker.getPosition());
        double iconX = iconPoint.x;
        double iconY = iconPoint.y;
        double iconMarkerWidth = iconMarker.getIcon().getBitmap().getWidth();
        double iconMarkerHeight = iconMarker.getIcon().getBitmap().getHeight();
        
        //text气泡中心在左侧
        double xSpace = (textX < iconX) ? (Math.abs(textX - iconX) - textMarkerWidth) : (Math.abs(textX - iconX) - iconMarkerWidth);
        // Vertical gap is the distance minus the two half-heights, e.g. y 200 vs 190 with heights
        // 40 and 40 give 10 - 40 = -30.
        double ySpace = Math.abs(textY - iconY) - (textMarkerHeight + iconMarkerHeight) / 2;
        xSpace = xSpace - 2 * collisionBuffer;
        ySpace = ySpace - 2 * collisionBuffer;
        // Both gaps must stay negative after the buffer is taken off twice; with buffer 5 the
        // example above gives -80 and -40, so it reports a collision.
        return xSpace < 0 && ySpace < 0;
    }
    
    /**
     * Removes all three markers from the map and always clears the fields, even when the map is
     * null, so the next show* calls build fresh markers.
     */
    public void removeMarker() {
        if (textMarker != null && map != null) {
            map.remove(textMarker);
        }
        textMarker = null;
        if (iconMarker != null && map != null) {
            map.remove(iconMarker);
        }
        iconMarker = null;
        if (dotMarker != null && map != null) {
            map.remove(dotMarker);
        }
        dotMarker = null;
    }
    
    public void setAddressName(String addressName) {
        this.addressName = addressName;
    }
    
    public void setDesc(String desc) {
        this.desc = desc;
    }
    
    public void setIconResBitmap(Bitmap iconResBitmap) {
        this.iconResBitmap = iconResBitmap;
    }
    
    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }
    
    /**
     * Unlike the one-argument overload, this one also sets the anchor that showIconMarker uses; a
     * bitmap set here wins over iconResId.
     */
    public void setIconResBitmap(Bitmap bitmap, float anchorU, float anchorV) {
        this.anchorX = anchorU;
        this.anchorY = anchorV;
        this.iconResBitmap = bitmap;
    }
    
    /**
     * Also stores the anchor; the resource is decoded only when no iconResBitmap is set.
     */
    public void setIconResId(int iconResId, float anchorU, float anchorV) {
        this.anchorX = anchorU;
        this.anchorY = anchorV;
        this.iconResId = iconResId;
    }
    
    public void setLatLng(LatLng latLng) {
        this.latLng = latLng;
    }
    
    /**
     * Passes 500 as the priority to the four-argument overload.
     */
    public void setMarkerInfoWindowCollision(Marker marker, boolean animation, int zIndex) {
        setMarkerInfoWindowCollision(marker, animation, zIndex, 500);
    }
    
    /**
     * Info window anchor is taken from the caller instead of the bottom-centre default used by the
     * four-argument overload.
     */
    public void setMarkerInfoWindowCollision(Marker marker, boolean animation, int priority,
                                             float anchorU, float anchorV) {
        if (marker == null) {
            return;
        }

        // Animated windows are handed to the shared collision group with the delegate settings;
        // non-animated ones only turn on collision in the marker's own info window options.
        if (animation) {
            MarkerInfoWindowOptions option = new MarkerInfoWindowOptions();
            option.anchorX = anchorU;
            option.anchorY = anchorV;
            // Z-index 99999 keeps the info window above the station markers, whose defaults are
            // 511 and 543.
            option.setInfoWindowZindex(99999);
            marker.setMarkerInfoWindowOptions(option);
            CollisionInfoWindowOptionDelegate optionDelegate = new CollisionInfoWindowOptionDelegate();
            optionDelegate.priority = priority;
            optionDelegate.type = 32768;
            optionDelegate.glandTag = 4;
            optionDelegate.glandTagGroup = SCTXBubbleRelationship.getGlandTagGroup(4);
            optionDelegate.sideXOffsetRatio = 0.2f;
            optionDelegate.needLeftBottomPadding = true;
            setDefaultViewGravity(optionDelegate);
            // The group is made at most once per wrapper and needs a non-null map here.
            if (collisionGroup == null) {
                CollisionGroupOption groupOption = new CollisionGroupOption();
                groupOption.setUseDefaultCollisionEngine(true);
                collisionGroup = map.addCollisionGroup(groupOption);
            }
            collisionGroup.addCollisionInfowindow(marker, optionDelegate);
        } else {
            MarkerInfoWindowOptions option = new MarkerInfoWindowOptions();
            option.anchorX = anchorU;
            option.anchorY = anchorV;
            option.setInfoWindowZindex(99999);
            option.infoWindowCollisionEnable = true;
            option.collisionPriority = priority;
            marker.setMarkerInfoWindowOptions(option);
        }
    }
    
    public void setMarkerInfoWindowCollision(Marker marker, boolean animation, int zIndex, int priority) {
        if (marker == null) {
            return;
        }
        
        // Info window anchored bottom-centre (0.5, 1); the rest matches the anchor-taking
        // overload.
        if (animation) {
            MarkerInfoWindowOptions option = new MarkerInfoWindowOptions();
            option.anchorX = 0.5f;
            option.anchorY = 1f;
            option.setInfoWindowZindex(99999);
            marker.setMarkerInfoWindowOptions(option);
            CollisionInfoWindowOptionDelegate optionDelegate = new CollisionInfoWindowOptionDelegate();
            optionDelegate.priority = priority;
            optionDelegate.type = 32768;
            optionDelegate.glandTag = 4;
            optionDelegate.glandTagGroup = SCTXBubbleRelationship.getGlandTagGroup(4);
            optionDelegate.sideXOffsetRatio = 0.2f;
            optionDelegate.needLeftBottomPadding = true;
            setDefaultViewGravity(optionDelegate);
            if (collisionGroup == null) {
                CollisionGroupOption groupOption = new CollisionGroupOption();
                groupOption.setUseDefaultCollisionEngine(true);
                collisionGroup = map.addCollisionGroup(groupOption);
            }
            collisionGroup.addCollisionInfowindow(marker, optionDelegate);
        } else {
            MarkerInfoWindowOptions option = new MarkerInfoWindowOptions();
            option.anchorX = 0.5f;
            option.anchorY = 1f;
            option.setInfoWindowZindex(99999);
            option.infoWindowCollisionEnable = true;
            option.collisionPriority = priority;
            marker.setMarkerInfoWindowOptions(option);
        }
    }
    
    public void setResId(int resId) {
        this.resId = resId;
    }
    
    /**
     * Takes effect only when the text marker is next built or refreshed by showTextMarker or
     * updateMarker.
     */
    public void setTextSideType(TextSideType textSideType) {
        this.textSideType = textSideType;
    }
    
    /**
     * Changes the existing text marker only and leaves the visible field alone, so a later rebuild
     * or updateMarker applies the field's value again.
     */
    public void setTextVisible(boolean textVisible) {
        if (textMarker != null) {
            textMarker.setVisible(textVisible);
        }
    }
    
    public void setUseCollisionInfoWindow(boolean useCollisionInfoWindow) {
        this.useCollisionInfoWindow = useCollisionInfoWindow;
    }
    
    /**
     * Stores the flag for markers created later and applies it at once to every marker that
     * exists.
     */
    public void setVisible(boolean visible) {
        this.visible = visible;
        if (textMarker != null) {
            textMarker.setVisible(visible);
        }
        if (dotMarker != null) {
            dotMarker.setVisible(visible);
        }
        if (iconMarker != null) {
            iconMarker.setVisible(visible);
        }
    }
    
    /**
     * Builds the dot marker from resId at the text z-index; does nothing if the dot marker already
     * exists or a needed field is null.
     */
    public void showDotMarker() {
        if (map == null || latLng == null || context == null) {
            L.i("MiniBusStationMarkerWrapper2", "showDotMarker with illegal params. map:" + map + ", latlng:" + latLng
                    + ", context:" + context);
            return;
        }
        if (dotMarker == null) {
            dotMarker = null;
            if (map != null) {
                MarkerOptionBuilder optionBuilder = new MarkerOptionBuilder();
                optionBuilder.desc = desc;
                optionBuilder.latlng = latLng;
                optionBuilder.resId = resId;
                optionBuilder.zIndex = textZIndex;
                optionBuilder.visible = visible;
                MarkerOptions dotMarkerOption = genDotOption(context, optionBuilder);
                if (dotMarkerOption != null) {
                    applyCommonOptions(dotMarkerOption);
                    // applyCommonOptions has to run before addMarker because it changes the
                    // options the marker is created from.
                    dotMarker = map.addMarker(dotMarkerOption);
                }
            }
        }
    }
    
    /**
     * Builds the icon marker once, from iconResBitmap if set, otherwise by decoding iconResId with
     * the map view's resources.
     */
    public void showIconMarker() {
        if (map == null || latLng == null || context == null) {
            L.i("MiniBusStationMarkerWrapper2", "showIconMarker with illegal params. map:" + map + ", latlng:"
                    + latLng + ", context:" + context);
            return;
        }
        if (iconMarker == null) {
            iconMarker = null;
            // The map view is required because its context supplies the resources used for
            // decoding.
            if (map != null && map.getView() != null) {
                MarkerOptions optionIcon = new MarkerOptions();
                // A new LatLng is built from the coordinates, so the options do not hold the
                // wrapper's own instance.
                optionIcon.position(new LatLng(latLng.latitude, latLng.longitude));
                optionIcon.visible(visible);
                float anchorU = (anchorX == -1 ? 0.5f : anchorX);
                float anchorV = (anchorY == -1 ? 1f : anchorY);
                optionIcon.anchor(anchorU, anchorV);
                optionIcon.icon(BitmapDescriptorFactory.fromBitmap(iconResBitmap == null ?
                        BitmapFactory.decodeResource(map.getView().getContext().getResources(), iconResId) : iconResBitmap));
                optionIcon.zIndex(iconZIndex);
                // applyCommonOptions runs after this and sets the info window type again, so the
                // final value follows useCollisionInfoWindow.
                optionIcon.setInfoWindowType(3);
                applyCommonOptions(optionIcon);
                iconMarker = map.addMarker(optionIcon);
            }
        }
    }
    
    /**
     * Builds the name/description marker from addressName, desc and textSideType; skipped when it
     * already exists or a needed field is null.
     */
    public void showTextMarker() {
        if (map == null || latLng == null || context == null) {
            L.i("MiniBusStationMarkerWrapper2", "showTextMarker with illegal params. map:" + map + ", latlng:" + latLng
                    + ", context:" + context);
            return;
        }
        if (textMarker == null) {
            textMarker = null;
            if (map != null) {
                MarkerOptionBuilder optionBuilder = new MarkerOptionBuilder();
                optionBuilder.desc = desc;
                optionBuilder.latlng = latLng;
                optionBuilder.resId = resId;
                optionBuilder.text = addressName;
                optionBuilder.zIndex = textZIndex;
                optionBuilder.textSideType = textSideType;
                optionBuilder.visible = visible;
                MarkerOptions markerOption = genNameOption(context, optionBuilder);
                // Safe to call before the null check because applyCommonOptions returns on null;
                // the marker is added only when genNameOption produced options.
                applyCommonOptions(markerOption);
                if (markerOption != null) {
                    textMarker = map.addMarker(markerOption);
                }
            }
        }
    }
    
    /**
     * Rebuilds all three markers from scratch so the new description is rendered, in the order
     * text, icon, dot.
     */
    public void updateDescMarker(String desc) {
        removeMarker();
        setDesc(desc);
        showTextMarker();
        showIconMarker();
        showDotMarker();
    }
    
    /**
     * Refreshes only the markers that already exist, with current fields, and never creates
     * missing ones; nothing happens without a map, context or map view.
     */
    public void updateMarker() {
        if (map == null || context == null || map.getView() == null) {
            return;
        }
        
        if (iconMarker != null) {
            // Same precedence as showIconMarker: a set bitmap wins over decoding iconResId.
            iconMarker.setIcon(context, iconResBitmap != null ? BitmapDescriptorFactory.fromBitmap(iconResBitmap) :
                    BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(map.getView().getContext()
                            .getResources(), iconResId)));
            iconMarker.setPosition(latLng);
            iconMarker.setVisible(visible);
        }
        
        if (textMarker != null) {
            // The text bitmap is rendered again through genNameOption because the name,
            // description or side may have changed.
            MarkerOptionBuilder optionBuilder = new MarkerOptionBuilder();
            optionBuilder.desc = desc;
            optionBuilder.latlng = latLng;
            optionBuilder.text = addressName;
            optionBuilder.zIndex = textZIndex;
            optionBuilder.textSideType = textSideType;
            optionBuilder.visible = visible;
            
            MarkerOptions markerOptions = genNameOption(context, optionBuilder);
            textMarker.setOptions(markerOptions);
        }
        
        if (dotMarker != null) {
            MarkerOptionBuilder optionBuilder = new MarkerOptionBuilder();
            optionBuilder.latlng = latLng;
            optionBuilder.resId = resId;
            optionBuilder.zIndex = textZIndex;
            optionBuilder.visible = visible;
            
            MarkerOptions dotMarkerOptions = genDotOption(context, optionBuilder);
            dotMarker.setOptions(dotMarkerOptions);
        }
    }
    
    /**
     * Plain holder of the inputs the gen* factories read, with visible true and bottom text as
     * defaults; each call fills a fresh one from the wrapper's fields.
     */
    public static class MarkerOptionBuilder {
        public String desc;
        public LatLng latlng;
        @DrawableRes
        public int resId;
        public String text;
        public int zIndex;
        public boolean visible = true;
        public TextSideType textSideType = TextSideType.TEXT_SIDE_TYPE_BOTTOM;
    }
}
