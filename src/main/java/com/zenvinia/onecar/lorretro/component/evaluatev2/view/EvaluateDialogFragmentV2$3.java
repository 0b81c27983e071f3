/*
 * Receives the block-driver request result and updates the fragment's block row. A success result
 * with a non-empty has_baned_text and status 1 switches the row to its blocked look and publishes
 * a sticky order-refresh event. It also marks the fragment's BlockDriver as blocked, so initView
 * takes its hasBaned branch if that same object is shown again. An error or a failure result shows
 * a generic block-failure toast.
 */
package com.zenvinia.onecar.lorretro.component.evaluatev2.view;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.zenvinia.onecar.R;
import com.zenvinia.onecar.base.BaseEventPublisher;
import com.zenvinia.onecar.lorretro.net.DefaultResponseListener;
import com.zenvinia.onecar.lorretro.utils.ConstantKit;
import com.zenvinia.travel.psnger.model.response.CommitBlockDriverResult;

class EvaluateDialogFragmentV2$3 extends DefaultResponseListener<CommitBlockDriverResult> {

    public final EvaluateDialogFragmentV2 fragment;

    public EvaluateDialogFragmentV2$3(EvaluateDialogFragmentV2 fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(@Nullable CommitBlockDriverResult response) {
        // A null result, or one that arrives after the fragment has left its host, is dropped,
        // because the branches below touch the fragment's views and resources.
        if (response != null && this.fragment.isAdded()) {
            // An empty has_baned_text is checked before status, so a result with status 0 and a
            // toast_text still shows the failure toast when has_baned_text is empty.
            if (TextUtils.isEmpty(response.has_baned_text)) {
                ConstantKit.showToast(ConstantKit.getString(R.string.block_fail), 0);
            } else if (response.status == 0 && !TextUtils.isEmpty(response.toast_text)) {
                ConstantKit.showToast(response.toast_text, 0);
            } else if (response.status == 1 && !TextUtils.isEmpty(response.has_baned_text)) {
                String str = response.has_baned_text;
                this.fragment.banedTextView.setText(str);
                this.fragment.banedTextView.setTextColor(this.fragment.getResources().getColor(R.color.color_666666));
                this.fragment.banedButton.setVisibility(8);

                BaseEventPublisher.getPublisher().publishSticky("event_cancel_trip_refresh_order");
                this.fragment.blockDriver.hasBaned = true;
                this.fragment.blockDriver.has_baned_text = response.has_baned_text;
            }
        }
    }

    @Override
    public final void onError(@Nullable CommitBlockDriverResult response) {
        ConstantKit.showToast(ConstantKit.getString(R.string.block_fail), 0);
    }

    @Override
    public final void onFail(@Nullable CommitBlockDriverResult response) {
        ConstantKit.showToast(ConstantKit.getString(R.string.block_fail), 0);
    }
}
