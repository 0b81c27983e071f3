/*
 * Vertical list of fee rows built from a FeeDetail: setBill adds a bold-labelled row for the
 * detail, then one plain row for each child entry, all at text size 14 in the same color. Each
 * call appends rows without removing earlier ones, so calling it twice shows both bills.
 */
package com.kf.universal.pay.onecar.view.onecar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.zenvinia.rider.R;
import com.kf.universal.pay.sdk.method.model.FeeDetail;

public class UniversalNowBillItem extends LinearLayout {

    public UniversalNowBillItem(Context context) {
        this(context, null);
    }

    public UniversalNowBillItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UniversalNowBillItem(Context context, AttributeSet attrs,
                                int defstyle) {
        super(context, attrs, defstyle);
        setOrientation(LinearLayout.VERTICAL);
    }

    public void setBill(FeeDetail detail) {
        // A null detail adds no rows.
        if (detail == null) {
            return;
        }
        UniversalPayBillUnit unit = new UniversalPayBillUnit(getContext());
        unit.bind(detail.feeLabel, detail.feeValue, detail.feeInfo);
        unit.setTextColor(R.color.color_2d3347);
        unit.setTextSize(14);
        // Only the parent row gets this top padding and the bold label; child rows keep their
        // defaults.
        unit.setVerticalTopPadding(R.dimen.dp_6);
        unit.boldLabel();
        addView(unit);

        // A null or empty child list leaves just the parent row.
        if (detail.childList != null && detail.childList.size() > 0) {
            for (FeeDetail child : detail.childList) {
                UniversalPayBillUnit childUnit = new UniversalPayBillUnit(getContext());
                childUnit.bind(child.feeLabel, child.feeValue, child.feeInfo);
                childUnit.setTextColor(R.color.color_2d3347);
                childUnit.setTextSize(14);
                addView(childUnit);
            }
        }
    }

}
