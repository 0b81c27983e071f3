/*
 * Renders one fee as a vertical stack of 12sp grey UniversalPayBillUnit rows: a bold parent line
 * with a top padding, followed by one line per child fee.
 */
package com.kf.universal.pay.onecar.view.onecar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.zenvinia.rider.R;
import com.kf.universal.pay.sdk.method.model.FeeDetail;

public class UniversalPayBillItem extends LinearLayout {

    public UniversalPayBillItem(Context context) {
        this(context, null);
    }

    public UniversalPayBillItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UniversalPayBillItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setOrientation(VERTICAL);
    }

    /**
     * A null detail adds nothing. Each call appends rows without clearing, so a second call stacks
     * a second fee below the first.
     */
    public void setBill(FeeDetail detail) {
        if (detail == null) {
            return;
        }

        UniversalPayBillUnit parentUnit = new UniversalPayBillUnit(getContext());
        parentUnit.bind(detail.feeLabel, detail.feeValue, detail.feeInfo);
        parentUnit.setTextColor(R.color.color_999999);
        parentUnit.setTextSize(12);
        parentUnit.boldLabel();
        parentUnit.setVerticalTopPadding(R.dimen.dp_6);
        addView(parentUnit);

        //检查子费用
        if (detail.childList != null && detail.childList.size() > 0) {
            // Children get the same colour and size as the parent but no bold label and no
            // padding; a unit whose label and value are both empty hides itself.
            for (FeeDetail childItem : detail.childList) {
                UniversalPayBillUnit childUnit = new UniversalPayBillUnit(getContext());
                childUnit.bind(childItem.feeLabel, childItem.feeValue, childItem.feeInfo);
                childUnit.setTextColor(R.color.color_999999);
                childUnit.setTextSize(12);
                addView(childUnit);
            }
        }
    }

}
