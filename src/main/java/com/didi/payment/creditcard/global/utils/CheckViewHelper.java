/*
 * Validates the add-card form fields and manages their error state. The card field is rejected
 * when its space-stripped number is on the black card list; otherwise GlobalCheckUtil checks it
 * with a method chosen by the bin rule's card type. The date and security code fields have their
 * own GlobalCheckUtil checks. isFormComplete is a length-based readiness check over all fields.
 * For card type 1, both isFormComplete and checkCardTypeSelected also require a type chosen in the
 * CardTypeSelectView.
 */
package com.didi.payment.creditcard.global.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.didi.payment.creditcard.base.binrule.BlackCardRule;
import com.didi.payment.creditcard.base.binrule.ICardBinRule;
import com.didi.payment.creditcard.base.utils.PaymentTextUtil;
import com.didi.payment.creditcard.china.view.widget.CardEditText;
import com.didi.payment.creditcard.global.widget.CardTypeSelectView;
import com.didi.sdk.util.TextUtil;
import com.didi.sdk.util.ToastHelper;
import com.zenvinia.rider.R;

public class CheckViewHelper {

    private Context mContext;
    private ICardBinRule binRule;
    private BlackCardRule blackCardRule;

    public CheckViewHelper(Context context, ICardBinRule binRule, BlackCardRule blackCardRule) {
        mContext = context;
        this.binRule = binRule;
        this.blackCardRule = blackCardRule;
    }

    /**
     * 去空格
     *
     * @param cardNumber 带空格的卡号
     * @return true:在黑卡名单中    false：不在
     */
    public boolean isBlackCard(String cardNumber) {
        // The black card rule sees the number after PaymentTextUtil.removeSpaces, not the
        // formatted field text.
        String number = PaymentTextUtil.removeSpaces(cardNumber);
        return blackCardRule.isBlackCard(number);
    }

    /**
     * 校验不同的内容
     */
    public boolean validateField(View editText) {
        CardEditText cardEditText = null;
        if (editText instanceof CardEditText) {
            cardEditText = (CardEditText) editText;
        }
        // Views that are not CardEditText are not validated and count as valid.
        if (cardEditText == null) {
            return true;
        }
        int viewID = cardEditText.getId();
        String inputText = cardEditText.getTextString();
        if (viewID == R.id.et_card) {
            // A blacklisted number shows both the field error and the not-supported toast, and the
            // format check is skipped.
            if (isBlackCard(inputText)) {
                cardEditText.showError();
                ToastHelper.show(mContext, mContext.getString(R.string.one_payment_creditcard_global_error_not_support));
                return false;
            }
            int cardType = binRule.getCardType(inputText);
            // Type 3 uses checkCardNumber, and every other type uses checkCardNumberOrToast;
            // either failure marks the field in error and returns false.
            if (cardType == 3) {
                if (!GlobalCheckUtil.checkCardNumber(mContext, inputText)) { //Card number校验失败
                    cardEditText.showError();
                    return false;
                }
            } else {
                boolean checkNumberCard = GlobalCheckUtil.checkCardNumberOrToast(mContext, inputText);
                if (!checkNumberCard) {
                    cardEditText.showError();
                    return false;
                }
            }

        } else if (viewID == R.id.et_date) {
            boolean isValidDate = GlobalCheckUtil.isValidCardNumber(inputText);
            if (!isValidDate) {
                cardEditText.showError();
                return false;
            }
        } else if (viewID == R.id.et_cvv) {
            boolean isValidSafeCode = GlobalCheckUtil.checkSafeCode(mContext, inputText);
            if (!isValidSafeCode) {
                cardEditText.showError();
                return false;
            }
        }
        return true;
    }

    public void onFieldFocusChanged(View editText) {
        CardEditText cardEditText = null;
        if (editText instanceof CardEditText) {
            cardEditText = (CardEditText) editText;
        }
        if (cardEditText == null) {
            return;
        }
        // Only the card field can keep an error here; focusing any other field, or a card field
        // with an allowed number, clears its error.
        if (cardEditText.getId() == R.id.et_card && isBlackCard(cardEditText.getTextWithoutSpace())) {
            cardEditText.showError();
            ToastHelper.show(mContext, mContext.getString(R.string.one_payment_creditcard_global_error_not_support));
        } else {
            cardEditText.clearError();
        }
    }

    public boolean checkCardTypeSelected(CardTypeSelectView cardTypeSelectView, CardEditText cardNumberEt) {
        String cardNumber = cardNumberEt.getTextString();
        int cardType = binRule.getCardType(cardNumber);
        // Type 1 needs an explicit type choice; without one, the select view shows its hint and
        // the check fails.
        if (cardType == 1) {
            if (!cardTypeSelectView.hasSelectedType()) {
                cardTypeSelectView.showSelectHint();
                return false;
            }
        }
        return true;
    }

    public void checkCardNumber(CardEditText cardEditText) {
        // The focus check runs only once the number passes isValidCardNumber, so the blacklist
        // error is raised only for such a number.
        if (GlobalCheckUtil.isValidCardNumber(cardEditText.getTextString())) {
            onFieldFocusChanged(cardEditText);
        }
    }

    /**
     * 判断添加卡的信息是否填写完毕，包括卡号、日期、CVV
     */
    public boolean isFormComplete(CardEditText cardNumberEt, CardEditText expirationDateEt,
                                  CardEditText securityCodeEt, CardTypeSelectView cardTypeSelectView) {
        boolean complete = true;
        if (cardNumberEt != null) {
            String cardNumber = cardNumberEt.getTextWithoutSpace();
            // This first check assigns the result rather than ANDing it, and the later checks
            // narrow it. For example, "4111 1111 1111" has 12 digits without spaces, so the form
            // is incomplete.
            complete = !TextUtils.isEmpty(cardNumber) && cardNumber.length() >= 13
                    && !isBlackCard(cardNumber);
        }
        if (expirationDateEt != null) {
            String expirationDate = expirationDateEt.getTextString();
            // The expiry must leave exactly four characters after removeSpecialCharacters, and the
            // security code must have at least two.
            complete &= (!TextUtils.isEmpty(expirationDate) && GlobalCreditCardFormatter.removeSpecialCharacters(expirationDate).length() == 4);
        }
        if (securityCodeEt != null) {
            String securityCode = securityCodeEt.getTextString();
            complete &= (!TextUtil.isEmpty(securityCode) && securityCode.length() >= 2);
        }

        // Unlike the checks above, this step reads cardNumberEt without a null check, so a card
        // number field must always be passed.
        int cardType = binRule.getCardType(cardNumberEt.getTextString().trim());
        if (cardType == 1) {
            complete &= cardTypeSelectView.hasSelectedType();
        }
        return complete;
    }
}
