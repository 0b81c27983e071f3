/*
 * Wraps a Google Maps Marker behind the common IMarkerDelegate interface. Property setters are
 * forwarded with common types converted through Converter, while listeners and the info window
 * adapter are stored for other code to read. Animations are built as Android ValueAnimators that
 * write alpha, position or rotation to the marker on each frame. remove() clears the marker field;
 * from then on every method returns early, null or false, and running animators notice the null on
 * their next frame and cancel themselves. getBoundaryPoints uses the map's current projection to
 * turn the marker's pixel size and anchor into corner coordinates.
 */
package com.didi.common.map.adapter.googlemapadapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;

import com.didi.common.map.Map;
import com.didi.common.map.adapter.googlemapadapter.converter.Converter;
import com.didi.common.map.internal.IMarkerDelegate;
import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.InfoWindow;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.animation.AlphaAnimation;
import com.didi.common.map.model.animation.Animation;
import com.didi.common.map.model.animation.AnimationListener;
import com.didi.common.map.model.animation.AnimationSet;
import com.didi.common.map.model.animation.RotateAnimation;
import com.didi.common.map.model.animation.ScaleAnimation;
import com.didi.common.map.model.animation.TranslateAnimation;
import com.didi.common.map.model.throwable.MapNotExistApiException;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.SphericalUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * marker的代理类
 * <p>
 * 需要对IMarkerDelegate中提供的接口实现
 */
public class MarkerDelegate implements IMarkerDelegate {

    /**
     * Used only for its projection when computing boundary points.
     */
    private GoogleMap googleMap;

    /**
     * Set to null by remove(), and every method and animation frame treats null as removed.
     */
    private Marker marker;

    private MarkerOptions markerOptions;

    private Map.OnMarkerDragListener markerDragListener;

    private Map.InfoWindowAdapter infoWindowAdapter;

    private Map.OnInfoWindowClickListener infoWindowClickListener;

    private Map.OnMarkerClickListener markerClickListener;

    /**
     * Read again at each callback by the listener attached in startAnimation, so replacing or
     * clearing it also affects animations already running.
     */
    private AnimationListener animationListener;

    private int zIndex = 0;

    public MarkerDelegate(Marker marker, MarkerOptions markerOptions, GoogleMap googleMap) {
        this.googleMap = googleMap;
        this.markerOptions = markerOptions;
        this.marker = marker;
        // markerOptions must be non-null here; its float z-index is truncated to int, e.g. 2.7f
        // becomes 2.
        zIndex = (int) markerOptions.getZIndex();
    }

    /**
     * Used when no MarkerOptions exist, so markerOptions stays null.
     */
    public MarkerDelegate(Marker marker, int zIndex, GoogleMap googleMap) {
        this.googleMap = googleMap;
        this.marker = marker;
        this.zIndex = zIndex;
    }

    @Override
    public final void remove() throws MapNotExistApiException {
        if (marker == null){
            return;
        }
        // This must run before remove() and the clearing of the field, while marker is still
        // usable.
        if (marker.isInfoWindowShown()) {
            marker.hideInfoWindow();
        }
        marker.remove();
        // After this, a second remove() is a no-op.
        marker = null;
    }

    @Override
    public final String getId() throws MapNotExistApiException {
        if (marker == null){
            return null;
        }
        return marker.getId();
    }

    @Override
    public final void setPosition(LatLng latlng) throws MapNotExistApiException {
        if (marker == null){
            return;
        }
        marker.setPosition(Converter.toGoogleLatLng(latlng));
    }

    @Override
    public final void setSnippet(String snippet) throws MapNotExistApiException {
    }

    @Override
    public final InfoWindow showInfoWindow() throws MapNotExistApiException {
        if (marker == null){
            return null;
        }
        // The return is always null, whether or not the marker exists.
        marker.showInfoWindow();
        return null;
    }

    @Override
    public final void hideInfoWindow() throws MapNotExistApiException {
        if (marker == null){
            return;
        }
        marker.hideInfoWindow();
    }

    @Override
    public final void setInfoWindowAdapter(Map.InfoWindowAdapter infoAdapter, com.didi.common.map.model.Marker marker) throws MapNotExistApiException {
        // All three must be non-null; a null adapter is ignored rather than clearing one already
        // set, and the common Marker argument is only checked, not stored.
        if (infoAdapter == null || marker == null || this.marker == null) {
            return;
        }
        this.infoWindowAdapter = infoAdapter;
    }

