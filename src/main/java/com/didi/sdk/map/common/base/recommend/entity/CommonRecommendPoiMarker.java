/*
 * Builds a recommendation marker for a map point and places it on the map. The name and an
 * optional tag from an RpcPoi are laid out in an inflated view that opens to the left or right.
 * That view is drawn to a bitmap and added as a map marker anchored near the point. Layout code
 * reads getX, getY, getWidth, getHeight and compareTo, stores a new side through handler(), then
 * calls apply(), which rebuilds the marker only when the side changed. Sensing circles live and
 * die with the marker. Name and address must be set before showMarker, because addMarker reads
 * them only while building the view.
 */
package com.didi.sdk.map.common.base.recommend.entity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.common.map.Map;
import com.didi.common.map.model.BitmapDescriptorFactory;
import com.didi.common.map.model.CameraPosition;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Marker;
import com.didi.common.map.model.MarkerOptions;
import com.didi.sdk.map.common.R;
import com.didi.sdk.map.common.base.SkinProvider;
import com.didi.sdk.map.common.base.recommend.util.CommonRecommendMarkerTextRules;
import com.didi.sdk.map.common.base.util.CommonPoiSelectApollo;
import com.didi.sdk.map.common.base.util.CommonPoiSelectUtil;
import com.didi.sdk.map.common.base.util.ZIndexUtil;
import com.didi.sdk.map.language.LocaleCodeHolder;
import com.sdk.poibase.model.ContentAndColor;
import com.sdk.poibase.model.RpcPoi;

/**
 * Acts both as a box the layout code can sort and move, and as the click listener of the map
 * marker it creates.
 */
public class CommonRecommendPoiMarker implements ICommonSquare, Map.OnMarkerClickListener {
    public interface OnRDMarkClickListener {
        void onClick(CommonRecommendPoiMarker marker);
    }

    public View markerView;
    public final String scene;
    /**
     * Offsets in dp from the bitmap's top-left corner to the base point, turned into anchor
     * fractions in addMarker and setAddressNameVisible.
     */
    protected final float BASE_MARGIN_LEFT = 6.5f;
    protected final float BASE_MARGIN_TOP = 7f;
    protected Context context;
    /**
     * Pixel size of the last rendered bitmap; both stay 0 until a marker has been built.
     */
    protected float width, height;
    /**
     * Horizontal anchor fraction last applied to the marker, already mirrored for the left-facing
     * layout or set to 0.5 for the centered tag.
     */
    protected float marginPercent;
    protected float density;
    protected String addressName;
    protected RpcPoi address;
    protected Map map;
    protected LatLng latlng;
    /**
     * Refreshed only by showMarker and updateScreenLocation, so it reflects the projection at the
     * last of those calls.
     */
    protected PointF screenLocation = null; //marker base point at screen, from top left

    protected Marker markerWrapper;
    protected boolean isRecommendMarker;

    /**
     * 0 selects the left-facing layout and any other value the right-facing one.
     */
    protected int direction;
    /**
     * Side the current marker was built with; apply() compares it with direction to decide whether
     * to rebuild.
     */
    protected int prevDirection;

    protected boolean mInCenter;
    // circles
    protected CommonPoiSensingCircles mCircles;

    public OnRDMarkClickListener rdMarkClickListener;
    protected boolean clickEnable = true;
    protected boolean showCircles = false;
    public boolean addressNameVisible = true;

    public boolean isInCenter() {
        return mInCenter;
    }

    public void setInCenter(boolean inCenter) {
        this.mInCenter = inCenter;
    }

    public boolean isClickEnable() {
        return clickEnable;
    }

    public void setClickEnable(boolean clickEnable) {
        this.clickEnable = clickEnable;
    }

    public boolean needShowCircles() {
        return this.showCircles;
    }

    /**
     * Both sides start at 1 (right-facing), so apply() does nothing until handler() passes a
     * different side; density is cached for dp-to-pixel anchor math.
     */
    public CommonRecommendPoiMarker(Context context, Map map, String scene) {
        this.context = context;
        this.map = map;
        this.scene = scene;
        this.isRecommendMarker = true;
        this.direction = 1;
        this.prevDirection = 1;
        this.density = context.getResources().getDisplayMetrics().density;
    }


    public void setShowCircles(boolean showCircles) {
        this.showCircles = showCircles;
    }


    /**
     * Safe to call repeatedly: hides the circles only while they are shown, then drops the
     * reference so a later showCircles starts fresh.
     */
    public void removeCircles() {
        if (mCircles == null) return;
        if (mCircles.isShow()) {
            mCircles.hide();
        }
        this.mCircles = null;
    }

