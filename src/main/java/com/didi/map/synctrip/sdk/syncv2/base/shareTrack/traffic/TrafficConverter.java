/*
 * Converts passenger-side protobuf route, traffic and avoidance messages into the map-core and
 * navigation model objects that the map layer draws. Every method is static and the class holds no
 * fields, so calls share no state and may come in any order. The small helpers toIntOrZero,
 * toLongList, convertShapes and convertGeoToLatLng supply null-to-default rules and coordinate
 * scaling to the larger converters. convertToEventInterpretList and
 * convertToRouteEventInterpretParamList walk each RouteDetail and flatten its events into one
 * list. uniqueWithExplainType filters avoidance entries before they are converted.
 */
package com.didi.map.synctrip.sdk.syncv2.base.shareTrack.traffic;

import com.didi.common.map.util.CollectionUtil;
import com.didi.map.core.element.ClickBlockBubbleParam;
import com.didi.map.core.element.RouteEventInterpretParam;
import com.didi.map.core.element.SCTXAvoidExtInterpretInfo;
import com.didi.map.core.element.SCTXBubbleTextDesc;
import com.didi.map.core.element.SCTXEcoExtInterpretInfo;
import com.didi.map.core.element.SCTXEventInterpretInfo;
import com.didi.map.core.element.SCTXFusionExtInterpretInfo;
import com.didi.map.core.element.SCTXShape;
import com.didi.map.core.element.SCTXTrafficExtInterpretInfo;
import com.didi.map.outer.model.LatLng;
import com.didi.map.sdk.proto.passenger.BubbleTextDesc;
import com.didi.map.sdk.proto.passenger.DrawingType;
import com.didi.map.sdk.proto.passenger.EventInterpretInfo;
import com.didi.map.sdk.proto.passenger.EventPoint;
import com.didi.map.sdk.proto.passenger.GeoPoint;
import com.didi.map.sdk.proto.passenger.Interpretation;
import com.didi.map.sdk.proto.passenger.RouteAvoidInterInfo;
import com.didi.map.sdk.proto.passenger.RouteDetail;
import com.didi.map.sdk.proto.passenger.Shape;
import com.didi.map.synctrip.sdk.triplog.SyncTripTraceLog;
import com.didi.sdk.map.common.base.recommend.util.LocationOrderComparator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * Stateless holder of static conversion methods; there is nothing to construct or initialise
 * before use.
 */
public class TrafficConverter {

    /**
     * int数组转换成long数组
     *
     * @param intList int数组
     * @return long数组
     */
    public static ArrayList<Long> toLongList(List<Integer> intList) {
        // A new list is returned on every call, even for null or empty input, so callers such as
        // the eco-info conversion can pass the result straight to addAll without a null check.
        ArrayList<Long> longList = new ArrayList<>();
        if (CollectionUtil.isEmpty(intList)) {
            return longList;
        }
        for (Integer i : intList) {
            // Null elements are dropped, so the output can be shorter than the input; for example
            // [3, null, 7] becomes [3L, 7L].
            if (i != null) {
                longList.add(Long.valueOf(i));
            }
        }
        return longList;
    }


    /**
     * 将Shape列表转换为SCTXShape列表，坐标值除以100000
     */
    public static ArrayList<SCTXShape> convertShapes(List<Shape> shapes) {
        // A fresh, possibly empty, list is always returned, which lets convertToEventInterpretList
        // call addAll on the result directly.
        ArrayList<SCTXShape> sctxShapeList = new ArrayList<>();
        if (CollectionUtil.isEmpty(shapes)) {
            return sctxShapeList;
        }
        for (Shape shape : shapes) {
            // Null shapes are skipped, but a non-null shape whose points are all unusable still
            // produces an SCTXShape with an empty pointList, so the output holds one entry per
            // non-null input shape.
            if (shape != null) {
                SCTXShape sctxShape = new SCTXShape();
                sctxShape.pointList = new ArrayList<>();
                if (!CollectionUtil.isEmpty(shape.points)) {
                    for (EventPoint eventPoint : shape.points) {
                        // Points are filtered one at a time: a point missing x or y is dropped
                        // while the rest of the same shape is kept.
                        if (eventPoint != null && eventPoint.x != null && eventPoint.y != null) {
                            // x is longitude and y is latitude, both stored as degrees times
                            // 100000; for example x = 11639750, y = 3990850 becomes
                            // LatLng(39.9085, 116.3975). Dividing by the double 100000.0 keeps the
                            // fraction that integer division would lose.
                            LatLng latLng = new LatLng(eventPoint.y.intValue() / 100000.0, eventPoint.x.intValue() / 100000.0);
                            sctxShape.pointList.add(latLng);
                        }
                    }
                }
                sctxShapeList.add(sctxShape);
            }
        }
        return sctxShapeList;
    }


