/*
 * Wires up the add-card form: the card number, expiry and CVV fields, the card type selector with
 * its tip view, and the confirm button. After construction, bindViews must run before
 * setupListeners or clearInputs, because both use the bound views without null checks. A text
 * change in any field re-runs CheckViewHelper.isFormComplete to enable or disable the confirm
 * button. Focus changes validate or notify the field. The card number's bin results expand or
 * collapse the card type selector through one shared CardTypeViewAnimator.
 */
package com.didi.payment.creditcard.global.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.didi.payment.creditcard.base.binrule.ICardBinRule;
import com.didi.payment.creditcard.global.omega.GlobalOmegaUtils;
import com.didi.payment.creditcard.china.view.widget.CardEditText;
import com.didi.payment.creditcard.global.widget.CardNoWatcher;
import com.didi.payment.creditcard.global.widget.CardTypeSelectView;
import com.didi.sdk.util.ToastHelper;
import com.zenvinia.rider.R;

/**
 * 输入相关种种监听类
 */
public class WatchViewHelper {
    private ICardBinRule binRule;
    private CheckViewHelper checkHelper;
    private CardEditText cardNoEdit;
    private CardEditText dateEdit;
    private CardEditText cvvEdit;
    private CardTypeSelectView cardTypeSelectView;
    private View cardTypeTipView;
    private TextView confirmButton;
    /**
     * One animator per helper, shared by clearInputs and the bin callbacks, which expand and
     * collapse the same pair of views.
     */
    private CardTypeViewAnimator cardTypeAnimator = new CardTypeViewAnimator();

    public WatchViewHelper(ICardBinRule binRule, CheckViewHelper checkHelper) {
        this.binRule = binRule;
        this.checkHelper = checkHelper;
    }

    public final void bindViews(CardEditText cardNoEdit,
                    CardEditText dateEdit,
                    CardEditText cvvEdit,
                    CardTypeSelectView cardTypeSelectView,
                    View cardTypeTipView,
                    TextView confirmButton) {
        this.cardNoEdit = cardNoEdit;
        this.dateEdit = dateEdit;
        this.cvvEdit = cvvEdit;
        this.cardTypeSelectView = cardTypeSelectView;
        this.cardTypeTipView = cardTypeTipView;
        this.confirmButton = confirmButton;
    }

    /**
     * 清空输入框
     */
    public final void clearInputs() {
        // Once listeners are attached, each setText("") fires the shared text watcher, which
        // recomputes the button state. The final setEnabled(false) disables the button whatever
        // that result was.
        cardNoEdit.setText("");
        cardNoEdit.clearError();
        dateEdit.setText("");
        dateEdit.clearError();
        cvvEdit.setText("");
        cvvEdit.clearError();
        cardTypeAnimator.collapseView(cardTypeSelectView, cardTypeTipView);
        confirmButton.setEnabled(false);
    }

    /**
     * Call after bindViews, since every attach step uses the bound fields.
     */
    public final void setupListeners() {
        attachCardNoWatcher();
        attachDateWatcher();
        attachCvvWatcher();
        attachCardTypeListener();
    }

    private void attachCardNoWatcher() {
        // The formatting watcher is added before the shared one, so it gets each change first. It
        // also reports bin results to binCheckListener.
        CardNoWatcher cardNoFormatTextWatcher = new CardNoWatcher(cardNoEdit);
        cardNoFormatTextWatcher.setCardBinCheckListener(binCheckListener);
        cardNoEdit.addTextChangedListener(cardNoFormatTextWatcher);
        // onFocusChanged and validation
        cardNoEdit.addTextChangedListener(textWatcher);
        // setOnFocusChangeListener replaces any focus listener set earlier on this field.
        cardNoEdit.setOnFocusChangeListener(focusChangeListener);
    }
    private void attachDateWatcher() {
        // onFocusChanged and validation
        dateEdit.addTextChangedListener(textWatcher);
        dateEdit.setOnFocusChangeListener(focusChangeListener);
    }
    private void attachCvvWatcher() {
        // onFocusChanged and validation
        cvvEdit.addTextChangedListener(textWatcher);
        cvvEdit.setOnFocusChangeListener(focusChangeListener);
    }
    private void attachCardTypeListener() {
        cardTypeSelectView.setOnCardTypeSelectChangeListener(cardTypeChangeListener);
    }


    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Runs for whichever of the three fields changed and recomputes completeness from all
            // four inputs together.
            boolean enableConfirmButton = checkHelper.isFormComplete(cardNoEdit, dateEdit, cvvEdit, cardTypeSelectView);
            confirmButton.setEnabled(enableConfirmButton);
            checkHelper.validateField(dateEdit);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Leaving a field validates it, and entering a field hands it to onFieldFocusChanged.
            if (!hasFocus) {
                checkHelper.validateField(v);
            } else {
                checkHelper.onFieldFocusChanged(v);
            }