    public boolean isShowMarker() {
        return markerWrapper != null;
    }

    public void setRdMarkClickListener(OnRDMarkClickListener rdMarkClickListener) {
        this.rdMarkClickListener = rdMarkClickListener;
    }

    public OnRDMarkClickListener getRdMarkClickListener() {
        return rdMarkClickListener;
    }


    /**
     * Clears the wrapper even when map is null, so isShowMarker turns false either way; markerView
     * is kept and circles are removed too.
     */
    public void removeMarker() {
        if (markerWrapper != null) {
            if (null != map)
                map.remove(markerWrapper);
            markerWrapper = null;
        }
        removeCircles();
    }


    /**
     * 清除气泡，不要清circle
     */
    public void removeMarker_test() {
        if (markerWrapper != null) {
            if (null != map)
                map.remove(markerWrapper);
            markerWrapper = null;
        }
    }

    public void setAddress(RpcPoi address) {
        this.address = address;
    }

    public RpcPoi getAddress() {
        return address;
    }

    public void setAddressName(String addressName) {
        this.addressName = addressName;
    }

    public String getAddressName() {
        return addressName;
    }

    /**
     * Repeated calls move the existing marker instead of re-inflating it. Syncing prevDirection
     * when a marker is built here keeps the next apply() from rebuilding a marker that already
     * matches.
     */
    public void showMarker(double latitude, double longitude) {
        // latlng is stored first because addMarker and the click check both read it.
        latlng = new LatLng(latitude, longitude);
        if (map == null) {
            // Without a map there is no projection, so the base point falls back to the screen
            // origin.
            screenLocation = new PointF();
        } else {
            screenLocation = map.getProjection().toScreenLocation(latlng);
        }
        if (markerWrapper == null) {
            addMarker();
            // addMarker can return early on a failed render, yet the side is still recorded as
            // built.
            prevDirection = direction;
        } else {
            markerWrapper.setPosition(latlng);
        }
    }

