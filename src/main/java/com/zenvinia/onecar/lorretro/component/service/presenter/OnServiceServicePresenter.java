/*
 * Follows a ride order while it is in service and moves the screen to a canceled, end-of-service
 * or wait-for-response page whenever the order's state changes. onInit restores the order into
 * DDTravelOrderStore and registers event receivers for state changes, push messages, fee details
 * and pay results. It then seeds the last-seen status. Each handler reads the shared order through
 * getCurrentOrder, changes its status fields in place and opens the page that matches. preStatus,
 * preSubStatus and preSceneType keep the last values seen, so change events act only on
 * differences. onPreDestroy undoes the registrations made in onInit, and a RealtimePriceLooper
 * either polls or fetches price data, which is republished to other components.
 */
package com.zenvinia.onecar.lorretro.component.service.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.didi.one.login.LoginFacade;
import com.didi.onehybrid.util.Util;
import com.didi.sdk.app.ActivityLifecycleManager;
import com.didi.sdk.util.ResourcesHelper;
import com.didi.sdk.util.ToastHelper;
import com.didi.sdk.view.dialog.FreeDialog;
import com.didi.sdk.view.dialog.FreeDialogParam;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;
import com.didichuxing.publicservice.kingflower.LorreTroResourceApi;
import com.zenvinia.onecar.base.BaseEventPublisher;
import com.zenvinia.onecar.base.ComponentParams;
import com.zenvinia.onecar.base.IPresenter;
import com.zenvinia.onecar.base.dialog.LoadingDialogInfo;
import com.zenvinia.onecar.business.car.CarOrderHelper;
import com.zenvinia.onecar.business.car.log.LogOutput;
import com.zenvinia.onecar.business.car.monitor.ActivityFinishCollection;
import com.zenvinia.onecar.business.car.net.CarHttpHelper;
import com.zenvinia.onecar.business.car.notification.CarNotifyManager;
import com.zenvinia.onecar.business.car.position.AbsUploadPosition;
import com.zenvinia.onecar.business.car.position.TrackUploadManager;
import com.zenvinia.onecar.business.car.position.TrackUploadUtil;
import com.zenvinia.onecar.business.car.store.CarPreferences;
import com.zenvinia.onecar.business.car.ui.activity.CancelTripConfirmWebActivity;
import com.zenvinia.onecar.component.infowindow.model.PassengerOnBoardDriverArrivalModel;
import com.zenvinia.onecar.data.home.FormStore;
import com.zenvinia.onecar.lorretro.component.misoperation.LorreTroResourceConstant;
import com.zenvinia.onecar.lorretro.component.misoperation.ResourceParams;
import com.zenvinia.onecar.lorretro.component.service.helper.InCarPayHelper;
import com.zenvinia.onecar.lorretro.component.service.helper.ModifyDestNotificationHelper;
import com.zenvinia.onecar.lorretro.component.service.helper.RaiseTravelShareHelper;
import com.zenvinia.onecar.lorretro.component.service.helper.RealtimePriceLooper;
import com.zenvinia.onecar.lorretro.net.LorreTroRequest;
import com.zenvinia.onecar.lorretro.template.canceled.CanceledFragment;
import com.zenvinia.onecar.lorretro.template.endservice.EndServiceFragment;
import com.zenvinia.onecar.lorretro.template.waitrsp.WaitRspFragment;
import com.zenvinia.onecar.lorretro.template.waitrsp.booking.BookingOrderWaitFragment;
import com.zenvinia.onecar.lorretro.template.waitrsp.reserve.ReserveAndWaitFragment;
import com.zenvinia.onecar.lorretro.utils.AudioUtils;
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper;
import com.zenvinia.onecar.kit.TextKit;
import com.zenvinia.onecar.utils.LogUtil;
import com.zenvinia.onecar.utils.NotificationUtils;
import com.zenvinia.onecar.utils.Utils;
import com.zenvinia.rider.R;
import com.zenvinia.sdk.app.activitydelegate.location.LocationSystemSwitchManager;
import com.zenvinia.sdk.webview.WebViewModel;
import com.zenvinia.sdk.widget.KFreeDialog;
import com.zenvinia.travel.psnger.TravelSDK;
import com.zenvinia.travel.psnger.common.push.PushManager;
import com.zenvinia.travel.psnger.core.model.DTSDKOrderStatus;
import com.zenvinia.travel.psnger.core.order.OrderDetailListener;
import com.zenvinia.travel.psnger.core.order.OrderService;
import com.zenvinia.travel.psnger.event.DiDiEventManager;
import com.zenvinia.travel.psnger.model.event.DiDiCommonMsgEvent;
import com.zenvinia.travel.psnger.model.event.DiDiDefaultEvent;
import com.zenvinia.travel.psnger.model.event.DiDiPayResultEvent;
import com.zenvinia.travel.psnger.model.event.DiDiTotalFeeDetailCountEvent;
import com.zenvinia.travel.psnger.model.response.CarCancelTrip;
import com.zenvinia.travel.psnger.model.response.CarOrder;
import com.zenvinia.travel.psnger.model.response.NextCommonPushMsg;
import com.zenvinia.travel.psnger.model.response.NextPayResult;
import com.zenvinia.travel.psnger.model.response.NextTotalFeeDetail;
import com.zenvinia.travel.psnger.model.response.OrderRealtimePriceCount;
import com.zenvinia.travel.psnger.model.response.ReAssignDriverResult;
import com.zenvinia.travel.psnger.store.CarConfigStore;
import com.zenvinia.travel.psnger.store.DDTravelOrderStore;
import com.kf.universal.open.UniversalPayAPI;

/**
 * Uses context, componentParams, openPage, publishEvent, subscribeEvent, showDialog2 and
 * dismissDialog from AbsServicePresenter without defining them here.
 */
