/*
 * Shows a price estimate web page that pulls its data through the "getEstimateData" bridge
 * function. That function answers from the "detail_data" extra when present, and otherwise from
 * the EstimateItem that FormStore holds for the "scene_type" extra. The static builders compose
 * the WebViewModel: the configured estimate URL or a fallback, plus estimate ids, related order id
 * and short-book flag. For a CarPriceModel they also add product category, box type and trace id,
 * and startActivity passes the result as the "web_view_model" extra.
 */
package com.zenvinia.onecar.business.car.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.zenvinia.onecar.data.home.FormStore;
import com.zenvinia.onecar.utils.UrlBuilder;
import com.zenvinia.sdk.fusionbridge.module.FusionBridgeModule;
import com.zenvinia.sdk.webview.WebActivity;
import com.zenvinia.sdk.webview.WebViewModel;
import com.zenvinia.travel.psnger.model.response.EstimateItem;
import com.zenvinia.travel.psnger.store.CarConfigStore;

import org.json.JSONObject;

public class CarEstimatePriceActivity
  extends WebActivity
{
  /**
   * Both fields are read once in onCreate and stay null when the intent has no extras.
   */
  private String sceneType;
  private String detailData;
  
  @Override
  protected void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    readIntentExtras();
    registerBridgeFunctions();
  }
  
  private void readIntentExtras()
  {
    Intent localIntent = getIntent();
    if ((localIntent != null) && (localIntent.getExtras() != null))
    {
      sceneType = localIntent.getExtras().getString("scene_type");
      detailData = localIntent.getExtras().getString("detail_data");
    }
  }
  
  private void registerBridgeFunctions()
  {
    FusionBridgeModule localFusionBridgeModule = getFusionBridgeModule();
    if (localFusionBridgeModule != null) {
      localFusionBridgeModule.addFunction("getEstimateData", new FusionBridgeModule.Function()
      {
        @Override
        public final JSONObject execute(JSONObject paramAnonymousJSONObject)
        {
          // The detail_data extra wins over the stored item. If it is malformed JSON the page gets
          // null, with no fallback to FormStore.
          if (!TextUtils.isEmpty(detailData)) {
            try
            {
              return new JSONObject(detailData);
            }
            catch (Exception localException)
            {
              localException.printStackTrace();
              return null;
            }
          }
          // The lookup is scoped by sceneType, and the cast expects an EstimateItem stored under
          // "store_key_estimate_item".
          EstimateItem localEstimateItem = (EstimateItem)FormStore.getInstance().findScopedExtra(sceneType, "store_key_estimate_item");
          if (localEstimateItem != null) {
            try
            {
              // Any failure parsing detailDataForH5 also yields null.
              return new JSONObject(localEstimateItem.detailDataForH5);
            }
            catch (Exception localException)
            {
              localException.printStackTrace();
              return null;
            }
          }
          return null;
        }
      });
    }
  }
  
  public static WebViewModel buildEstimateUrl(String paramString, boolean paramBoolean)
  {
    // The shorter overloads pass null for the ids they lack, and nulls are skipped below.
    return buildEstimateUrl(paramString, null, paramBoolean);
  }
  
  public static WebViewModel buildEstimateUrl(@Nullable String paramString1, @Nullable String paramString2, boolean paramBoolean)
  {
    return buildEstimateUrl(paramString1, paramString2, null, paramBoolean);
  }
  
  public static WebViewModel buildEstimateUrl(@Nullable String paramString1, @Nullable String paramString2, @Nullable String paramString3, boolean paramBoolean)
  {
    String str1 = CarConfigStore.getInstance().getEstimatePriceUrl();
    // Falls back to the built-in page when the config store has no URL or an empty one.
    String str2 = TextUtils.isEmpty(str1) ? "https://page.example/kf-passenger/apps/price-estimate/index.html" : str1;
    UrlBuilder localUrlBuilder = new UrlBuilder(str2);
    // Each optional id is appended only when non-empty, while short_book is always appended as "1"
    // or "0". For example, ("e1", null, null, true) adds only estimate_id=e1 and short_book=1.
    if (!TextUtils.isEmpty(paramString1)) {
      localUrlBuilder.appendParam("estimate_id", paramString1);
    }
    if (!TextUtils.isEmpty(paramString2)) {
      localUrlBuilder.appendParam("estimate_id_list", paramString2);
    }
    if (!TextUtils.isEmpty(paramString3)) {
      localUrlBuilder.appendParam("related_oid", paramString3);
    }
    localUrlBuilder.appendParam("short_book", paramBoolean ? "1" : "0");
    WebViewModel localWebViewModel = new WebViewModel();
    localWebViewModel.isSupportCache = true;
    localWebViewModel.isPostBaseParams = true;
    localWebViewModel.title = "";
    localWebViewModel.url = localUrlBuilder.getUrl();
    return localWebViewModel;
  }

  /**
   * The price page for [model]: its estimate ids, related order and short-book flag, plus the
   * product category, box type and estimate trace id when set.
   */
  public static WebViewModel buildEstimatePriceModel(@Nullable com.zenvinia.onecar.business.car.ui.model.CarPriceModel model)
  {
    // A null model still opens the page, with only short_book=0 added.
    if (model == null) {
      return buildEstimateUrl(null, false);
    }
    WebViewModel webViewModel = buildEstimateUrl(model.getEstimateId(), model.getEstimateIdList(), model.getRelatedOid(), model.isShortBook());
    UrlBuilder urlBuilder = new UrlBuilder(webViewModel.url);
    // product_category is added only when set, but box_type and estimate_trace_id are passed to
    // UrlBuilder even when null.
    if (model.getProductCategory() != null) {
      urlBuilder.appendParam("product_category", String.valueOf(model.getProductCategory()));
    }
    urlBuilder.appendParam("box_type", model.getBoxType());
    urlBuilder.appendParam("estimate_trace_id", model.getEstimateTraceId());
    webViewModel.url = urlBuilder.getUrl();
    return webViewModel;
  }

  /** Opens the price page for [model]. */
  public static void startActivity(android.content.Context context, @Nullable com.zenvinia.onecar.business.car.ui.model.CarPriceModel model)
  {
    Intent intent = new Intent(context, CarEstimatePriceActivity.class);
    intent.putExtra("web_view_model", buildEstimatePriceModel(model));
    context.startActivity(intent);
  }
}
