/*
 * Shows a bottom-anchored dialog that lists the report items from a QuickSupplementParam in a
 * grid, counts down, closes itself, and reports the outcome to the param's
 * ISubPopSelectedListener. onCreate builds the views, the timer and the list. show then applies
 * the title and day/night styling and starts the timer. onShow installs an insets listener that
 * keeps the static SupplyTextVoicePicView.mIsSoftKeyboardShow current, and hideKeyboardIfShown
 * reads that flag. Tapping an item either reports it and dismisses, or, when voice/picture
 * supplement is enabled, opens an extra input view and waits for its confirmation. On detach,
 * shouldReportClose decides whether a close or the pending selection is still reported, so each
 * path that calls onSubSelected clears it first.
 */
package com.didi.sdk.keyreport.ui.widge.popupdialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.sdk.keyreport.R;
import com.didi.sdk.keyreport.apolloparameter.ItemShowInfo;
import com.didi.sdk.keyreport.supply.SupplyTextVoicePicUtil;
import com.didi.sdk.keyreport.supply.SupplyTextVoicePicView;
import com.didi.sdk.keyreport.tools.ApolloUtil;
import com.didi.sdk.keyreport.tools.CommonUtil;
import com.sdk.poibase.PoiBaseBamaiLog;

import java.util.ArrayList;

/**
 * 地图报单 二级弹窗
 */
public class QuickSupplementDialog extends Dialog implements View.OnClickListener, DialogInterface.OnDismissListener, DialogInterface.OnShowListener {
    public static final String TAG = "QuickSupplementDialog";
    public static final int AUTO_CLOSE_RESULT = 5;
    public static final int FORCE_CLOSE_RESULT = 6;
    public static final int USER_CLOSE_RESULT = 4;
    /**
     * Static, and set by each instance's constructor, which restores the default when
     * voice/picture supplement is off.
     */
    public static long countDownDuration = 12 * 1000L;// 弹窗倒计时
    public final Activity activity;
    public View rootView;
    public TextView countDownButton = null;// 倒计时按钮控件
    public TextView titleView = null;// 标题控件
    public ImageView closeImageView = null;// 关闭按钮
    /**
     * Created in onCreate, started in show, and cancelled in onDismiss or when the voice/picture
     * view reports a click.
     */
    public CountDownTimer countDownTimer;
    public RecyclerView supplementList;// 补充列表recycleView控件
    /**
     * Cleared just before an item tap calls onSubSelected, so onDetachedFromWindow does not report
     * a second result for the same dialog.
     */
    public boolean shouldReportClose = true;
    public QuickSupplementParam param;
    public ViewStub voicePicViewStub;

    /*补充列表实现语音图文相关成员变量*/
    public int selectedIndex = -1;// 当前选择的补充信息index
    public SupplyTextVoicePicView voicePicView;// 语音图文视图

    /**
     * Needs a non-null param, because isSupplyVoicePicEnabled reads it here. The shared countdown
     * is derived again for every new instance; a configured value of 8 gives 8000 ms.
     */
    public QuickSupplementDialog(@NonNull Activity activity, @NonNull QuickSupplementParam param) {
        super(activity, R.style.quickDialog);
        this.activity = activity;
        this.param = param;
        if(isSupplyVoicePicEnabled()){
            countDownDuration = ApolloUtil.getQuickSuppDialogWindowCountdown() * 1000L;
        } else {
            countDownDuration = 12 * 1000L;
        }
    }

    /**
     * 在Activity未结束时关闭弹窗
     */
    public final void dismissSafely() {
        // Once the host Activity is finishing, the dismiss call is silently skipped.
        if (activity != null && !activity.isFinishing()) {
            dismiss();
        }
    }

    /**
     * 如果键盘已显示，则隐藏键盘
     *
     * @return ture:收起键盘
     * false:未收起键盘
     */
    public final boolean hideKeyboardIfShown() {
        // The keyboard flag is kept current by the insets listener from onShow. Returning true
        // lets callers treat the tap as closing the keyboard instead of acting on it.
        if (voicePicView != null && voicePicView.getVisibility() != View.GONE && SupplyTextVoicePicView.mIsSoftKeyboardShow) {
            voicePicView.hideInputMethod();
            return true;
        }
        return false;
    }