    public void addMarker() {
        final boolean isLeft = direction == 0;
        LayoutInflater localInflater = LayoutInflater.from(context);

        // The side picks one of two mirrored layouts; the anchor math below flips to match.
        int layoutId = isLeft ? R.layout.common_poi_select_v_recommend_left2 : R.layout.common_poi_select_v_recommend_right2;
        markerView = localInflater.inflate(layoutId, null);
        LinearLayout recommendLayout = ((LinearLayout) markerView.findViewById(R.id.recommend_layout));
        ImageView poiImage = (ImageView) markerView.findViewById(R.id.recommend_poi_image);

        TextView poiName = ((TextView) markerView.findViewById(R.id.recommend_poi_name));
        TextView poiTag = (TextView) markerView.findViewById(R.id.recommend_poi_label);
        String poiStyle = scene;
        //放icon
        poiImage.setImageResource(SkinProvider.getRecommendPoiIcon(poiStyle));
        //设置名称字体颜色
        poiName.setTextColor(SkinProvider.getRecommendPoiNameColor(poiStyle));
        // Either the fold-strategy switch or the en-US locale uses breakLine; otherwise rule()
        // decides the wrapping.
        if (CommonPoiSelectApollo.roamRecommendTitleFoldStrategy()
                || LocaleCodeHolder.getInstance().getCurrentLang().equals("en-US")) {
            // breakLine may return null, one piece, or more; only the first piece is shown, and a
            // second piece equal to "y" skips the fixed 94 dp width.
            String[] names = CommonRecommendMarkerTextRules.breakLine(addressName);
            if (names == null) {
                poiName.setText("");
            } else if (names.length == 1) {
                //宽度
                poiName.setWidth(CommonPoiSelectUtil.dip2px(poiName.getContext(), 94));
                poiName.setText(names[0]);
                poiName.setGravity(Gravity.LEFT);
            } else {
                if (names[1].equals("y")) {
                    poiName.setText(names[0]);
                } else {
                    //宽度
                    poiName.setWidth(CommonPoiSelectUtil.dip2px(poiName.getContext(), 94));
                    poiName.setText(names[0]);
                }
                poiName.setGravity(Gravity.LEFT);
            }
        } else {
            //多于一行靠左，否则居中
            int[] lineNum = {0};
            poiName.setText(CommonRecommendMarkerTextRules.rule(addressName, lineNum));
            if (lineNum[0] > 1) {
                poiName.setGravity(Gravity.LEFT);
            } else {
                poiName.setGravity(Gravity.CENTER);
            }
        }
        if (addressNameVisible) {
            recommendLayout.setVisibility(View.VISIBLE);
        } else {
            recommendLayout.setVisibility(View.GONE);
        }
        TextView mCenteredTextView = (TextView) markerView.findViewById(R.id.recommend_departure_tag_centered);

        ContentAndColor contentAndColor = null;
        boolean showTag = false;
        // The after-start confirm scene reads startTagRecommendInfo and every other scene reads
        // tagRecommendInfo; a tag needs non-empty content to show.
        if (TextUtils.equals("order_after_start_poi_confirm", poiStyle)) {
            showTag = address != null && address.extend_info != null && address.extend_info.startTagRecommendInfo != null && !TextUtils.isEmpty(address.extend_info.startTagRecommendInfo.content);
            if (showTag) {
                contentAndColor = address.extend_info.startTagRecommendInfo;
            }
        } else {
            showTag = address != null && address.extend_info != null && address.extend_info.tagRecommendInfo != null && !TextUtils.isEmpty(address.extend_info.tagRecommendInfo.content);
            if (showTag) contentAndColor = address.extend_info.tagRecommendInfo;
        }
        if (showTag) {
            poiTag.setText(contentAndColor.content);
            mCenteredTextView.setText(contentAndColor.content);

            // With the name hidden, the tag moves from beside the name to the centered label,
            // which also changes the anchor below.
            if (addressNameVisible) {
                poiTag.setVisibility(View.VISIBLE);
                mCenteredTextView.setVisibility(View.GONE);
            } else {
                poiTag.setVisibility(View.GONE);
                mCenteredTextView.setVisibility(View.VISIBLE);
            }
            // Colors are applied only when matchColor accepts the string, so Color.parseColor
            // never sees rejected values and the layout's defaults remain.
            if (CommonPoiSelectUtil.matchColor(contentAndColor.contentColor)) {
                poiTag.setTextColor(Color.parseColor(contentAndColor.contentColor));
                mCenteredTextView.setTextColor(Color.parseColor(contentAndColor.contentColor));
            }
            // The casts require the label backgrounds defined in the layouts to be
            // GradientDrawable.
            if (CommonPoiSelectUtil.matchColor(contentAndColor.backgroundColor)) {
                ((GradientDrawable) poiTag.getBackground()).setColor(Color.parseColor(contentAndColor.backgroundColor));
                ((GradientDrawable) mCenteredTextView.getBackground()).setColor(Color.parseColor(contentAndColor.backgroundColor));
            }
            if (CommonPoiSelectUtil.matchColor(contentAndColor.borderColor)) {
                ((GradientDrawable) poiTag.getBackground()).setStroke(1, Color.parseColor(contentAndColor.borderColor));
                ((GradientDrawable) mCenteredTextView.getBackground()).setStroke(1, Color.parseColor(contentAndColor.borderColor));
            }
        } else {
            poiTag.setVisibility(View.GONE);
            mCenteredTextView.setVisibility(View.GONE);
        }

        // On a failed render no marker is added and the circle state is left untouched, so
        // isShowMarker stays false.
        Bitmap bitmap = CommonPoiSelectUtil.convertViewToBitmap(markerView);
        if (bitmap == null) {
            return;
        }
        width = bitmap.getWidth();
        height = bitmap.getHeight();

        MarkerOptions options = new MarkerOptions();
        // The marker is added hidden; setVisible(true) must be called to show it.
        options.visible(false);
        options.position(latlng).icon(BitmapDescriptorFactory.fromBitmap(bitmap));

        options.zIndex(ZIndexUtil.getZIndex(6));
        // Anchor fractions come from dp offsets over bitmap size, e.g. density 3 and width 300 px
        // give 6.5*3/300 = 0.065.
        marginPercent = (density * BASE_MARGIN_LEFT) / width;
        float anchorY = (density * BASE_MARGIN_TOP) / height;
        // The left-facing bitmap has its base point near the right edge, so the fraction is
        // mirrored: 0.065 becomes 0.935.
        if (isLeft) {
            marginPercent = 1 - marginPercent;
        }
        options.anchor(marginPercent, anchorY);
        // When the centered tag is the visible label, the marker is anchored at its horizontal
        // middle instead.
        if (markerView.findViewById(R.id.recommend_departure_tag_centered).getVisibility() == View.VISIBLE) {
            marginPercent = 0.5f;
            options.anchor(0.5f, anchorY);
        }
        if (null != map) {
            // The marker registers this object as its click listener, routing clicks to
            // onMarkerClick.
            markerWrapper = map.addMarker("recommend_marker_tag", options);
            if (markerWrapper != null) {
                markerWrapper.setOnMarkerClickListener(this);
                markerWrapper.hideInfoWindow();
            }
        }

        // Circles follow the marker: redrawn at the new position when enabled, cleared otherwise.
        if (showCircles)
            showCircles(latlng);
        else {
            removeCircles();

        }

    }

