/*
 * Mirrors a parking marker's state into a native marker on the map canvas. onAdded creates the
 * native object from the current fields and keeps its handle in mDisplayId, and onRemove deletes
 * it and sets the handle to -2. Most setters store the Java field, return early when the value is
 * unchanged, then pass set a RenderTask. That task makes one targeted canvas call, or one full
 * updateMarker call when several fields change together. The tasks reach the canvas through static
 * per-property accessors that all return mMapCanvas.
 */
package com.didi.hawaii.mapsdkv2.core.overlay;

import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.hawaii.mapsdkv2.core.GLOverlayView;
import com.didi.hawaii.mapsdkv2.core.GLViewManager;
import com.didi.hawaii.mapsdkv2.core.MapCanvas;
import com.didi.hawaii.mapsdkv2.core.Texture;
import com.didi.hawaii.mapsdkv2.view.RenderTask;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.LatLngBounds;

public class GLParkingMarker extends GLMarkerInfo {

    /**
     * Handle returned by ParkingMarkerCreate. It is -1 before onAdded and -2 after onRemove, and
     * it is the first argument of every per-property canvas call.
     */
    protected long mDisplayId = -1;

    public GLParkingMarker(@NonNull GLViewManager viewManager, @NonNull Option option) {
        super(viewManager, option);
    }

    @Override
    public void onAdded() {
        // Creates the native marker from the current fields. A null texture is sent as an empty
        // bitmap key, and the z-index is combined with the layer through calculateTrueZIndex. The
        // returned handle is kept for all later calls.
        mDisplayId = mMapCanvas.ParkingMarkerCreate(
            center.getLongitude(), center.getLatitude(),
            texture != null ? texture.getBitmapKey() : "",
            anchorX, anchorY, scaleX, scaleY,
            offsetX, offsetY, fixPosX, fixPosY, angle,
            isClockwise, isFlat, false, isFastLoad,
            isAvoidAnno, isOrthographicProject,
            GLOverlayView.calculateTrueZIndex(this.mLayer, this.zIndex),
            alpha, visible, is2DGround, groundBounds, isClickable());
    }

    @Override
    public void onRemove() {
        // The handle is copied before the field is overwritten, so the delete still receives the
        // live id while mDisplayId already reads -2.
        long displayId = mDisplayId;
        mDisplayId = -2;
        mMapCanvas.ParkingMarkerDelete(displayId);
    }

    @Override
    public void onSetAlpha(float alpha) {
        if (bubbleId > 0) {
            //气泡样式下不支持此功能
            return;
        }
        mMapCanvas.ParkingMarkerSetAlpha(mDisplayId, alpha);
    }

    @Override
    public void onSetVisible(boolean visible) {
        mMapCanvas.ParkingMarkerSetVisible(mDisplayId, visible);
    }

    @Override
    public void onUpdateOption(GLOverlayView.Option option) {
        // Only marker options are applied, and any other Option subtype is ignored without error.
        // After update copies the option into the fields, a single updateMarker call pushes them
        // all at once.
        if (!(option instanceof GLMarkerInfo.Option)) {
            return;
        }
        update((GLMarkerInfo.Option) option);
        set(new RenderTask() {
            @Override
            public void run() {
                updateMarker();
            }
        });
    }

    @Override
    public void setAnchor(final float anchorX, final float anchorY) {
        // Exact float comparison, so an anchor identical to the stored one queues nothing.
        if (this.anchorX == anchorX && this.anchorY == anchorY) {
            return;
        }
        this.anchorX = anchorX;
        this.anchorY = anchorY;
        if (texture != null) {
            texture.getBitmapKey();
        }
        set(new RenderTask() {
            @Override
            public void run() {
                if (bubbleId > 0) { //气泡样式下不支持此功能
                    return;
                }
                getAnchorCanvas(GLParkingMarker.this).ParkingMarkerSetAnchor(mDisplayId, anchorX, anchorY);
            }
        });
    }

    @Override
    public void setAngle(float angle) {
        // For clockwise markers the angle is mirrored before it is stored, so 90 becomes 270. The
        // equality check compares the mirrored value, which means sending the same input twice is
        // skipped.
        if (this.isClockwise) {
            angle = 360f - angle;
        }
        if (this.angle == angle) {

            return;
        }
        this.angle = angle;
        // Copied into a final local so the task sends the angle as it was at this call.
        final float rotation = this.angle;
        set(new RenderTask() {
            @Override
            public void run() {
                if (bubbleId > 0) { //气泡样式下不支持此功能
                    return;
                }
                getAngleCanvas(GLParkingMarker.this).ParkingMarkerSetAngle(mDisplayId, rotation);
            }
        });
    }

    @Override
    public void setAvoidAnnocation(boolean isAvoidAnno) {
        // Not deduplicated. The task reads the field when it runs, so it sends whatever value is
        // current at that moment.
        this.isAvoidAnno = isAvoidAnno;
        set(new RenderTask() {
            @Override
            public void run() {
                getAvoidCanvas(GLParkingMarker.this).ParkingMarkerSetAvoid(mDisplayId, GLParkingMarker.this.isAvoidAnno);
            }
        });
    }

    @Override
    public void setFixPosition(int x, int y) {
        // Fixed screen coordinates are ignored unless the marker is in fixed-position mode. The
        // change goes out through updateMarker, which carries isFixPosition along with fixPosX and
        // fixPosY.
        if (!isFixPosition) {
            return;
        }
        if (this.fixPosX == x && this.fixPosY == y) {
            return;
        }

        this.fixPosX = x;
        this.fixPosY = y;
        set(new RenderTask() {
            @Override
            public void run() {
                updateMarker();
            }
        });
    }

