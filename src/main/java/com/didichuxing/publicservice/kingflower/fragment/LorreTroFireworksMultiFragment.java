/*
 * Fills a vertical container with one card for each entry of the inherited mResModel.popeDatas.
 * Each card shows an amount, a name, an optional remark and a validity range. Entries whose
 * sinkType is "1" and whose countdown is positive also show a running countdown, and those views
 * are kept in mCountDownViews so onDestroyView can cancel each of them. Product 501 cards get a
 * different background and gradient text. A list of two or more cards gets extra bottom padding.
 */
package com.didichuxing.publicservice.kingflower.fragment;

import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.sdk.util.collection.CollectionUtil;
import com.didichuxing.publicservice.general.AppUtils;
import com.didichuxing.publicservice.kingflower.ResourceCountDownView;
import com.didichuxing.publicservice.kingflower.response.PopeModel;
import com.didichuxing.publicservice.resourcecontrol.utils.AssetWindowUtil;
import com.zenvinia.rider.R;

import java.util.ArrayList;
import java.util.List;

public class LorreTroFireworksMultiFragment extends LorreTroBaseFireworksFragment {

    private CountDownTimer mCountDownTimer;
    private List<ResourceCountDownView> mCountDownViews;

    public static LorreTroFireworksMultiFragment newInstance(Bundle arguments) {
        LorreTroFireworksMultiFragment fragment = new LorreTroFireworksMultiFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    protected void initViews(View contentView) {
        // Base setup runs first. The loop below reads mResModel.popeDatas and assumes it is
        // non-null.
        super.initViews(contentView);

        LinearLayout container = (LinearLayout) contentView.findViewById(R.id.pope_container);

        int dataSize = mResModel.popeDatas.size();
        for (int i = 0; i < dataSize; i++) {
            // Inflating with a null parent drops the item root's XML layout params, which is why
            // explicit WRAP_CONTENT params are built before addView below.
            View itemView = LayoutInflater.from(getContext())
                    .inflate(R.layout.kf_layout_item_fireworks, null);

            ImageView itemBg = (ImageView) itemView.findViewById(R.id.item_bg);
            TextView itemAmount = (TextView) itemView.findViewById(R.id.item_amount);
            TextView itemRemark = (TextView) itemView.findViewById(R.id.item_remark);
            TextView itemName = (TextView) itemView.findViewById(R.id.item_name);
            TextView itemTime = (TextView) itemView.findViewById(R.id.item_time);

            PopeModel popeData = mResModel.popeDatas.get(i);

            // TextUtils.equals returns false for a null sinkType, so such entries get no
            // countdown. A countdown of zero or less also leaves the four countdown views at their
            // layout defaults.
            if (TextUtils.equals(popeData.sinkType, "1") && popeData.countdown > 0) {
                ImageView countdownBg = (ImageView) itemView.findViewById(R.id.item_bg_countdown);
                countdownBg.setVisibility(View.VISIBLE);

                View countdownIcon = itemView.findViewById(R.id.item_countdown_icon);
                countdownIcon.setVisibility(View.VISIBLE);

                View countdownTips = itemView.findViewById(R.id.item_countdown_tips);
                countdownTips.setVisibility(View.VISIBLE);

                ResourceCountDownView countDownView = (ResourceCountDownView) itemView.findViewById(R.id.item_countdown_view);
                countDownView.setVisibility(View.VISIBLE);

                countDownView.doCountdown(popeData.countdown);

                // The list is created on the first counting-down entry, so it stays null when no
                // entry counts down.
                if (mCountDownViews == null) {
                    mCountDownViews = new ArrayList<>();
                }

                mCountDownViews.add(countDownView);
            }

            setAmount(popeData, itemAmount);
            itemName.setText(popeData.name);

            // This runs after setAmount and setText because setGradientColor sizes the gradient
            // from the text length already set.
            if (popeData.productId == 501) {
                itemBg.setImageResource(R.drawable.kf_bg_item_pay);

                setGradientColor(itemName);
                setGradientColor(itemAmount);
            }

            if (TextUtils.isEmpty(popeData.remark)) {
                itemRemark.setVisibility(View.GONE);
            } else {
                itemRemark.setVisibility(View.VISIBLE);
                itemRemark.setText(popeData.remark);
            }

            String timeInterval = AppUtils.formatDateIntervalLine(popeData.bindTime) +
                    "-" + AppUtils.formatDateIntervalLine(popeData.expireTime);

            itemTime.setText(getString(R.string.kf_fireworks_validity, timeInterval));

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);

            // Only the second and later cards get a 7 dp gap above them.
            if (i > 0) {
                params.topMargin = AssetWindowUtil.dip2px(7);
            }

            container.addView(itemView, params);
        }

        // Two or more cards get 92 dp (84 + 8) of bottom padding, and a single card gets none.
        if (dataSize >= 2) {
            container.setPadding(0, 0, 0, AssetWindowUtil.dip2px(84 + 8));
        }
    }

    /**
     * The gradient runs from x 0 to text size times character count, an estimate of the text width
     * rather than a measurement. For example, 20 px text of 5 characters gives a 100 px run, and
     * CLAMP holds the end color beyond it. The shader goes on the view's own paint, so it colors
     * all of that view's text.
     */
    private void setGradientColor(TextView view) {
        LinearGradient lg = new LinearGradient(
                0,
                0,
                view.getPaint().getTextSize() * view.getText().length(),
                0,
                getResources().getColor(R.color.color_pay_title_start),
                getResources().getColor(R.color.color_pay_title_end), Shader.TileMode.CLAMP);

        view.getPaint().setShader(lg);
    }


    /**
     * Type 3 shows the amount and type 100 shows the discount, both at size 25 and both only when
     * amount is positive. Any other case sets empty text, clearing what was there.
     */
    private void setAmount(PopeModel popeModel, TextView amountView) {

        CharSequence amountText = "";

        if (popeModel.type == 3 && popeModel.amount > 0) {
            amountText = AppUtils.formatAmount(popeModel.amount, 25);

        } else if (popeModel.type == 100 && popeModel.amount > 0) {
            amountText = AppUtils.formatDiscount(popeModel.discount, 25);
        }

        amountView.setText(amountText);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Stops each countdown started in initViews once the view hierarchy is torn down.
        if (!CollectionUtil.b(mCountDownViews)) {
            for (ResourceCountDownView countDownView : mCountDownViews) {
                countDownView.cancelCountdown();
            }
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.kf_frgment_fireworks_multi;
    }

}
