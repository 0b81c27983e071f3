/*
 * Builds a label holding an animated icon and a road-name text, adds it to the bottom of the map
 * view, and keeps it horizontally centred between left and right insets. Two sources share the
 * label: the current road name from updateRoadNameText and a VDR toast from showVdrTips. While
 * vdrShowing is true, the toast owns the text, the icon and visibility, and road-name or
 * visibility updates are only recorded. They are applied when the toast hides. Each text change
 * ends with updateLayoutPosition, so the new width is measured and the label is centred again.
 * destroy detaches the label and nulls its references, so it must be the last call.
 */
package com.didi.hawiinav.outer.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.NinePatchDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.hawaii.utils.BitmapUtil;
import com.didi.map.hawiinavsdk.R;
import com.didi.map.outer.map.DidiMap;
import com.didi.navi.core.model.VdrToast;

public class RoadNameView {
    private static final String DEFAULT_ROAD_DAY_BG  = "map/cur_route_name.9.png";
    private static final String DEFAULT_ROAD_NIGHT_BG  = "map/cur_route_name_night.9.png";

    public final Context context;
    public DidiMap map;
    public LinearLayout container;
    public TextView nameText;
    public final ImageView iconView;
    public AnimationDrawable iconAnimation;

    public boolean vdrShowing = false;
    public String roadName;
    public int anchorLeft = 0;
    public int anchorRight = 0;
    public int bottomMargin = 0;
    public boolean roadNameVisible;

    public RoadNameView(Context context, DidiMap map) {
        this.context = context;
        this.map = map;
        nameText = new TextView(context);
        nameText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 19);
        nameText.setGravity(Gravity.CENTER);
        nameText.setSingleLine();
        nameText.setText("");
        // Padding values are raw pixels, not dp.
        nameText.setPadding(12, 0, 12, 2);
        nameText.getPaint().setFakeBoldText(true);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        container.setGravity(Gravity.CENTER);
        container.setLayoutParams(layoutParams);
        iconView = new ImageView(context);
        // The icon is added before the text, so in this horizontal layout it sits to the left of
        // the name.
        container.addView(iconView, layoutParams);
        container.addView(nameText, layoutParams);

        // The icon stays hidden until a toast is shown.
        iconView.setVisibility(View.GONE);

        FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        fl.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        // Needs a non-null map with a map view. The label starts centred at the bottom until
        // updateLayoutPosition switches it to a left margin.
        this.map.getMapView().addView(container, fl);
        setIconAnimation(iconView, false);
        applyTheme(false);
    }

    public final void applyTheme(boolean isNightMode) {
        Context context = this.context;
        nameText.setTextColor(isNightMode ? 0xffe9edf5 : 0xff282e37);
        // Any failure while loading or wrapping the asset leaves the previous background in place.
        // Because setIconAnimation is inside the try, it also leaves the previous icon animation.
        try {
            Bitmap nameCardBitmap = BitmapUtil.getBitmapFromAsset(context, isNightMode ? DEFAULT_ROAD_NIGHT_BG : DEFAULT_ROAD_DAY_BG);
            NinePatchDrawable cardDrawable = BitmapUtil.getNinePathDrawableFromBitmap(context, nameCardBitmap);
            container.setBackgroundDrawable(cardDrawable);
            setIconAnimation(iconView, isNightMode);
        } catch (Exception ignored) {
        }
    }

    public final void setIconAnimation(ImageView iconView, boolean nightMode) {
        if (iconAnimation != null) {
            iconAnimation.stop();
        }
        final int vdrImgId = nightMode ? R.drawable.vdr_night_icon_animate : R.drawable.vdr_day_icon_animate;
        iconView.setImageResource(vdrImgId);
        // The cast relies on both drawable resources being animation lists.
        iconAnimation = (AnimationDrawable) iconView.getDrawable();
        // A theme switch keeps the animation state: it restarts the new animation only if a toast
        // is currently shown.
        if (vdrShowing) {
            iconAnimation.start();
        } else {
            iconAnimation.stop();
        }
    }

    public static boolean isUnnamedRoad(String name) {
        // Null, empty, or either of two fixed placeholder names counts as unnamed. Callers use
        // this to hide the label.
        return TextUtils.isEmpty(name) || "无名路".equals(name) || "匝道".equals(name);
    }

    public final void updateLayoutPosition(int anchorLeft, int anchorRight, int bottomMargin) {
        FrameLayout.LayoutParams fl = (FrameLayout.LayoutParams) container.getLayoutParams();
        if (fl == null) {
            return;
        }

        int screenWidth;
        // Without a map, the width of the display is used instead of the map view's width.
        if (map != null) {
            screenWidth = map.getMapView().getWidth();
        } else {
            screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        }

        // Re-measures so the width reflects the text that was just set.
        container.measure(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);

        int containerWidth = container.getMeasuredWidth();
        int parentWidth = screenWidth - anchorLeft - anchorRight;
        // x is the centre of the space between the insets. For a width of 1080, anchorLeft 100 and
        // anchorRight 200, parentWidth is 780 and x = 390 + 100 = 490.
        int x = (parentWidth / 2) + anchorLeft;

        // LEFT gravity makes leftMargin take effect. A 300-pixel-wide label centred at 490 gets
        // leftMargin 340.
        fl.gravity = Gravity.LEFT | Gravity.BOTTOM;
        fl.leftMargin = x - containerWidth / 2;
        fl.bottomMargin = bottomMargin;

        container.setLayoutParams(fl);
    }

    public void destroy() {
        map.getMapView().removeView(container);
        container = null;
        nameText = null;
        map = null;
    }

    public float getRoadNameViewHeight() {
        // Measures on demand, so the height matches the current text even before layout.
        container.measure(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        return container.getMeasuredHeight();
    }

    public void setMargin(int padding_left, int padding_top, int padding_right, int padding_bottom) {
        // The top padding is ignored, and the bottom margin is 6 pixels less than the given bottom
        // padding, e.g. 50 becomes 44. The values are stored so later text changes reuse them.
        bottomMargin = padding_bottom - 6;
        anchorLeft = padding_left;
        anchorRight = padding_right;

        updateLayoutPosition(anchorLeft, anchorRight, bottomMargin);
    }

    public void showVdrTips(VdrToast toast) {
        // A shown toast makes the label visible whatever the road name or the roadNameVisible flag
        // is.
        if (toast.show) {
            container.setVisibility(View.VISIBLE);
            iconView.setVisibility(View.VISIBLE);

            nameText.setText(toast.content);
            vdrShowing = true;
            if (iconAnimation != null) {
                iconAnimation.start();
            }
        } else {

            // When the toast hides, visibility returns to what the last stored road name and the
            // last updateVisibility call allow.
            boolean show = !isUnnamedRoad(roadName) && roadNameVisible;
            container.setVisibility(show ? View.VISIBLE : View.GONE);

            iconView.setVisibility(View.GONE);

            nameText.setText(roadName);
            vdrShowing = false;
            if (iconAnimation != null) {
                iconAnimation.stop();
            }
        }
        updateLayoutPosition(anchorLeft, anchorRight, bottomMargin);
    }

    public void updateDayNightMode(boolean isNightMode) {
        applyTheme(isNightMode);
    }

    public void updateRoadNameText(String name) {
        roadName = name;
        // This only hides the label. Showing it again for a named road happens through
        // updateVisibility or showVdrTips.
        if (isUnnamedRoad(name)) {
            container.setVisibility(View.GONE);
        }
        // While a toast is shown, the name is only stored and appears when the toast hides.
        if (!vdrShowing) {
            nameText.setText(name);
        }
        updateLayoutPosition(anchorLeft, anchorRight, bottomMargin);
    }

    public void updateVisibility(boolean visible) {
        // Checks the text currently displayed, which during a toast is the toast content rather
        // than roadName.
        if (isUnnamedRoad(nameText.getText().toString())) {
            visible = false;
        }
        roadNameVisible = visible;
        // During a toast, only the flag is recorded. showVdrTips applies it when the toast hides.
        if (vdrShowing) {
            return;
        }
        int expectVisibility = visible ? View.VISIBLE : View.GONE;
        if (container.getVisibility() != expectVisibility) {
            container.setVisibility(expectVisibility);
        }

    }
}
