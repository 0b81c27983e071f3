/*
 * Full-screen pager that previews images from a JSON array of URLs passed under "mPictures",
 * opening at index "mCurrentPosition". Both values come from saved state if present, otherwise
 * from the intent extras, and are saved again on rotation. Gson parses the JSON into a list, and
 * the adapter builds a zoomable PhotoView per page that Glide loads. Tapping an image or the back
 * button closes the screen with a fade, and the title bar shows a page counter such as "2/5".
 */
package com.zenvinia.sdk.view.picture;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.didi.commoninterfacelib.permission.TheOneBaseActivity;
import com.didi.sdk.view.titlebar.CommonTitleBar;
import com.google.gson.Gson;
import com.zenvinia.rider.R;
import com.zenvinia.sdk.view.picture.photoview.PhotoView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 图片预览
 */
public class PicturePreviewActivity extends TheOneBaseActivity {

    private CommonTitleBar titleBar;

    private ViewPager viewPager;

    /**
     * 进入页面指向的图片下标
     */
    private int currentPosition = 0;

    /**
     * 图片链接数组
     */
    private String picturesJson = "";

    /**
     * Starts empty so the page count and title still work before parsing succeeds.
     */
    private List<String> pictures = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state takes priority over the intent, so the page the user reached, tracked by
        // onPageSelected, survives recreation.
        if (savedInstanceState != null) {
            picturesJson = savedInstanceState.getString("mPictures");
            currentPosition = savedInstanceState.getInt("mCurrentPosition", 0);
        } else if (getIntent().getExtras() != null) {
            picturesJson = getIntent().getExtras().getString("mPictures");
            currentPosition = getIntent().getExtras().getInt("mCurrentPosition", 0);
        }

        // The view lookups, the listeners and the adapter below all depend on this layout, in that
        // order.
        setContentView(R.layout.activity_picture_preview);

        initViews();
        bindListeners();
        parsePictures();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            outState.putString("mPictures", picturesJson);
            outState.putInt("mCurrentPosition", currentPosition);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Applied after finish so the screen fades out instead of using the default exit
        // animation.
        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
    }

    private void initViews() {
        titleBar = findViewById(R.id.title_bar);
        viewPager = findViewById(R.id.view_pager);
        // 15 density-independent pixels between pages; at density 2.0 this is 30 px.
        viewPager.setPageMargin((int) (getResources().getDisplayMetrics().density * 15));
    }

    private void bindListeners() {
        titleBar.setLeftBackListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                // One-based counter, so position 0 of 5 pictures reads "1/5".
                titleBar.setTitle((currentPosition + 1) + "/" + pictures.size());
            }
        });
    }

    private void parsePictures() {
        try {
            // Any failure, such as malformed JSON, is printed and skipped, and the pager is then
            // left without an adapter.
            pictures = Arrays.asList(new Gson().fromJson(picturesJson, String[].class));
            setupAdapter();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupAdapter() {
        viewPager.setAdapter(new PagerAdapter() {

            @Override
            public int getCount() {
                return pictures.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // A new zoomable view for each page; tapping it closes the preview just as the
                // back button does.
                PhotoView imageView = new PhotoView(PicturePreviewActivity.this);
                imageView.enable();
                if (pictures != null){
                   Glide.with(PicturePreviewActivity.this).load(pictures.get(position)).fitCenter().into(imageView);
                }
                imageView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                });
                // The view itself serves as the page key: isViewFromObject matches it by identity
                // and destroyItem removes it.
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
        viewPager.setCurrentItem(currentPosition);
        // The title is set here because the counter is otherwise updated only when the page
        // changes.
        titleBar.setTitle((currentPosition + 1) + "/" + pictures.size());
    }
}
