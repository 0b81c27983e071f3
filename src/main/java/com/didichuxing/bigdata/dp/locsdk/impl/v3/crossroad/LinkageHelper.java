/*
 * Matches a location against each linkage in a response by projecting it onto every segment of the
 * linkage's polyline and keeping the nearest segment. calcDirection collects one LinkageDirection
 * per linkage that has usable points, then sorts them nearest first. calcOneDirection does the
 * work for one linkage, also recording the segment bearing, the bearing from the projection to the
 * point, and whether the point lies left or right.
 */
package com.didichuxing.bigdata.dp.locsdk.impl.v3.crossroad;

import androidx.annotation.NonNull;

import com.didichuxing.bigdata.dp.locsdk.EvilTransform;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class LinkageHelper {


    @NonNull
    public static List<LinkageDirection> calcDirection(@NonNull LinkageResponse response,
                                                       @NonNull GeoPoint point){
        List<LinkageDirection> rets = new ArrayList<>();

        // A response without a list yields an empty list, not null.
        if(response.linkageList == null){
            return rets;
        }

        for(LinkageResponse.Linkage linkage : response.linkageList){
            LinkageDirection direction = calcOneDirection(linkage, point);
            // A linkage with a null point list, or fewer than two points, yields null and is
            // skipped.
            if(direction != null){
                rets.add(direction);
            }
        }

        Collections.sort(rets, new Comparator<LinkageDirection>() {
            @Override
            public int compare(LinkageDirection o1, LinkageDirection o2) {
                // The sort is stable, so entries with equal distances keep their linkage order.
                return Double.compare(o1.mDistance, o2.mDistance);
            }
        });

        return rets;
    }

    public static LinkageDirection calcOneDirection(LinkageResponse.Linkage linkage,
                                                    @NonNull GeoPoint point) {
        LinkageDirection ret = null;
        if(linkage == null || linkage.pointList == null){
            return ret;
        }

        double minDistance = -1.0;
        // Walks consecutive pairs of points; a list with fewer than two points never enters the
        // loop, so the method returns null.
        for(int j = 0 ; j < linkage.pointList.size() - 1; j++){
            LinkageResponse.Point start = linkage.pointList.get(j);
            LinkageResponse.Point end = linkage.pointList.get(j + 1);

            LinkageDirection direction = null;
            if(start != null && end != null
                    && point != null){
                GeoPoint geoStart = new GeoPoint(start.longitude, start.latitude);
                GeoPoint geoEnd = new GeoPoint(end.longitude, end.latitude);

                GeoLineString lineString = new GeoLineString(geoStart, geoEnd);
                direction = new LinkageDirection(linkage, geoStart, geoEnd);

                /*
                 * 计算中间投影点和距离
                 */
                direction.mMidPoint = lineString.getProjectionPoint(point);
                direction.mDistance = EvilTransform.calcDistance(
                        point.longitude, point.latitude,
                        direction.mMidPoint.longitude, direction.mMidPoint.latitude
                );

                /*
                 * 计算方向角
                 */
                direction.mLinkdirection = GeoUtils.computeLocAngle(geoStart.longitude, geoStart.latitude,
                        geoEnd.longitude, geoEnd.latitude);

                direction.mPointdirection = GeoUtils.computeLocAngle(direction.mMidPoint.longitude, direction.mMidPoint.latitude,
                        point.longitude, point.latitude);

                /*
                 * 计算点是在向量的左侧还是右侧
                 */
                double relativeAngle = direction.mLinkdirection - direction.mPointdirection;
                // Folds the difference into 0..360. Example: link bearing 30 and point bearing 300
                // give -270, then 90, so LEFT; link 300 and point 30 give 270, so RIGHT. An exact
                // 180 also goes RIGHT.
                if(relativeAngle < 0){
                    relativeAngle += 360;
                }

                if(relativeAngle < 180){
                    direction.mOritentation = LinkageDirection.Oritentation.LEFT;
                }else{
                    direction.mOritentation = LinkageDirection.Oritentation.RIGHT;
                }
            }

            if (direction != null) {
                // minDistance starts at -1 to mean no candidate yet; the strict comparison keeps
                // the earlier segment when two are equally near.
                if(direction.mDistance < minDistance || minDistance < 0){
                    minDistance = direction.mDistance;
                    ret = direction;
                }
            }
        }

        return ret;
    }

}
