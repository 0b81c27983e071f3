/*
 * Parses a guide-page response. Under data, a non-empty athena_info string is handed to
 * DiversionModel.parse. fresh_guide_page fills the title texts, icon, show_type and button text,
 * and adds one CarPoolEduItem per main_content element.
 */
package com.zenvinia.travel.psnger.model.response;

import android.text.TextUtils;

import com.zenvinia.travel.psnger.common.net.base.BaseObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectItem extends BaseObject {

    public String title;
    public String sub_title;
    public String icon;
    public int show_type;
    public String btnText;

    public DiversionModel mDiversionModel;
    /**
     * Built at declaration and only appended to, so calling parse twice on one instance adds the
     * items again.
     */
    public List<CarPoolEduItem> carPoolEduItemList = new ArrayList<>();

    @Override
    public void parse(JSONObject jsonObject) {
        // A null input leaves every field at its default and the list empty.
        if (jsonObject == null) {
            return;
        }

        try {
            JSONObject dataJo = jsonObject.optJSONObject("data");
            if (dataJo != null) {
                // A key that is present but holds an empty string leaves mDiversionModel null.
                if (dataJo.has("athena_info")) {
                    String athenaInfo = dataJo.optString("athena_info");
                    if (!TextUtils.isEmpty(athenaInfo)) {
                        mDiversionModel = new DiversionModel();
                        mDiversionModel.parse(athenaInfo);
                    }
                }
                JSONObject guidePageJo = dataJo.optJSONObject("fresh_guide_page");
                if (guidePageJo != null) {
                    title = guidePageJo.optString("title");
                    sub_title = guidePageJo.optString("sub_title");
                    icon = guidePageJo.optString("icon");
                    show_type = guidePageJo.optInt("show_type");
                    btnText = guidePageJo.optString("button_text");

                    JSONArray mainContentJa = guidePageJo.optJSONArray("main_content");
                    // The null check sits in the loop condition so that a missing main_content
                    // simply skips the loop. getJSONObject throws JSONException on a non-object
                    // element, which ends the loop and is caught below; items parsed before it
                    // stay in the list.
                    for (int i = 0; mainContentJa != null && i < mainContentJa.length(); i++) {
                        CarPoolEduItem carPoolEduItem = new CarPoolEduItem();
                        carPoolEduItem.parse(mainContentJa.getJSONObject(i));
                        carPoolEduItemList.add(carPoolEduItem);
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

}
