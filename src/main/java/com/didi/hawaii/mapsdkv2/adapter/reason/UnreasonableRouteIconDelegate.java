/*
 * Keeps the reason-icon bubbles on a DidiMapExt in step with the parameter maps it receives, keyed
 * by a location key string. Each bubble is described by an UnreasonableRouteIconBitmapOpt and
 * drawn through UnreasonRouteIconBitmapLoader, which the constructor sizes, seeds and registers
 * with the map's BubbleManager. Add, replace and remove calls keep four maps in agreement and then
 * ask the manager to redo collision handling. A scale listener shows bubbles only at zoom levels
 * 15 to 20.
 */
package com.didi.hawaii.mapsdkv2.adapter.reason;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.didi.hawaii.basic.HWContextProvider;
import com.didi.hawaii.log.HWLog;
import com.didi.hawaii.mapsdkv2.adapter.MapManagerDelegate;
import com.didi.hawaii.utils.BitmapUtil;
import com.didi.map.base.bubble.Bubble;
import com.didi.map.base.bubble.BubbleManager;
import com.didi.map.common.MapAssets;
import com.didi.map.core.base.OnMapScaleChangedListener;
import com.didi.map.core.element.ReasonForUnreasonableRouteIconParam;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.DidiMapExt;
import com.didi.map.outer.model.MarkerOptions;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 治理原因推送气泡样式管理器
 */
public class UnreasonableRouteIconDelegate {

    public final DidiMapExt map;
    /**
     * Static, so every instance shares one manager reference, and each new delegate overwrites it
     * with its own map's manager.
     */
    public static BubbleManager bubbleManager;
    public final UnreasonRouteIconBitmapLoader bitmapLoader;
    // 绘制气泡时，气泡是否可见
    public boolean bubblesVisible = true;
    /**
     * Location key to the bubble added for it; keys whose reason id was a duplicate have no entry
     * here.
     */
    public final HashMap<String, Bubble> bubblesByKey = new HashMap<>();
    /**
     * This map and reasonIdByKey are kept as inverses. A reason id already present here causes a
     * new bubble with that id to be skipped.
     */
    public final HashMap<Long, String> keyByReasonId = new HashMap<>();
    public final HashMap<String, Long> reasonIdByKey = new HashMap<>();
    /**
     * Every parameter handed in by location key, including ones that produced no bubble;
     * removeReasonIcon(int, double) scans this map.
     */
    public final HashMap<String, ReasonForUnreasonableRouteIconParam> reasonParams = new HashMap<>();
    public OnMapScaleChangedListener scaleChangedListener;

    public UnreasonableRouteIconDelegate(@NonNull DidiMapExt map, @NonNull MapManagerDelegate mapManagerDelegate) {
        // On every scale change each bubble is shown only if bubblesVisible is true and the level
        // is between 15 and 20 inclusive, so at level 14 or 21 all bubbles are hidden.
        OnMapScaleChangedListener scaleListener = new OnMapScaleChangedListener() {
            @Override
            public void onScaleChanged(ScaleChangedType type) {
                DidiMap didiMap = UnreasonableRouteIconDelegate.this.map;
                if (didiMap != null) {
                    didiMap.getCurScaleLevel();
                    for (Map.Entry<String, Bubble> entry : bubblesByKey.entrySet()) {
                        Bubble bubble = entry.getValue();
                        if (entry.getKey() == null || entry.getKey().isEmpty()) {
                            bubblesVisible = false;
                        }
                        bubble.setVisible((bubblesVisible && didiMap != null && didiMap.getCurScaleLevel() >= 15 && didiMap.getCurScaleLevel() <= 20));
                    }
                    bubbleManager.handleBubbleCollision();

                    bubbleManager.handleBubbleCollision();
                }
            }
        };
        this.map = map;
        // The shared static manager is replaced here before the loader is registered with it.
        bubbleManager = map.getBubbleManager();

        Context context = HWContextProvider.getContext();
        UnreasonRouteIconBitmapLoader loader = new UnreasonRouteIconBitmapLoader(context);
        //set icon size
        loader.ICON_WIDTH = 60;
        // These 60 values are replaced below by the seeded bitmap's size.
        loader.ICON_HEIGHT = 60;

        //初始化cache
        Bitmap bitmap = MapAssets.bitmap(context, "map/reason_not_left_3x.png");
        // The left-turn icon is adapted from an XXH-density resource, cached under its asset path
        // and used to set the icon size, so all reason icons are scaled to that bitmap's
        // dimensions.
        if (bitmap != null) {
            bitmap = BitmapUtil.adaptFromXXhResource(bitmap);
        }
        loader.putCacheBitmap("map/reason_not_left_3x.png", bitmap);
        loader.ICON_WIDTH = bitmap.getWidth();
        loader.ICON_HEIGHT = bitmap.getHeight();
        // The loader is registered under the same name each UnreasonableRouteIconBitmapOpt
        // carries, so the manager can route bubble rectangles to it.
        bitmapLoader = loader;

        //注册到bubbleManager
        bubbleManager.registerBitmapLoader("UnreasonRouteIconBitmapLoader", bitmapLoader);

        // 添加地图监听事件。用于展示压盖
        map.addScaleChangeListener(scaleListener);
    }

