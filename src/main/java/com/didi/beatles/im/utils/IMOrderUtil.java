/*
 * Works out which order creation time applies to an IM session and returns 0 whenever the feature
 * is off or the session does not qualify. A remote toggle's JSON parameter maps the session's
 * business id to a product type. That product type keys both the app's live order creation time
 * and a copy cached in preferences. The session module's fromPage then picks the live value or the
 * cached one.
 */
package com.didi.beatles.im.utils;

import com.didi.beatles.im.IMCommonContextInfoHelper;
import com.didi.beatles.im.manager.IMManager;
import com.didi.beatles.im.module.IIMSessionModule;
import com.didi.beatles.im.module.entity.IMSession;
import com.didi.beatles.im.pref.IMPreference;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IExperiment;
import com.didichuxing.apollo.sdk.IToggle;

import org.json.JSONObject;

public class IMOrderUtil {
    public static volatile IMOrderUtil instance;

    public static IMOrderUtil getInstance() {
        if (instance == null) {
            synchronized (IMOrderUtil.class) {
                if (instance == null) {
                    instance = new IMOrderUtil();
                }
            }
        }
        return instance;
    }

    public long getOrderCreateTime(long sessionId) {
        IIMSessionModule sessionModel = IMManager.getInstance().getSessionModel();
        if (sessionModel == null) {
            return 0L;
        }
        IMSession session = sessionModel.getSessionFromLocal(sessionId);
        int sessionType = session.getType();
        long orderCreateTime = 0L;
        int productLine = session.getBusinessId();
        String productType = "";

        IMLog.d("IMOrderUtil ", "sessionType = " + sessionType +
                " productLine = " + productLine);

        // Each of these gates returns 0: the toggle is disallowed, the config does not parse, the
        // business id has no product type, or the session is of type 4.
        IToggle toggle = Apollo.getToggle("kf_passenger_im_history_message_clear_config");
        if (!toggle.allow()){
            return 0L;
        }
        IExperiment experiment = toggle.getExperiment();
        String orderConfig = experiment.getParam("allow_msg_clear_product_config", "");
        try {
            JSONObject object = new JSONObject(orderConfig);
            // Keys are business ids as strings. For example, with config {"260":"typeA"} a session
            // with business id 260 gets productType typeA, while a missing key gives an empty
            // string and a result of 0.
            productType = object.optString(String.valueOf(productLine));
            IMLog.d("IMOrderUtil ", "getProductLine = "+productLine+" productType = "+productType);
            if (productType == null || productType.isEmpty()){
                return 0L;
            }
        }catch (Exception e){
            IMLog.e(e);
            return 0L;
        }

        if (sessionType == 4) {
            return 0L;
        }
        IMPreference preference = IMPreference.getInstance(IMCommonContextInfoHelper.getAppContext());

        long orderCreateTimeTemp = IMCommonContextInfoHelper.getOrderCreateTime(productType);
        long pushedCreateTime = Long.parseLong(preference.getStringValue(productType, "0"));
        // The cached time is replaced only for an unfinished order with a non-zero time that
        // differs from the stored one, so a finished order keeps its last saved time.
        if (!IMCommonContextInfoHelper.isOrderFinish(productType) && orderCreateTimeTemp != 0 && orderCreateTimeTemp != pushedCreateTime) {
            preference.saveStringValue(productType, String.valueOf(orderCreateTimeTemp));
        }
        int fromPage = sessionModel.getFromPage();
        // Any fromPage other than 5 or 6 leaves the result at 0.
        switch (fromPage) {
            //使用当前订单创建时间
            case 5:
                orderCreateTime = orderCreateTimeTemp;
                break;
            //使用缓存的订单创建时间
            case 6:
                orderCreateTime = Long.parseLong(preference.getStringValue(productType, "0"));
                break;
        }
        return orderCreateTime;
    }
}