    public final boolean isSupplyVoicePicEnabled() {
        return SupplyTextVoicePicUtil.isShowSupplyTextVoicePic(param.isDriverClient, param.currentPageId);
    }

    /**
     * 绑定上报项列表，数量超过6个时三列显示，否则双列显示
     */
    public final void bindReportList() {
        // With nothing to show, it returns without touching the list and leaves any earlier
        // adapter in place. onCreate must have run first, because supplementList is assigned
        // there.
        if (getContext() == null || param == null || param.report_list == null || param.report_list.isEmpty()) {
            return;
        }
        final int dataSize = param.report_list.size();
        int columnCount = 2;//默认双列显示
        // Seven items give 3 columns in 3 rows; exactly six items give 2 columns in 3 rows.
        if (dataSize > 6) {
            //如果展示数量超过6个，展示为三列
            columnCount = 3;
        }
        Context context = getContext();
        GridLayoutManager layoutManager = new GridLayoutManager(context, columnCount);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        supplementList.setLayoutManager(layoutManager);
        // Old decorations are removed so that rebinding through upDateMapVerifyDialogParam does
        // not stack the spacing twice.
        while (supplementList.getItemDecorationCount() > 0) {
            supplementList.removeItemDecorationAt(0);
        }
        supplementList.addItemDecoration(new GridSpacingItemDecoration(columnCount, CommonUtil.dpToPx(10f)));
        QuickSupplementAdapter supplementAdapter = new QuickSupplementAdapter(getContext(), param.report_list, param.isNightMode, isSupplyVoicePicEnabled(), columnCount);
        // -1 means no item starts highlighted.
        supplementAdapter.setSelectedPosition(-1);
        supplementAdapter.setOnItemClickListener(new QuickSupplementAdapter.OnItemClickListener() {
            @Override
            public boolean onPreItemClick(int position) {
                // Tells the adapter whether this tap closed an open keyboard.
                return hideKeyboardIfShown();
            }

            @Override
            public void onItemClick(int position) {
                selectedIndex = position;
                if (isSupplyVoicePicEnabled()) {
                    // 语音文本图片功能
                    if (voicePicView == null) {
                        try {
                            voicePicView = voicePicViewStub.inflate().findViewById(R.id.supply_text_voice_pic_view);
                        } catch (Exception e) {
                            PoiBaseBamaiLog.e(TAG, "Err in inflating SupplyTextVoicePicView, err: " + e);
                        }
                    }
                    if (voicePicView != null) {
                        // Every tap replaces the listener, so a later confirmation reports the
                        // position of the most recently tapped item.
                        voicePicView.setParams(true, param.userId, param.orderId);
                        voicePicView.setIsNightMode(param.isNightMode);
                        voicePicView.setSupplyTextVoicePicListener(new SupplyTextVoicePicView.SupplyTextVoicePicListener() {
                            @Override
                            public void onClickItem() {
                                // Any interaction with the supplement view stops the auto-close
                                // and hides the countdown, so the dialog stays open while the user
                                // enters input.
                                if (countDownTimer != null) {
                                    countDownTimer.cancel();
                                }
                                if (countDownButton != null) {
                                    countDownButton.setVisibility(View.GONE);
                                }
                            }

                            @Override
                            public void onConfirmReport(@Nullable String supplyText,
                                                        @Nullable String supplyVoiceFilePath,
                                                        @Nullable String picFilePath,
                                                        @Nullable String supplyScreenShotImagePath) {
                                // Only positions below the item count captured at bind time are
                                // reported.
                                if (param.getSubPopSelectedListener() != null && position < dataSize) {
                                    shouldReportClose = false;
                                    ItemShowInfo.EventItemInfo info = param.report_list.get(position);
                                    if (info != null) {
                                        info.supplyText = supplyText;
                                        info.supplyVoiceFilePath = supplyVoiceFilePath;
                                        info.supplyScreenShotImagePath = supplyScreenShotImagePath;
                                        // A single picture path becomes a one-element list; an
                                        // empty or null path gives an empty list, not null.
                                        ArrayList<String> picFilePathList = new ArrayList<>();
                                        if (!TextUtils.isEmpty(picFilePath)) {
                                            picFilePathList.add(picFilePath);
                                        }
                                        info.supplyPicFilePathList = picFilePathList;
                                    }
                                    param.getSubPopSelectedListener().onSubSelected(position, info);
                                }
                                // Dismissal is posted to the view's message queue, so it runs
                                // after the current callback has returned.
                                rootView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        dismissSafely();
                                    }
                                });
                            }
                        });
                        // Returning here leaves the dialog open until the user confirms in the
                        // supplement view or the dialog is closed some other way.
                        return;
                    }
                }
                // 其他情况
                if (param.getSubPopSelectedListener() != null && position < dataSize) {
                    shouldReportClose = false;
                    param.getSubPopSelectedListener().onSubSelected(position, param.report_list.get(position));
                }

                rootView.post(new Runnable() {
                    @Override
                    public void run() {
                        dismissSafely();
                    }
                });
            }
        });
        supplementList.setAdapter(supplementAdapter);
        if (voicePicView != null) {
            voicePicView.setIsNightMode(param.isNightMode);
        }
    }


    public void dismissDialog() {
        // Does nothing when the dialog is not showing, so repeated calls are harmless.
        if (!isShowing()) {
            return;
        }
        dismissSafely();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.close_image_view) {//关闭
            // While the keyboard is open, the first tap on close only hides it and a second tap
            // closes the dialog.
            if (!hideKeyboardIfShown()) {//没有收起键盘则收起弹窗
                dismissSafely();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if ("5".equals(param.currentPageId)) {
            // 接驾页补充dialog全屏显示
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
        // The dialog sits at the bottom with 10dp gaps on the sides and bottom, set as padding on
        // the decor view.
        window.setGravity(Gravity.BOTTOM);
        window.getDecorView().setPadding(CommonUtil.dpToPx(10f), 0, CommonUtil.dpToPx(10f), CommonUtil.dpToPx(10f));
        // set the window of dialog
        //界面宽度
        WindowManager.LayoutParams p = window.getAttributes();
        p.width = WindowManager.LayoutParams.MATCH_PARENT;
        //界面高度
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        //设置黑暗度
        WindowManager.LayoutParams winParams = window.getAttributes();
        // dimAmount only takes effect together with FLAG_DIM_BEHIND, which is added next.
        winParams.dimAmount = 0.3f;
        window.setAttributes(winParams);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        setCanceledOnTouchOutside(true);
        // The dialog is its own dismiss and show listener; replacing either from outside would
        // skip the timer cancel or the insets setup.
        setOnDismissListener(this);
        setOnShowListener(this);
        rootView = LayoutInflater.from(activity).inflate(
                R.layout.report_map_quick_supplement_dialog, null);
        setContentView(rootView);

        countDownButton = (TextView) rootView.findViewById(R.id.count_down_button);
        closeImageView = (ImageView) rootView.findViewById(R.id.close_image_view);
        supplementList = (RecyclerView) rootView.findViewById(R.id.rv_list);
        voicePicViewStub = (ViewStub) rootView.findViewById(R.id.supply_text_voice_pic_view_stub);

        titleView = (TextView) rootView.findViewById(R.id.title_content_name);
        titleView.getPaint().setFakeBoldText(true);

        closeImageView.setOnClickListener(this);

        if (isSupplyVoicePicEnabled()) {
            // 标题点击时收起键盘
            titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideKeyboardIfShown();
                }
            });
            // supplementList触摸时收起键盘
            supplementList.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Only an ACTION_UP that lands outside every item is consumed to hide the
                    // keyboard; touches on items pass through to them.
                    if (event.getAction() == MotionEvent.ACTION_UP && supplementList.findChildViewUnder(event.getX(), event.getY()) == null) {
                        hideKeyboardIfShown();
                        return true;
                    }
                    return false;
                }
            });
        }

        /*
         *
         * 以秒为单位显示时间
         */
        countDownTimer = new CountDownTimer(countDownDuration + 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (countDownButton != null) {
                    countDownButton.setText(millisUntilFinished / 1000 + "s");
                }
            }

            //倒计时完成后自动关闭弹窗
            @Override
            public void onFinish() {
                dismissSafely();
            }
        };

        // The list is bound last, once supplementList and voicePicViewStub exist.
        bindReportList();
    }


    /**
     * 弹窗退出时回调上报结果
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Skipped when an item tap has already reported. Otherwise a pending voice/picture
        // selection is reported as chosen, or else a plain close is reported.
        if (shouldReportClose && param.getSubPopSelectedListener() != null) {
            if (isSupplyVoicePicEnabled() && selectedIndex >= 0 && param.report_list != null && param.report_list.size() > selectedIndex && param.report_list.get(selectedIndex) != null) {
                // 弹窗退出时上报选择的上报项，条件为：支持语音图文；已选定上报项；已传入上报项列表；非空
                param.getSubPopSelectedListener().onSubSelected(selectedIndex, param.report_list.get(selectedIndex));
            } else {
                param.getSubPopSelectedListener().onCloseReport();
            }
        }
        //移除window insets监听
        if (isSupplyVoicePicEnabled() && getWindow() != null && getWindow().getDecorView() != null) {
            // Removes the listener set in onShow, so the decor view stops writing the static
            // keyboard flag.
            ViewCompat.setOnApplyWindowInsetsListener(getWindow().getDecorView(), null);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (countDownTimer != null) {
            // Stops the timer on every dismissal, so onFinish cannot try to dismiss again.
            countDownTimer.cancel();
        }
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // Posted so the flags apply after the window is shown, replacing the onCreate flag with
        // hidden navigation plus sticky immersive fullscreen.
        if ("5".equals(param.currentPageId)) {
            rootView.post(new Runnable() {
                @Override
                public void run() {
                    if (getWindow() != null) {
                        getWindow().getDecorView().setSystemUiVisibility(
                                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                    }
                }
            });
        }
        // 监听键盘显示状态
        if (isSupplyVoicePicEnabled() && getWindow() != null && getWindow().getDecorView() != null) {
            ViewCompat.setOnApplyWindowInsetsListener(getWindow().getDecorView(), new OnApplyWindowInsetsListener() {
                @Override
                public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
                    SupplyTextVoicePicView.mIsSoftKeyboardShow = insets.isVisible(WindowInsetsCompat.Type.ime());
                    return insets;
                }
            });
        }
    }

    @Override
    public void show() {
        // super.show() must come first because on the first show it triggers onCreate, which
        // creates titleView, countDownButton and countDownTimer used below.
        super.show();
        boolean isNightMode = param.isNightMode;
        if (!TextUtils.isEmpty(param.mDialogTitilValue)) {
            titleView.setText(param.mDialogTitilValue);
        }
        // Shows the starting value at once, for example 12000 ms as "12s", before the first tick
        // arrives.
        countDownButton.setText(countDownDuration / 1000 + "s");
        rootView.setBackground(getContext().getResources().getDrawable(isNightMode ? R.drawable.driver_report_quick_supplement_dialog_night_nbg : R.drawable.driver_report_quick_supplement_dialog_day_bg));
        countDownButton.setTextColor(getContext().getResources().getColor(isNightMode ? R.color.report_quick_supplement_count_down_text_night_color : R.color.report_quick_supplement_count_down_text_color));
        titleView.setTextColor(getContext().getResources().getColor(isNightMode ? R.color.report_quick_supplement_title_text_night_color : R.color.report_quick_supplement_title_text_color));
        closeImageView.setImageResource(isNightMode ? R.drawable.driver_report_popup_half_dialog_night_close : R.drawable.driver_report_popup_half_dialog_day_close);
        // Every show restarts the countdown from its full length.
        countDownTimer.start();
    }

    /**
     * Rebuilds the list with a new adapter; the title, styling and countdown are only reapplied on
     * the next show. It must follow onCreate, because bindReportList uses supplementList for any
     * non-empty list.
     */
    public void upDateMapVerifyDialogParam(QuickSupplementParam data) {
        param = data;
        bindReportList();
    }
}
