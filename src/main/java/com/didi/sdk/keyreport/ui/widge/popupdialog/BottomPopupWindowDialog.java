/*
 * Shows a bottom-anchored dialog for one reported road event. showDialog builds a FullScreenDialog
 * around one inflated content view and styles it for day, night or the jam layout. It then either
 * parses jam text from the extended data or calls fetchEventDetail, whose detailCallback fills the
 * title, provider, times and vote counts and resizes the dialog. The two vote buttons go through
 * performVote, which gates on isVoting and sends eventVote with a $7 callback. A main-looper
 * Handler runs autoCloseTask after 8000 ms when isAutoClose is set, and retry, votes,
 * resetCountDownTime and dismiss reschedule or remove it. viewChangedListener is told about each
 * show, hide and height change.
 */
package com.didi.sdk.keyreport.ui.widge.popupdialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.didi.sdk.apm.SystemUtils;
import com.didi.sdk.keyreport.NetworkParameter;
import com.didi.sdk.keyreport.R;
import com.didi.sdk.keyreport.pb.ExtendEvent;
import com.didi.sdk.keyreport.reportparameter.input.EventVoteParams;
import com.didi.sdk.keyreport.reportparameter.input.FixInfo;
import com.didi.sdk.keyreport.reportparameter.input.RealTimeInfo;
import com.didi.sdk.keyreport.tools.ApolloUtil;
import com.didi.sdk.keyreport.tools.CommonUtil;
import com.didi.sdk.keyreport.tools.DimenUtil;
import com.didi.sdk.keyreport.tools.HttpOmega;
import com.didi.sdk.keyreport.tools.RpcServiceEventVote;
import com.didi.sdk.keyreport.ui.widge.KeyReportDotLoadingView;
import com.didi.sdk.keyreport.ui.widge.UglyToast;
import com.didi.sdk.keyreport.unity.fromserver.EventVoteDetail;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.omega.sdk.Omega;
import com.sdk.poibase.PoiBaseBamaiLog;
import com.squareup.wire.Wire;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.jetbrains.annotations.Nullable;

/**
 * One instance serves many showDialog calls: the same contentView moves into each new
 * FullScreenDialog, and upCount, downCount, isVoting and autoCloseTask carry over between shows.
 */
public class BottomPopupWindowDialog implements IBottomPopupWindowDialog {
    public final Activity activity;
    public final View anchorView;
    /** 固定参数*/
    @NonNull
    public final FixInfo fixInfo;
    /** 实时参数*/
    public final RealTimeInfo realTimeInfo;
    /** 投票&上报参数*/
    @Nullable
    public EventVoteParams voteParams;

    /** 视图变化回调*/
    public OnEventVoteViewChangedListener viewChangedListener;

    /**
     * 视图
     */
    public final View contentView;
    /**
     * Found by the same id as bottomBgView. Half its height minus 25 dp is the vertical offset for
     * every vote toast.
     */
    public final View bottomRootView;
    /** 背景视图，用于夜间模式*/
    public final View bottomBgView;
    /**
     * Spinner shown from fetchEventDetail until the detail response or failure arrives.
     */
    public final KeyReportDotLoadingView loadingView;

    /**
     * After a detail response, contentContainer is shown on success and loadingInfoContainer on
     * failure. retryContainer becomes visible only on a failed or erroring detail query and is
     * hidden again by fetchEventDetail.
     */
    public final View contentContainer;
    public final View loadingInfoContainer;
    public final View retryContainer;
    public final TextView retryText;
    /**标题区域*/
    public final TextView routeNameText, startTimeText, endTimeText;
    public final ImageView titleIcon, closeIcon;
    /**提供方*/
    public final TextView providerNameText, providerNameText2, providerTimeText1, providerTimeText2;
    public final ImageView providerVIcon;
    /**点赞&点踩*/
    public final Button usefulButton, uselessButton;

    /**路况信息展示*/
    public final View jamLayout;
    public final TextView jamTitleText, jamContentText;

