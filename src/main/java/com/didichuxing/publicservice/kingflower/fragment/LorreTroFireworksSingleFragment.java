/*
 * Shows only the first entry of the inherited mResModel.popeDatas in three text views: the amount
 * at size 55, the name, and a bind-to-expire range formatted with formatDateYTD as a plain string.
 */
package com.didichuxing.publicservice.kingflower.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.didichuxing.publicservice.general.AppUtils;
import com.didichuxing.publicservice.kingflower.response.PopeModel;
import com.zenvinia.rider.R;

public class LorreTroFireworksSingleFragment extends LorreTroBaseFireworksFragment {

    public static LorreTroFireworksSingleFragment newInstance(Bundle arguments) {
        LorreTroFireworksSingleFragment fragment = new LorreTroFireworksSingleFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    protected void initViews(View contentView) {
        super.initViews(contentView);
        // get(0) throws if popeDatas is empty. A null first entry returns early and leaves the
        // three views at their layout defaults.
        PopeModel popeModel = mResModel.popeDatas.get(0);
        if (popeModel == null) {
            return;
        }
        TextView popeAmount = (TextView) contentView.findViewById(R.id.pope_amount);
        TextView popeName = (TextView) contentView.findViewById(R.id.pope_name);
        TextView popeTime = (TextView) contentView.findViewById(R.id.pope_time);

        setAmount(popeModel, popeAmount);

        popeName.setText(popeModel.name);

        String timeInterval = AppUtils.formatDateYTD(popeModel.bindTime) +
                "-" + AppUtils.formatDateYTD(popeModel.expireTime);

        popeTime.setText(timeInterval);
    }


    /**
     * The same rules apply as in the multi-card version but at size 55. Type 3 formats the amount
     * and type 100 formats the discount, each only when amount is positive; otherwise the text is
     * empty.
     */
    private void setAmount(PopeModel popeModel, TextView amountView) {

        CharSequence amountText = "";

        if (popeModel.type == 3 && popeModel.amount > 0) {
            amountText = AppUtils.formatAmount(popeModel.amount, 55);

        } else if (popeModel.type == 100 && popeModel.amount > 0) {
            amountText = AppUtils.formatDiscount(popeModel.discount, 55);
        }

        amountView.setText(amountText);
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.kf_frgment_fireworks_single;
    }

}
