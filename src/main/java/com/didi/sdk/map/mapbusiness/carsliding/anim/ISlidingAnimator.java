package com.didi.sdk.map.mapbusiness.carsliding.anim;

import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.Marker;
import com.didi.map.sdk.sharetrack.soso.inner.passenger.psgslidingdowngrade.anim.MarkerInfo;
import com.didi.map.sdk.sharetrack.soso.inner.passenger.psgslidingdowngrade.anim.SlidingMeta;

import java.util.List;

/**
 * This interface defines the API for a sliding marker.
 */
public interface ISlidingAnimator {
    /**
     * 返回内部使用的 {@link Marker}
     * @return 内部使用的 {@link Marker}
     */
    Marker getMarker();

    /**
     * 设置内部使用的 {@link Marker} 的 提示框信息.
     * @param metaInfo A {@link SlidingMeta} instance for the info window.
     * @param anim True if animate info window.
     */
    void showMeta(SlidingMeta metaInfo, boolean anim);

    /**
     * 设置内部使用的 {@link Marker} 的可见性.
     * @param visible Visibility flag.
     */
    void setVisible(boolean visible);

    /**
     * @param slidingMetaList List of sliding meta information.
     */
    void setSlidingMetas(List<SlidingMeta> slidingMetaList);

    /**
     * Update marker position with {@link MarkerInfo}.
     * @param info The {@link MarkerInfo} entitiy object for marker positioning.
     * @param slidingMeta Current sliding point meta information.
     */
    void updateMarker(MarkerInfo info, SlidingMeta slidingMeta);

    /**
     * Start sliding animation.
     * @param forward The animation direction.
     * @param withDefaultBubble Whether with default marker bubble.
     */
    void startAnimation(boolean forward, boolean withDefaultBubble);

    /**
     * Stop sliding animation.
     */
    void stopAnimation(boolean stayDone, boolean wideNext);

    /**
     * 设置内部使用的 {@link Marker} 的位图描述.
     * @param icon The bitmap descriptor.
     */
    void setIcon(BitmapDescriptor icon);
}
