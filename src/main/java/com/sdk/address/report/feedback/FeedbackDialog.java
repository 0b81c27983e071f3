/*
 * Bottom-anchored dialog where the user picks a feedback option from showInfos and may type a
 * comment. The list and text field come from FeedbackAdapter. The constructor picks the UI strings
 * by the configured language and builds the adapter with a watcher that records inputText.
 * onCreate inflates the view, sets up the window and wires the click listeners. On submit the
 * selection is checked, a FixInfo is filled with a JSON extend of query, traceid and feedback
 * text, the report goes out through ReportUtil.tryReport with reportCallback, and the dialog
 * closes. The watcher and item listener touch submitButton, which is only set in onCreate.
 */
package com.sdk.address.report.feedback;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.address.util.PoiSelectUtils;
import com.didi.sdk.keyreport.apolloparameter.ItemShowInfo;
import com.didi.sdk.keyreport.reportparameter.input.FixInfo;
import com.didi.sdk.keyreport.reportparameter.input.RealTimeInfo;
import com.didi.sdk.keyreport.tools.ReportUtil;
import com.didi.sdk.keyreport.unity.ReportItem;
import com.didi.sdk.keyreport.unity.fromserver.ReportResult;
import com.didi.sdk.util.ToastHelper;
import com.didichuxing.foundation.rpc.RpcService;
import com.sdk.address.R;
import com.sdk.address.report.SugReportPoiWrapper;
import com.sdk.address.util.PoiSelectorAddressTrack;
import com.sdk.poibase.PoiBaseLog;
import com.sdk.poibase.PoiSelectParam;

import java.util.List;

import org.json.JSONObject;

public class FeedbackDialog extends Dialog implements View.OnClickListener, DialogInterface.OnDismissListener, DialogInterface.OnShowListener {
    public static final String TAG = "FeedbackDialog";
    public final Activity activity;
    public View dialogView;

    public RecyclerView listView;
    public AppCompatTextView titleView;
    public AppCompatTextView submitButton;
    public final FeedbackAdapter adapter;
    /**
     * Latest text from the adapter's input, written by the watcher and read on submit and on item
     * clicks. It stays null until the first text change.
     */
    public String inputText;
    public final List<ItemShowInfo> showInfos;

    public final PoiSelectParam<?, ?> selectParam;
    public final String traceId;
    public final RpcService.Callback<ReportResult> reportCallback;

    public final String titleText;
    public final String hintText;
    public final String submitText;

    public AppCompatImageView closeImageView = null;

