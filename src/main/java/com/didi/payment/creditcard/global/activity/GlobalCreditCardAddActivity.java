/*
 * Add-card screen: it reads a SignCardParam from the starting intent and builds card-number,
 * expiry and CVV inputs whose validation rules come from the param's validator names. On submit it
 * hands the entered card to a presenter that signs it. The presenter calls back through the view
 * contract to open a web sign page, show OCR dialogs, retry, or finish with the new card index.
 * Optional card scanning either fills the number field or sends a scanned number for verification,
 * and tracking records scan results and submit details.
 */
package com.didi.payment.creditcard.global.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.didi.payment.base.proxy.ConfigProxyHolder;
import com.didi.payment.base.web.WebBrowserUtil;
import com.didi.payment.base.web.WebSignParam;
import com.didi.payment.creditcard.base.binrule.BlackCardRule;
import com.didi.payment.creditcard.base.binrule.CardBinRuleFactory;
import com.didi.payment.creditcard.base.binrule.ICardBinRule;
import com.didi.payment.creditcard.global.contract.CreditCardAddContract;
import com.didi.payment.creditcard.global.model.SignCardParam;
import com.didi.payment.creditcard.global.model.bean.OCRVerifyInfo;
import com.didi.payment.creditcard.global.ocr.OcrDialogUtil;
import com.didi.payment.creditcard.global.ocr.ScanHelper;
import com.didi.payment.creditcard.global.omega.GlobalOmegaUtils;
import com.didi.payment.creditcard.global.presenter.GlobalAddAccountPresenter;
import com.didi.payment.creditcard.global.utils.CheckViewHelper;
import com.didi.payment.creditcard.global.utils.GlobalDialogUtil;
import com.didi.payment.creditcard.global.utils.WatchViewHelper;
import com.didi.payment.creditcard.china.view.widget.CardEditText;
import com.didi.payment.creditcard.global.widget.CardTypeSelectView;
import com.didi.payment.creditcard.global.widget.Mask;
import com.didi.sdk.apm.SystemUtils;
import com.didichuxing.cardscan.CardScanResult;
import com.didichuxing.cardscan.DefaultScanCallback;
import com.zenvinia.rider.R;

import java.util.HashMap;
import java.util.Map;

public class GlobalCreditCardAddActivity extends GlobalBaseActivity implements CreditCardAddContract.IView {
    /**
     * Error message taken from the web sign page's returned intent; the presenter reads it later
     * through getAdyenErrorMsg.
     */
    private String adyenErrorMsg;
    private ICardBinRule binRule;
    private TextView btnCommit;
    private CheckViewHelper checkHelper;
    private CardEditText etCard;
    private CardEditText etCvv;
    private CardEditText etDate;
    private ImageView ivOcr;
    private CardTypeSelectView mCardTypeSelectView;
    private View mLineCardTypeSelect;
    private TextView mTvNoticeMsg;
    private CreditCardAddContract.IPresenter presenter;
    /**
     * Set true after any scan callback, even one that returns no number, and sent along with the
     * card on submit.
     */
    private boolean scanned;
    private String scannedCardNumber;
    private SignCardParam signParam;
    /**
     * Becomes 1 once the scan icon is tapped and is reported as status on submit.
     */
    private int statusCode;
    /**
     * Last scan result: trackSubmit and getOcrStatus read its duration and result code, and null
     * means no scan has finished yet.
     */
    private CardScanResult v2Result;
    private WatchViewHelper watchHelper;

    /**
     * Both starters put the param under the SIGN_PARAM key that initParams reads back. A null
     * activity or fragment, or a fragment with no activity, starts nothing.
     */
    public static void startFromActivity(Activity activity, int requestCode, SignCardParam signCardParam) {
        if (activity != null) {
            Intent intent = new Intent(activity, GlobalCreditCardAddActivity.class);
            intent.putExtra("SIGN_PARAM", signCardParam);
            activity.startActivityForResult(intent, requestCode);
        }
    }

    public static void startFromFragment(Fragment fragment, int requestCode, SignCardParam signCardParam) {
        if (fragment != null && fragment.getActivity() != null) {
            Intent intent = new Intent(fragment.getActivity(), GlobalCreditCardAddActivity.class);
            intent.putExtra("SIGN_PARAM", signCardParam);
            SystemUtils.startActivityForResult(fragment, intent, requestCode);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.one_payment_creditcard_global_activity_add);
        // initParams must run before initViews, because setupCardInput builds the card rules from
        // the param read here.
        initParams();
        initViews();
    }

