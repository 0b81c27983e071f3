/*
 * Handles the right (strong) button of the block-driver confirmation dialog. It closes the dialog,
 * sends the block request for the current order and records the click with the right button's
 * text. The request's result goes to EvaluateDialogFragmentV2$3.
 */
package com.zenvinia.onecar.lorretro.component.evaluatev2.view;

import android.view.View;

import androidx.annotation.NonNull;

import com.didi.sdk.view.dialog.FreeDialog;
import com.didi.sdk.view.dialog.FreeDialogParam;
import com.zenvinia.onecar.business.car.CarOrderHelper;
import com.zenvinia.onecar.lorretro.net.LorreTroRequest;
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper;
import com.zenvinia.travel.psnger.model.response.BlockDriver;

import java.util.HashMap;

class EvaluateDialogFragmentV2$2 implements FreeDialogParam.OnClickListener {

    public final HashMap params;

    public final BlockDriver blockDriver;

    public final EvaluateDialogFragmentV2 fragment;

    public EvaluateDialogFragmentV2$2(EvaluateDialogFragmentV2 fragment, HashMap params, BlockDriver blockDriver) {
        this.fragment = fragment;
        this.params = params;
        this.blockDriver = blockDriver;
    }

    @Override
    public final void onClick(@NonNull FreeDialog alertDialog, @NonNull View view) {
        alertDialog.dismiss();
        // The third argument is 5 when the fragment was opened through showCommentedDialog
        // (isCommented true) and 4 when it was opened through showEvaluateDialog.
        LorreTroRequest.submitBaned(this.fragment.getContext(),
                CarOrderHelper.getOrderId(), (this.fragment.isCommented ? 5 : 4),
                new EvaluateDialogFragmentV2$3(this.fragment, this.fragment.getContext()));
        params.put("bt_txt", blockDriver.button_right);
        LorreTroOmegaHelper.trackOrderEventWithParams("kf_maintrip_doublecheck_popup_ck", params);
    }
}
