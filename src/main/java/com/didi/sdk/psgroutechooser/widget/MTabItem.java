/*
 * Represents one route tab in the route chooser. It inflates one of three tab layouts and fills in
 * the route's label, ETA and distance. When the chooser's current state asks for it, it also draws
 * the route line and a toll gate marker through the MapElementsProcessor singleton. Taps on the
 * tab and taps on the drawn line both go through dispatchClick, which asks the parent container to
 * select this route by id and then notifies the item listener. setSelected and setEnable recolor
 * the text, then remove and redraw the map elements so the line highlight follows the public
 * selected and enabled flags.
 */
package com.didi.sdk.psgroutechooser.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.common.map.Map;
import com.didi.common.map.model.Line;
import com.didi.common.map.model.Marker;
import com.didi.sdk.psgroutechooser.R;
import com.didi.sdk.psgroutechooser.bean.route.MRoute;
import com.didi.sdk.psgroutechooser.bean.route.MTollGateInfo;
import com.didi.sdk.psgroutechooser.tabitem.ClickType;
import com.didi.sdk.psgroutechooser.tabitem.OnTabItemClickListener;
import com.didi.sdk.psgroutechooser.ui.RouteChooserActivity;
import com.didi.sdk.psgroutechooser.ui.mapelements.MapElementsProcessor;

import java.util.List;

public class MTabItem implements ITabItem {
    public final Context context;
    public final TabItemType type;
    public final MRoute route;
    /**
     * Together with selected, this decides whether the line is drawn highlighted. It starts true
     * so the first draw, made from the constructor, can highlight a selected route.
     */
    public boolean enabled = true;
    public Marker tollGateMarker;
    public Line routeLine;
    public boolean selected;
    public final MTabContainerView parentContainer;
    public OnTabItemClickListener itemClickListener;
    public final int index;
    /**
     * Stays null when the type matches none of the three variants, and so do the view fields
     * below; the setters check for null before touching them.
     */
    public View itemUiView;
    public TextView routeLabelView;
    public TextView routeTimeView;
    public TextView routeDistanceView;
    public RelativeLayout feeLayout;
    public TextView feePrefixView;
    public TextView feeView;
    public TextView feeUnitView;
    /**
     * Holds the last value passed to setFeeText and starts empty, so getFee returns a non-null
     * string before any fee arrives.
     */
    public String fee = "";

    /**
     * Picks which tab layout is inflated. ITEM_TYPE_SINGLE also switches off the route label, the
     * item listener call and the recolor in setSelected.
     */
    public enum TabItemType {
        ITEM_TYPE_SINGLE,
        ITEM_TYPE_TWO,
        ITEM_TYPE_THR,
    }

    /**
     * The fields are assigned before initUiView because it ends by drawing the route, which reads
     * selected, and it wires a click listener that reaches parentContainer.
     */
    public MTabItem(int index, Context context, TabItemType itemType, MRoute route, MTabContainerView parent, boolean isSelected) {
        this.index = index;
        this.context = context;
        this.type = itemType;
        this.route = route;
        this.selected = isSelected;
        this.parentContainer = parent;
        initUiView(context, itemType, route);
    }

    private void initUiView(Context ctx, TabItemType type, MRoute mRoute) {
        LayoutInflater inflater = LayoutInflater.from(ctx);
        // Zero width with weight 1 makes sibling tabs in a horizontal LinearLayout share the width
        // equally; three tabs each get a third.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        params.weight = 1;
        params.gravity = Gravity.CENTER_VERTICAL;
        if (TabItemType.ITEM_TYPE_SINGLE == type) {
            itemUiView = inflater.inflate(R.layout.route_chooser_tab_item_type_one, null);
        }
        if (TabItemType.ITEM_TYPE_TWO == type) {
            itemUiView = inflater.inflate(R.layout.route_chooser_tab_item_type_two, null);
        }
        if (TabItemType.ITEM_TYPE_THR == type) {
            itemUiView = inflater.inflate(R.layout.route_chooser_tab_item_type_thr, null);
        }

        if (itemUiView != null) {
            itemUiView.setLayoutParams(params);
            itemUiView.setOnClickListener(new MInnerOnClickListener());
            routeLabelView = itemUiView.findViewById(R.id.tv_tab_item_route_label);

            routeTimeView = itemUiView.findViewById(R.id.tv_tab_item_route_time);
            routeDistanceView = itemUiView.findViewById(R.id.tv_tab_item_route_distance);
            TextPaint textPaint = routeDistanceView.getPaint();
            if (textPaint != null) {
                textPaint.setFakeBoldText(true);
            }
            feeLayout = itemUiView.findViewById(R.id.rl_tab_item_route_fee);
            feePrefixView = itemUiView.findViewById(R.id.tv_tab_item_route_fee_pre);
            feeView = itemUiView.findViewById(R.id.tv_tab_item_route_fee);
            feeUnitView = itemUiView.findViewById(R.id.tv_tab_item_route_fee_unit);
        }
        // The label is filled only for the two- and three-tab variants; the single variant leaves
        // its label view as inflated.
        if (routeLabelView != null && mRoute != null && type != TabItemType.ITEM_TYPE_SINGLE) {
            TextPaint textPaint = routeLabelView.getPaint();
            if (null != textPaint) {
                textPaint.setFakeBoldText(true);
            }
            // A route without a label falls back to a fixed default text.
            if (TextUtils.isEmpty(mRoute.routeLabel)) {
                routeLabelView.setText("备选路线");
            } else {
                routeLabelView.setText(mRoute.routeLabel);
            }
        }
        if (routeTimeView != null && mRoute != null) {
            routeTimeView.setText(mRoute.eta);
        }

        if (routeDistanceView != null && mRoute != null) {
            routeDistanceView.setText(mRoute.distance);
        }

        // Drawing runs even when no layout was inflated, since it depends only on the route and
        // the chooser state.
        drawRouteElements(mRoute);
    }

