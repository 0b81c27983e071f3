/*
 * Handles leaving card detection. exit either calls the activity's exitDetection directly, or
 * shows a non-cancellable dialog of checkbox options in a two-column grid when feedback is enabled
 * and options exist. The left button reports CONTINUESHOOT and resumes detection. The right
 * button's enabled state follows whether any box is checked; it reports SUBMITQUIT with the
 * checked positions and then calls exitAfterFeedback. setFeedbacks must run before exit for the
 * dialog to appear. The collectType passed to exit is sent with both reports.
 */
package com.didi.safety.god.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.appcompat.app.AlertDialog;
import androidx.gridlayout.widget.GridLayout;

import com.didi.safety.god.http.SafetyTraceEventHandler;
import com.didi.safety.god.util.LogUtils;
import com.didi.sdk.apm.SystemUtils;
import com.didichuxing.dfbasesdk.utils.ResUtils;
import com.zenvinia.rider.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExitHandler {

    private CardDetectionActivity activity;
    // 反馈模块开关
    private boolean feedbackEnabled;
    // 反馈option集合, 包含伪dummy文案
    private List<String> feedbackOptions;
    private String collectType;

    ExitHandler(CardDetectionActivity activity) {
        this.activity = activity;
    }

    /**
     * Each call replaces the option list with a new one. Null options leave it empty, so exit then
     * skips the dialog.
     */
    final void setFeedbacks(boolean feedbackEnabled, String[] options) {
        this.feedbackEnabled = feedbackEnabled;
        feedbackOptions = new ArrayList<>();
        LogUtils.log("setFeedbacks switch===" + feedbackEnabled + ", options=" + Arrays.toString(options));
        if (null != options) {
            feedbackOptions.addAll(Arrays.asList(options));
        }
    }

    final void exit(String collectType) {
        this.collectType = collectType;
        // feedbackOptions stays null until setFeedbacks has run, so without that call exit always
        // goes straight to exitDetection.
        if (feedbackEnabled && null != feedbackOptions && feedbackOptions.size() > 0) {
            showFeedbackDialog();
        } else {
            activity.exitDetection();
        }
    }

    private void showFeedbackDialog() {
        LayoutInflater inflater = activity.getLayoutInflater();
        final AlertDialog.Builder customBuilder = new AlertDialog.Builder(activity, R.style.FEEDBACK_DIALOG);
        customBuilder.setView(R.layout.safety_god_feedback_dialog_context).setCancelable(false);
        final AlertDialog dialog = customBuilder.create();
        dialog.setCanceledOnTouchOutside(false);
        SystemUtils.showDialog(dialog);
        final GridLayout gridLayout = (GridLayout) dialog.findViewById(R.id.grid_layout);

        // 左侧继续拍摄
        View leftBtn = dialog.findViewById(R.id.dialog_left_btn);
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                reportContinueShoot();
                activity.continueDetection();
            }
        });

        // 右侧提交反馈, 退出
        final Button rightBtn = dialog.findViewById(R.id.dialog_right_btn);
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                reportSubmitQuit(gridLayout);
                activity.exitAfterFeedback();
            }
        });

        // 填充反馈选项
        final int column = 2;
        int count = feedbackOptions.size();
        LogUtils.log("original count===" + count + ", column=" + column);
        // 对count < column的case进行处理
        if (count < column) {
            LogUtils.log("count < column case, fill with extra dummy view...");
            for (int i = 0; i < (column - count); i++) {
                feedbackOptions.add("dummy_view");
            }
            count = feedbackOptions.size();
        }

        // Rounds up so a partial last row still counts, for example 5 options give ceil(2.5) = 3
        // rows.
        final int row = (int) Math.ceil(1f * count / column);
        gridLayout.setRowCount(row);
        gridLayout.setColumnCount(column);
        LogUtils.log("feedback dialog options count===" + count + ", row=" + row + ", column=" + column);

        int margin10 = ResUtils.dp2px(10.0F);
        for (int i = 0; i < count; i++) {
            CheckBox option = (CheckBox) inflater.inflate(R.layout.safety_god_feedback_dialog_option_view, gridLayout, false);
            String description = feedbackOptions.get(i);
            option.setText(description);
            // 占位元素保持隐形
            if ("dummy_view".equals(description)) {
                option.setVisibility(View.INVISIBLE);
            }

            // On uncheck, the other boxes are scanned. This box already reads unchecked, so the
            // result is true only if another box is still checked.
            option.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // 之前没有选中过, 此次选中启用提交按钮, 取消选中则进一步判断
                    rightBtn.setEnabled(isChecked || hasCheckedOption(gridLayout));
                }
            });

            // Option i goes to row i / 2 and column i % 2, with weight 1 so both columns share the
            // width. For example, i = 3 lands in row 1, column 1.
            GridLayout.Spec row1 = GridLayout.spec(i / column, 1f);
            GridLayout.Spec col1 = GridLayout.spec(i % column, 1f);
            GridLayout.LayoutParams params = (GridLayout.LayoutParams) option.getLayoutParams();
            params.rowSpec = row1;
            params.columnSpec = col1;

            // 第一列添加右侧间距
            if ((i + 1) % column != 0) {
                // Only left-column cells (even i) get the gap; for i = 1, (1 + 1) % 2 = 0, so none
                // is added.
                params.rightMargin = margin10;
            }
            // 第一行以外添加顶部间距
            if (i >= column) {
                // Indexes 2 and up sit below the first row.
                params.topMargin = margin10;
            }
            gridLayout.addView(option, params);
        }
    }

    private void reportContinueShoot() {
        Map<String, Object> data = new HashMap<>();
        data.put("cmd", "CONTINUESHOOT");
        data.put("collectType", collectType);
        SafetyTraceEventHandler.reportEvent(data);
    }

    private void reportSubmitQuit(GridLayout layout) {
        Map<String, Object> data = new HashMap<>();
        data.put("cmd", "SUBMITQUIT");
        data.put("collectType", collectType);
        int childCount = layout.getChildCount();
        StringBuilder err = new StringBuilder();
        // Child order matches option order, so the numbers are 1-based grid positions with a
        // trailing comma. For example, checking the first and third boxes gives "1,3,"; with none
        // checked it is empty.
        for (int i = 0; i < childCount; i++) {
            CheckBox option = (CheckBox) layout.getChildAt(i);
            if (option.isChecked()) {
                err.append(i + 1).append(",");
            }
        }
        data.put("errMsg", err.toString());
        SafetyTraceEventHandler.reportEvent(data);
    }

    /**
     * Returns on the first checked child and false when the grid is empty or nothing is checked.
     * Every child is cast to CheckBox, so the grid must hold only option views.
     */
    private boolean hasCheckedOption(GridLayout layout) {
        int childCount = layout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            CheckBox child = (CheckBox) layout.getChildAt(i);
            if (child.isChecked()) {
                return true;
            }
        }
        return false;
    }
}