public class OnServiceServicePresenter extends AbsServicePresenter {
   /**
    * Set to true once substatus 4006 is reached, either at init or on a later change, and never
    * set back to false. It gates the foreground and background tracking events and the quit event
    * in onPreDestroy.
    */
   private boolean isInTrip;
   private DiDiEventManager.DiDiEventReceiver<DiDiDefaultEvent> orderStatusChangedReceiver;
   private DiDiEventManager.DiDiEventReceiver<DiDiCommonMsgEvent> commonMsgReceiver;
   private DiDiEventManager.DiDiEventReceiver<DiDiTotalFeeDetailCountEvent> totalFeeDetailReceiver;
   private DiDiEventManager.DiDiEventReceiver<DiDiPayResultEvent> payResultReceiver;
   private ActivityLifecycleManager.AppStateListener appStateListener;
   /**
    * Filled by a type 32 push that carries a non-empty tip. reAssignOrder2 reads it once and then
    * sets it to an empty string, so a later reassignment does not reuse an old tip.
    */
   private String commonTipMessage;
   /**
    * Taken from the init bundle. It is the fallback order whenever the store holds none, and
    * getCurrentOrder writes it back into the store when it uses it.
    */
   private CarOrder savedOrder;
   /**
    * These start at 0. initOnServiceStatus seeds status and substatus, while preSceneType stays 0
    * until the first state-change event, so a first sceneType of 1 counts as a change.
    */
   private int preStatus;
   private int preSubStatus;
   private int preSceneType;
   /**
    * Copied by openPage into every page bundle that does not already carry this key.
    */
   private String currentSid;
   /**
    * Built at field initialization, so the modify-destination listener and the app-state listener
    * can use it before onInit has run. Every price result goes on to onRealtimePriceCount.
    */
   private final RealtimePriceLooper realtimePriceLooper = new RealtimePriceLooper((data) -> {
      this.onRealtimePriceCount(data);
   });
   /**
    * Kept so that onPreDestroy can dismiss the dialog if it is still showing. The dialog's own
    * button handler clears it.
    */
   private FreeDialog realtimeProtectDialog;
   /**
    * Reacts to event_onservice_cancel_trip only when context is a FragmentActivity. It hands the
    * activity and a callback to Util.a, and a true value in that callback opens the cancel-trip
    * web page through startTrackUpload.
    */
   BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> cancelTripListener = new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
      @Override
      public void onEvent(String key, BaseEventPublisher.NullEvent event) {
         if (OnServiceServicePresenter.this.context != null && OnServiceServicePresenter.this.context instanceof FragmentActivity) {
            Util.a((FragmentActivity)OnServiceServicePresenter.this.context, isLogin -> this.handleLoginChecked(isLogin));
         }
      }

