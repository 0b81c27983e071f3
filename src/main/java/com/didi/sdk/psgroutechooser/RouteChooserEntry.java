/*
 * Links a host screen to the route-choosing page. It asks RouteChooserModel whether other routes
 * can be chosen at the current order stage, and reports the outcome to the host callback as an
 * EntranceShowInfo. It also starts RouteChooserActivity with the parameters, the stage and two
 * proxy objects. Most state is static, and the proxies read those static fields on every call
 * rather than holding references, so the page always reaches the current host hooks. In the other
 * direction, the host sends push data, prices and stage changes into MRealTimeInfoGetter, which
 * relays them to the getter the page registered. Calling release stops request results from being
 * reported.
 */
package com.didi.sdk.psgroutechooser;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.didi.sdk.psgroutechooser.bean.ChooseRouteInfo;
import com.didi.sdk.psgroutechooser.bean.EntranceShowInfo;
import com.didi.sdk.psgroutechooser.bean.EstimatedPriceInfo;
import com.didi.sdk.psgroutechooser.bean.OrderStageInfo;
import com.didi.sdk.psgroutechooser.bean.OutRouteInfo;
import com.didi.sdk.psgroutechooser.bean.route.PsgMultiRouteResponse;
import com.didi.sdk.psgroutechooser.callbacks.ChooseRouteInfoCallback;
import com.didi.sdk.psgroutechooser.callbacks.IPushAbilityProvider;
import com.didi.sdk.psgroutechooser.callbacks.OrderRealTimeInfoGetter;
import com.didi.sdk.psgroutechooser.callbacks.SearchMultiRouteCallback;
import com.didi.sdk.psgroutechooser.model.RouteChooserModel;
import com.didi.sdk.psgroutechooser.ui.RouteChooserActivity;
import com.didi.sdk.psgroutechooser.utils.RCOmegaUtil;
import com.didi.sdk.psgroutechooser.utils.RCTraceLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Instance fields belong to one host screen, while the static fields are shared by every instance
 * and by the launched page. Constructing a second instance therefore replaces the stored params
 * and host callback for all of them.
 */
public class RouteChooserEntry {

  /**
   * Each entry creates its own model and initialises it with the application context before any
   * request is made.
   */
  public final RouteChooserModel routeChooserModel;

  public final Activity activity;

  // 入口下发信息
  public EntranceShowInfo entranceShowInfo = null;

  /**
   * Replaced whenever the constructor, getEntranceShowInfoAsync or showChooseRoutePage receives
   * non-null params. The deprecated overloads never set it and only reuse whatever was stored
   * last.
   */
  public static ChooseRouteParams mChooseRouteParams;

  /**
   * Set by showChooseRoutePage and by MRealTimeInfoGetter.onOrderStageChanged, and passed to the
   * page as an intent extra.
   */
  public static OrderStageInfo mCurrentOrderStageInfo;

  // 当前页面内部设置回调
  public static ChooseRouteInfoCallback mInnerCallback;

  // 当前页面内部设置 Push 能力
  public static IPushAbilityProvider mInnerPushProvider;

  // 垮组件对外暴露的相关回调
  public static ChooseRouteInfoCallback routeInfoCallback;

  /**
   * The host's push implementation, set through setPushAbilityProvider and cleared by release.
   * InnerPushAbilityProviderImpl reads it on each call.
   */
  public static IPushAbilityProvider pushAbilityProvider;

  /**
   * Registered by the page through InnerChooseRouteInfoCbImpl.setRealTimeInfoGetter. Until that
   * happens, data forwarded by MRealTimeInfoGetter and onPushMsgReceived is dropped.
   */
  public static OrderRealTimeInfoGetter realTimeInfoGetter;

  /**
   * Added to the page intent only when it is non-null.
   */
  public static ChooseRouteInfoCallback.ReCheckDialogCallback reCheckDialogCallback;

  /**
   * Only read in this class, as the guard in both showChooseRoutePage overloads; nothing here
   * writes it.
   */
  public static volatile boolean isOpenRouteChooserActivity;

