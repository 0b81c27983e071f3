/*
 * Binds the eID guide layout, routes the read-card and back clicks to the listener, and fills
 * titles, button colors and the example image. Null or empty titles fall back to default strings,
 * and the card image is offset so it sits centred for the screen width.
 */
package com.didichuxing.security.ocr.eid;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.safety.onesdk.business.guide.BaseGuideView;
import com.didi.safety.onesdk.business.guide.IGuideViewListener;
import com.didi.safety.onesdk.business.model.GuideResponseResult;
import com.didi.safety.onesdk.util.ViewColorUtils;
import com.didichuxing.saimageloader.DiSafetyImageLoader;
import com.didichuxing.security.ocr.R;

public class EidGuideView extends BaseGuideView implements View.OnClickListener {
    public View permissionLayout;
    public TextView titleView, requireTitleView;
    public Button readCardButton;
    public ImageView idcardImage;

    public float screenWidth;
    public float idcardMarginOffset;

    @Override
    public void onViewCreated(Activity context, IGuideViewListener viewListener) {
        super.onViewCreated(context, viewListener);
        this.permissionLayout = findViewById(R.id.ly_permission);
        this.titleView = (TextView) findViewById(R.id.tv_title);
        this.requireTitleView = (TextView) findViewById(R.id.tv_content);
        findViewById(R.id.iv_back).setOnClickListener(this);

        readCardButton = (Button) findViewById(R.id.tv_read_idcard);
        readCardButton.setOnClickListener(this);
        readCardButton.setVisibility(View.VISIBLE);

        idcardImage = (ImageView) findViewById(R.id.iv_idcard);
        idcardImage.setVisibility(View.VISIBLE);

        // The right margin is half the spare width, rounded. Screen 1080 and card 801 give 279 / 2
        // = 139.5, plus 0.5 → 140. Any failure here leaves the layout's own margins.
        try {
            screenWidth = context.getWindowManager().getDefaultDisplay().getWidth();
            float idcardWidth = context.getResources().getDimension(R.dimen.eid_idcard_width);
            idcardMarginOffset = (screenWidth - idcardWidth) / 2;

            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) idcardImage.getLayoutParams();
            params.rightMargin = (int)(idcardMarginOffset + 0.5f);
            idcardImage.setLayoutParams(params);
        } catch (Throwable e) {
        }
    }

    public void setPermissionFloatVisible(boolean visible) {
        permissionLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getLayout() {
        return R.layout.onesdk_eid_activity_layout;
    }

    @Override
    public void setPageTitle(String title) {
        // Null or empty titles show the default eID page title.
        this.titleView.setText(TextUtils.isEmpty(title) ? activity.getResources().getString(R.string.safety_onesdk_eid_default_page_title) : title);
    }

    @Override
    public void setRequireTitle(String title) {
        this.requireTitleView.setText(TextUtils.isEmpty(title) ? activity.getResources().getString(R.string.safety_onesdk_eid_please_prepare_idcard) : title);
    }

    @Override
    public void setExampleImage(String uri) {
        DiSafetyImageLoader.with(activity).load(uri).into(idcardImage);
    }

    @Override
    public void setViewColor(GuideResponseResult.ViewColor viewColor) {
        // The read button takes a background built from the gradient start and end colors.
        this.readCardButton.setBackground(ViewColorUtils.getPositiveBtnBackground(
                viewColor.gradientStartColor, viewColor.gradientEndColor));
    }


    @Override
    public void onClick(View v) {
        // Only the read-card and back ids are handled; any other view's click is ignored.
        int id = v.getId();
        if (R.id.tv_read_idcard == id) {
            this.viewListener.onClickStartCollect();
        } else if (R.id.iv_back == id) {
            this.viewListener.onClickClose();
        }
    }
}
