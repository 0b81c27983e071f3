/*
 * Custom title bar that inflates its own layout into itself and sends clicks from its four buttons
 * to one of two caller-supplied listeners, left or right. All three constructors lead to
 * initViews, which looks up the child views once. The setters below then act on those stored
 * references. A click on a side with a null listener is ignored.
 */
package com.zenvinia.onecar.business.car.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvinia.rider.R;

/**
 * 类简述：叫车页面自定义的标题
 */
public class CarTitleBar extends RelativeLayout implements View.OnClickListener {

    private TextView titleView;
    private TextView leftTextButton;
    private TextView rightTextButton;
    private ImageView leftImageButton;
    private ImageView rightImageButton;

    /**
     * The text button and image button on the same side share one callback.
     */
    private View.OnClickListener leftClickListener;
    private View.OnClickListener rightClickListener;

    public CarTitleBar(Context context) {
        this(context, null);
    }

    public CarTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CarTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Must run after super so getContext() is valid; every setter relies on the fields filled
        // here.
        initViews();
    }

    private void initViews() {
        //inflate布局
        inflate(getContext(), R.layout.car_title_bar_layout, this);
        // findViewById finds these children because inflate attached the layout to this view; each
        // cast assumes the layout declares that widget type for the id.
        titleView = (TextView) findViewById(R.id.car_header_title);
        leftTextButton = (TextView) findViewById(R.id.car_header_left_btn);
        rightTextButton = (TextView) findViewById(R.id.car_header_right_btn);
        leftImageButton = (ImageView) findViewById(R.id.car_header_left_image);
        rightImageButton = (ImageView) findViewById(R.id.car_header_right_image);
        // This view is the listener for all four buttons, so onClick tells them apart by view id.
        leftTextButton.setOnClickListener(this);
        rightTextButton.setOnClickListener(this);
        leftImageButton.setOnClickListener(this);
        rightImageButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // For example, a tap on car_header_left_image takes this branch; clicks from any other id
        // match neither branch and do nothing.
        if (id == R.id.car_header_left_btn || id == R.id.car_header_left_image) {
            if (leftClickListener == null) {
                return;
            }

            // Forwards the tapped view itself, so the callback can tell text from image by its id.
            leftClickListener.onClick(v);
        } else if (id == R.id.car_header_right_btn || id == R.id.car_header_right_image) {
            if (rightClickListener == null) {
                return;
            }

            rightClickListener.onClick(v);
        }
    }

    /**
     * v is View.VISIBLE, INVISIBLE or GONE; only the left image changes, not the left text button.
     */
    public void setLeftDrawableVisibility(int v) {
        leftImageButton.setVisibility(v);
    }

    /**
     * Expects a resolved color int, not a color resource id.
     */
    public void setRightTextColor(int color) {
        rightTextButton.setTextColor(color);
    }

    /**
     * 设置标题并显示
     */
    public void setTitle(String str) {
        titleView.setText(str);
        // Forces the title visible even when str is empty.
        titleView.setVisibility(View.VISIBLE);
    }

    public String getTitleString() {
        // Returns whatever text the view holds, including text from the layout if setTitle was
        // never called.
        return titleView.getText().toString();
    }
}