    /**
     * Package-private getter for the stored adapter, null until setInfoWindowAdapter succeeds.
     */
    final Map.InfoWindowAdapter getInfoWindowAdapter() {
        return infoWindowAdapter;
    }

    @Override
    public final void setOnInfoWindowClickListener(Map.OnInfoWindowClickListener listener, com.didi.common.map.model.Marker marker) throws MapNotExistApiException {
        // Unlike the adapter, a null listener is stored and so clears the previous one; the call
        // is refused only after remove().
        if (this.marker == null) {
            return;
        }
        this.infoWindowClickListener = listener;
    }

    final Map.OnInfoWindowClickListener getInfoWindowClickListener() {
        return infoWindowClickListener;
    }

    @Override
    public final void setVisible(boolean isVisible) throws MapNotExistApiException {
        if (marker == null){
            return;
        }
        marker.setVisible(isVisible);
    }

    @Override
    public final boolean isVisible() throws MapNotExistApiException {
        if (marker == null){
            return false;
        }

        return marker.isVisible();
    }

    @Override
    public final void setOffset(PointF point) throws MapNotExistApiException {
    }

    @Override
    public final void setAnchor(float anchorU, float anchorV) throws MapNotExistApiException {
        if (marker == null){
            return;
        }

        marker.setAnchor(anchorU, anchorV);
    }

    @Override
    public final void setIcon(Context context, BitmapDescriptor icon) throws MapNotExistApiException {
        if (marker == null){
            return;
        }

        // The common BitmapDescriptor is converted to Google's descriptor before it is applied.
        marker.setIcon(Converter.toGoogleBitmapDescriptor(icon));
    }

    @Override
    public final void setInfoWindowAnchor(float infoWindowAnchorU, float infoWindowAnchorV) throws MapNotExistApiException {
        if(marker == null){
            return;
        }

        marker.setInfoWindowAnchor(infoWindowAnchorU, infoWindowAnchorV);
    }

    @Override
    public final void setScreenPoint(PointF pointF) {

    }

    @Override
    public final PointF getScreenPoint() throws MapNotExistApiException {
        return null;
    }

    @Override
    public final void setRotation(float rotateAngle) throws MapNotExistApiException {
        if (marker == null){
            return;
        }

        marker.setRotation(rotateAngle);
    }

    @Override
    public final void setAlpha(float alpha) throws MapNotExistApiException {
        if (marker == null) {
            return;
        }
        marker.setAlpha(alpha);
    }

    @Override
    public final void setAnimationListener(AnimationListener listener) throws MapNotExistApiException {
        // Stored even after remove(), and it takes effect for animations already running as well
        // as later ones.
        animationListener = listener;
    }

