package com.fennevex.pay.pay.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennevex.pay.pay.FinPayManager;
import com.fennevex.pay.pay.listenter.IFinPayViewCallback;
import com.fennevex.pay.pay.model.pay.FinPayViewParams;
import com.fennevex.pay.pay.net.FinPayHttpManager;
import com.zenvinia.rider.R;

/**
 * The fin pay channel row of a cashier: the channel title and a check mark. Binding it with the
 * order's view params asks the fin pay server (FinPayManager.queryPayView) for the display info of
 * their amounts; the manager reports the view ready and then the prepay result (the amount to pay,
 * the discount and the button text) to the callback. No card is selected in the row itself; a
 * touch on the row reports a loading change, which the cashier takes as the row's click.
 */
public class FinPayView extends LinearLayout {
    private final TextView titleView;
    private final ImageView checkView;
    private Drawable checkedImage;
    private Drawable uncheckedImage;
    private boolean checked;

    public FinPayView(Context context) {
        this(context, null);
    }

    public FinPayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        titleView = new TextView(context);
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        checkView = new ImageView(context);
        addView(checkView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setChooseImage(context.getDrawable(R.drawable.kf_pay_fee_checked),
                context.getDrawable(R.drawable.kf_pay_fee_unchecked));
        FinPayHttpManager.getInstance().init(context);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        updateCheckImage();
    }

    /** The check mark images for the checked and unchecked states. */
    public void setChooseImage(Drawable checkedImage, Drawable uncheckedImage) {
        this.checkedImage = checkedImage;
        this.uncheckedImage = uncheckedImage;
        updateCheckImage();
    }

    /** Taps on the row are ignored while not clickable (a pay method change is loading). */
    public void setPayMethodClickable(boolean clickable) {
        setEnabled(clickable);
    }

    /**
     * Queries the display info of the params through FinPayManager, which reports to the callback;
     * not while the row is not clickable (a pay method change is loading: the row shows the old bill
     * and the new bill's bind asks), so no old bill's reply reaches the new bill's callback.
     */
    public void bindData(FinPayViewParams params, IFinPayViewCallback callback) {
        if (callback == null) {
            return;
        }
        setOnClickListener(v -> callback.onLoadingChanged(true)); // the cashier takes it as the row's click
        if (isEnabled()) {
            FinPayManager.getInstance().setViewCallback(callback);
            FinPayManager.getInstance().queryPayView(getSelectedDetail(), params);
        }
    }

    /** Sets or updates the order's view params; the same as bindData. */
    public void setOrUpdateParams(FinPayViewParams params, IFinPayViewCallback callback) {
        bindData(params, callback);
    }

    /** The pay detail (card) selected in this row; none, so "". */
    public String getSelectedDetail() {
        return "";
    }

    private void updateCheckImage() {
        checkView.setImageDrawable(checked ? checkedImage : uncheckedImage);
    }
}
