/*
 * A RelativeLayout row that inflates its own image layout into itself and exposes the circular
 * photo inside it. Each constructor calls initViews once the superclass is built, so photoView is
 * set before any setter runs. A subclass may swap the layout by overriding getLayoutId, as long as
 * that layout still holds account_edit_image.
 */
package com.zenvinia.sdk.sidebar.account.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.didi.sdk.login.view.DriverCirclePhoto;
import com.zenvinia.rider.R;

public class AccountItemInfoImageView extends RelativeLayout {
    private DriverCirclePhoto photoView;

    public AccountItemInfoImageView(Context context) {
        super(context);
        initViews();
    }

    public AccountItemInfoImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public AccountItemInfoImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        ViewGroup container = (ViewGroup) LayoutInflater.from(getContext())
                .inflate(getLayoutId(), this, true);
        photoView =
                (DriverCirclePhoto) container.findViewById(R.id.account_edit_image);
    }


    public void setDefaultImag(int resId) {
        photoView.setImageResource(resId);
    }

    /**
     * Reports the larger of the photo's width and height, so a 120 x 96 photo gives 120; both
     * sides are 0 until the view has been laid out, so an earlier call returns 0.
     */
    public int getImageViewSize() {
        return Math.max(photoView.getWidth(), photoView.getHeight());
    }

    protected int getLayoutId() {
        return R.layout.a_account_edit_item_image;
    }
}
