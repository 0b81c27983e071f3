/*
 * Renders the payment-code page: a QR code and a Code 128 barcode drawn from the same string, the
 * default bank card, and buttons for going back, changing the card and viewing records. The
 * presenter drives it through IFinPayQrPayView, switching between a loading panel and the content
 * panel and binding a QrCodeInfo. User taps go back out through the FinPayQrPayCallBack given to
 * setPayCallBack. The last bound QrCodeInfo is kept so that a tap on the barcode can open
 * FinPayFullBarActivity with it.
 */
package com.fennevex.pay.qrcode.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.didi.util.QrcodeGenerater;
import com.fennevex.pay.pay.view.loadingstate.FinPayLoadingStateView;
import com.fennevex.pay.qrcode.model.QrCardInfo;
import com.fennevex.pay.qrcode.model.QrCodeInfo;
import com.fennevex.pay.qrcode.presenter.FinPayQrPayCallBack;
import com.fennevex.pay.qrcode.view.dialog.AlertDialogFragment;
import com.fennevex.pay.qrcode.view.dialog.DialogClickListener;
import com.fennevex.pay.qrcode.view.dialog.SingleClickListener;
import com.zenvinia.rider.R;

public class FinPayQrPayView extends LinearLayout implements IFinPayQrPayView {

    private LinearLayout contentLayout;
    private RelativeLayout loadingLayout;
    private FinPayLoadingStateView loadingBar;
    /**
     * Null until setPayCallBack is called; the back, card and records handlers check it, so those
     * taps do nothing before then.
     */
    private FinPayQrPayCallBack payCallBack;
    private ImageView barCodeImage;
    private ImageView qrCodeImage;
    private ImageView bankCardIcon;
    /**
     * Set only by bindCodeInfo with a non-null value and never cleared. openFullBarCode does
     * nothing while it is null.
     */
    private QrCodeInfo codeInfo;
    private TextView bankCardName;

    public FinPayQrPayView(Context context) {
        this(context, null);
    }

