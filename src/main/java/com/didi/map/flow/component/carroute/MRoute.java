package com.didi.map.flow.component.carroute;

import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Line;
import com.didi.map.sdk.proto.passenger.LabelItem;
import com.didi.map.sdk.proto.passenger.RouteFeature;
import com.didi.map.sdk.proto.passenger.TrafficItem;
import com.didi.map.sdk.proto.passenger.UniqueRoute;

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

    /** Label of the route (e.g. its recommendation name), shown on its tab and bubble. */
    private String routeLabel;

    /** Estimated time of the route in seconds. */
    private int eta;

    /** Estimated distance of the route in meters. */
    private int eda;

    /** Advantage label of the route. */
    private String advantageLabel;

    /** Detail text of the route (详单描述). */
    private String appointedDetail;

    /** Type of the route as the server gives it. */
    private int dType;

    /** Scene id of the route, reported with the route explain events. */
    private int sceneType;

    /** Whether the user has collected (favorited) this route. */
    private boolean collected;

    private com.didi.map.sdk.proto.passenger.BannerInfo bannerInfo;

    /** Feature info of the route (tab icon etc.). */
    private RouteFeature routeFeature;

    /** Parts of this route that differ from the others (point index ranges). */
    private List<UniqueRoute> estimatedUniqueRouteList;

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

    public String getRouteLabel() {
        return routeLabel;
    }

    public void setRouteLabel(String routeLabel) {
        this.routeLabel = routeLabel;
    }

    public int getEta() {
        return eta;
    }

    public void setEta(int eta) {
        this.eta = eta;
    }

    public int getEda() {
        return eda;
    }

    public void setEda(int eda) {
        this.eda = eda;
    }

    public String getAdvantageLabel() {
        return advantageLabel;
    }

    public void setAdvantageLabel(String advantageLabel) {
        this.advantageLabel = advantageLabel;
    }

    public String getAppointedDetail() {
        return appointedDetail;
    }

    public void setAppointedDetail(String appointedDetail) {
        this.appointedDetail = appointedDetail;
    }

    public int getdType() {
        return dType;
    }

    public void setdType(int dType) {
        this.dType = dType;
    }

    public int getSceneType() {
        return sceneType;
    }

    public void setSceneType(int sceneType) {
        this.sceneType = sceneType;
    }

    /** The explain banner of this route (shown above the route tabs), or null. */
    public com.didi.map.sdk.proto.passenger.BannerInfo getBannerInfo() {
        return bannerInfo;
    }

    public void setBannerInfo(com.didi.map.sdk.proto.passenger.BannerInfo bannerInfo) {
        this.bannerInfo = bannerInfo;
    }

    public boolean isCollected() {
        return collected;
    }

    public void setCollected(boolean collected) {
        this.collected = collected;
    }

    public RouteFeature getRouteFeature() {
        return routeFeature;
    }

    public void setRouteFeature(RouteFeature routeFeature) {
        this.routeFeature = routeFeature;
    }

    public List<UniqueRoute> getEstimatedUniqueRouteList() {
        return estimatedUniqueRouteList;
    }

    public void setEstimatedUniqueRouteList(List<UniqueRoute> estimatedUniqueRouteList) {
        this.estimatedUniqueRouteList = estimatedUniqueRouteList;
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
