/*
 * Offers string helpers for payment URLs. They test for a query parameter, append parameters or a
 * raw query with the right separator, and add to a possibly null map. They also recognise wallet
 * page URLs by host prefix and hash route. Both route checks accept the "#/route" and "#route"
 * forms of the same six routes.
 */
package com.fennevex.pay.pay.util;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.didi.sdk.util.collection.CollectionUtil;

import java.util.HashMap;
import java.util.Map;

public class FinPayUrlUtils {

    /**
     * Only the part after the first '?' is searched, and a parameter counts only with a non-empty
     * value: "a?token=abc" is true, while "a?token=" is false. Any exception yields false.
     */
    public static boolean containsParam(String paramName, String url) {
        try {
            if (TextUtils.isEmpty(paramName) || TextUtils.isEmpty(url)) {
                return false;
            }
            String[] arr = url.split("\\?");
            if (arr.length < 2) {
                return false;
            }
            String[] queries = arr[1].split("&");
            for (String query : queries) {
                String[] split = query.split("=");
                // Pairs such as "flag" or "token=" split into one piece and are skipped.
                if (split.length < 2) {
                    continue;
                }
                String key = split[0];
                String value = split[1];
                if (!TextUtils.equals(paramName, key)) {
                    continue;
                }
                if (!TextUtils.isEmpty(value)) {
                    return true;
                }
            }
        } catch (Exception ignore) {
            return false;
        }
        return false;
    }

    public static String appendParams(@NonNull final String url, @NonNull final Map<String, String> paramMap) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        // When CollectionUtil.a reports true for the map, the trimmed URL is returned with no
        // parameters added.
        if (CollectionUtil.a(paramMap)) {
            return url.trim();
        }

        // Keys and values are appended as given, without URL encoding. A null or empty value
        // becomes an empty value, and pair order follows the map's key iteration.
        StringBuffer sb = new StringBuffer("");
        for (String key : paramMap.keySet()) {
            String value = TextUtils.isEmpty(paramMap.get(key)) ? "" : paramMap.get(key);
            sb.append(key);
            sb.append("=");
            sb.append(value);
            sb.append("&");
        }
        // Removes the '&' after the last pair.
        sb.deleteCharAt(sb.length() - 1);
        String resultUrl = url.trim();
        int urlLength = resultUrl.length();
        int index = resultUrl.indexOf("?");
        if (resultUrl.endsWith("&")) {
            resultUrl = resultUrl.substring(0, urlLength - 1);
        }
        // Examples: "h?" becomes "h?k=v", "h?a=1&" becomes "h?a=1&k=v", and "h" becomes "h?k=v".
        if (index >= 0) {
            if (index == --urlLength) {
                resultUrl += sb.toString();
            } else {
                resultUrl = resultUrl + "&" + sb.toString();
            }
        } else {
            resultUrl = resultUrl + "?" + sb.toString();
        }

        return resultUrl;
    }

    /**
     * Unlike appendParams, an empty query returns the URL unchanged even when it is null, and the
     * '?' check runs after a trailing '&' is stripped.
     */
    public static String appendQuery(String url, String query) {
        if (TextUtils.isEmpty(query)) {
            return url;
        }
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        if (url.endsWith("&")) {
            url = url.substring(0, url.length() - 1);
        }
        if (url.contains("?")) {
            // A URL ending in '?' takes the query directly: "h?" plus "k=v" gives "h?k=v".
            if (url.endsWith("?")) {
                url += query;
            } else {
                url += "&" + query;
            }
        } else {
            url += "?" + query;
        }
        return url;
    }

    public static Map<String, String> putParam(Map<String, String> paramMap, @NonNull String key, String value) {
        // A null map gets a new HashMap, so callers must keep the returned map; otherwise the
        // given map is changed in place and returned.
        Map<String, String> params = paramMap == null ? new HashMap<String, String>() : paramMap;
        params.put(key, value);
        return params;
    }

    public static boolean isFinPayUrl(String url) {
        // The URL must start with the wallet page address; unlike isPayPageUrl, a hash route alone
        // is not enough.
        if (!url.startsWith("https://pay.walletco.example/finpay/index.html")) {
            return false;
        }
        boolean isNewFinPayUrl = url.contains("#/password") || url.contains("#/agreementPay")
                || url.contains("#/addBankCard") || url.contains("#/verifyPayPwd")
                || url.contains("#/cardManage") || url.contains("#/wallet/balance");
        boolean isOldFinPayUrl = url.contains("#password") || url.contains("#agreementPay")
                || url.contains("#addBankCard") || url.contains("#verifyPayPwd")
                || url.contains("#cardManage") || url.contains("#wallet/balance");
        return isNewFinPayUrl || isOldFinPayUrl;
    }


    public static boolean isPayPageUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // The forget-password page matches anywhere in the URL, with no route needed.
        if (url.contains("https://pay.ridepay.example/h5views/forget_password.html")) {
            return true;
        }
        // There is no host check here: any URL carrying one of the six routes counts.
        boolean isNewPayUrl = url.contains("#/password") || url.contains("#/agreementPay")
                || url.contains("#/addBankCard") || url.contains("#/verifyPayPwd")
                || url.contains("#/cardManage") || url.contains("#/wallet/balance");
        boolean isOldPayUrl = url.contains("#password") || url.contains("#agreementPay")
                || url.contains("#addBankCard") || url.contains("#verifyPayPwd")
                || url.contains("#cardManage") || url.contains("#wallet/balance");
        return isNewPayUrl || isOldPayUrl;
    }
}