  /**
   * Copied from the response in the WAIT_FOR_PICK success path only; the trip branch leaves it as
   * it was.
   */
  public static long routeNum;

  /**
   * Volatile so that the write made by release is seen by request callbacks that check it later.
   * Once it is true, no further EntranceShowInfo or stage notification reaches the host.
   */
  public volatile boolean released = false;

  /**
   * Writes the shared static params and host callback, then gives the host an MRealTimeInfoGetter
   * so the host can push real-time data back toward the page.
   */
  public RouteChooserEntry(@NonNull Activity activity, @NonNull ChooseRouteParams params, ChooseRouteInfoCallback callback) {
    this.activity = activity;
    this.mChooseRouteParams = params;
    this.routeInfoCallback = callback;
    this.routeChooserModel = new RouteChooserModel();
    this.routeChooserModel.init(activity.getApplicationContext());
    if (routeInfoCallback != null) {
      // MRealTimeInfoGetter is an inner class, so it can reach this instance's routeChooserModel
      // when a stage change requires clearing the route cache.
      routeInfoCallback.setRealTimeInfoGetter(new MRealTimeInfoGetter());
    }

    RCTraceLog.i("--RouteChooserEntry init finished--");
  }

  /**
   * 获取可选路线当前状态
   *
   * @param stage             订单阶段
   * @param chooseRouteParams 路线选择参数，为空时沿用已有参数
   */
  public void getEntranceShowInfoAsync(OrderStageInfo.Stage stage, ChooseRouteParams chooseRouteParams) {
    // A null argument keeps the earlier params. For example, the first call passes params, and
    // later polling calls can pass null and reuse them.
    if (chooseRouteParams != null) {
      mChooseRouteParams = chooseRouteParams;
    }
    // Without a host callback, for instance after release has nulled it, a result would have
    // nowhere to go, so no request is sent.
    if (routeInfoCallback == null || mChooseRouteParams == null || activity == null) {
      return;
    }
    if (routeChooserModel == null) {
      return;
    }
    // WAIT_FOR_PICK takes this branch. Any other stage, including null, takes the trip branch,
    // where only the second boolean passed to getPsgMultiRoute differs.
    if (stage == OrderStageInfo.Stage.WAIT_FOR_PICK) {
      routeChooserModel.getPsgMultiRoute(false, false, mChooseRouteParams, false, true, new SearchMultiRouteCallback() {
        @Override
        public void onSearchFail(int errnoCode, long requestId, String des) {
          RCTraceLog.i("--RouteChooserEntry--getWaitForPickRouesInfo-request-onSearchFail-errorCode:" + errnoCode);
          // A failure that arrives after release is only logged.
          if (!released) {
            RCTraceLog.i("--RouteChooserEntry-getOnTripRouesInfo-request-onSearchFail errorCode = " + errnoCode + "--");
            // The stage is set on the error info so the host can tell which query failed.
            entranceShowInfo = new EntranceShowInfo(errnoCode);
            entranceShowInfo.stage = OrderStageInfo.Stage.WAIT_FOR_PICK;
            // 按错误码设置提示文案，部分错误码优先使用服务端下发的文案
            if (errnoCode == 30029) {
              entranceShowInfo.errorMsg = "\u53f8\u673a\u8f6f\u4ef6\u7248\u672c\u8fc7\u4f4e\uff0c\u4e0d\u652f\u6301\u8def\u7ebf\u9009\u62e9\u529f\u80fd";
            } else if (errnoCode == 30035) {
              entranceShowInfo.errorMsg = "\u672c\u6b21\u884c\u7a0b\u53f8\u673a\u7aef\u6682\u4e0d\u652f\u6301\u8def\u7ebf\u4fee\u6539";
            } else if (errnoCode == 30048) {
              // For 30048, 30051 and 30102 a non-empty des wins. For example, 30048 with an empty
              // des gets the built-in text, and with a non-empty des shows des unchanged.
              entranceShowInfo.errorMsg = TextUtils.isEmpty(des) ? "\u62fc\u5230\u65b0\u62fc\u53cb\uff0c\u4e0d\u53ef\u4fee\u6539\u8def\u7ebf" : des;
            } else if (errnoCode == 30051) {
              entranceShowInfo.errorMsg = TextUtils.isEmpty(des) ? "\u529f\u80fd\u6682\u4e0d\u53ef\u7528\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5" : des;
            } else if (errnoCode == 30102) {
              entranceShowInfo.errorMsg = TextUtils.isEmpty(des) ? "\u4ef7\u683c\u52a0\u8f7d\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5" : des;
            } else if (errnoCode == -3) { // 网络异常
              // Only -3 also fills errorDialogTitle; every other code sets just errorMsg.
              entranceShowInfo.errorDialogTitle = "\u7f51\u7edc\u5f02\u5e38";
              entranceShowInfo.errorMsg = "\u83b7\u53d6\u4fe1\u606f\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5";
            } else {
              // Any code not listed above, positive or negative, falls through to this generic
              // text.
              entranceShowInfo.errorMsg = "\u5f88\u62b1\u6b49\uff0c\u8be5\u8ba2\u5355\u4e0d\u652f\u6301\u8def\u7ebf\u9009\u62e9\u529f\u80fd";
            }
            if (routeInfoCallback != null) {
              routeInfoCallback.onEntranceShowInfoChanged(entranceShowInfo);
            }
          }
        }

        @Override
        public void onSearchStart() {
          RCTraceLog.i("--RouteChooserEntry-getWaitForPickRouesInfo-request-onSearchStart--");
        }

        @Override
        public void onSearchSuccess(PsgMultiRouteResponse psgMultiRouteResponse) {
          // A null response produces no report and leaves routeNum and entranceShowInfo untouched.
          if (psgMultiRouteResponse == null) {
            return;
          }
          RCTraceLog.i("--RouteChooserEntry--getWaitForPickRouesInfo-request-onSearchSuccess-response:" + psgMultiRouteResponse.toString());
          // routeNum and entranceShowInfo are updated before the released check; only the
          // notifications are suppressed after release.
          routeNum = psgMultiRouteResponse.routeNum;
          entranceShowInfo = new EntranceShowInfo(0);
          entranceShowInfo.stage = OrderStageInfo.Stage.WAIT_FOR_PICK;
          if (!released && routeInfoCallback != null) {
            routeInfoCallback.onEntranceShowInfoChanged(entranceShowInfo);
          }
          // 订单阶段为 4 时通知外层
          if (!released && routeInfoCallback != null && psgMultiRouteResponse.orderStage == 4) {
            // Sent after the entrance info, and only when the response's orderStage is 4.
            routeInfoCallback.onOrderStageNoSameChanged();
          }
        }
      });
    } else {
      // On success the response body is not read; any success becomes code 0 with stage ON_TRIP.
      routeChooserModel.getPsgMultiRoute(false, true, mChooseRouteParams, false, true, new SearchMultiRouteCallback() {
        @Override
        public void onSearchStart() {
          RCTraceLog.i("--RouteChooserEntry-getOnTripRouesInfo-request-onSearchStart--");
        }

        @Override
        public void onSearchSuccess(PsgMultiRouteResponse response) {
          if (!released) {
            RCTraceLog.i("--RouteChooserEntry-getOnTripRouesInfo-request-onSearchSuccess--");
            entranceShowInfo = new EntranceShowInfo(0);
            entranceShowInfo.stage = OrderStageInfo.Stage.ON_TRIP;
            if (routeInfoCallback != null) {
              routeInfoCallback.onEntranceShowInfoChanged(entranceShowInfo);
            }
          }
        }

        @Override
        public void onSearchFail(int errnoCode, long requestId, String msg) {
          if (!released) {
            RCTraceLog.i("--RouteChooserEntry-getOnTripRouesInfo-request-onSearchFail errorCode = " + errnoCode + "--");
            entranceShowInfo = new EntranceShowInfo(errnoCode);
            entranceShowInfo.stage = OrderStageInfo.Stage.ON_TRIP;
            // 按错误码设置提示文案，部分错误码优先使用服务端下发的文案
            if (errnoCode == 30029) {
              entranceShowInfo.errorMsg = "\u53f8\u673a\u8f6f\u4ef6\u7248\u672c\u8fc7\u4f4e\uff0c\u4e0d\u652f\u6301\u8def\u7ebf\u9009\u62e9\u529f\u80fd";
            } else if (errnoCode == 30035) {
              entranceShowInfo.errorMsg = "\u672c\u6b21\u884c\u7a0b\u53f8\u673a\u7aef\u6682\u4e0d\u652f\u6301\u8def\u7ebf\u4fee\u6539";
            } else if (errnoCode == 30048) {
              entranceShowInfo.errorMsg = TextUtils.isEmpty(msg) ? "\u62fc\u5230\u65b0\u62fc\u53cb\uff0c\u4e0d\u53ef\u4fee\u6539\u8def\u7ebf" : msg;
            } else if (errnoCode == 30051) {
              entranceShowInfo.errorMsg = TextUtils.isEmpty(msg) ? "\u529f\u80fd\u6682\u4e0d\u53ef\u7528\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5" : msg;
            } else if (errnoCode == 30102) {
              entranceShowInfo.errorMsg = TextUtils.isEmpty(msg) ? "\u4ef7\u683c\u52a0\u8f7d\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5" : msg;
            } else if (errnoCode == -3) { // 网络异常
              entranceShowInfo.errorDialogTitle = "\u7f51\u7edc\u5f02\u5e38";
              entranceShowInfo.errorMsg = "\u83b7\u53d6\u4fe1\u606f\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5";
            } else {
              entranceShowInfo.errorMsg = "\u5f88\u62b1\u6b49\uff0c\u8be5\u8ba2\u5355\u4e0d\u652f\u6301\u8def\u7ebf\u9009\u62e9\u529f\u80fd";
            }
            if (routeInfoCallback != null) {
              routeInfoCallback.onEntranceShowInfoChanged(entranceShowInfo);
            }
          }
        }
      });
    }
  }