    @Override
    public void setForceLoad(final boolean forceLoad) {
        set(new RenderTask() {
            @Override
            public void run() {
                getForceLoadCanvas(GLParkingMarker.this).ParkingMarkerSetForceLoad(mDisplayId, forceLoad);
            }
        });
    }

    @Override
    public void setGroundIcon(final LatLngBounds groundBounds, final Texture texture) {
        // Switches the marker to 2D ground mode with the given bounds and texture, with no
        // equality check. Because several fields change together, one full update is sent instead
        // of separate calls.
        this.is2DGround = true;
        this.groundBounds = groundBounds;
        this.texture = texture;
        set(new RenderTask() {
            @Override
            public void run() {
                updateMarker();
            }
        });
    }

    @Override
    public void setOffset(final PointF offset) {
        // Compared and stored component by component from the given PointF.
        if (offsetX == offset.x && offsetY == offset.y) {
            return;
        }

        this.offsetX = offset.x;
        this.offsetY = offset.y;
        set(new RenderTask() {
            @Override
            public void run() {
                getOffsetCanvas(GLParkingMarker.this).ParkingMarkerSetOffset(mDisplayId, offset.x, offset.y);
            }
        });
    }

    @Override
    public void setPosition(final LatLng position) {
        // The info window follows the requested position even when the marker itself does not
        // move, which happens when position is null or equals center.
        infoWindowHolder.setPosition(position);
        if (position == null || this.center.equalLatLng(position)) {
            return;
        }

        // center is updated in place. The native call takes latitude before longitude, while
        // create and update take longitude first.
        this.center.set(position);
        set(new RenderTask() {
            @Override
            public void run() {
                getPositionCanvas(GLParkingMarker.this).ParkingMarkerSetPosition(mDisplayId, position.latitude, position.longitude);
            }
        });
    }

    @Override
    public void setScale(final PointF scale) {
        if (scaleY == scale.y && scaleX == scale.x) {
            return;
        }

        this.scaleX = scale.x;
        this.scaleY = scale.y;
        set(new RenderTask() {
            @Override
            public void run() {
                if (bubbleId > 0) { //气泡样式下不支持此功能
                    return;
                }
                getScaleCanvas(GLParkingMarker.this).ParkingMarkerSetScale(mDisplayId, scale.x, scale.y);
            }
        });
    }

    @Override
    public void setTexture(Texture texture) {
        this.texture = texture;
        // The key is resolved now, empty when texture is null, so a texture swapped before the
        // task runs does not change what this call sends. There is no equality check, so setting
        // the same texture sends it again.
        final String bitmapKey = this.texture != null ? this.texture.getBitmapKey() : "";
        set(new RenderTask() {
            @Override
            public void run() {
                getIconCanvas(GLParkingMarker.this).ParkingMarkerSetIcon(mDisplayId, bitmapKey);
            }
        });
    }

    @Override
    public void setZIndex(int zIndex) {
        if (this.zIndex == zIndex) {
            return;
        }

        this.zIndex = zIndex;
        // Computed at call time from the layer and the new zIndex, so the task sends the priority
        // as of this call.
        final int trueZIndex = GLOverlayView.calculateTrueZIndex(this.mLayer, this.zIndex);
        set(new RenderTask() {
            @Override
            public void run() {
                getPriorityCanvas(GLParkingMarker.this).ParkingMarkerSetPriority(mDisplayId, trueZIndex);
            }
        });
    }

    @Override
    public void setScreenPosition(Point screenPosition) {}

    @Override
    public void updateMarker() {
        // Pushes every field to the native marker in one call, used for option updates,
        // fixed-position changes and ground icons. Visibility is not part of this call and goes
        // through onSetVisible instead.
        mMapCanvas.ParkingMarkerUpdate(
                mDisplayId,
                center.getLongitude(), center.getLatitude(),
                texture != null ? texture.getBitmapKey() : "",
                anchorX, anchorY, scaleX, scaleY,
                offsetX, offsetY, fixPosX, fixPosY, angle,
                isClockwise, isFlat, isFixPosition, isFastLoad,
                isAvoidAnno, isOrthographicProject,
                GLOverlayView.calculateTrueZIndex(this.mLayer, this.zIndex),
                alpha, is2DGround, groundBounds, isClickable());
    }


    /**
     * Each of these static accessors returns the same mMapCanvas, and every RenderTask calls the
     * one named after its property.
     */
    public static MapCanvas getPriorityCanvas(GLParkingMarker marker) {
        return marker.mMapCanvas;
    }

    public static MapCanvas getAvoidCanvas(GLParkingMarker marker) {
        return marker.mMapCanvas;
    }

    public static MapCanvas getAngleCanvas(GLParkingMarker marker) {
        return marker.mMapCanvas;
    }

    public static MapCanvas getScaleCanvas(GLParkingMarker marker) {
        return marker.mMapCanvas;
    }

    public static MapCanvas getOffsetCanvas(GLParkingMarker marker) {
        return marker.mMapCanvas;
    }

    public static MapCanvas getPositionCanvas(GLParkingMarker marker) {
        return marker.mMapCanvas;
    }

    public static MapCanvas getAnchorCanvas(GLParkingMarker marker) {
        return marker.mMapCanvas;
    }

    public static MapCanvas getIconCanvas(GLParkingMarker marker) {
        return marker.mMapCanvas;
    }

    public static MapCanvas getForceLoadCanvas(GLParkingMarker marker) {
        return marker.mMapCanvas;
    }

    @Nullable
    @Override
    public RectF getScreenBound() {
        // No screen bound is computed, so callers always receive null.
        return null;
    }
}
