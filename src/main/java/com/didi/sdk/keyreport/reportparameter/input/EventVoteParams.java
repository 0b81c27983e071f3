/*
 * Plain mutable settings object for the event vote popup, filled by setting its public fields;
 * defaults apply to any field left alone, and only the video timeout default is read from
 * configuration.
 */
package com.didi.sdk.keyreport.reportparameter.input;

import com.didi.sdk.keyreport.tools.ApolloUtil;
import com.didi.sdk.keyreport.ui.widge.popupdialog.IBottomPopupWindowDialog;

import java.util.HashMap;

/**
 * @Description: 事件投票窗口初始化参数类
 */
public class EventVoteParams {
    public IBottomPopupWindowDialog.OnEventVoteViewChangedListener listener;//点击相关事件回调
    public boolean isCloseTouchOutside;//点击窗口外是否消失
    public boolean isAutoClose = true;//是否自动关闭
    /**
     * Compare against NAVI_STATUS_LIGHTNAV and NAVI_STATUS_FULLNAV below; 0 matches neither.
     */
    public int navi_status = 0;//导航状态，0未设置；1轻导航；2全览导航
    public static final int NAVI_STATUS_LIGHTNAV = 1;
    public static final int NAVI_STATUS_FULLNAV = 2;
    public String eventId;//事件id
    public int subId;
    public int type;//子类型
    public boolean isNightMode = false;
    public boolean useHaitunNewStyle;
    public int window_autoclose_time = 10;//事件投票窗口自动消失时长 单位s
    public int window_detail_autoclose_time = 20;//“事件详情页”有交互后，默认20S自动关闭
    /**
     * Read from ApolloUtil each time an instance is created, so a config change affects only
     * objects built afterwards; unlike the two fields above it has no fixed default here.
     */
    public int window_video_autoclose_time = ApolloUtil.getWindowAutoCloseVideoTime();//事件氛围窗口自动消失时长 单位s
    public boolean autoDismissWhenGotoEventDetailPage = true;//从点击事件投票窗口跳转到事件详情页，是否自动消失窗口
    public boolean isAutoShow = false;//是否展示自动播
    public boolean isShowAvoidButton = false; //是否展示避让按钮
    /**
     * Zero-based style index, 0 when left unset.
     */
    public int eventIconIndex;  // 精选event item使用角标 样式0,1....
    public boolean isSupportUserEXP = false; // 是否添加用户评价入口
    public boolean isShowBarrage = false;
    public boolean isSupportQuickComment = false;// 是否添加快速评论入口
    /**
     * Null until a caller assigns a map.
     */
    public HashMap<String, String> omageAttrs;//同一事件在不同场景下的差异配置信息
    public String thumbnail;//当前event图片
    /**
     * This flag and the two after it default to false and must be switched on explicitly.
     */
    public boolean backgroundDimEnable = false; //是否添加弹窗时屏幕背景变暗。
    public boolean isRoadCondition = false;//是否路况类事件
    public boolean animateShow = false;// 是否圆弧显示

    @Override
    public String toString() {
        return "EventVoteParams{" +
                "listener=" + listener +
                ", isCloseTouchOutside=" + isCloseTouchOutside +
                ", isAutoClose=" + isAutoClose +
                ", navi_status=" + navi_status +
                ", eventId='" + eventId + '\'' +
                ", subId=" + subId +
                ", type=" + type +
                ", isNightMode=" + isNightMode +
                ", useHaitunNewStyle=" + useHaitunNewStyle +
                ", window_autoclose_time=" + window_autoclose_time +
                ", window_detail_autoclose_time=" + window_detail_autoclose_time +
                ", window_video_autoclose_time=" + window_video_autoclose_time +
                ", omageAttrs=" + omageAttrs +
                ", thumbnail='" + thumbnail + '\'' +
                ", autoDismissWhenGotoEventDetailPage=" + autoDismissWhenGotoEventDetailPage +
                ", isAutoShow=" + isAutoShow +
                ", isShowAvoidButton=" + isShowAvoidButton +
                ", eventIconIndex=" + eventIconIndex +
                ", isSupportUserEXP=" + isSupportUserEXP +
                ", isShowBarrage=" + isShowBarrage +
                ", isSupportQuickComment=" + isSupportQuickComment +
                '}';
    }
}
