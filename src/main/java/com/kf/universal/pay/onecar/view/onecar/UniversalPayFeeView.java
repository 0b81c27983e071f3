/*
 * Shows a fee amount, its currency symbol and an optional icon from a view model, plus a prepay
 * description that can open a web page. The layout is inflated once and its child views are cached
 * in fields, so the bind methods can be called again and again and only change text, visibility
 * and listeners. bindFeeModel touches only the number, symbol and icon, and bindPrepayFee touches
 * only the description and its link icon, so the two can be called in either order.
 */
package com.kf.universal.pay.onecar.view.onecar;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.didichuxing.security.safecollector.WsgSecInfo;
import com.zenvinia.rider.R;
import com.kf.universal.base.web.WebActivityIntent;
import com.kf.universal.pay.biz.model.UniversalViewModel;
import com.kf.universal.pay.onecar.util.HighlightUtil;

public class UniversalPayFeeView extends RelativeLayout {
    private TextView feeNumb;
    private TextView feeSymbol;
    private ImageView feeImg;
    private TextView prepayFeeDesc;
    private ImageView prepayUrlIcon;

    public UniversalPayFeeView(Context context) {
        this(context, null);
    }

    public UniversalPayFeeView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors end here, so the layout is inflated exactly once per instance.
     */
    public UniversalPayFeeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.universal_pay_fee_view, this);
        feeNumb = findViewById(R.id.universal_payment_fee_numb);
        feeSymbol = findViewById(R.id.universal_payment_fee_symbol);
        feeImg = findViewById(R.id.universal_payment_fee_img);
        prepayFeeDesc = findViewById(R.id.universal_prepay_fee_desc);
        prepayUrlIcon = findViewById(R.id.universal_prepay_fee_url_icon);
    }

    public final void bindFeeModel(UniversalViewModel viewModel) {
        // A missing model or fee message leaves every view as it was; nothing is hidden or
        // cleared.
        if (viewModel == null || viewModel.mNeedFeeMessage == null) {
            return ;
        }
        UniversalViewModel.NeedFeeItem needFee = viewModel.mNeedFeeMessage;
        setTextOrHide(feeNumb, needFee.feeNumber);
        setTextOrHide(feeSymbol, needFee.feeSymbol);
        // With an empty icon URL the image view is not touched, so an icon loaded by an earlier
        // bind stays shown.
        if (!TextUtils.isEmpty(needFee.feeIconUrl)) {
            // Any exception thrown while starting the load is printed and swallowed; the number
            // and symbol set above are already updated by then.
            try {
                Glide.with(getContext())
                        .load(needFee.feeIconUrl)
                        .into(feeImg);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows the text passed through HighlightUtil.highLight, or hides the view when the text is
     * null or empty, since TextUtils.isEmpty covers both.
     */
    private void setTextOrHide(TextView textView, String text) {
        if (!TextUtils.isEmpty(text)) {
            textView.setVisibility(VISIBLE);
            textView.setText(HighlightUtil.highLight(text));
        } else {
            textView.setVisibility(GONE);
        }
    }

    public final void bindPrepayFee(String prepay, final String url) {
        setTextOrHide(prepayFeeDesc, prepay);
        // The link is offered only when both the description and the URL are non-empty. Otherwise
        // the click listener from an earlier bind is removed, so an unlinked description cannot
        // open a stale URL.
        if(TextUtils.isEmpty(url) || TextUtils.isEmpty(prepay)) {
            prepayUrlIcon.setVisibility(GONE);
            prepayFeeDesc.setOnClickListener(null);
            return ;
        }
        prepayUrlIcon.setVisibility(VISIBLE);
        // The listener captures this call's url; a later bind replaces the listener with a new
        // one.
        prepayFeeDesc.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                final WebActivityIntent intent = new WebActivityIntent();
                intent.setWebUrl(url);
                intent.addFlags(0x20000000);
                // Limits resolution of the intent to the package name WsgSecInfo returns for this
                // context.
                intent.setPackage(WsgSecInfo.packageName(getContext()));
                getContext().startActivity(intent);
            }
        });
    }
}
