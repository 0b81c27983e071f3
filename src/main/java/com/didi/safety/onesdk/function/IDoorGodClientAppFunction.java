package com.didi.safety.onesdk.function;

import org.json.JSONObject;

/**
 * Host app functions the capture SDK calls: open a web page (rent-car or help page) and open the
 * customer service page with the given context.
 */
public interface IDoorGodClientAppFunction {

    void openUrl(String url);

    void openCustomerService(JSONObject jsonObject);

}
