package com.didi.payment.creditcard.china.view.widget;

import android.app.Activity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.payment.creditcard.base.binrule.CardBinRuleFactory;
import com.didi.payment.creditcard.base.binrule.ICardBinRule;
import com.didi.payment.creditcard.china.utils.CheckUtil;

/**
 * Watches the add-card inputs: the commit button is enabled only while the whole card checks out
 * (CheckUtil with the page's BIN rule), and a field that loses focus with an error shows the
 * error in place of its title until it is fixed.
 */
public class WatchViewHelper {

    private final Activity activity;
    private final ICardBinRule binRule;

    private CardEditText cardNumberEdit;
    private CardEditText dateEdit;
    private CardEditText cvvEdit;
    private Button commitButton;
    private ImageView cardIcon;
    private TextView cardNoTitle;
    private TextView dateTitle;
    private TextView cvvTitle;

    private CharSequence cardNoTitleText;
    private CharSequence dateTitleText;
    private CharSequence cvvTitleText;

    public WatchViewHelper(Activity activity, String apolloName) {
        this.activity = activity;
        this.binRule = CardBinRuleFactory.create(apolloName);
    }

    public void bindViews(CardEditText cardNumberEdit, CardEditText dateEdit, CardEditText cvvEdit,
                          Button commitButton, ImageView cardIcon,
                          TextView cardNoTitle, TextView dateTitle, TextView cvvTitle) {
        this.cardNumberEdit = cardNumberEdit;
        this.dateEdit = dateEdit;
        this.cvvEdit = cvvEdit;
        this.commitButton = commitButton;
        this.cardIcon = cardIcon;
        this.cardNoTitle = cardNoTitle;
        this.dateTitle = dateTitle;
        this.cvvTitle = cvvTitle;
        cardNoTitleText = cardNoTitle.getText();
        dateTitleText = dateTitle.getText();
        cvvTitleText = cvvTitle.getText();

        cardNumberEdit.addTextChangedListener(watcher);
        dateEdit.addTextChangedListener(watcher);
        cvvEdit.addTextChangedListener(watcher);
        cardNumberEdit.setOnFocusChangeListener(focusListener);
        dateEdit.setOnFocusChangeListener(focusListener);
        cvvEdit.setOnFocusChangeListener(focusListener);
    }

    private void refresh() {
        String cardNo = cardNumberEdit.getTextWithoutSpace();
        commitButton.setEnabled(CheckUtil.isCardValid(activity, cardNo, dateEdit.getTextWithoutSpace(),
                cvvEdit.getTextWithoutSpace(), binRule));
        // The brand icon shows once the number's prefix names a known brand.
        cardIcon.setVisibility(binRule.getCardType(cardNo) == 0 ? View.INVISIBLE : View.VISIBLE);
    }

    private void showError(TextView title, CharSequence normalText, String error) {
        title.setText(TextUtils.isEmpty(error) ? normalText : error);
    }

    private final TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            refresh();
        }
    };

    private final View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (v == cardNumberEdit) {
                showError(cardNoTitle, cardNoTitleText, hasFocus || cardNumberEdit.length() == 0 ? ""
                        : CheckUtil.getCardNumberError(activity, cardNumberEdit.getTextWithoutSpace(), binRule));
            } else if (v == dateEdit) {
                showError(dateTitle, dateTitleText, hasFocus || dateEdit.length() == 0 ? ""
                        : CheckUtil.getExpiryError(activity, dateEdit.getTextWithoutSpace()));
            } else if (v == cvvEdit) {
                showError(cvvTitle, cvvTitleText, hasFocus || cvvEdit.length() == 0 ? ""
                        : CheckUtil.getCvvError(activity, cardNumberEdit.getTextWithoutSpace(), cvvEdit.getTextWithoutSpace()));
            }
        }
    };
}
