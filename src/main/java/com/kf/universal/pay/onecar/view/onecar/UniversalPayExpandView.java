/*
 * Shows a "more" row made of a text and an image, both inflated into this LinearLayout. They are
 * set from XML attributes and can be changed later through setContent and setImage. A tap hides
 * the row and then notifies the registered OnClickMoreListener, if there is one.
 */
package com.kf.universal.pay.onecar.view.onecar;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.zenvinia.rider.R;

public class UniversalPayExpandView extends LinearLayout {

    interface OnClickMoreListener {
        void onMoreClick();
    }

    /**
     * Null until setClickMoreListener is called; until then a tap only hides the view.
     */
    private OnClickMoreListener clickMoreListener;

    public void setClickMoreListener(OnClickMoreListener clickMoreListener) {
        this.clickMoreListener = clickMoreListener;
    }

    private TextView contentView;
    private ImageView imageView;

    public UniversalPayExpandView(Context context) {
        this(context, null);
    }

    public UniversalPayExpandView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UniversalPayExpandView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // initViews has to run first, because readAttributes writes into the views it looks up.
        initViews();
        readAttributes(attrs);

    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.universal_pay_expand_view, this);

        contentView = (TextView)findViewById(R.id.pay_expand_view_content);
        imageView = (ImageView)findViewById(R.id.pay_expand_view_image);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view hides itself before the listener runs, so the listener finds it already
                // GONE.
                setVisibility(GONE);
                if (clickMoreListener != null) {
                    clickMoreListener.onMoreClick();
                }
            }
        });
    }


    private void readAttributes(@Nullable AttributeSet attributeSet) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attributeSet, com.zenvinia.passenger.R.styleable.UniversalPayExpandView);
        // Attribute indices: 0 content text, 1 content color, 2 image drawable
        String content = typedArray.getString(0);
        // A colour of 0 is treated as unset, so the layout's own colour stays; a resource id of 0
        // is likewise skipped below.
        int contentColor = typedArray.getColor(1, 0);
        int drawableId = typedArray.getResourceId(2, 0);
        // The TypedArray is recycled once the three values are copied out and must not be read
        // after this.
        typedArray.recycle();

        // Missing or empty text keeps the layout's default text.
        if (! TextUtils.isEmpty(content)) {
            contentView.setText(content);
        }
        if (contentColor != 0) {
            contentView.setTextColor(contentColor);
        }

        if (drawableId > 0) {
            imageView.setImageResource(drawableId);
        }
    }

    /**
     * Null or empty content keeps the text already shown.
     */
    public void setContent(String content) {
        setContentText(content, 0);
    }

    private void setContentText(String content, int drawableId) {
        if (! TextUtils.isEmpty(content)) {
            contentView.setText(content);
        }
    }

    /**
     * Sets any given resource id without a check, unlike readAttributes, which skips 0.
     */
    public void setImage(@DrawableRes int resId) {
        imageView.setImageResource(resId);
    }

}
