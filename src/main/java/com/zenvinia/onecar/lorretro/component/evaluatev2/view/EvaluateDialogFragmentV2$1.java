/*
 * Handles the left (negative) button of the block-driver confirmation dialog. It closes the dialog
 * and records a click event carrying the left button's text, and sends no block request.
 */
package com.zenvinia.onecar.lorretro.component.evaluatev2.view;

import android.view.View;

import androidx.annotation.NonNull;

import com.didi.sdk.view.dialog.FreeDialog;
import com.didi.sdk.view.dialog.FreeDialogParam;
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper;
import com.zenvinia.travel.psnger.model.response.BlockDriver;

import java.util.HashMap;

class EvaluateDialogFragmentV2$1 implements FreeDialogParam.OnClickListener {

    /**
     * EvaluateDialogFragmentV2 creates this map on each tap of the block button and passes the
     * same map to EvaluateDialogFragmentV2$2, so whichever button fires writes its own bt_txt into
     * it.
     */
    public final HashMap params;

    public final BlockDriver blockDriver;

    public EvaluateDialogFragmentV2$1(HashMap params, BlockDriver blockDriver) {
        this.params = params;
        this.blockDriver = blockDriver;
    }

    @Override
    public final void onClick(@NonNull FreeDialog alertDialog, @NonNull View view) {
        alertDialog.dismiss();
        params.put("bt_txt", blockDriver.button_left);
        LorreTroOmegaHelper.trackOrderEventWithParams("kf_maintrip_doublecheck_popup_ck", params);
    }
}