    /**
     * Replaces any previous circle set so only one is tracked in mCircles.
     */
    public void showCircles(LatLng position) {
        if (position == null) {
            return;
        }
        removeCircles();
        mCircles = new CommonPoiSensingCircles(context, map);
        mCircles.show(position);
    }


    /**
     * These circles are held in a local variable, not mCircles, so removeCircles and removeMarker
     * do not touch them.
     */
    public void showTransientCircles() {
        if (latlng == null) return;
        CommonPoiSensingCircles mCircles = new CommonPoiSensingCircles(context, map,
                R.color.destination_sensing_circle,
                CommonPoiSensingCircles.TIME_TRANSIEN_PERIOD, 25.0f);
        mCircles.showTransientCircles(latlng);

    }


    @Override
    public void apply() {
        // No-op unless handler() stored a side different from the one the marker was built with.
        if (prevDirection == direction) return;
        //移除原来添加的
        removeMarker();

        //给新方向添加上
        addMarker();
        // Recorded after the rebuild so repeated apply() calls do nothing.
        prevDirection = direction;
    }

    /**
     * Uses map without a null check, so a map is required whenever latlng has been set.
     */
    public void updateScreenLocation() {
        if (latlng != null) {
            screenLocation = map.getProjection().toScreenLocation(latlng);
        }
    }

    /**
     * Only stores the side; apply() performs the rebuild, letting a layout pass set sides before
     * any marker is redrawn.
     */
    @Override
    public void handler(int direction) {
        this.direction = direction;
    }


    @Override
    public int getDirection() {
        return direction;
    }

    /**
     * Orders boxes left to right by getX; null, self and other ICommonSquare types all compare as
     * equal.
     */
    @Override
    public int compareTo(ICommonSquare another) {
        if (this == another) return 0;
        if (null == another) return 0;
        if (!(another instanceof CommonRecommendPoiMarker) || another == null) {
            return 0;
        }
        return Double.compare(getX(), ((CommonRecommendPoiMarker) another).getX());
    }

    @Override
    public double getX() {
        if (screenLocation == null) return 0;
        return direction == 0 ? screenLocation.x - width
                : screenLocation.x;
    }

    @Override
    public double getY() {
        // Adds half the bitmap height to the base point's y, e.g. 800 + 120/2 = 860.
        if (screenLocation == null) return 0;
        return screenLocation.y + height / 2;
    }


    @Override
    public float getWidth() {
        return width;
    }

    @Override
    public float getHeight() {
        return height;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        if (map != null) {
            final CameraPosition cameraPosition = map.getCameraPosition();
            if (cameraPosition != null) {
                LatLng latlng = cameraPosition.target;
                if (latlng != null) {
                    // A marker exactly at the camera target, compared with Double.compare, is
                    // treated as the center point and not forwarded.
                    if (Double.compare(latlng.latitude, this.latlng.latitude) == 0 && Double.compare(latlng.longitude, this.latlng.longitude) == 0) {
                        //对于地图中心的点不处理marker的点击
                        return true;
                    }
                    if (rdMarkClickListener != null) {
                        rdMarkClickListener.onClick(CommonRecommendPoiMarker.this);
                    }
                }
            }
        }
        return true;
    }

    public double getLatitude() {
        return latlng != null ? latlng.latitude : 0;
    }

    public double getLongitude() {
        return latlng != null ? latlng.longitude : 0;
    }

    /**
     * Unlike handler() with apply(), rebuilds immediately and records the side in one step.
     */
    @Override
    public void setDirection(int direction) {
        if (this.direction == direction) {
            return;
        }
        this.direction = direction;
        removeMarker();
        addMarker();
        prevDirection = direction;
    }

