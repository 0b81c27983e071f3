/*
 * Places an Android info window around a parent of size parentWH by letting a collision engine
 * choose among candidate positions, one per configured gravity. buildOverlay measures the view and
 * registers one rect per gravity, keeping the matching window anchors in anchorPoints in the same
 * order. After each frame, syncOverlayProperties reads the rect index the engine chose and posts
 * applyAnchorAt to the handler. Engine calls such as add, remove and position updates run inside
 * RenderTasks. Without an attached engine, anchors, size and update fall back to the superclass.
 */
package com.didi.hawaii.mapsdkv2.core.overlay;

import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.hawaii.mapsdkv2.core.GLAndroidView;
import com.didi.hawaii.mapsdkv2.core.GLOverlayView;
import com.didi.hawaii.mapsdkv2.core.GLView;
import com.didi.hawaii.mapsdkv2.core.GLViewManager;
import com.didi.hawaii.mapsdkv2.core.IGLInfoWindow;
import com.didi.hawaii.mapsdkv2.jni.HWBSManager;
import com.didi.hawaii.mapsdkv2.jni.MapEngineJNIConstants;
import com.didi.hawaii.mapsdkv2.jni.MapOverlay;
import com.didi.hawaii.mapsdkv2.jni.MapOverlayRect;
import com.didi.hawaii.mapsdkv2.jni.MapOverlayRectArray;
import com.didi.hawaii.mapsdkv2.view.RenderTask;
import com.didi.map.outer.model.CollisionInfoWindowOption;
import com.didi.map.outer.model.LatLng;

import java.util.ArrayList;

public class GLCollisionAndroidInfoWindow extends GLAndroidInfoWindow implements IGLInfoWindow {
    /**
     * Rebuilt by buildOverlay. Replaced on the render task after update. Its id is bubbleId, so
     * removal by id also drops the previous overlay.
     */
    public MapOverlay overlay;
    @Nullable
    public HWBSManager collisionManager;
    /**
     * Size of the last view that was measured and turned into rects. The skip checks in
     * buildOverlay compare against it, and applyAnchorAt passes it on.
     */
    public int width;
    public int height;
    /**
     * Guards against adding the overlay twice, because both attachCollisionEngine and onAdded can
     * add it. onRemove clears it so the overlay can be added again.
     */
    public boolean overlayAdded = false;
    @NonNull
    public final GLView.LatLngSafe safeLatLng = new GLView.LatLngSafe();
    /**
     * Parent size in pixels (x is width, y is height). parentAnchorXY holds the anchor as
     * fractions of that size.
     */
    public Point parentWH;
    public PointF parentAnchorXY;
    /**
     * Holds the anchor for each gravity, in the same order as the rects, so the rect index the
     * engine returns selects the anchor directly.
     */
    public final ArrayList<PointF> anchorPoints = new ArrayList<>();
    /**
     * Volatile because syncOverlayProperties and update both write it. It starts at -2, so the
     * first non-negative index from the engine is always applied; update resets it to -1 to force
     * a fresh apply.
     */
    public volatile int lastRectIndex = -2;
    public CollisionInfoWindowOption collisionOption;
    /**
     * A view handed to update that applyAnchorAt lays out once instead of view, then clears.
     */
    public View pendingView = null;

    @Override
    public float getAnchorY() {
        if (collisionManager != null) {
            // The box from getViewWH stacks the window, the parent and the window again. For
            // example, with parent height 100, anchor y 1 and view height 50, the anchor sits at
            // (100+50)/200 = 0.75 of the box.
            return (parentAnchorXY.y * parentWH.y + view.getHeight()) / (2 * view.getHeight() + parentWH.y);
        }
        return super.getAnchorY();
    }

    @Override
    public float getAnchorX() {
        if (collisionManager != null) {
            // Centred because the box in getViewWH spreads sideXOffsetRatio evenly on both sides.
            return 0.5f;
        }
        return super.getAnchorX();
    }

    /**
     * Carries the parent size and parent anchor into the constructor.
     */
    public static class Option extends GLAndroidView.Option {
        public Point parentWH;
        public PointF parentAnchorXY;

        public void setParentWH(Point parentWH) {
            this.parentWH = parentWH;
        }

        public void setParentAnchorXY(PointF parentAnchorXY) {
            this.parentAnchorXY = parentAnchorXY;
        }
    }

