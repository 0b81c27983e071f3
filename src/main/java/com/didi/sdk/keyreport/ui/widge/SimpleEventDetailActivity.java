package com.didi.sdk.keyreport.ui.widge;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.didi.sdk.keyreport.unity.EventDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * The road-event detail page opened from the event popup: the event's pictures (or the video's
 * address) from the "EventDetail" extra, swiped sideways. Opened by auto-show, it closes itself
 * after "autoclose_time" seconds; a tap closes it.
 */
public class SimpleEventDetailActivity extends AppCompatActivity {

    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventDetail detail = (EventDetail) getIntent().getSerializableExtra("EventDetail");
        if (detail == null) {
            finish();
            return;
        }
        List<String> urls = new ArrayList<>();
        if (detail.picUrlList != null) {
            urls.addAll(detail.picUrlList);
        }
        if (urls.isEmpty() && !TextUtils.isEmpty(detail.url)) {
            urls.add(detail.url);
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        if (!TextUtils.isEmpty(detail.reportTypeServer)) {
            TextView caption = new TextView(this);
            caption.setText(detail.reportTypeServer);
            root.addView(caption);
        }
        if (!TextUtils.isEmpty(detail.videoUrl)) {
            TextView video = new TextView(this);
            video.setText(detail.videoUrl);
            root.addView(video);
        }
        LinearLayout photos = new LinearLayout(this);
        int width = getResources().getDisplayMetrics().widthPixels;
        for (String url : urls) {
            ImageView photo = new ImageView(this);
            photo.setScaleType(ImageView.ScaleType.FIT_CENTER);
            photos.addView(photo, new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));
            Glide.with(this).load(url).into(photo);
        }
        HorizontalScrollView pager = new HorizontalScrollView(this);
        pager.addView(photos);
        root.addView(pager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        root.setOnClickListener(v -> finish());
        setContentView(root);

        int autoCloseSeconds = getIntent().getIntExtra("autoclose_time", 0);
        if (getIntent().getBooleanExtra("autoShow", false) && autoCloseSeconds > 0) {
            handler.postDelayed(this::finish, autoCloseSeconds * 1000L);
        }
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
