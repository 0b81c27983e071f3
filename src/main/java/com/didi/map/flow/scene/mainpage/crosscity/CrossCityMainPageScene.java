/*
 * Draws filled, outlined polygons on the map while the scene is active, on top of the car main
 * page behavior it inherits. On enter, the inherited setup runs first, and then the polygon
 * getter, when set, supplies the polygon params. drawPolygons first removes any polygons already
 * drawn, so repeated draws do not stack. Each drawn polygon is kept in a list, so leave can remove
 * every one of them from the map through hideRecCardDelayed.
 */
package com.didi.map.flow.scene.mainpage.crosscity;

import com.didi.common.map.model.Padding;
import com.didi.common.map.model.Polygon;
import com.didi.common.map.model.PolygonOptions;
import com.didi.map.flow.scene.mainpage.car.CarMainPageScene;
import com.didi.map.flow.utils.ZIndexUtil;

import java.util.ArrayList;
import java.util.List;

public class CrossCityMainPageScene extends CarMainPageScene implements ICrossCityPageController{

    /**
     * Polygons currently on the map, owned by this scene; hideRecCardDelayed removes each one and
     * empties the list.
     */
    private List<Polygon> polygons = new ArrayList<>();
    private List<PolygonParam> polygonParams;
    /**
     * Source of polygon params, read once per enter; when it is null, enter draws nothing.
     */
    private IPolygonLatLngListGetter polygonLatLngListGetter;

    @Override
    public final void enter() {
        super.enter();
        if(polygonLatLngListGetter != null){
            drawPolygons(polygonLatLngListGetter.getPolygonParams());
        }
    }

    @Override
    public final void leave() {
        super.leave();
        // This runs after super.leave(). The polygons drawn during the scene are passed back to
        // the map and the list is emptied.
        hideRecCardDelayed();
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    /**
     * 隐藏多边形
     */
    private void hideRecCardDelayed() {
        // With an empty list this does nothing, so a second call in a row has no effect.
        if(polygons != null && polygons.size() > 0){
            for(com.didi.common.map.model.Polygon polygon : polygons){
                mapView.getMap().remove(polygon);
            }
            polygons.clear();
        }
    }

    private void drawPolygons(List<PolygonParam> params){
        // Clearing first keeps a single set of polygons on the map, so a null or empty params list
        // just erases the previous set.
        hideRecCardDelayed();
        if(params == null || params.size() == 0){
            return;
        }
        polygonParams = params;

        for(PolygonParam p : polygonParams){
            PolygonOptions polygonOptions = new PolygonOptions()
                    .addAll(p.points)
                    .fillColor(p.fillColor)
                    .strokeColor(p.strokeColor)
                    .strokeWidth((float) p.strokeWidth);
            // Every polygon gets the same z-index, derived from level 10.
            polygonOptions.zIndex(ZIndexUtil.getZIndex(10));
            Polygon polygon = mapView.getMap().addPolygon(polygonOptions);
            polygons.add(polygon);
        }
        // A margin of 50 on each side is the base, and the getter's padding is added side by side;
        // for example, a left padding of 20 gives 70.
        Padding defaultPadding = new Padding(50, 50, 50, 50);
        if(param.paddingGetter != null && param.paddingGetter.getPadding() != null){
            Padding padding = param.paddingGetter.getPadding();
            defaultPadding.left = defaultPadding.left + padding.left;
            defaultPadding.right = defaultPadding.right + padding.right;
            defaultPadding.bottom = defaultPadding.bottom + padding.bottom;
            defaultPadding.top = defaultPadding.top + padding.top;
        }
    }

    protected CrossCityMainPageScene() {
        super(null, null, null);
    }
}
