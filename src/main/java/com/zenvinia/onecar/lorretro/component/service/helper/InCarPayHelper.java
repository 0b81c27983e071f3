/*
 * Shows an in-car payment dialog built from a push message. The message's recommend text is parsed
 * as JSON into a dialog model; if parsing fails, the model has no dialogue, or it has no sub
 * items, nothing is shown. The view gets a header, title, one row per sub item and a button in one
 * of two styles. For a new version with a forced display time, the button stays disabled during a
 * countdown. The shown dialog is kept in a static field so it can be closed from elsewhere.
 */
package com.zenvinia.onecar.lorretro.component.service.helper;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.didi.sdk.view.dialog.FreeDialog;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.zenvinia.onecar.business.car.store.CarPreferences;
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper;
import com.zenvinia.onecar.utils.HighlightUtil;
import com.zenvinia.rider.R;
import com.zenvinia.sdk.app.BusinessContext;
import com.zenvinia.sdk.widget.KFreeDialog;
import com.zenvinia.travel.psnger.model.response.NextCommonPushMsg;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * description: 车内支付弹窗 helper
 **/

public class InCarPayHelper {
    /**
     * Last dialog shown; cleared when the user confirms or dismissInCarPayDialog closes it.
     */
    private static FreeDialog dialog;

    /**
     * @param context 业务上下文
     * @param extra   下次通知消息数据, 主要包含弹窗内容
     */
    public static void showInCarPayDialog(@NonNull final BusinessContext context, final NextCommonPushMsg extra) {
        final Context ctx = context.getContext();
        // Any exception while building or showing the dialog is swallowed, so a malformed message
        // simply yields no dialog.
        try {
            InCarPayUIModel ui;
            InCarPayModel m;
            try {
                // A Gson parse error is caught here and treated like a missing model.
                m = new Gson().fromJson(extra.getRecommendMessage(), InCarPayModel.class);
            } catch (Exception e) {
                // crash 首要原则
                m = null;
            }
            if (m == null || m.dialogue == null) {
                return;
            }
            ui = m.dialogue;
            if (ui.subItems == null || ui.subItems.isEmpty()) {
                return;
            }

            View view = LayoutInflater.from(ctx).inflate(R.layout.dialog_incar_pay, null);
            TextView title = (TextView) view.findViewById(R.id.title);
            ViewGroup headerLayout = (ViewGroup) view.findViewById(R.id.rl_header);
            LinearLayout itemContainer = (LinearLayout) view.findViewById(R.id.sub_item_container);
            View divider = view.findViewById(R.id.divider);
            TextView button = (TextView) view.findViewById(R.id.button);
            TextView buttonWithBg = (TextView) view.findViewById(R.id.button_with_bg);

            // The header is shown only when a background image URL is given.
            if (!TextUtils.isEmpty(ui.headBg)) {
                headerLayout.setVisibility(View.VISIBLE);
                ImageView headBg = (ImageView) headerLayout.findViewById(R.id.iv_header_bg);
                Glide.with(ctx).load(ui.headBg).into(headBg);
            } else {
                headerLayout.setVisibility(View.GONE);
            }

            ImageView headIcon = (ImageView) headerLayout.findViewById(R.id.iv_header_icon);
            TextView headText = (TextView) headerLayout.findViewById(R.id.tv_header_title);
            // A head icon moves the title into the header and makes the header visible even
            // without a background image; otherwise the plain title is used and the header's icon
            // and text are hidden.
            if (!TextUtils.isEmpty(ui.headIcon)) {
                headerLayout.setVisibility(View.VISIBLE);
                title.setVisibility(View.GONE);

                Glide.with(ctx).load(ui.headIcon).into(headIcon);
                headText.setText(ui.title);
            } else {
                title.setVisibility(View.VISIBLE);
                title.setText(ui.title);

                headIcon.setVisibility(View.GONE);
                headText.setVisibility(View.GONE);
            }
            for (SubItem subItem : ui.subItems) {
                View item = LayoutInflater.from(ctx).inflate(R.layout.v_incar_pay_dialog_subitem, null);
                ImageView subIcon = (ImageView) item.findViewById(R.id.incar_pay_icon);
                TextView subText = (TextView) item.findViewById(R.id.incar_pay_text);
                if (!TextUtils.isEmpty(subItem.icon)) {
                    Glide.with(ctx).load(subItem.icon).into(subIcon);
                }
                // The lines of one sub item are joined with newlines and passed to the highlight
                // helper with black as the color.
                if (subItem.content != null) {
                    subText.setText(HighlightUtil.highlightWithHexColor(TextUtils.join("\n", subItem.content), "#000000"));
                }

                itemContainer.addView(item);
            }

            final TextView btn;
            // Only button type 1 switches to the background button, hiding the plain button and
            // its divider; every other value keeps the plain button.
            if (ui.buttonType == 1) {
                // 带背景的按钮
                btn = buttonWithBg;
                button.setVisibility(View.GONE);
                divider.setVisibility(View.GONE);
                buttonWithBg.setVisibility(View.VISIBLE);
            } else {
                btn = button;
            }

            btn.setText(ui.button);
            final FreeDialog dialog = KFreeDialog.createViewDialog(ctx, view, null, null, null, null);
            btn.setOnClickListener((v) -> onConfirmClick(ui, dialog, v));
            if (ui.forceDisplayTime > 0) {
                // The countdown runs at most once per version: the version is stored as soon as
                // the countdown starts, before the dialog is shown.
                if (CarPreferences.getInstance().getInCarPayCountdownVersion() != ui.version ) {
                    // 强制显示 策略
                    new Runnable() {
                        int countdown = ui.forceDisplayTime;

                        @Override
                        public void run() {
                            // With forceDisplayTime 3 the button shows 3, 2, 1, 0 one second apart
                            // while disabled; the next tick finds -1 and restores the text, so it
                            // is enabled after about four seconds.
                            if (countdown >= 0) {
                                btn.setText(ctx.getString(R.string.incar_pay_dialog_button_countdown_fmt, ui.button, countdown--));
                                btn.setEnabled(false);
                                btn.postDelayed(this, 1000);
                            } else {
                                btn.setText(ui.button);
                                btn.setEnabled(true);
                            }
                        }
                    }.run();
                    CarPreferences.getInstance().setInCarPayCountdownVersion(ui.version);
                }
            }
            LorreTroOmegaHelper.trackOrderEvent("kf_payIncar_pop_sw");
            context.getNavigation().showDialog(dialog);
            // Stored only after showDialog, so a failure before this point leaves the previous
            // reference in place.
            InCarPayHelper.dialog = dialog;
        } catch (Exception e) {
            // crash 首要原则
        }
    }

