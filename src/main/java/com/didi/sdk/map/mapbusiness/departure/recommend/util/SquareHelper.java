/*
 * Lays out recommended-point squares against a given right-edge limit in two stages. First, chains
 * of overlapping squares get alternating directions and are repositioned. Then squares that still
 * touch are grouped, and every member but the first of each group is removed. Each stage wraps
 * every Square in a fresh RecommendMarkerWrapper, whose next and merged fields hold that stage's
 * grouping state. Each stage sorts its wrappers before an O(n²) scan, and the two stages sort in
 * opposite orders.
 */
package com.didi.sdk.map.mapbusiness.departure.recommend.util;

import com.didi.sdk.map.mapbusiness.departure.recommend.entity.RecommendDepartureMarker;
import com.didi.sdk.map.mapbusiness.departure.recommend.entity.RecommendMarkerWrapper;
import com.didi.sdk.map.mapbusiness.departure.recommend.entity.Square;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 点聚合操作类
 */
public class SquareHelper {

    /**
     * 将重叠的点分组并挪开
     */
    private static void separateMarkers(List<Square> markers, int mapResolution) {
        // Null or empty input leaves every square as it is.
        if (markers == null || markers.isEmpty()) {
            return;
        }

        //把marker分组,再Z字形挪动
        ArrayList<RecommendMarkerWrapper> ms = new ArrayList<>();
        for (Square marker : markers) {
            ms.add(new RecommendMarkerWrapper(marker));
        }

        //排序
        Collections.sort(ms, new Comparator<RecommendMarkerWrapper>() {
            @Override
            public int compare(RecommendMarkerWrapper recommendMarkerWrapper,
                               RecommendMarkerWrapper recommendMarkerWrapper2) {
                return compareWrappers(recommendMarkerWrapper, recommendMarkerWrapper2);
            }

            // Orders a selected marker after the one it is compared with, and otherwise sorts by
            // ascending address weight, so selected and heavier markers come later in the chains.
            // Pairs where either square is not a RecommendDepartureMarker compare as equal.
            private int compareWrappers(RecommendMarkerWrapper m1, RecommendMarkerWrapper m2) {
                Square lhs = m1.getSquare();
                Square rhs = m2.getSquare();
                if (!(lhs instanceof RecommendDepartureMarker && rhs instanceof RecommendDepartureMarker)) {
                    return 0;
                }
                RecommendDepartureMarker left = (RecommendDepartureMarker) rhs;
                if (left.isSelected()) {
                    return -1;
                }

                RecommendDepartureMarker right = (RecommendDepartureMarker) lhs;
                if (right.isSelected()) {
                    return 1;
                }

                if (right.getAddress().weight > left.getAddress().weight) {
                    return 1;
                } else if (right.getAddress().weight < left.getAddress().weight) {
                    return -1;
                } else {
                    return 0;
                }
            }
        });

        // Set once any group had a direction assigned; it decides whether positions are recomputed
        // at the end.
        boolean isMove = false;
        //O(n²)遍历
        for (int i = 0; i < ms.size(); i++) {
            List<RecommendMarkerWrapper> nextList = new ArrayList<>();
            RecommendMarkerWrapper srcMarker = ms.get(i);
            nextList.add(srcMarker);
            // A wrapper that is already linked to a successor sits inside an earlier chain and
            // does not start one. Chain tails keep next as null and can still start their own
            // chain.
            if (srcMarker.next != null) {
                continue;
            }
            //一次遍历找到所有
            for (int j = i + 1; j < ms.size(); j++) {
                RecommendMarkerWrapper nextMarker = ms.get(j);
                if (nextMarker.next != null) {
                    continue;
                }

                // The chain grows from its current tail: each later free wrapper that overlaps the
                // tail is linked and becomes the new tail. So A, B and C form one chain when A
                // overlaps B and B overlaps C, even if A and C do not overlap.
                if (nextMarker.overlaps(srcMarker, 0)) {
                    srcMarker.next = nextMarker;
                    nextList.add(nextMarker);
                    srcMarker = nextMarker;
                }
            }
            //迭代
            isMove |= adjustGroupPositions(nextList, mapResolution);
        }
        // Once any direction was set, updatePosition runs for every square, not only the ones that
        // were moved.
        if (isMove) {
            for (RecommendMarkerWrapper recommendMarkerWrapper : ms) {
                recommendMarkerWrapper.getSquare().updatePosition();
            }
        }
    }

