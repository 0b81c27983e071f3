/*
 * Shows a popup resource's entries (at most five) as image cards in a ViewPager with a page
 * indicator, loads each card image with Glide, opens the card's link on tap, and reports
 * impressions, clicks and image load times to analytics. initView must run first: it validates the
 * data, inflates the layout and finds the pager and indicator, which autoCalculateViewMargin and
 * the adapter then use. The adapter, the Glide callbacks and the click handler all share one
 * cursor, mCurResource, set through initCurItem and read by the URL, link and activity-id getters
 * and by click and load tracking.
 */
package com.didichuxing.publicservice.resourcecontrol.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.didi.sdk.apm.SystemUtils;
import com.didi.sdk.util.TextUtil;
import com.didi.sdk.util.collection.CollectionUtil;
import com.didichuxing.omega.sdk.init.OmegaSDK;
import com.didichuxing.publicservice.general.ConstantUtils;
import com.didichuxing.publicservice.resourcecontrol.bi.CommonBIUtil;
import com.didichuxing.publicservice.resourcecontrol.pojo.DPopResource;
import com.didichuxing.publicservice.resourcecontrol.utils.ResourceManager;
import com.didichuxing.publicservice.resourcecontrol.utils.ResourceTrack;
import com.zenvinia.rider.R;
import com.tunasashimi.tuna.TunaRepeat;
import com.tunasashimi.tuna.TunaView;
import com.tunasashimi.tuna.TunaViewPager;

import java.io.Serializable;
import java.util.HashMap;

public class AssetPopwindowLayout extends AssetBaseView {

    /**
     * Set by initData; stays null until initView has been given a DPopResource.
     */
    private DPopResource mResource;
    private Context mContext;
    private ImageView mCloseBtn;
    /**
     * Current-item cursor, overwritten by every initCurItem call, so the getters return whichever
     * entry was selected last, not necessarily the visible page.
     */
    private DPopResource.DataBean mCurResource;

    private TunaRepeat tunaRepeat;
    private TunaViewPager viewPager;
    private LayoutInflater layoutInflater;
    /**
     *     This is the size of this pop window
     */
    private int count;
    /**
     *     Initial pager position: 120 times the page count
     */
    private int currentItem;
    /**
     * One cached page view per real position; a slot is overwritten when the same real position is
     * instantiated again.
     */
    private View[] tunaDownloadArray;
    /**
     * Once true, trackEventForLoad reports nothing.
     */
    public boolean dialogDismiss = false;
    private long recordStartTime;
    /**
     * Becomes true the first time a load-time event is sent.
     */
    private boolean isTrack;

    /**
     * Filled from dimension resources by autoCalculateViewMargin.
     */
    private int mImageWidth;
    private int mImageHeight;

    public AssetPopwindowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    /**
     * Zero until initView has run.
     */
    public int getPageSize() {
        return count;
    }

    public boolean isTrack() {
        return isTrack;
    }

    public long getRecordStartTime() {
        return recordStartTime;
    }

    public AssetPopwindowLayout(Context context) {
        this(context,null);
    }