    public FinPayQrPayView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }


    private void initViews() {
        // Inflating with this as root attaches the layout's views to this LinearLayout, which is
        // why the findViewById calls below find them.
        LayoutInflater.from(this.getContext()).inflate(R.layout.fin_pay_activity_qrpay, this);
        contentLayout = (LinearLayout) findViewById(R.id.fin_pay_qr_code_content);
        loadingLayout = (RelativeLayout) findViewById(R.id.fin_pay_qr_code_loading);
        loadingBar = (FinPayLoadingStateView) findViewById(R.id.fin_pay_qr_code_loading_bar);
        findViewById(R.id.fin_pay_qrcode_back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (payCallBack != null) {
                    payCallBack.onCancel();
                }
            }
        });
        barCodeImage = findViewById(R.id.fin_pay_qrcode_bar);
        barCodeImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openFullBarCode();
            }
        });
        qrCodeImage = findViewById(R.id.fin_pay_qrcode_qr);
        findViewById(R.id.fin_pay_qrcode_bankcard).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (payCallBack != null) {
                    payCallBack.onChangeCard();
                }
            }
        });
        bankCardIcon = findViewById(R.id.fin_pay_qrcode_bankcard_icon);
        bankCardName = findViewById(R.id.fin_pay_qrcode_bankcard_name);
        findViewById(R.id.fin_pay_qrcode_trade).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (payCallBack != null) {
                    payCallBack.onViewRecords();
                }
            }
        });
    }

    private void openFullBarCode() {
        if (codeInfo != null) {
            Intent intent = new Intent(getContext(), FinPayFullBarActivity.class);
            // Uses the same "extraCodeInfo" key that FinPayFullBarActivity reads back with
            // getSerializableExtra.
            intent.putExtra("extraCodeInfo", codeInfo);
            getContext().startActivity(intent);
        }
    }

    @Override
    public void setPayCallBack(FinPayQrPayCallBack payCallBack) {
        this.payCallBack = payCallBack;
    }

    @Override
    public final void showLoading() {
        // The records button is made unclickable while loading and made clickable again only in
        // hideLoading, so the two calls must stay paired.
        findViewById(R.id.fin_pay_qrcode_trade).setClickable(false);
        contentLayout.setVisibility(GONE);
        loadingLayout.setVisibility(VISIBLE);
        loadingBar.setState(FinPayLoadingStateView.State.LOADING_STATE);
        loadingBar.setText(this.getResources().getString(R.string.fin_pay_loding_main_text));
    }

    @Override
    public final void hideLoading() {
        findViewById(R.id.fin_pay_qrcode_trade).setClickable(true);
        contentLayout.setVisibility(VISIBLE);
        loadingLayout.setVisibility(GONE);
        loadingBar.setState(FinPayLoadingStateView.State.SUCCESS_STATE); // the hidden spinner stops
    }

    @Override
    public final void bindCodeInfo(QrCodeInfo qrCodeInfo) {
        // A null argument is ignored, leaving the codes and card drawn before in place.
        if (qrCodeInfo != null) {
            this.codeInfo = qrCodeInfo;
            showQrCode(qrCodeInfo.qr_code);
            showDefaultCard(findDefaultCard(qrCodeInfo));
        }
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public final void showDialog(String title, String leftText, String rightText, DialogClickListener listener) {
        // Both dialogs first restore the content panel and stop the spinner as hideLoading does,
        // but leave the records button's clickability unchanged.
        contentLayout.setVisibility(VISIBLE);
        loadingLayout.setVisibility(GONE);
        loadingBar.setState(FinPayLoadingStateView.State.SUCCESS_STATE); // the hidden spinner stops
        // The dialog is shown with cancelable set to false. The cast requires this view to have
        // been built with a FragmentActivity context.
        new AlertDialogFragment.Builder()
                .withLeftHidden(false)
                .withCancelable(false)
                .withMessage(title)
                .withLeftText(leftText)
                .withRightText(rightText)
                .withClickListener(listener).build().show(((FragmentActivity) getContext()).getSupportFragmentManager(), "DidipayQrPayView");
    }

    @Override
    public final void showSingleDialog(String title, String rightText, SingleClickListener listener) {
        contentLayout.setVisibility(VISIBLE);
        loadingLayout.setVisibility(GONE);
        loadingBar.setState(FinPayLoadingStateView.State.SUCCESS_STATE); // the hidden spinner stops
        // Same as showDialog, but the left button is hidden, so only the right-hand action is
        // offered.
        new AlertDialogFragment.Builder()
                .withLeftHidden(true)
                .withCancelable(false)
                .withMessage(title)
                .withRightText(rightText)
                .withClickListener(listener).build().show(((FragmentActivity) getContext()).getSupportFragmentManager(), "DidipayQrPayView");
    }

    private QrCardInfo findDefaultCard(QrCodeInfo codeInfo) {
        if (codeInfo.bank_card_list != null && codeInfo.bank_card_list.size() > 0) {
            for (QrCardInfo qrCardInfo : codeInfo.bank_card_list) {
                // The first card flagged default wins. With none flagged, or with a null or empty
                // list, null comes back and showDialog's card row is left unchanged.
                if (qrCardInfo.is_default) {
                    return qrCardInfo;
                }
            }
        }
        return null;
    }

    private void showQrCode(String qrCode) {
        // The QR code is drawn square at 160dp, and the barcode at 300dp by 100dp, smaller than
        // the full-screen version.
        qrCodeImage.setImageBitmap(QrcodeGenerater.createQrCode(qrCode, (int) this.getResources().getDimension(R.dimen.fin_pay_160dp)));
        barCodeImage.setImageBitmap(QrcodeGenerater.createCode128Bitmap(qrCode, (int) this.getResources().getDimension(R.dimen.fin_pay_300dp), (int) this.getResources().getDimension(R.dimen.fin_pay_100dp)));
    }

    private void showDefaultCard(QrCardInfo cardInfo) {
        if (cardInfo == null) {
            return;
        }
        // The icon and the name are each updated only when non-empty, so a card missing one keeps
        // whatever that view showed before.
        if (!TextUtils.isEmpty(cardInfo.logo_mini)) {
            Glide.with(getContext()).load(cardInfo.logo_mini).into(bankCardIcon);
        }
        if (!TextUtils.isEmpty(cardInfo.getFullName())) {
            bankCardName.setText(cardInfo.getFullName());
        }
    }
}