    @Override
    public void onBackPressed() {
        // Result code 0 tells the caller that no card was added.
        setResult(0);
        finish();
        overridePendingTransition(R.anim.one_payment_creditcard_in_from_left, R.anim.one_payment_creditcard_out_to_right);
    }

    private void initParams() {
        Intent intent = getIntent();
        if (intent != null) {
            // If the extra is absent this stays null until setupCardInput creates an empty param,
            // which happens after the public key fetch below.
            this.signParam = (SignCardParam) intent.getSerializableExtra("SIGN_PARAM");
        }
        this.presenter = new GlobalAddAccountPresenter(this);
        this.presenter.fetchPublicKey(this.signParam);
        GlobalOmegaUtils.trackAddCardSwitch(this);
    }

    private void initViews() {
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        this.etCard = (CardEditText) findViewById(R.id.et_card);
        this.etDate = (CardEditText) findViewById(R.id.et_date);
        this.etCvv = (CardEditText) findViewById(R.id.et_cvv);
        this.ivOcr = (ImageView) findViewById(R.id.iv_ocr);
        this.mTvNoticeMsg = (TextView) findViewById(R.id.tv_notice_msg);
        this.mCardTypeSelectView = (CardTypeSelectView) findViewById(R.id.sv_card_type_select);
        this.mLineCardTypeSelect = findViewById(R.id.line_card_type_select);
        this.btnCommit = (TextView) findViewById(R.id.btn_commit);
        tvTitle.setText(getString(R.string.one_payment_creditcard_global_title));
        this.etCard.setMaxLength(23);
        // A length of 5 matches the four digits plus the slash of the ##/## mask added next.
        this.etDate.setMaxLength(5);
        this.etDate.addTextChangedListener(Mask.create("##/##", this.etDate));
        this.etCvv.setMaxLength(4);
        // Input type 2 gives the CVV field a numeric keyboard.
        this.etCvv.setInputType(2);
        // Commit starts disabled; in setupCardInput the button is handed to the watch helper along
        // with the inputs.
        this.btnCommit.setEnabled(false);
        bindClickListeners();
        setupCardInput();
    }

