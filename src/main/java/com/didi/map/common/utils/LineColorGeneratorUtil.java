/*
 * Turns traffic-status segments into color breakpoints on a polyline. Each segment start is given
 * as a vertex index plus a percentage along the edge to the next vertex. The two
 * genLineColorsWithShapeOffsetRatio entry points build a flat list of (status, startIndex,
 * endIndex) triples and one interpolated point per triple. genLineColorsWithStEnPoints then
 * inserts those points between the original vertices, rebuilding the options' new-point list and
 * original-to-new index map. It also emits (status, newIndex, 0) triples, which getPolyLineColors
 * turns into the color and start-index arrays passed to setColors. Every public method catches any
 * exception and hands it to CrashTryCatcher.logCrash instead of throwing.
 */
package com.didi.map.common.utils;

import androidx.annotation.Keep;

import com.didi.hawaii.log.HWLog;
import com.didi.map.core.point.DoublePoint;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.LineStatus;
import com.didi.map.outer.model.PolylineOptions;
import com.didi.util.CrashTryCatcher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Keep public class LineColorGeneratorUtil {
    /**
     * A candidate point whose distanceBetween result to the last emitted point is at or below this
     * value is not inserted. It is public, static and mutable, and is initialized from a float
     * literal, so it holds the float-rounded value of 0.01.
     */
    public static double POINT_INSERT_THRESHOLD = 0.01f;
    
    /**
     * ratio is a percentage, 0 to 100; 0 and 100 return copies of the endpoints. Any other value
     * is interpolated linearly in projected map coordinates rather than in latitude and longitude:
     * ratio 25 gives x = st.x + 0.25 * (en.x - st.x), and the same for y. stPoint is reused to
     * hold the result before it is converted back.
     */
    private static LatLng calculatePositionBetween2PointsWithRatio(LatLng start, LatLng end, float ratio) {
        if (ratio == 0) {
            return new LatLng(start.latitude, start.longitude);
        } else if (ratio == 100) {
            return new LatLng(end.latitude, end.longitude);
        }
        
        DoublePoint stPoint = TransformUtil.DDMapPointForCoordinate(start);
        DoublePoint enPoint = TransformUtil.DDMapPointForCoordinate(end);
        double x = enPoint.x - stPoint.x;
        x *= ratio / 100f;
        x += stPoint.x;
        double y = enPoint.y - stPoint.y;
        y *= ratio / 100f;
        y += stPoint.y;
        stPoint.x = x;
        stPoint.y = y;
        return TransformUtil.DDCoordinateForMapPoint(stPoint);
    }
    
    /**
     * Items whose start and end index and start and end ratio are all equal span nothing and are
     * skipped. Every kept item adds exactly one triple and one point, so tlist and pointList stay
     * aligned for genLineColorsWithStEnPoints. Only the start ratio places a point; the end ratio
     * takes part only in the skip test.
     */
    public static void genLineColorsWithShapeOffsetRatio(PolylineOptions polylineOptions, LineStatus polyLineStatus) {
        try {
            List<LatLng> listLatlngs = polylineOptions.getPoints();
            if (listLatlngs == null) {
                throw new IllegalStateException("need set listLatlngs first");
            }
            List<Integer> tlist = new ArrayList<Integer>();
            List<LatLng> pointList = new ArrayList<LatLng>();
            for (LineStatus.Item item : polyLineStatus.items) {
                if (item.startIndex == item.endIndex && item.startShapeOffsetRatio == item.endShapeOffsetRatio) {
                    continue;
                }
                tlist.add(item.status);
                tlist.add(item.startIndex);
                tlist.add(item.endIndex);
                // An out-of-range start index abandons the whole call, so no colors are applied,
                // including those of items already processed.
                if (item.startIndex >= listLatlngs.size()) {
                    return;
                }
                LatLng stLatLng = listLatlngs.get(item.startIndex);
                LatLng enLatLng;
                // On the last vertex there is no following edge, so the point collapses onto that
                // vertex and the caller's item has its start ratio overwritten with 0.
                if (item.startIndex + 1 >= listLatlngs.size()) {
                    enLatLng = stLatLng;
                    item.startShapeOffsetRatio = 0;
                } else {
                    enLatLng = listLatlngs.get(item.startIndex + 1);
                }
                LatLng stPoint = calculatePositionBetween2PointsWithRatio(stLatLng, enLatLng,
                        item.startShapeOffsetRatio);
                pointList.add(stPoint);
            }
            genLineColorsWithStEnPoints(polylineOptions, tlist, pointList);
        } catch (Exception e) {
            CrashTryCatcher.logCrash(e);
        }
    }
    
    /**
     * startShapeOffsetColor is read as consecutive (status, startIndex, endIndex) triples, and any
     * trailing one or two values are ignored. startShapeOffsetRatio holds one percentage per
     * triple. A null start or end index fails on unboxing and ends up in the catch below.
     */
    public static void genLineColorsWithShapeOffsetRatio2(PolylineOptions polylineOptions,
            List<Integer> startShapeOffsetColor, List<Integer> startShapeOffsetRatio) {
        try {
            List<LatLng> listLatlngs = polylineOptions.getPoints();
            if (listLatlngs == null) {
                throw new IllegalStateException("need set listLatlngs first");
            }
            List<LatLng> pointList = new ArrayList<LatLng>();
            int size = startShapeOffsetColor.size() / 3;
            List<Integer> tlist = new ArrayList<Integer>();
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < size; i++) {
                int startShapeRatio = startShapeOffsetRatio.get(i);
                int startIndex = startShapeOffsetColor.get(3 * i + 1);
                int endIndex = startShapeOffsetColor.get(3 * i + 2);
                if (startIndex >= listLatlngs.size()) {
                    return;
                }
                // A triple is skipped only if it stays on one vertex and both its own ratio and
                // the next triple's ratio are 0. The final triple has no next ratio, so it is
                // never skipped by this check.
                if (i + 1 < startShapeOffsetRatio.size()) {
                    int startShapeRatioNext = startShapeOffsetRatio.get(i + 1);
                    if (startIndex == endIndex && startShapeRatio == 0 && startShapeRatioNext == 0) {
                        continue;
                    }
                }
                
                tlist.add(startShapeOffsetColor.get(3 * i));
                tlist.add(startShapeOffsetColor.get(3 * i + 1));
                tlist.add(startShapeOffsetColor.get(3 * i + 2));
                LatLng stLatLng = listLatlngs.get(startIndex);
                LatLng enLatLng;
                if (startIndex + 1 >= listLatlngs.size()) {
                    enLatLng = stLatLng;
                    startShapeRatio = 0;//此处暂不考虑终点的情况
                } else {
                    enLatLng = listLatlngs.get(startIndex + 1);
                }
                // Logs one line per kept triple as startIndex | endIndex | status | ratio, written
                // under the tag below in a single call.
                sb.append(startIndex + " | " + startShapeOffsetColor.get(3 * i + 2) + " | " + startShapeOffsetColor
                        .get(3 * i) + " | " + startShapeRatio + "\n");
                LatLng stPoint = calculatePositionBetween2PointsWithRatio(stLatLng, enLatLng, startShapeRatio);
                pointList.add(stPoint);
            }
            HWLog.i("setLineTraffics", "update:" + sb.toString());
            genLineColorsWithStEnPoints(polylineOptions, tlist, pointList);
        } catch (Exception e) {
            CrashTryCatcher.logCrash(e);
        }
    }
    
    
    /**
     * 手动添加点后的逻辑.
     *
     * @param polylineOptions    参数
     * @param startShapeOffsetColor        参数
     * @param pointList          插入点list
     */
    public static void genLineColorsWithStEnPoints(PolylineOptions polylineOptions, List<Integer> startShapeOffsetColor,
            List<LatLng> pointList) {
        // Expects startShapeOffsetColor as triples whose entries may be null, and pointList
        // holding one point per triple, in the same order. The lists returned by getNewPoints and
        // getOriginalToNewIndexMap are cleared and refilled in place.
        try {
            List<LatLng> listLatlngs = polylineOptions.getPoints();//原始顶点集合
            List<LatLng> newPoints = polylineOptions.getNewPoints();//插入新点后的顶点集合
            Map<Integer, Integer> indexMap = polylineOptions.getOriginalToNewIndexMap();//原始点index与新点集合的index对应
            if (listLatlngs == null) {
                throw new IllegalStateException("need set listLatlngs first");
            }
            //若插入点为空还是原始逻辑不变
            if (startShapeOffsetColor == null || startShapeOffsetColor.size() <= 0 || pointList == null || pointList
                    .size() <= 0) {
                // With nothing to insert, the new points copy the originals and each index maps to
                // itself, e.g. 0 to 0 and 1 to 1, and no colors are set.
                newPoints.clear();
                newPoints.addAll(listLatlngs);
                indexMap.clear();
                for (int i = 0; i < listLatlngs.size(); i++) {
                    indexMap.put(i, i);
                }
                return;
            }
            
            int size = listLatlngs.size();
            List<Integer> tlist = new ArrayList<Integer>();
            // With no vertices at all, the call returns before the new-point list or index map is
            // cleared, so both keep their previous contents.
            if (size <= 0) {
                return;
            }
            
            //起点为索引0=0
            indexMap.clear();
            newPoints.clear();
            Map<Integer, Integer> pointNums = new HashMap<>();//记录每个segment需要插入的点数量 <segmentIndex,insertNums>
            int pointListSize = startShapeOffsetColor.size() / 3;//统计需要插多少个新点
            // Counts how many points each original edge must receive, keyed by start vertex. A
            // null start index falls back to the previous triple's endIndex at 3*i-1. Triples
            // (s,2,3), (s,2,4) and (s,5,5) give {2: 2, 5: 1}.
            for (int i = 0; i < pointListSize; i++) {
                //去除出现索引为null的点
                int startIndex;
                Integer shapeOffsetColor = startShapeOffsetColor.get(3 * i + 1);
                // A null start index falls back to the previous triple's endIndex. If both are
                // null, the point is skipped and not counted.
                if (shapeOffsetColor == null) {//可能是起始点，因为起始点前面没有点索引
                    if (i <= 0) {//跳过进行下次循环
                        continue;
                    } else {//向前一个点取值,如果这个点也是null，跳过进行下次循环
                        shapeOffsetColor = startShapeOffsetColor.get(3 * i - 1);
                        if (shapeOffsetColor == null) {
                            continue;
                        }
                    }
                }
                startIndex = shapeOffsetColor;
                if (pointNums.get(startIndex) == null) {
                    pointNums.put(startIndex, 1);
                } else {
                    pointNums.put(startIndex, pointNums.get(startIndex) + 1);
                }
            }
            
            indexMap.put(0, 0);
            newPoints.add(listLatlngs.get(0));
            int currIndex = 0;
            int jam_index = 0;
            // Walks each original edge i to i+1. currIndex is the position of vertex i in
            // newPoints, and indexMap records where each original vertex lands after insertion.
            for (int i = 0; i < size - 1; i++) {
                // An edge with no inserted points just copies vertex i+1 and adds no color
                // breakpoint.
                if (pointNums.get(i) == null) {
                    currIndex++;
                    indexMap.put(i + 1, currIndex);
                    newPoints.add(listLatlngs.get(i + 1));
                } else {
                    //表示此段需要插点
                    int pointNum = pointNums.get(i);//新增点数目
                    boolean jamPointCacluate = true;
                    
                    int num_cn = 0;
                    for (int j = 0; j < pointNum; j++) {
                        // jam_index is shared across all edges, so pointList is consumed strictly
                        // in triple order. Each point lands on its counted edge only when the
                        // triples are ordered by start vertex. Triples with no usable start index
                        // are stepped over, matching the counting pass.
                        while (jam_index < pointListSize && hasNoStartIndex(startShapeOffsetColor, jam_index)) {
                            jam_index++;
                        }
                        // If the triples run out before pointNum points are placed, this edge
                        // keeps the points it already has.
                        if (jam_index >= pointListSize) {
                            break;
                        }
                        //插点流程,判断是否需要插入
                        LatLng curPoint = newPoints.get(newPoints.size() - 1);//当前点(newPoint最后一个赋予了index)
                        LatLng updatePoint = pointList.get(jam_index);
                        double distance = TransformUtil
                                .distanceBetween(updatePoint.latitude, updatePoint.longitude, curPoint.latitude,
                                        curPoint.longitude);
                        // A candidate lying on the last emitted point is not inserted. The first
                        // such candidate on an edge still starts a color run at that existing
                        // point. A null status becomes 1 here, and later coincident candidates on
                        // the same edge are dropped.
                        if (distance <= POINT_INSERT_THRESHOLD) {
                            if (jamPointCacluate) {
                                //与当前点重合，只在首次记录以当前点为起点的分段
                                int statusIndex = startShapeOffsetColor.get(jam_index * 3) == null ? 1 : startShapeOffsetColor.get(jam_index * 3);
                                tlist.add(statusIndex);
                                tlist.add(currIndex + num_cn);
                                tlist.add(0);
                                jamPointCacluate = false;
                            }
                            jam_index++;
                            continue;
                        }
                        //添加状态
                        int statusIndex = startShapeOffsetColor.get(jam_index * 3) == null
                                ? (jam_index > 0 && startShapeOffsetColor.get((jam_index - 1) * 3) != null
                                        ? startShapeOffsetColor.get((jam_index - 1) * 3) : 1)
                                : startShapeOffsetColor.get(jam_index * 3);
                        tlist.add(statusIndex);
                        tlist.add(currIndex + num_cn + 1);
                        tlist.add(0);
                        
                        num_cn++;
                        //插入分段点
                        newPoints.add(pointList.get(jam_index));
                        jam_index++;
                    }
                    // Skips past the inserted points and the closing vertex. If vertex 2 sits at 2
                    // and two points were inserted at 3 and 4, vertex 3 lands at 5, so currIndex =
                    // 2 + 2 + 1.
                    currIndex = currIndex + num_cn + 1;
                    newPoints.add(listLatlngs.get(i + 1));
                    indexMap.put(i + 1, currIndex);
                }
            }
            // genColors
            int[] directionArray = new int[tlist.size() / 3];
            int[] colors = new int[tlist.size() / 3];
            // One color and one start index per emitted triple; if no breakpoint was emitted, both
            // arrays are empty but setColors is still called.
            getPolyLineColors(polylineOptions, directionArray, colors, tlist);
            polylineOptions.setColors(colors, directionArray);
        } catch (Exception e) {
            CrashTryCatcher.logCrash(e);
        }
    }
    
    /**
     * Mirrors the null fallback in the counting pass: true only when the triple's start index is
     * null and there is no earlier triple, or its endIndex is null too.
     */
    private static boolean hasNoStartIndex(List<Integer> offsetColor, int i) {
        return offsetColor.get(3 * i + 1) == null && (i <= 0 || offsetColor.get(3 * i - 1) == null);
    }
    
    /**
     * Reads only the first two values of each triple: the status is converted through
     * convertColors, and the second value becomes the start index. A triple with a null status or
     * index leaves both slots at 0; the third value is ignored.
     */
    private static void getPolyLineColors(PolylineOptions polyOptions, int[] directionArray, int[] colors,
            List<Integer> arrayList) {
        if (arrayList == null) {
            return;
        }
        int size = arrayList.size();
        if (size <= 0) {
            return;
        }
        int j = 0;
        for (int i = 0; i < size / 3; i++) {
            if (arrayList.get(j) != null && arrayList.get(j + 1) != null) {
                colors[i] = polyOptions.convertColors(arrayList.get(j));
                directionArray[i] = arrayList.get(j + 1);
            }
            j = j + 3;
        }
    }
}
