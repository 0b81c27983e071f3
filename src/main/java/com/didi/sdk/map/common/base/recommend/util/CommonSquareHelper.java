/*
 * Resolves overlaps between recommended-point markers on screen, either by turning colliding
 * markers toward opposite sides or by hiding the lower-priority ones. The two main passes wrap
 * each ICommonSquare in a CommonRecommendMarkerWrapper. Its mHitTarget marks a marker as already
 * grouped, and its mIsFixed marks a marker pinned by a screen edge. sortAndFlipAndHide runs the
 * border-aware flip first and then, if asked, the hiding pass. Wrappers are made fresh on each
 * call, so nothing is kept between calls.
 */
package com.didi.sdk.map.common.base.recommend.util;

import com.didi.sdk.map.common.base.fence.CommonFenceController;
import com.didi.sdk.map.common.base.recommend.entity.CommonRecommendMarkerWrapper;
import com.didi.sdk.map.common.base.recommend.entity.CommonRecommendPoiMarker;
import com.didi.sdk.map.common.base.recommend.entity.ICommonSquare;
import com.sdk.poibase.model.poi.FenceInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CommonSquareHelper {

    /**
     * 这个方法用于点位冲突时，只做翻转
     *
     * @param recommendMarkers 推荐点位
     */
    public static void sortAndFlip(List<ICommonSquare> recommendMarkers) {
        if (recommendMarkers == null || recommendMarkers.isEmpty()) {
            return;
        }
        // Sorts the caller's list in place by the elements' natural order. Each marker is then
        // compared only with its predecessor.
        Collections.sort(recommendMarkers);
        ICommonSquare prevTarget = null;
        for (ICommonSquare currTarget : recommendMarkers) {
            if (prevTarget == null) {
                prevTarget = currTarget;
                continue;
            }
            // Two neighbours collide when their X values differ by less than half the earlier
            // marker's width and their Y values by less than half its height. The later one then
            // takes the opposite direction: 0 becomes 1, anything else becomes 0. Only
            // setDirection is called, never apply.
            if (Math.abs(prevTarget.getX() - currTarget.getX()) < (prevTarget.getWidth() / 2.0f) && Math.abs(prevTarget.getY() - currTarget.getY()) < (prevTarget.getHeight() / 2.0f)) {
                currTarget.setDirection(prevTarget.getDirection() == 0 ? 1 : 0);
            }
            prevTarget = currTarget;
        }
    }

    /**
     * 这个方法先翻转处理点位冲突，需要时再按权重隐藏冲突的点位
     *
     * @param recommendMarkers 推荐点位
     * @param screenWidth      屏幕宽度
     * @param fenceInfo        围栏信息
     * @param needHide         是否需要隐藏
     */
    public static void sortAndFlipAndHide(List<ICommonSquare> recommendMarkers, int screenWidth, FenceInfo fenceInfo, boolean needHide) {
        //执行翻转处理
        sortAndFlipWithBorder(recommendMarkers, screenWidth);
        // The list returned by the hiding pass is dropped here, so markers whose names were hidden
        // for fence absorption are not passed back to this caller.
        if (needHide) {
            //执行隐藏处理
            sortAndHideWithWeight(recommendMarkers, fenceInfo);
        }
    }


    // 通过翻转处理点位之间的冲突及超出屏幕边界的点位
    public static void sortAndFlipWithBorder(List<ICommonSquare> recommendMarkers, int screenWidth) {
        if (recommendMarkers == null || recommendMarkers.isEmpty()) {
            return;
        }
        // Only the wrapper list is reordered; the caller's list keeps its order.
        List<CommonRecommendMarkerWrapper> markers = new ArrayList<>();
        for (ICommonSquare recommendMarker : recommendMarkers) {
            markers.add(new CommonRecommendMarkerWrapper(recommendMarker));
        }
        // Among POI markers, lower weight sorts first, and a marker in the centre sorts after one
        // that is not in the centre. Any pair that includes a non-POI marker compares equal, and
        // Collections.sort keeps equal elements in input order.
        Collections.sort(markers, new Comparator<CommonRecommendMarkerWrapper>() {
            @Override
            public int compare(CommonRecommendMarkerWrapper lhs, CommonRecommendMarkerWrapper rhs) {
                ICommonSquare source = lhs.getTarget();
                ICommonSquare current = rhs.getTarget();
                boolean isL = source instanceof CommonRecommendPoiMarker && current instanceof CommonRecommendPoiMarker;
                return !isL ? 0 : (
                        ((CommonRecommendPoiMarker) current).isInCenter() ? (((CommonRecommendPoiMarker) source).isInCenter() ? 0 : -1)
                                : (((CommonRecommendPoiMarker) source).isInCenter() ? 1
                                : (((CommonRecommendPoiMarker) source).getAddress().base_info.weight > ((CommonRecommendPoiMarker) current).getAddress().base_info.weight ? 1
                                : (((CommonRecommendPoiMarker) source).getAddress().base_info.weight < ((CommonRecommendPoiMarker) current).getAddress().base_info.weight ? -1 : 0))));
            }
        });
        boolean needApply = false;
        for (int i = 0; i < markers.size(); i++) {
            List<CommonRecommendMarkerWrapper> colliders = new ArrayList<>();
            CommonRecommendMarkerWrapper wrapper = markers.get(i);
            colliders.add(wrapper);
            // A marker already linked into an earlier chain is skipped. Otherwise, each later
            // unlinked marker is tested against the chain's current tail. So A-B and B-C overlaps
            // form the chain A, B, C even if A and C never touch. The tail keeps mHitTarget null
            // and can start a chain of its own later.
            if (wrapper.mHitTarget != null) continue;
            // 找冲突
            for (int j = i + 1; j < markers.size(); j++) {
                CommonRecommendMarkerWrapper hWrapper = markers.get(j);
                if (hWrapper.mHitTarget != null) {
                    continue;
                }
                if (hWrapper.isCollision(wrapper, 0)) {
                    wrapper.mHitTarget = hWrapper;
                    colliders.add(hWrapper);
                    wrapper = hWrapper;
                }
            }
            // looper starts at the chain size plus one and drops before each pass, so at most size
            // + 1 passes run. A 3-marker chain gets up to 4 passes, and a pass that handles
            // nothing ends the loop early.
            final int MAX_LOOP_LIMIT = colliders.size() + 1;
            int looper = MAX_LOOP_LIMIT;
            boolean result = false;
            do {
                int handleTime = 0;
                --looper;
                CommonRecommendMarkerWrapper preTarget = null;
                for (CommonRecommendMarkerWrapper currTarget : colliders) {
                    ICommonSquare iRecommendMarker = currTarget.getTarget();
                    // A marker past the left edge gets handler(1), and one whose x + width passes
                    // screenWidth gets handler(0). Either way mIsFixed pins it, so later passes do
                    // not turn it again for an edge.
                    if (!currTarget.mIsFixed && iRecommendMarker.getX() < 0) { // 超出屏幕左边界
                        currTarget.getTarget().handler(1);
                        ++handleTime;
                        currTarget.mIsFixed = true;
                        result = true;
                    }

                    if (!currTarget.mIsFixed && iRecommendMarker.getX() + iRecommendMarker.getWidth() > screenWidth) {
                        currTarget.getTarget().handler(0);
                        ++handleTime;
                        currTarget.mIsFixed = true;
                        result = true;
                    }
                    // If the later marker is fixed, only the earlier one turns, and only if it is
                    // not fixed. If only the earlier one is fixed, the later one turns away from
                    // it. Otherwise they are set to 0 and 1. Each overlap counts as handled, so
                    // an overlap that persists runs the loop to its limit.
                    if (preTarget != null && preTarget.isCollision(currTarget, 0)) {
                        if (currTarget.mIsFixed) {
                            if (preTarget.mIsFixed) {
                                preTarget.mIsFixed = true;
                            } else {
                                if (preTarget.getTarget().getDirection() == 0) {
                                    preTarget.getTarget().handler(1);
                                } else {
                                    preTarget.getTarget().handler(0);
                                }
                            }
                        } else if (preTarget.mIsFixed) {
                            currTarget.getTarget().handler(preTarget.getTarget().getDirection() == 0 ? 1 : 0);
                        } else {
                            preTarget.getTarget().handler(0);
                            currTarget.getTarget().handler(1);
                        }
                        ++handleTime;
                        result = true;
                    }
                    preTarget = currTarget;
                }
                if (handleTime <= 0) {
                    break;
                }
                if (looper <= 0) {
                    break;
                }
            } while (true);
            // Remembers whether any chain needed handling.
            needApply = needApply | result;
        }
        // apply() runs on every marker, moved or not, and only when at least one chain was
        // handled.
        if (needApply) {
            for (CommonRecommendMarkerWrapper wrapper : markers) {
                wrapper.getTarget().apply();
            }
        }
    }

    // 这个方法用于处理点位冲突，冲突的点位会被隐藏，贪心算法不能保证最优
    public static List<CommonRecommendPoiMarker> sortAndHideWithWeight(List<ICommonSquare> recommendMarkers, FenceInfo fenceInfo) {
        if (recommendMarkers == null || recommendMarkers.isEmpty()) {
            return Collections.emptyList();
        }
        // 排序确定优先级
        Collections.sort(recommendMarkers, new LocationOrderComparator(0));
        List<CommonRecommendMarkerWrapper> markers = new ArrayList<>();
        for (ICommonSquare recommendMarker : recommendMarkers) {
            markers.add(new CommonRecommendMarkerWrapper(recommendMarker));
        }
        List<CommonRecommendPoiMarker> needReAddPois = new ArrayList<>();
        for (int i = 0; i < markers.size(); i++) {
            List<CommonRecommendMarkerWrapper> colliders = new ArrayList<>();
            CommonRecommendMarkerWrapper wrapper = markers.get(i);
            colliders.add(wrapper);
            // Every later unmarked marker within a 10.0 margin of this head joins its group. Each
            // is tested against the head only, not a chain. The head's mHitTarget is left pointing
            // at the last one found, which only marks it as grouped.
            if (wrapper.mHitTarget != null) continue;
            // 找到那些与其冲突的点
            for (int j = i + 1; j < markers.size(); j++) {
                CommonRecommendMarkerWrapper markerWrapper = markers.get(j);
                if (markerWrapper.mHitTarget != null) {
                    continue;
                }
                if (wrapper.isCollision(markerWrapper, 10.0)) {
                    wrapper.mHitTarget = markerWrapper;
                    colliders.add(markerWrapper);
                }
            }
            // A marker with no collisions is left untouched.
            if (colliders.size() <= 1) continue;
            // 与当前点冲突的其余点位
            for (int k = 1; k < colliders.size(); k++) {
                ICommonSquare currTarget = colliders.get(k).getTarget();
                // Non-POI markers in a group stay shown and unmarked, so they can still head a
                // group later in the loop.
                if (!(currTarget instanceof CommonRecommendPoiMarker)) {
                    continue;
                }
                // Pointing the collider at the head marks it, so the outer loop skips it.
                colliders.get(k).mHitTarget = colliders.get(0);
                // When the fence does not require absorption the marker is removed. Otherwise only
                // its name is hidden, and the marker is returned so the caller can handle it.
                if (!CommonFenceController.isFenceMustAbsorb(fenceInfo)) { // 不用吸附的
                    ((CommonRecommendPoiMarker) currTarget).removeMarker();
                } else {
                    // 需要吸附时只隐藏名称，并返回给调用方
                    ((CommonRecommendPoiMarker) currTarget).setAddressNameVisible(false);
                    needReAddPois.add((CommonRecommendPoiMarker) currTarget);
                }
            }
        }
        // Empty whenever the fence does not require absorption.
        return needReAddPois;
    }
}