    public GLCollisionAndroidInfoWindow(@NonNull GLViewManager glViewManager, @NonNull Option option, @NonNull FrameLayout frameLayout) {
        super(glViewManager, option, frameLayout);
        this.parentWH = option.parentWH;
        this.parentAnchorXY = option.parentAnchorXY;
    }

    @Override
    public RectF getInfoWindowScreenRect() {
        if (view == null) {
            return null;
        }
        return new RectF(view.getX(), view.getY(), view.getX() + view.getWidth(), view.getY()+view.getHeight());
    }

    @Override
    public int[] getViewWH(){
        if (collisionManager != null && view != null) {
            // Covers every placement: the parent width plus sideXOffsetRatio on each side, and the
            // parent height plus one window height above and one below.
            return new int[]{(int) ((1 + 2 * collisionOption.sideXOffsetRatio) * parentWH.x), parentWH.y + 2 * view.getHeight()};
        }
        return super.getViewWH();
    }

    public void attachCollisionEngine(@NonNull HWBSManager manager, @NonNull CollisionInfoWindowOption option) {
        this.collisionManager = manager;
        this.collisionOption = option;
        // fastCheck is false, so an overlay is always built and width, height and anchorPoints are
        // filled in.
        overlay = buildOverlay(view, false);
        attachToFrame(true);
        // If the window is already added, the overlay is added on the render task. Otherwise
        // onAdded adds it later.
        if (isAdded()) {
            set(new RenderTask() {
                @Override
                public void run() {
                    if (!overlayAdded && collisionManager != null && overlay != null) {
                        collisionManager.addOverlay(overlay);
                        collisionManager.handleCollision();
                        overlayAdded = true;
                        syncOverlayProperties();
                    }
                }
            });
        }
    }

    /**
     * Returns null when fastCheck finds no meaningful size change, and the caller then keeps the
     * current overlay. The view is measured unconstrained and laid out at its measured size before
     * it is compared.
     */
    public final MapOverlay buildOverlay(View v, boolean fastCheck) {
        v.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
        //外部通知物理宽高可能有延迟，这里用实际值判断下，大小没变就不更新了
        if (fastCheck && Math.abs(width - v.getWidth()) <= 2 && Math.abs(height - v.getHeight()) <= 2) {
            return null;
        }
        //这边有气泡大小变化合法性判断
        if (fastCheck && width - v.getWidth() > 0 && Math.abs(width - v.getWidth()) <= 50 && Math.abs(height - v.getHeight()) <= 2) {
            return null;
        }
        // Past this point the new size is kept and the rects are rebuilt.
        width = v.getWidth();
        height = v.getHeight();
        final MapOverlay overlay = new MapOverlay();
        overlay.setOverlayId(bubbleId);
        overlay.setType(collisionOption.type);
        overlay.setCollisionType(collisionOption.collisionType);
        overlay.setLongitude(getCenter().longitude);
        overlay.setLatitude(getCenter().latitude);
        overlay.setZIndex(GLOverlayView.calculateTrueZIndex(mLayer, zIndex));
        overlay.setIsVirtualOverlay(true);
        overlay.setSortRectByAreaWithRoute(true);
        overlay.setVisible(true);
        overlay.setPriority(collisionOption.priority);
        overlay.setGlandTag(collisionOption.glandTag);
        overlay.setGlandTagGroup(collisionOption.glandTagGroup);
        overlay.setRectCnt(collisionOption.getGravitys().size());
        // The array has a fixed capacity of BS_MAX_RECT_CNT, while the count comes from the number
        // of gravities.
        MapOverlayRectArray rectArray = new MapOverlayRectArray(MapEngineJNIConstants.BS_MAX_RECT_CNT);
        int index = 0;
        String showInfo = bubbleId + "";
        // Cleared so the anchors are rebuilt in rect order and indices stay aligned with the
        // engine.
        anchorPoints.clear();
        for (CollisionInfoWindowOption.Gravity gravity : collisionOption.getGravitys()) {
            PointF anchorPoint = getWindowAnchorXY(parentWH, parentAnchorXY, width, height, gravity, collisionOption.sideXOffsetRatio);
            anchorPoints.add(anchorPoint);
            final MapOverlayRect rect = new MapOverlayRect();
            rect.setAnchorX(anchorPoint.x);
            rect.setAnchorY(anchorPoint.y);
            rect.setWidth(width);
            rect.setHeight(height);
            rect.setName("gravity: " + gravity.name());
            // 左下方向时设置右侧内边距
            if (collisionOption.needLeftBottomPadding && gravity.equals(CollisionInfoWindowOption.Gravity.Left_BOTTOM)) {
                // For example, with anchor x 0.5, side ratio 0.1 and parent width 100,
                // (0.5+0.01+0.1)*100 = 61. This applies only when the window is wider than 61.
                int mPaddingRight = (int) ((parentAnchorXY.x + 0.01 + collisionOption.sideXOffsetRatio) * parentWH.x);
                if (width > mPaddingRight) {
                    rect.setPaddingRight(mPaddingRight);
                    rect.setPaddingLeft(0);
                    rect.setPaddingTop(0);
                    rect.setPaddingBottom(0);
                }
            }
            rectArray.setitem(index ++, rect);
            // showInfo becomes bubbleId followed by each rect hash, joined with a vertical bar.
            showInfo += "|" + rect.hashCode();
        }
        overlay.setRects(rectArray.cast());
        overlay.setShowInfo(showInfo);
        return overlay;
    }