  /**
   * 同步获取可选路线当前状态（不推荐）
   *
   * @param stage             订单阶段
   * @param chooseRouteParams 路线选择参数，为空时沿用已有参数
   * @return 始终为 null，结果通过回调异步返回
   */
  public EntranceShowInfo getEntranceShowInfoSync(OrderStageInfo.Stage stage, ChooseRouteParams chooseRouteParams) {
    // 仅为兼容保留，内部转为异步请求
    RCTraceLog.i("--RouteChooserEntry-getEntranceShowInfoSync-stage = " + stage + "--");
    // Always returns null. Callers must take the result from onEntranceShowInfoChanged once the
    // request completes.
    getEntranceShowInfoAsync(stage, chooseRouteParams);
    return null;
  }

  /**
   * 获取可选路线当前状态
   *
   * @param stage 订单阶段
   */
  @Deprecated
  public void getEntranceShowInfoAsync(OrderStageInfo.Stage stage) {
    // This overload never updates mChooseRouteParams. If no params were ever stored, it returns
    // without sending a request.
    if (routeInfoCallback == null || mChooseRouteParams == null || activity == null) {
      return;
    }
    if (routeChooserModel == null) {
      return;
    }
    // The branch choice, error texts and release checks match the overload that takes params.
    if (stage == OrderStageInfo.Stage.WAIT_FOR_PICK) {
      routeChooserModel.getPsgMultiRoute(false, false, mChooseRouteParams, false, true, new SearchMultiRouteCallback() {
        @Override
        public void onSearchFail(int errnoCode, long requestId, String des) {
          RCTraceLog.i("--RouteChooserEntry--getWaitForPickRouesInfo-request-onSearchFail-errorCode:" + errnoCode);
          if (!released) {
            RCTraceLog.i("--RouteChooserEntry-getOnTripRouesInfo-request-onSearchFail errorCode = " + errnoCode + "--");
            entranceShowInfo = new EntranceShowInfo(errnoCode);
            entranceShowInfo.stage = OrderStageInfo.Stage.WAIT_FOR_PICK;
            // 按错误码设置提示文案，部分错误码优先使用服务端下发的文案
            if (errnoCode == 30029) {
              entranceShowInfo.errorMsg = "\u53f8\u673a\u8f6f\u4ef6\u7248\u672c\u8fc7\u4f4e\uff0c\u4e0d\u652f\u6301\u8def\u7ebf\u9009\u62e9\u529f\u80fd";
            } else if (errnoCode == 30035) {
              entranceShowInfo.errorMsg = "\u672c\u6b21\u884c\u7a0b\u53f8\u673a\u7aef\u6682\u4e0d\u652f\u6301\u8def\u7ebf\u4fee\u6539";
            } else if (errnoCode == 30048) {
              entranceShowInfo.errorMsg = TextUtils.isEmpty(des) ? "\u62fc\u5230\u65b0\u62fc\u53cb\uff0c\u4e0d\u53ef\u4fee\u6539\u8def\u7ebf" : des;
            } else if (errnoCode == 30051) {
              entranceShowInfo.errorMsg = TextUtils.isEmpty(des) ? "\u529f\u80fd\u6682\u4e0d\u53ef\u7528\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5" : des;
            } else if (errnoCode == 30102) {
              entranceShowInfo.errorMsg = TextUtils.isEmpty(des) ? "\u4ef7\u683c\u52a0\u8f7d\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5" : des;
            } else if (errnoCode == -3) { // 网络异常
              entranceShowInfo.errorDialogTitle = "\u7f51\u7edc\u5f02\u5e38";
              entranceShowInfo.errorMsg = "\u83b7\u53d6\u4fe1\u606f\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5";
            } else {
              entranceShowInfo.errorMsg = "\u5f88\u62b1\u6b49\uff0c\u8be5\u8ba2\u5355\u4e0d\u652f\u6301\u8def\u7ebf\u9009\u62e9\u529f\u80fd";
            }
            if (routeInfoCallback != null) {
              routeInfoCallback.onEntranceShowInfoChanged(entranceShowInfo);
            }
          }
        }

        @Override
        public void onSearchStart() {
          RCTraceLog.i("--RouteChooserEntry-getWaitForPickRouesInfo-request-onSearchStart--");
        }

        @Override
        public void onSearchSuccess(PsgMultiRouteResponse psgMultiRouteResponse) {
          if (psgMultiRouteResponse == null) {
            return;
          }
          RCTraceLog.i("--RouteChooserEntry--getWaitForPickRouesInfo-request-onSearchSuccess-response:" + psgMultiRouteResponse.toString());
          routeNum = psgMultiRouteResponse.routeNum;
          entranceShowInfo = new EntranceShowInfo(0);
          entranceShowInfo.stage = OrderStageInfo.Stage.WAIT_FOR_PICK;
          if (!released && routeInfoCallback != null) {
            routeInfoCallback.onEntranceShowInfoChanged(entranceShowInfo);
          }
          // 订单阶段为 4 时通知外层
          if (!released && routeInfoCallback != null && psgMultiRouteResponse.orderStage == 4) {
            routeInfoCallback.onOrderStageNoSameChanged();
          }
        }
      });
    } else {
      routeChooserModel.getPsgMultiRoute(false, true, mChooseRouteParams, false, true, new SearchMultiRouteCallback() {
        @Override
        public void onSearchStart() {
          RCTraceLog.i("--RouteChooserEntry-getOnTripRouesInfo-request-onSearchStart--");
        }

        @Override
        public void onSearchSuccess(PsgMultiRouteResponse response) {
          if (!released) {
            RCTraceLog.i("--RouteChooserEntry-getOnTripRouesInfo-request-onSearchSuccess--");
            entranceShowInfo = new EntranceShowInfo(0);
            entranceShowInfo.stage = OrderStageInfo.Stage.ON_TRIP;
            if (routeInfoCallback != null) {
              routeInfoCallback.onEntranceShowInfoChanged(entranceShowInfo);
            }
          }
        }

        @Override
        public void onSearchFail(int errnoCode, long requestId, String msg) {
          if (!released) {
            RCTraceLog.i("--RouteChooserEntry-getOnTripRouesInfo-request-onSearchFail errorCode = " + errnoCode + "--");
            entranceShowInfo = new EntranceShowInfo(errnoCode);
            entranceShowInfo.stage = OrderStageInfo.Stage.ON_TRIP;
            // 按错误码设置提示文案，部分错误码优先使用服务端下发的文案
            if (errnoCode == 30029) {
              entranceShowInfo.errorMsg = "\u53f8\u673a\u8f6f\u4ef6\u7248\u672c\u8fc7\u4f4e\uff0c\u4e0d\u652f\u6301\u8def\u7ebf\u9009\u62e9\u529f\u80fd";
            } else if (errnoCode == 30035) {
              entranceShowInfo.errorMsg = "\u672c\u6b21\u884c\u7a0b\u53f8\u673a\u7aef\u6682\u4e0d\u652f\u6301\u8def\u7ebf\u4fee\u6539";
            } else if (errnoCode == 30048) {
              entranceShowInfo.errorMsg = TextUtils.isEmpty(msg) ? "\u62fc\u5230\u65b0\u62fc\u53cb\uff0c\u4e0d\u53ef\u4fee\u6539\u8def\u7ebf" : msg;
            } else if (errnoCode == 30051) {
              entranceShowInfo.errorMsg = TextUtils.isEmpty(msg) ? "\u529f\u80fd\u6682\u4e0d\u53ef\u7528\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5" : msg;
            } else if (errnoCode == 30102) {
              entranceShowInfo.errorMsg = TextUtils.isEmpty(msg) ? "\u4ef7\u683c\u52a0\u8f7d\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5" : msg;
            } else if (errnoCode == -3) { // 网络异常
              entranceShowInfo.errorDialogTitle = "\u7f51\u7edc\u5f02\u5e38";
              entranceShowInfo.errorMsg = "\u83b7\u53d6\u4fe1\u606f\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5";
            } else {
              entranceShowInfo.errorMsg = "\u5f88\u62b1\u6b49\uff0c\u8be5\u8ba2\u5355\u4e0d\u652f\u6301\u8def\u7ebf\u9009\u62e9\u529f\u80fd";
            }
            if (routeInfoCallback != null) {
              routeInfoCallback.onEntranceShowInfoChanged(entranceShowInfo);
            }
          }
        }
      });
    }
  }