    /**
     * Integer为空，return 0.
     */
    public static int toIntOrZero(Integer integer) {
        // Auto-unboxing yields the value itself, so null gives 0 and 5 gives 5; callers cannot
        // tell a missing field from a real 0 afterwards.
        return integer == null ? 0 : integer;
    }


    /**
     * 转换避堵气泡
     */
    public static List<com.didi.navi.outer.navigation.RouteAvoidInterInfo> convertAvoidData(final List<RouteAvoidInterInfo> routeAvoidInterInfos) {
        // The output keeps input order and holds one entry per non-null input element.
        List<com.didi.navi.outer.navigation.RouteAvoidInterInfo> retAvoidInfo = new ArrayList<>();
        com.didi.navi.outer.navigation.RouteAvoidInterInfo retInfo = null;
        // The list is iterated directly with no empty check, so the caller must pass a non-null
        // list.
        for (RouteAvoidInterInfo routeAvoidInterInfo : routeAvoidInterInfos) {
            if (routeAvoidInterInfo == null) {
                continue;
            }
            retInfo = new com.didi.navi.outer.navigation.RouteAvoidInterInfo();
            // Missing icon id and angle default to 0, while a missing icon_type leaves iconType at
            // whatever default the target object has.
            retInfo.iconId = routeAvoidInterInfo.icon_id != null ? routeAvoidInterInfo.icon_id : 0;
            retInfo.angle = routeAvoidInterInfo.icon_angle != null ? routeAvoidInterInfo.icon_angle : 0;
            if (routeAvoidInterInfo.icon_type != null) {
                retInfo.iconType = routeAvoidInterInfo.icon_type.getValue();
            }
            if (routeAvoidInterInfo.icon_site != null) {
                // convertGeoToLatLng returns null when a coordinate is missing, so iconPosition
                // can still be null even when icon_site is present.
                retInfo.iconPosition = convertGeoToLatLng(routeAvoidInterInfo.icon_site);
            }
            retInfo.iconHint = routeAvoidInterInfo.icon_hint;
            // geos is only assigned for a non-empty source list. Null GeoPoints are skipped, but a
            // GeoPoint missing lat or lng adds a null entry, because convertGeoToLatLng returns
            // null for it.
            if ((routeAvoidInterInfo.geos != null) && !routeAvoidInterInfo.geos.isEmpty()) {
                ArrayList<LatLng> latLngList = new ArrayList<>();
                for (GeoPoint geoPoint : routeAvoidInterInfo.geos) {
                    if (geoPoint == null) {
                        continue;
                    }
                    latLngList.add(convertGeoToLatLng(geoPoint));
                }
                retInfo.geos = latLngList;
            }
            retInfo.imgUrl = routeAvoidInterInfo.img_url;
            retInfo.labelTitle = routeAvoidInterInfo.label_title;
            retInfo.labelDesc = routeAvoidInterInfo.label_desc;
            retInfo.locDescription = routeAvoidInterInfo.loc_description;
            // A missing explain_type is only logged; explainType keeps the target's default value.
            if (routeAvoidInterInfo.explain_type == null) {
                SyncTripTraceLog.i("TrafficUtil - convertAvoidData, data's explain_type is NULL");
            } else {
                retInfo.explainType = routeAvoidInterInfo.explain_type;
            }

            if (routeAvoidInterInfo.show != null) {
                com.didi.navi.outer.navigation.RouteAvoidInterInfo.ShowParams showParams = new com.didi.navi.outer.navigation.RouteAvoidInterInfo.ShowParams();
                showParams.fillColor = routeAvoidInterInfo.show.fill_color;
                showParams.strokeColor = routeAvoidInterInfo.show.stroke_color;
                // The numeric stroke width is stored as its String form, for example 4 becomes
                // "4"; when it is absent, strokeWidth keeps its default and the colours are still
                // copied.
                if (routeAvoidInterInfo.show.stroke_width == null) {
                    SyncTripTraceLog.i("TrafficUtil - convertAvoidData, data's show's stroke_width is NULL");
                } else {
                    showParams.strokeWidth = String.valueOf(routeAvoidInterInfo.show.stroke_width);
                }
                retInfo.show = showParams;
            }

            com.didi.navi.outer.navigation.RouteAvoidInterInfo.DrawingType retDType;
            // The proto enum is mapped constant by constant onto the navigation enum. Any dtype
            // other than the three named ones, including null, falls through to Normal.
            if (routeAvoidInterInfo.dtype == DrawingType.NoPassing) {
                retDType = com.didi.navi.outer.navigation.RouteAvoidInterInfo.DrawingType.NoPassing;
            } else if (routeAvoidInterInfo.dtype == DrawingType.NotRecommend) {
                retDType = com.didi.navi.outer.navigation.RouteAvoidInterInfo.DrawingType.NotRecommend;
            } else if (routeAvoidInterInfo.dtype == DrawingType.OverallDetour) {
                retDType = com.didi.navi.outer.navigation.RouteAvoidInterInfo.DrawingType.OverallDetour;
            } else {
                retDType = com.didi.navi.outer.navigation.RouteAvoidInterInfo.DrawingType.Normal;
            }
            SyncTripTraceLog.i("TrafficUtil - convertAvoidData, retDType== " + retDType);
            retInfo.drawingtype = retDType;
            retAvoidInfo.add(retInfo);
        }
        return retAvoidInfo;
    }


