/*
 * Shows one label-and-value line of a fee breakdown. bind fills the two texts, hides each one that
 * is empty, and hides the whole unit when both are empty. It also passes the value through
 * UniversalNumberUtil to highlight numbers. The styling setters act on the text views directly, so
 * they work whether they are called before or after bind.
 */
package com.kf.universal.pay.onecar.view.onecar;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;

import com.zenvinia.rider.R;
import com.kf.universal.pay.biz.util.UniversalNumberUtil;

public class UniversalPayBillUnit extends RelativeLayout {

    private TextView labelView;
    private TextView valueView;
    private ImageView doubtIcon;


    public UniversalPayBillUnit(Context context) {
        this(context, null);
    }

    public UniversalPayBillUnit(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UniversalPayBillUnit(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.universal_pay_bill_unit, this);

        labelView = (TextView) findViewById(R.id.pay_bill_unit_label);
        valueView = (TextView) findViewById(R.id.pay_bill_unit_value);
        doubtIcon = (ImageView) findViewById(R.id.pay_bill_unit_doubt);
    }

    /**
     * Example: a label with an empty value shows only the label. When both are empty the unit
     * becomes GONE and the rest is skipped, leaving the texts from any earlier bind. Every bind
     * that shows the unit also hides the doubt icon.
     */
    public final void bind(String labelText, String valueText, String extraInfo) {
        if (TextUtils.isEmpty(labelText) && TextUtils.isEmpty(valueText)) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        setTextOrHide(labelView, labelText);
        // The UniversalNumberUtil object is handed to setTextOrHide as a CharSequence, so the
        // highlighted result is set on the value view; highlightNumbers(1f) is applied before
        // that.
        UniversalNumberUtil util = new UniversalNumberUtil(valueText);
        util.highlightNumbers(1f);
        setTextOrHide(valueView, util);
        doubtIcon.setVisibility(View.GONE);
    }


    public void setTextSize(int sizeSp) {
        labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        valueView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
    }

    /**
     * Takes a colour resource id, not a colour value, and resolves it for both text views.
     */
    public void setTextColor(@ColorRes int color) {
        labelView.setTextColor(getResources().getColor(color));
        valueView.setTextColor(getResources().getColor(color));
    }

    public final void boldLabel() {
        labelView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    }

    /**
     * setPadding replaces all four sides, so this method and setVerticalBottomPadding do not
     * combine: whichever is called later zeroes the other's padding.
     */
    public void setVerticalTopPadding(@DimenRes int paddingTopDimen) {
        setPadding(0, (int)getResources().getDimension(paddingTopDimen), 0, 0);
    }

    public void setVerticalBottomPadding(@DimenRes int paddingBottomDimen) {
        setPadding(0, 0, 0, (int) getResources().getDimension(paddingBottomDimen));
    }

    /**
     * Empty or null text hides the view instead of leaving a blank line.
     */
    private void setTextOrHide(TextView tv, CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            tv.setVisibility(View.GONE);
            return;
        }
        tv.setVisibility(View.VISIBLE);
        tv.setText(text);
    }

}
