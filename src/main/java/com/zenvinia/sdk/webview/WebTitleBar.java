package com.zenvinia.sdk.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvinia.rider.R;

/**
 * Stands in for the missing title bar of web pages, com.zenvinia.sdk.webview.WebTitleBar: back and
 * close buttons, the page title, a "more" button and a right image that pages can set, with a
 * line below (layout v_web_title_bar).
 */
public class WebTitleBar extends LinearLayout {
    private final ImageView backView;
    private final ImageView closeView;
    private final TextView titleView;
    private final ImageView moreView;
    private final ImageView rightImageView;

    public WebTitleBar(Context context) {
        this(context, null);
    }

    public WebTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.v_web_title_bar, this, true);
        backView = findViewById(R.id.web_title_bar_back);
        closeView = findViewById(R.id.common_title_bar_left_img1);
        titleView = findViewById(R.id.common_title_bar_middle_tv);
        moreView = findViewById(R.id.web_title_bar_more);
        rightImageView = findViewById(R.id.web_title_bar_right_img);
    }

    public void setTitleName(String title) {
        titleView.setText(title);
    }

    public String getTitleName() {
        CharSequence text = titleView.getText();
        return text == null ? null : text.toString();
    }

    public void setCloseBtnVisibility(int visibility) {
        closeView.setVisibility(visibility);
    }

    public void setMoreBtnVisibility(int visibility) {
        moreView.setVisibility(visibility);
    }

    public void setOnBackClickListener(View.OnClickListener listener) {
        backView.setOnClickListener(listener);
    }

    public void setOnCloseClickListener(View.OnClickListener listener) {
        closeView.setOnClickListener(listener);
    }

    public void setOnMoreClickListener(View.OnClickListener listener) {
        moreView.setOnClickListener(listener);
    }

    /** The back button. */
    public ImageView getLeftImgView() {
        return backView;
    }

    /** The title text. */
    public TextView getMiddleTv() {
        return titleView;
    }

    /** The image on the right that a page may set. */
    public ImageView getRightImageView() {
        return rightImageView;
    }

    /** Shows or hides the right-hand buttons (image and more). */
    public void setRightVisible(int visibility) {
        rightImageView.setVisibility(visibility);
        moreView.setVisibility(visibility);
    }
}