  /**
   * 同步获取可选路线当前状态（不推荐）
   *
   * @param stage 订单阶段
   * @return 始终为 null，结果通过回调异步返回
   */
  @Deprecated
  public EntranceShowInfo getEntranceShowInfoSync(OrderStageInfo.Stage stage) {
    // 仅为兼容保留，内部转为异步请求
    RCTraceLog.i("--RouteChooserEntry-getEntranceShowInfoSync-stage = " + stage + "--");
    // Always returns null, like the other sync variant.
    getEntranceShowInfoAsync(stage);
    return null;
  }

  /**
   * 显示组件页面
   *
   * @param orderStageInfo 订单阶段信息
   * @param params         组件初始化配置
   */
  public void showChooseRoutePage(OrderStageInfo orderStageInfo, ChooseRouteParams params) {

    // Blocks a second page while the flag is set. The flag is only read here, so whatever sets it
    // governs how many pages open.
    if (isOpenRouteChooserActivity) {
      RCTraceLog.i("--RouteChooserEntry--showChooseRoutePage()-do not show more than one page, just return !!!!!! --");
      return;
    }

    if (params != null) {
      mChooseRouteParams = params;
    }

    if (orderStageInfo != null) {
      mCurrentOrderStageInfo = orderStageInfo;
    }

    // The page opens only when activity, params and a non-null orderStageInfo are all present.
    // With a null orderStageInfo, the previously stored stage is kept but nothing is launched.
    if (activity != null && mChooseRouteParams != null && orderStageInfo != null) {
      InnerChooseRouteInfoCbImpl inner = new InnerChooseRouteInfoCbImpl();
      InnerPushAbilityProviderImpl pushInner = new InnerPushAbilityProviderImpl();

      // Each launch creates fresh proxies and stores them statically, replacing those of any
      // earlier page.
      mInnerCallback = inner;
      mInnerPushProvider = pushInner;

      Intent intent = new Intent(activity, RouteChooserActivity.class);
      // The proxies carry no state of their own, so the page always reaches whatever host callback
      // and push provider are stored at the moment it calls them.
      intent.putExtra("key_name_choose_route_params", mChooseRouteParams);
      intent.putExtra("key_name_choose_route_push_provider", pushInner);
      intent.putExtra("key_name_choose_route_callback", inner);
      intent.putExtra("key_name_choose_route_order_stage_info", mCurrentOrderStageInfo);
      if (reCheckDialogCallback != null) {
        intent.putExtra("route_chooser_recheck_dialog_callback", reCheckDialogCallback);
      }
      activity.startActivity(intent);
    }
    // Runs even when the page was not launched because one of the inputs was missing.
    RCOmegaUtil.pax_multiroute_choose_click();
    RCTraceLog.i("--RouteChooserEntry-showChooseRoutePage()-orderStageInfo:" + (orderStageInfo != null ? orderStageInfo.toString() : "orderStageInfo = null"));
  }

