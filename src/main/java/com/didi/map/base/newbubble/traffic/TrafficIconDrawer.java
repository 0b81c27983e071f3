/*
 * Turns traffic-event route points and route-event interpret parameters into centre-anchored map
 * icons. Both icon methods get an asset file name from TrafficIconManager and reuse a bitmap
 * cached under that name in HwImageLoader. Otherwise they load the asset, scale it to an iconSize
 * square and cache the scaled result. genBitmapDescriptorList wraps the single route-point icon in
 * a list. iconSize should be set before a file is first loaded, because the cached bitmap keeps
 * the size in force at that time.
 */
package com.didi.map.base.newbubble.traffic;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.hawaii.basic.HwImageLoader;
import com.didi.hawaii.utils.BitmapUtil;
import com.didi.map.base.TrafficEventRoutePoint;
import com.didi.map.base.newbubble.BaseBubbleDrawer;
import com.didi.map.common.MapAssets;
import com.didi.map.core.element.RouteEventInterpretParam;
import com.didi.map.outer.model.AnchorBitmapDescriptor;
import com.didi.map.outer.model.BitmapDescriptorFactory;

import java.util.ArrayList;
import java.util.List;

class TrafficIconDrawer extends BaseBubbleDrawer<TrafficIconDrawerParam> {
    /**
     * Width and height, in pixels, of scaled icons; changing it later does not rescale bitmaps
     * already cached.
     */
    public int iconSize;

    public TrafficIconDrawer(Context context) {
        super(context);
    }

    @Override
    public final List<AnchorBitmapDescriptor> genBitmapDescriptorList(@NonNull TrafficIconDrawerParam iconDrawerParam, @Nullable BaseBubbleDrawer.Callback callback) {
        ArrayList<AnchorBitmapDescriptor> iconList = new ArrayList<>();
        // The list always holds exactly one entry, whatever createTrafficIcon returns.
        iconList.add(createTrafficIcon(iconDrawerParam));
        return iconList;
    }

    @Nullable
    public final AnchorBitmapDescriptor createTrafficIcon(@NonNull TrafficIconDrawerParam iconDrawerParam) {
        TrafficIconState tfCustomIconState = iconDrawerParam.iconState;
        TrafficEventRoutePoint point = iconDrawerParam.routePoint;
        // A point uses the other-route file only when otherIconState is 1 and its route differs
        // from the state's routeId. For example, with routeId 7, a point on route 9 takes the
        // other-route file and a point on route 7 takes the normal one.
        boolean isOtherRoute = tfCustomIconState.otherIconState == 1 && point.mRouteId != tfCustomIconState.routeId;
        String filePath = TrafficIconManager.getFileName(point.mType, isOtherRoute);
        // Use the cached bitmap if present, otherwise load it from assets, resize and cache it
        Bitmap iconBitmap = HwImageLoader.getInstance().loadBitmapFromUrl(filePath);
        if (iconBitmap == null) {
            Bitmap resource = MapAssets.bitmap(this.context, filePath);
            if (resource != null) {
                iconBitmap = BitmapUtil.resizeBitmap(resource, this.iconSize, this.iconSize);
                HwImageLoader.getInstance().putBitmapCache(filePath, iconBitmap);
            }
        }
        // Anchor 0.5, 0.5 centres the icon on its map position.
        return BitmapDescriptorFactory.fromBitmapWithAnchor(iconBitmap, 0.5f, 0.5f);
    }

    public final ArrayList<AnchorBitmapDescriptor> createInterpretIcons(RouteEventInterpretParam interpretParam) {
        ArrayList<AnchorBitmapDescriptor> iconList = new ArrayList<>();
        // The file name comes only from eventType, with no route check, and the returned list
        // always holds one entry.
        String filePath = TrafficIconManager.getInterpretFileName(interpretParam.eventType);
        Bitmap iconBitmap = HwImageLoader.getInstance().loadBitmapFromUrl(filePath);
        if (iconBitmap == null) {
            Bitmap resource = MapAssets.bitmap(this.context, filePath);
            if (resource != null) {
                iconBitmap = BitmapUtil.resizeBitmap(resource, this.iconSize, this.iconSize);
                HwImageLoader.getInstance().putBitmapCache(filePath, iconBitmap);
            }
        }
        iconList.add(BitmapDescriptorFactory.fromBitmapWithAnchor(iconBitmap, 0.5f, 0.5f));
        return iconList;
    }
}