    /**
     * Creates one bubble at the parameter's actual location. A null entry or value, or a reason id
     * that already has a bubble, adds nothing, so the first key for a reason id wins.
     */
    public final void addReasonIconBubble(Map.Entry<String, ReasonForUnreasonableRouteIconParam> entry) {
        if (entry == null) {
            return;
        }
        ReasonForUnreasonableRouteIconParam reasonParam = entry.getValue();
        if (reasonParam == null) {
            return;
        }
        if (keyByReasonId.containsKey(reasonParam.reasonID)) {
            HWLog.i("addReasonIconBubble", "return reasonID=" + reasonParam.reasonID + ",latLngID=" + entry.getKey());
            return;
        }

        MarkerOptions markerOptions = new MarkerOptions(reasonParam.actualLocation);
        Bubble bubble = new Bubble(markerOptions);
        bubble.setTag("reason_bubble");
        bubble.position(reasonParam.actualLocation);

        // 支持不同类型的治理原因气泡叠加
        if (reasonParam.type == 4 || reasonParam.type == 5) {
            // Types 4 and 5 sit at z-index 12 and all other types at 13, so the two groups can
            // overlap.
            bubble.setzIndex(12);
        } else {
            bubble.setzIndex(13);
        }

        bubble.setType(2);
        bubble.setCollisionType(49202);
        // Priorities: type 1 is 350, type 2 is 351, type 3 is 352, and types 4 and 5 are 349; any
        // other type keeps the bubble's own priority.
        if (reasonParam.type == 1) {
            bubble.setPriority(350);
        } else if (reasonParam.type == 2) {
            bubble.setPriority(351);
        } else if (reasonParam.type == 3) {
            bubble.setPriority(352);
        } else if (reasonParam.type == 4 || reasonParam.type == 5) {
            bubble.setPriority(349);
        }

        // Only types other than 4 and 5 are rotated by iconAngle, as a geographic angle.
        if (reasonParam.type != 4 && reasonParam.type != 5) {
            bubble.setAngle(reasonParam.iconAngle);
            bubble.setGeoAngle(true);
        }

        // 集合类型icon
        Bubble.OverlayRect rect = new Bubble.OverlayRect(bubble.getId());
        // The icon rectangle is centered on the location and uses the size taken from the seeded
        // bitmap.
        rect.anchorX = 0.5f;
        rect.anchorY = 0.5f;

        // 获取icon尺寸
        rect.width = bitmapLoader.ICON_WIDTH;
        rect.height = bitmapLoader.ICON_HEIGHT;

        //设置类型和夜间模式。
        UnreasonableRouteIconBitmapOpt reasonIconOpt = new UnreasonableRouteIconBitmapOpt(bubble.getId(), "UnreasonRouteIconBitmapLoader");
        // The night flag is read when the bubble is created and is not updated here afterwards.
        reasonIconOpt.setNight(map.isNight());

        // With the loader's minus-one lookup, type 2 gives icon 5 (road closure, fileNames[4]),
        // type 3 gives 6 (fileNames[5]), type 4 gives 8 and type 5 gives 9. Type 1 uses
        // trafficRegulationsType directly, and any other type leaves 0, so no bitmap is loaded.
        if (reasonParam.type == 1) {
            reasonIconOpt.setReasonIconType(reasonParam.trafficRegulationsType); // 交规类型
        } else if (reasonParam.type == 2) {
            reasonIconOpt.setReasonIconType(5); // 道路封闭
        } else if (reasonParam.type == 3) {
            reasonIconOpt.setReasonIconType(6);
        } else if (reasonParam.type == 4) {
            reasonIconOpt.setReasonIconType(8); // 道路过窄
        } else if (reasonParam.type == 5) {
            reasonIconOpt.setReasonIconType(9); // 坑洼路面
        }

        rect.resourcePaths = reasonIconOpt;
        bubble.updateOverlayRect(rect);
        // All three maps are updated only after the bubble is handed to the manager, so without a
        // manager nothing is recorded.
        if (bubbleManager != null) {
            bubbleManager.addBubble(bubble);

            bubblesByKey.put(entry.getKey(), bubble);

            keyByReasonId.put(reasonParam.reasonID, entry.getKey());
            reasonIdByKey.put(entry.getKey(), reasonParam.reasonID);
            HWLog.i("addReasonIconBubble", "add reasonID=" + reasonParam.reasonID + ",latLngID=" + entry.getKey());
        }
    }