  /**
   * 显示组件页面
   *
   * @param orderStageInfo 订单阶段信息
   */
  @Deprecated
  public void showChooseRoutePage(OrderStageInfo orderStageInfo) {

    // Same guard as the overload that takes params.
    if (isOpenRouteChooserActivity) {
      RCTraceLog.i("--RouteChooserEntry--showChooseRoutePage()-do not show more than one page, just return !!!!!! --");
      return;
    }

    if (orderStageInfo != null) {
      mCurrentOrderStageInfo = orderStageInfo;
    }

    // This overload depends entirely on params stored earlier by the constructor or another call.
    if (activity != null && mChooseRouteParams != null && orderStageInfo != null) {
      InnerChooseRouteInfoCbImpl inner = new InnerChooseRouteInfoCbImpl();
      InnerPushAbilityProviderImpl pushInner = new InnerPushAbilityProviderImpl();

      mInnerCallback = inner;
      mInnerPushProvider = pushInner;

      Intent intent = new Intent(activity, RouteChooserActivity.class);
      intent.putExtra("key_name_choose_route_params", mChooseRouteParams);
      intent.putExtra("key_name_choose_route_push_provider", pushInner);
      intent.putExtra("key_name_choose_route_callback", inner);
      intent.putExtra("key_name_choose_route_order_stage_info", mCurrentOrderStageInfo);
      if (reCheckDialogCallback != null) {
        intent.putExtra("route_chooser_recheck_dialog_callback", reCheckDialogCallback);
      }
      activity.startActivity(intent);
    }
    RCOmegaUtil.pax_multiroute_choose_click();
    RCTraceLog.i("--RouteChooserEntry-showChooseRoutePage()-orderStageInfo:" + (orderStageInfo != null ? orderStageInfo.toString() : "orderStageInfo = null"));
  }