    /**
     * 刷新推荐点的显示内容
     */
    public void setAddressNameVisible(boolean showAddressName) {
        this.addressNameVisible = showAddressName;
        if (markerWrapper == null || markerView == null) return;
        View recommendLayout = (LinearLayout) markerView.findViewById(R.id.recommend_layout);
        TextView poiTag = (TextView) markerView.findViewById(R.id.recommend_poi_label);
        TextView mCenteredTextView = (TextView) markerView.findViewById(R.id.recommend_departure_tag_centered);
        boolean showTag = false;
        ContentAndColor contentAndColor = null;
        if (TextUtils.equals("order_after_start_poi_confirm", scene)) {
            showTag = address != null && address.extend_info != null && address.extend_info.startTagRecommendInfo != null && !TextUtils.isEmpty(address.extend_info.startTagRecommendInfo.content);
            if (showTag) {
                contentAndColor = address.extend_info.startTagRecommendInfo;
            }
        } else {
            showTag = address != null && address.extend_info != null && address.extend_info.tagRecommendInfo != null && !TextUtils.isEmpty(address.extend_info.tagRecommendInfo.content);
            if (showTag) contentAndColor = address.extend_info.tagRecommendInfo;
        }
        if (showTag) {
            poiTag.setText(contentAndColor.content);
            mCenteredTextView.setText(contentAndColor.content);

            if (addressNameVisible) {
                poiTag.setVisibility(View.VISIBLE);
                mCenteredTextView.setVisibility(View.GONE);
            } else {
                poiTag.setVisibility(View.GONE);
                mCenteredTextView.setVisibility(View.VISIBLE);
            }
            if (CommonPoiSelectUtil.matchColor(contentAndColor.contentColor)) {
                poiTag.setTextColor(Color.parseColor(contentAndColor.contentColor));
                mCenteredTextView.setTextColor(Color.parseColor(contentAndColor.contentColor));
            }
            if (CommonPoiSelectUtil.matchColor(contentAndColor.backgroundColor)) {
                ((GradientDrawable) poiTag.getBackground()).setColor(Color.parseColor(contentAndColor.backgroundColor));
                ((GradientDrawable) mCenteredTextView.getBackground()).setColor(Color.parseColor(contentAndColor.backgroundColor));
            }
            if (CommonPoiSelectUtil.matchColor(contentAndColor.borderColor)) {
                ((GradientDrawable) poiTag.getBackground()).setStroke(1, Color.parseColor(contentAndColor.borderColor));
                ((GradientDrawable) mCenteredTextView.getBackground()).setStroke(1, Color.parseColor(contentAndColor.borderColor));
            }
        } else {
            poiTag.setVisibility(View.GONE);
            mCenteredTextView.setVisibility(View.GONE);
        }

        // This block sets the final tag visibility, overriding the choices above: the side tag
        // shows only when both the name and a tag are shown.
        if (recommendLayout != null) {
            recommendLayout.setVisibility(showAddressName ? View.VISIBLE : View.GONE);
            if (showAddressName && showTag) {
                mCenteredTextView.setVisibility(View.GONE);
                poiTag.setVisibility(View.VISIBLE);
            } else {
                poiTag.setVisibility(View.GONE);
                mCenteredTextView.setVisibility(View.GONE);
            }
            // Re-rendered because hiding the name changes the bitmap size, which getX, getY and
            // the anchor fractions all depend on.
            Bitmap bitmap = CommonPoiSelectUtil.convertViewToBitmap(markerView);
            if (bitmap == null) {
                return;
            }
            width = bitmap.getWidth();
            height = bitmap.getHeight();

            marginPercent = (density * BASE_MARGIN_LEFT) / width;
            float anchorY = (density * BASE_MARGIN_TOP) / height;
            if (direction == 0) {
                marginPercent = 1 - marginPercent;
            }
            // Same anchor formula as addMarker, so a left-facing marker keeps the mirrored
            // fraction.
            markerWrapper.setAnchor(marginPercent, anchorY);
            if (markerView.findViewById(R.id.recommend_departure_tag_centered).getVisibility() == View.VISIBLE) {
                marginPercent = 0.5f;
                markerWrapper.setAnchor(0.5f, anchorY);
            }
            // Swapping the icon keeps the existing marker, its position and its click listener.
            markerWrapper.setIcon(recommendLayout.getContext(), BitmapDescriptorFactory.fromBitmap(bitmap));
        }
    }

    /**
     * Needed to reveal markers, which addMarker adds hidden; does nothing while no marker exists.
     */
    public void setVisible(boolean isVisible) {
        if (markerWrapper != null) {
            markerWrapper.setVisible(isVisible);
        }
    }

    public Marker getMarkerWrapper() {
        return markerWrapper;
    }

    /**
     * Returns null while no marker exists, so callers must check before using the rectangle.
     */
    public Rect getMarkerScreenRect() {
        return markerWrapper != null ? markerWrapper.getScreenRect() : null;
    }
}
