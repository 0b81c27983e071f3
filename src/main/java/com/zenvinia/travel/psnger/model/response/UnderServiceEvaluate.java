/*
 * Parses a JSON string into an order id, a record id, a question and its two answer texts, all
 * kept in private fields.
 */
package com.zenvinia.travel.psnger.model.response;

import org.json.JSONException;
import org.json.JSONObject;

public class UnderServiceEvaluate {

    private String orderId;
    private String recordId;
    private String questionTitle;
    private String positiveAnswer;
    private String negativeAnswer;

    public UnderServiceEvaluate(String costDetailInfo) {
        try {
            JSONObject costDetailObj = new JSONObject(costDetailInfo);
            // The order id comes from the short key "oid".
            orderId = costDetailObj.optString("oid");
            recordId = costDetailObj.optString("recordId");
            questionTitle = costDetailObj.optString("questionTitle");
            positiveAnswer = costDetailObj.optString("positiveAnswer");
            negativeAnswer = costDetailObj.optString("negativeAnswer");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