    /**
     * Logs the click with the button text, then closes the dialog and drops the static reference.
     */
    private static void onConfirmClick(InCarPayUIModel ui, FreeDialog dialog, View btn) {
        LorreTroOmegaHelper.trackOrderEventWithParam("kf_payIncar_pop_ok_ck", "button_txt", ui.button);
        dialog.dismiss();
        InCarPayHelper.dialog = null;
    }

    public static void dismissInCarPayDialog() {
        // A dialog not currently added is left alone, and its reference is kept.
        if (dialog != null && dialog.isAdded()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * Top-level JSON shape of the recommend message; only dialogue is read.
     */
    static class InCarPayModel implements Serializable {
        @SerializedName("oid")
        public String oid;

        @SerializedName("dialogue")
        public InCarPayUIModel dialogue;
    }

    /**
     * Dialog content; buttonType, forceDisplayTime and version default to 0 when absent, which
     * means the plain button and no countdown.
     */
    static class InCarPayUIModel implements Serializable {
        /**
         * 标题
         */
        @SerializedName("title")
        public String title;
        /**
         * 标题icon
         */
        @SerializedName("head_icon")
        public String headIcon;
        /**
         * 场景背景图
         */
        @SerializedName("head_background")
        public String headBg;
        /**
         * 文本
         */
        @SerializedName("subtitle")
        public ArrayList<SubItem> subItems;
        /**
         * 提交按钮
         */
        @SerializedName("button")
        public String button;
        /**
         * 按钮展示风格，普通模式：0，图片背景+前端透明按钮模式：1
         */
        @SerializedName("button_type")
        public int buttonType;
        /**
         * 强制显示时间，单位s
         */
        @SerializedName("force_display_time")
        public int forceDisplayTime;

        /**
         * 版本号，同一版本只强制显示一次
         */
        @SerializedName("version")
        public int version;

    }

    /**
     * One row of the dialog; either field may be absent, in which case the row keeps its layout
     * defaults.
     */
    static class SubItem implements Serializable {
        /**
         * icon
         */
        @SerializedName("icon")
        public String icon;
        /**
         * 显示的文本
         */
        @SerializedName("content")
        public ArrayList<String> content;
    }
}
