package com.didi.payment.creditcard.china.utils;

import android.content.Context;
import android.text.TextUtils;

import com.didi.payment.base.utils.PayBaseParamUtil;
import com.didi.payment.creditcard.base.binrule.ICardBinRule;
import com.didi.payment.creditcard.china.omega.OmegaErrorCounter;
import com.didi.sdk.util.TextUtil;
import com.zenvinia.rider.R;

import java.util.Calendar;

/**
 * Static validators for the add-card form. Each get*Error method returns "" on success or the
 * first failing message, and counts failures in OmegaErrorCounter. With a null context every
 * message is "", so a failed check also yields "".
 */
public class CheckUtil {

    // Card number prefixes whose security code is a 4-digit CID
    private static final String[] amexPrefixes = {"34", "37"};

    // Month of the year. In string, not integer
    private static final String[] months = {"01", "02", "03", "04", "05", "06", "07"
            , "08", "09", "10", "11", "12"
    };

    /**
     * Gets an error string from resource string if an error occurs when validating the card number.
     * It also collects the error to the error counter.
     * @param context App context
     * @param panBlock The card number
     * @param binRule Rule interface
     * @return The error string from res, or an empty string when the card number is valid
     */
    public static String getCardNumberError(Context context, String panBlock, ICardBinRule binRule) {
        // All messages are resolved up front, before any check runs.
        String cardError = getStringOrEmpty(context, R.string.one_payment_creditcard_error_card_number);
        String cardLengthError = getStringOrEmpty(context, R.string.one_payment_creditcard_error_card_length);
        String cupCnError = getStringOrEmpty(context, R.string.one_payment_creditcard_error_card_au_union_pay);
        String cupCnErrorNotSupport = getStringOrEmpty(context, R.string.one_payment_creditcard_error_card_union_amex_pay);

        // The checks run in a fixed order and the first failure wins. The trip-country failure is
        // the only one returned without bumping a counter.
        if (!isAllowedForTripCountry(context, panBlock, binRule)) {
            return cupCnError;
        }

        if (!isAllowedForCountry(context, panBlock, binRule)) {
            OmegaErrorCounter.incrementCupCnNotSupportedCount();
            return cupCnErrorNotSupport;
        }

        if (!isValidLength(panBlock)) {
            OmegaErrorCounter.incrementInvalidCardNoLengthCount();
            return cardLengthError;
        }

        if (!passesLuhnCheck(panBlock)) {
            OmegaErrorCounter.incrementInvalidCardNoCount();
            return cardError;
        }

        return "";
    }

    /**
     * Gets an error string from resource string if an error occurs when validating the CVV/CID.
     * It also collects the error to the error counter.
     * @param context App context
     * @param panBlock The card number
     * @param cvv The CVV/CID
     * @return The error string from the res file, or an empty string when the code is valid
     */
    public static String getCvvError(Context context, String panBlock, String cvv) {
        String cvvError = getStringOrEmpty(context, R.string.one_payment_creditcard_error_cvv);
        String cidError = getStringOrEmpty(context, R.string.one_payment_creditcard_error_cid);

        // Numbers starting with 34 or 37 need a 4-character CID. All others accept 3 or 4
        // characters.
        if (!TextUtils.isEmpty(panBlock) && (panBlock.startsWith(amexPrefixes[0]) || panBlock.startsWith(amexPrefixes[1]))) {
            if (!isAmexCvvLength(cvv)) {
                OmegaErrorCounter.incrementInvalidCvvCount();
                return cidError;
            }
        } else if (!isCvvLengthValid(cvv)){
            OmegaErrorCounter.incrementInvalidCvvCount();
            return cvvError;
        }

        return "";
    }

    /**
     * Gets an error string from resource string if an error occurs when validating the expiry date.
     * It also collects the error to the error counter.
     * @param context App context
     * @param expiry The expiry date in the format mm/yy, for example, "01/20"
     * @return The error string from the res file, or an empty string when the date is valid
     */
    public static String getExpiryError(Context context, String expiry) {
        String expiryError = getStringOrEmpty(context, R.string.one_payment_creditcard_error_date);

        if (!isExpiryValid(expiry)) {
            OmegaErrorCounter.incrementInvalidValidationDateCount();
            return expiryError;
        }

        return "";
    }

    /**
     * Checks the validity of a credit card
     *
     * @param context
     * @param panBlock The card number
     * @param expiry The validation date, format in mm/yy.
     * @param cvv The CVV/CID
     * @param binRule Rule interface
     * @return true when the card is allowed for the country and trip country, the card number passes
     * the Luhn check and has a valid length, the expiry date is valid and the CVV/CID length is valid.
     */
    public static boolean isCardValid(Context context, String panBlock, String expiry, String cvv,
                                      ICardBinRule binRule) {
        // The same checks as the get*Error methods, but without messages or counters. The &&
        // short-circuits at the first failure, so the order only affects cost.
        return isAllowedForCountry(context, panBlock, binRule)
                && isAllowedForTripCountry(context, panBlock, binRule)
                && passesLuhnCheck(panBlock)
                && isValidLength(panBlock)
                && isExpiryValid(expiry)
                && isCvvValid(panBlock, cvv);
    }

    private static boolean isAllowedForCountry(Context context, String panBlock, ICardBinRule binRule) {
        // A null context or bin rule skips this check and lets the card through.
        if (context == null || binRule == null) {
            return true;
        }

        // The country is compared ignoring case. Only for "CN" are card types 5 and 4 rejected.
        if ("CN".equalsIgnoreCase(PayBaseParamUtil.getStringParam(context, "country"))) {
            int cardType = binRule.getCardType(panBlock);

            if (cardType == 5
                    || cardType == 4) {

                return false;
            }
        }

        return true;
    }

