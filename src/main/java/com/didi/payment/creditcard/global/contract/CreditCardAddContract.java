package com.didi.payment.creditcard.global.contract;

import com.didi.payment.creditcard.global.model.SignCardParam;
import com.didi.payment.creditcard.global.model.bean.OCRVerifyInfo;

/**
 * Global add-card page and its presenter: key fetch, bind, OCR check of the card and polling of
 * the bind result.
 */
public interface CreditCardAddContract {

    interface IView extends CreditCardBaseContract.IView {
        /** Opens the channel's sign page (URL, its form params, the URL it returns to). */
        void openWebSign(String homeurl, String extraParamsJson, String orderNo);

        /** Error text a sign page returned, if any. */
        String getAdyenErrorMsg();

        void finishWithCardIndex(String cardIndex);

        /** Asks the user to scan the card (the bind needs an OCR check). */
        void showOcrDialog();

        /** The OCR check failed; verifyInfo may be null. */
        void showOcrVerifyDialog(OCRVerifyInfo verifyInfo);

        /** The OCR check passed: submit the card again. */
        void retrySubmit();

        void showConfirmDialog(String title, String content, String wait, String setting);
    }

    interface IPresenter {
        void fetchPublicKey(SignCardParam signCardParam);

        /** False (and a fetch started) when the vendor needs a public key not fetched yet. */
        boolean checkPublicKey(SignCardParam signCardParam);

        void startPolling();

        void verifyOcrCard(String cardNum, String expire, String cvv, int countryId, boolean hasOcrSwitch,
                           String ocrRequestId, SignCardParam signCardParam);

        void signCard(String cardNumber, String expirationDate, String cvv, int countryId, int sourceFrom,
                      boolean hasOcr, String ocrRecId, SignCardParam signCardParam);
    }
}