    @Override
    public final void startAnimation(Animation animation) throws MapNotExistApiException {
        if (marker == null) {
            return;
        }
        // createAnimator returns null after remove, for a null animation and for a type it builds
        // no animator for; then nothing starts and the listener is never called.
        Animator animator = createAnimator(animation);
        if (animator == null) {
            return;
        }
        // The adapter is attached only if a listener exists now, but it re-reads the field on each
        // callback, so a later setAnimationListener(null) silences it.
        if (animationListener != null) {
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    if (animationListener != null) {
                        animationListener.onAnimationStart();
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (animationListener != null) {
                        animationListener.onAnimationEnd();
                    }
                }
            });
        }
        animator.start();
    }

    @Override
    public final void setZIndex(int zIndex) throws MapNotExistApiException {
        if (marker == null) {
            return;
        }
        marker.setZIndex(zIndex);
    }

    @Override
    public final Rect getScreenRect() throws MapNotExistApiException {
        return null;
    }

    @Override
    public final Object getElement() {
        // The native Google Marker, or null once removed.
        return marker;

    }

    @Override
    public final void setMarkerOptions(com.didi.common.map.model.MarkerOptions markerOptions) throws MapNotExistApiException {
        // Title, snippet, position and icon are applied only when non-null, so an absent value
        // keeps the current one. Anchor, rotation, alpha, visibility, z-index, draggable and flat
        // are always overwritten from the options.
        if (marker == null || markerOptions == null) {
            return;
        }
        if (markerOptions.getTitle() != null) {
            marker.setTitle(markerOptions.getTitle());
        }
        if (markerOptions.getSnippet() != null) {
            marker.setSnippet(markerOptions.getSnippet());
        }
        // Converter.fromGoogleLatLng yields the Google LatLng for the common position, and a null
        // result skips the position update.
        com.google.android.gms.maps.model.LatLng latLng = Converter.fromGoogleLatLng(markerOptions
                .getPosition());
        if (latLng != null) {
            marker.setPosition(latLng);
        }
        com.google.android.gms.maps.model.BitmapDescriptor bitmap = Converter
                .toGoogleBitmapDescriptor(markerOptions.getIcon());
        if (bitmap != null) {
            marker.setIcon(bitmap);
        }
        marker.setAnchor(markerOptions.getAnchorU(), markerOptions.getAnchorV());

        marker.setRotation(markerOptions.getRotation());
        marker.setAlpha(markerOptions.getAlpha());
        marker.setVisible(markerOptions.isVisible());
        marker.setZIndex(markerOptions.getZIndex());
        marker.setDraggable(markerOptions.isDraggable());
        marker.setFlat(markerOptions.isFlat());
    }

    @Override
    public final void setOnMarkerClickListener(Map.OnMarkerClickListener listener, com.didi.common.map.model.Marker marker) throws MapNotExistApiException {
        // Stored without a null or removal check; the common Marker argument is not used.
        this.markerClickListener = listener;
    }

    @Override
    public final Map.OnMarkerClickListener getOnMarkerClickListener(com.didi.common.map.model.Marker marker) throws MapNotExistApiException {
        // The same single stored listener is returned whatever marker is passed.
        return markerClickListener;
    }

    public final Map.OnMarkerDragListener getOnMarkerDragListener(com.didi.common.map.model.Marker marker) throws MapNotExistApiException {
        return markerDragListener;
    }

    @Override
    public final void setGrounded(boolean isGend) throws MapNotExistApiException {

    }

    @Override
    public final void setClickable(boolean clickable) {

    }

    /**
     * Returns the corner points of the marker image, plus those of its info window when shown, as
     * LatLng. Without a common Marker in the tag, only the marker position is returned.
     * After remove(), an empty list is returned.
     */
    @Override
    public final List<LatLng> getBoundaryPoints() throws MapNotExistApiException {
        if (marker == null) {
            return new ArrayList<LatLng>();
        }

        // Size and anchor come from the common Marker kept in the Google marker's tag; with any
        // other tag, or none, only the position can be reported.
        Object object = marker.getTag();
        List<LatLng> latLngs = new ArrayList<LatLng>();
        if (object == null || !(object instanceof com.didi.common.map.model.Marker)) {
            latLngs.add(Converter.toCommonLatLng(marker.getPosition()));
            return latLngs;
        }

        com.didi.common.map.model.Marker innerMarker = (com.didi.common.map.model.Marker) object;
        // The projection reflects the current camera, so the result changes whenever the map is
        // panned, zoomed or tilted; the pixel math below uses screen y growing downward.
        Projection projection = googleMap.getProjection();
        //获得Marker的屏幕坐标
        Point markerScreenPoint = projection.toScreenLocation(Converter.fromGoogleLatLng(innerMarker.getPosition()));
        //相对于屏幕坐标的时Marker宽高
        com.didi.common.map.model.Marker.MarkerSize bunbleSize = innerMarker.getSize();
        //new一个承载顶点屏幕坐标的Point
        Point tempPoint = new Point();
        //构造泡泡
        if (null != innerMarker.getInfoWindow() && innerMarker.getInfoWindow().isShown()) {
            // The bubble is centred horizontally on the marker point and stacked above a span of
            // the full marker height, whatever the anchor. Example: point (500, 800), marker 40x60
            // and bubble 120x50 give x 440..560 and y 690..740. width / 2 is integer division, so
            // a 121-wide bubble also uses 60.
            com.didi.common.map.model.Marker.MarkerSize bubbleSize = innerMarker.getInfoWindow().getMarker().getSize();
            //左上角
            tempPoint.x = markerScreenPoint.x - bubbleSize.width / 2;
            tempPoint.y = markerScreenPoint.y - bunbleSize.height - bubbleSize.height;
            latLngs.add(Converter.toCommonLatLng(projection.fromScreenLocation(tempPoint)));
            //右上角
            tempPoint.x = markerScreenPoint.x + bubbleSize.width / 2;
            tempPoint.y = markerScreenPoint.y - bunbleSize.height - bubbleSize.height;
            latLngs.add(Converter.toCommonLatLng(projection.fromScreenLocation(tempPoint)));
            //左下角
            tempPoint.x = markerScreenPoint.x - bubbleSize.width / 2;
            tempPoint.y = markerScreenPoint.y - bunbleSize.height;
            latLngs.add(Converter.toCommonLatLng(projection.fromScreenLocation(tempPoint)));
            //右下角
            tempPoint.x = markerScreenPoint.x + bubbleSize.width / 2;
            tempPoint.y = markerScreenPoint.y - bunbleSize.height;
            latLngs.add(Converter.toCommonLatLng(projection.fromScreenLocation(tempPoint)));
        }

        //图片区域
        float anchorU = innerMarker.getOptions().getAnchorU();
        float anchorV = innerMarker.getOptions().getAnchorV();
        //相对于屏幕坐标锚点的偏移
        float pointOffW = bunbleSize.width * anchorU;
        float pointOffH = bunbleSize.width - pointOffW;
        float pointOffV = bunbleSize.height * anchorV;
        float pointOffU = bunbleSize.height - pointOffV;
        //左上角
        tempPoint.x = (int) (markerScreenPoint.x - pointOffW);
        // The int casts truncate toward zero, so fractional offsets can move a corner by less than
        // one pixel.
        tempPoint.y = (int) (markerScreenPoint.y - pointOffV);
        latLngs.add(Converter.toCommonLatLng(projection.fromScreenLocation(tempPoint)));
        //右上角
        tempPoint.x = (int) (markerScreenPoint.x + pointOffH);
        tempPoint.y = (int) (markerScreenPoint.y - pointOffV);
        latLngs.add(Converter.toCommonLatLng(projection.fromScreenLocation(tempPoint)));
        //左下角
        tempPoint.x = (int) (markerScreenPoint.x - pointOffW);
        tempPoint.y = (int) (markerScreenPoint.y + pointOffU);
        latLngs.add(Converter.toCommonLatLng(projection.fromScreenLocation(tempPoint)));
        //右下角
        tempPoint.x = (int) (markerScreenPoint.x + pointOffH);
        tempPoint.y = (int) (markerScreenPoint.y + pointOffU);
        latLngs.add(Converter.toCommonLatLng(projection.fromScreenLocation(tempPoint)));
        // The list holds one point, four image corners, or eight points with the bubble's four
        // first; each group runs top-left, top-right, bottom-left, bottom-right.
        return latLngs;
    }

    /**
     * Builds an animator for the animation's type without starting it, returning null when the
     * marker is gone, the animation is null, or the type yields none.
     */
    private Animator createAnimator(Animation animation) {
        if (marker == null || animation == null) {
            return null;
        }
        Animator mAnimator = null;
        Animation.AnimationType type = animation.getAnimationType();
        if (type == Animation.AnimationType.ALPHA) {
            AlphaAnimation alphaAnimation = (AlphaAnimation) animation;
            // Each frame writes the animated alpha to the marker; if the marker was removed in the
            // meantime, the animator instead cancels itself and detaches this listener.
            final ValueAnimator valueAnimator = ValueAnimator.ofFloat(alphaAnimation
                    .getFromAlpha(), alphaAnimation.getToAlpha());
            mAnimator = valueAnimator;
            valueAnimator.setDuration(alphaAnimation.getDuration());
            final ValueAnimator finalValueAnimator = valueAnimator;
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if (marker != null) {
                        marker.setAlpha((float) animation.getAnimatedValue());
                    } else {
                        if (finalValueAnimator != null && finalValueAnimator.isRunning()) {
                            finalValueAnimator.cancel();
                            finalValueAnimator.removeUpdateListener(this);
                        }
                    }
                }
            });
        } else if (type == Animation.AnimationType.SCALE) {
            ScaleAnimation scaleAnimation = (ScaleAnimation) animation;
            // the scale animator is built but not applied to the marker
            ValueAnimator.ofFloat(scaleAnimation.getFromX(), scaleAnimation.getToX())
                    .setDuration(scaleAnimation.getDuration());
        } else if (type == Animation.AnimationType.TRANSLATE) {
            TranslateAnimation translateAnimation = (TranslateAnimation) animation;
            // The start value is the marker's position when the animator is built, not when it
            // starts; LatLngTypeEvaluator interpolates from it to the converted target.
            final ValueAnimator valueAnimator = ValueAnimator.ofObject(new LatLngTypeEvaluator(),
                    marker.getPosition(), Converter.fromGoogleLatLng(translateAnimation.getTarget()));
            mAnimator = valueAnimator;
            valueAnimator.setDuration(translateAnimation.getDuration());
            final ValueAnimator finalValueAnimator1 = valueAnimator;
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if (marker != null) {
                        // Frames whose value is not a Google LatLng are skipped.
                        if (animation.getAnimatedValue() instanceof com.google.android.gms.maps.model.LatLng) {
                            com.google.android.gms.maps.model.LatLng latLng = (com.google.android.gms.maps.model.LatLng)
                                    animation.getAnimatedValue();
                            Object object = marker.getTag();
                            // When the tag holds the common Marker, the position goes through that
                            // wrapper; with any other tag, or none, it is set on the Google marker
                            // directly.
                            if (object == null || !(object instanceof com.didi.common.map.model.Marker)) {
                                marker.setPosition(latLng);
                            } else {

                                ((com.didi.common.map.model.Marker) object).setPosition(Converter.toCommonLatLng(latLng));
                            }
                        }
                    } else {
                        if (finalValueAnimator1 != null && finalValueAnimator1.isRunning()) {
                            finalValueAnimator1.cancel();
                            finalValueAnimator1.removeUpdateListener(this);
                        }
                    }
                }
            });
        } else if (type == Animation.AnimationType.ROTATE) {
            RotateAnimation rotateAnimation = (RotateAnimation) animation;
            final ValueAnimator valueAnimator = ValueAnimator.ofFloat(rotateAnimation
                    .getFromDegree(), rotateAnimation.getToDegree());
            mAnimator = valueAnimator;
            valueAnimator.setDuration(rotateAnimation.getDuration());
            final ValueAnimator finalValueAnimator2 = valueAnimator;
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if (marker != null) {
                        // Angles are applied as given, so from 350 to 10 turns 340 degrees
                        // backwards rather than 20 forwards.
                        marker.setRotation((float) animation.getAnimatedValue());
                    } else {
                        if (finalValueAnimator2 != null && finalValueAnimator2.isRunning()) {
                            finalValueAnimator2.cancel();
                            finalValueAnimator2.removeUpdateListener(this);
                        }
                    }
                }
            });
        } else if (type == Animation.AnimationType.EMERGE) {
            // not supported
        } else if (type == Animation.AnimationType.SET) {
            AnimationSet animationSet = ((AnimationSet) animation);
            mAnimator = new AnimatorSet();

            List<Animation> list = animationSet.getAnimations();
            // Each child is built by a recursive call, so nested sets are handled the same way,
            // and null children are skipped.
            for (Animation anim : list) {
                if (anim != null) {
                    ((AnimatorSet) mAnimator).playTogether(createAnimator(anim));
                }
            }
            // AnimatorSet.setDuration applies this duration to every child, overriding the
            // durations the children were built with.
            mAnimator.setDuration(animation.getDuration());
        }
        return mAnimator;
    }

    /**
     * Raw TypeEvaluator for Google LatLng values; both ends must be Google LatLngs, or the casts
     * throw ClassCastException.
     */
    private class LatLngTypeEvaluator implements TypeEvaluator {

        @Override
        public Object evaluate(float fraction, Object startValue, Object endValue) {
            return interpolate(fraction,
                    (com.google.android.gms.maps.model.LatLng) startValue,
                    (com.google.android.gms.maps.model.LatLng) endValue);
        }

        private com.google.android.gms.maps.model.LatLng interpolate(float fraction,
                                                                     com.google.android.gms.maps.model.LatLng a,
                                                                     com.google.android.gms.maps.model.LatLng b) {
            // SphericalUtil.interpolate follows the shortest great-circle path, so fraction 0.5
            // gives the geodesic midpoint rather than the average of the coordinates.
            return SphericalUtil.interpolate(a, b, fraction);
        }
    }
}