    // 是否正在提交投票，防止同一个事件重复提交
    public volatile boolean isVoting = false;
    /**
     * 0 for upvote and 1 for downvote. $7 reads it to choose the counter, the button and the
     * tracking event name.
     */
    public volatile int voteType = 0;
    /**
     * Seeded from the detail result and incremented by $7 after an accepted vote, so labels update
     * without refetching.
     */
    public int upCount;
    public int downCount;

    /**
     * Cast of bottomBgView's background, recolored by showDialog for each mode; the cast needs
     * that background to be a GradientDrawable.
     */
    public GradientDrawable bgDrawable = null;

    /**
     * Their difference is sent as operate_time. detailLoadTime is set on every detail onSuccess,
     * and voteClickTime on every vote click, even a rejected duplicate.
     */
    public long voteClickTime, detailLoadTime;

    /**
     * Created in the constructor; performVote builds a new one if it is found null.
     */
    public RpcServiceEventVote rpcService;

    /**
     * Replaced by a new instance on every showDialog and null before the first call, so the state
     * queries check it before use.
     */
    public FullScreenDialog fullScreenDialog;

    // used to auto dismiss, always dismiss after a period time
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Holds either the runnable built in showDialog or a $6 from performVote. Both clear this
     * field when they run, so a later showDialog creates a new task.
     */
    public Runnable autoCloseTask;

    /**
     * Button labels from the experiment lookup with string resources supplied; the counts are
     * appended as "(n)".
     */
    public final String usefulText, uselessText;

