/*
 * Hosts the web page where the passenger confirms cancelling the current trip. The page calls the
 * "orderCancel" bridge function, and its "type" picks one of three actions: close the page, cancel
 * with no reason, or cancel with a joined reason string. A cancel request shows a progress dialog
 * and sends its response to handleCancelResult. That method either finishes at once on code 1035,
 * refreshes the order detail before finishing, or only dismisses the dialog. Each path that
 * returns a result goes through finishWithResult. The activity joins ActivityFinishCollection in
 * onCreate and leaves it in onDestroy, so a collection-wide finish dismisses the dialog and closes
 * the page.
 */
package com.zenvinia.onecar.business.car.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.didi.at.core.annotation.ATTransientProvider;
import com.didi.sdk.util.ToastHelper;
import com.didi.sdk.util.UiThreadHandler;
import com.didi.sdk.view.dialog.ProgressDialogFragment;
import com.zenvinia.onecar.business.car.CarOrderHelper;
import com.zenvinia.onecar.business.car.log.LogOutput;
import com.zenvinia.onecar.business.car.monitor.ActivityFinishCollection;
import com.zenvinia.onecar.business.car.monitor.ActivityFinishListener;
import com.zenvinia.onecar.business.car.net.CarHttpHelper;
import com.zenvinia.onecar.lorretro.net.LorreTroRequest;
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper;
import com.zenvinia.onecar.kit.TextKit;
import com.zenvinia.onecar.utils.LogUtil;
import com.zenvinia.onecar.utils.NotificationUtils;
import com.zenvinia.rider.R;
import com.zenvinia.sdk.fusionbridge.module.FusionBridgeModule;
import com.zenvinia.sdk.webview.WebActivity;
import com.zenvinia.sdk.webview.WebViewModel;
import com.zenvinia.travel.psnger.common.net.base.ResponseListener;
import com.zenvinia.travel.psnger.core.order.OrderDetailListener;
import com.zenvinia.travel.psnger.model.response.CarCancelTrip;
import com.zenvinia.travel.psnger.model.response.CarOrder;

import org.json.JSONObject;

