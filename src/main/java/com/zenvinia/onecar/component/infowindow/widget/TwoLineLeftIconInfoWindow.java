/*
 * Shows a two-line map bubble with a left icon, a first line, an optional second line and an
 * arrow. Every constructor inflates the layout and looks up the views before any setter can use
 * them. setData picks one icon source by priority, then sets the lines and the arrow from the
 * model.
 */
package com.zenvinia.onecar.component.infowindow.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zenvinia.onecar.component.infowindow.model.TwoLineLeftIconMessageModel;
import com.zenvinia.onecar.kit.GlideKit;
import com.zenvinia.onecar.kit.TextKit;
import com.zenvinia.rider.R;

/**
 * 地图气泡的两行左侧带Icon文字样式
 */
public class TwoLineLeftIconInfoWindow extends LinearLayout {
    private ImageView leftIconView;
    private TextView firstMsgView;
    private TextView secondMsgView;
    private ImageView arrowView;

    public TwoLineLeftIconInfoWindow(Context context) {
        super(context);
        initViews(context);
    }

    public TwoLineLeftIconInfoWindow(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public TwoLineLeftIconInfoWindow(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }


    public void setLeftIcon(Bitmap bitmap) {
        leftIconView.setImageBitmap(bitmap);
    }

    public void setFirstMsg(CharSequence icon) {
        firstMsgView.setText(icon);
    }

    public void setSecondMsg(CharSequence icon) {
        secondMsgView.setText(icon);
    }

    private void initViews(Context context) {
        inflate(context, R.layout.car_departure_two_line_bubble_view, this);
        leftIconView = findViewById(R.id.img_left_icon);
        firstMsgView = findViewById(R.id.tv_first_msg);
        secondMsgView = findViewById(R.id.tv_second_msg);
        arrowView = findViewById(R.id.arrow);
        arrowView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("aaa","test");
            }
        });
    }

    /**
     * data must not be null. The icon source is chosen in order: a non-empty URL is loaded through
     * GlideKit, with getIconType() passed for both resource arguments. Otherwise the bitmap from
     * getIcon() is used. Failing both, getIconType() is used as a drawable resource id, which must
     * then be valid.
     */
    public void setData(TwoLineLeftIconMessageModel data) {

        if (!TextKit.isEmpty(data.getIconUrl())) {
            GlideKit.loadImageWithPlaceholder(getContext(), data.getIconUrl(), leftIconView, data.getIconType(), data.getIconType());
        } else {
            if (data.getIcon() != null) {
                setLeftIcon(data.getIcon());
            } else {
                leftIconView.setImageResource(data.getIconType());
            }
        }
        setFirstMsg(data.getFirstLineText());
        // An empty second line hides its view rather than leaving a blank row. A non-empty one is
        // set and shown again, undoing a hide from an earlier call.
        if (TextUtils.isEmpty(data.getSecondLineText())) {
            secondMsgView.setVisibility(GONE);
        } else {
            setSecondMsg(data.getSecondLineText());
            secondMsgView.setVisibility(VISIBLE);
        }
        arrowView.setVisibility(data.isHighlighted() ? VISIBLE : GONE);
    }
}
