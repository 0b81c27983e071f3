/*
 * Flat bill view. showBillDetail clears the layout and stacks an optional total fee header, then
 * one row per fee, directly in this vertical LinearLayout, with no expand or collapse step.
 * onBillClosed and onBillRefresh swap the content for a loading animation or for a refresh prompt
 * whose tap sends RefreshBill(true) through the subject from setPublishSubject. The isThird flag
 * in OrderStore's pay params picks both the header and the row type.
 */
package com.kf.universal.pay.onecar.view.onecar;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.didi.unifylogin.utils.DimensionUtils;
import com.zenvinia.rider.R;
import com.kf.universal.base.omega.OrderStore;
import com.kf.universal.pay.onecar.manager.IPublishSubject;
import com.kf.universal.pay.onecar.manager.impl.UniversalBillIntent;
import com.kf.universal.pay.onecar.view.UniversalTotalFeeView;
import com.kf.universal.pay.onecar.view.listener.IUniversalBillView;
import com.kf.universal.pay.sdk.method.model.FeeDetail;
import com.kf.universal.pay.sdk.method.model.PayBillDetail;

import io.reactivex.subjects.PublishSubject;

import org.jetbrains.annotations.NotNull;

public class UniversalPayBillGeneralView extends LinearLayout implements IPublishSubject<UniversalBillIntent>, IUniversalBillView {

    private PublishSubject<UniversalBillIntent> publishSubject;

    public UniversalPayBillGeneralView(Context context) {
        this(context, null);
    }

    public UniversalPayBillGeneralView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UniversalPayBillGeneralView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Vertical orientation stacks the header and the fee rows from top to bottom.
        setOrientation(VERTICAL);
    }

    @Override
    public void setPublishSubject(@NotNull PublishSubject<UniversalBillIntent> publishSubject) {
        this.publishSubject = publishSubject;
    }
    @Override
    public final void onBillClosed() {
        removeAllViews();

        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(R.drawable.universal_pay_btn_loading_animation);
        ((AnimationDrawable)imageView.getDrawable()).start();

        LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.dp_50));
        params.gravity = Gravity.CENTER;
        addView(imageView, params);
    }

    @Override
    public final void onBillRefresh() {
        removeAllViews();

        UniversalPayBillRefresh refresh = new UniversalPayBillRefresh(getContext());
        refresh.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap made before setPublishSubject is called does nothing.
                if (publishSubject != null) {
                    publishSubject.onNext(new UniversalBillIntent.RefreshBill(true));
                }
            }
        });
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        addView(refresh, params);
    }

    @Override
    public final void showBillDetail(PayBillDetail detail) {
        removeAllViews();
        if (detail != null) {
            setFeeDetail(detail);
        }
    }

    /**
     * detail must be non-null because its fields are read directly. Unlike the detail view, every
     * fee gets its own row and the list is not modified; with isThird set, the total header comes
     * first with a 15dp right margin.
     */
    public void setFeeDetail(PayBillDetail detail) {
        if (OrderStore.Companion.getPayParams() != null && OrderStore.Companion.getPayParams().isThird) {
            UniversalTotalFeeView totalFeeView = new UniversalTotalFeeView(getContext());
            totalFeeView.setFeeText(detail.totalFeeBeforeDiscount, detail.totalFeeDesc);
            LinearLayout.LayoutParams lpTotalFee = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            lpTotalFee.rightMargin = DimensionUtils.dp2px(getContext(), 15.0F);
            addView(totalFeeView, lpTotalFee);
        }

        // A null or empty list adds nothing, leaving at most the header.
        if (detail.feeDetailList != null && detail.feeDetailList.size() > 0) {
            for (FeeDetail feeDetail : detail.feeDetailList) {
                addFeeItem(feeDetail);
            }
        }
    }

    /**
     * The flag is read again for each fee, so the row type follows OrderStore at the moment each
     * row is added: UniversalPayBillItem when isThird is set, and UniversalNowBillItem otherwise,
     * including when the pay params are null.
     */
    private void addFeeItem(FeeDetail feeDetail) {
        if (OrderStore.Companion.getPayParams() != null && OrderStore.Companion.getPayParams().isThird) {
            UniversalPayBillItem payBillItem = new UniversalPayBillItem(getContext());
            payBillItem.setBill(feeDetail);

            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            addView(payBillItem, params);
        } else {
            UniversalNowBillItem billItem = new UniversalNowBillItem(getContext());
            billItem.setBill(feeDetail);

            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            addView(billItem, params);
        }
    }

    @Override
    public View getView() {
        return this;
    }


}