    public final void drawRouteElements(MRoute route) {
        // The line and marker are added only when the chooser's current state says it draws lines
        // itself. Otherwise routeLine and tollGateMarker are left as they were.
        if (RouteChooserActivity.mCurrentState.isNeedSelfAddLine()) {
            // The line is highlighted only when the tab is both selected and enabled, so a
            // disabled selected tab gets a plain line.
            routeLine = MapElementsProcessor.getInstance()
                    .addLine(route, selected && enabled);
            if (null != routeLine) {
                // Line taps go through dispatchClick with CLICK_TYPE_ROUTE, the same path that tab
                // taps take.
                routeLine.setOnLineClickListener(new MInnerOnLineClickListener());
            }
            // Only the selected route gets a toll gate marker; unselected routes draw just their
            // line.
            if (selected && null != route.routeFeature) {
                // marker goes on the last toll gate of the route
                List<MTollGateInfo> tollGateInfos = route.routeFeature.tollGateInfos;
                if (null != tollGateInfos) {
                    int tollgateSize = tollGateInfos.size();
                    if (tollgateSize > 0) {
                        // With three gates the size is 3, so index 2 is used. The marker carries
                        // the route's motorway charge.
                        MTollGateInfo tollGateInfo = route.routeFeature.tollGateInfos.get(tollgateSize - 1);
                        if (null != tollGateInfo) {
                            tollGateMarker = MapElementsProcessor.getInstance().addTollGateMarker(selected
                                    , tollGateInfo.tollGatePosition
                                    , route.routeFeature.motorwayCharge);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void autoClick() {
        // Unlike dispatchClick, the selection update and the listener call are independent here. A
        // tab that is already selected or disabled still notifies the listener with
        // CLICK_TYPE_AUTO, as long as it is not the single variant.
        if (!selected && enabled) {
            parentContainer.updateCurrentSelectedItem(String.valueOf(route.routeId));
        }
        if (null != itemClickListener && type != TabItemType.ITEM_TYPE_SINGLE) {
            itemClickListener.onItemClick(ClickType.CLICK_TYPE_AUTO, this);
        }
    }

    /**
     * color1 goes to the label and distance; color2 goes to the time and the three fee views.
     * Views that are missing are skipped.
     */
    public final void setTextColors(int color1, int color2) {
        if (routeLabelView != null) {
            routeLabelView.setTextColor(color1);
        }
        if (routeTimeView != null) {
            routeTimeView.setTextColor(color2);
        }
        if (routeDistanceView != null) {
            routeDistanceView.setTextColor(color1);
        }

        if (null != feePrefixView) {
            feePrefixView.setTextColor(color2);
        }

        if (null != feeView) {
            feeView.setTextColor(color2);
        }

        if (null != feeUnitView) {
            feeUnitView.setTextColor(color2);
        }
    }


    /**
     * Nothing happens for a tab that is already selected or disabled, so tapping the current route
     * neither reselects it nor notifies the listener. Otherwise the parent is asked to select by
     * route id, and for multi-tab variants the listener is told which click source fired.
     */
    public static void dispatchClick(final MTabItem tabItem, ClickType type) {
        if (!tabItem.selected && tabItem.enabled) {
            tabItem.parentContainer.updateCurrentSelectedItem(String.valueOf(tabItem.route.routeId));
            if (null != tabItem.itemClickListener && tabItem.type != TabItemType.ITEM_TYPE_SINGLE) {
                tabItem.itemClickListener.onItemClick(type, tabItem);
            }
        }
    }

    /**
     * Only one listener is kept; a later call replaces the earlier one.
     */
    public void setOnItemWrapperClickListener(OnTabItemClickListener clickListener) {
        itemClickListener = clickListener;
    }

    @Override
    public int getIndex() {
        return index;
    }

    @Override
    public void setCollect(boolean flag) {

    }

    public View getItemUiView() {
        return itemUiView;
    }

    @Override
    public ITabContainerView getParentContainerView() {
        return parentContainer;
    }

    @Override
    public MRoute getRoute() {
        return route;
    }

    @Override
    public Line getRouteLine() {
        return routeLine;
    }

    public void setBorderVisibility(int visibility) {

    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    @Override
    public void showIndicatorView(boolean showTriangle) {
    }

    @Override
    public void setEnable(boolean enable) {
        this.enabled = enable;
        // Without a context only the flag changes: no recolor and no redraw.
        if (null != context) {
            if (enable) {
                // For multi-tab variants, setSelected already recolors by selection and redraws
                // the line, highlighted again if the tab is selected.
                setSelected(selected);
                // setSelected skips the single variant, so its recolor and redraw are done here
                // instead.
                if (type == TabItemType.ITEM_TYPE_SINGLE) {
                    int color1 = context.getResources().getColor(selected
                            ? R.color.route_chooser_tab_selected_one_color : R.color.route_chooser_tab_normal_one_color);
                    int color2 = context.getResources().getColor(selected
                            ? R.color.route_chooser_tab_selected_two_color : R.color.route_chooser_tab_normal_two_color);
                    setTextColors(color1, color2);
                    MapElementsProcessor.getInstance().removeMapElement(routeLine);
                    MapElementsProcessor.getInstance().removeMapElement(tollGateMarker);
                    drawRouteElements(route);
                }
            } else {
                // A disabled tab shows all its text in one disable color. The redraw then draws
                // the line unhighlighted, because enabled is now false.
                int color = context.getResources().getColor(R.color.route_chooser_tab_disable_color);
                setTextColors(color, color);
                MapElementsProcessor.getInstance().removeMapElement(routeLine);
                MapElementsProcessor.getInstance().removeMapElement(tollGateMarker);
                drawRouteElements(route);
            }
        }
    }

    @Override
    public void setFeeLayoutInvisable() {
        if (null != feeLayout) {
            feeLayout.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void setFeeText(String feeStr) {
        // The fee is stored and the layout shown again, even if setFeeLayoutInvisable hid it
        // earlier. The colors follow the current selection, using the same pair of colors
        // setSelected applies.
        fee = feeStr;
        if (null != feeLayout) {
            feeLayout.setVisibility(View.VISIBLE);
        }
        if (selected) {
            int color = context.getResources().getColor(R.color.route_chooser_tab_selected_two_color);
            if (null != feePrefixView) {
                feePrefixView.setTextColor(color);
            }
            if (null != feeView) {
                feeView.setTextColor(color);
                feeView.setText(feeStr);
            }
            if (null != feeUnitView) {
                feeUnitView.setTextColor(color);
            }
        } else {
            int color = context.getResources().getColor(R.color.route_chooser_tab_normal_two_color);
            if (null != feePrefixView) {
                feePrefixView.setTextColor(color);
            }
            if (null != feeView) {
                feeView.setTextColor(color);
                feeView.setText("" + feeStr);
            }
            if (null != feeUnitView) {
                feeUnitView.setTextColor(color);
            }
        }
    }

    @Override
    public String getFee() {
        return fee;
    }

    @Override
    public void setSelected(boolean isSelected) {
        // The flag is stored for every variant, but the single variant is neither recolored nor
        // redrawn here; setEnable handles it.
        selected = isSelected;
        if (type != TabItemType.ITEM_TYPE_SINGLE) {
            if (null != context) {
                int color1;
                int color2;
                if (selected) {
                    color1 = context.getResources().getColor(R.color.route_chooser_tab_selected_one_color);
                    color2 = context.getResources().getColor(R.color.route_chooser_tab_selected_two_color);
                } else {
                    color1 = context.getResources().getColor(R.color.route_chooser_tab_normal_one_color);
                    color2 = context.getResources().getColor(R.color.route_chooser_tab_normal_two_color);
                }
                setTextColors(color1, color2);
            }
            // The old line and marker are removed first so the redraw doesn't leave the previous
            // line beside the new one. The redraw follows the new selection; deselecting, for
            // example, draws no toll gate marker.
            MapElementsProcessor.getInstance().removeMapElement(routeLine);
            MapElementsProcessor.getInstance().removeMapElement(tollGateMarker);
            drawRouteElements(route);
        }
    }

    @Override
    public void setTabItemBackground(Drawable drawable) {
        if (itemUiView != null) {
            itemUiView.setBackground(drawable);
        }
    }

    @Override
    public Marker getTollGateMarker() {
        return tollGateMarker;
    }

    /**
     * Taps on the tab view report CLICK_TYPE_TAB.
     */
    public class MInnerOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            dispatchClick(MTabItem.this, ClickType.CLICK_TYPE_TAB);
        }
    }

    public class MInnerOnLineClickListener implements Map.OnLineClickListener {
        @Override
        public void onLineClick(Line line) {
            dispatchClick(MTabItem.this, ClickType.CLICK_TYPE_ROUTE);
        }
    }

}
