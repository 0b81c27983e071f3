package com.didi.map.flow.component.carroute;

import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Line;
import com.didi.map.sdk.proto.passenger.LabelItem;
import com.didi.map.sdk.proto.passenger.TrafficItem;

import java.util.List;

/**
 * @Title: 多路线数据实体
 */
public class MRoute {
    /**
     * 路线id
     * for multi route
     */
    private long routeId;

    /**
     * 路线点信息
     */
    private List<LatLng> routePoints;

    /**
     * 封装的Route对应的Line
     * for multi route
     */
    private Line line;

    /**
     * 路况信息
     */
    private List<TrafficItem> trafficItems;

    /**
     * 标签信息
     */
    private List<LabelItem> labelItems;

    /**
     * 是否高亮
     */
    private boolean highLight = false;

    /**
     * 是否选中
     */
    private boolean selected;

    /**
     * 路线标识
     */
    private String routeTag;

    /**
     * 获取Route对应的Line
     *
     * @return Line
     */
    public Line getLine() {
        return line;
    }

    /**
     * 设置Route对应的Line
     *
     * @param line 对应的line
     */
    public void setLine(Line line) {
        // The map line drawn for this route. It is kept by reference, not copied.
        this.line = line;
    }


    /**
     * 设置路线标识
     *
     * @param routeTag tag
     */
    public void setRouteTag(String routeTag) {
        this.routeTag = routeTag;
    }

    /**
     * 获取当前的routeId
     *
     * @return routeId
     */
    public long getRouteId() {
        return routeId;
    }

    /**
     * 设置当前的路线id
     *
     * @param routeId route id
     */
    public void setRouteId(long routeId) {
        this.routeId = routeId;
    }

    /**
     * 是否被选中
     *
     * @return 获取当前路线是否被选中
     */
    public boolean isSelected() {
        return selected;
    }

    /**
     * 设置路线是否被选中
     *
     * @param selected 路线被选中
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * The getters are public (the route tabs and confirm components read them); the setters stay
     * package-private, so only classes in this package set them.
     */
    public boolean isHighLight() {
        return highLight;
    }

    void setHighLight(boolean highLight) {
        this.highLight = highLight;
    }

    public List<LatLng> getRoutePoints() {
        return routePoints;
    }

    /**
     * The list is stored as given, so later changes by the caller show up here.
     */
    void setRoutePoints(List<LatLng> routePoints) {
        this.routePoints = routePoints;
    }

    public List<TrafficItem> getTrafficItems() {
        return trafficItems;
    }

    void setTrafficItems(List<TrafficItem> trafficItems) {
        this.trafficItems = trafficItems;
    }

    public List<LabelItem> getLabelItems() {
        return labelItems;
    }

    void setLabelItems(List<LabelItem> labelItems) {
        this.labelItems = labelItems;
    }

    /**
     * routeId, line, selected and routeTag are left out of this text.
     */
    @Override
    public String toString() {
        return "MRoute{" +
                "isHighLight=" + highLight +
                ", routePoints=" + routePoints +
                ", trafficItems=" + trafficItems +
                ", labelItems=" + labelItems +
                '}';
    }
}
