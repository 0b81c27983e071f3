package com.didi.sdk.keyreport.ui.widge;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.didi.sdk.keyreport.LiveViewParams;

/**
 * The pick-up point photo page: shows the photos of the "LiveViewParams" extra side by side (swiped sideways),
 * under the point's name and the reminder text.
 */
public class LiveViewGalleryActivity extends AppCompatActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LiveViewParams params = (LiveViewParams) getIntent().getSerializableExtra("LiveViewParams");
        if (params == null || params.mPhotoUrls == null || params.mPhotoUrls.isEmpty()) {
            finish();
            return;
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView caption = new TextView(this);
        caption.setText(TextUtils.isEmpty(params.mRemindMsg) ? params.mStartPointName
                : params.mStartPointName + "\n" + params.mRemindMsg);
        root.addView(caption);
        LinearLayout photos = new LinearLayout(this);
        int width = getResources().getDisplayMetrics().widthPixels;
        for (String url : params.mPhotoUrls) {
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
    }
}
