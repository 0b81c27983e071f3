/*
 * Concrete language helper. It accepts only zh-CN as a device-derived code, maps zh-CN, zh-HK and
 * zh-TW to their Locale objects and every other code to US English, and reads whether multi-locale
 * is on from a feature toggle the first time it is asked. It also reacts to city-change events and
 * to the back_to_home event. From the current locale code and a city id, showSwitchDlg and
 * switchLocale reach the same decision on whether a language-switch prompt applies, and
 * switchLocale logs that decision. Both listeners are registered in the constructor, so each new
 * instance subscribes again.
 */
package com.zenvinia.sdk.sidebar.setup.mutilocale;

import android.text.TextUtils;

import com.didi.sdk.address.address.entity.Address;
import com.didi.sdk.event.EventReceiver;
import com.didi.sdk.event.ThreadMode;
import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;
import com.zenvinia.passenger.sdk.R;
import com.zenvinia.sdk.app.MainActivity;
import com.zenvinia.sdk.component.express.ExpressShareStore;
import com.zenvinia.sdk.location.lbs.store.ReverseLocationStore;
import com.zenvinia.sdk.misconfig.store.CityChangeEvent;
import com.zenvinia.sdk.misconfig.store.MisConfigStore;

import java.util.Locale;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class MultiLocaleHelperImpl extends MultiLocaleHelper {
    /**
     * Separate from the inherited logger, so messages from this class go under multilocale-debug.
     */
    private static Logger log = LoggerFactory.getLogger("multilocale-debug", "main");
    /**
     * Lazy cache for isSupportMultiLocale, guarded by that method's lock; once hasInited is true,
     * this instance never reads the toggle again.
     */
    protected boolean hasInited;
    protected boolean supportMultiLocale;

    /**
     * Registers this instance with MisConfigStore and with the default EventBus, and the handler
     * methods below rely on these registrations.
     */
    public MultiLocaleHelperImpl() {
        MisConfigStore.getInstance().registerReceiver(this);
        EventBus.getDefault().register(this);
    }

    @EventReceiver(ThreadMode.MainThread)
    private void onReceive(CityChangeEvent cityChangeEvent) {
        if (cityChangeEvent == null) {
            return;
        }
        // The event's content is not used: any non-null event runs switchLocale with city id 0.
        switchLocale(0);
    }

    @Override
    public synchronized boolean isSupportMultiLocale() {
        if (!this.hasInited) {
            IToggle toggle = Apollo.getToggle("one_language_toggle_off");
            this.hasInited = true;
            this.supportMultiLocale = !toggle.allow();
            log.info("first init supportMultiLocale = " + this.supportMultiLocale);
        }
        Logger logger = log;
        logger.info("supportMultiLocale = " + this.supportMultiLocale);
        return this.supportMultiLocale;
    }

    @Override
    public Locale code2SupportLocale(String str) {
        Locale locale = null;
        // An empty or null code returns null, which updateLocale2Cfg then sets as the
        // configuration locale.
        if (TextUtils.isEmpty(str)) {
            log.error("code2SupportLocale localeCode is null ");
            return null;
        }
        switch (str) {
            case "zh-CN":
                locale = Locale.CHINA;
                break;
            case "zh-HK":
                locale = new Locale("zh", "HK");
                break;
            case "zh-TW":
                locale = new Locale("zh", "TW");
                break;
            default:
                break;
        }
        if (locale != null) {
            return locale;
        }
        // Any code outside the three Chinese variants, such as en-US or ja-JP, maps to Locale.US.
        return Locale.US;
    }

    @Override
    public boolean isSupportLocale(String str) {
        return "zh-CN".equals(str);
    }

    /**
     * Example: current code zh-HK with a mainland city gives true; zh-CN with a mainland city
     * gives false; a city in none of the three groups gives true while isOverseaLocale is false.
     */
    public static boolean showSwitchDlg(int i) {
        boolean flag;
        if (("zh-HK".equals(MultiLocaleStore.getInstance().localeCode) && MultiLocaleUtil.isMainlandCity(i))
                || ("zh-TW".equals(MultiLocaleStore.getInstance().localeCode) && MultiLocaleUtil.isMainlandCity(i))
                || ("en-US".equals(MultiLocaleStore.getInstance().localeCode) && i == 357)
                || ("en-US".equals(MultiLocaleStore.getInstance().localeCode) && MultiLocaleUtil.isTaiwanCity(i))
                || ("zh-TW".equals(MultiLocaleStore.getInstance().localeCode) && i == 357)
                || ("zh-HK".equals(MultiLocaleStore.getInstance().localeCode) && MultiLocaleUtil.isTaiwanCity(i))) {
            flag = true;
        } else if (MultiLocaleStore.getInstance().isOverseaLocale() || MultiLocaleUtil.isMainlandCity(i) || i == 357 || MultiLocaleUtil.isTaiwanCity(i)) {
            flag = false;
        } else {
            flag = true;
        }
        Logger logger = log;
        logger.info("showSwitchDlg called flag = " + flag + " cityId = " + i);
        return flag;
    }

    /**
     * Reaches the same flag as showSwitchDlg for the current code and the given city, and only
     * logs it.
     */
    private void switchLocale(int i) {
        log.info(new StringBuilder("switchLocale city id : ").append(i).append(" cur lang : ").append(MultiLocaleStore.getInstance().getLocaleCode()).toString());
        MainActivity activity = this.mainActivity;
        // Nothing happens until setMainActivity has supplied an activity.
        if (activity == null) {
            log.info("mainActivity is null");
            return;
        }
        activity.getResources().getString(R.string.left_dlg_locale);
        this.mainActivity.getResources().getString(R.string.right_dlg_locale);
        this.mainActivity.getResources().getString(R.string.area_change_content);
        boolean showDlg = true;
        // zh-HK with a Taiwan city, or zh-TW with city 357, keeps showDlg true.
        if (("zh-HK".equals(MultiLocaleStore.getInstance().localeCode) && MultiLocaleUtil.isTaiwanCity(i))
                || ("zh-TW".equals(MultiLocaleStore.getInstance().localeCode) && i == 357)) {
            this.mainActivity.getResources().getString(R.string.right_dlg_locale2);
            this.mainActivity.getResources().getString(R.string.area_change_content2);
        } else if (!("zh-HK".equals(MultiLocaleStore.getInstance().localeCode) && MultiLocaleUtil.isMainlandCity(i))
                && !("zh-TW".equals(MultiLocaleStore.getInstance().localeCode) && MultiLocaleUtil.isMainlandCity(i))
                && !("en-US".equals(MultiLocaleStore.getInstance().localeCode) && i == 357)
                && !("en-US".equals(MultiLocaleStore.getInstance().localeCode) && MultiLocaleUtil.isTaiwanCity(i))) {
            // Reached only when none of the six pairs match; showDlg turns false for an overseas
            // code or for a mainland, Taiwan or 357 city.
            if (!MultiLocaleStore.getInstance().isOverseaLocale() && !MultiLocaleUtil.isMainlandCity(i) && i != 357 && !MultiLocaleUtil.isTaiwanCity(i)) {
                this.mainActivity.getResources().getString(R.string.left_dlg_locale);
                this.mainActivity.getResources().getString(R.string.area_change_content_oversea);
            } else {
                showDlg = false;
            }
        }
        log.info(androidx.constraintlayout.motion.widget.a_2.r("switchLocale show dlg = ", showDlg));
    }

    @Subscriber(tag = "back_to_home")
    public void onBackHome(String str) {
        int cityId = ReverseLocationStore.getInstance().getCityId();
        log.info("onBackHome location cityid = " + cityId);
        // When a from-address exists, its city replaces the reverse-located city.
        Address fromAddress = ExpressShareStore.getInstance().getFromAddress();
        if (fromAddress != null) {
            cityId = fromAddress.getCityId();
            log.info("onBackHome from cityid = " + cityId);
        }
        // A city id of -1 skips everything; otherwise switchLocale runs only when showSwitchDlg
        // returns true, and both apply the same rules.
        if (cityId != -1 && showSwitchDlg(cityId)) {
            switchLocale(cityId);
        }
    }
}