    /**
     * 添加治理原因气泡，并重新处理压盖
     *
     * @param addreasonBubbles 以坐标ID为键的气泡参数
     */
    public void addReasonIcons(HashMap<String, ReasonForUnreasonableRouteIconParam> addreasonBubbles) {
        // Null or empty input does nothing, including skipping the collision pass.
        if (addreasonBubbles == null || addreasonBubbles.isEmpty()) {
            return;
        }

        for (Map.Entry<String, ReasonForUnreasonableRouteIconParam> entry : addreasonBubbles.entrySet()) {
            addReasonIconBubble(entry);
            // The parameter is stored even when the bubble was skipped as a duplicate. Collision
            // handling runs once after all entries are added.
            reasonParams.put(entry.getKey(), entry.getValue());
        }

        bubbleManager.handleBubbleCollision();
    }

    /**
     * 移除单个气泡
     * @param markerID 气泡的唯一标识
     */
    public void removeReasonIcon(String markerID) {
        // An unknown key returns early, so its parameter stays in reasonParams.
        Bubble deleteBubble = bubblesByKey.get(markerID);
        if (deleteBubble == null) {
            return;
        }

        bubbleManager.removeBubble(deleteBubble.getId());
        HWLog.i("removeReasonIcon", "latLngID=" + markerID);
        bubblesByKey.remove(markerID);
        reasonParams.remove(markerID);

        // Both reason-id maps are cleared for this key, which lets the same reason id be added
        // again later.
        if (reasonIdByKey.containsKey(markerID)) {
            Long reasonID = reasonIdByKey.get(markerID);
            HWLog.i("removeReasonIcon", "remove success latLngID=" + markerID + ",reasonId=" + reasonID);
            keyByReasonId.remove(reasonID);
            reasonIdByKey.remove(markerID);
        }

    }


