/*
 * Progress dialog whose spinner drawable follows the SDK style. The gauze style takes precedence,
 * and the facade style is used only when the gauze style is 0. Styles other than 1 and 2 leave the
 * drawable that ProgressDialogFragment already set.
 */
package com.didichuxing.diface.act;

import androidx.annotation.DrawableRes;

import com.didi.sdk.view.dialog.ProgressDialogFragment;
import com.didichuxing.diface.core.DiFaceFacade;
import com.didichuxing.diface.gauze.DiFaceGauze;
import com.zenvinia.rider.R;

public class DiFaceProgressFragment extends ProgressDialogFragment {

    public DiFaceProgressFragment() {
        int style = DiFaceGauze.getStyle();
        // 0 means no gauze style is set, so fall back to the facade's style
        int iconRes = getIndicatorRes(style == 0 ? DiFaceFacade.getInstance().getStyle() : style);
        // A result of 0 means "no drawable for this style", so progressDrawableRes keeps its
        // base-class value.
        if (iconRes > 0) {
            progressDrawableRes = iconRes;
        }
    }

    @DrawableRes
    private int getIndicatorRes(int style) {
        if (style == 1) {
            return R.drawable.df_loading_hxz;
        } else if (style == 2) {
            return R.drawable.df_loading_hxz_rider;
        }
        return 0;
    }
}