  /**
   * @param data 收到的 push 消息内容
   */
  public void onPushMsgReceived(byte[] data) {
    // Delivered only when the page has registered a getter; otherwise the bytes are dropped.
    if (realTimeInfoGetter != null) {
      realTimeInfoGetter.onPushMsgReceived(data);
    }
  }

  /**
   * Because these fields are static, release on one instance also silences every other instance
   * and the page's proxies. Params, stage info, reCheckDialogCallback and the inner proxies are
   * left as they are.
   */
  public void release() {
    released = true;
    routeInfoCallback = null;
    realTimeInfoGetter = null;
    pushAbilityProvider = null;
  }

  /**
   * The callback handed to the page. Each call forwards to the current static routeInfoCallback
   * and does nothing once that is null. setRealTimeInfoGetter is the one method that stores rather
   * than forwards; it is how the page registers for real-time data.
   */
  public static class InnerChooseRouteInfoCbImpl implements ChooseRouteInfoCallback {

    /**
     * Only this class can construct it, which showChooseRoutePage does once per launch.
     */
    private InnerChooseRouteInfoCbImpl() {
    }

    @Override
    public void onRouteChosen(ChooseRouteInfo routeInfo) {
      if (routeInfoCallback != null) {
        routeInfoCallback.onRouteChosen(routeInfo);
      }
    }

