/*
 * Collects a card number, expiry date and security code, then hands them to CreditCardPresenter,
 * which drives the rest of the flow through the CreditCardContract.View callbacks below. Creation
 * reads an AddCardActivityParam from the "credit_card_param" extra and closes at once when it is
 * missing; otherwise it builds the presenter for the configured host and starts a session fetch
 * for vendor "master" or a public key fetch for any other vendor. showCardInfo opens a sign web
 * page for a result, and any returning activity result starts presenter polling. hideLoading is
 * the success exit and sets cardAdded, which finish reads to report success or failure.
 */
package com.didi.payment.creditcard.china.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.didi.commoninterfacelib.statuslightning.StatusBarLightingCompat;
import com.didi.payment.base.view.PayChinaDialog;
import com.didi.payment.base.web.WebBrowserUtil;
import com.didi.payment.base.web.WebSignParam;
import com.didi.payment.creditcard.base.binrule.CardBinRuleFactory;
import com.didi.payment.creditcard.base.binrule.ICardBinRule;
import com.didi.payment.creditcard.china.constant.Server;
import com.didi.payment.creditcard.china.contract.CreditCardContract;
import com.didi.payment.creditcard.china.model.AddCardActivityParam;
import com.didi.payment.creditcard.china.model.AddCardQueryParam;
import com.didi.payment.creditcard.china.ocr.ScanHelper;
import com.didi.payment.creditcard.china.omega.OmegaErrorCounter;
import com.didi.payment.creditcard.china.omega.OmegaUtils;
import com.didi.payment.creditcard.china.presenter.CreditCardPresenter;
import com.didi.payment.creditcard.china.utils.CompatUtil;
import com.didi.payment.creditcard.china.utils.InputTools;
import com.didi.payment.creditcard.china.utils.MpgsManager;
import com.didi.payment.creditcard.china.utils.NoDoubleClickListener;
import com.didi.payment.creditcard.china.view.widget.CardEditText;
import com.didi.payment.creditcard.china.view.widget.CheckTipDialogFragment;
import com.didi.payment.creditcard.china.view.widget.WatchViewHelper;
import com.didi.sdk.view.titlebar.CommonTitleBar;
import com.didichuxing.cardscan.CardScanResult;
import com.didichuxing.cardscan.DefaultScanCallback;
import com.zenvinia.rider.R;

/**
 * The contract methods that only call the base class re-expose its protected helpers as public
 * final so the presenter can reach them.
 */
public class CreditCardAddActivity extends CreditCardBaseActivity implements CreditCardContract.View {

    private TextView cardNoTitle;
    private TextView dateTitle;
    private TextView cvvTitle;
    private TextView cardHint;

    private ImageView cardIcon;
    private ImageView cameraIcon;
    private ImageView dateTip;
    private ImageView cvvTip;

    private CardEditText cardNumberEdit;
    private CardEditText dateEdit;
    private CardEditText cvvEdit;

    private Button commitButton;
    private TextView safeTipText;
    private LinearLayout safeTipLayout;

    private CheckTipDialogFragment checkTipDialog;

    /**
     * Null only when the intent lacked the extra; the activity is then finishing and initViews
     * never runs, so every view field stays null.
     */
    private AddCardActivityParam addCardParam;
    private CreditCardPresenter presenter;

    private WatchViewHelper watchHelper;

    /**
     * Set only in hideLoading, just before finish, so finish can choose between the success and
     * failure counter events.
     */
    private boolean cardAdded;

    /**
     * True after any scan result, even an empty one; scannedCardNumber is then "", and both are
     * sent as isOcr and ocrContent.
     */
    private boolean scanned;
    private String scannedCardNumber;

