/*
 * Draws a ride's pickup and destination on a shared Map. Each endpoint gets a pin marker and, when
 * a name is given, a label marker. The class can also show a waiting ripple, a curved line between
 * the two points and a real-location marker. Every overlay is found again through a fixed tag or a
 * held reference, so each add or draw call first removes its earlier overlay and repeated calls
 * replace rather than stack. clearAll removes both endpoints and the ripple but leaves the curve
 * and the location marker in place.
 */
package com.zenvinia.onecar.lorretro.component.mapline.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.didi.common.map.Map;
import com.didi.common.map.model.BezierCurve;
import com.didi.common.map.model.BezierCurveOption;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Marker;
import com.didi.common.map.model.MarkerOptions;
import com.didi.loc.business.LocationHelper;
import com.didi.map.flow.utils.ZIndexUtil;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.zenvinia.onecar.lorretro.component.mapflow.base.LocationMarkerRender;
import com.zenvinia.onecar.lorretro.component.mapflow.confirm.PinMarkerOptionsFactory;
import com.zenvinia.onecar.lorretro.component.mapline.widget.AddressNameMarkerWrapper;
import com.zenvinia.onecar.lorretro.component.mapline.widget.WaterRippleAnim;
import com.zenvinia.onecar.kit.TextKit;

public class MapLineView implements IMapLineView {
    // 端点光：marker tag
    private static final String START_MARKER_DRAWABLE_TAG = "tag_marker_start_view";
    /**
     * Pin tags are what removeByTag matches on, so each must stay unique to one overlay kind.
     */
    private static final String END_MARKER_DRAWABLE_TAG = "tag_marker_end_view";

    // 端点名称：Marker Tag
    private static final String START_NAME_MARKER_DRAWABLE_TAG = "tag_marker_start_name_list";
    /**
     * Label tags are handed to AddressNameMarkerWrapper, which adds its marker under them.
     */
    private static final String END_NAME_MARKER_DRAWABLE_TAG = "tag_marker_end_name_list";

    private Context context;
    private Map map;

    /**
     * Created lazily by showWaterRipple and set back to null by hideWaterRipple, so a show after a
     * hide builds a fresh animation.
     */
    private WaterRippleAnim rippleAnim;

    // 地址文案避让
    private AddressNameMarkerWrapper startNameWrapper;
    /**
     * A wrapper is held only while its label is on the map; clearing an endpoint drops it, while
     * the marker itself is removed by tag.
     */
    private AddressNameMarkerWrapper endNameWrapper;

    // 真实定位点
    private LocationMarkerRender locationMarkerRender;

    //起终点曲线
    private BezierCurve routeCurve;

    public MapLineView(Context context, Map map) {
        this.context = context;
        this.map = map;
    }

    /**
     * 设置真实位置点 render
     */
    @Override
    public final void setLocationMarkerRender(LocationMarkerRender render) {
        this.locationMarkerRender = render;
    }

    @Override
    public final void refreshLocationMarker() {
        // The marker is shown only when a last known location exists and reports itself effective;
        // otherwise the render is left in whatever state it was in, not hidden.
        if (context == null) {
            return;
        }
        DIDILocation location = LocationHelper.getInstance(context).getLastLocation();
        if (location == null || !location.isEffective()) {
            return;
        }
        if (locationMarkerRender != null) {
            locationMarkerRender.show();
        }
    }

    @Override
    public final void hideLocationMarker() {
        if (locationMarkerRender != null) {
            locationMarkerRender.hide();
        }
    }

    @Override
    public final void disableMapGestures() {
        // Turns off touch handling on the map; nothing in this class turns it back on.
        map.getUiSettings().setTouchEnabled(false);
    }

    @Override
    public View getView() {
        // Returns null because everything this class shows is an overlay on the Map, not an
        // Android view.
        return null;
    }

    /**
     * 清除起终点覆盖物与波纹
     */
    @Override
    public final void clearAll() {
        clearStartMarker();
        clearEndMarker();
        hideWaterRipple();
    }


    /**************上车点*************/

