/*
 * Holds jam-block bubble params keyed by route id string and picks which one AliveJamBubbleManager
 * should show for the current attach position. setBlockInfos rebuilds the map, keeping only params
 * that have an image and sorting each list by index. needShowBubble returns the first param whose
 * index is past prePointIndex, unless it matches the bubble already shown, and the caller then
 * passes it to showBubble. When nothing lies ahead, needShowBubble clears the bubble itself. Zoom
 * changes update the manager's scale level and refresh it.
 */
package com.didi.hawiinav.travel.delegate;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.didi.hawaii.log.HWLog;
import com.didi.hawaii.utils.StringUtil;
import com.didi.hawiinav.common.utils.ApolloHawaii;
import com.didi.map.base.newbubble.alivejam.AliveJamBubbleManager;
import com.didi.map.core.element.ClickBlockBubbleParam;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.DidiMapExt;
import com.didi.navi.outer.navigation.NavigationAttachResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AliveJamDelegate {

    /**
     * Not final, so unlike minShowLevel it can be reassigned after the class loads.
     */
    public static boolean BUBBLE_ENABLE = ApolloHawaii.enableSCTXAliveJamBubbleShow();
    public static final int minShowLevel = ApolloHawaii.minShowLevelOfSCTXAJBubble();
    @NonNull
    public final AliveJamBubbleManager aliveJamBubbleManager;

    @NonNull
    public final HashMap<String, List<ClickBlockBubbleParam>> blockInfos;

    public AliveJamDelegate(@NonNull DidiMap didiMap, @NonNull Context context) {
        aliveJamBubbleManager = new AliveJamBubbleManager(context, didiMap);
        aliveJamBubbleManager.setMinShowLevel(minShowLevel);
        blockInfos = new HashMap<>();
        ((DidiMapExt) didiMap).addScaleChangeListener(scaletype -> {
            aliveJamBubbleManager.setCurrentScaleLevel(didiMap.getCurScaleLevel());
            aliveJamBubbleManager.refreshBubble();
        });
    }

    public void setBlockInfos(Map<String, List<ClickBlockBubbleParam>> data) {
        blockInfos.clear();
        if (data == null) {
            return;
        }
        for (Map.Entry<String, List<ClickBlockBubbleParam>> entry : data.entrySet()) {
            // A null list is stored as an empty list, so the route key stays and blockInfos counts
            // as non-empty.
            if (entry.getValue() == null) {
                blockInfos.put(entry.getKey(), new ArrayList<>());
                continue;
            }
            List<ClickBlockBubbleParam> oldList = entry.getValue();
            List<ClickBlockBubbleParam> newList = new ArrayList<>();
            for (ClickBlockBubbleParam item : oldList) {
                if (isValidParam(item)) {
                    HWLog.i("AliveJamDelegate",ClickBlockBubbleParam.simpleToString(item));
                    newList.add(item);
                }
            }
            // Nulls are already filtered out, so this orders by ascending index and lets
            // needShowBubble stop at the nearest param ahead.
            Collections.sort(newList, new ClickBlockBubbleComparator());
            blockInfos.put(entry.getKey(), newList);
        }
    }

    /**
     * A param is kept only when it is non-null and yields an image: the first video cover if it is
     * non-empty, otherwise the first thumbnail.
     */
    private boolean isValidParam(ClickBlockBubbleParam param) {
        if (param == null) {
            return false;
        }
        // 优先使用视频封面，其次使用缩略图
        String imageUrl = null;
        if (param.blockVideoThumbUrls.size() > 0) {
            imageUrl = param.blockVideoThumbUrls.get(0);
        }
        if (TextUtils.isEmpty(imageUrl) && param.thumbUrl.size() > 0) {
            imageUrl = param.thumbUrl.get(0);
        }
        // 有图片时才展示泡泡
        return !TextUtils.isEmpty(imageUrl);
    }

    /**
     * 判断是否需要显示气泡，同时避免重复计算
     * @param resultData    定位点
     * @param forceShow 强制展示
     * @return 需要展示的气泡参数，不需要展示时为null
     */
    public ClickBlockBubbleParam needShowBubble(@NonNull NavigationAttachResult resultData, boolean forceShow) {
        if (blockInfos.isEmpty()) {
            clearBubble();
            return null;
        }
        ClickBlockBubbleParam currentBubble = aliveJamBubbleManager.getClickBlockBubbleParam();
        if (!forceShow) {
            // Only the index is compared here, not a shape offset; for example, a shown bubble at
            // index 15 with prePointIndex 12 on the same route returns null and keeps it.
            if (currentBubble != null && currentBubble.index > resultData.prePointIndex && StringUtil.areTwoStringEqual(currentBubble.routeId,resultData.routeId)) {
                // 当前的气泡显示的index大于当前点
                return null;
            }
        }

        // Looked up by the raw routeId string, with no numeric parsing.
        List<ClickBlockBubbleParam> blockList = blockInfos.get(resultData.routeId);
        ClickBlockBubbleParam param = null;
        if (blockList != null) {
            for (ClickBlockBubbleParam item : blockList) {
                // 在当前点的前方
                if (item == null) {
                    continue;
                }
                if (item.index > resultData.prePointIndex) {
                    param = item;
                    break;
                }
            }
        }
        if (param != null) {
            // 看是否和当前展示的气泡重复了
            if (currentBubble == null) {
                return param;
            } else {
                // It counts as a duplicate only when eventId, routeId and index all match; a null
                // result then means keep the current bubble.
                if (currentBubble.eventId == param.eventId && StringUtil.areTwoStringEqual(currentBubble.routeId,param.routeId) && currentBubble.index == param.index) {
                    return null;
                } else {
                    return param;
                }
            }
        } else {
            // 这时候找不到该显示的点，则清理现有气泡
            clearBubble();
            return null;
        }
    }

    public void showBubble(@NonNull ClickBlockBubbleParam param) {
        aliveJamBubbleManager.addBubble(param);
    }

    public void clearBubble() {
        aliveJamBubbleManager.clearBubble();
    }

    public boolean isBubbleExist() {
        return aliveJamBubbleManager.isBubbleExist();
    }

    public void clearData() {
        blockInfos.clear();
    }
}