    /**
     * 移除当前所有气泡，再添加给定的气泡
     * @param reasonBubbles 以坐标ID为键的气泡参数
     */
    public void setReasonIcons(HashMap<String, ReasonForUnreasonableRouteIconParam> reasonBubbles) {

        // Removal goes through iterator.remove() so that bubblesByKey can shrink while it is being
        // iterated.
        for (Iterator<Map.Entry<String, Bubble>> iterator = bubblesByKey.entrySet().iterator();
             iterator.hasNext(); ) {
            Map.Entry<String, Bubble> entry = iterator.next();
            Bubble bubbleItem = entry.getValue();
            if (bubbleItem == null) {
                continue;
            }
            bubbleManager.removeBubble(bubbleItem.getId());
            HWLog.i("clearReasonIcons", "remove latLngID=" + entry.getKey());
            if (reasonIdByKey.containsKey(entry.getKey())) {
                Long reasonID = reasonIdByKey.get(entry.getKey());
                HWLog.i("clearReasonIcons", "remove success latLngID=" + entry.getKey() + ",reasonId=" + reasonID);
                keyByReasonId.remove(reasonID);
                reasonIdByKey.remove(entry.getKey());
            }

            //remove from reasonParams.
            String key = entry.getKey();
            reasonParams.remove(key);

            iterator.remove();
        }
        // Clearing here also drops parameters whose keys never got a bubble.
        reasonParams.clear();

        if (reasonBubbles != null && !reasonBubbles.isEmpty()) {
            // 更新气泡显示表，有新的气泡添加表和数据。
            reasonParams.putAll(reasonBubbles);

            // Parameters are stored for every new key before the bubbles are built; within the new
            // map only the first key seen for a reason id gets a bubble.
            for (Map.Entry<String, ReasonForUnreasonableRouteIconParam> entry : reasonBubbles.entrySet()) {
                addReasonIconBubble(entry);
            }
            // Collision handling runs only when new bubbles were requested, not after a plain
            // clear.
            bubbleManager.handleBubbleCollision();
        }
    }

    /**
     * 控制治理推送图标的显隐
     */
    public void setReasonIconsVisible(boolean visible) {

        // Repeating the current value does nothing. The scale listener still applies the 15 to 20
        // level range on the next zoom change.
        if (bubblesVisible != visible) {
            // 更新对象.
            for (Map.Entry<String, Bubble> entry : bubblesByKey.entrySet()) {
                Bubble bubble = entry.getValue();
                if (bubble == null) {
                    continue;
                }
                bubble.setVisible(visible);
            }
            bubbleManager.handleBubbleCollision();
            bubblesVisible = visible;
        }

    }

    /**
     * Removes the bubbles that lie behind a route progress point: those whose coorIndex is below
     * index, or equal to it with shapeOffset + 1.0 < offset. Example: with index 10 and offset
     * 3.5, a shapeOffset of 2.0 gives 3.0 and is removed, while 2.6 gives 3.6 and stays.
     */
    public void removeReasonIcon(int index, double offset) {
        if (reasonParams == null || reasonParams.isEmpty()) {
            return;
        }
        for (Iterator<Map.Entry<String, ReasonForUnreasonableRouteIconParam>> iterator = reasonParams.entrySet().iterator();
             iterator.hasNext(); ) {
            Map.Entry<String, ReasonForUnreasonableRouteIconParam> entry = iterator.next();
            String key = entry.getKey();
            ReasonForUnreasonableRouteIconParam value = entry.getValue();
            boolean shouldDelete = false;
            // Null parameters and negative coorIndex values are never removed by this method.
            if (value == null || value.coorIndex < 0) {
                if (value != null && value.coorIndex < 0) {
                    HWLog.i("hw", "removeReasonIcon coorIndex = "+value.coorIndex);
                }
                continue;
            }
            if (value.coorIndex < index) {
                shouldDelete = true; //index前的气泡
            } else if (value.coorIndex == index) { //index的气泡,判断坐标点间的偏移量
                shouldDelete = value.shapeOffset + 1.0 < offset;
            }
            if (shouldDelete) {
                Bubble deleteBubble = bubblesByKey.get(key);
                // A parameter without a bubble is removed from reasonParams only.
                if (deleteBubble == null) {
                    iterator.remove();
                    continue;
                }

                HWLog.i("hw", "removeReasonIcon by index && offset reasonIconCoorIndex = " + value.coorIndex + "reasonIconShapeOffset = " + value.shapeOffset + "indexNow = " + index + "offsetNow = " + offset);
                bubbleManager.removeBubble(deleteBubble.getId());
                bubblesByKey.remove(key);
                if (reasonIdByKey.containsKey(key)) {
                    Long reasonID = reasonIdByKey.get(key);
                    keyByReasonId.remove(reasonID);
                    reasonIdByKey.remove(key);
                }
                // The parameter goes last, through the iterator, after the bubble and both
                // reason-id entries have been removed.
                iterator.remove();
            }
        }
    }
}