public class CancelTripConfirmWebActivity
  extends WebActivity
  implements ActivityFinishListener
{
  /**
   * Set to this activity in onCreate and used for strings, cancelling notifications and the order
   * detail request.
   */
  private Context hostContext;
  private FusionBridgeModule bridgeModule;
  /**
   * Created on the first cancel request and reused afterwards, so every dismissal checks for null
   * and isAdded first.
   */
  private ProgressDialogFragment progressDialog;
  
  @Override
  protected void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    // Must run before registerBridgeFunctions because it sets bridgeModule; in the other order
    // nothing would be registered.
    setupWebView();
    hostContext = this;
    registerBridgeFunctions();
    ActivityFinishCollection.addListener(this);
    LorreTroOmegaHelper.trackPage("cancel");
  }
  
  @ATTransientProvider
  private void setupWebView()
  {
    if (getWebView() != null)
    {
      // Cache mode 2 is WebSettings.LOAD_NO_CACHE; together with the app cache turned off, the
      // page is not served from a cached copy.
      getWebView().getSettings().setCacheMode(2);
      getWebView().getSettings().setAppCacheEnabled(false);
    }
    // Read even when there is no web view; a null module means the page gets no "orderCancel"
    // function.
    bridgeModule = getFusionBridgeModule();
  }
  
  @Override
  public void onBackPressed()
  {
    // Back only finishes, so any result set beforehand by finishWithResult is what the caller
    // receives.
    finish();
  }
  
  private void registerBridgeFunctions()
  {
    if (bridgeModule != null) {
      bridgeModule.addFunction("orderCancel", new FusionBridgeModule.Function()
      {
        @Override
        public final JSONObject execute(JSONObject paramAnonymousJSONObject)
        {
          LogUtil.logDebug("CancelTripWeb ".concat(String.valueOf(paramAnonymousJSONObject.toString())));
          // optInt gives 0 for a missing "errno", so such a call is treated as success.
          int i = paramAnonymousJSONObject.optInt("errno");
          String str = paramAnonymousJSONObject.optString("errmsg");
          if (i == 0) {
            // type 0: close the page, 1: cancel without reason, 2: cancel with the chosen reason
            switch (paramAnonymousJSONObject.optInt("type"))
            {
            case 0:
              onBackPressed();
              break;
            case 1:
              requestCancelTrip(2, "");
              break;
            case 2:
            {
              String str1 = paramAnonymousJSONObject.optString("reason");
              String str2 = paramAnonymousJSONObject.optString("extra");
              StringBuilder localStringBuilder = new StringBuilder();
              // Worked example: reason "Late" with extra " wait " gives "Late| wait ", because
              // extra is trimmed only for the emptiness test. An empty reason with extra "  far "
              // gives "far", and both empty give "".
              if (!TextKit.isEmpty(str1))
              {
                localStringBuilder.append(str1);
                if (!TextKit.isEmpty(str2.trim()))
                {
                  localStringBuilder.append("|");
                  localStringBuilder.append(str2);
                }
              }
              else
              {
                localStringBuilder.append(str2.trim());
              }
              requestCancelTrip(2, localStringBuilder.toString());
              break;
            }
            default:
              break;
            }
          } else {
            handleCancelError(i, str);
          }
          // Returning null sends the page no reply data.
          return null;
        }
      });
    }
  }
  
  private void requestCancelTrip(int paramInt, String paramString)
  {
    CarOrder localCarOrder = CarOrderHelper.getCurrentOrder();
    // With no current order nothing happens, and no dialog is shown.
    if (localCarOrder == null) {
      return;
    }
    if (progressDialog == null)
    {
      progressDialog = new ProgressDialogFragment();
      progressDialog.setContent(hostContext.getString(R.string.scar_wait_for_arrival_cancel_trip_waiting_txt), false);
    }
    // The isAdded check keeps a repeated "orderCancel" call from showing the same fragment a
    // second time.
    if (!progressDialog.isAdded()) {
      progressDialog.show(getSupportFragmentManager(), "");
    }
    // On a successful response, onFinish passes the CarCancelTrip on to handleCancelResult.
    LorreTroRequest.cancelOrder(getApplicationContext(), localCarOrder.oid, 2, paramString, new ResponseListener()
    {
      @Override
      public final void onFinish(Object paramAnonymousObject)
      {
        handleCancelResult((CarCancelTrip)paramAnonymousObject);
      }
      
      @Override
      public final void onError(Object paramAnonymousObject)
      {
        super.onError((CarCancelTrip)paramAnonymousObject);
      }
    });
  }
  
  private void handleCancelResult(final CarCancelTrip paramCarCancelTrip)
  {
    int i = paramCarCancelTrip.getErrorCode();
    String str = paramCarCancelTrip.getErrorMsg();
    // The notification is cancelled before any branch runs, whatever the outcome.
    NotificationUtils.cancelNotification(hostContext);
    LogUtil.logDebug(LogOutput.describe(paramCarCancelTrip, "get cancel trip result"));
    // Code 1035 finishes with a new CarCancelTrip whose errno is 1035; the response object itself
    // is not returned.
    if (i == 1035)
    {
      if ((progressDialog != null) && (progressDialog.isAdded())) {
        progressDialog.dismissAllowingStateLoss();
      }
      if (!TextKit.isEmpty(str)) {
        ToastHelper.showToast(this, str);
      }
      finishWithResult(null, i);
      return;
    }
    // When this returns true: if an order still exists, its detail is refreshed first; if not, the
    // page finishes with errno 0 after 500 ms.
    if (CarHttpHelper.handleResponseError(this, paramCarCancelTrip))
    {
      CarOrder localCarOrder = CarOrderHelper.getCurrentOrder();
      if (localCarOrder != null)
      {
        refreshOrderDetail(paramCarCancelTrip, localCarOrder.oid);
        return;
      }
      UiThreadHandler.postDelayed(new Runnable()
      {
        public void run()
        {
          finishWithoutOrder(paramCarCancelTrip);
        }
      }, 500L);
      return;
    }
    // Otherwise only the dialog goes away and the page stays open for another try.
    if ((progressDialog != null) && (progressDialog.isAdded())) {
      progressDialog.dismissAllowingStateLoss();
    }
  }
  
  private void finishWithoutOrder(CarCancelTrip paramCarCancelTrip)
  {
    finishWithResult(paramCarCancelTrip, 0);
  }
  
  private void refreshOrderDetail(final CarCancelTrip paramCarCancelTrip, String paramString)
  {
    // All three callbacks do the same thing, so finishing never depends on the refresh succeeding,
    // and the refreshed order is ignored.
    LorreTroRequest.getOrderDetail(hostContext, paramString, new OrderDetailListener()
    {
      @Override
      public final void onOrderDetail(CarOrder paramAnonymousCarOrder)
      {
        onOrderRefreshed(paramCarCancelTrip);
      }
      
      @Override
      public final void onError(int paramAnonymousInt, String paramAnonymousString)
      {
        onOrderRefreshed(paramCarCancelTrip);
      }
      
      @Override
      public final void onFail(int paramAnonymousInt, String paramAnonymousString)
      {
        onOrderRefreshed(paramCarCancelTrip);
      }
    });
  }
  
  private void onOrderRefreshed(final CarCancelTrip paramCarCancelTrip)
  {
    // When the response carries a reason URL, the reason page is opened before this page finishes.
    if (!TextUtils.isEmpty(paramCarCancelTrip.cancelReasonUrl)) {
      openSelectReasonPage(paramCarCancelTrip.cancelReasonUrl);
    }
    // Finishing is posted through UiThreadHandler rather than called inside the order detail
    // callback.
    UiThreadHandler.post(new Runnable()
    {
      public void run()
      {
        finishAfterOrderRefresh(paramCarCancelTrip);
      }
    });
  }
  
  private void finishAfterOrderRefresh(CarCancelTrip paramCarCancelTrip)
  {
    finishWithResult(paramCarCancelTrip, 0);
  }
  
  private void openSelectReasonPage(@NonNull String paramString)
  {
    WebViewModel localWebViewModel = new WebViewModel();
    localWebViewModel.url = appendOrderId(paramString);
    Intent localIntent = new Intent(this, CancelTripSelectReasonActivity.class);
    // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK.
    localIntent.addFlags(268435456);
    localIntent.putExtra("web_view_model", localWebViewModel);
    startActivity(localIntent);
  }
  
  private String appendOrderId(@NonNull String paramString)
  {
    CarOrder localCarOrder = CarOrderHelper.getCurrentOrder();
    if (localCarOrder == null) {
      return paramString;
    }
    // Worked example: "reason?a=1" with order id 42 becomes "reason?a=1&oid=42"; without a current
    // order the URL is returned unchanged.
    return Uri.parse(paramString).buildUpon().appendQueryParameter("oid", localCarOrder.getOid()).build().toString();
  }
  
  /**
   * Stores a CarCancelTrip with errno overwritten by paramInt (0 on the success paths, 1035 or
   * 1044 otherwise) under "cancel_trip_content" inside a bundle at "cancel_trip_data_bundle". It
   * then finishes with result -1 (RESULT_OK).
   */
  private void finishWithResult(CarCancelTrip paramCarCancelTrip, int paramInt)
  {
    if (paramCarCancelTrip == null) {
      paramCarCancelTrip = new CarCancelTrip();
    }
    paramCarCancelTrip.errno = paramInt;
    Bundle localBundle = new Bundle();
    localBundle.putSerializable("cancel_trip_content", paramCarCancelTrip);
    Intent localIntent = new Intent();
    localIntent.putExtra("cancel_trip_data_bundle", localBundle);
    setResult(-1, localIntent);
    onBackPressed();
  }
  
  private void handleCancelError(int paramInt, String paramString)
  {
    NotificationUtils.cancelNotification(hostContext);
    // Only 1044 and 1035 from the page return a result; any other code shows the message and
    // finishes with no result set.
    if ((paramInt == 1044) || (paramInt == 1035))
    {
      finishWithResult(null, paramInt);
      return;
    }
    ToastHelper.showToast(this, paramString);
    finish();
  }
  
  @Override
  public final void onActivityFinish()
  {
    // The dialog is dismissed before finishing so it does not outlive the activity.
    if ((progressDialog != null) && (progressDialog.isAdded())) {
      progressDialog.dismissAllowingStateLoss();
    }
    finish();
  }
  
  @Override
  protected void onDestroy()
  {
    super.onDestroy();
    // Removing the listener stops the collection from calling into a destroyed activity.
    ActivityFinishCollection.removeListener(this);
  }
}