    /**
     * Returns null when either coordinate is missing instead of a partial point, so callers must
     * expect null. geo itself must be non-null because its fields are read directly.
     */
    public static LatLng convertGeoToLatLng(final GeoPoint geo) {
        LatLng latLng;
        if (geo.lat == null || geo.lng == null) {
            SyncTripTraceLog.i("TrafficUtil - convertGeoToLatLng, geo's LatLng is NULL, geo = " + geo);
            return null;
        } else {
            latLng = new LatLng(geo.lat, geo.lng);
        }
        return latLng;
    }

    /**
     * Produces one SCTXEventInterpretInfo per usable event, flattened across routes in route order
     * and then event order. Each entry carries the common param plus whichever of the traffic,
     * eco, fusion and avoid extension sections are present in the source.
     */
    public static List<SCTXEventInterpretInfo> convertToEventInterpretList(List<RouteDetail> routeDetails) {
        ArrayList<SCTXEventInterpretInfo> events = new ArrayList<>();

        if (CollectionUtil.isEmpty(routeDetails)) {
            return events;
        }
        String sessionId = "";

        for (int i = 0; i < routeDetails.size(); i++) {
            RouteDetail routeDetail = routeDetails.get(i);
            // A route with no id or no events contributes nothing. Within a kept route, events
            // lacking commonInfo are skipped at the next check.
            if (routeDetail == null || routeDetail.routeId == null || CollectionUtil.isEmpty(routeDetail.eventInterpretInfoList)) {
                continue;
            }

            for (EventInterpretInfo eventInterpretInfo : routeDetail.eventInterpretInfoList) {
                if (eventInterpretInfo == null || eventInterpretInfo.commonInfo == null) {
                    continue;
                }
                SyncTripTraceLog.i("TrafficConverter - " + sessionId + " convertToEventInterpretList eventInterpretInfo: " + eventInterpretInfo);

                SCTXEventInterpretInfo sctxEventInterpretInfo = new SCTXEventInterpretInfo();
                RouteEventInterpretParam param = new RouteEventInterpretParam();
                //公共信息
                param.routeId = routeDetail.routeId == null ? 0 : routeDetail.routeId;
                // interType is written both on the common param here and on the outer info object
                // further down, so consumers can read it from either one.
                if (eventInterpretInfo.inter_type != null) {
                    param.interType = eventInterpretInfo.inter_type.getValue();
                }
                // Missing event id and the numeric common fields default to 0, so every numeric
                // field of the param is set even when the source omits it.
                param.eventId = eventInterpretInfo.commonInfo.event_id == null ? 0 : eventInterpretInfo.commonInfo.event_id;
                param.eventType = toIntOrZero(eventInterpretInfo.commonInfo.event_type);
                param.angle = toIntOrZero(eventInterpretInfo.commonInfo.icon_angle);

                // bubbleText holds only the texts. Null descriptors are skipped, but a descriptor
                // whose text is null still adds a null entry.
                ArrayList<String> bubbleText = new ArrayList<>();
                if (!CollectionUtil.isEmpty(eventInterpretInfo.commonInfo.bubble_text_desc)) {
                    for (BubbleTextDesc bubbleTextDesc : eventInterpretInfo.commonInfo.bubble_text_desc) {
                        if (bubbleTextDesc == null) {
                            continue;
                        }
                        bubbleText.add(bubbleTextDesc.text);
                    }
                }
                param.bubbleText = bubbleText;
                //增加全量的参数
                param.bubbleTextCompleteList = new ArrayList<>();
                // This second pass over the same descriptors keeps the colours as well. It skips
                // nulls the same way, so bubbleText and bubbleTextCompleteList line up index for
                // index.
                if (!CollectionUtil.isEmpty(eventInterpretInfo.commonInfo.bubble_text_desc)) {
                    for (BubbleTextDesc bubbleTextDesc : eventInterpretInfo.commonInfo.bubble_text_desc) {
                        if (bubbleTextDesc == null) {
                            continue;
                        }

                        SCTXBubbleTextDesc sctxBubbleTextDesc = new SCTXBubbleTextDesc();
                        sctxBubbleTextDesc.text = bubbleTextDesc.text;
                        sctxBubbleTextDesc.textColor = bubbleTextDesc.text_color;
                        sctxBubbleTextDesc.backgroundColor = bubbleTextDesc.background_color;
                        sctxBubbleTextDesc.borderColor = bubbleTextDesc.border_color;

                        param.bubbleTextCompleteList.add(sctxBubbleTextDesc);
                    }
                }

                if (!CollectionUtil.isEmpty(eventInterpretInfo.commonInfo.show_point)) {
                    // Only the first show point becomes the event position and any later points
                    // are ignored; the list element itself is read without a null check.
                    EventPoint eventPoint = eventInterpretInfo.commonInfo.show_point.get(0);
                    if (eventPoint.x != null && eventPoint.y != null) {
                        // Uses the same 1e5 scaling as convertShapes. pos stays unset when either
                        // coordinate is missing.
                        param.pos = new LatLng(eventPoint.y.intValue() / 100000.0d, eventPoint.x.intValue() / 100000.0d);
                    }
                }
                //公共坐标信息
                if (eventInterpretInfo.commonInfo.route_point != null) {
                    // coorIdx and shapeOffset become 0 when absent; roadName is copied only when
                    // route_point exists and otherwise keeps the param's default.
                    param.coorIdx = toIntOrZero(eventInterpretInfo.commonInfo.route_point.coorIdx);
                    param.shapeOffset = toIntOrZero(eventInterpretInfo.commonInfo.route_point.shapeOffset);
                    param.roadName = eventInterpretInfo.commonInfo.route_point.roadName;
                }
                param.thumbnailUrl = eventInterpretInfo.commonInfo.thumbnail_url;
                param.videoThumbnailUrl = eventInterpretInfo.commonInfo.v_thumbnail_url;

                //两个status:事件状态和事件子状态
                param.typeStatus = toIntOrZero(eventInterpretInfo.commonInfo.type_status);
                // Both status fields fall back to 0, so this converter and
                // convertToRouteEventInterpretParamList agree on them.
                param.subTypeStatus = toIntOrZero(eventInterpretInfo.commonInfo.sub_type_status);

                // commonInfo is attached for every event that reaches this point; the extension
                // sections below are optional.
                sctxEventInterpretInfo.commonInfo = param;

                if (eventInterpretInfo.inter_type != null) {
                    sctxEventInterpretInfo.interType = eventInterpretInfo.inter_type.getValue();
                }

                // The extension object is created for every event, but it is attached only when
                // traffic_ext_info exists, so trafficExtInfo otherwise keeps its default.
                SCTXTrafficExtInterpretInfo sctxTrafficExtInterpretInfo = new SCTXTrafficExtInterpretInfo();

                //交通扩展信息
                if (eventInterpretInfo.traffic_ext_info != null) {

                    sctxTrafficExtInterpretInfo.eta = toIntOrZero(eventInterpretInfo.traffic_ext_info.eta);
                    sctxTrafficExtInterpretInfo.eda = toIntOrZero(eventInterpretInfo.traffic_ext_info.eda);
                    sctxTrafficExtInterpretInfo.videoUrl = eventInterpretInfo.traffic_ext_info.video_url;
                    sctxTrafficExtInterpretInfo.imgUrl = eventInterpretInfo.traffic_ext_info.img_url;
                    sctxTrafficExtInterpretInfo.vImgUrl = eventInterpretInfo.traffic_ext_info.v_img_url;
                    sctxTrafficExtInterpretInfo.usefulCount = toIntOrZero(eventInterpretInfo.traffic_ext_info.useful_count);
                    sctxTrafficExtInterpretInfo.uselessCount = toIntOrZero(eventInterpretInfo.traffic_ext_info.useless_count);
                    sctxTrafficExtInterpretInfo.imgSource = eventInterpretInfo.traffic_ext_info.img_source;
                    sctxTrafficExtInterpretInfo.drvRemainETA = toIntOrZero(eventInterpretInfo.traffic_ext_info.drv_remain_eta);
                    sctxTrafficExtInterpretInfo.drvRemainEDA = toIntOrZero(eventInterpretInfo.traffic_ext_info.drv_remain_eda);
                    sctxTrafficExtInterpretInfo.imgInterval = toIntOrZero(eventInterpretInfo.traffic_ext_info.img_interval);
                    // A missing interpretation id becomes 0, the same as for the int fields.
                    sctxTrafficExtInterpretInfo.interpretationId = eventInterpretInfo.traffic_ext_info.interpretation_id == null ? 0 : eventInterpretInfo.traffic_ext_info.interpretation_id;
                    sctxTrafficExtInterpretInfo.confidence = toIntOrZero(eventInterpretInfo.traffic_ext_info.confidence);
                    sctxTrafficExtInterpretInfo.maxETA = toIntOrZero(eventInterpretInfo.traffic_ext_info.max_eta);

                    sctxEventInterpretInfo.trafficExtInfo = sctxTrafficExtInterpretInfo;
                }

                // Like the traffic section, this object is attached only when eco_ext_info is
                // present.
                SCTXEcoExtInterpretInfo sctxEcoExtInterpretInfo = new SCTXEcoExtInterpretInfo();

                //生态扩展信息
                if (eventInterpretInfo.eco_ext_info != null) {
                    sctxEcoExtInterpretInfo.shapeType = toIntOrZero(eventInterpretInfo.eco_ext_info.shape_type);
                    sctxEcoExtInterpretInfo.showLevel = toIntOrZero(eventInterpretInfo.eco_ext_info.show_level);
                    sctxEcoExtInterpretInfo.weight = toIntOrZero(eventInterpretInfo.eco_ext_info.weight);
                    sctxEcoExtInterpretInfo.accessType = toIntOrZero(eventInterpretInfo.eco_ext_info.access_type);
                    sctxEcoExtInterpretInfo.shapeList = new ArrayList<>();
                    // convertShapes and toLongList always return lists, so shapeList and
                    // roadGradeList are non-null whenever the eco section exists, even if the
                    // source lists are null.
                    sctxEcoExtInterpretInfo.shapeList.addAll(convertShapes(eventInterpretInfo.eco_ext_info.shape));
                    sctxEcoExtInterpretInfo.roadGradeList = new ArrayList<>();
                    sctxEcoExtInterpretInfo.roadGradeList.addAll(toLongList(eventInterpretInfo.eco_ext_info.road_grade));

                    sctxEventInterpretInfo.ecoExtInfo = sctxEcoExtInterpretInfo;
                }

                // The fusion section is attached whenever fusion_ext_info exists. Its nested eco
                // part is optional, and the ETA, EDA and other metrics are copied either way.
                SCTXFusionExtInterpretInfo sctxFusionExtInterpretInfo = new SCTXFusionExtInterpretInfo();

                //fusion type
                if (eventInterpretInfo.fusion_ext_info != null) {
                    // The nested eco part is built with the same field rules as the top-level eco
                    // section; when it is absent, ecoExtInfo on the fusion object keeps its
                    // default.
                    if (eventInterpretInfo.fusion_ext_info.eco_ext_info != null) {
                        sctxFusionExtInterpretInfo.ecoExtInfo = new SCTXEcoExtInterpretInfo();
                        sctxFusionExtInterpretInfo.ecoExtInfo.shapeType = toIntOrZero(eventInterpretInfo.fusion_ext_info.eco_ext_info.shape_type);
                        sctxFusionExtInterpretInfo.ecoExtInfo.showLevel = toIntOrZero(eventInterpretInfo.fusion_ext_info.eco_ext_info.show_level);
                        sctxFusionExtInterpretInfo.ecoExtInfo.weight = toIntOrZero(eventInterpretInfo.fusion_ext_info.eco_ext_info.weight);
                        sctxFusionExtInterpretInfo.ecoExtInfo.accessType = toIntOrZero(eventInterpretInfo.fusion_ext_info.eco_ext_info.access_type);
                        sctxFusionExtInterpretInfo.ecoExtInfo.shapeList = new ArrayList<>();
                        sctxFusionExtInterpretInfo.ecoExtInfo.shapeList.addAll(convertShapes(eventInterpretInfo.fusion_ext_info.eco_ext_info.shape));
                        sctxFusionExtInterpretInfo.ecoExtInfo.roadGradeList = new ArrayList<>();
                        sctxFusionExtInterpretInfo.ecoExtInfo.roadGradeList.addAll(toLongList(eventInterpretInfo.fusion_ext_info.eco_ext_info.road_grade));
                    }
                    sctxFusionExtInterpretInfo.drvRemainETA = toIntOrZero(eventInterpretInfo.fusion_ext_info.drv_remain_eta);
                    sctxFusionExtInterpretInfo.drvRemainEDA = toIntOrZero(eventInterpretInfo.fusion_ext_info.drv_remain_eda);
                    sctxFusionExtInterpretInfo.imgInterval = toIntOrZero(eventInterpretInfo.fusion_ext_info.img_interval);
                    sctxFusionExtInterpretInfo.interpretationId = eventInterpretInfo.fusion_ext_info.interpretation_id == null ? 0 : eventInterpretInfo.fusion_ext_info.interpretation_id;
                    sctxFusionExtInterpretInfo.eta = toIntOrZero(eventInterpretInfo.fusion_ext_info.eta);
                    sctxFusionExtInterpretInfo.eda = toIntOrZero(eventInterpretInfo.fusion_ext_info.eda);
                    sctxFusionExtInterpretInfo.confidence = toIntOrZero(eventInterpretInfo.fusion_ext_info.confidence);
                    sctxFusionExtInterpretInfo.maxETA = toIntOrZero(eventInterpretInfo.fusion_ext_info.max_eta);

                    sctxEventInterpretInfo.fusionExtInfo = sctxFusionExtInterpretInfo;
                }

                // The avoid section is attached only when avoid_ext_info exists. Its string
                // fields, including the label description list, are assigned directly from the
                // source message.
                SCTXAvoidExtInterpretInfo sctxAvoidExtInterpretInfo = new SCTXAvoidExtInterpretInfo();

                //避堵扩展信息
                if (eventInterpretInfo.avoid_ext_info != null) {
                    sctxAvoidExtInterpretInfo.eta = toIntOrZero(eventInterpretInfo.avoid_ext_info.eta);
                    sctxAvoidExtInterpretInfo.eda = toIntOrZero(eventInterpretInfo.avoid_ext_info.eda);
                    sctxAvoidExtInterpretInfo.imgUrl = eventInterpretInfo.avoid_ext_info.img_url;
                    sctxAvoidExtInterpretInfo.labelDescList = eventInterpretInfo.avoid_ext_info.label_desc;
                    sctxAvoidExtInterpretInfo.videoUrl = eventInterpretInfo.avoid_ext_info.video_url;
                    sctxAvoidExtInterpretInfo.vImgUrl = eventInterpretInfo.avoid_ext_info.v_img_url;
                    sctxAvoidExtInterpretInfo.usefulCount = toIntOrZero(eventInterpretInfo.avoid_ext_info.useful_count);
                    sctxAvoidExtInterpretInfo.uselessCount = toIntOrZero(eventInterpretInfo.avoid_ext_info.useless_count);
                    sctxAvoidExtInterpretInfo.imgInterval = toIntOrZero(eventInterpretInfo.avoid_ext_info.img_interval);
                    sctxAvoidExtInterpretInfo.imgSource = eventInterpretInfo.avoid_ext_info.img_source;
                    sctxAvoidExtInterpretInfo.interpretationId = eventInterpretInfo.avoid_ext_info.interpretation_id == null ? 0 : eventInterpretInfo.avoid_ext_info.interpretation_id;
                    // The nested eco info uses the same rules as the other two eco conversions, so
                    // the three copies must stay in step when eco fields change.
                    if (eventInterpretInfo.avoid_ext_info.eco_ext_info != null) {
                        sctxAvoidExtInterpretInfo.ecoExtInfo = new SCTXEcoExtInterpretInfo();
                        sctxAvoidExtInterpretInfo.ecoExtInfo.shapeType = toIntOrZero(eventInterpretInfo.avoid_ext_info.eco_ext_info.shape_type);
                        sctxAvoidExtInterpretInfo.ecoExtInfo.showLevel = toIntOrZero(eventInterpretInfo.avoid_ext_info.eco_ext_info.show_level);
                        sctxAvoidExtInterpretInfo.ecoExtInfo.weight = toIntOrZero(eventInterpretInfo.avoid_ext_info.eco_ext_info.weight);
                        sctxAvoidExtInterpretInfo.ecoExtInfo.accessType = toIntOrZero(eventInterpretInfo.avoid_ext_info.eco_ext_info.access_type);
                        sctxAvoidExtInterpretInfo.ecoExtInfo.shapeList = new ArrayList<>();
                        sctxAvoidExtInterpretInfo.ecoExtInfo.shapeList.addAll(convertShapes(eventInterpretInfo.avoid_ext_info.eco_ext_info.shape));
                        sctxAvoidExtInterpretInfo.ecoExtInfo.roadGradeList = new ArrayList<>();
                        sctxAvoidExtInterpretInfo.ecoExtInfo.roadGradeList.addAll(toLongList(eventInterpretInfo.avoid_ext_info.eco_ext_info.road_grade));
                    }

                    sctxEventInterpretInfo.avoidExtInfo = sctxAvoidExtInterpretInfo;
                }

                // The event is added even when it has no extension sections, as long as it had
                // commonInfo.
                events.add(sctxEventInterpretInfo);
            }
        }

        return events;
    }