    @Override
    public void onEntranceShowInfoChanged(EntranceShowInfo entranceShowInfo) {
      if (routeInfoCallback != null) {
        routeInfoCallback.onEntranceShowInfoChanged(entranceShowInfo);
      }
    }

    @Override
    public void setRealTimeInfoGetter(OrderRealTimeInfoGetter getter) {
      // Replaces any getter registered by an earlier page.
      realTimeInfoGetter = getter;
    }

    @Override
    public void onEstimatedPriceInfoClicked(long oid) {
      if (routeInfoCallback != null) {
        routeInfoCallback.onEstimatedPriceInfoClicked(oid);
      }
    }

    @Override
    public void onGetRoutesEstimatedPrice(ArrayList<OutRouteInfo> list) {
      if (routeInfoCallback != null) {
        routeInfoCallback.onGetRoutesEstimatedPrice(list);
      }
    }
  }

  /**
   * The push provider handed to the page. It forwards to the host's pushAbilityProvider and
   * degrades to a no-op when none is set.
   */
  public static class InnerPushAbilityProviderImpl implements IPushAbilityProvider {

    private InnerPushAbilityProviderImpl() {
    }

    @Override
    public void doPush(Context context, byte[] pushBody) {
      if (pushAbilityProvider != null) {
        pushAbilityProvider.doPush(context, pushBody);
      }
    }