    private static boolean isAllowedForTripCountry(Context context, String panBlock, ICardBinRule binRule) {
        if ((context == null) || (binRule == null)) {
            return true;
        }

        // Rejects nothing unless trip_country is exactly "AU" (case-sensitive here) and the card
        // type is 5. In that case only numbers starting with "62" pass, and an empty number also
        // passes.
        if (!"AU".equals(PayBaseParamUtil.getStringParam(context, "trip_country")) ||
                (binRule.getCardType(panBlock) != 5) ) {
            return true;
        }

        return (TextUtils.isEmpty(panBlock) || panBlock.startsWith("62"));
    }

    /**
     * Checks whether the length of panBlock is correct.
     *
     * @param panBlock The card number
     * @return true when the length of panBlock is correct, false otherwise
     */
    private static boolean isValidLength(String panBlock) {
        // The length excludes any spaces, like the Luhn check, which strips them first.
        if (TextUtil.isEmpty(panBlock)) {
            return false;
        }

        panBlock = panBlock.replaceAll(" ", "");

        // Any card number of 13 - 19 characters is accepted

        return panBlock.length() >= 13 && panBlock.length() <= 19;
    }

    /**
     * Determines whether or not a card number passes the Luhn checksum formula.
     *
     * @param panBlock The card number to validate
     * @return boolean Returns true if the card has passed the Luhn checksum formula.
     */
    private static boolean passesLuhnCheck(String panBlock) {
        if (TextUtil.isEmpty(panBlock)) {
            return false;
        }

        // Get rid of any possible white spaces for the sake of a more accurate checksum
        panBlock = panBlock.replaceAll(" ", "");

        int len = panBlock.length();
        boolean oddeven = false;
        int sum = 0;
        int digit;

        for (int i = len - 1; i >= 0; i--) {
            digit = Integer.parseInt(panBlock.substring(i, i + 1));

            // Every second digit from the right is doubled. A result over 9 is reduced to its
            // digit sum: 7 → 14 → 15 → 5, which is 1 + 4.
            if (oddeven) {
                digit *= 2;

                if (digit > 9) {
                    digit++;
                    digit %= 10;
                }
            }

            sum += digit;
            oddeven = !oddeven;
        }

        return (sum % 10 == 0);
    }

    /**
     * Checks if the expiration date is a valid one, this can contain two checks.
     * First the format should be fine, next the month and year should represent a present date.
     *
     * @param expiry The expiration date in format mm/yy
     * @return true if the expiration date is not older than now, false otherwise
     */
    private static boolean isExpiryValid(String expiry) {
        if (TextUtils.isEmpty(expiry)) {
            return false;
        }

        // Every "/" is stripped, so "12/25" becomes "1225": month "12", year "2025". "12/2025"
        // becomes 6 characters and is rejected.
        expiry = expiry.replaceAll("/", "");

        if (expiry.length() == 4)
        {
            // The year is always read as 20yy.
            String year = "20" + expiry.substring(2, 4);
            String month = expiry.substring(0, 2);

            // isValidMonth runs first, so isNotExpired only parses two digits forming a month from
            // 01 to 12. Non-digit characters in the year part make parseInt throw.
            return isValidMonth(month) && isNotExpired(year, month);
        }

        return false;
    }

    private static boolean isCvvValid(String panBlock, String cvv) {
        if (!TextUtils.isEmpty(panBlock) && (panBlock.startsWith(amexPrefixes[0]) || panBlock.startsWith(amexPrefixes[1]))) {
            if (!isAmexCvvLength(cvv)) {
                return false;
            }
        } else if (!isCvvLengthValid(cvv)){
            return false;
        }

        return true;
    }

    /**
     * Checks whether the length of cvv is 3 or 4.
     *
     * @param cvv The security code on the credit card
     * @return true when the length of cvv equals three or four, otherwise false
     */
    private static boolean isCvvLengthValid(String cvv) {
        if (TextUtil.isEmpty(cvv)) {
            return false;
        }

        return cvv.length() == 3 || cvv.length() == 4;
    }

    private static boolean isAmexCvvLength(String cvv) {
        if (TextUtils.isEmpty(cvv)) {
            return false;
        }

        return cvv.length() == 4;
    }

    /**
     * Checks whether the month works well.
     *
     * @param month Number of month in two digits, for example, 01, 02...
     * @return true when the month works well, false otherwise
     */
    private static boolean isValidMonth(String month) {
        if (TextUtil.isEmpty(month)) {
            return false;
        }

        // Matches only the zero-padded forms, so "1" or "13" fail.
        for (String m : months) {
            if (m.equals(month)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Checks whether the expiration date is older than the present date.
     *
     * @param year The year of expiration date
     * @param month The month of expiration date
     * @return true when the expiration date is not older than the present date, false otherwise
     */
    private static boolean isNotExpired(String year, String month) {
        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so 1 is added to compare with the card's 1–12 month.
        int currentMonth = calendar.get(Calendar.MONTH) + 1;
        int cardYear = Integer.parseInt(year);
        int cardMonth = Integer.parseInt(month);

        // A card stays valid through its whole expiry month. For example, 03/25 still passes in
        // March 2025.
        return (cardYear > currentYear) || (cardYear == currentYear && cardMonth >= currentMonth);
    }

    private static String getStringOrEmpty(Context context, int id) {
        return context == null ? "" : context.getString(id);
    }
}