      private void handleLoginChecked(boolean isLogined) {
         if (isLogined) {
            OnServiceServicePresenter.this.startTrackUpload();
         }
      }
   };
   /**
    * Cancels notifications in every case. Only when an order exists does it refill the form store
    * from that order, go back and clear the stored order. Clearing comes last because the form is
    * filled from the order that is about to be dropped.
    */
   BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> recallOrderListener = new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
      @Override
      public void onEvent(String key, BaseEventPublisher.NullEvent event) {
         LogUtil.logDebug("OrderUnderWayService  recallOrderByCancelTripListener");
         NotificationUtils.cancelNotification(OnServiceServicePresenter.this.context);
         CarOrder order = OnServiceServicePresenter.this.getCurrentOrder();
         if (order != null) {
            CarOrderHelper.fillFormStore("", order);
            OnServiceServicePresenter.this.goBack();
            DDTravelOrderStore.setOrder((CarOrder)null);
         }
      }
   };
   /**
    * Turns the back-to-root event into a normal back press with a null back type.
    */
   BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> backToRootListener = new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
      @Override
      public void onEvent(String key, BaseEventPublisher.NullEvent event) {
         LogUtil.log("receiver backToRoot mssage ");
         OnServiceServicePresenter.this.onBackPressed((IPresenter.BackType)null);
      }
   };
   /**
    * After a successful destination change, fetches the price once for the current order id so
    * that the displayed fare follows the new route.
    */
   BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> modifyDestListener = new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
      @Override
      public void onEvent(String key, BaseEventPublisher.NullEvent event) {
         OnServiceServicePresenter.this.realtimePriceLooper.fetchPriceOnce(OnServiceServicePresenter.this.context, CarOrderHelper.getOrderId());
      }
   };

   /**
    * The constructor only builds appStateListener. registerListeners attaches it and
    * unregisterListeners detaches it.
    */
   public OnServiceServicePresenter(ComponentParams params) {
      super(params);
      this.appStateListener = new ActivityLifecycleManager.AppStateListener() {
         @Override
         public void onStateChanged(int state) {
            // State 1 is the state tracked as "to front". Entering it refreshes the price once,
            // and any other state counts as "to back" for tracking during a trip.
            if (state == 1) {
               OnServiceServicePresenter.this.realtimePriceLooper.fetchPriceOnce(OnServiceServicePresenter.this.context, CarOrderHelper.getOrderId());
            }

            if (OnServiceServicePresenter.this.isInTrip) {
               LorreTroOmegaHelper.trackEvent(state == 1 ? "kf_trip_to_front_bt" : "kf_trip_to_back_bt");
            }

         }
      };
   }

   /**
    * The order of steps matters. popToRoot must seed the store before stopTrackUpload reads the
    * current order, otherwise a page opened with only a bundled order would find none. The bundle
    * must not be null.
    */
   @Override
   protected final void onInit(Bundle bundle) {
      super.onInit(bundle);
      this.currentSid = bundle.getString("extra_base_current_sid", (String)null);
      this.popToRoot(bundle);
      this.stopTrackUpload();
   }

   /**
    * Registers every listener first, so that no change event is missed, and then works only if an
    * order exists. The price loop starts only for priceType 2 at substatus 4006; for example,
    * priceType 2 at 4003 gets a single fetch, and the loop starts later from onSubStatusChanged
    * when 4006 arrives.
    */
   private void stopTrackUpload() {
      this.registerListeners();
      CarOrder order = this.getCurrentOrder();
      if (order != null) {
         this.initOnServiceStatus(order);
         this.onLoginOut();
         this.updateNotifications(order);
         if (order.priceType == 2 && order.getSubStatus() == 4006) {
            this.realtimePriceLooper.startLoop(this.context, order.oid);
         } else {
            this.realtimePriceLooper.fetchPriceOnce(this.context, order.oid);
         }

      }
   }

   /**
    * Looks up the SDK service registered under "order", starts it with both flags set to false and
    * registers push. A missing service is skipped, and releaseOrderService undoes both steps.
    */
   private void onLoginOut() {
      OrderService service = (OrderService)TravelSDK.getService("order", "");
      if (service != null) {
         service.startOrderService(false, false);
         service.registerPush();
      }

   }

   /**
    * At substatus 4006, any destination-change messages pending for this oid are handled. At any
    * other substatus they are dropped by removing the oid from the pending map. Any order with
    * status 4 also clears a pending share for its oid.
    */
   private void updateNotifications(CarOrder order) {
      if (order.substatus == 4006) {
         ModifyDestNotificationHelper.handlePendingMessage(this.componentParams.businessContext, order.oid);
      } else {
         ModifyDestNotificationHelper.INSTANCE.getPendingMessages().remove(order.oid);
      }

      if (order.status == 4) {
         RaiseTravelShareHelper.clearPendingShare(this.componentParams.businessContext, order.oid);
      }

   }

   /**
    * Prefers orderState over the flat status fields, matching onOrderStatusChanged, so that later
    * comparisons use the same source. Seeding preStatus and preSubStatus here means the first
    * change event is compared with the state the page opened in.
    */
   private void initOnServiceStatus(CarOrder order) {
      if (order != null) {
         int status;
         int subStatus;
         if (order.orderState != null) {
            status = order.orderState.status;
            subStatus = order.orderState.subStatus;
         } else {
            status = order.status;
            subStatus = order.substatus;
         }

         this.preStatus = status;
         this.preSubStatus = subStatus;
         LogUtil.logDebugWithTag("lorretro", "initOnServiceStatus > " + this.preStatus + ", " + this.preSubStatus);
         // Only substatus 4001, 4003 and 4006 under status 4 set a tracking stage, named pickup,
         // arrived and trip. Other substatuses set none.
         if (status == 4) {
            if (subStatus == 4001) {
               LorreTroOmegaHelper.setOrderStage("pickup");
               LorreTroOmegaHelper.trackEvent("kf_orderStatusCard_sw");
            } else if (subStatus == 4003) {
               LorreTroOmegaHelper.setOrderStage("arrived");
               LorreTroOmegaHelper.trackEvent("kf_orderStatusCard_sw");
            } else if (subStatus == 4006) {
               this.isInTrip = true;
               LorreTroOmegaHelper.setOrderStage("trip");
               LorreTroOmegaHelper.trackEvent("kf_orderStatusCard_sw");
            }
         }

         // Status 4 has no page case in dispatchOrderStatus, so for an order already in service
         // this call only refreshes the price and the track upload. Other statuses open their page
         // right away.
         this.dispatchOrderStatus(status, subStatus);
      }
   }

   /**
    * Adds four DiDiEventManager receivers, four subscribeEvent listeners and the app-state
    * listener. unregisterListeners removes each one by the same key and instance, so these fields
    * must keep their instances until then.
    */
   private void registerListeners() {
      this.orderStatusChangedReceiver = new DiDiEventManager.DiDiEventReceiver<DiDiDefaultEvent>() {
         @Override
         public final void onReceive(String key, DiDiDefaultEvent event) {
            LogUtil.logDebug("mOrderStatusChangedEventReceiver");
            OnServiceServicePresenter.this.onOrderStatusChanged();
         }
      };
      DiDiEventManager.getInstance().register("event_order_state_change", this.orderStatusChangedReceiver);
      this.commonMsgReceiver = new DiDiEventManager.DiDiEventReceiver<DiDiCommonMsgEvent>() {
         @Override
         public final void onReceive(String key, DiDiCommonMsgEvent event) {
            LogUtil.logDebug("mCommonMsgEventReceiver");
            // Messages without a payload are ignored.
            if (event.commonPushMsg != null) {
               OnServiceServicePresenter.this.handleCommonPushMsg(event.commonPushMsg);
            }
         }
      };
      DiDiEventManager.getInstance().register("event_push_common_message", this.commonMsgReceiver);
      this.totalFeeDetailReceiver = new DiDiEventManager.DiDiEventReceiver<DiDiTotalFeeDetailCountEvent>() {
         @Override
         public final void onReceive(String key, DiDiTotalFeeDetailCountEvent event) {
            LogUtil.logDebug("order underway service = car-flier receive total fee message");
            OnServiceServicePresenter.this.handleTotalFeeDetail(event.totalFeeDetail);
         }
      };
      DiDiEventManager.getInstance().register("event_push_total_feedetail", this.totalFeeDetailReceiver);
      this.payResultReceiver = new DiDiEventManager.DiDiEventReceiver<DiDiPayResultEvent>() {
         @Override
         public final void onReceive(String key, DiDiPayResultEvent event) {
            LogUtil.logDebug("order underway service = car-flier receive pay result message");
            OnServiceServicePresenter.this.handlePayResult(event.payResult);
         }
      };
      DiDiEventManager.getInstance().register("event_push_pay_result", this.payResultReceiver);
      this.subscribeEvent("event_onservice_cancel_trip", this.cancelTripListener);
      this.subscribeEvent("event_cancel_trip_recall_order", this.recallOrderListener);
      this.subscribeEvent("event_back_to_root", this.backToRootListener);
      this.subscribeEvent("event_onservice_modify_dest_success", this.modifyDestListener);
      ActivityLifecycleManager.a().a(this.appStateListener);
   }

   /**
    * Acts only on messages whose oid equals the current order's non-empty oid, so pushes for
    * another order, or for no order at all, are dropped. Each recommend type is either handled
    * here or, by default, republished as event_common_message_received.
    */
   private void handleCommonPushMsg(NextCommonPushMsg msg) {
      LogUtil.logDebug("common message" + msg.getRecommendType() + " > " + msg.getRecommendMessage());
      CarOrder order = this.getCurrentOrder();
      if (order != null && !TextKit.isEmpty(order.oid) && order.oid.equals(msg.getOid())) {
         Utils.vibrateIfInBackground(msg.isAppVibrate(), this.context);
         switch (msg.getRecommendType()) {
            case 2:
               this.handleDriverPushMessage(msg);
               return;
            case 14:
            case 19:
               // Types 14 and 19 mark the order 2/2003 before fetching, and type 18 marks it
               // 2/2001. On success the fetched order replaces this one; on failure these local
               // values stay on the in-memory order.
               order.status = 2;
               order.substatus = 2003;
               this.fetchOrderDetail(order.oid);
               return;
            case 18:
               order.status = 2;
               order.substatus = 2001;
               this.fetchOrderDetail(order.oid);
               return;
            // Type 21 is consumed with no action and is not republished.
            case 21:
               return;
            case 32:
               // kept for the message shown when the order is reassigned
               if (!TextUtils.isEmpty(msg.getCommonTipMessage())) {
                  this.commonTipMessage = msg.getCommonTipMessage();
                  return;
               }
               // A type 32 push with an empty tip leaves the switch without being republished,
               // unlike the default branch.
               break;
            case 55:
               if (msg.getRecommendMessage() != null) {
                  ModifyDestNotificationHelper.handleInnerMsg(this.componentParams.businessContext, msg.getRecommendMessage());
                  return;
               }
               // A type 55 push with a null message likewise does nothing.
               break;
            case 56:
               InCarPayHelper.showInCarPayDialog(this.componentParams.businessContext, msg);
               return;
            case 100:
               String content = msg.getRecommendMessage();
               CarNotifyManager.getInstance().showNotifyInfo(this.context, content);
               LogUtil.logDebug("RICH_NOTIFICATION wait driver message = " + content);
               return;
            default:
               BaseEventPublisher.getPublisher().publish("event_common_message_received", msg);
               break;
         }

      }
   }

   /**
    * Reads the store directly rather than through getCurrentOrder, so savedOrder is not used as a
    * fallback here. A status change is dispatched only when the new status is neither 4 nor 1. For
    * status 4, only a substatus change counts; for example, 4/4003 followed by 4/4006 calls
    * onSubStatusChanged(4006), while 4/4006 followed by 3/0 dispatches status 3.
    */
   private void onOrderStatusChanged() {
      CarOrder order = CarOrderHelper.getCurrentOrder();
      if (order != null) {
         int status = order.orderState != null ? order.orderState.status : order.status;
         int substatus = order.orderState != null ? order.orderState.subStatus : order.substatus;
         int sceneType = order.orderState != null ? order.orderState.sceneType : 0;
         LogUtil.logDebug("onOrderStatusChangedGot status=" + status + " substatus=" + substatus + " prestatus=" + this.preStatus + " presubstatus=" + this.preSubStatus);
         if (4 != status && 1 != status && this.preStatus != status) {
            this.dispatchOrderStatus(status, substatus);
         } else if (4 == status && this.preSubStatus != substatus) {
            this.onSubStatusChanged(substatus, order.oid);
         }

         // Publishes only on the change into sceneType 1, not on every event while it stays at 1.
         if (this.preSceneType != sceneType && sceneType == 1) {
            this.publishEvent("event_serial_order_finish");
         }

         // The previous values are updated after the handlers run, so the handlers still see the
         // old values in these fields.
         this.preStatus = status;
         this.preSubStatus = substatus;
         this.preSceneType = sceneType;
      }
   }

   /**
    * Does nothing when TrackUploadManager returns no instance for this context.
    */
   private void updateTrackUpload() {
      AbsUploadPosition position = TrackUploadManager.getInstance(this.context);
      if (position != null) {
         position.refreshOrderStatus();
      }

   }

   /**
    * Maps a status to a page, and each page bundle asks for the map. Statuses 1 and 4 and
    * unmatched status-5 substatuses open no page, but every call still dismisses the destination
    * dialog when the order is not at status 4, fetches the price once and refreshes the track
    * upload.
    */
   private void dispatchOrderStatus(int newStatus, int newSubStatus) {
      CarOrder order = this.getCurrentOrder();
      if (order != null) {
         LogUtil.logDebug((new StringBuilder("OnServiceServicePresenter onOrderStatusChanged: oid=")).append(order.oid).append(" status=").append(newStatus).append(" subStatus=").append(newSubStatus).append(" newOid=").append(order.orderState != null ? order.orderState.newOrderId : "").toString());
         Bundle param = new Bundle();
         param.putBoolean("BUNDLE_KEY_MAP_NEED", true);
         switch (newStatus) {
            case 2:
            case 6:
               // A canceled or closed order with a non-empty newOrderId and substatus 2003 or 2004
               // is treated as a reassignment to a new order rather than a cancellation; for
               // example, 2/2003 with a new id goes to reAssignOrder2.
               if (order.orderState != null && !TextUtils.isEmpty(order.orderState.newOrderId) && (2003 == newSubStatus || 2004 == newSubStatus)) {
                  this.reAssignOrder2(order);
               } else {
                  ActivityFinishCollection.notifyActivityFinish();
                  this.openPage(CanceledFragment.class, param);
                  NotificationUtils.cancelNotification(this.context);
               }
               break;
            case 3:
               ActivityFinishCollection.notifyActivityFinish();
               this.openPage(EndServiceFragment.class, param);
               NotificationUtils.cancelNotification(this.context);
               break;
            case 5:
               // Substatus 5001 ends the trip with audio and 5002 shows the canceled page. 5003 is
               // a reassignment when a new order id is present, and otherwise ends the trip like
               // 5001.
               if (5001 == newSubStatus) {
                  ActivityFinishCollection.notifyActivityFinish();
                  this.openPage(EndServiceFragment.class, param);
                  this.playOrderFinishAudio();
               } else if (5002 == newSubStatus) {
                  ActivityFinishCollection.notifyActivityFinish();
                  this.openPage(CanceledFragment.class, param);
               } else if (5003 == newSubStatus) {
                  if (order.orderState != null && !TextUtils.isEmpty(order.orderState.newOrderId)) {
                     this.reAssignOrder2(order);
                  } else {
                     ActivityFinishCollection.notifyActivityFinish();
                     this.openPage(EndServiceFragment.class, param);
                     this.playOrderFinishAudio();
                  }
               }
               break;
            case 7:
               Bundle param1 = new Bundle();
               param1.putBoolean("BUNDLE_KEY_MAP_NEED", true);
               // Status 7 opens a wait page without finishing other activities. The short-booking
               // flag decides between the reserve page and the plain wait page, and each sets its
               // own tracking stage.
               if (order.isShortBook) {
                  this.openPage(ReserveAndWaitFragment.class, param1);
                  LorreTroOmegaHelper.setOrderStage("call_progress");
               } else {
                  this.openPage(WaitRspFragment.class, param1);
                  LorreTroOmegaHelper.setOrderStage("call");
               }
         }

         // Checks the order's flat status rather than newStatus, so the dialog stays whenever the
         // stored order still reads 4.
         if (order.status != 4) {
            ModifyDestNotificationHelper.dismissModifyDestDialog(this.componentParams.businessContext);
         }

         this.realtimePriceLooper.fetchPriceOnce(this.context, order.oid);
         this.updateTrackUpload();
      }
   }

   /**
    * Only 4003 and 4006 have extra handling. Every substatus is republished as
    * event_onservice_substatus_changed, and the track upload is refreshed each time.
    */
   private void onSubStatusChanged(int newSubStatus, String oid) {
      switch (newSubStatus) {
         case 4003:
            this.notifyDriverArrived();
            LorreTroOmegaHelper.setOrderStage("arrived");
            LorreTroOmegaHelper.trackEvent("kf_orderStatusCard_sw");
            break;
         case 4006:
            this.notifyPassengerOnService();
            // The location-protection dialog takes priority. The in-service resource popup is
            // shown only when that dialog was not shown, and a successful popup closes any in-car
            // pay dialog.
            if (!this.tryShowRealtimeProtectDialog()) {
               LorreTroResourceApi.showResourceDialog(ResourceParams.buildParams(LorreTroResourceConstant.INSTANCE.getPopupKey(LorreTroResourceConstant.ResourceState.IN_SERVICE, CarOrderHelper.getBusinessId())), new LorreTroResourceApi.ResourceListener() {
                  @Override
                  public void onSuccess() {
                     InCarPayHelper.dismissInCarPayDialog();
                  }

                  @Override
                  public void onFail() {
                  }
               });
            }

            this.isInTrip = true;
            LorreTroOmegaHelper.setOrderStage("trip");
            LorreTroOmegaHelper.trackEvent("kf_orderStatusCard_sw");
            this.requestActivityInfo("5");
            CarOrder order = CarOrderHelper.getCurrentOrder();
            if (order != null) {
               // Only priceType 2 starts the repeating price loop; any other type gets a single
               // fetch.
               if (order.priceType == 2) {
                  this.realtimePriceLooper.startLoop(this.context, order.oid);
               } else {
                  this.realtimePriceLooper.fetchPriceOnce(this.context, order.oid);
               }
            }
      }

      this.publishEvent("event_onservice_substatus_changed", newSubStatus);
      this.updateTrackUpload();
   }

   /**
    * Returns true only when it actually shows the dialog, and the caller relies on that to skip
    * the resource popup. The checks run in order: already shown, protection disabled, location
    * switch off, empty text. The shown flag is stored right after showing, so the dialog appears
    * at most once per preference store.
    */
   private boolean tryShowRealtimeProtectDialog() {
      if (CarPreferences.getInstance().isPositionProtectDialogShown()) {
         return false;
      } else if (!TrackUploadUtil.isLocationProtectEnabled(this.context)) {
         return false;
      } else if (LocationSystemSwitchManager.isLocationSwitchOff(this.context)) {
         return false;
      } else {
         String content = TrackUploadUtil.getReplyWindowWord();
         if (TextUtils.isEmpty(content)) {
            return false;
         } else {
            String title = this.context.getString(R.string.realtime_position_protection_title);
            String buttonText = this.context.getString(R.string.kf_info_dialog_button);
            FreeDialogParam.FreeIcon icon = (new FreeDialogParam.FreeIcon.Builder(R.drawable.realtime_location_protect_dialog_image)).a(FreeDialogParam.IconStyle.FILL).build();
            this.realtimeProtectDialog = KFreeDialog.create(this.context, icon, title, content, buttonText, (dialog, which) -> {
               this.dismissRealtimeDialog(dialog, which);
            });
            this.componentParams.businessContext.getNavigation().showDialog(this.realtimeProtectDialog);
            CarPreferences.getInstance().setPositionProtectDialogShown();
            return true;
         }
      }
   }

   /**
    * Clears the reference after dismissing, so that onPreDestroy does not dismiss the same dialog
    * a second time.
    */
   private void dismissRealtimeDialog(FreeDialog dialog, View which) {
      dialog.dismiss();
      this.realtimeProtectDialog = null;
   }

   /**
    * Subscribers receive a model whose driverArrived flag is true.
    */
   private void notifyDriverArrived() {
      PassengerOnBoardDriverArrivalModel model = new PassengerOnBoardDriverArrivalModel();
      model.driverArrived = true;
      this.publishEvent("event_onservice_driver_arrive", model);
   }

   private void notifyPassengerOnService() {
      this.publishEvent("event_onservice_passenger_onservice");
   }

   private void onRealtimePriceCount(OrderRealtimePriceCount realtimePriceData) {
      BaseEventPublisher.getPublisher().publish("event_realtime_time_price_count", realtimePriceData);
   }

   /**
    * Used by the common-push handler, which always reaches loadOrderDetail.
    */
   private void fetchOrderDetail(String orderId) {
      this.loadOrderDetail(orderId);
   }

   /**
    * Shows a loading dialog with id 11 that cannot be cancelled, and each callback closes that id.
    * If the text resource is empty, buildLoadingDialogInfo returns null and that null goes to
    * showDialog2. On success the canceled page opens whatever status the fetched order has, and on
    * failure or error a toast appears while the order stays unchanged.
    */
   private void loadOrderDetail(String orderId) {
      String loadingText = ResourcesHelper.b(this.context, R.string.car_cancel_trip_loading_tip);
      this.showDialog2(this.buildLoadingDialogInfo(loadingText));
      LorreTroRequest.getOrderDetail(this.context, orderId, new OrderDetailListener() {
         @Override
         public final void onSuccess(CarOrder order) {
            OnServiceServicePresenter.this.dismissDialog(11);
            NotificationUtils.cancelNotification(OnServiceServicePresenter.this.context);
            // Copies the flat status into orderState, creating one if it is missing, so that
            // readers preferring orderState, such as onOrderStatusChanged, see the same values as
            // the flat fields.
            DTSDKOrderStatus status = order.orderState != null ? order.orderState : new DTSDKOrderStatus();
            status.status = order.status;
            status.subStatus = order.substatus;
            order.orderState = status;
            DDTravelOrderStore.setOrder(order);
            Bundle param = new Bundle();
            param.putBoolean("BUNDLE_KEY_MAP_NEED", true);
            OnServiceServicePresenter.this.openPage(CanceledFragment.class, param);
         }

         @Override
         public final void onFail(int errNo, String errMsg) {
            OnServiceServicePresenter.this.dismissDialog(11);
            ToastHelper.a(OnServiceServicePresenter.this.context, R.string.car_get_order_detail_fail);
         }

         @Override
         public final void onError(int errCode, String errMsg) {
            OnServiceServicePresenter.this.dismissDialog(11);
            ToastHelper.a(OnServiceServicePresenter.this.context, R.string.car_get_order_detail_fail);
         }
      });
   }

   /**
    * If the driver push arrives at substatus 4003, the order is marked 2/2002 and the canceled
    * page opens. Otherwise it is reset to 4/4000 and the message is republished. Only the flat
    * fields change, so orderState keeps its earlier values.
    */
   private void handleDriverPushMessage(NextCommonPushMsg msg) {
      CarOrder order = this.getCurrentOrder();
      if (order != null) {
         if (order.substatus == 4003) {
            order.status = 2;
            order.substatus = 2002;
            Bundle param = new Bundle();
            param.putBoolean("BUNDLE_KEY_MAP_NEED", true);
            this.openPage(CanceledFragment.class, param);
            NotificationUtils.cancelNotification(this.context);
         } else {
            order.status = 4;
            order.substatus = 4000;
            BaseEventPublisher.getPublisher().publish("event_common_message_received", msg);
         }

      }
   }

   /**
    * Turns the current order into the reassigned one. orderState becomes 7/0, the flat status
    * becomes 7/7 and oid is replaced with newOrderId, which stays null when orderState is absent.
    * After the order is stored, other activities finish and the wait page for the order type
    * opens: type 1 gets the booking page, short bookings the reserve page, and all others the
    * plain wait page.
    */
   private void reAssignOrder2(CarOrder order) {
      LogUtil.logDebug("reAssignOrder()");
      ReAssignDriverResult result = new ReAssignDriverResult();
      if (order.orderState != null) {
         result.oid = order.orderState.oid;
         result.newOid = order.orderState.newOrderId;
         order.orderState.status = 7;
         order.orderState.subStatus = 0;
      }

      if (order.carCancelTrip != null && !TextUtils.isEmpty(order.carCancelTrip.showTitle)) {
         result.assignMsg = order.carCancelTrip.showTitle;
      }

      // A pending push tip takes precedence over the cancel-trip title and is consumed here.
      if (!TextUtils.isEmpty(this.commonTipMessage)) {
         result.assignMsg = this.commonTipMessage;
         this.commonTipMessage = "";
      }

      order.status = 7;
      order.substatus = 7;
      LogUtil.logDebug("OnServiceServicePresenter reAssignOrder oid=" + order.oid + " newOid=" + result.newOid);
      order.oid = result.newOid;
      DDTravelOrderStore.setOrder(order);
      ActivityFinishCollection.notifyActivityFinish();
      NotificationUtils.cancelNotification(this.context);
      Bundle param = new Bundle();
      param.putBoolean("BUNDLE_KEY_MAP_NEED", true);
      if (order.orderType == 1) {
         this.openPage(BookingOrderWaitFragment.class, param);
      } else if (order.isShortBook) {
         this.openPage(ReserveAndWaitFragment.class, param);
      } else {
         this.openPage(WaitRspFragment.class, param);
      }

   }

   /**
    * Opens the cancel-trip confirmation web page rather than any upload. It uses the configured
    * URL, or a built-in default when that is empty, with order parameters appended, and disables
    * base-parameter posting and caching. Request code 100 links the page to onActivityResult.
    */
   protected final void startTrackUpload() {
      WebViewModel model = new WebViewModel();
      String uriString = CarConfigStore.getInstance().getCancelTripUrl();
      if (TextKit.isEmpty(uriString)) {
         uriString = "https://pages.example/kf-passenger/apps/cancel-trip/index.html";
      }

      String url = this.appendOrderParams(uriString);
      model.url = url;
      if (!TextKit.isEmpty(url)) {
         Intent statement = new Intent(this.context, CancelTripConfirmWebActivity.class);
         model.isPostBaseParams = false;
         model.isSupportCache = false;
         statement.putExtra("web_view_model", model);
         this.startIntentWithExtras(statement, 100, (Bundle)null);
      }
   }

   /**
    * Handles only request 100 with result -1, which is Activity.RESULT_OK, and returns silently on
    * any missing intent, bundle, cancel data or order. The returned bundle is reused as the page
    * arguments, so pages receive the cancel data together with the map flag.
    */
   @Override
   protected final void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      if (100 == requestCode && -1 == resultCode) {
         if (data == null) {
            return;
         }

         Bundle bundle = data.getBundleExtra("cancel_trip_data_bundle");
         if (bundle == null) {
            return;
         }

         CarCancelTrip carCancelTrip = (CarCancelTrip)bundle.getSerializable("cancel_trip_content");
         if (carCancelTrip == null) {
            return;
         }

         CarOrder order = this.getCurrentOrder();
         if (order == null) {
            return;
         }

         int bookAndWaitFragment = carCancelTrip.errno;
         // errno 1030 marks the order canceled as 6/6001 and opens the canceled page before any
         // general error handling.
         if (bookAndWaitFragment == 1030) {
            NotificationUtils.cancelNotification(this.context);
            order.status = 6;
            order.substatus = 6001;
            bundle.putBoolean("BUNDLE_KEY_MAP_NEED", true);
            this.openPage(CanceledFragment.class, bundle);
            return;
         }

         // errno 1035 and 1044 drop the stored order and leave the page instead of showing a
         // result.
         if (bookAndWaitFragment == 1035 || bookAndWaitFragment == 1044) {
            NotificationUtils.cancelNotification(this.context);
            DDTravelOrderStore.setOrder((CarOrder)null);
            this.goBack();
            return;
         }

         // Casts context to FragmentActivity without a check. A false result from the helper stops
         // processing here.
         if (!CarHttpHelper.handleResponseError((FragmentActivity)this.context, carCancelTrip)) {
            return;
         }

         // Cancel type 0 or pay type 2 is shown as canceled right away. Every other case reloads
         // the order detail, which opens the canceled page on success.
         if (carCancelTrip.cancelType == 0 || carCancelTrip.payType == 2) {
            order.status = 6;
            order.substatus = 6001;
            bundle.putBoolean("BUNDLE_KEY_MAP_NEED", true);
            this.openPage(CanceledFragment.class, bundle);
            NotificationUtils.cancelNotification(this.context);
            return;
         }

         this.loadOrderDetail(order.oid);
      }

   }

   /**
    * Ignored once the order reaches status 3. Otherwise the fee detail must carry the same
    * non-empty oid as the order. A match plays the finish audio, sets both the flat fields and
    * orderState to 5/5001, attaches the fee detail and opens the end-of-service page.
    */
   private void handleTotalFeeDetail(NextTotalFeeDetail feeDetail) {
      LogUtil.logDebug("order underway service = car-flier receive total fee message");
      CarOrder order = this.getCurrentOrder();
      if (order != null && 3 != order.status) {
         String orderId = order.oid;
         if (!TextKit.isEmpty(orderId) && feeDetail != null && (TextKit.isEmpty(orderId) || orderId.equals(feeDetail.oid))) {
            this.playOrderFinishAudio();
            order.status = 5;
            order.substatus = 5001;
            if (order.orderState != null) {
               order.orderState.status = 5;
               order.orderState.subStatus = 5001;
            }

            order.feeDetail = feeDetail;
            Bundle param = new Bundle();
            param.putBoolean("BUNDLE_KEY_MAP_NEED", true);
            this.openPage(EndServiceFragment.class, param);
         }
      }

   }

   /**
    * Accepts a null payResult or one whose oid matches, and stores it on the order either way.
    * Only orders at status 5 or 4 move to status 3 and the end page; the flat substatus is left as
    * it was, while orderState gets 3/0.
    */
   private void handlePayResult(NextPayResult payResult) {
      LogUtil.logDebug(LogOutput.describe(payResult, "order underway service = car-flier receive pay result message"));
      CarOrder order = this.getCurrentOrder();
      if (order != null && (payResult == null || order.oid.equals(payResult.oid))) {
         order.payResult = payResult;
         if (5 == order.status || 4 == order.status) {
            order.status = 3;
            if (order.orderState != null) {
               order.orderState.status = 3;
               order.orderState.subStatus = 0;
            }

            Bundle bundle = new Bundle();
            bundle.putBoolean("BUNDLE_KEY_MAP_NEED", true);
            this.openPage(EndServiceFragment.class, bundle);
         }
      }

   }

   /**
    * Plays only when the lifecycle check passes, the kf_order_notify_audio toggle passes its
    * check, and its order_finish value, read with an empty default, is a non-empty URL.
    */
   private void playOrderFinishAudio() {
      if (ActivityLifecycleManager.a().c()) {
         IToggle toggle = Apollo.a("kf_order_notify_audio");
         String audioUrl = (String)toggle.c().a("order_finish", (Object)"");
         if (toggle.b() && !TextUtils.isEmpty(audioUrl)) {
            AudioUtils.play(audioUrl);
         }

      }
   }

   /**
    * Undoes what onInit set up. When LoginFacade.c() returns an empty value, the stored order and
    * the form store are also reset. Both dialogs are closed, the price loop stops, and the quit
    * event is tracked only if a trip was reached.
    */
   @Override
   protected final void onPreDestroy() {
      super.onPreDestroy();
      this.unregisterListeners();
      this.releaseOrderService();
      if (TextKit.isEmpty(LoginFacade.c())) {
         DDTravelOrderStore.setOrder((CarOrder)null);
         FormStore.getInstance().reset();
      }

      InCarPayHelper.dismissInCarPayDialog();
      if (this.realtimeProtectDialog != null) {
         this.realtimeProtectDialog.dismiss();
         this.realtimeProtectDialog = null;
      }

      this.realtimePriceLooper.stopLoop();
      if (this.isInTrip) {
         LorreTroOmegaHelper.trackEvent("kf_trip_pg_quit_bt");
      }

   }

   /**
    * Mirrors onLoginOut, stopping the same "order" service and unregistering its push.
    */
   private void releaseOrderService() {
      OrderService service = (OrderService)TravelSDK.getService("order", "");
      if (service != null) {
         service.stopOrderService();
         service.unregisterPush();
      }

   }

   /**
    * Uses the same keys and receiver instances as registerListeners, and also releases
    * PushManager.
    */
   private void unregisterListeners() {
      DiDiEventManager.getInstance().unregister("event_order_state_change", this.orderStatusChangedReceiver);
      DiDiEventManager.getInstance().unregister("event_push_common_message", this.commonMsgReceiver);
      DiDiEventManager.getInstance().unregister("event_push_total_feedetail", this.totalFeeDetailReceiver);
      DiDiEventManager.getInstance().unregister("event_push_pay_result", this.payResultReceiver);
      ActivityLifecycleManager.a().b(this.appStateListener);
      PushManager.release();
      this.unsubscribeEvent("event_onservice_cancel_trip", this.cancelTripListener);
      this.unsubscribeEvent("event_cancel_trip_recall_order", this.recallOrderListener);
      this.unsubscribeEvent("event_back_to_root", this.backToRootListener);
      this.unsubscribeEvent("event_onservice_modify_dest_success", this.modifyDestListener);
   }

   /**
    * Falls back to savedOrder when the store is empty and writes that order back, so later direct
    * store reads find it. Returns null only when both are absent.
    */
   private CarOrder getCurrentOrder() {
      CarOrder order = CarOrderHelper.getCurrentOrder();
      if (order != null) {
         return order;
      } else {
         if (this.savedOrder != null) {
            order = this.savedOrder;
            DDTravelOrderStore.setOrder(order);
         }

         return order;
      }
   }

   /**
    * Always records the bundled order, but seeds the store only when it is empty, so an order
    * already in the store takes precedence over the bundled one.
    */
   private void popToRoot(Bundle param) {
      this.savedOrder = (CarOrder)param.getSerializable("param_order_bean");
      if (CarOrderHelper.getCurrentOrder() != null) {
         return;
      }

      if (this.savedOrder != null) {
         DDTravelOrderStore.setOrder(this.savedOrder);
      }
   }

   /**
    * Id 11 matches the dismissDialog(11) calls in loadOrderDetail. An empty tip gives null instead
    * of a dialog.
    */
   private LoadingDialogInfo buildLoadingDialogInfo(String loadingTip) {
      if (TextUtils.isEmpty(loadingTip)) {
         return null;
      } else {
         LoadingDialogInfo info = new LoadingDialogInfo(11);
         info.setContent(loadingTip);
         info.setCancelable(false);
         return info;
      }
   }

   /**
    * Adds "?" when the URI has none, then "&" unless the result already ends with "?", and then
    * appends the parameters. For example, "page" becomes "page?" followed by the parameters, while
    * "page?x=1" gets "&" first. An empty URI gives an empty string, which stops startTrackUpload
    * from opening the page.
    */
   private String appendOrderParams(String uri) {
      if (!TextKit.isEmpty(uri)) {
         StringBuffer url = new StringBuffer();
         url.append(uri);
         String params = this.buildOrderParams();
         if (!uri.contains("?")) {
            url.append("?");
         }

         if (!url.toString().endsWith("?")) {
            url.append("&");
         }

         url.append(params);
         return url.toString();
      } else {
         return "";
      }
   }

   /**
    * Returns an empty string when there is no order. Every pair starts with "&". car_level and the
    * start city and coordinates are added only when present, and flier is 1 only for productid
    * 260; for example, productid 260 gives "&flier=1" and "&business_id=260".
    */
   private String buildOrderParams() {
      CarOrder order = this.getCurrentOrder();
      if (order == null) {
         return "";
      } else {
         StringBuilder sb = new StringBuilder();
         sb.append("&oid=");
         sb.append(order.oid);
         sb.append("&appversion=");
         sb.append(com.didi.sdk.util.Utils.a(this.context));
         sb.append("&control=1");
         if (order.carLevel != null) {
            sb.append("&car_level=");
            sb.append(order.carLevel);
         }

         if (order.startAddress != null) {
            sb.append("&area=");
            sb.append(order.startAddress.getCityId());
            sb.append("&lat=");
            sb.append(order.startAddress.getLatitude());
            sb.append("&lng=");
            sb.append(order.startAddress.getLongitude());
         }

         sb.append("&flier=");
         sb.append(order.productid == 260 ? 1 : 0);
         if (order.flierFeature != null) {
            sb.append("&car_pool=");
            sb.append(order.flierFeature.carPool);
         }

         sb.append("&business_id=").append(order.productid);
         return sb.toString();
      }
   }

   /**
    * Ignores a null fragment class. The session id is added only when a bundle is given, the id is
    * non-empty and the key is absent, and any prepay activity is closed before each page change.
    */
   @Override
   protected final void openPage(Class<? extends Fragment> fragmentClzz, Bundle param) {
      if (fragmentClzz != null) {
         if (param != null && !TextUtils.isEmpty(this.currentSid) && !param.containsKey("extra_base_current_sid")) {
            param.putString("extra_base_current_sid", this.currentSid);
         }

         UniversalPayAPI.closePrepayActivity();
         super.openPage(fragmentClzz, param);
      }
   }

   @Override
   protected final String getSceneName() {
      return "inService";
   }
}