    @Override
    public boolean isPushConnected() {
      if (pushAbilityProvider != null) {
        return pushAbilityProvider.isPushConnected();
      }
      // With no provider, for example after release, the page is told push is not connected.
      return false;
    }
  }

  /**
   * Writes a static field, so the provider applies to every instance and to any open page.
   */
  public void setPushAbilityProvider(IPushAbilityProvider iPushAbilityProvider) {
    this.pushAbilityProvider = iPushAbilityProvider;
  }

  public void setReCheckDialogCallback(ChooseRouteInfoCallback.ReCheckDialogCallback callback) {
    // Read only when a page is launched, so it must be set before showChooseRoutePage to reach
    // that page.
    this.reCheckDialogCallback = callback;
  }

  /**
   * Given to the host in the constructor. The host calls into it, and each call is relayed to the
   * getter the page registered, or dropped if there is none.
   */
  public class MRealTimeInfoGetter implements OrderRealTimeInfoGetter {
    @Override
    public final void onPushMsgReceived(byte[] data) {
      if (realTimeInfoGetter != null) {
        realTimeInfoGetter.onPushMsgReceived(data);
      }
    }

    @Override
    public final void onEstimatedPriceReceived(List<EstimatedPriceInfo> infos) {
      if (realTimeInfoGetter != null) {
        realTimeInfoGetter.onEstimatedPriceReceived(infos);
      }
    }

    @Override
    public final void onOrderStageChanged(OrderStageInfo info) {
      if (realTimeInfoGetter != null) {
        // The shared stage is updated only when a page getter is registered. With no page
        // registered, mCurrentOrderStageInfo keeps its old value.
        mCurrentOrderStageInfo = info;
        realTimeInfoGetter.onOrderStageChanged(info);
      }
      if (info != null) {
        // The cache is cleared for stages 4 and -1 whether or not a page getter is registered. For
        // example, stage 4 arriving with no page open still clears it, while stage 3 never does.
        if (info.currentOrderStage == 4 || info.currentOrderStage == -1) {
          if (routeChooserModel != null) {
            routeChooserModel.clearSelectedRouteCache();
          }
        }
      }
    }
  }

}