    /**
     * Builds only the common RouteEventInterpretParam for each event, with no extension sections.
     * Compared with convertToEventInterpretList it leaves event id, road name and the full bubble
     * descriptor list unset, and absent optional ints keep the param's defaults instead of being
     * forced to 0.
     */
    public static List<RouteEventInterpretParam> convertToRouteEventInterpretParamList(List<RouteDetail> routeDetails) {

        ArrayList<RouteEventInterpretParam> routeEventInterpretParamList = new ArrayList<>();
        if (CollectionUtil.isEmpty(routeDetails)) {
            return routeEventInterpretParamList;
        }
        for (int i = 0; i < routeDetails.size(); i++) {
            RouteDetail routeDetail = routeDetails.get(i);

            if (routeDetail == null) {
                continue;
            }
            // Logging happens before the routeId check, so routes that are then skipped still show
            // up in the trace.
            SyncTripTraceLog.i("TrafficConverter - setRouteEventInterpretInfoList routeDetail.eventInterpretInfoList: " + routeDetail.eventInterpretInfoList);
            if (routeDetail.routeId == null || CollectionUtil.isEmpty(routeDetail.eventInterpretInfoList)) {
                continue;
            }

            for (EventInterpretInfo eventInterpretInfo : routeDetail.eventInterpretInfoList) {
                if (eventInterpretInfo == null || eventInterpretInfo.commonInfo == null) {
                    continue;
                }
                RouteEventInterpretParam param = new RouteEventInterpretParam();
                //公共信息
                param.routeId = routeDetail.routeId;
                // Unlike the other converter, interType is set only on the param here, because no
                // outer info object is built.
                if (eventInterpretInfo.inter_type != null) {
                    param.interType = eventInterpretInfo.inter_type.getValue();
                }
                // Each optional field is assigned only when present, so a null leaves whatever
                // default RouteEventInterpretParam gives it.
                if (eventInterpretInfo.commonInfo.event_type != null) {
                    param.eventType = eventInterpretInfo.commonInfo.event_type;
                }
                if (eventInterpretInfo.commonInfo.icon_angle != null) {
                    param.angle = eventInterpretInfo.commonInfo.icon_angle.intValue();
                }

                ArrayList<String> bubbleText = new ArrayList<>();
                if (!CollectionUtil.isEmpty(eventInterpretInfo.commonInfo.bubble_text_desc)) {
                    for (BubbleTextDesc bubbleTextDesc : eventInterpretInfo.commonInfo.bubble_text_desc) {
                        if (bubbleTextDesc == null) {
                            continue;
                        }
                        bubbleText.add(bubbleTextDesc.text);
                    }
                }
                param.bubbleText = bubbleText;
                // Uses the same first-show-point rule and 1e5 scaling as
                // convertToEventInterpretList.
                if (!CollectionUtil.isEmpty(eventInterpretInfo.commonInfo.show_point)) {
                    EventPoint eventPoint = eventInterpretInfo.commonInfo.show_point.get(0);
                    if (eventPoint.x != null && eventPoint.y != null) {
                        param.pos = new LatLng(eventPoint.y.intValue() / 100000.0, eventPoint.x.intValue() / 100000.0);
                    }
                }
                //公共坐标信息
                if (eventInterpretInfo.commonInfo.route_point != null) {
                    // A null coorIdx or shapeOffset is skipped rather than stored as 0.
                    if (eventInterpretInfo.commonInfo.route_point.coorIdx != null) {
                        param.coorIdx = eventInterpretInfo.commonInfo.route_point.coorIdx;
                    }
                    if (eventInterpretInfo.commonInfo.route_point.shapeOffset != null) {
                        param.shapeOffset = eventInterpretInfo.commonInfo.route_point.shapeOffset;
                    }
                }
                param.thumbnailUrl = eventInterpretInfo.commonInfo.thumbnail_url;
                param.videoThumbnailUrl = eventInterpretInfo.commonInfo.v_thumbnail_url;

                //两个status:事件状态和事件子状态
                param.typeStatus = toIntOrZero(eventInterpretInfo.commonInfo.type_status);
                // The status fields are the only ones here that go through toIntOrZero, matching
                // the other converter.
                param.subTypeStatus = toIntOrZero(eventInterpretInfo.commonInfo.sub_type_status);

                routeEventInterpretParamList.add(param);
            }
        }

        return routeEventInterpretParamList;
    }