            // Tracking runs on focus gain only, so one visit to a field is tracked once.
            if (!hasFocus) {
                return;
            }
            // Fields are matched by view id, so a field with any other id is validated but not
            // tracked.
            int id = v.getId();
            if (id == R.id.et_card) {
                GlobalOmegaUtils.trackAddCardNumberClick(v.getContext());
            } else if (id == R.id.et_date) {
                GlobalOmegaUtils.trackAddCardExpirationClick(v.getContext());
            } else if (id == R.id.et_cvv) {
                GlobalOmegaUtils.trackAddCardCvvClick(v.getContext());
            }
        }
    };

    private CardTypeSelectView.OnCardTypeSelectChangeListener cardTypeChangeListener = new CardTypeSelectView.OnCardTypeSelectChangeListener() {
        @Override
        public final void onCardTypeSelected(int position) {
            // Choosing a card type re-checks the whole card number. An invalid number gets a toast
            // and the error state, and the selection stays as it is.
            if (!GlobalCheckUtil.checkCardNumberOrToast(cardNoEdit.getContext(), cardNoEdit.getTextString())) {
                cardNoEdit.showError();
            }
            boolean enableConfirmButton = checkHelper.isFormComplete(cardNoEdit, dateEdit, cvvEdit, cardTypeSelectView);
            confirmButton.setEnabled(enableConfirmButton);
            // Only positions 0 and 1 have tracking calls.
            if (position == 0) {
                GlobalOmegaUtils.trackAddCardCreditClick(cardNoEdit.getContext());
            } else if (position == 1) {
                GlobalOmegaUtils.trackAddCardDebitClick(cardNoEdit.getContext());
            }
        }
    };

    private CardNoWatcher.CardBinCheckListener binCheckListener = new CardNoWatcher.CardBinCheckListener() {
        @Override
        public final void onCardBinChecked(String bin) {
            // When the rule returns 1 for this bin, the error is cleared and the selector expands.
            // Any other value resets the selection and collapses the selector.
            if (binRule.getLimitedCardType(bin) == 1) {
                cardNoEdit.clearError();
                cardTypeAnimator.expandView(cardTypeSelectView, cardTypeTipView);
            } else {
               onCardBinUnchecked();
            }
            // 不支持的卡号，标记错误并提示
            if (checkHelper.isBlackCard(bin)) {
                // This check runs after either branch above, so a blacklisted bin is marked even
                // right after the error was cleared.
                cardNoEdit.showError();
                // The toast appears only when the bin has exactly six characters. At any other
                // length, only the error mark is shown.
                if (bin.length() == 6) {
                    ToastHelper.showToast(cardNoEdit.getContext(), cardNoEdit.getContext().getString(R.string.one_payment_creditcard_global_error_not_support));
                }
            }
        }

        @Override
        public final void onCardBinUnchecked() {
            cardNoEdit.clearError();
            // Clearing the selection keeps a card type chosen for an earlier number from carrying
            // over to the new one.
            cardTypeSelectView.clearSelection();
            cardTypeAnimator.collapseView(cardTypeSelectView, cardTypeTipView);
        }
    };

}
