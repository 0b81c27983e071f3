/*
 * Groups the map control buttons of the full walk navigation screen: a zoom-to-overview button and
 * an AR button built from FullWalkButtonWidget, plus zoom-in and zoom-out views. The constructor
 * inflates the layout, looks the buttons up and gives the two widget buttons their first icon
 * keys. Callers then attach click listeners through the setters and pass the current map scale to
 * setScaleBtnBg, which swaps backgrounds and clickability at the scale limits.
 */
package com.didi.nav.walk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.didi.nav.walk.R;
import com.didi.nav.walk.skin.SkinRelativeLayout;
import com.didi.nav.walk.skinprovider.WalkNavDaySkinProvider;
import com.didi.nav.walk.utils.WalkLog;

public class FullWalkNavAllButtonView extends SkinRelativeLayout {
        public FullWalkButtonWidget arBtn;
        /**
         * Set only when the constructor receives a non-null context; setScaleBtnBg uses it to load
         * drawables and does nothing while it is null.
         */
        public Context context;
        public View scaleReductionBtn;
        public View scaleUpBtn;
        public FullWalkButtonWidget zoomBtn;

        public FullWalkNavAllButtonView(Context context) {
                this(context, null);
        }

        public FullWalkNavAllButtonView(Context context, AttributeSet attrs) {
                this(context, attrs, -1);
        }

        public FullWalkNavAllButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
                super(context, attrs, defStyleAttr);
                WalkNavDaySkinProvider.getInstance();
                if (context == null) {
                        WalkLog.i("FullWalkNavAllButtonView", "init: context is null");
                        // With no context the layout is not inflated, and every button field stays
                        // null.
                        return;
                }
                this.context = context;
                inflate(context, R.layout.didi_walk_nav_full_all_button_view, this);
                this.zoomBtn = (FullWalkButtonWidget) findViewById(R.id.zoom_btn);
                this.arBtn = (FullWalkButtonWidget) findViewById(R.id.ar_btn);
                // These keys are resolved through each widget's skin provider, which is the day
                // skin until onSkin runs.
                this.zoomBtn.updateBtnIcon("btnZoomAllIcon");
                this.arBtn.updateBtnIcon("btn_ar_icon");
                this.scaleUpBtn = findViewById(R.id.scale_up_btn);
                this.scaleReductionBtn = findViewById(R.id.scale_reduction_btn);
        }

        /**
         * True only for VISIBLE; both INVISIBLE and GONE give false.
         */
        public boolean getArBtnVisibility() {
                return arBtn.getVisibility() == VISIBLE;
        }

        public void setArBtnVisibility(int visibility) {
                arBtn.setVisibility(visibility);
        }

        public void setOnArButtonClick(View.OnClickListener ar) {
                arBtn.setOnClickListener(ar);
        }

        public void setOnScaleReductionButtonClick(View.OnClickListener scaleReduction) {
                // View.setOnClickListener also makes the view clickable. Attaching a listener
                // after setScaleBtnBg has disabled this button therefore re-enables clicks until
                // the next setScaleBtnBg call.
                scaleReductionBtn.setOnClickListener(scaleReduction);
        }

        public void setOnScaleUpButtonClick(View.OnClickListener scaleUp) {
                scaleUpBtn.setOnClickListener(scaleUp);
        }

        public void setOnZoomButtonClick(View.OnClickListener zoom) {
                zoomBtn.setOnClickListener(zoom);
        }

        /**
         * At or above 20 the zoom-in button takes the pressed look and becomes unclickable,
         * while the zoom-out button is restored. At or below 4 the reverse applies. Both are
         * restored and clickable for a level strictly between, e.g. 12.5.
         */
        public void setScaleBtnBg(float level) {
                if (context == null) {
                        return;
                }
                // The upper limit is tested first, so its branch decides every level of 20 or
                // more. Each branch sets both buttons, so no look or clickability from an earlier
                // call is left behind.
                if (level >= 20.0f) {
                        scaleUpBtn.setBackground(context.getResources().getDrawable(R.drawable.didi_walk_nav_full_scale_up_pressed));
                        scaleUpBtn.setClickable(false);
                        scaleReductionBtn.setBackground(context.getResources().getDrawable(R.drawable.didi_walk_nav_full_btn_zoom_out_icon));
                        scaleReductionBtn.setClickable(true);
                        return;
                }
                if (level <= 4.0f) {
                        scaleReductionBtn.setBackground(context.getResources().getDrawable(R.drawable.didi_walk_nav_full_scale_reduction_pressed));
                        scaleReductionBtn.setClickable(false);
                        scaleUpBtn.setBackground(context.getResources().getDrawable(R.drawable.didi_walk_nav_full_btn_zoom_in_icon));
                        scaleUpBtn.setClickable(true);
                        return;
                }
                scaleUpBtn.setBackground(context.getResources().getDrawable(R.drawable.didi_walk_nav_full_btn_zoom_in_icon));
                scaleReductionBtn.setBackground(context.getResources().getDrawable(R.drawable.didi_walk_nav_full_btn_zoom_out_icon));
                scaleUpBtn.setClickable(true);
                scaleReductionBtn.setClickable(true);
        }

        /**
         * updateBtnIcon ignores an empty key, so the icon stays as it was.
         */
        public void setZoomBtnIcon(String key) {
                zoomBtn.updateBtnIcon(key);
        }
}