    /**
     * Produces one ClickBlockBubbleParam per interpretation, in input order, each tagged with the
     * same routeId argument. Elements are read without a null check.
     */
    public static ArrayList<ClickBlockBubbleParam> covertToClickBlockBubbleParam(String routeId, List<Interpretation> interpretationList) {
        ArrayList<ClickBlockBubbleParam> clickBlockBubbleParams = new ArrayList<>();
        if (CollectionUtil.isEmpty(interpretationList)) {
            return clickBlockBubbleParams;
        }
        for (Interpretation interpretation : interpretationList) {
            // A new param is created for each element, so the urls appended below belong only to
            // that interpretation.
            ClickBlockBubbleParam param = new ClickBlockBubbleParam();
            try {
                // event_id arrives as text. "12345" becomes 12345L, while a non-numeric or null id
                // raises an exception that is logged, leaving eventId at its default and still
                // adding the entry.
                param.eventId = Long.parseLong(interpretation.event_id);
            } catch (Exception e) {
                SyncTripTraceLog.i("TrafficUtil covertToClickBlockBubbleParam long.valueOf exception: " + e.getMessage());
            }

            if (interpretation.interInfo != null) {
                // Each url is appended as one entry, null included, so the image, thumbnail and
                // video lists grow together whenever interInfo exists.
                param.blockImgUrl.add(interpretation.interInfo.jamIMGURL);
                param.thumbUrl.add(interpretation.interInfo.jamThumbURL);

                // Interval and length are copied only when present; otherwise they keep the
                // param's defaults.
                if (interpretation.interInfo.imgInterval != null) {
                    param.updateInterval = interpretation.interInfo.imgInterval;
                }
                if (interpretation.interInfo.bubbleLength != null) {
                    param.blockLength = interpretation.interInfo.bubbleLength;
                }
                param.blockVideoUrls.add(interpretation.interInfo.jamVideoURL);
                param.blockVideoThumbUrls.add(interpretation.interInfo.jamThumbVideoURL);
            }
            if (interpretation.interpretationSite != null) {
                if (interpretation.interpretationSite.idx != null) {
                    param.index = interpretation.interpretationSite.idx;
                }
                if (interpretation.interpretationSite.point != null) {
                    // When a point is present, both lat and lng are unboxed through floatValue, so
                    // they must be non-null.
                    param.latLng = new LatLng(interpretation.interpretationSite.point.lat.floatValue(), interpretation.interpretationSite.point.lng.floatValue());
                }

                // roadName is copied whenever interpretationSite exists, even if it is null.
                param.blockRoadName = interpretation.interpretationSite.roadName;
            }
            // routeId is applied last and unconditionally, so every entry carries the caller's id
            // whatever the interpretation holds.
            param.routeId = routeId;
            clickBlockBubbleParams.add(param);
        }
        return clickBlockBubbleParams;
    }