    public AssetPopwindowLayout(Context context,  AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * viewPager is null before initView, so this must be called after it. The pager is sized to
     * the card dimensions and centred; setMargins re-applies the margins it already has.
     */
    public void autoCalculateViewMargin(int margin) {
        mImageWidth = mContext.getResources().getDimensionPixelSize(R.dimen.dialog_card_width);
        mImageHeight = mContext.getResources().getDimensionPixelSize(R.dimen.dialog_card_height);
        Log.d("jdoe-public"," mImageWidth = "+mImageWidth+" mImageHeight = "+mImageHeight);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)viewPager.getLayoutParams();
        layoutParams.setMargins(layoutParams.leftMargin,layoutParams.topMargin,layoutParams.rightMargin,layoutParams.bottomMargin);
        layoutParams.width = mImageWidth;
        layoutParams.height = mImageHeight;
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT,RelativeLayout.TRUE);
        viewPager.setLayoutParams(layoutParams);
    }

    public void initView(Serializable serializable) {
        // Missing or empty data returns before anything is inflated, leaving the view empty and
        // count at zero.
        if (!initData(serializable)) {
            return;
        }
        layoutInflater = LayoutInflater.from(mContext);
        LayoutInflater inflater = (LayoutInflater) SystemUtils.a(mContext,
                Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.asset_popowindow_layout, this);
        // Only the first five entries are ever shown, even if the resource has more.
        count = Math.min(getSize(),5);
        // A multiple of count maps to real position 0, so the pager opens on the first card with
        // many pages to swipe in both directions. For count 3, 360 % 3 = 0.
        currentItem = 120 * count;
        tunaDownloadArray = new View[count];
        tunaRepeat = findViewById(R.id.tunaRepeat);
        viewPager = findViewById(R.id.popViewpager);
        mCloseBtn = findViewById(R.id.popClose);

        tunaRepeat.setTunaRepeatTotal(count);
        // The indicator width grows with the page count, 20 per page.
        TunaView.setLayoutByWidth(tunaRepeat, count * 20);
        if(count > 1) {
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Folds the virtual pager position back into the range [0, count); with count
                    // 3, position 361 becomes 1.
                    int realPosition = position % count;
                    tunaRepeat.setTunaRepeatCurrentIndex(realPosition);
                    handleTrackEventSW(realPosition);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }else {
            tunaRepeat.setVisibility(View.GONE);
        }
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(currentItem);
        // A single page never changes selection, so its impression is reported here instead of
        // from the listener.
        if(count == 1) {
            handleTrackEventSW(0);
        }
    }

    protected void handleTrackEventSW(int position) {
        // The bounds check skips positions beyond the data; with no entry, nothing is reported.
        if(mResource != null && mResource.data != null && mResource.data.length > 0 && position < mResource.data.length) {
            DPopResource.DataBean data = mResource.data[position];
            if(data != null) {
                HashMap<String, Object> map = new HashMap<>();
                map.put(CommonBIUtil.KEY_RESOURCEID, CommonBIUtil.convertBiz(resourceId));
                map.put(CommonBIUtil.KEY_ACDID, data.activity_id);
                // log_data is merged after the resource and activity ids, so a log_data entry with
                // the same key replaces them.
                map.putAll(data.log_data);
                int pageNum = position+1;
                // The first page uses the plain key; page 3, for example, gets
                // "pas_notice_webview_page3".
                if(pageNum ==  1) {
                    map.put("key","pas_notice_webview");
                }else
                    map.put("key","pas_notice_webview_page" + (pageNum));
                OmegaSDK.trackEvent("tone_p_x_home_ntpp_sw",map);
                ResourceTrack.trackEventSW(data.log_data);
                ResourceTrack.trackURL(data.imp_tracks);
            }

        }
    }

    /**
     * False for null, a non-DPopResource object, or a resource whose data is empty.
     */
    protected boolean initData(Serializable serializable) {
        if (null != serializable && serializable instanceof DPopResource) {
            mResource = (DPopResource) serializable;
        } else {
            return false;
        }
        return !CollectionUtil.isEmpty(mResource.data);
    }

    /**
     * Counts every entry, not the capped count; it needs mResource, so initData must have
     * succeeded.
     */
    protected int getSize() {
        return mResource.data.length;
    }

    /**
     * Returns an empty string when the resource, its data or the index is missing or out of range.
     */
    public String getAcdId(DPopResource popResource, int index) {
        if(popResource != null && popResource.data != null && popResource.data.length > 0 && index < popResource.data.length) {
            return String.valueOf( popResource.data[index].activity_id );
        }
        return "";
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    /**
     * Moves the shared cursor to the given entry and returns false when that entry is null.
     */
    protected boolean initCurItem(int position) {
        mCurResource = mResource.data[position];

        return mCurResource != null;
    }

    protected String getImageUrl() {
        return mCurResource.image;
    }

    protected String getLinkUrl() {
        return mCurResource.link;
    }

    protected int getActivityId() {
        return mCurResource.activity_id;
    }

    /**
     * Reads mCurResource, which doClickAction sets to the clicked entry just before. Unlike the
     * impression event, the activity id goes in after log_data, so it wins on a key clash.
     */
    protected void handleTrackEventClick(int realPosition) {
        HashMap<String, Object> map = new HashMap<>();
        map.put(CommonBIUtil.KEY_RESOURCEID, CommonBIUtil.convertBiz(resourceId));
        map.putAll(mCurResource.log_data);
        map.put(CommonBIUtil.KEY_ACDID, mCurResource.activity_id);
        // Position 0 gets the plain key; every other position gets "pas_notice_webview_page1".
        if(realPosition == 0) {
            map.put("key","pas_notice_webview");
        }else
            map.put("key","pas_notice_webview_page1");
        OmegaSDK.trackEvent("tone_p_x_home_ntpp_ck",map);
        ResourceTrack.trackEventCK(mCurResource.log_data);
        ResourceTrack.trackURL(mCurResource.click_tracks);
    }

    /**
     * costTime is the load start timestamp; a load started 1500 ms earlier reports "1.5000s".
     */
    protected void trackEventForLoad(long costTime, boolean isSuccess) {
        if (dialogDismiss) {
            return;
        }
        isTrack = true;
        HashMap<String, Object> map = new HashMap<>();
        long delta = System.currentTimeMillis() - costTime;
        // URL and activity id come from mCurResource, which the Glide callback points at the
        // loaded page just before this call.
        map.put("url", getImageUrl());
        float duration = delta / 1000f;
        map.put("loadtime", String.format("%.4fs", duration));
        map.put("loadStatus", isSuccess ? "1" : "0");
        map.put("act_id", getActivityId());
        OmegaSDK.trackEvent("nav_publicservice_popimage_loadtime", map);
    }

    /**
     * No-op here; called with the virtual position after each failed image load.
     */
    protected void imageLoadErrorTrack(int position) {

    }

    public void releaseResource() {

    }

    /**
     * Pages are real positions repeated across a very large virtual range, which makes the pager
     * loop.
     */
    private PagerAdapter pagerAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            int count = getSize();
            // With more than one entry the count is effectively unbounded so swiping never hits an
            // end; one entry gives a single fixed page.
            return count > 1 ? Integer.MAX_VALUE : count;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull final ViewGroup container, final int position) {
            final int realPosition = position % count;
            // A null entry adds no page and hands back the container itself.
            if(!initCurItem(realPosition)) {
                return container;
            }
            RelativeLayout layout = (RelativeLayout) layoutInflater.inflate(R.layout.asset_popwindow_item, null);
            final ImageView imgIcon = layout.findViewById(R.id.pageItemIcon);
            final ImageView imgBg = layout.findViewById(R.id.common_loading_img);
            //增加ad标识
            TextView tvAdTag = layout.findViewById(R.id.tv_ad_tag);
            // The layout's loading image is expected to be an AnimationDrawable; its animation
            // runs until the load callback hides it.
            AnimationDrawable animationDrawable = (AnimationDrawable) imgBg.getDrawable();
            animationDrawable.start();
            tunaDownloadArray[position % count] = layout;

            // The click uses the position captured for this page, not the shared cursor, so
            // tapping a card acts on the card's own entry.
            imgIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int realPosition = position % count;
                    doClickAction(realPosition);
                }
            });
            // Runs while the cursor still points at this page's entry, because loadImageOrGif
            // reads the URL through it.
            loadImageOrGif(position, imgIcon, imgBg);
            container.addView(tunaDownloadArray[position % count]);

            return tunaDownloadArray[position % count];
        }

        private void loadImageOrGif(final int position, final ImageView imgIcon, final ImageView imgBg) {
            final long startTime = System.currentTimeMillis();
            String url = getImageUrl();
            // An empty URL starts no load, so the placeholder keeps animating and no load time is
            // reported.
            if(TextUtil.isEmpty(url)) {
                return ;
            }
            // 使用glide加载图片
            Glide.with(mContext).load(url).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model,
                                            Target<Drawable> target, boolean isFirstResource) {

                    // Other pages may have moved the cursor during the load, so it is reset to
                    // this page before tracking. Returning false lets Glide carry on with its
                    // default failure handling.
                    imgBg.setVisibility(GONE);
                    imgIcon.setImageResource(R.drawable.common_animation_loading);
                    initCurItem(position % count);
                    trackEventForLoad(startTime, false);
                    imageLoadErrorTrack(position);
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model,
                                               Target<Drawable> target,
                                               DataSource dataSource, boolean isFirstResource) {

                    // The cursor is reset for the same reason as on failure; returning false lets
                    // Glide set the image on imgIcon itself.
                    imgBg.setVisibility(GONE);
                    initCurItem(position % count);
                    trackEventForLoad(startTime, true);
                    return false;
                }
            }).into(imgIcon);
        }

        private void doClickAction(int realPosition) {
            // Rapid repeat taps are dropped before anything is opened or reported.
            if (ResourceManager.isFastClick()) {
                return ;
            }
            if (!initCurItem(realPosition)) {
                return;
            }
            String linkUrl = getLinkUrl();
            if (TextUtils.isEmpty(linkUrl)) {
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString(ConstantUtils.EXTRA_WEBVIEW_URL, linkUrl);
            // Opens the link as a web page with resource type 1004, then closes the popup and
            // reports the click, which still reads the cursor set above.
            bundle.putInt(ConstantUtils.EXTRA_RESOURCE_TYPE, 1004);
            openView(mContext, bundle, false);
            dissDialog();
            handleTrackEventClick(realPosition);
        }

        private void dissDialog() {
            // dialogFragment comes from the base view; without one the popup is not dismissed.
            if (dialogFragment != null) {
                dialogFragment.dismissAllowingStateLoss();
            }
        }
        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Only detaches the page; its slot in tunaDownloadArray keeps the view until that real
            // position is instantiated again.
            container.removeView((View) object);
        }
    };
}