    public final void syncOverlayProperties() {
        if (collisionManager != null && overlayAdded) {
            final int[] rectIndex = new int[1];
            int[] visible = new int[1];
            int[] displayId = new int[1];
            // All three values come back through single-element output arrays.
            collisionManager.getOverlayProperty(bubbleId, displayId, visible, rectIndex);
            mDisplayId = displayId[0];
            // The anchor is reapplied only when the engine's choice changes. The apply is posted
            // to handler rather than run here.
            if (lastRectIndex != rectIndex[0]) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        applyAnchorAt(rectIndex[0]);
                    }
                });
                lastRectIndex = rectIndex[0];
            }
        }
    }
    //index是引擎得到的index
    public final void applyAnchorAt(int rectIndex) {
        if (anchorPoints.isEmpty()) {
            return;
        }
        // A negative index means no rect has been chosen yet, for example -1 after update, so
        // nothing moves.
        if (rectIndex >=0) {
            PointF anchorPoint = anchorPoints.get(rectIndex);
            View v = view;
            // A pending view from update takes precedence and is consumed once.
            if (pendingView != null) {
                v = pendingView;
                pendingView = null;
            }
            updateInner(v, anchorPoint.x, anchorPoint.y, width, height);
        }
    }

    @Override
    public void onAdded() {
        super.onAdded();
        // Same guarded add as in attachCollisionEngine, whichever path runs second finds
        // overlayAdded set.
        if (!overlayAdded && collisionManager != null && overlay != null) {
            collisionManager.addOverlay(overlay);
            collisionManager.handleCollision();
            overlayAdded = true;
            syncOverlayProperties();
        }
    }

    @Override
    public void onFrameFinish(boolean frameDirty) {
        if (frameDirty) {
            // The screen point is computed here from centerInGLThread, and only the view move is
            // posted.
            float[] screenCoord = mMapCanvas.toScreenLocation(centerInGLThread);
            final float screenX = screenCoord[0];
            final float screenY = screenCoord[1];
            handler.post(new Runnable() {
                @Override
                public void run() {
                    view.setX(screenX - anchorX * width);
                    view.setY(screenY - anchorY * height);
                }
            });
        }
        // Runs on every frame, even a clean one, so a changed engine choice is picked up.
        syncOverlayProperties();
    }

    @Override
    public void onRemove() {
        super.onRemove();
        if (collisionManager != null) {
            collisionManager.removeOverlay(overlay.getOverlayId());
            collisionManager.handleCollision();
        }
        // Reset even without an engine so a later onAdded can add again.
        overlayAdded = false;
    }

    @Override
    public void setPosition(LatLng position) {
        super.setPosition(position);
        // safeLatLng skips repeated positions and carries the value into the render task.
        if (collisionManager != null && position != null && !safeLatLng.equalLatLng(position)) {
            safeLatLng.set(position);
            set(new RenderTask() {
                @Override
                public void run() {
                    overlay.setLatitude(safeLatLng.getLatitude());
                    overlay.setLongitude(safeLatLng.getLongitude());
                    collisionManager.updateOverlayPosition(bubbleId, safeLatLng.getLongitude(), safeLatLng.getLatitude());
                }
            });
        }
    }

    /**
     * Returns the window anchor as a fraction of window size (WindowW, WindowH) that puts the
     * window on the given side of the parent's anchor point. Values outside 0 to 1 place the
     * anchor outside the window.
     */
    public static PointF getWindowAnchorXY(Point parentWH, PointF parentAnchorXY, float WindowW, float WindowH, CollisionInfoWindowOption.Gravity gravity, float sideXOffsetRatio) {
        PointF rect = new PointF(0.5f, 0.5f);
        switch (gravity) {
            case TOP:
                //上方向
                rect.x = 0.5f;
                // For example, with anchor y 1, parent height 100 and window height 50, the result
                // is 1 + 100/50 = 3. The anchor lies 100 below the window's bottom, so the
                // window's bottom meets the parent's top.
                rect.y = 1f + parentAnchorXY.y * parentWH.y / WindowH;
                break;
            case BOTTOM:
                //下方向
                rect.x = 0.5f;
                // Negative, so the anchor lies above the window's top by the parent's height below
                // its anchor, which sets the window right under the parent.
                rect.y = (1 - parentAnchorXY.y) * (-parentWH.y) / WindowH;
                break;
            case LEFT:
                //左方向
                rect.x = 1f + parentAnchorXY.x * parentWH.x / WindowW;
                // Centres the window vertically on the parent. For example, with anchor y 1,
                // parent height 100 and window height 50, (100 - 25)/50 = 1.5.
                rect.y = (parentAnchorXY.y * parentWH.y - (parentWH.y - WindowH) / 2f) / WindowH;
                break;
            case RIGHT:
                //右方向
                rect.x = (1 - parentAnchorXY.x) * (-parentWH.x) / WindowW;
                rect.y = (parentAnchorXY.y * parentWH.y - (parentWH.y - WindowH) / 2f) / WindowH;
                break;
            case Right_Top:
                //右上角，需要sideXOffsetRatio来调整位置
                rect.x = (parentAnchorXY.x + sideXOffsetRatio) * parentWH.x / WindowW;
                rect.y = 1f + parentAnchorXY.y * parentWH.y / WindowH;
                break;
            case Left_Top:
                //左上角，需要sideXOffsetRatio来调整位置
                rect.x = 1f - (parentAnchorXY.x + sideXOffsetRatio) * parentWH.x / WindowW;
                rect.y = 1f + parentAnchorXY.y * parentWH.y / WindowH;
                break;
            case Right_BOTTOM:
                //右下角，需要sideXOffsetRatio来调整位置
                rect.x = (parentAnchorXY.x + sideXOffsetRatio) * parentWH.x / WindowW;
                rect.y = (1 - parentAnchorXY.y) * (-parentWH.y) / WindowH;
                break;
            case Left_BOTTOM:
                //左下角，需要sideXOffsetRatio来调整位置
                rect.x = 1 - (parentAnchorXY.x + sideXOffsetRatio) * parentWH.x / WindowW;
                rect.y = (1 - parentAnchorXY.y) * (-parentWH.y) / WindowH;
                break;
            default:
                //上方向
                rect.x = 0.5f;
                rect.y = 1f + parentAnchorXY.y * parentWH.y / WindowH;
                break;
        }
        return rect;
    }

    public void update(View v, Point parentWH, PointF parentAnchorXY, float windowAnchorX, float windowAnchorY) {
        if (collisionManager == null || collisionOption == null) {
            super.update(v, windowAnchorX, windowAnchorY);
            return;
        }
        // A parent size change of at most 1px on either axis allows buildOverlay to skip the
        // rebuild.
        boolean fastCheck = Math.abs(this.parentWH.x - parentWH.x) <= 1 && Math.abs(this.parentWH.y - parentWH.y) <= 1;
        this.parentWH = parentWH;
        this.parentAnchorXY = parentAnchorXY;
        pendingView = v;
        final MapOverlay newOverlay = buildOverlay(v, fastCheck);
        // On a skip, the last chosen anchor is reapplied, which also lays out the pending view.
        if (newOverlay == null) {
            applyAnchorAt(lastRectIndex);
            return;
        }
        // Forces syncOverlayProperties to apply the engine's next choice even if the index matches
        // the old one.
        lastRectIndex = -1;
        if (collisionManager != null) {
            set(new RenderTask() {
                @Override
                public void run() {
                    overlay = newOverlay;
                    // The new overlay shares bubbleId with the old one, so this removes the old
                    // overlay before the new one is added.
                    collisionManager.removeOverlay(overlay.getOverlayId());
                    collisionManager.addOverlay(overlay);
                    collisionManager.handleCollision();
                }
            });
        }
    }
}