    /**
     * 根据explainType，进行事件过滤
     */
    public static List<RouteAvoidInterInfo> uniqueWithExplainType(List<RouteAvoidInterInfo> oldData, int keepExplainType) {

        //入参为空时直接返回
        if (CollectionUtil.isEmpty(oldData)) {
            // Null or empty input is returned as the very same reference, not as an unmodifiable
            // copy, so callers may get null or a modifiable list back.
            return oldData;
        }

        //不可更改入参，需要重新copy一份
        ArrayList<RouteAvoidInterInfo> newOldData = new ArrayList<>(oldData);

        //获取所有ExplainType 为keepExplainType的元素
        final ArrayList<RouteAvoidInterInfo> filteredList = new ArrayList<>();
        // Entries with a null explain_type are never selected, so they stay among the retained
        // non-matching entries.
        for (final RouteAvoidInterInfo info : newOldData) {
            // Integer is compared with an int, which unboxes it and compares values rather than
            // references.
            if (info.explain_type != null && info.explain_type == keepExplainType) {
                filteredList.add(info);
            }
        }
        // With no matching entries, the copy is returned unmodifiable in its original order.
        if (filteredList.isEmpty()) {
            return Collections.unmodifiableList(newOldData);
        }
        //移除所有ExplainType 为keepExplainType的元素
        newOldData.removeAll(filteredList);

        //对保留的元素排序后按icon_id去重，保留第一个
        Collections.sort(filteredList, new LocationOrderComparator(10));
        // The array is sized for the case with no duplicates; count records how many slots are
        // actually filled.
        final RouteAvoidInterInfo[] explainList = new RouteAvoidInterInfo[filteredList.size()];

        //进行过滤
        int count = 0;
        for (int i = 0; i < filteredList.size(); i++) {
            // Only neighbours are compared, so after sorting a matching entry is dropped only when
            // its icon_id equals the one just before it. For example, icon ids [A, A, C] keep [A,
            // C]. Objects.equals also treats two null icon_ids as equal.
            if (i == 0 || !Objects.equals(filteredList.get(i).icon_id, filteredList.get(i - 1).icon_id)) {
                explainList[count++] = filteredList.get(i);
            }
        }
        /* 有效数据拷贝 */
        newOldData.addAll(Arrays.asList(Arrays.copyOfRange(explainList, 0, count)));

        // Non-matching entries come first in their original order, followed by the deduplicated
        // matching entries in sorted order. For example, explain types [1, 2, 1] with icon ids [A,
        // B, A] and keepExplainType 1 give [B, A].
        return Collections.unmodifiableList(newOldData);
    }


}
