/*
 * Decides whether a web page may load a link on another host, and shows a timed reminder banner
 * over the web view for links outside the host white list. interceptUrl feeds the white-list
 * result into addThirdPageReminderView. That method builds the banner once, records the
 * query-stripped target URL, keeps the banner hidden and reports the result to the listener.
 * showThirdPageReminderView later reveals the banner when the web view reaches that URL and starts
 * countdownTask on the main-thread handler, which hides it again. The banner, countdown and
 * recorded URL are instance state shared by these methods.
 */
package com.didi.onehybrid.business.core;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.didi.onehybrid.FusionEngine;
import com.didi.onehybrid.R;
import com.didi.onehybrid.api.core.IWebView;
import com.didi.onehybrid.model.ThirdPageReminderData;
import com.didi.onehybrid.util.InterceptUtil;
import com.didi.onehybrid.util.Util;

import java.util.Set;

/**
 * Web页面代理类
 */
public final class WebDelegate {

    /*
    第三方域名白名单拦截提醒
    内含：
    1.初始化提示框
    2.更新提示框数据
    */

    public View reminderView;
    /**
     * Seconds left in the countdown; it starts at 4 because the banner first shows 5 before the
     * task's first tick.
     */
    public int reminderCountdown = 4;
    public String currentPageUrl = "";
    /**
     * Bound to the main looper so countdown ticks touch the view on the UI thread;
     * removeCallbacksAndMessages(null) on it cancels every pending tick.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Runs once a second. While the count is above zero it reschedules itself, shows the count and
     * decrements it; otherwise it hides the banner and resets the count. Traced from
     * showThirdPageReminderView: 5 at start, then 4, 3, 2, 1 on the next four ticks, and the
     * banner is hidden on the fifth.
     */
    public final Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            try {
                if (reminderView != null) {
                    if (reminderCountdown > 0) {
                        mainHandler.postDelayed(this, 1000);
                        TextView textView = (TextView) reminderView.findViewById(R.id.reminder_time);
                        textView.setText(String.format(reminderView.getContext().getString(R.string.reminder_time), reminderCountdown));
                        reminderCountdown--;
                    } else {
                        reminderView.setVisibility(View.GONE);
                        reminderCountdown = 4;
                    }
                }
            } catch (Exception ignored) {
            }
        }
    };

    /**
     * Told after each check whether the target URL passed the white list.
     */
    public interface ThirdHostInterceptListener {

        void hostInterceptCallback(String targetUrl, boolean isInWhiteList);
    }

    public ThirdHostInterceptListener interceptListener;

    /**
     * A null listener is ignored, so it cannot clear one already set.
     */
    public void addInterceptListener(ThirdHostInterceptListener thirdHostInterceptListener) {

        if (thirdHostInterceptListener != null) {
            this.interceptListener = thirdHostInterceptListener;
        }
    }

    /**
     * Returns true only when the setting enables interception and either the white list is empty,
     * or the page host matches a listed host while the target host matches none. For example, a
     * white-listed page linking to an unlisted host is intercepted, while a page on an unlisted
     * host never is. Any failure reading settings or parsing returns false.
     */
    public static boolean shouldIntercept(String pageUrl, String targetUrl) {
        boolean isTargetUrlInWhiteList = false;
        boolean isDefaultUrlInWhiteList = false;
        try {
            if (!FusionEngine.getSettingEngine().fusionBusinessSetting().shouldInterceptThirdUrl()) {
                return false;
            }

            Set<String> hostList = FusionEngine.getWhiteHost();
            if (hostList.isEmpty()) {
                return true;
            }

            String targetUrlHost = Uri.parse(targetUrl).getHost();
            String defaultUrlHost = Uri.parse(pageUrl).getHost();
            try {
                // Every listed host is checked with no early exit; if matching throws, the flags
                // already set are kept.
                for (String whiteHost : hostList) {
                    if (Util.isHostHit(targetUrlHost, whiteHost)) {
                        isTargetUrlInWhiteList = true;
                    }

                    if (Util.isHostHit(defaultUrlHost, whiteHost)) {
                        isDefaultUrlInWhiteList = true;
                    }

                }
            } catch (Exception ignored) {
                // 保留已匹配到的结果
            }
        } catch (Exception ignored) {
            return false;
        }

        // 仅当当前页面在白名单内且目标链接不在白名单内时拦截
        return isDefaultUrlInWhiteList && !isTargetUrlInWhiteList;
    }


    /**
     * 第三方域名拦截添加拦截提示界面
     *
     * @param iWebView         webView
     * @param isNotInWhiteList 此第三方域名是否不在白名单中
     * @param url              需要加载的链接
     */
    public void addThirdPageReminderView(IWebView iWebView, boolean isNotInWhiteList, String url) {

        try {

            Context context = iWebView.getView().getContext();
            // The banner is inflated and added to the web view only the first time a
            // non-white-listed URL arrives; later calls reuse it.
            if (isNotInWhiteList && reminderView == null && context != null) {

                ThirdPageReminderData thirdPageReminderData =
                        FusionEngine.getSettingEngine().fusionBusinessSetting().getThirdPageReminderData(context);

                reminderView = LayoutInflater.from(context).inflate(R.layout.view_third_page_reminder, null);

                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Util.dp2px(context, 40));
                reminderView.setLayoutParams(layoutParams);

                TextView textView = (TextView) reminderView.findViewById(R.id.reminder_text);
                // Falls back to the bundled text when the configured reminder text is empty.
                if (TextUtils.isEmpty(thirdPageReminderData.getReminderText())) {
                    textView.setText(context.getText(R.string.reminder_text));
                } else {
                    textView.setText(thirdPageReminderData.getReminderText());
                }
                textView.setTextColor(Color.parseColor(thirdPageReminderData.getReminderTextColor()));

                TextView textCounDown = (TextView) reminderView.findViewById(R.id.reminder_time);
                // Starts at 5 to match the first value shown by showThirdPageReminderView.
                textCounDown.setText(String.format(context.getString(R.string.reminder_time), 5));
                textCounDown.setTextColor(Color.parseColor(thirdPageReminderData.getReminderTextColor()));

                int[] colors = {Color.parseColor(thirdPageReminderData.getStartBgColor()),
                        Color.parseColor(thirdPageReminderData.getEndBgColor())};//分别为开始颜色，结束颜色
                GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);//创建drawable
                gradientDrawable.setShape(GradientDrawable.RECTANGLE);

                reminderView.setBackground(gradientDrawable);

                ((ViewGroup) iWebView.getView()).addView(reminderView);
            }

            // Strips the query so later matching uses the path alone, e.g. page?x=1 is stored as
            // page.
            if (isNotInWhiteList) {
                int index = url.indexOf("?");
                if (index != -1) {
                    currentPageUrl = url.substring(0, index);
                } else {
                    currentPageUrl = url;
                }
            }

            // The banner stays hidden here, even when just created, because
            // showThirdPageReminderView is what reveals it; a white-listed URL also cancels any
            // running countdown.
            if (reminderView != null) {
                reminderView.setVisibility(View.GONE);
                if (!isNotInWhiteList) {
                    mainHandler.removeCallbacksAndMessages(null);
                }
            }

            if (interceptListener != null) {
                // The listener receives the inverse of the flag, i.e. whether the URL is in the
                // white list.
                interceptListener.hostInterceptCallback(url, !isNotInWhiteList);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * 隐藏拦截提示层
     */
    public void hideThirdPageReminderView() {

        // Hides the banner and cancels pending ticks; the count is left as is and reset when the
        // banner is shown again.
        try {
            if (reminderView != null) {
                reminderView.setVisibility(View.GONE);
                mainHandler.removeCallbacksAndMessages(null);
            }
        } catch (Exception ignored) {
        }
    }

    public void showThirdPageReminderView(IWebView iWebView) {

        try {
            // Only a hidden banner is shown, which keeps a second countdown from being scheduled
            // while one runs, and the web view URL must begin with the recorded query-stripped
            // URL.
            if (iWebView != null && reminderView != null && reminderView.getVisibility() == View.GONE) {
                if (iWebView.getUrl() != null && iWebView.getUrl().startsWith(currentPageUrl)) {
                    reminderView.setVisibility(View.VISIBLE);
                    reminderCountdown = 4;
                    TextView textView = (TextView) reminderView.findViewById(R.id.reminder_time);
                    textView.setText(String.format(iWebView.getView().getContext().getString(R.string.reminder_time), 5));
                    mainHandler.postDelayed(countdownTask, 1000);
                }
            }
        } catch (Exception ignored) {
        }
    }


    /**
     * 拦截url
     */
    public void interceptUrl(IWebView iWebView, String url) {

        try {
            // InterceptUtil decides membership, and its negation becomes the not-in-white-list
            // flag.
            addThirdPageReminderView(iWebView, !InterceptUtil.isUrlInWhiteList(url), url);
        } catch (Exception ignored) {
        }
    }

}