    /**
     * 挪开不能显示的点
     */
    private static boolean adjustGroupPositions(List<RecommendMarkerWrapper> params, int mapResolution) {
        int count;
        RecommendMarkerWrapper lastItem;
        List<RecommendMarkerWrapper> list = params;
        // Runs at most size + 1 passes, since loopCount counts down from size to 0; a group of 3
        // gets at most 4 passes. It stops early after a pass that counted nothing.
        int loopCount = list.size() + 1;
        boolean isMove = false;
        do {
            loopCount--;
            count = 0;
            lastItem = null;
            for (RecommendMarkerWrapper recommendMarkerWrapper : list) {
                Square iRecommendDepartureMarker = recommendMarkerWrapper.getSquare();
                // A square whose left edge is below 0 gets direction 1, and one whose right edge
                // passes mapResolution gets direction 0. Merged then marks that direction as
                // fixed, so the edge checks and overlap handling in later steps leave it alone.
                if (!recommendMarkerWrapper.merged && iRecommendDepartureMarker.getLeft() < 0.0d) {
                    recommendMarkerWrapper.getSquare().setDirection(1);
                    count++;
                    recommendMarkerWrapper.merged = true;
                    isMove = true;
                }
                if (!recommendMarkerWrapper.merged
                        && iRecommendDepartureMarker.getLeft()
                        + iRecommendDepartureMarker.getWidth() > mapResolution) {
                    recommendMarkerWrapper.getSquare().setDirection(0);
                    count++;
                    recommendMarkerWrapper.merged = true;
                    isMove = true;
                }
                // Only neighbours in chain order are compared. Next to a fixed current square, a
                // free previous square flips to the other direction. Otherwise the current square
                // gets 1, and a free previous square gets 0, so the two point different ways.
                if (lastItem != null) {
                    if (lastItem.overlaps(recommendMarkerWrapper, 0)) {
                        if (recommendMarkerWrapper.merged) {
                            if (!lastItem.merged) {
                                if (lastItem.getSquare().getDirection()
                                        == 0) {
                                    lastItem.getSquare().setDirection(1);
                                } else {
                                    lastItem.getSquare().setDirection(0);
                                }
                            } else {
                                lastItem.merged = true;
                            }
                        } else {
                            if (!lastItem.merged) {
                                lastItem.getSquare().setDirection(0);
                            }
                            recommendMarkerWrapper.getSquare().setDirection(1);
                        }
                        // Each overlapping neighbour pair adds to count whether or not a direction
                        // changed. So the early exit only happens in a pass with no edge hits and
                        // no overlapping neighbours.
                        count++;
                        isMove = true;
                    }
                }
                lastItem = recommendMarkerWrapper;
            }
            if (count <= 0) {
                break;
            }
        } while (loopCount > 0);
        return isMove;
    }

    /**
     * 防止重叠，同组中只显示第一个点，其余隐藏
     */
    private static void hideCloseMarkers(List<Square> markers) {
        // Null or empty input removes nothing.
        if (markers == null || markers.isEmpty()) {
            return;
        }

        //把marker分组
        ArrayList<RecommendMarkerWrapper> ms = new ArrayList<>();
        for (Square marker : markers) {
            ms.add(new RecommendMarkerWrapper(marker));
        }

        //排序
        Collections.sort(ms, new Comparator<RecommendMarkerWrapper>() {
            @Override
            public int compare(RecommendMarkerWrapper recommendMarkerWrapper, RecommendMarkerWrapper recommendMarkerWrapper2) {
                return compareWrappers(recommendMarkerWrapper, recommendMarkerWrapper2);
            }

            // This is the reverse of the order used in separateMarkers: selected markers sort
            // first and the rest by descending weight. As a result, each group's head, the one
            // that is kept, is the selected or heaviest marker.
            private int compareWrappers(RecommendMarkerWrapper m1, RecommendMarkerWrapper m2) {
                Square lhs = m1.getSquare();
                Square rhs = m2.getSquare();
                if (!(lhs instanceof RecommendDepartureMarker && rhs instanceof RecommendDepartureMarker)) {
                    return 0;
                }
                RecommendDepartureMarker left = (RecommendDepartureMarker) rhs;
                if (left.isSelected()) {
                    return 1;
                }

                RecommendDepartureMarker right = (RecommendDepartureMarker) lhs;
                if (right.isSelected()) {
                    return -1;
                }

                if (right.getAddress().weight > left.getAddress().weight) {
                    return -1;
                } else if (right.getAddress().weight < left.getAddress().weight) {
                    return 1;
                } else {
                    return 0;
                }
            }
        });

        //O(n²)遍历
        for (int i = 0; i < ms.size(); i++) {
            List<RecommendMarkerWrapper> nextList = new ArrayList<>();
            RecommendMarkerWrapper srcMarker = ms.get(i);
            nextList.add(srcMarker);
            // Wrappers absorbed into an earlier group are marked merged and skipped, so each one
            // joins at most one group.
            if (srcMarker.next != null || srcMarker.merged) {
                continue;
            }
            //一次遍历找到所有
            for (int j = i + 1; j < ms.size(); j++) {
                RecommendMarkerWrapper nextMarker = ms.get(j);
                if (nextMarker.next != null || nextMarker.merged) {
                    continue;
                }

                // Every candidate is compared with the group's head, not with the latest member,
                // using 10 as the overlaps margin argument. The head's next is overwritten each
                // time, so it ends up pointing at the last member added.
                int pxSize = 10;
                if (srcMarker.overlaps(nextMarker, pxSize)) {//touches
                    srcMarker.next = nextMarker;
                    nextMarker.merged = true;
                    nextList.add(nextMarker);
                }
            }
            //同组中除第一个外，其他不显示
            if (nextList.size() > 1) {
                RecommendMarkerWrapper srcWrapper;
                for (int j = 1; j < nextList.size(); j++) {
                    srcWrapper = nextList.get(j);
                    // hide
                    Square marker = srcWrapper.getSquare();
                    if (marker instanceof RecommendDepartureMarker) {
                        ((RecommendDepartureMarker) marker).removeMarker();
                    }
                }
            }
        }
    }

    /**
     * Separation runs first, so hiding only acts on overlaps that remain after positions were
     * updated. mapResolution is the right-edge limit used by the edge checks.
     */
    public static void layoutSquares(List<Square> squares, int mapResolution) {
        separateMarkers(squares, mapResolution);
        hideCloseMarkers(squares);
    }
}
