/*
 * Validates card-form input: length after space removal, the Luhn checksum, and an expiry date
 * that must name a real month and not fall before the current month. isValidExpiryDate strips
 * slashes, checks the month against MONTH_CODES, then compares it with the device calendar.
 */
package com.didi.payment.creditcard.base.utils;

import android.text.TextUtils;

import com.didi.sdk.util.TextUtil;

import java.util.Calendar;

/**
 * <b>Description: </b> 验证工具类<br>
 */
public class PaymentCheckUtil {

    private static final String[] MONTH_CODES = {"01", "02", "03", "04", "05",
            "06", "07", "08", "09", "10", "11", "12"};

    /**
     * 判断长度是否在范围内
     *
     * @param valStr 当前值
     * @param min    最小长度
     * @param max    最大长度
     * @return true：在区间内；false：不在限制范围内
     */
    public static boolean isLengthInRange(String valStr, int min, int max) {
        if (TextUtil.isEmpty(valStr)) {
            return false;
        }
        // Length is measured after trimming and removing spaces, so "4111 1111" counts as 8.
        valStr = PaymentTextUtil.removeSpaces(valStr);
        return valStr.length() >= min && valStr.length() <= max;
    }

    /**
     * @param card String
     * @return True if valid Luhn otherwise false
     */
    public static boolean isValidLuhn(String card) {
        if (TextUtil.isEmpty(card)) {
            return false;
        }
        int tmp;

        boolean alt = false;
        int sum = 0;
        // Only spaces are removed; any other non-digit makes parseInt throw NumberFormatException.
        card = card.replaceAll(" ", "");

        // Walks from the rightmost digit and doubles every second one, starting with the second
        // from the right.
        for (int i = card.length() - 1; i >= 0; i--) {
            tmp = Integer.parseInt(card.substring(i, i + 1));
            if (alt) {
                tmp *= 2;
                if (tmp > 9) {
                    // For two-digit products this equals tmp - 9; for example 8 * 2 = 16 gives 6 +
                    // 1 = 7.
                    tmp = (tmp % 10) + 1;
                }
            }
            alt = !alt;
            sum += tmp;
        }

        return (sum % 10 == 0);
    }

    /**
     * 验证有效期是否为正常的有效期
     *
     * @param expiryDate 当前值
     * @return true:合理值；false：不合理的
     */
    public static boolean isValidExpiryDate(String expiryDate) {
        boolean valid = false;
        if (TextUtils.isEmpty(expiryDate)) {
            return valid;
        }
        String nextDate = expiryDate.replaceAll("/", "");

        if (nextDate.length() == 4) {
            // Expects MMYY after slash removal; "12/25" gives month "12" and year "2025", while
            // "1/25" has 3 characters and fails.
            String year = "20" + nextDate.substring(2, 4);

            String month = nextDate.substring(0, 2);

            valid = (isValidMonth(month) && isNotExpired(year, month));
        }
        return valid;
    }

    /**
     * @param val String
     * @return True if is Valid Month
     */
    private static boolean isValidMonth(String val) {
        if (TextUtil.isEmpty(val)) {
            return false;
        }

        for (String monthStr : MONTH_CODES) {
            if (monthStr.equals(val)) {
                return true;
            }
        }

        return false;
    }

    /**
     *
     * @param year String
     * @param month String
     * @return True if not expired
     */
    private static boolean isNotExpired(String year, String month) {
        boolean valid;

        Calendar cal = Calendar.getInstance();

        int y = cal.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so 1 is added to match the card's 01–12.
        int m = cal.get(Calendar.MONTH) + 1;

        int yy = Integer.parseInt(year);
        int mm = Integer.parseInt(month);

        // A card stays valid through its whole expiry month. A non-digit year passes the month
        // check and then makes parseInt throw.
        valid = yy > y || (yy == y && mm >= m);

        return valid;
    }
}
