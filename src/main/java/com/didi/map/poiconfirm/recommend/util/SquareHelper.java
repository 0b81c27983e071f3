package com.didi.map.poiconfirm.recommend.util;

import com.didi.map.poiconfirm.fence.FenceController;
import com.didi.map.poiconfirm.recommend.entity.RecommendMarker;
import com.didi.map.poiconfirm.recommend.entity.RecommendMarkerWrapper;
import com.didi.map.poiconfirm.recommend.entity.Square;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SquareHelper {

    private static void resolveLayout(List<Square> squareList, final int mapWidth) {
        if (squareList == null || squareList.isEmpty()) {
            return;
        }

        List<RecommendMarkerWrapper> wrappers = new ArrayList<RecommendMarkerWrapper>();
        for (Square square : squareList) {
            RecommendMarkerWrapper wrapper = new RecommendMarkerWrapper(square);
            wrappers.add(wrapper);
        }

        // 从小到大排序
        Collections.sort(wrappers, new Comparator<RecommendMarkerWrapper>() {

            private int compareByPriority(RecommendMarkerWrapper preA, RecommendMarkerWrapper preB) {
                final Square a1 = preA.getSquare();
                final Square a2 = preB.getSquare();

                if (!(a1 instanceof RecommendMarker) || !(a2 instanceof RecommendMarker)) {
                    return 0;
                }

                RecommendMarker rma2 = (RecommendMarker) a2;
                if (rma2.isSelected()) {
                    return -1;
                }

                RecommendMarker rma1 = (RecommendMarker) a1;
                if (rma1.isSelected()) {
                    return 1;
                }

                if (rma1.getPoi().base_info.weight > rma2.getPoi().base_info.weight) {
                    return 1;
                } else if (rma1.getPoi().base_info.weight < rma2.getPoi().base_info.weight) {
                    return -1;
                }
                return 0;
            }

            @Override
            public final int compare(RecommendMarkerWrapper elem1, RecommendMarkerWrapper elem2) {
                int result = compareByPriority(elem1, elem2);
                return result;
            }
        });

        // 将相互重叠的元素串成一组，逐组处理
        boolean go = false;
        for (int i = 0; i < wrappers.size(); i++) {
            List<RecommendMarkerWrapper> overlapGroup = new ArrayList<RecommendMarkerWrapper>();
            RecommendMarkerWrapper curOverlap = wrappers.get(i);
            overlapGroup.add(curOverlap);
            if (curOverlap.next != null) {
                continue;
            }
            for (int j = i + 1; j < wrappers.size(); j++) {
                RecommendMarkerWrapper curTarget = wrappers.get(j);
                if (curTarget.next != null) {
                    continue;
                }
                if (curTarget.overlaps(curOverlap, 0)) {
                    curOverlap.next = curTarget;
                    overlapGroup.add(curTarget);
                    curOverlap = curTarget;
                }
            }

            //处理部分重叠
            boolean bGroupMove = assignSides(overlapGroup, mapWidth);
            go |= bGroupMove;
        }
        if (go) {
            //冲突检测完成，应用各元素的方向
            for (RecommendMarkerWrapper wrapper : wrappers) {
                wrapper.getSquare().apply();
            }
        }
    }

    private static boolean assignSides(List<RecommendMarkerWrapper> overlapGroup, int mapWidth) {
        boolean bGroupMove = false;
        //如果移动逻辑没有导致冲突，直接跳出循环，最多重复循环goTest次
        int goTest = overlapGroup.size() + 1;
        do {
            goTest--;
            int conflictCount = 0;
            RecommendMarkerWrapper preLastWapper = null;
            for (RecommendMarkerWrapper wrapper : overlapGroup) {
                Square square = wrapper.getSquare();
                //超出左边界
                if (!wrapper.matched && square.getLeft() < 0) {
                    wrapper.getSquare().setDirection(1);
                    conflictCount++;
                    wrapper.matched = true;
                    bGroupMove = true;
                }
                //超出右边界
                if (!wrapper.matched && square.getLeft() + square.getWidth() > mapWidth) {
                    wrapper.getSquare().setDirection(0);
                    conflictCount++;
                    wrapper.matched = true;
                    bGroupMove = true;
                }
                if (preLastWapper != null && preLastWapper.overlaps(wrapper, 0)) {
                    //如果wrapper已经按照规则移动过
                    if (wrapper.matched) {
                        if (preLastWapper.matched == false) {
                            if (preLastWapper.getSquare().getDirection() == 0) {
                                preLastWapper.getSquare().setDirection(1);
                            } else {
                                preLastWapper.getSquare().setDirection(0);
                            }
                        } else {
                            preLastWapper.matched = true;
                        }
                    } else {
                        if (!preLastWapper.matched) {
                            preLastWapper.getSquare().setDirection(0);
                        }
                        wrapper.getSquare().setDirection(1);
                    }
                    conflictCount++;
                    bGroupMove = true;
                }
                preLastWapper = wrapper;
            }
            if (conflictCount <= 0) {
                break;
            }
        } while (goTest > 0);
        return bGroupMove;
    }

    private static void resolveOverlaps(List<Square> squareList) {
        if (squareList == null || squareList.isEmpty()) {
            return;
        }

        List<RecommendMarkerWrapper> wrappers = new ArrayList<RecommendMarkerWrapper>();
        for (Square square : squareList) {
            RecommendMarkerWrapper wrapper = new RecommendMarkerWrapper(square);
            wrappers.add(wrapper);
        }

        //默认从小到大排序，反转降序
        Collections.sort(wrappers, new Comparator<RecommendMarkerWrapper>() {

            private int compareByPriorityReversed(RecommendMarkerWrapper preA, RecommendMarkerWrapper preB) {
                final Square a1 = preA.getSquare();
                final Square a2 = preB.getSquare();

                if (!(a1 instanceof RecommendMarker) || !(a2 instanceof RecommendMarker)) {
                    return 0;
                }

                RecommendMarker rma2 = (RecommendMarker) a2;
                if (rma2.isSelected()) {
                    return 1;
                }

                RecommendMarker rma1 = (RecommendMarker) a1;
                if (rma1.isSelected()) {
                    return -1;
                }

                if (rma1.getPoi().base_info.weight > rma2.getPoi().base_info.weight) {
                    return -1;
                } else if (rma1.getPoi().base_info.weight < rma2.getPoi().base_info.weight) {
                    return 1;
                }
                return 0;
            }

            @Override
            public final int compare(RecommendMarkerWrapper elem1, RecommendMarkerWrapper elem2) {
                int result = compareByPriorityReversed(elem1, elem2);
                return result;
            }
        });

        //去掉重合的点
        for (int i = 0; i < wrappers.size(); i++) {
            List<RecommendMarkerWrapper> overlapGroup = new ArrayList<RecommendMarkerWrapper>();
            RecommendMarkerWrapper curOverlap = wrappers.get(i);

            overlapGroup.add(curOverlap);

            //已经根据逻辑检查过重叠，不需要多次重复检查
            if (curOverlap.next != null) {
                continue;
            }

            for (int j = i + 1; j < wrappers.size(); j++) {
                RecommendMarkerWrapper curTarget = wrappers.get(j);

                //已经根据逻辑检查过重叠，不需要多次重复检查
                if (curTarget.next != null) {
                    continue;
                }

                //设置marker重叠中间间隙
                if (curOverlap.overlaps(curTarget, 10)) {
                    curOverlap.next = curTarget;
                    curTarget.next = curOverlap;
                    overlapGroup.add(curTarget);
                }
            }

            //重叠group中大于1时过滤掉多余
            if (overlapGroup.size() > 1) {
                for (int j = 1; j < overlapGroup.size(); j++) {
                    Square square = overlapGroup.get(j).getSquare();
                    if (square instanceof RecommendMarker) {
                        ((RecommendMarker) square).removeMarker();
                    }
                }
            }
        }
    }

    public static void arrangeSquares(List<Square> squareList, int mapWidth, int from) {
        resolveLayout(squareList, mapWidth);

        //若配置吸附围栏则跳过重叠处理（from为1时除外）
        if (!FenceController.hasAbsorbFence() || from == 1) {
            resolveOverlaps(squareList);
        }
    }
}