    /**
     * 添加上车点覆盖物
     *
     * @param loc      起点经纬度
     * @param pName    上车点名称
     * @param imgStyle 上车点光效 样式
     */
    @Override
    public final Marker addStartMarker(LatLng loc, String pName, int imgStyle) {
        // Removing first keeps a single start pin and label on the map even when this is called
        // repeatedly.
        clearStartMarker();

        // An empty name skips the label; the pin is still added.
        if (!TextKit.isEmpty(pName)) {
            // 文案显示
            startNameWrapper = new AddressNameMarkerWrapper(context, START_NAME_MARKER_DRAWABLE_TAG, loc, pName, imgStyle);
            startNameWrapper.addToMap(map);
        }

        // 上车点光效显示:样式分类 图形样式
        MarkerOptions options;
        // Style 2 picks the tall pin; any other value, including 0 or 1, uses the default pin. The
        // same style goes to the label wrapper, where 1 adds left padding.
        if (imgStyle == 2) {
            options = PinMarkerOptionsFactory.createStartTallMarkerOptions(context, loc);
        } else { // 默认样式
            options = PinMarkerOptionsFactory.createStartMarkerOptions(context, loc);
        }

        // Only the start pin is set non-flat; the end pin keeps whatever the factory set.
        options.flat(false);
        // The tag lets clearStartMarker find this pin again; the returned Marker is for the caller
        // to keep.
        return map.addMarker(START_MARKER_DRAWABLE_TAG, options);
    }

    /**
     * 上车点移除覆盖物：光效覆盖物与文案
     */
    @Override
    public final void clearStartMarker() {
        removeMarker(START_MARKER_DRAWABLE_TAG);
        removeMarker(START_NAME_MARKER_DRAWABLE_TAG);
        // The label marker is already removed by tag above, so dropping the wrapper reference is
        // all that is left.
        startNameWrapper = null;
    }


    /**************终点点*************/

    /**
     * 添加终点覆盖物
     *
     * @param loc      终点经纬度
     * @param pName    终点名称
     * @param imgStyle 终点光效样式
     */
    @Override
    public final Marker addEndMarker(LatLng loc, String pName, int imgStyle) {
        // Mirrors addStartMarker with the end tags: clear, optional label, then a pin chosen by
        // style 2 versus default.
        clearEndMarker();

        if (!TextKit.isEmpty(pName)) {
            endNameWrapper = new AddressNameMarkerWrapper(context, END_NAME_MARKER_DRAWABLE_TAG, loc, pName, imgStyle);
            endNameWrapper.addToMap(map);
        }

        //终点点光效
        MarkerOptions options;
        if (imgStyle == 2) {
            options = PinMarkerOptionsFactory.createEndTallMarkerOptions(context, loc);
        } else {// 默认样式
            options = PinMarkerOptionsFactory.createEndMarkerOptions(context, loc);
        }
        return map.addMarker(END_MARKER_DRAWABLE_TAG, options);
    }

    /**
     * 终点点覆盖物移除
     */
    @Override
    public final void clearEndMarker() {
        removeMarker(END_MARKER_DRAWABLE_TAG);
        removeMarker(END_NAME_MARKER_DRAWABLE_TAG);
        endNameWrapper = null;
    }

    /**
     * 内部：移除point
     */
    private void removeMarker(String name) {
        // Removes every overlay carrying the tag, so a label and a pin must never share one.
        map.removeByTag(name);
    }

    /********* 等位波纹覆盖物 **********/

    /**
     * 显示等位波纹效果
     */
    @Override
    public final void showWaterRipple(LatLng loc) {
        // A null location still creates the animation object but starts nothing. A second call
        // while the ripple runs is ignored inside WaterRippleAnim.start, so the ripple is not
        // duplicated.
        if (rippleAnim == null) {
            rippleAnim = new WaterRippleAnim();
        }
        if (loc != null) {
            rippleAnim.start(map, loc, context, false);
        }
    }

    /**
     * 隐藏等位波纹效果
     */
    @Override
    public final void hideWaterRipple() {
        if (rippleAnim != null) {
            // Stopping cancels the animators and removes the ripple markers; nulling the field
            // makes the next show start over.
            rippleAnim.stop(map);
            rippleAnim = null;
        }
    }

    /*********** 起终点曲线 **********/

    @Override
    public final void drawRouteCurve(LatLng src, LatLng dst) {
        // Any earlier curve is removed first, so at most one curve is held.
        if (routeCurve != null) {
            removeRouteCurve();
        }

        // An opaque colour parsed from hex, curvature 0.2 and width 15 fix the look; src and dst
        // are the curve's ends.
        BezierCurveOption option = new BezierCurveOption()
                .color(Color.parseColor("#FE01A2"))
                .curvature(0.2f)
                .startLatlng(src)
                .endLatlng(dst)
                .width(15f);

        option.zIndex(ZIndexUtil.getZIndex(8));
        // The returned curve is kept so removeRouteCurve and the next draw can take it off the
        // map.
        routeCurve = map.addBezierCurve(option);
        routeCurve.update(1f);
    }

    @Override
    public final void removeRouteCurve() {
        // Does nothing when no curve is drawn; otherwise removes it and clears the reference.
        if (routeCurve != null) {
            map.remove(routeCurve);
            routeCurve = null;
        }
    }

}