    /**
     * Set once in initData; submitCardInfo sends the elapsed milliseconds, e.g. a submit 12500 ms
     * after creation sends "12500".
     */
    private long startTime; //页面耗时
    /**
     * Filled from the ADYEN_ERROR_MSG extra of a returning result and handed back by
     * getCardNumber; null until such a result arrives.
     */
    private String adyenErrorMsg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Theme and status bar are set before super.onCreate so the window is built with them.
        setTheme(R.style.GlobalActivityTheme);
        StatusBarLightingCompat.setStatusBarLighting(this, true, getResources().getColor(R.color.white));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.one_payment_creditcard_activity_add_credit_card);
        initData();
        // readIntentParam has already called onBackPressed; returning here keeps initViews from
        // dereferencing the null parameter.
        if (addCardParam == null) {
            return;
        }
        initViews();
    }

    private void initData() {
        readIntentParam();
        if (addCardParam == null) {
            return;
        }
        presenter = new CreditCardPresenter(this, Server.getServerHost(getFragmentActivity(), addCardParam.domain), addCardParam.vendorType);
        // Comparing on the literal means a null vendorType falls through to fetchPublicKey.
        if ("master".equals(addCardParam.vendorType)) {
            presenter.fetchSessionResp();
        } else {
            presenter.fetchPublicKey();
        }
        startTime = System.currentTimeMillis();
        // Counters are reset on each creation, before any submission, so finish reports on a fresh
        // count.
        OmegaErrorCounter.resetCounters();
    }

    private void readIntentParam() {
        Intent intent = getIntent();
        if (intent != null) {
            addCardParam = (AddCardActivityParam) intent.getSerializableExtra("credit_card_param");
        }
        if (addCardParam == null) {
            // onBackPressed sets RESULT_CANCELED and calls finish, but onCreate still continues,
            // which is why callers check addCardParam again.
            onBackPressed();
        }
    }


    private void initViews() {
        CommonTitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.one_payment_creditcard_pagetitle);
        titleBar.setRightVisible(View.INVISIBLE);
        titleBar.setTitleBarLineVisible(View.GONE);
        titleBar.setVisibility(View.VISIBLE);
        titleBar.setLeftImage(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        cardNoTitle = findViewById(R.id.tv_card_no_title);
        dateTitle = findViewById(R.id.tv_date_title);
        cvvTitle = findViewById(R.id.tv_cvv_title);
        cardHint = findViewById(R.id.tv_card_hint);

        cardIcon = findViewById(R.id.iv_card_icon);
        cameraIcon = findViewById(R.id.iv_camera_icon);
        dateTip = findViewById(R.id.iv_date_tip);
        cvvTip = findViewById(R.id.iv_cvv_tip);

        safeTipText = findViewById(R.id.tv_safe_tip);
        safeTipLayout = findViewById(R.id.ll_safe_tip);

        cardNumberEdit = findViewById(R.id.et_card);
        cardNumberEdit.setType(CardEditText.TYPE.CARD_NUMBER);
        cardNumberEdit.setMaxLength(23);
        dateEdit = findViewById(R.id.et_date);
        dateEdit.setMaxLength(5);
        dateEdit.setType(CardEditText.TYPE.DATE);
        cvvEdit = findViewById(R.id.et_cvv);
        cvvEdit.setType(CardEditText.TYPE.CVV);
        cvvEdit.setMaxLength(4);

        commitButton = findViewById(R.id.btn_commit);
        // Starts disabled; the button is passed with the inputs and labels to
        // WatchViewHelper.bindViews at the end of this method.
        commitButton.setEnabled(false);
        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OmegaUtils.trackEvent(getContext(), "pas_creditcard_next_ck");
                submitCardInfo();
            }
        });

        cameraIcon.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public final void onSingleClick() {
                startCardScan();
            }
        });

        // A single dialog instance serves all three help tips; the number passed to showTip picks
        // the tip (3 for the date, 1 or 2 for the security code).
        checkTipDialog = new CheckTipDialogFragment(this);

        dateTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkTipDialog.showTip(3, dialogCallback);
                OmegaUtils.trackEvent(getContext(), "pas_creditcard_vldhlp_cl");
            }
        });

        // Read once here and compared with the security code field's current hint on each tap.
        final String cidHint = getResources().getString(R.string.one_payment_creditcard_code_hint_cid);

        cvvTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String hint = cvvEdit.getHint().toString().trim();
                // The trimmed hint picks the tip, e.g. "1234" (length 4) gives tip 2, while "123"
                // gives tip 1 unless it equals the CID hint.
                if (cidHint.equals(hint) || hint.length() > 3) {
                    // CID 提示或超过 3 位的安全码
                    checkTipDialog.showTip(2, dialogCallback);
                    OmegaUtils.trackEvent(getContext(), "pas_creditcard_cidhlp_cl");
                } else {
                    checkTipDialog.showTip(1, dialogCallback);
                    OmegaUtils.trackEvent(getContext(), "pas_creditcard_cvvhlp_cl");
                }
            }
        });

        // An empty safe message hides the whole layout; otherwise only the text is set and the
        // layout keeps its inflated visibility.
        if (TextUtils.isEmpty(addCardParam.safeMsg)) {
            safeTipLayout.setVisibility(View.GONE);
        } else {
            safeTipText.setText(addCardParam.safeMsg);
        }

        if (addCardParam.isSupportOcr) {
            cameraIcon.setVisibility(View.VISIBLE);
        } else {
            cameraIcon.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(addCardParam.topTipsMsg)) {
            cardHint.setVisibility(View.GONE);
        } else {
            cardHint.setVisibility(View.VISIBLE);
            cardHint.setText(addCardParam.topTipsMsg);
        }

        // Bound only after every view above has been found, since all of them are passed in.
        watchHelper = new WatchViewHelper(this, addCardParam.apolloName);
        watchHelper.bindViews(cardNumberEdit, dateEdit, cvvEdit, commitButton, cardIcon, cardNoTitle, dateTitle, cvvTitle);

        InputTools.requestFocusAndShowKeyboard(cardNumberEdit);
    }

    /**
     * Created at construction, before initViews, but it reads the edit fields only once a tip
     * dialog opens, and by then they are set.
     */
    private CheckTipDialogFragment.DialogCallback dialogCallback = new CheckTipDialogFragment.DialogCallback() {
        private EditText focusedInput;

        // 记录弹窗前获得焦点的输入框
        @Override
        public final void onDialogShow() {
            if (cvvEdit.isFocused()) {
                focusedInput = cvvEdit;
            } else if (dateEdit.isFocused()) {
                focusedInput = dateEdit;
            } else if (cardNumberEdit.isFocused()) {
                focusedInput = cardNumberEdit;
            } else {
                focusedInput = null;
            }
        }

        @Override
        public final void onDialogDismiss() {
            // Null when no field had focus at show time, so the keyboard is not opened on
            // dismissal.
            if (focusedInput != null) {
                InputTools.requestFocusAndShowKeyboard(focusedInput);
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // With no data intent the previous adyenErrorMsg is kept.
        if (data != null) {
            adyenErrorMsg = data.getStringExtra("ADYEN_ERROR_MSG");
        }
        // Polling starts for every result, whatever its request or result code.
        presenter.startPolling();
    }

    @Override
    public final Context getContext() {
        return super.getContext();
    }

    @Override
    public final FragmentActivity getFragmentActivity() {
        return super.getFragmentActivity();
    }

    @Override
    public final void showMessage(String message) {
        super.showMessage(message);
    }

    @Override
    public final void showLoading() {
        super.showLoading();
    }

    /**
     * The URL is loaded with msgHash under the "params" extra and signKey as the return URL;
     * request code 1 brings the result back to onActivityResult.
     */
    @Override
    public final void showCardInfo(String message, String msgHash, String signKey) {
        WebSignParam param = new WebSignParam();
        param.activity = this;
        param.title = getString(R.string.one_payment_creditcard_pagetitle);
        // The sign page URL, its form params and the URL it returns to.
        param.url = message;
        param.extras = new Bundle();
        param.extras.putString("params", msgHash);
        param.callbackUrl = signKey;
        param.requestCode = 1;
        WebBrowserUtil.openSignWeb(param);
    }

    /**
     * msg is passed to MpgsManager.start3DSecure with an empty second argument.
     */
    @Override
    public final void showError(String msg) {
        MpgsManager.getInstance();
        MpgsManager.start3DSecure(this, msg, "");
    }

    @Override
    public final String getCardNumber() {
        return adyenErrorMsg;
    }

    /**
     * cardAdded must be set before finish, because finish reads it to pick the success event.
     */
    @Override
    public final void hideLoading() {
        Intent data = new Intent();
        CompatUtil.addPayResult(data);
        setResult(RESULT_OK, data);
        cardAdded = true;
        finish();
    }

    /**
     * Shows msg in a PayChinaDialog whose OK callback is empty; the scan flow also uses this for
     * its not-supported message.
     */
    @Override
    public final void setCardNumber(String msg) {
        PayChinaDialog.showDialog(this, getSupportFragmentManager(), msg, new PayChinaDialog.OkCallback() {
            @Override
            public final void onOk() {
            }
        });
    }

    /**
     * The title bar arrow, the system back key and a missing intent parameter all end here with
     * RESULT_CANCELED.
     */
    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * Both exits, back and success, pass through here, so each call logs the return event plus
     * exactly one success or failure counter event.
     */
    @Override
    public void finish() {
        super.finish();
        OmegaUtils.trackEvent(this, "pas_creditcard_return_ck");
        if (cardAdded) {
            OmegaErrorCounter.onAddCardSuccessEvent(this);
        } else {
            OmegaErrorCounter.onAddCardFailureEvent(this);
        }
    }

    private void submitCardInfo() {
        AddCardQueryParam param = new AddCardQueryParam();
        param.cardNumber = cardNumberEdit.getTextWithoutSpace();
        param.expiryDate = dateEdit.getTextWithoutSpace();
        param.cvv = cvvEdit.getTextWithoutSpace();
        // The bin rule is chosen by apolloName and derives the card organization and card type
        // from the entered number alone.
        ICardBinRule rule = CardBinRuleFactory.create(addCardParam.apolloName);
        param.cardOrg = rule.getCardOrganization(param.cardNumber);
        param.bankcardType = rule.getCardType(param.cardNumber);
        param.isOcr = scanned;
        param.ocrContent = scannedCardNumber;
        param.bindType = addCardParam.bindType;
        param.orderId = addCardParam.orderId;
        param.productLine = addCardParam.productLine;
        param.signAfterOrder = addCardParam.isSignAfterOrder;
        param.stayTime = (System.currentTimeMillis() - startTime) + "";
        presenter.addCard(param);
    }

    private void startCardScan() {
        ScanHelper.scanCard(this, new DefaultScanCallback() {
            @Override
            public void onScanResult(CardScanResult result) {
                // A null or numberless result still marks the card as scanned, with an empty
                // number.
                if (result == null || TextUtils.isEmpty(result.cardNumber)) {
                    scanned = true;
                    scannedCardNumber = "";
                } else {
                    scanned = true;
                    scannedCardNumber = result.cardNumber;
                    // The field is filled only when requestCode is 603; otherwise the number is
                    // kept for reporting and the field is left untouched.
                    if (result.requestCode == 603) {
                        cardNumberEdit.setText(result.cardNumber);
                        // Puts the cursor after the inserted number.
                        cardNumberEdit.setSelection(cardNumberEdit.length());
                    }
                }
                // Checked apart from the branches above, so a result with code 2 shows the
                // not-supported message even when it carries no number.
                if (result != null && result.resultCode == 2) {
                    setCardNumber(getString(R.string.one_payment_creditcard_global_error_ocr_not_support));
                }
            }
        });
    }

}
