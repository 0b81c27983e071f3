/*
 * Turns locales into short codes such as "zh-CN", maps those codes to map-language values, and
 * sorts integer city ids into mainland, Hong Kong, Taiwan or overseas. The "current city" checks
 * read the id from the MisConfigStore singleton and pass it to the matching id-based check. The
 * class keeps no state apart from its logger.
 */
package com.zenvinia.sdk.sidebar.setup.mutilocale;

import android.text.TextUtils;

import com.didi.common.map.constant.DiDiMapLanguage;
import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;
import com.didichuxing.security.safecollector.WsgSecInfo;
import com.zenvinia.sdk.misconfig.store.MisConfigStore;

import java.lang.reflect.Field;
import java.util.Locale;

public class MultiLocaleUtil {
    private static Logger logger = LoggerFactory.getLogger("MultiLocaleUtil");

    /**
     * Returns null only for a null locale. Otherwise the locale is read only when the tag from
     * WsgSecInfo is empty, and each failure path returns an empty string.
     */
    public static String getLocaleCode(Locale locale) {
        if (locale == null) {
            return null;
        }
        String localeCode = "";
        try {
            String secLocale = WsgSecInfo.getLocaleTag();
            if (!TextUtils.isEmpty(secLocale)) {
                return secLocale;
            }
            // Fall back to the locale's cached toString value, e.g. "zh_CN" -> "zh-CN"
            Field declaredField = Locale.class.getDeclaredField("cachedToStringResult");
            if (declaredField == null) {
                return localeCode;
            }
            declaredField.setAccessible(true);
            // If the cached field holds null, String.valueOf gives "null", which splits into one
            // part, so the method returns an empty string.
            String[] parts = String.valueOf(declaredField.get(locale)).split("_");
            if (parts == null || parts.length < 2) {
                return "";
            }
            return parts[0] + "-" + parts[1];
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            return localeCode;
        } catch (NoSuchFieldException e2) {
            e2.printStackTrace();
            return localeCode;
        }
    }

    public static DiDiMapLanguage toMapLanguage(String str) {
        if (TextUtils.isEmpty(str)) {
            logger.log("multilocale-debug", "string2MapEnum locale is null ");
            return null;
        }
        // The hash test only chooses which equals check runs, and equals decides the match, so
        // another string with the same hash still falls to English. Only "zh-CN" and "zh-HK" give
        // Chinese values; any other non-empty code, such as "en-US", gives LAN_ENGLISH.
        char c = '\uffff';
        int hashCode = str.hashCode();
        if (hashCode != 115813226) {
            if (hashCode == 115813378 && str.equals("zh-HK")) {
                c = 1;
            }
        } else if (str.equals("zh-CN")) {
            c = 0;
        }
        DiDiMapLanguage diDiMapLanguage;
        switch (c) {
            case 0:
                diDiMapLanguage = DiDiMapLanguage.LAN_CHINESE;
                break;
            case 1:
                diDiMapLanguage = DiDiMapLanguage.LAN_CHINESE_FON;
                break;
            default:
                diDiMapLanguage = DiDiMapLanguage.LAN_ENGLISH;
                break;
        }
        return diDiMapLanguage;
    }

    /**
     * Any id not matched by the three checks counts as overseas, including 0 and negative ids.
     */
    public static boolean isOverseasCity(int i) {
        return !isMainlandCity(i) && !isHongKongCity(i) && !isTaiwanCity(i);
    }

    public static boolean isHongKongCity(int i) {
        return i == 357;
    }

    public static boolean isCurrentCityMainland() {
        return isMainlandCity(MisConfigStore.getInstance().getCityId());
    }

    public static boolean isCurrentCityHongKong() {
        return isHongKongCity(MisConfigStore.getInstance().getCityId());
    }

    public static boolean isCurrentCityTaiwan() {
        return isTaiwanCity(MisConfigStore.getInstance().getCityId());
    }

    public static boolean isTaiwanCity(int i) {
        // Integer division by one million keeps the leading digits, so 886000123 gives 886 and
        // counts as Taiwan.
        return (i - (i % 1000000)) / 1000000 == 886;
    }

    public static boolean isMainlandCity(int i) {
        // Accepts 1 to 356, 358 to 1000 and 10001 to 11000. Leaving out 357 keeps this check from
        // overlapping the Hong Kong check.
        return (i > 0 && i < 357) || ((i > 357 && i <= 1000) || (i >= 10001 && i <= 11000));
    }
}
