/*
 * Shows a full-width menu anchored to the bottom with three choices: take shot, select photo and
 * cancel. It reports the picked choice to a PicInputMenuListener by index, then closes itself. The
 * night-mode flag and the listener are plain fields set by the caller. onCreate reads nightMode
 * once to pick day or night colors, so updateNightMode must be called before the dialog is first
 * shown to have any effect. onCreate also hides the status bar, dims the content behind, and hides
 * the system bars again shortly after the dialog appears.
 */
package com.didi.sdk.keyreport.supply.pic;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.didi.sdk.keyreport.R;

public class PicSelectMenuDialog extends Dialog implements View.OnClickListener {

    public View menuView;
    public TextView takeShotText;
    public View takeShotDivider;
    public TextView selectPhotoText;
    public View selectPhotoDivider;
    public TextView cancelText;
    public boolean nightMode;
    public PicInputMenuListener listener;

    public PicSelectMenuDialog(@NonNull Context context) {
        super(context, R.style.quickDialog);
    }

    @Override
    public void onClick(View v) {
        // Index 0 goes with the take-shot view, 1 with the select-photo view and 2 with the cancel
        // view; the listener is optional in each case.
        if (v.getId() == R.id.supply_take_shot) {
            if (listener != null) {
                listener.onPicInputItemSelected(0);
            }
        } else if (v.getId() == R.id.supply_select_photo) {
            if (listener != null) {
                listener.onPicInputItemSelected(1);
            }
        } else if (v.getId() == R.id.supply_cancel) {
            if (listener != null) {
                listener.onPicInputItemSelected(2);
            }
        }
        // Dismissal follows every click, including ids not matched above, and comes after the
        // listener has run.
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);//隐藏状态栏
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;//设置窗口宽度为充满全屏
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;//设置窗口高度为包裹内容
        // The 0.3 dim level only takes effect because FLAG_DIM_BEHIND is added right after the
        // attributes are set.
        params.dimAmount = 0.3f;
        window.setAttributes(params);
        // 背景变暗
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        // Tapping outside closes the dialog without a listener call, because only onClick reports
        // a choice.
        setCanceledOnTouchOutside(true);

        //获取布局
        menuView = View.inflate(getContext(), R.layout.report_supply_pic_input_menu, null);
        // Content is set here rather than in the constructor, so every view field stays null until
        // the dialog is created; the lookups below depend on this inflated layout.
        super.setContentView(menuView);
        takeShotText = menuView.findViewById(R.id.supply_take_shot);
        takeShotDivider = menuView.findViewById(R.id.supply_take_shot_divider);
        selectPhotoText = menuView.findViewById(R.id.supply_select_photo);
        selectPhotoDivider = menuView.findViewById(R.id.supply_select_photo_divider);
        cancelText = menuView.findViewById(R.id.supply_cancel);

        takeShotText.setOnClickListener(this);
        selectPhotoText.setOnClickListener(this);
        cancelText.setOnClickListener(this);
        // Once the dialog is shown, a task runs 50 ms later on the take-shot view's queue and sets
        // the decor flags again, adding hidden navigation and sticky immersive mode to the
        // fullscreen flag from onCreate; the window null check covers the delayed run.
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                //处理闪出的虚拟按键
                takeShotText.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (PicSelectMenuDialog.this.getWindow() != null) {
                            PicSelectMenuDialog.this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);//隐藏虚拟按键
                        }
                    }
                }, 50);
            }
        });
        //背景
        if (nightMode) {
            // Colors are applied only here, so changing nightMode later does not restyle a dialog
            // that is already created. Only the top item gets a drawable background; the other
            // rows and the dividers use flat colors.
            takeShotText.setBackgroundResource(R.drawable.report_supply_pic_input_menu_night_bg);
            takeShotText.setTextColor(Color.parseColor("#CCFFFFFF"));
            takeShotDivider.setBackgroundColor(Color.parseColor("#1AFFFFFF"));
            selectPhotoText.setBackgroundColor(Color.parseColor("#111321"));
            selectPhotoText.setTextColor(Color.parseColor("#CCFFFFFF"));
            selectPhotoDivider.setBackgroundColor(Color.parseColor("#1AFFFFFF"));
            cancelText.setBackgroundColor(Color.parseColor("#111321"));
            cancelText.setTextColor(Color.parseColor("#CCFFFFFF"));
        } else {
            takeShotText.setBackgroundResource(R.drawable.report_supply_pic_input_menu_day_bg);
            takeShotText.setTextColor(Color.parseColor("#444444"));
            takeShotDivider.setBackgroundColor(Color.parseColor("#EAEAEA"));
            selectPhotoText.setBackgroundColor(Color.parseColor("#FFFFFF"));
            selectPhotoText.setTextColor(Color.parseColor("#444444"));
            selectPhotoDivider.setBackgroundColor(Color.parseColor("#EAEAEA"));
            cancelText.setBackgroundColor(Color.parseColor("#FFFFFF"));
            cancelText.setTextColor(Color.parseColor("#444444"));
        }
    }

    /**
     * Replaces any earlier listener; with null, clicks still dismiss the dialog but report
     * nothing.
     */
    public void setPicInputMenuListener(PicInputMenuListener listener) {
        this.listener = listener;
    }

    public void updateNightMode(boolean nightMode) {
        this.nightMode = nightMode;
    }

    /**
     * Callback for the chosen menu item; onClick shows which view maps to which index.
     */
    public interface PicInputMenuListener {
        /**
         *
         * @param itemIndex
         *      0 -- 拍摄
         *      1 -- 相册
         *      2 -- 取消
         */
        void onPicInputItemSelected(int itemIndex);
    }
}