    public FeedbackDialog(@NonNull Activity context, PoiSelectParam<?, ?> selectParam, String traceId, List<ItemShowInfo> showInfos, RpcService.Callback<ReportResult> reportCallback) {
        super(context, R.style.feedbackDialog);
        this.activity = context;
        this.selectParam = selectParam;
        this.traceId = traceId;
        this.showInfos = showInfos;
        this.reportCallback = reportCallback;

        // The language tag must match "zh-CN" or "en-US" exactly. Any other tag, such as "ko-KR"
        // or null, falls to the Traditional Chinese texts, since equals is called on the constant.
        if (FeedbackConstant.LANGUAGE_CN.equals(FeedDialogConfig.INSTANCE.getLang())) {
            titleText = FeedbackConstant.LANGUAGE_CN_TITLE;
            hintText = FeedbackConstant.LANGUAGE_CN_HINT;
            submitText = FeedbackConstant.LANGUAGE_CN_SUBMIT;
        } else if (FeedbackConstant.LANGUAGE_US.equals(FeedDialogConfig.INSTANCE.getLang())) {
            titleText = FeedbackConstant.LANGUAGE_US_TITLE;
            hintText = FeedbackConstant.LANGUAGE_US_HINT;
            submitText = FeedbackConstant.LANGUAGE_US_SUBMIT;
        } else {
            //其它语言都显示繁体
            titleText = FeedbackConstant.LANGUAGE_TC_TITLE;
            hintText = FeedbackConstant.LANGUAGE_TC_HINT;
            submitText = FeedbackConstant.LANGUAGE_TC_SUBMIT;
        }

        // The watcher reads the adapter field only when text changes, which is after this
        // assignment has finished.
        adapter = new FeedbackAdapter(getContext(), showInfos, hintText, new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The remaining count is the limit minus the current length: 20 characters give
                // "30".
                adapter.updateInputCount("" + (FeedbackConstant.FEEDBACK_INPUT_MAX_COUNT - s.length()));
                inputText = s.toString();
                // Only the button background changes here. Submission is gated separately in
                // onClick.
                if (TextUtils.isEmpty(inputText)) {
                    submitButton.setBackgroundResource(R.drawable.poi_one_address_feedback_submit_disable_bg);
                } else {
                    submitButton.setBackgroundResource(R.drawable.poi_one_address_feedback_submit_bg);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Returns the report type of the adapter's current selection, or "" when nothing is selected.
     */
    public String getCurrentReportType() {
        if (adapter != null && adapter.getShowDataInfo() != null) {
            return adapter.getShowDataInfo().report_type;
        }
        return "";
    }

    @Override
    public void onClick(View v) {
        // Copied into a local that shadows the field with the same value, and used for the JSON
        // traceid.
        String traceId = FeedbackDialog.this.traceId;
        if (R.id.btn_submit_feedback == v.getId()) {
            // Repeated taps in quick succession are dropped so one tap sends one report.
            if (PoiSelectUtils.isFastClick()) {
                PoiBaseLog.i(TAG, "onClick btn_submit_feedback isFastClick");
                return;
            }
            FeedbackAdapter mAdapter = adapter;
            if (mAdapter == null || mAdapter.getShowDataInfo() == null) {
                PoiBaseLog.i(TAG, "onClick btn_submit_feedback mAdapter is null");
                return;
            }

            // When the adapter's isCanSubmit flag is set, empty text blocks submission with an
            // error toast. Otherwise text is optional.
            if (mAdapter.isCanSubmit && TextUtils.isEmpty(inputText)) {
                ToastHelper.showShortError(activity, "请输入反馈内容");
                PoiBaseLog.i(TAG, "onClick btn_submit_feedback input is null");
                return;
            }

            // A final gate from the adapter: without a valid selection nothing is tracked or sent.
            if (!mAdapter.canSubmit()) {
                PoiBaseLog.i(TAG, "onClick btn_submit_feedback no selected");
                return;
            }

            PoiSelectParam<?, ?> selectParamParam = selectParam;
            PoiSelectorAddressTrack.trackSubmitCk(selectParamParam.addressType);

            FixInfo fixInfo = SugReportPoiWrapper.getFixInfo(activity, selectParamParam);
            RealTimeInfo realTimeInfo = SugReportPoiWrapper.getRealTimeInfo("19");
            try {
                // Null or empty values are written as "" so all three keys are always present in
                // the extend string.
                JSONObject jsonObject = new JSONObject();
                String queryText = fixInfo.getQueryText();
                jsonObject.put("query", TextUtils.isEmpty(queryText) ? "" : queryText);
                jsonObject.put("traceid", TextUtils.isEmpty(traceId) ? "" : traceId);
                jsonObject.put("feedback_opinions", TextUtils.isEmpty(inputText) ? "" : inputText);

                fixInfo.setExtend(jsonObject.toString());
            } catch (Exception e) {
                PoiBaseLog.e(TAG, "onClick btn_submit_feedback Exception:" + e.toString());
            }
            // The report is built from the selected option. The dialog closes right after
            // tryReport is called, and any result is delivered only through reportCallback.
            ReportItem reportItem = new ReportItem(mAdapter.getShowDataInfo());
            ReportUtil.tryReport(FeedbackDialog.this.activity, reportItem, fixInfo, realTimeInfo, "", reportCallback);
            FeedbackDialog.this.dismiss();
        } else if (R.id.close_feedback_image_view == v.getId()) {
            FeedbackDialog.this.dismiss();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window dialogWindow = getWindow();
        // Gravity BOTTOM with zero decor padding and MATCH_PARENT width makes the dialog span the
        // full screen width at the bottom edge.
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0); //设置窗口周围边距
        dialogWindow.setNavigationBarColor(getContext().getColor(R.color.color_FFFFFF));
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // getAttributes returns the same attributes object as params, so this one setAttributes
        // call applies the width, the height and the 0.4 dim together.
        WindowManager.LayoutParams dimParams = dialogWindow.getAttributes();
        dimParams.dimAmount = 0.4f;//设置透明度
        dialogWindow.setAttributes(dimParams);
        dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // Touching outside closes the dialog without submitting, as the close icon does.
        setCanceledOnTouchOutside(true);
        setOnDismissListener(this);
        setOnShowListener(this);

        dialogView = LayoutInflater.from(activity).inflate(R.layout.poi_one_address_feedback_dialog, null);

        setContentView(dialogView);
        this.listView = dialogView.findViewById(R.id.rv_list);
        this.titleView = dialogView.findViewById(R.id.atv_title_feedback_dialog);
        this.submitButton = dialogView.findViewById(R.id.btn_submit_feedback);
        this.closeImageView = dialogView.findViewById(R.id.close_feedback_image_view);

        this.submitButton.setText(submitText);
        this.titleView.setText(titleText);
        this.titleView.getPaint().setFakeBoldText(true);
        this.closeImageView.setOnClickListener(this);
        this.submitButton.setOnClickListener(this);

        // activity is final and set from the non-null constructor argument, so the list is wired
        // here whenever a dialog was built normally.
        if (activity != null) {
            LinearLayoutManager recyclerLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
            this.listView.setLayoutManager(recyclerLayoutManager);
            adapter.setOnItemClickListener(new FeedbackAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position, ItemShowInfo info) {
                    // Picking "other" scrolls to the last row. While the text is empty the button
                    // looks disabled. Any other option makes it look enabled, whatever the text.
                    boolean isOtherFeedback = TextUtils.equals(FeedbackConstant.REPORT_TYPE_OTHER, info.report_type);
                    if (isOtherFeedback) {
                        if (adapter.getItemCount() > 0) {
                            listView.smoothScrollToPosition(adapter.getItemCount() - 1);
                        }
                    }
                    if (isOtherFeedback && TextUtils.isEmpty(inputText)) {
                        submitButton.setBackgroundResource(R.drawable.poi_one_address_feedback_submit_disable_bg);
                    } else {
                        submitButton.setBackgroundResource(R.drawable.poi_one_address_feedback_submit_bg);
                    }
                }
            });
            // The adapter is attached only after its item listener is set, so the first click
            // already reaches the listener.
            listView.setAdapter(adapter);
        }
    }

    /**
     * Registered in onCreate but empty, so dismissing triggers no extra work.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {

    }

    @Override
    public void onShow(DialogInterface dialog) {

    }
}
