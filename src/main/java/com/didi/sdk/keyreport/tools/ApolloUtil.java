/*
 * Builds report and feedback dialog configurations and reads feature toggles and experiment
 * parameters from Apollo. Dialog data comes from JSON: an experiment parameter, a server response,
 * or a bundled asset file used as a fallback. That JSON is parsed by jasonParser into a DialogInfo
 * of named groups of ItemShowInfo. Each item can nest parallel lists and event lists, which
 * parserParallelList and parseEventItemList parse by calling each other. The remaining methods
 * read toggles with fixed keys and return hard-coded defaults when a toggle is missing or not
 * allowed; fetchItemsConfig requests the item config over RPC and delivers the parsed result
 * through FetchConfigCallback.
 */
package com.didi.sdk.keyreport.tools;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.didi.sdk.keyreport.NetworkParameter;
import com.didi.sdk.keyreport.Preferences;
import com.didi.sdk.keyreport.R;
import com.didi.sdk.keyreport.apolloparameter.DialogInfo;
import com.didi.sdk.keyreport.apolloparameter.FeedbackInfo;
import com.didi.sdk.keyreport.apolloparameter.ItemShowInfo;
import com.didi.sdk.keyreport.apolloparameter.VoiceInfo;
import com.didi.sdk.keyreport.reportparameter.input.FixInfo;
import com.didi.sdk.keyreport.reportparameter.input.RealTimeInfo;
import com.didi.sdk.keyreport.unity.fromserver.EventVoteDetail;
import com.didi.sdk.keyreport.unity.fromserver.ItemConfigs;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IExperiment;
import com.didichuxing.apollo.sdk.IToggle;
import com.didichuxing.foundation.rpc.RpcService;
import com.sdk.poibase.PoiBaseBamaiLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApolloUtil {
    /**
     * Default toggle key used by getFeedbackApolloExperiment when it is given an empty key, and
     * read directly by getFeedbackInfoApollo.
     */
    public static final String SUG_FEEDBACK_CONFIG = "sug_feedback";
    public static String ONE_KEY_REPORT_ROAD_CONDITION_CONTROL_VALUE = "onekeyreport_yesorno";
    public static String ROAD_CONTROL_USEFUL_EXPIRMENT_PARM = "useful";
    public static String ROAD_CONTROL_USELESS_EXPIRMENT_PARM = "useless";

    /**
     * Receives the DialogInfo parsed in fetchItemsConfig; it is called only when the response has
     * errno 0, non-null data and parses without a JSONException, so a failed request produces no
     * callback at all.
     */
    public interface FetchConfigCallback {
        void onLoadDataFinish(DialogInfo dialogInfo);
    }

    public interface FetchEventVoteDetailCallback {
        void onSuccess(EventVoteDetail responseData);

        void onFail(String msg);
    }

    /**
     * The parameters are ignored and the result is always null, so getDialogInfo never reads
     * "report_config" and always falls back to loadLocalPopupConfig.
     */
    public static IExperiment getOneKeyApolloExperiment(String apolloKey, boolean isDriverSide) {
        // 不再读取apollo实验，固定返回null
        return null;
    }


    /**
     * An empty key is replaced by a side-specific default key: the driver key when isDriverSide is
     * true, otherwise the passenger key. A non-empty key is used unchanged, and the result is the
     * toggle's allow() value.
     */
    public static boolean getOneKeyApolloExperimentReadyOrNot(String apolloKey, boolean isDriverSide) {
        IToggle toggle = null;
        String apollokey = "";
        if (TextUtils.isEmpty(apolloKey)) {
            if (isDriverSide) {
                apollokey = "onekey_report_driver_5012_version";
            } else {
                apollokey = "onekey_report";
            }
        } else {
            apollokey = apolloKey;
        }
        toggle = Apollo.getToggle(apollokey);
        return toggle.allow();
    }

    /**
     * Returns the experiment only when the toggle exists and is allowed; callers treat null as
     * "use local config".
     */
    public static IExperiment getFeedbackApolloExperiment(String apollokey) {
        if (TextUtils.isEmpty(apollokey)) {
            apollokey = SUG_FEEDBACK_CONFIG;
        }
        IToggle toggle = Apollo.getToggle(apollokey);

        if (toggle == null || !toggle.allow()) {
            return null;
        }
        return toggle.getExperiment();
    }

    /**
     * Returns the countdown from the supplementary-report toggle, or 12 when the toggle is missing
     * or off; the experiment default is also 12, so an absent parameter gives the same value.
     */
    public static int getQuickSuppDialogWindowCountdown() {
        IToggle toggle = Apollo.getToggle("ugc_supplementary_report_information");
        if (toggle == null || !toggle.allow()) {
            return 12;
        }
        return toggle.getExperiment().getParam("window_countdown", 12);
    }

    /**
     * Returns the video auto-close time from its own toggle, falling back to 5 both when the
     * toggle is off and when the parameter is absent.
     */
    public static int getWindowAutoCloseVideoTime() {
        IToggle toggle = Apollo.getToggle("dolphin_report_windowbubble");
        if (toggle == null || !toggle.allow()) {
            return 5;
        }
        return toggle.getExperiment().getParam("window_video_autoclose_time", 5);
    }

    /**
     * Reads the same toggle as the other supplementary-entrance methods, with a fallback of 30 for
     * the recording countdown.
     */
    public static int getSupplyEntranceRecordCountdown() {
        IToggle toggle = Apollo.getToggle("ugc_supplementary_report_information");
        if (toggle == null || !toggle.allow()) {
            return 30;
        }
        return toggle.getExperiment().getParam("recode_countdown", 30);
    }

    /**
     * The supplementary entrance is enabled exactly when its toggle exists and is allowed; no
     * experiment parameter is consulted.
     */
    public static boolean getSupplyEntranceSwitch() {
        IToggle toggle = Apollo.getToggle("ugc_supplementary_report_information");
        if (toggle == null || !toggle.allow()) {
            return false;
        }
        return true;
    }

    /**
     * The parameter is an integer flag: only the value 1 enables auto screenshot, and 0, a missing
     * parameter or any other number disables it.
     */
    public static boolean getSupplyEntranceAutoScreenshot() {
        IToggle toggle = Apollo.getToggle("ugc_supplementary_report_information");
        if (toggle == null || !toggle.allow()) {
            return false;
        }
        int autoScreenshot = toggle.getExperiment().getParam("auto_screenshot", 0);
        return autoScreenshot == 1;
    }

    /**
     * The caller's default serves both as the result when the toggle is off and as the default
     * passed to getParam, so the result equals the caller's value unless the experiment sets
     * "report_frequency".
     */
    public static long getSupplyEntranceReportFrequency(long defaultfrequency) {
        IToggle toggle = Apollo.getToggle("ugc_supplementary_report_information");
        if (toggle == null || !toggle.allow()) {
            return defaultfrequency;
        }
        return toggle.getExperiment().getParam("report_frequency", defaultfrequency);
    }


    /**
     * Returns null when the feedback toggle is off, so callers must check for null. Otherwise it
     * fills reqTime (default 10) and searchDuration (default 20000) from the experiment.
     */
    public static FeedbackInfo getFeedbackInfoApollo() {
        FeedbackInfo feedbackInfo = null;
        IToggle toggle = Apollo.getToggle(SUG_FEEDBACK_CONFIG);

        if (toggle != null && toggle.allow()) {
            feedbackInfo = new FeedbackInfo();
            int req_times = toggle.getExperiment().getParam("req_times", 10);
            feedbackInfo.reqTime = req_times;
            int time = toggle.getExperiment().getParam("search_duration", 20000);
            feedbackInfo.searchDuration = time;
        }

        return feedbackInfo;
    }

    public static boolean isAllowNativePlayer() {
        IToggle toggle = Apollo.getToggle("map_native_video_player_toggle");
        return toggle != null && toggle.allow();
    }

    /**
     * 只获取item的config的数据 sug_feedback_item_config
     */
    public static DialogInfo getFeedbackConfig(Context context, String feedback_config, boolean isNightMode) {
        DialogInfo itemsConfig = null;

        // An empty or missing feedback key resolves to SUG_FEEDBACK_CONFIG inside
        // getFeedbackApolloExperiment. A null experiment leaves the JSON empty, which makes
        // getFeedbackInfo load the bundled feedback asset.
        IExperiment experiment = getFeedbackApolloExperiment(feedback_config);
        String feedbackInfoJson = "";
        if (experiment != null) {
            feedbackInfoJson = experiment.getParam("item_list", "");
        }
        itemsConfig = getFeedbackInfo(context, feedbackInfoJson, isNightMode);
        return itemsConfig;
    }

    /**
     * 反馈弹出框apollo全在此处获取，不需要如onekey那样需要单独的弹出框数据的情况
     */
    public static DialogInfo getFeedbackInfo(Context context, String feedbackJsonData, boolean isNightMode) {
        DialogInfo dialogInfo = null;
        // Three cases fall back to the bundled asset: empty input, JSON that parses to no groups,
        // and JSON that throws. The result can still be null if the asset itself fails to load or
        // parse.
        if (!TextUtils.isEmpty(feedbackJsonData)) {
            try {
                // Feedback items are always parsed as passenger and non-full-screen, so night-mode
                // icon names are never suffixed here.
                dialogInfo = jasonParser(feedbackJsonData, false, false, isNightMode);
                if (dialogInfo.groups == null || dialogInfo.groups.isEmpty()) {
                    dialogInfo = loadLocalFeedbackConfig(context, isNightMode);
                }
            } catch (JSONException e) {
                dialogInfo = loadLocalFeedbackConfig(context, isNightMode);
            }
        } else {
            dialogInfo = loadLocalFeedbackConfig(context, isNightMode);
        }

        return dialogInfo;
    }

    public static DialogInfo getDialogInfo(Context context, String apolloKey, boolean isDriverSide, boolean isFullScreen, boolean isNightMode) {
        IExperiment experiment = getOneKeyApolloExperiment(apolloKey, isDriverSide);
        String reportInfoJson = "";
        // With the experiment always null, this branch is skipped and reportInfoJson stays empty.
        if (experiment != null) {
            reportInfoJson = experiment.getParam("report_config", "");
        }

        DialogInfo dialogInfo = null;
        if (!TextUtils.isEmpty(reportInfoJson)) {
            try {
                dialogInfo = jasonParser(reportInfoJson, isDriverSide, isFullScreen, isNightMode);
                // A config that parses but has no groups is treated like a failure, so the dialog
                // never opens without items while a local asset is available.
                if (dialogInfo.groups == null || dialogInfo.groups.isEmpty()) {
                    dialogInfo = loadLocalPopupConfig(context, apolloKey, isDriverSide, isFullScreen, isNightMode);
                }
            } catch (JSONException e) {
                dialogInfo = loadLocalPopupConfig(context, apolloKey, isDriverSide, isFullScreen, isNightMode);
            }
        } else {
            dialogInfo = loadLocalPopupConfig(context, apolloKey, isDriverSide, isFullScreen, isNightMode);
        }

        return dialogInfo;
    }

    /**
     * Derives the driver flag and night mode from the FixInfo and delegates to the context-based
     * overload with the FixInfo's Apollo key.
     */
    public static DialogInfo getDialogInfo(Activity activity, FixInfo reportParame, RealTimeInfo realTimeInfo, boolean isFullScreen) {
        String apolloKey = reportParame.getApolloKey();
        return getDialogInfo(activity, apolloKey, CommonUtil.isDriverClient(reportParame), isFullScreen, reportParame.isNightMode());
    }

    public static DialogInfo loadLocalPopupConfig(Context context, String apolloKey, boolean isDriverSide, boolean isFullScreen, boolean isNightMode) {
        InputStream inputStream = null;
        AssetManager am = context.getAssets();
        DialogInfo dialogInfo = null;
        try {
            // Asset choice: the key "sofa_onekey_report_driver" always uses the plain driver file.
            // Otherwise a full-screen driver uses the full-screen driver file, any other driver
            // uses the plain driver file, and a passenger uses the passenger file regardless of
            // isFullScreen.
            String fileName = "sofa_onekey_report_driver".equals(apolloKey) ? "default_popup_item_config_driver.json"
                    : (isDriverSide ? (isFullScreen ? "default_popup_item_config_driver_full_screen.json" : "default_popup_item_config_driver.json")
                    : "default_popup_item_config_passenger.json");
            inputStream = am.open(fileName);
            String infoString = readStreamToString(inputStream);

            dialogInfo = jasonParser(infoString, isDriverSide, isFullScreen, isNightMode);
            LogUtils.w("ReportTag", "tryGetLocalConfig with dialog..");
        } catch (IOException e) {
            LogUtils.w("ReportTag", e, "tryGetLocalConfig with IOException.");
        } catch (JSONException e) {
            LogUtils.w("ReportTag", e.toString());
        } finally {
            // Closing happens in finally so the asset stream is released even when parsing throws;
            // a failure while closing is ignored.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e1) {

                }
            }
        }
        return dialogInfo;
    }


    /**
     * 读取default_sug_feedback_config.json文件
     */
    public static DialogInfo loadLocalFeedbackConfig(Context activity, boolean isNightMode) {
        InputStream inputStream = null;
        AssetManager am = activity.getAssets();
        DialogInfo dialogInfo = null;
        try {
            inputStream = am.open("default_sug_feedback_config.json");
            String infoString = readStreamToString(inputStream);
            // The feedback asset is parsed with passenger and non-full-screen flags, matching
            // getFeedbackInfo.
            dialogInfo = jasonParser(infoString, false, false, isNightMode);
            LogUtils.w("ReportTag", "tryGetLocalFeedbackConfig with dialog..");
        } catch (IOException e) {
            LogUtils.w("ReportTag", e, "tryGetLocalFeedbackConfig with IOException.");
        } catch (JSONException e) {
            LogUtils.w("ReportTag", e.toString());
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                }
            }
        }
        return dialogInfo;
    }


    /**
     * Unlike most toggle readers here, this calls allow() on the toggle without a null check
     * first.
     */
    public static String getExpirmentValue(String apollokey, String name, String defaultValue) {
        IToggle toggle = Apollo.getToggle(apollokey);
        // The experiment parameter's own default is the caller's default, so an allowed toggle
        // without the parameter returns the same value as a disallowed one.
        if (toggle.allow()) {
            IExperiment experiment = toggle.getExperiment();
            return experiment.getParam(name, defaultValue);
        } else {
            return defaultValue;
        }

    }

    public static boolean map_ugc_nonmap_issue_report_switch() {
        IToggle toggle = Apollo.getToggle("map_ugc_nonmap_issue_report_switch");
        return null != toggle && toggle.allow();
    }

    /**
     * Parses a report config: the three tip strings, an optional "report_more.detail" block, and a
     * required "menu_item_group" array. A missing group array, a missing "item_list" in any group,
     * or "report_more" without "detail" throws JSONException, which the callers above turn into
     * the asset fallback. Missing string fields become "" through getStringFromJSONObject.
     */
    public static DialogInfo jasonParser(String info, boolean isDriverSide, boolean isFullScreen, boolean isNightMode) throws JSONException {
        DialogInfo dialogInfo = new DialogInfo();
        JSONObject jb = new JSONObject(info);

        dialogInfo.report_dialog_title = getStringFromJSONObject(jb, "report_dialog_title");
        dialogInfo.report_success_tips = getStringFromJSONObject(jb, "report_success_tips");
        dialogInfo.report_failed_tips = getStringFromJSONObject(jb, "report_failed_tips");
        if (jb.has("report_more")) {
            JSONObject descriptionJb = jb.getJSONObject("report_more").getJSONObject("detail");
            dialogInfo.moreInfo.detail.title = getStringFromJSONObject(descriptionJb, "title");
            dialogInfo.moreInfo.detail.tips = getStringFromJSONObject(descriptionJb, "tips");
            dialogInfo.moreInfo.detail.description = getStringFromJSONObject(descriptionJb, "description");
            dialogInfo.moreInfo.detail.button_desc = getStringFromJSONObject(descriptionJb, "button_desc");
        }

        {
            //分类弹出框分类项
            JSONArray menuJsonArray = jb.getJSONArray("menu_item_group");
            for (int menu_i = 0; menu_i < menuJsonArray.length(); menu_i++) {
                JSONObject menuObj = menuJsonArray.getJSONObject(menu_i);
                // LinkedHashSet keeps the items in the order they appear in the JSON array.
                LinkedHashSet<ItemShowInfo> menuItemList = new LinkedHashSet<>();

                String group_name = getStringFromJSONObject(menuObj, "group_name");
                JSONArray itemJsonArray = menuObj.getJSONArray("item_list");
                // The group is registered before its items are added, so it holds the same set
                // that the loop then fills.
                dialogInfo.groups.put(group_name, menuItemList);
                for (int i = 0; i < itemJsonArray.length(); i++) {
                    JSONObject itemobj = itemJsonArray.getJSONObject(i);
                    ItemShowInfo showInfo = new ItemShowInfo();
                    // The default icon depends only on the side, not on night mode or full screen.
                    showInfo.mDefaultIconResId = isDriverSide ? R.drawable.driver_report_default_icon_day : R.drawable.report_item_default_icon_passenger;
                    showInfo.report_icon = getStringFromJSONObject(itemobj, "report_icon");
                    showInfo.webUrl = getStringFromJSONObject(itemobj, "h5_url");
                    // Example: report_icon "jam" becomes "jam_night". A missing icon is "" and
                    // becomes "_night".
                    if (isFullScreen && isNightMode) {
                        //全屏的夜景模式，使用专门的夜景icon的一套命名规则
                        showInfo.report_icon = showInfo.report_icon + "_night";
                    }
                    showInfo.report_list_icon = getStringFromJSONObject(itemobj, "report_list_icon");
                    showInfo.screen_shot_type = getStringFromJSONObject(itemobj, "screen_shot_type");
                    showInfo.update_type = getStringFromJSONObject(itemobj, "update_type");
                    showInfo.need_description = getStringFromJSONObject(itemobj, "need_description");
                    showInfo.report_type = getStringFromJSONObject(itemobj, "report_type");
                    showInfo.report_title = getStringFromJSONObject(itemobj, "report_title");
                    showInfo.hint_text = getStringFromJSONObject(itemobj, "hint_text");


                    // A missing or malformed "parallel_list" is logged and skipped, so the item is
                    // still added with its parallel_list left at its default.
                    try {
                        showInfo.parallel_list = parserParallelList(itemobj.getJSONArray("parallel_list"));
                    } catch (JSONException e) {
                        LogUtils.w("ReportTag", e.toString());
                    }
                    menuItemList.add(showInfo);
                }
            }

        }

        return dialogInfo;
    }

    /**
     * A null array yields an empty list. Each element must be a JSON object or getJSONObject
     * throws out of the loop, while a bad "report_list" inside one element is only logged and
     * leaves that element with an empty list.
     */
    public static ArrayList<ItemShowInfo.ParallelItemInfo> parserParallelList(JSONArray jsonArray) throws JSONException {
        ArrayList<ItemShowInfo.ParallelItemInfo> parallelItemList = new ArrayList<>();
        if (jsonArray == null) {
            return parallelItemList;
        }
        for (int i = 0; i < jsonArray.length(); i++) {
            ItemShowInfo.ParallelItemInfo parallelItemInfo = null;
            JSONObject obj = jsonArray.getJSONObject(i);
            String parallel_title = getStringFromJSONObject(obj, "title");
            String parallel_required = getStringFromJSONObject(obj, "required");
            ArrayList<ItemShowInfo.EventItemInfo> reportlist = new ArrayList<>();
            try {

                // Recurses through parseEventItemList, which can call back into this method, so
                // nesting depth follows the depth of the JSON.
                reportlist = parseEventItemList(obj.getJSONArray("report_list"));
            } catch (JSONException e) {
                LogUtils.w("ReportTag", e.toString());
            }
            parallelItemInfo = new ItemShowInfo.ParallelItemInfo(parallel_title, parallel_required, reportlist);
            parallelItemList.add(parallelItemInfo);
        }


        return parallelItemList;

    }

    /**
     * Mirrors parserParallelList: each event item reads three strings and may carry its own
     * "parallel_list", and a missing nested list leaves an empty list rather than failing the
     * whole item.
     */
    public static ArrayList<ItemShowInfo.EventItemInfo> parseEventItemList(JSONArray jsonArray) throws JSONException {
        ArrayList<ItemShowInfo.EventItemInfo> eventItemList = new ArrayList<>();
        if (jsonArray == null) {
            return eventItemList;
        }
        for (int i = 0; i < jsonArray.length(); i++) {
            ItemShowInfo.EventItemInfo eventItemInfo = null;
            JSONObject obj = jsonArray.getJSONObject(i);
            String sub_report_title = getStringFromJSONObject(obj, "sub_report_title");
            String sub_report_type = getStringFromJSONObject(obj, "sub_report_type");
            String parameter_name = getStringFromJSONObject(obj, "parameter_name");

            ArrayList<ItemShowInfo.ParallelItemInfo> parallalItemList = new ArrayList<>();
            try {

                parallalItemList = parserParallelList(obj.getJSONArray("parallel_list"));
            } catch (JSONException e) {
                LogUtils.w("ReportTag", e.toString());
            }
            eventItemInfo = new ItemShowInfo.EventItemInfo(parameter_name, sub_report_type, sub_report_title, parallalItemList);
            eventItemList.add(eventItemInfo);
        }


        return eventItemList;

    }


    /**
     * Never returns null: a null object, an empty key, or a missing key gives "". The org.json
     * getString also turns a non-string value into its string form, so a number 3 becomes "3".
     */
    public static String getStringFromJSONObject(JSONObject itemobj, String keyName) {
        String value = "";
        if (itemobj == null || TextUtils.isEmpty(keyName)) {
            return value;
        }

        try {
            value = itemobj.getString(keyName);
        } catch (JSONException e) {
            LogUtils.w("ReportTag", e.toString());
        }
        return value;
    }


    /**
     * readLine drops line terminators, so lines are concatenated without separators; this is
     * harmless for JSON but would join words split across lines. The reader uses the platform
     * default charset.
     */
    public static String readStreamToString(InputStream inputStream) throws IOException {
        InputStreamReader inputReader = new InputStreamReader(inputStream);
        BufferedReader bufReader = new BufferedReader(inputReader);
        StringBuilder result = new StringBuilder();
        try {
            String line = "";
            while ((line = bufReader.readLine()) != null)
                result.append(line);
        } catch (IOException e) {
            // The exception is rethrown after the finally block closes both readers, so callers
            // still see the read failure.
            throw e;
        } finally {
            try {
                bufReader.close();
                inputReader.close();
            } catch (IOException e) {
                //ignore
            }
        }
        return result.toString();
    }

    /**
     * Loads the passenger driver-behavior asset and parses it with all flags false, so items get
     * the passenger default icon and no night suffix. It returns null on any I/O or JSON error.
     */
    public static DialogInfo tryGetLocalDriverBehaviorConfig(Context context) {
        InputStream inputStream = null;
        AssetManager am = context.getAssets();
        DialogInfo dialogInfo = null;
        try {
            inputStream = am.open("default_popup_item_config_passenger_driverbehavior.json");
            String infoString = readStreamToString(inputStream);
            dialogInfo = jasonParser(infoString, false, false, false);
            LogUtils.w("ReportTag", "tryGetLocalDriverBehaviorConfig with dialog..");
        } catch (IOException e1) {
            LogUtils.w("ReportTag", e1, "tryGetLocalDriverBehaviorConfig with IOException e1: " + e1);
        } catch (JSONException e) {
            LogUtils.w("ReportTag", e.toString());
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e1) {

                }
            }
        }

        return dialogInfo;
    }

    public static void fetchItemsConfig(final Context context, final FixInfo reportParame, final RealTimeInfo realTimeInfo, final boolean isFullScreen, final FetchConfigCallback listener) {
        RpcServiceFetchConfig service = NetworkParameter.getRpcService(context, RpcServiceFetchConfig.class, "https://erc.map.example");
        // Start time is taken before the request is built, so the reported cost includes building
        // the parameters as well as the network round trip.
        final long startTime = System.currentTimeMillis();
        RpcService.Callback<ItemConfigs> callback = new RpcService.Callback<ItemConfigs>() {
            @Override
            public void onSuccess(ItemConfigs result) {
                PoiBaseBamaiLog.i("ONE_KEY_REPORT_BAMAI", "apolloutil  fetchItemsConfig success", result == null ? "result is empty" : result);
                long costTime = System.currentTimeMillis() - startTime;
                // The performance level is 2 for responses slower than 1000 ms and 3 otherwise; a
                // failed request reports level 1. Example: a success after 1500 ms is tracked with
                // level 2.
                int performanceLevel = costTime > 1000 ? 2 : 3;
                CommonUtil.trackEvent1("map_report_mis_response_time", realTimeInfo.getOrderStatus(), realTimeInfo.getCurrentPageId(), costTime, performanceLevel, reportParame);
                LogUtils.e("ReportDebug", "onSuccess(ApolloUtil.java:218) :" + result);
                if (result != null && result.data != null && result.errno == 0) {
                    // The last-modified time is stored before parsing, so it is saved even when
                    // the data later fails to parse.
                    Preferences.setLastModifyConfigTime(context, result.lastmodify);
                    try {
                        // Server data goes through the same parser as the local assets, using the
                        // driver flag and night mode from the FixInfo.
                        DialogInfo dialogInfo = jasonParser(result.data, CommonUtil.isDriverClient(reportParame), isFullScreen, reportParame.isNightMode());
                        if (listener != null) {
                            listener.onLoadDataFinish(dialogInfo);
                        }
                    } catch (JSONException e) {

                    }
                } else {
                    // A null result, null data or a non-zero errno is tracked as a response
                    // failure, and the listener is not called.
                    HttpOmega.trackMapHttpResRetFail("/event/report/config");
                }
            }

            @Override
            public void onFailure(IOException e) {
                // A transport failure is tracked and logged, and the listener is not notified.
                HttpOmega.trackMapHttpResException("/event/report/config", e);
                CommonUtil.trackEvent1("map_report_mis_response_time", realTimeInfo.getOrderStatus(), realTimeInfo.getCurrentPageId(), (System.currentTimeMillis() - startTime), 1, reportParame);
                LogUtils.e("ReportTag", e, "Response failure in fetchItemsConfig.");
            }
        };
        // Parameters are built after the callback is created and just before the request is sent;
        // fetchConfig delivers the outcome to the callback.
        HashMap<String, Object> params = NetworkParameter.getFetchConfigParameter(reportParame, realTimeInfo);
        LogUtils.e("ReportDebug", "fetchItemsConfig(ApolloUtil.java:251) params:" + params);
        PoiBaseBamaiLog.i("ONE_KEY_REPORT_BAMAI", " params of fetchItemsConfig: %s", CommonUtil.getCurrentParam(params));
        service.fetchConfig(params, callback);
    }

    /**
     * Always returns a non-null VoiceInfo. When the toggle is off its fields keep their initial
     * values; otherwise the content, interval and count come from the experiment with defaults "",
     * 0 and 0.
     */
    public static VoiceInfo getReportSuccessVoiceContent() {
        VoiceInfo voiceInfo = new VoiceInfo();
        IToggle toggle = Apollo.getToggle("map_navi_report_success_broadcast");
        if (toggle != null && toggle.allow()) {
            voiceInfo.playContent = toggle.getExperiment().getParam("broadcast_content", "");
            voiceInfo.timeInterval = toggle.getExperiment().getParam("time_interval", 0);
            voiceInfo.maxCount = toggle.getExperiment().getParam("frequency_limit", 0);
        }
        return voiceInfo;
    }

    // 是否针对指定机型开启视频控件
    public static List<String> getTextureViewPhoneModels(){
        List<String> modelList = new ArrayList<>();
        // getExpirmentValue calls allow() on the returned toggle without a null check.
        String models = getExpirmentValue("gray_dolphin_event_video_use_textureview", "os_models", "");
        try {
            // An empty value yields an empty list. Otherwise the value is split on commas: "a,b,"
            // gives ["a", "b"] because split drops trailing empty strings, and spaces around the
            // names are kept.
            if (!TextUtils.isEmpty(models)){
                Collections.addAll(modelList, models.split(","));
            }
        } catch (Exception e) {
            PoiBaseBamaiLog.e("ONE_KEY_REPORT_BAMAI", "get Apollo gray_dolphin_event_video_use_textureview failed, value = " + models + ", e = " + e);
        }
        return modelList;
    }
}