    /**
     * Builds every view and listener once; nothing appears until showDialog. eventVoteParams must
     * be non-null here because its listener and toString are read.
     */
    public BottomPopupWindowDialog(Activity activity, View anchorView, FixInfo fixInfo,
                                   RealTimeInfo realTimeParams, EventVoteParams eventVoteParams){
        this.activity = activity;
        this.anchorView = anchorView;
        /** 上报所需要的信息，由外部获得*/
        this.fixInfo = fixInfo;
        this.realTimeInfo = realTimeParams;
        this.voteParams = eventVoteParams;
        this.viewChangedListener = eventVoteParams.listener;

        PoiBaseBamaiLog.i("ONE_KEY_REPORT_BAMAI", "params of BottomPopupWindowDialog : eventVoteParams: %s, realTimeInfo: %s,fixInfo:%s",
                eventVoteParams.toString(), CommonUtil.convertRealTimeParams(realTimeParams), fixInfo.toString());

        /** rpc 请求服务*/
        rpcService = NetworkParameter.getRpcService1(activity, RpcServiceEventVote.class, System.getProperty("kf.mappoi.host", "https://map-poi.example"));
        /** 创建视图*/
        contentView = View.inflate(activity, R.layout.report_v_bottom_popup_window, null);

        /** 点赞按钮-赞 */
        usefulText = ApolloUtil.getExpirmentValue(ApolloUtil.ONE_KEY_REPORT_ROAD_CONDITION_CONTROL_VALUE,
                ApolloUtil.ROAD_CONTROL_USEFUL_EXPIRMENT_PARM, activity.getResources().getString(R.string.button_useful_text));
        /** 点踩按钮-踩 */
        uselessText = ApolloUtil.getExpirmentValue(ApolloUtil.ONE_KEY_REPORT_ROAD_CONDITION_CONTROL_VALUE,
                ApolloUtil.ROAD_CONTROL_USELESS_EXPIRMENT_PARM, activity.getResources().getString(R.string.button_useless_text));

        /** 加载等待视图*/
        loadingView = contentView.findViewById(R.id.dlv_loading_view);
        bottomRootView = contentView.findViewById(R.id.bottom_p_w_root_bottom);

        loadingInfoContainer = contentView.findViewById(R.id.rl_bottom_popup_window_loading_info_container);
        contentContainer = contentView.findViewById(R.id.rl_bottom_popup_window_content_container);

        /**点击重试视图*/
        retryContainer = contentView.findViewById(R.id.ll_click_retry_container);
        retryText = contentView.findViewById(R.id.tv_bottom_loading_info_click_retry);
        // Retrying restarts the 8 s close countdown when auto-close is on, so the user gets the
        // full time to read the reloaded details.
        retryText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All four checks must pass; with auto-close off, or once the task has run and
                // cleared itself, retry only refetches.
                if(null != handler && null != autoCloseTask && null != voteParams && voteParams.isAutoClose){
                    // always dismiss bottom pop up window after 8 seconds
                    handler.removeCallbacks(autoCloseTask);
                    handler.postDelayed(autoCloseTask, 8000);
                }
                // Resets the view to the loading state and sends a new detail query.
                fetchEventDetail();
            }
        });

        /** 事件信息*/
        routeNameText = contentView.findViewById(R.id.tv_bottom_p_w_route_name);
        startTimeText = contentView.findViewById(R.id.tv_bottom_p_w_start_time);
        endTimeText = contentView.findViewById(R.id.tv_bottom_p_w_end_time);
        /** 提供方信息*/
        providerNameText = contentView.findViewById(R.id.tv_bottom_p_w_provider_name);
        providerNameText2 = contentView.findViewById(R.id.tv_bottom_p_w_provider_name2);
        providerTimeText1 = contentView.findViewById(R.id.tv_bottom_p_w_provider_time_1);
        providerTimeText2 = contentView.findViewById(R.id.tv_bottom_p_w_provider_time_2);
        providerVIcon = contentView.findViewById(R.id.tv_bottom_p_w_provider_v_icon);

        /** 标题图标*/
        titleIcon = contentView.findViewById(R.id.tv_bottom_popup_window_title_icon);
        /** 关闭图标*/
        closeIcon = contentView.findViewById(R.id.tv_bottom_popup_window_title_close_icon);
        /** 根布局背景，用于夜间模式*/
        bottomBgView = contentView.findViewById(R.id.bottom_p_w_root_bottom);
        bgDrawable = (GradientDrawable)bottomBgView.getBackground();

        /** 底部点赞，点踩按钮*/

        usefulButton =  contentView.findViewById(R.id.tv_bottom_p_w_btn_useful);
        usefulButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stamped before performVote so $7 can compute operate_time.
                voteClickTime = System.currentTimeMillis();
                performVote(BottomPopupWindowDialog.this, "upvote");
            }
        });

        uselessButton =  contentView.findViewById(R.id.tv_bottom_p_w_btn_useless);
        uselessButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                voteClickTime = System.currentTimeMillis();
                performVote(BottomPopupWindowDialog.this, "downvote");
            }
        });

        /** 关闭图标事件*/
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close icon uses the same path as any other dismissal: the countdown is
                // removed and onHideAll fires.
                dismiss(false);
                /** 埋点*/
                Omega.trackEvent("map_report_iconshade_ck");
            }
        });

        /** 路况信息相关*/
        jamLayout = contentView.findViewById(R.id.reprot_bottom_jam_layout);
        jamTitleText = contentView.findViewById(R.id.reprot_bottom_jam_title);
        jamContentText = contentView.findViewById(R.id.reprot_bottom_jam_content);
    }

    /**
     * The view is switched to the loading state before the request so earlier content stays hidden
     * while waiting. eventId is empty when voteParams is null, and no request is sent when
     * rpcService is null.
     */
    public final void fetchEventDetail(){
        loadingView.setVisibility(View.VISIBLE);
        loadingView.startLoading();

        contentContainer.setVisibility(View.GONE);
        loadingInfoContainer.setVisibility(View.VISIBLE);
        retryContainer.setVisibility(View.GONE);

        String eventId = "";
        if(null != voteParams){
            eventId = voteParams.eventId;
        }

        // The parameter map gets its Context from loadingInfoContainer.
        HashMap<String, Object> param = NetworkParameter.getEventDetailParameter(fixInfo, eventId, loadingInfoContainer.getContext());
        if(null != rpcService){
            rpcService.fetchEventVoteDetail(param, detailCallback);
        }
    }

    /**
     * 投票
     * @param dialog
     * @param vote
     */
    public static void performVote(BottomPopupWindowDialog dialog, String vote) {
        // With auto-close on, the pending 8 s task is swapped for a $6 posted at 3000 ms. Any vote
        // click, even a rejected duplicate, therefore closes the window 3 s later.
        if(null != dialog.voteParams && dialog.voteParams.isAutoClose && dialog.autoCloseTask != null){
            // 点击后延迟关闭
            dialog.handler.removeCallbacks(dialog.autoCloseTask);
            // 延迟3s后关闭
            dialog.handler.postDelayed(dialog.autoCloseTask = new BottomPopupWindowDialog$6(dialog), 3000);
        }

        // isVoting is set true here and cleared by $7 on every response path; while it is true,
        // clicks only show the duplicate toast.
        if(dialog.isVoting == false){
            dialog.isVoting = true;
            // A vote string other than upvote or downvote leaves voteType at its previous value.
            if("upvote".equals(vote)){
                dialog.voteType = 0;//赞成
            }else if("downvote".equals(vote)){
                dialog.voteType = 1;
            }

            String eventId = dialog.voteParams.eventId;

            // Recreated on demand with the same host lookup the constructor uses.
            if(null == dialog.rpcService){
                dialog.rpcService = NetworkParameter.getRpcService1(dialog.activity, RpcServiceEventVote.class, System.getProperty("kf.mappoi.host", "https://map-poi.example"));
            }

            HashMap<String, Object> param = NetworkParameter.getEventVoteResultParameter(dialog.fixInfo, eventId, vote, dialog.activity);
            dialog.rpcService.eventVote(param, new BottomPopupWindowDialog$7(dialog));
            return;
        }

        // 防止重复评论
        int offset = dialog.bottomRootView.getHeight() / 2 - DimenUtil.dip2px(dialog.activity.getApplicationContext(), 25);
        UglyToast.showLongCompleteMessage(dialog.activity.getApplicationContext(), "您已经评论，请勿重复提交", offset, true);
    }

    /**
     * rpc callback : 查询详细信息
     */
    public final RpcService.Callback<EventVoteDetail> detailCallback = new RpcService.Callback<EventVoteDetail>() {
        @Override
        public void onSuccess(@Nullable EventVoteDetail result) {
            PoiBaseBamaiLog.e("ONE_KEY_REPORT_BAMAI","BottomPopup get EventVoteDetail success, %s",result == null ? "result == null" : result);

            // Set on every success response, even one with a non-zero errno, and used as the
            // baseline for operate_time.
            detailLoadTime = System.currentTimeMillis(); // 详情加载时间

            //取消加载动画显示
            loadingView.stopLoading();
            loadingView.setVisibility(View.GONE);

            // Only a non-null result with errno 0 fills the content; anything else takes the retry
            // branch below.
            if(null != result && result.errno == 0){
                contentContainer.setVisibility(View.VISIBLE);
                loadingInfoContainer.setVisibility(View.GONE);

                //设置标题
                routeNameText.setText(result.eventBrief);
                // Height starts at 210 dp, loses 45 dp when the times are hidden and gains 20 dp
                // when providerTimeText2 shows. e.g. an unverified reporter with no times gives
                // 210 - 45 + 20 = 185 dp.
                int height = DimenUtil.dip2px(activity, 210);

                //设置文本新闻源
                String name = "由" + result.reporterBrief;
                providerNameText.setText(name);

                //根据认证展示更新时间
                if(result.reporterVerified == 1){
                    providerVIcon.setVisibility(View.VISIBLE);
                    // 设置时间
                    providerTimeText1.setText(result.lastUpdateBrief);
                    providerTimeText1.setVisibility(View.VISIBLE);

                    providerTimeText2.setVisibility(View.GONE);
                }else{
                    providerVIcon.setVisibility(View.GONE);
                    // 设置时间
                    providerTimeText2.setText(result.lastUpdateBrief);
                    providerTimeText2.setVisibility(View.VISIBLE);

                    providerTimeText1.setVisibility(View.GONE);
                }

                long startTime = result.startTime;
                long endTime = result.endTime;

                //设置顶部信息
                if(startTime > 0 && endTime > 0){
                    //起始时间设置
                    startTimeText.setVisibility(View.VISIBLE);
                    String st = "开始：" + formatDate(result.startTime);
                    startTimeText.setText(st);
                    endTimeText.setVisibility(View.VISIBLE);
                    st = "结束：" + formatDate(result.endTime);
                    endTimeText.setText(st);
                }else{
                    //起始时间不设置
                    startTimeText.setVisibility(View.GONE);
                    endTimeText.setVisibility(View.GONE);
                    height -= DimenUtil.dip2px(activity, 45);
                }

                //记录点赞和点踩数
                upCount = result.upNum;
                String up = usefulText + "(" + formatCount(result.upNum) + ")";
                downCount = result.downNum;
                String down = uselessText + "(" + formatCount(result.downNum) + ")";

                //设置点赞和点踩
                usefulButton.setText(up);
                uselessButton.setText(down);

                //第二行更新时间可见时增加高度
                if(providerTimeText2.getVisibility() == View.VISIBLE){
                    height += DimenUtil.dip2px(activity, 20);
                }

                // Resizes the dialog to the computed pixels, then tells the listener, passing an
                // empty event id when voteParams is null.
                fullScreenDialog.resetHeight(height);
                if(null != viewChangedListener){
                    viewChangedListener.onLayoutHeightChanged(
                            voteParams == null ? "": voteParams.eventId,
                            height);
                }

                //更新封面图标
                String reportType = result.reportType;
                // The icon depends on both night mode and the report type from the response.
                int resId = CommonUtil.getDrawableId(fixInfo.isNightMode(),reportType);
                titleIcon.setImageResource(resId);
            } else {
                // A null result or non-zero errno is tracked as a failed result for the query path
                // and leaves retry visible.
                HttpOmega.trackMapHttpResRetFail("/mapapi/eventquery");

                loadingView.stopLoading();
                loadingView.setVisibility(View.GONE);

                contentContainer.setVisibility(View.GONE);
                loadingInfoContainer.setVisibility(View.VISIBLE);
                retryContainer.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onFailure(IOException e) {
            // IO failure: recorded with the exception, then the same retry state as a bad result.
            HttpOmega.trackMapHttpResException("/mapapi/eventquery",e);
            loadingView.stopLoading();
            loadingView.setVisibility(View.GONE);

            contentContainer.setVisibility(View.GONE);
            loadingInfoContainer.setVisibility(View.VISIBLE);
            retryContainer.setVisibility(View.VISIBLE);
        }
    };

    /**
     * Clamps a count for button labels: negatives show 0, 0 to 99 show as is, and 100 or more show
     * "99+"; e.g. 150 becomes "99+".
     */
    public static String formatCount(int count) {
        if (count < 0) {
            return String.valueOf(0);
        }
        if (count <= 99) {
            return String.valueOf(count);
        }
        return "99+";
    }

    /**
     * timestamp is in seconds and auto-unboxed, so a null argument throws NullPointerException.
     * Formatting uses the default time zone and locale.
     */
    public static String formatDate(Long timestamp) {
        long mills = timestamp * 1000L;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-M-d");
        // The "yyyy-M-d" pattern gives three parts with no zero padding, and each part is then
        // followed by a fixed unit string.
        String[] date= format.format(new Date(mills)).split("-");
        StringBuilder builder = new StringBuilder();
        builder.append(date[0])
                .append(" \u5e74 ")
                .append(date[1])
                .append(" \u6708 ")
                .append(date[2])
                .append(" \u65e5");
        return builder.toString();
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {

    }

    /**
     * No-argument form delegates with true; the countdown tasks call this one.
     */
    public void dismiss() {
        dismiss(true);
    }

    /**
     * Shows the dialog for a new event, replacing any dialog still on screen.
     */
    @Override
    public void showDialog(@Nullable EventVoteParams eventVoteParams,
                           boolean cancelSelf, boolean flippedSelf,
                           int eventType,
                           ExtendData ed) {
        voteParams = eventVoteParams;
        // Null params dismiss the current dialog and leave voteParams null.
        if(null == eventVoteParams){
            dismiss();
            return;
        }

        //如果是路况信息(类型2), 采用新的样式
        boolean isJamType = (eventType == 2);

        //根据是否夜间模式，展示相应的界面
        if(!isJamType){
            boolean isNightMode = fixInfo.isNightMode();
            //更改夜间模式颜色
            if(isNightMode){
                bgDrawable.setColor(activity.getResources().getColor(R.color.driver_key_report_road_night_bg));
                routeNameText.setTextColor(activity.getResources().getColor(R.color.driver_key_report_title_night_text_color));
                startTimeText.setTextColor(activity.getResources().getColor(R.color.driver_key_report_content_night_text_color));
                endTimeText.setTextColor(activity.getResources().getColor(R.color.driver_key_report_content_night_text_color));
                providerNameText.setTextColor(activity.getResources().getColor(R.color.driver_key_report_content_night_text_color));
                providerNameText2.setTextColor(activity.getResources().getColor(R.color.driver_key_report_provider_name_night_color));
                providerTimeText1.setTextColor(activity.getResources().getColor(R.color.driver_key_report_lorretro_color_night));
                providerTimeText2.setTextColor(activity.getResources().getColor(R.color.driver_key_report_lorretro_color_night));
                retryText.setTextColor(activity.getResources().getColor(R.color.driver_key_report_lorretro_color_night));
                usefulButton.setTextColor(activity.getResources().getColor(R.color.driver_key_report_button_night_text_color));
                uselessButton.setTextColor(activity.getResources().getColor(R.color.driver_key_report_button_night_text_color));
                usefulButton.setBackgroundResource(R.drawable.driver_report_night_submit_agree_or_not_button_selector);
                uselessButton.setBackgroundResource(R.drawable.driver_report_night_submit_agree_or_not_button_selector);

                providerVIcon.setBackgroundResource(R.drawable.driver_report_info_provider_v_night);
                closeIcon.setImageResource(R.drawable.driver_report_window_close_night);
            }else{
                bgDrawable.setColor(activity.getResources().getColor(R.color.driver_key_report_road_bg));
                routeNameText.setTextColor(activity.getResources().getColor(R.color.driver_key_report_title_text_color));
                startTimeText.setTextColor(activity.getResources().getColor(R.color.driver_key_report_content_text_color));
                endTimeText.setTextColor(activity.getResources().getColor(R.color.driver_key_report_content_text_color));
                providerNameText.setTextColor(activity.getResources().getColor(R.color.driver_key_report_content_text_color));
                providerNameText2.setTextColor(activity.getResources().getColor(R.color.driver_key_report_provider_name_day_color));
                providerTimeText1.setTextColor(activity.getResources().getColor(R.color.driver_key_report_lorretro_color_day));
                providerTimeText2.setTextColor(activity.getResources().getColor(R.color.driver_key_report_lorretro_color_day));
                retryText.setTextColor(activity.getResources().getColor(R.color.driver_key_report_lorretro_color_day));
                usefulButton.setTextColor(activity.getResources().getColor(R.color.driver_key_report_button_text_color));
                uselessButton.setTextColor(activity.getResources().getColor(R.color.driver_key_report_button_text_color));
                usefulButton.setBackgroundResource(R.drawable.driver_report_submit_agree_or_not_button_selector);
                uselessButton.setBackgroundResource(R.drawable.driver_report_submit_agree_or_not_button_selector);

                providerVIcon.setBackgroundResource(R.drawable.driver_report_info_provider_v);
                closeIcon.setImageResource(R.drawable.driver_report_window_close_day);
            }
        }else{
            bgDrawable.setColor(activity.getResources().getColor(R.color.driver_key_report_road_bg));
        }

        // The listener is refreshed from the new params before the old dialog is hidden, so
        // onHideOld goes to the new listener.
        viewChangedListener = voteParams.listener;

        // A visible old dialog has its countdown removed and is dismissed, and onHideOld receives
        // its EventInfo. The dismiss is skipped when CommonUtil.invalidActivity reports the
        // activity unusable.
        if(null != fullScreenDialog && fullScreenDialog.isShowing()){
            // remove auto dismiss task if there's any
            if(null != handler && null != autoCloseTask){
                handler.removeCallbacks(autoCloseTask);
            }

            if(!CommonUtil.invalidActivity(activity)){
                fullScreenDialog.dismiss();
            }
            if(null != viewChangedListener){
                viewChangedListener.onHideOld(fullScreenDialog.eventInfo);
            }
        }

        //控制中控视图
        if(isJamType){
            if(null != contentContainer) {
                contentContainer.setVisibility(View.GONE);
            }
            if(null != loadingInfoContainer){
                loadingInfoContainer.setVisibility(View.GONE);
            }
            if(null != jamLayout){
                jamLayout.setVisibility(View.VISIBLE);
            }
        }else{
            //视图初始化
            if(null != contentContainer){
                contentContainer.setVisibility(View.GONE);
            }
            if(null != loadingInfoContainer){
                loadingInfoContainer.setVisibility(View.VISIBLE);
            }
            if(null != jamLayout){
                jamLayout.setVisibility(View.GONE);
            }
        }
        int style = R.style.report_bottom_popup_dialog;
        // A fresh dialog per call, tagged with the event id, sub id and jam flag for later
        // listener callbacks and queries.
        fullScreenDialog = new FullScreenDialog(activity, style,
                new EventInfo(voteParams.eventId, voteParams.subId, isJamType), cancelSelf, flippedSelf);
        final View dialogView = contentView;

        // The shared contentView may still be attached to the previous dialog, and Android throws
        // IllegalStateException when a view that already has a parent is added again.
        if(dialogView.getParent() != null){
            ((ViewGroup)dialogView.getParent()).removeView(dialogView);
        }
        fullScreenDialog.setContentView(dialogView);
        fullScreenDialog.setCanceledOnTouchOutside(voteParams.isCloseTouchOutside);
        // A cancel, such as a touch outside when that is enabled, removes the countdown, reports
        // onHideAll and tracks the same event as the close icon.
        fullScreenDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if(null != handler && null != autoCloseTask){
                    handler.removeCallbacks(autoCloseTask);
                }
                if (null != viewChangedListener) {
                    viewChangedListener.onHideAll(fullScreenDialog.getEventId());
                }
                Omega.trackEvent("map_report_iconshade_ck");
            }
        });
        fullScreenDialog.setOnDismissListener(new BottomPopupWindowDialog$10());
        fullScreenDialog.setOnShowListener(new BottomPopupWindowDialog$11());

        SystemUtils.showDialog(fullScreenDialog);

        // Initial height is 164 dp, or 123.5 dp for jam; it is also passed to onShowNew, and
        // detailCallback later resizes the non-jam dialog.
        int height = DimenUtil.dip2px(activity, 164);
        if(isJamType)
            height = DimenUtil.dip2px(activity, 123.5f);

        // Pins the window to the bottom at full screen width with no padding, no dimming and a
        // transparent background.
        final Window window =   fullScreenDialog.getWindow();
        if(window != null){
            window.setGravity(Gravity.BOTTOM);
            window.getDecorView().setPadding(0, 0, 0, 0);
            final WindowManager.LayoutParams params = window.getAttributes();

            params.width = activity.getResources().getDisplayMetrics().widthPixels;
            params.height = height;
            // Assigned with = rather than |=, so any flags the dialog style set are replaced.
            // FLAG_NOT_FOCUSABLE keeps key input with the activity.
            params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
            params.dimAmount = 0;

            window.setAttributes(params);
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setBackgroundDrawable(new ColorDrawable(0));
        }

        // An existing task is reused, including a $6 left by performVote, and is then rescheduled
        // at 8000 ms below.
        if(autoCloseTask == null){
            autoCloseTask = new Runnable() {
                @Override
                public void run() {
                    autoCloseTask = null;
                    dismiss();
                    Omega.trackEvent("map_report_timeoverclose_ck");
                }
            };
        }


        // Posted only when the params ask for auto-close.
        if(voteParams.isAutoClose && handler != null){
            handler.postDelayed(autoCloseTask, 8000);
        }

        //根据是否为路况信息作路况信息的展示
        if(isJamType){
            // 解析RPC透传参数
            try {
                // Jam content comes from the protobuf bytes in ed.data. Any exception, including a
                // null ed, leaves the jam texts empty.
                jamTitleText.setText("");
                jamContentText.setText("");
                // Wire with no extension classes decodes ed.data into an ExtendEvent for the title
                // and content.
                ExtendEvent extendEvent = new Wire( new Class[0]).parseFrom(ed.data, ExtendEvent.class);
                jamTitleText.setText(extendEvent.title) ;
                jamContentText.setText(extendEvent.content);

            }catch (Exception e){
            }
        }else{
            // Non-jam events load their details asynchronously; the content area fills in through
            // detailCallback.
            fetchEventDetail();
        }
        // Reports the initial height, not the height detailCallback computes later.
        if(null != viewChangedListener){
            viewChangedListener.onShowNew(fullScreenDialog.getEventId(), height);
        }
    }

    /**
     * The countdown is always removed, but onHideAll and the dismiss run only while a dialog is
     * showing; the dismiss is also skipped for an invalid activity.
     */
    @Override
    public void dismiss(boolean hasAd) {
        //删除自动消失
        if(null != handler && null != autoCloseTask){
            handler.removeCallbacks(autoCloseTask);
        }

        //关闭当前展示的弹窗
        if(null != fullScreenDialog && fullScreenDialog.isShowing()){
            if(null != viewChangedListener){
                viewChangedListener.onHideAll(fullScreenDialog.getEventId());
            }
            if(!CommonUtil.invalidActivity(activity)){
                FullScreenDialog fullScreenDialog1 = fullScreenDialog;
                if(null != fullScreenDialog1){
                    fullScreenDialog1.dismiss();
                }
            }
        }
    }

    @Override
    public boolean isAutoShow() {
        // False when no params are set.
        return voteParams != null && voteParams.isAutoShow;
    }

    @Override
    public boolean isEventVoteBottomViewOpen() {
        return fullScreenDialog != null ? fullScreenDialog.isShowing() : false;
    }

    @Override
    public EventInfo getEventVoteBottomViewEventInfo() {
        // EventInfo only while the dialog is showing, otherwise null.
        return isEventVoteBottomViewOpen() ? fullScreenDialog.eventInfo : null;
    }

    /**
     * Restarts the 8 s close countdown when auto-close is on. With auto-close off it only cancels
     * the countdown, and it does nothing when no task exists.
     */
    @Override
    public void resetCountDownTime() {
        //删除自动消失
        if(null != handler && null != autoCloseTask){
            handler.removeCallbacks(autoCloseTask);
            if(null != voteParams && voteParams.isAutoClose){
                // always dismiss bottom pop up window after 8 seconds
                handler.postDelayed(autoCloseTask, 8000);
            }
        }

    }
}