    private void bindClickListeners() {
        this.btnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GlobalCreditCardAddActivity.this.trackCommitClick();
                GlobalCreditCardAddActivity.this.trackSubmit();
                GlobalCreditCardAddActivity.this.submit();
            }
        });
        this.ivOcr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Code 603 marks a scan started from the icon; its result only fills the number
                // field.
                GlobalCreditCardAddActivity.this.startScan(603);
                GlobalCreditCardAddActivity.this.statusCode = 1;
            }
        });
        findViewById(R.id.iv_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GlobalOmegaUtils.trackAddCardReturnClick(GlobalCreditCardAddActivity.this);
                GlobalCreditCardAddActivity.this.onBackPressed();
            }
        });
    }

    private void setupCardInput() {
        if (this.signParam == null) {
            this.signParam = new SignCardParam();
        }
        // The bin rule is chosen by the param's apolloName. It is shared by the check and watch
        // helpers and by the card type lookups in submit and startScan.
        this.binRule = CardBinRuleFactory.create(this.signParam.apolloName);
        this.checkHelper = new CheckViewHelper(this, this.binRule, new BlackCardRule(this.signParam.blackCardApolloName));
        this.watchHelper = new WatchViewHelper(this.binRule, this.checkHelper);
        this.watchHelper.bindViews(this.etCard, this.etDate, this.etCvv, this.mCardTypeSelectView, this.mLineCardTypeSelect, this.btnCommit);
        this.watchHelper.setupListeners();
        // The scan icon shows only when the param enables OCR and scanning is available;
        // visibility 0 shows it and 8 hides it.
        boolean showOcr = this.signParam.isSupportOcr && ScanHelper.isScanAvailable(this);
        this.ivOcr.setVisibility(showOcr ? 0 : 8);
        // A null or empty notice from the server falls back to the bundled notice text.
        if (!TextUtils.isEmpty(this.signParam.noticeMsg)) {
            this.mTvNoticeMsg.setText(this.signParam.noticeMsg);
        } else {
            this.mTvNoticeMsg.setText(R.string.one_payment_creditcard_global_notice_msg);
        }
    }

    private void submit() {
        // Every check runs so that each field can show its own error
        boolean paramValid = this.presenter.checkPublicKey(this.signParam);
        boolean cardValid = this.checkHelper.validateField(this.etCard);
        boolean dateValid = this.checkHelper.validateField(this.etDate);
        boolean cvvValid = this.checkHelper.validateField(this.etCvv);
        boolean cardTypeValid = this.checkHelper.checkCardTypeSelected(this.mCardTypeSelectView, this.etCard);
        // If any check is false, the submit ends here and nothing is sent.
        if (paramValid && cardValid && dateValid && cvvValid && cardTypeValid) {
            String cardNumber = this.etCard.getTextString();
            String expiry = this.etDate.getTextString();
            String cvv = this.etCvv.getTextString();
            int cardType = this.mCardTypeSelectView.getCardType();
            // When the selector reports 0, the card type is taken from the bin rule's reading of
            // the number.
            if (cardType == 0) {
                cardType = this.binRule.getCardType(cardNumber);
            }
            this.presenter.signCard(cardNumber, expiry, cvv, cardType, this.binRule.getCardOrganization(cardNumber), this.scanned, this.scannedCardNumber, this.signParam);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returned intent starts polling, whatever the request or result code; a null intent
        // does nothing.
        if (data != null) {
            this.adyenErrorMsg = data.getStringExtra("ADYEN_ERROR_MSG");
            getContext().getString(R.string.one_payment_creditcard_global_net_querying);
            showLoading();
            this.presenter.startPolling();
        }
    }

    @Override
    public final void openWebSign(String homeurl, String extraParamsJson, String orderNo) {
        WebSignParam webSignParam = new WebSignParam();
        webSignParam.activity = this;
        webSignParam.title = getString(R.string.one_payment_creditcard_pagetitle);
        webSignParam.url = homeurl;
        // The sign form params ride in the extras; the third value is where the page returns.
        webSignParam.extras = new Bundle();
        webSignParam.extras.putString("params", extraParamsJson);
        webSignParam.callbackUrl = orderNo;
        // The sign page's result comes back through onActivityResult, which then starts polling.
        webSignParam.requestCode = 1;
        WebBrowserUtil.openSignWeb(webSignParam);
    }

    @Override
    public final String getAdyenErrorMsg() {
        return this.adyenErrorMsg;
    }

    @Override
    public final void finishWithCardIndex(String cardIndex) {
        Intent data = new Intent();
        data.putExtra("card_index", cardIndex);
        // Result code -1, with the card index under card_index, reports success to whoever started
        // this screen.
        setResult(-1, data);
        finish();
        overridePendingTransition(R.anim.one_payment_creditcard_in_from_left, R.anim.one_payment_creditcard_out_to_right);
    }

    @Override
    public final void showOcrDialog() {
        OcrDialogUtil.showOcrDialog(this, new OcrDialogUtil.Callback() {
            @Override
            public final void onConfirm() {
                // Code 604 marks a scan started from a dialog; its result is sent for verification
                // instead of being filled in.
                GlobalCreditCardAddActivity.this.startScan(604);
                GlobalCreditCardAddActivity.this.trackOcrClick();
            }

            @Override
            public final void onCancel() {
            }
        });
    }

    @Override
    public final void showOcrVerifyDialog(OCRVerifyInfo verifyInfo) {
        OcrDialogUtil.showOcrVerifyDialog(this, new OcrDialogUtil.Callback() {
            @Override
            public final void onConfirm() {
                GlobalCreditCardAddActivity.this.startScan(604);
            }

            @Override
            public final void onCancel() {
                // Declining the verification scan leaves no entered card data in the fields.
                GlobalCreditCardAddActivity.this.watchHelper.clearInputs();
            }
        }, verifyInfo);
    }

    @Override
    public final void retrySubmit() {
        // Runs the full check again before resending, so any edited fields are validated anew.
        submit();
    }

    @Override
    public final void showConfirmDialog(String title, String content, String wait, String setting) {
        GlobalOmegaUtils.trackAddCardErrorPopup(this);
        GlobalDialogUtil.showAddCardFailureDialog(this, title, content, wait, setting, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GlobalOmegaUtils.trackAddCardErrorBack(GlobalCreditCardAddActivity.this);
                // When a navigation proxy is registered, the handler returns without sending the
                // home intent below.
                if (ConfigProxyHolder.getNavigationProxy() != null) {
                    ConfigProxyHolder.getNavigationProxy();
                    return;
                }
                // Any exception from starting the home intent is caught and ignored.
                try {
                    Intent intent = new Intent();
                    intent.setAction("com.didi.home");
                    intent.setPackage("com.didiglobal.passenger");
                    intent.setFlags(603979776);
                    GlobalCreditCardAddActivity.this.startActivity(intent);
                } catch (Exception e) {
                }
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GlobalOmegaUtils.trackAddCardErrorWait(GlobalCreditCardAddActivity.this);
            }
        });
    }

    private void startScan(final int requestCode) {
        // The card fields are read before scanning and captured for the callback, so a
        // verification uses the expiry, CVV and type as they were when the scan began.
        String cardNumber = this.etCard.getTextString();
        final String expiry = this.etDate.getTextString();
        final String cvv = this.etCvv.getTextString();
        int cardType = this.mCardTypeSelectView.getCardType();
        if (cardType == 0) {
            cardType = this.binRule.getCardType(cardNumber);
        }
        final int finalCardType = cardType;
        final String binPrefix = getBinPrefix();
        ScanHelper.scan(this, requestCode, new DefaultScanCallback() {
            @Override
            public void onScanResult(CardScanResult result) {
                GlobalCreditCardAddActivity.this.v2Result = result;
                // A scan with no result or an empty number still counts as scanned, with an empty
                // scanned number, and fills nothing.
                if (result == null || TextUtils.isEmpty(result.cardNumber)) {
                    GlobalCreditCardAddActivity.this.scanned = true;
                    GlobalCreditCardAddActivity.this.scannedCardNumber = "";
                } else {
                    GlobalCreditCardAddActivity.this.scanned = true;
                    GlobalCreditCardAddActivity.this.scannedCardNumber = result.cardNumber;
                    int i = result.requestCode;
                    // Code 603 writes the number into the field and moves the cursor to its end;
                    // 604 sends the scanned number with the captured fields for verification;
                    // other codes do nothing more.
                    if (i != 603) {
                        if (i == 604) {
                            GlobalCreditCardAddActivity.this.presenter.verifyOcrCard(GlobalCreditCardAddActivity.this.scannedCardNumber, expiry, cvv, finalCardType, GlobalCreditCardAddActivity.this.scanned, GlobalCreditCardAddActivity.this.scannedCardNumber, GlobalCreditCardAddActivity.this.signParam);
                        }
                    } else {
                        GlobalCreditCardAddActivity.this.etCard.setText(result.cardNumber);
                        GlobalCreditCardAddActivity.this.etCard.setSelection(GlobalCreditCardAddActivity.this.etCard.length());
                    }
                }
                // Tracking runs for every callback, using the prefix taken before the scan
                // started.
                GlobalCreditCardAddActivity.this.trackOcrResult(binPrefix);
            }
        });
    }

    private void trackCommitClick() {
        GlobalOmegaUtils.trackAddCardClick(this, this.signParam.bindType);
    }

    private void trackSubmit() {
        Map<String, Object> params = new HashMap<>();
        // status is 1 after the scan icon has been tapped and 0 otherwise; ocr_session is the last
        // scan's duration, or 0 when there has been no scan.
        params.put("status", this.statusCode);
        params.put("ocr_status", getOcrStatus());
        params.put("manual_input", getBinPrefix());
        if (this.v2Result != null) {
            params.put("ocr_session", this.v2Result.duration);
        } else {
            params.put("ocr_session", 0);
        }
        GlobalOmegaUtils.trackCardBindOcr(this, this.signParam.bindType, params);
    }

    private void trackOcrResult(String binPrefix) {
        if (this.v2Result != null) {
            Map<String, Object> params = new HashMap<>();
            int i = 0;
            // Reports status 1 for a dialog scan (604) and 0 for any other code; nothing is sent
            // until a result exists.
            if (this.v2Result.requestCode == 604) {
                i = 1;
            }
            params.put("status", i);
            params.put("ocr_status", getOcrStatus());
            params.put("manual_input", binPrefix);
            if (this.v2Result != null) {
                params.put("ocr_session", this.v2Result.duration);
            } else {
                params.put("ocr_session", 0);
            }
            GlobalOmegaUtils.trackMandatoryOcr(this, this.signParam.bindType, params);
        }
    }

    private void trackOcrClick() {
        GlobalOmegaUtils.trackMandatoryEntrance(this, this.signParam.bindType);
    }

    /**
     * With no scan yet the status is 0. Otherwise, for example, result code 5 gives 1, 7 gives 4,
     * and codes outside 0 to 7 fall back to 0.
     */
    private int getOcrStatus() {
        if (this.v2Result == null) {
            return 0;
        }
        switch (this.v2Result.resultCode) {
            case 0:
                return 2;
            case 1:
            case 2:
            case 3:
            case 4:
            case 6:
                return 3;
            case 5:
                return 1;
            case 7:
                return 4;
            default:
                return 0;
        }
    }

    /**
     * Strips spaces and keeps at most the first six digits: "4111 1111 1111 1111" becomes
     * "411111", "41 11" becomes "4111", and null stays null.
     */
    private String getBinPrefix() {
        String str = this.etCard.getTextString();
        if (str != null) {
            str = str.replace(" ", "");
        }
        return (str == null || str.length() < 6) ? str : str.substring(0, 6);
    }
}
