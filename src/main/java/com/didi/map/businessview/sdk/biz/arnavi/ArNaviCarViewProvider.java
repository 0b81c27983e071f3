/*
 * Fetches guide information for an order's pickup point through IPoiBaseApi, builds a guide card
 * from the response and hands it to the host through the exchange contract. provideView turns the
 * host's JSON parameter string and identity fields into a PoiGuideParam and sends the request. The
 * success callback forwards the raw guide results to the host and then calls assembleView.
 * assembleView picks a layout and click behaviour from the response's isShowAR and isShowPoi
 * flags, and posts the finished card to the host on the main thread. When an AR availability check
 * passes, the AR activity's status subscriber is kept in a static field, and the constructor's
 * order-stage poster sends status changes to it.
 */
package com.didi.map.businessview.sdk.biz.arnavi;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.didi.hawaii.ar.DiARNavActivity;
import com.didi.hawaii.ar.core.modle.LatLng;
import com.didi.hawaii.ar.utils.ARCoreCheckerAndGenerator;
import com.didi.map.businessview.sdk.Constant;
import com.didi.map.businessview.sdk.R;
import com.didi.map.businessview.sdk.base.IExchangeContract;
import com.didi.map.businessview.sdk.base.IInnerViewProvider;
import com.didi.map.businessview.sdk.biz.arnavi.loadimage.GlideRoundTransform;
import com.didi.map.businessview.sdk.utils.CheckUtils;
import com.didi.map.businessview.sdk.utils.CommonUtils;
import com.didi.map.businessview.sdk.utils.MapBizViewOmegaUtil;
import com.didi.map.businessview.sdk.utils.MapBizViewTraceLog;
import com.didi.sdk.view.dialog.FreeDialog;
import com.didi.sdk.view.dialog.FreeDialogParam;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.didichuxing.security.safecollector.WsgSecInfo;
import com.google.gson.Gson;
import com.sdk.poibase.IPoiBaseApi;
import com.sdk.poibase.PoiBaseApiFactory;
import com.sdk.poibase.model.IHttpListener;
import com.sdk.poibase.model.guideinfo.GuideCardInfo;
import com.sdk.poibase.model.guideinfo.PoiGuideInfo;
import com.sdk.poibase.model.guideinfo.PoiGuideParam;

import java.io.IOException;
import java.util.HashMap;

/**
 * ArNaviCarViewProvider transforms json params to PoiBaseApi params, makes a request and assembles the card view
 * after parsing the data from the server response. It also handles the user's clicks on the card view.
 * */
public class ArNaviCarViewProvider implements IInnerViewProvider {

    /**
     * Set, together with layoutInflater, only when the constructor receives a non-null context;
     * otherwise both stay null.
     */
    public Context context;
    public LayoutInflater layoutInflater;
    /**
     * Set only when the context is non-null and the contract passed in implements
     * IArNaviExchangeContract. It supplies the request parameters, the host fragment manager and
     * the callbacks that receive results and the finished card.
     */
    public IArNaviExchangeContract exchangeContract;

    /**
     * Replaced by a freshly inflated layout each time assembleView runs, and that new view is what
     * gets posted to the host.
     */
    public View cardView; // the card type is stored in its tag under Constant.VIEW_TAG_KEY
    /**
     * These child views are looked up in whichever layout assembleView inflated; any of them may
     * be null if that layout lacks the id, which is why each use is null-checked.
     */
    public TextView cardTitleView;
    public TextView pathView;
    public TextView textNaviButton;
    public TextView arNaviButton;
    public ImageView rightPicView;
    public RelativeLayout cardContainer;

    /**
     * Bound to the main looper so onPrepareViewSuccess reaches the host on the UI thread, whatever
     * thread the network callback that led to assembleView ran on.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Volatile because network callbacks write it and click handlers read it for tracking. It is
     * "" after a failed request or a response without a searchId, and keeps its old value when the
     * result is null.
     */
    public volatile String searchId = "";
    /**
     * Final and created at the end of the constructor with this.context, which is null when no
     * context was given.
     */
    public final IPoiBaseApi poiBaseApi;

    // 供AR导航运行时使用的监听状态变化订阅者
    public static DiARNavActivity.NotifyStatusSubscriber arNaviStatusSubscriber;

    /**
     * Shared by the text-guide button and the text-only container click handlers, so one debounce
     * window covers both. For example, after an accepted click at 5000 ms a click at 5800 is
     * ignored and one at 6000 is accepted.
     */
    public long lastClickTime = 0L;

    /**
     * Tolerates a null context or a contract of the wrong type by leaving the related fields null,
     * so provideView later returns early instead of issuing a request.
     */
    public ArNaviCarViewProvider(Context context, IExchangeContract contract) {
        if (context != null) {
            this.context = context;
            this.layoutInflater = LayoutInflater.from(context);
        }
        // The cast is guarded by instanceof, so a plain IExchangeContract leaves exchangeContract
        // null and no order-stage poster is injected.
        if (context != null && contract instanceof IArNaviExchangeContract) {
            this.exchangeContract = (IArNaviExchangeContract) contract;
        }

        if (exchangeContract != null) {
            // The poster lets the host report order-stage changes. It reads the static subscriber
            // at call time, so it reaches whichever AR activity was started most recently from any
            // provider instance.
            exchangeContract.injectExtraInfoPoster(new IExtraInfoPoster() {
                @Override
                public void onOrderStateChanged(int orderStage) {
                    MapBizViewTraceLog.i("ArNaviCarViewProvider - ExtraInfoPoster - order stage change to :" + orderStage);
                    // Nothing is forwarded until an availability check has passed and started the
                    // AR activity, or after a failed check has cleared the subscriber.
                    if (arNaviStatusSubscriber == null) return;
                    // notify the ArNaviActivity status
                    switch (orderStage) {
                        // Several stage codes fold into status 1, one into status 2 and two into
                        // status 3. Any code not listed falls out of the switch and is not
                        // forwarded.
                        case 6:
                        case 6001:
                        case 5:
                        case 6002:
                        case 2003:
                            arNaviStatusSubscriber.onStatusChange(1);
                            break;
                        case 4006:
                            arNaviStatusSubscriber.onStatusChange(2);
                            break;
                        case 2001:
                        case 2002:
                            arNaviStatusSubscriber.onStatusChange(3);
                            break;
                    }
                }
            });
        }

        // Built after the poster is injected. provideView checks it for null before use.
        poiBaseApi = PoiBaseApiFactory.createDidiApi(this.context, false);
    }

    /**
     * Provide the view including AR guide card by IPoiBaseApi.
     */
    @Override
    public void provideView() {
        // Preconditions for a request: the API object, the contract and the contract's
        // ArNaviCardReqParam must all exist. Otherwise no request is sent and no card is built.
        if (poiBaseApi == null || exchangeContract == null || exchangeContract.getArNaviCardReqParam() == null)
            return;
        final ArNaviCardReqParam arNaviCardReqParam = exchangeContract.getArNaviCardReqParam();

        String jsonParams = null;
        // The assignment inside the condition captures arGuideParam. A null or empty string is
        // logged and stops the method, so nothing is parsed or sent.
        if (!TextUtils.isEmpty(jsonParams = arNaviCardReqParam.arGuideParam)) {
            MapBizViewTraceLog.i("ArNaviCarViewProvider - parseJsonParam2PoiGuideParam - source json param = " + jsonParams);
        } else {
            MapBizViewTraceLog.i("ArNaviCarViewProvider - getGuideInfo - err - json param is empty");
            return;
        }
        final PoiGuideParam poiGuideParam = new PoiGuideParam();
        ArNaviCardJsonParam arNaviCardJsonParam;
        try {
            // Gson maps the JSON's snake_case keys straight onto ArNaviCardJsonParam's fields. A
            // RuntimeException from malformed JSON is caught, and the variable is left null.
            arNaviCardJsonParam = new Gson().fromJson(jsonParams, ArNaviCardJsonParam.class);
        } catch (RuntimeException e) {
            arNaviCardJsonParam = null;
        }
        // map ArNaviCardJsonParam to PoiGuideParam
        poiGuideParam.productId = arNaviCardJsonParam.product_id;
        // Copies the server-facing fields parsed from the host JSON one to one into the request
        // object.
        poiGuideParam.accKey = arNaviCardJsonParam.acc_key;
        poiGuideParam.requestType = arNaviCardJsonParam.request_type;
        poiGuideParam.requestFrom = arNaviCardJsonParam.request_from;
        poiGuideParam.serviceType = arNaviCardJsonParam.stype;
        poiGuideParam.poiId = arNaviCardJsonParam.poi_id;
        poiGuideParam.cityId = arNaviCardJsonParam.city_id;
        poiGuideParam.arGuideParam = arNaviCardJsonParam.ar_guide_param;

        // Logged before the phone number, user id and token are assigned, so this toString output
        // does not carry those identity fields.
        MapBizViewTraceLog.i("ArNaviCarViewProvider - parseJsonParam2PoiGuideParam - poiGuideParam = " + poiGuideParam.toString());

        // map ArNaviCardReqParam to PoiGuideParam
        poiGuideParam.phoneNum = arNaviCardReqParam.phoneNum;
        // Identity fields come from the host's request parameter, not from the JSON string.
        poiGuideParam.userId = arNaviCardReqParam.userId;
        poiGuideParam.token = arNaviCardReqParam.token;

        // True only when CheckUtils returns Constant.AR_CORE_SUPPORTED for this context; any other
        // availability result sends false.
        poiGuideParam.isArcoreSupported = CheckUtils.checkAvailabilityOfArcore(context) == Constant.AR_CORE_SUPPORTED;

        // The request is asynchronous. Success and failure are reported through this listener, and
        // provideView itself returns right after issuing it.
        poiBaseApi.getGuideInfo(poiGuideParam, new IHttpListener<PoiGuideInfo>() {
            @Override
            public void onSuccess(PoiGuideInfo result) {

                // A null result leaves searchId and the current card untouched.
                if (result != null) {
                    if (!TextUtils.isEmpty(result.searchId)) {
                        searchId = result.searchId;
                        MapBizViewTraceLog.i("ArNaviCarViewProvider - getGuideInfo - success - searchId = " + searchId);
                    } else {
                        searchId = "";
                    }
                    // A card is assembled only when poiGuideRes is non-empty. A response carrying
                    // only arGuideRes produces neither the host callback nor a card.
                    if (!TextUtils.isEmpty(result.poiGuideRes)) {
                        if (exchangeContract != null) {
                            // Both raw result strings are handed to the host before assembleView
                            // runs, so the host has them by the time the card arrives.
                            PoiARGuideInfos poiARGuideInfos = new PoiARGuideInfos();
                            poiARGuideInfos.arGuideRes = result.arGuideRes;
                            poiARGuideInfos.poiGuideRes = result.poiGuideRes;
                            exchangeContract.onPoiArGuideResReceived(poiARGuideInfos);
                        }
                        final GuideCardInfo guideCardInfo = result.guideCardInfo;
                        // guideCardInfo may be null here; assembleView returns early in that case.
                        assembleView(guideCardInfo);
                    }
                }
            }

            @Override
            public void onFail(IOException ioException) {
                MapBizViewTraceLog.i("ArNaviCarViewProvider - getGuideInfo - err - get guide info failed");
                // Cleared so later tracking events do not report the searchId of an earlier
                // successful request.
                searchId = "";
            }
        });
    }

    /**
     * Chooses the layout and a cardType: both flags true inflates layout two with type 3, AR only
     * gives type 1, POI only gives type 2, and neither gives type 0 in layout one. Type 0 gets no
     * text-button or container listener, but the card is still styled, posted and reported.
     */
    private void assembleView(final GuideCardInfo guideCardInfo) {
        if (guideCardInfo == null) {
            return;
        }

        // Stays 0 when neither isShowAR nor isShowPoi is set.
        int cardType = 0;
        if (guideCardInfo.isShowAR && guideCardInfo.isShowPoi) {
            // 同时显示Ar和图文信息
            cardView = layoutInflater.inflate(R.layout.map_biz_ar_navi_card_view_two, null);
            cardType = 3;
            // The type is stored on the view's tag under Constant.VIEW_TAG_KEY, so whoever holds
            // cardView can read which variant it is.
            cardView.setTag(Constant.VIEW_TAG_KEY, cardType);
            MapBizViewTraceLog.i("ArNaviCarViewProvider - assembleView - text guide and AR guide");
        } else {
            // Layout one serves three cases: AR only, POI only and neither flag set.
            cardView = layoutInflater.inflate(R.layout.map_biz_ar_navi_card_view_one, null);
            if (guideCardInfo.isShowAR) {
                // 适用于仅展示Ar的情况
                cardType = 1;
                MapBizViewTraceLog.i("ArNaviCarViewProvider - assembleView - AR guide only");
            } else if (guideCardInfo.isShowPoi) {
                // 适用于仅展示侧拉图文的情况
                cardType = 2;
                MapBizViewTraceLog.i("ArNaviCarViewProvider - assembleView - text guide only");
            }
            cardView.setTag(Constant.VIEW_TAG_KEY, cardType);
        }

        // Lookups run against the newly inflated card, replacing any views held from an earlier
        // assembly.
        cardTitleView = cardView.findViewById(R.id.tv_card_title);
        pathView = cardView.findViewById(R.id.tv_path);
        textNaviButton = cardView.findViewById(R.id.btn_text_navi_guide);
        arNaviButton = cardView.findViewById(R.id.btn_ar_navi_guide);
        rightPicView = cardView.findViewById(R.id.im_ar_navi_pic);
        cardContainer = cardView.findViewById(R.id.rl_all_content_container);

        // The host's cardTittle, when non-empty, overrides the server's cardTitleText; otherwise
        // the server text is shown.
        String cardTitle = guideCardInfo.cardTitleText;
        if (cardTitleView != null) {
            if (null != exchangeContract && null != exchangeContract.getArNaviCardReqParam()) {
                ArNaviCardReqParam exchangeParam = exchangeContract.getArNaviCardReqParam();
                if (!TextUtils.isEmpty(exchangeParam.cardTittle)) {
                    cardTitle = exchangeParam.cardTittle;
                }
            }
            cardTitleView.setText(cardTitle);
            // set color - start
            if (CommonUtils.isLegalColorValue(guideCardInfo.cardTitleTextType)) {
                // Parsing happens only after CommonUtils.isLegalColorValue accepts the string,
                // because Color.parseColor throws IllegalArgumentException for formats it does not
                // recognise. A rejected value keeps the layout's default color.
                int color = Color.parseColor(guideCardInfo.cardTitleTextType);
                cardTitleView.setTextColor(color);
            }
            // set color - end
        }
        // The server's poiText wins. The host's startPointPoiName is the fallback, and if both are
        // empty the path view keeps its layout text.
        String poiText = null;
        if (!TextUtils.isEmpty(guideCardInfo.poiText)) {
            poiText = guideCardInfo.poiText;
        } else {
            ArNaviCardReqParam arNaviCardReqParam = exchangeContract.getArNaviCardReqParam();
            if (arNaviCardReqParam != null && !TextUtils.isEmpty(arNaviCardReqParam.startPointPoiName)) {
                poiText = arNaviCardReqParam.startPointPoiName;
            }
        }

        if (!TextUtils.isEmpty(poiText) && pathView != null) {
            final String finalPoiText = poiText;
            // 先隐藏，排版完成后再根据行数调整字号并显示
            pathView.setVisibility(View.INVISIBLE);
            // The text is set while the view is INVISIBLE, so it occupies its space without being
            // seen at the larger size.
            pathView.setText(finalPoiText);
            // The posted runnable runs after the pending layout pass, so getLineCount reflects the
            // wrapped text; before layout it would report 0. Text that wraps to two lines is
            // shrunk to 14sp and then shown.
            pathView.post(new Runnable() {
                @Override
                public void run() {
                    // 超过一行改小字
                    if (pathView.getLineCount() > 1) {
                        pathView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    }
                    // set color - start
                    if (CommonUtils.isLegalColorValue(guideCardInfo.poiTextType)) {
                        // Color is applied in the same deferred step so the view appears with its
                        // final size and color together.
                        int color = Color.parseColor(guideCardInfo.poiTextType);
                        pathView.setTextColor(color);
                    }
                    // set color - end
                    pathView.setVisibility(View.VISIBLE);
                }
            });
        }

        // Always true here, since cardView was just inflated in either branch above.
        if (cardView != null) {
            // 设置Ar侧拉和图文侧拉的按钮文字
            if (cardType == 1) {
                // 仅Ar侧拉
                if (!TextUtils.isEmpty(guideCardInfo.arGuideBtnName) && textNaviButton != null) {
                    // On an AR-only card, the text-guide button is relabelled with the AR button
                    // name and runs the AR availability check instead of opening a web page.
                    textNaviButton.setText(guideCardInfo.arGuideBtnName);
                    textNaviButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The request parameter is re-read at click time, so it reflects
                            // whatever the host holds then rather than when the card was built.
                            if (exchangeContract != null && exchangeContract.getArNaviCardReqParam() != null) {
                                ArNaviCardReqParam arNaviCardReqParam = exchangeContract.getArNaviCardReqParam();

                                // A null last-known location leaves the current location and
                                // accuracy unset in the check options.
                                DIDILocation lastKnownLocation = DIDILocationManager.getInstance(context).getLastKnownLocation();
                                ARCoreCheckerAndGenerator.CheckOption.CheckOptionBuilder builder = new ARCoreCheckerAndGenerator.CheckOption.CheckOptionBuilder();
                                builder.setUID(arNaviCardReqParam.userId);
                                builder.setOrderId(arNaviCardReqParam.orderId);
                                if (lastKnownLocation != null) {
                                    builder.setCurLocation(new LatLng(lastKnownLocation.getLatitude(), lastKnownLocation.getLongitude()));
                                    builder.setHorizontalAccuracy(lastKnownLocation.getAccuracy());
                                    builder.setVerticalAccuracy(lastKnownLocation.getAccuracy()); // 水平精度同时作为垂直精度
                                }
                                if (arNaviCardReqParam.orderStartLatLng != null) {
                                    // The destination sent to the check is the order's start
                                    // point, when the host provides one.
                                    builder.setDestLocation(new LatLng(arNaviCardReqParam.orderStartLatLng.latitude, arNaviCardReqParam.orderStartLatLng.longitude));
                                }
                                ARCoreCheckerAndGenerator.CheckOption checkOption = builder.build();

                                // The check is asynchronous. Its callback either starts the AR
                                // activity or shows the reason it cannot be used.
                                ARCoreCheckerAndGenerator.checkAvailabilityWithRequestData(
                                        context,
                                        checkOption,
                                        new ARCoreCheckerAndGenerator.CheckCallBack() {
                                            @Override
                                            public void onCheckSuccessOrNot(boolean canUseOrNot, String reason) {

                                                if (canUseOrNot) {
                                                    // Stored in the static field so the order-stage
                                                    // poster can push status changes into the running AR
                                                    // activity.
                                                    ArNaviCarViewProvider.arNaviStatusSubscriber = DiARNavActivity.startARNavActivity(context);
                                                } else {
                                                    // Cleared so later order-stage changes are not sent
                                                    // to a subscriber from an earlier session.
                                                    arNaviStatusSubscriber = null;
                                                    if (exchangeContract != null && exchangeContract.getHostFragmentManager() != null) {
                                                        // 不可取消的提示弹窗

                                                        FreeDialog dialog = new FreeDialog.Builder(context)
                                                                .setCancelable(false)
                                                                .setCloseVisible(false)
                                                                .setMessage(reason).addButton(
                                                                        "我知道了",
                                                                        new FreeDialogParam.OnClickListener() {
                                                                            @Override
                                                                            public void onClick(@NonNull FreeDialog freeDialog, @NonNull View v) {
                                                                                freeDialog.dismiss();
                                                                            }
                                                                        }
                                                                ).setIcon(new FreeDialogParam.FreeIcon.Builder(FreeDialogParam.IconType.INFO).build()).build();
                                                        // Shown only when the host supplies a fragment
                                                        // manager. The dialog cannot be cancelled or closed
                                                        // except through its single button, which dismisses
                                                        // it.
                                                        dialog.show(exchangeContract.getHostFragmentManager(), null);
                                                    }

                                                }

                                                if (arNaviButton != null) {
                                                    // Re-enables the AR button after the check reports
                                                    // either outcome, pairing with the
                                                    // setClickable(false) that follows the check
                                                    // request.
                                                    arNaviButton.setClickable(true);
                                                }
                                            }
                                        }
                                );

                                // cardStyle numbers the variants differently from cardType. Both
                                // flags give 2, AR only gives 3, and POI only or neither gives 1.
                                // For example, an AR-only card has cardType 1 but reports
                                // cardStyle 3.
                                boolean hasProfrit = guideCardInfo.isShowAR && guideCardInfo.isShowPoi;
                                int cardStyle = hasProfrit ? 2 : guideCardInfo.isShowAR ? 3 : 1;
                                // Reports the AR click with the current searchId and the host's
                                // order, city and poi ids.
                                MapBizViewOmegaUtil.map_guide_card_ARstation_ck(
                                        arNaviCardReqParam.orderId,
                                        arNaviCardReqParam.phoneNum,
                                        searchId,
                                        arNaviCardReqParam.cityId,
                                        arNaviCardReqParam.poiId,
                                        cardStyle
                                );
                                if (arNaviButton != null) {
                                    // Runs after the check request is issued and keeps the AR
                                    // button from starting another check until the callback
                                    // re-enables it.
                                    arNaviButton.setClickable(false);
                                }
                            }
                        }
                    });
                    // set color - start
                    if (CommonUtils.isLegalColorValue(guideCardInfo.arGuideBtnNameType)) {
                        int color = Color.parseColor(guideCardInfo.arGuideBtnNameType);
                        textNaviButton.setTextColor(color);
                    }
                    // set color - end
                }

            } else if (cardType == 2 || cardType == 3) {
                // 仅图文侧拉或者同时展示图文侧拉和Ar侧拉

                if (!TextUtils.isEmpty(guideCardInfo.textGuideBtnName)) {
                    if (textNaviButton != null) {
                        // On POI-only or combined cards, this button opens the text guide page and
                        // is labelled with textGuideBtnName.
                        textNaviButton.setText(guideCardInfo.textGuideBtnName);
                        textNaviButton.setOnClickListener(
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        long currentTimeMillis = System.currentTimeMillis();
                                        // Debounce: a click less than 1000 ms after the last
                                        // accepted click, from this button or the card container,
                                        // does nothing.
                                        if (currentTimeMillis - lastClickTime < 1000) {
                                            return;
                                        }
                                        lastClickTime = System.currentTimeMillis();
                                        if (!TextUtils.isEmpty(guideCardInfo.textGuideUrl)) {
                                            String textGuideUrl = guideCardInfo.textGuideUrl;
                                            // Adds the order id as oid to the guide URL before it
                                            // is opened.
                                            String finalUrl = convertUrl(textGuideUrl, null);
                                            // An implicit intent for the web activity action,
                                            // restricted to the package that WsgSecInfo reports.
                                            // FLAG_ACTIVITY_NEW_TASK is needed because the context
                                            // may not be an Activity.
                                            Intent intent = new Intent("didi.passenger.intent.action.WebActivity");
                                            intent.putExtra("url", finalUrl);
                                            if (context != null) {
                                                intent.setPackage(WsgSecInfo.packageName(context.getApplicationContext()));
                                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                context.startActivity(intent);
                                            }

                                            if (exchangeContract != null) {
                                                ArNaviCardReqParam arNaviCardReqParam = exchangeContract.getArNaviCardReqParam();
                                                if (arNaviCardReqParam != null) {
                                                    boolean hasProfrit = guideCardInfo.isShowAR && guideCardInfo.isShowPoi;
                                                    int cardStyle = hasProfrit ? 2 : guideCardInfo.isShowAR ? 3 : 1;
                                                    // The click is tracked only when a URL was present
                                                    // and the request parameter still exists.
                                                    MapBizViewOmegaUtil.map_guide_card_pgcstation_ck(
                                                            arNaviCardReqParam.orderId,
                                                            arNaviCardReqParam.phoneNum,
                                                            searchId,
                                                            arNaviCardReqParam.cityId,
                                                            arNaviCardReqParam.poiId,
                                                            cardStyle
                                                    );
                                                }
                                            }
                                        } else {
                                            // With no URL the click is consumed by the debounce
                                            // window but opens nothing.
                                            MapBizViewTraceLog.i("ArNaviCarViewProvider - textNaviBtn click  - textGuideUrl is empty");
                                        }
                                    }
                                }
                        );
                        // set color - start
                        if (CommonUtils.isLegalColorValue(guideCardInfo.textGuideBtnNameType)) {
                            int color = Color.parseColor(guideCardInfo.textGuideBtnNameType);
                            textNaviButton.setTextColor(color);
                        }
                        // set color - end
                    }
                }
            }
            // 设置侧拉触发事件

            if (cardContainer != null) {
                // On a POI-only card the whole container opens the text guide, with the same
                // debounce and tracking as the text button.
                if (cardType == 2) { // 仅仅以侧拉图文作为引导

                    // Because lastClickTime is shared, tapping the button and the container within
                    // one second opens the page only once.
                    cardContainer.setOnClickListener(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    long currentTimeMillis = System.currentTimeMillis();
                                    if (currentTimeMillis - lastClickTime < 1000) {
                                        return;
                                    }
                                    lastClickTime = System.currentTimeMillis();
                                    if (!TextUtils.isEmpty(guideCardInfo.textGuideUrl)) {
                                        String textGuideUrl = guideCardInfo.textGuideUrl;
                                        String finalUrl = convertUrl(textGuideUrl, null);
                                        Intent intent = new Intent("didi.passenger.intent.action.WebActivity");
                                        intent.putExtra("url", finalUrl);
                                        if (context != null) {
                                            intent.setPackage(WsgSecInfo.packageName(context.getApplicationContext()));
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            context.startActivity(intent);
                                        }

                                        if (exchangeContract != null) {
                                            ArNaviCardReqParam arNaviCardReqParam = exchangeContract.getArNaviCardReqParam();
                                            if (arNaviCardReqParam != null) {
                                                boolean hasProfrit = guideCardInfo.isShowAR && guideCardInfo.isShowPoi;
                                                int cardStyle = hasProfrit ? 2 : guideCardInfo.isShowAR ? 3 : 1;
                                                MapBizViewOmegaUtil.map_guide_card_pgcstation_ck(
                                                        arNaviCardReqParam.orderId,
                                                        arNaviCardReqParam.phoneNum,
                                                        searchId,
                                                        arNaviCardReqParam.cityId,
                                                        arNaviCardReqParam.poiId,
                                                        cardStyle
                                                );
                                            }
                                        }
                                    } else {
                                        MapBizViewTraceLog.i("ArNaviCarViewProvider - textNaviBtn click  - textGuideUrl is empty");
                                    }
                                }
                            }
                    );
                } else if (cardType == 1) { // 仅Ar引导
                    // On an AR-only card the whole container runs the same availability check as
                    // the button, without the time debounce.
                    cardContainer.setOnClickListener(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (exchangeContract != null && exchangeContract.getArNaviCardReqParam() != null) {
                                        ArNaviCardReqParam arNaviCardReqParam = exchangeContract.getArNaviCardReqParam();

                                        DIDILocation lastKnownLocation = DIDILocationManager.getInstance(context).getLastKnownLocation();
                                        ARCoreCheckerAndGenerator.CheckOption.CheckOptionBuilder builder = new ARCoreCheckerAndGenerator.CheckOption.CheckOptionBuilder();
                                        builder.setUID(arNaviCardReqParam.userId);
                                        builder.setOrderId(arNaviCardReqParam.orderId);
                                        if (lastKnownLocation != null) {
                                            builder.setCurLocation(new LatLng(lastKnownLocation.getLatitude(), lastKnownLocation.getLongitude()));
                                            builder.setHorizontalAccuracy(lastKnownLocation.getAccuracy());
                                            builder.setVerticalAccuracy(lastKnownLocation.getAccuracy()); // 水平精度同时作为垂直精度
                                        }
                                        if (arNaviCardReqParam.orderStartLatLng != null) {
                                            builder.setDestLocation(new LatLng(arNaviCardReqParam.orderStartLatLng.latitude, arNaviCardReqParam.orderStartLatLng.longitude));
                                        }
                                        ARCoreCheckerAndGenerator.CheckOption checkOption = builder.build();

                                        ARCoreCheckerAndGenerator.checkAvailabilityWithRequestData(
                                                context,
                                                checkOption,
                                                new ARCoreCheckerAndGenerator.CheckCallBack() {
                                                    @Override
                                                    public void onCheckSuccessOrNot(boolean canUseOrNot, String reason) {

                                                        if (canUseOrNot) {
                                                            ArNaviCarViewProvider.arNaviStatusSubscriber = DiARNavActivity.startARNavActivity(context);
                                                        } else {
                                                            arNaviStatusSubscriber = null;
                                                            if (exchangeContract != null && exchangeContract.getHostFragmentManager() != null) {
                                                                // 不可取消的提示弹窗

                                                                FreeDialog dialog = new FreeDialog.Builder(context)
                                                                        .setCancelable(false)
                                                                        .setCloseVisible(false)
                                                                        .setMessage(reason).addButton(
                                                                                "我知道了",
                                                                                new FreeDialogParam.OnClickListener() {
                                                                                    @Override
                                                                                    public void onClick(@NonNull FreeDialog freeDialog, @NonNull View v) {
                                                                                        freeDialog.dismiss();
                                                                                    }
                                                                                }
                                                                        ).setIcon(new FreeDialogParam.FreeIcon.Builder(FreeDialogParam.IconType.INFO).build()).build();
                                                                dialog.show(exchangeContract.getHostFragmentManager(), null);
                                                            }

                                                        }
                                                        if (arNaviButton != null) {
                                                            arNaviButton.setClickable(true);
                                                        }
                                                    }
                                                }
                                        );

                                        boolean hasProfrit = guideCardInfo.isShowAR && guideCardInfo.isShowPoi;
                                        int cardStyle = hasProfrit ? 2 : guideCardInfo.isShowAR ? 3 : 1;
                                        MapBizViewOmegaUtil.map_guide_card_ARstation_ck(
                                                arNaviCardReqParam.orderId,
                                                arNaviCardReqParam.phoneNum,
                                                searchId,
                                                arNaviCardReqParam.cityId,
                                                arNaviCardReqParam.poiId,
                                                cardStyle
                                        );
                                        if (arNaviButton != null) {
                                            arNaviButton.setClickable(false);
                                        }
                                    }
                                }
                            }
                    );
                }
            }

            // The AR button label is applied for any card type whose layout contains the button,
            // whenever the server sends a non-empty name.
            if (!TextUtils.isEmpty(guideCardInfo.arGuideBtnName)) {
                if (arNaviButton != null) {
                    arNaviButton.setText(guideCardInfo.arGuideBtnName);

                }
            }
            if (arNaviButton != null) {
                // The AR button listener is attached regardless of cardType, so on a combined card
                // it is the AR entry point next to the text-guide button.
                arNaviButton.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (exchangeContract != null && exchangeContract.getArNaviCardReqParam() != null) {
                                    // Declared final although only this handler's synchronous code
                                    // reads it; the callback below uses fields rather than this
                                    // local.
                                    final ArNaviCardReqParam arNaviCardReqParam = exchangeContract.getArNaviCardReqParam();

                                    // Same option building as the other AR entry points: user and
                                    // order id, last-known location with accuracy, and the order
                                    // start point as destination.
                                    DIDILocation lastKnownLocation = DIDILocationManager.getInstance(context).getLastKnownLocation();
                                    ARCoreCheckerAndGenerator.CheckOption.CheckOptionBuilder builder = new ARCoreCheckerAndGenerator.CheckOption.CheckOptionBuilder();
                                    builder.setUID(arNaviCardReqParam.userId);
                                    builder.setOrderId(arNaviCardReqParam.orderId);
                                    if (lastKnownLocation != null) {
                                        builder.setCurLocation(new LatLng(lastKnownLocation.getLatitude(), lastKnownLocation.getLongitude()));
                                        builder.setHorizontalAccuracy(lastKnownLocation.getAccuracy());
                                        builder.setVerticalAccuracy(lastKnownLocation.getAccuracy()); // 水平精度同时作为垂直精度
                                    }
                                    if (arNaviCardReqParam.orderStartLatLng != null) {
                                        builder.setDestLocation(new LatLng(arNaviCardReqParam.orderStartLatLng.latitude, arNaviCardReqParam.orderStartLatLng.longitude));
                                    }
                                    ARCoreCheckerAndGenerator.CheckOption checkOption = builder.build();

                                    ARCoreCheckerAndGenerator.checkAvailabilityWithRequestData(
                                            context,
                                            checkOption,
                                            new ARCoreCheckerAndGenerator.CheckCallBack() {
                                                @Override
                                                public void onCheckSuccessOrNot(boolean canUseOrNot, String reason) {

                                                    if (canUseOrNot) {
                                                        // Overwrites any subscriber from an earlier launch,
                                                        // so order-stage changes go only to the latest AR
                                                        // activity.
                                                        ArNaviCarViewProvider.arNaviStatusSubscriber = DiARNavActivity.startARNavActivity(context);
                                                    } else {
                                                        arNaviStatusSubscriber = null;
                                                        if (exchangeContract != null && exchangeContract.getHostFragmentManager() != null) {
                                                            // 不可取消的提示弹窗

                                                            FreeDialog dialog = new FreeDialog.Builder(context)
                                                                    .setCancelable(false)
                                                                    .setCloseVisible(false)
                                                                    .setMessage(reason).addButton(
                                                                            "我知道了",
                                                                            new FreeDialogParam.OnClickListener() {
                                                                                @Override
                                                                                public void onClick(@NonNull FreeDialog freeDialog, @NonNull View v) {
                                                                                    freeDialog.dismiss();
                                                                                }
                                                                            }
                                                                    ).setIcon(new FreeDialogParam.FreeIcon.Builder(FreeDialogParam.IconType.INFO).build()).build();
                                                            // The dialog is shown without a tag, so repeated
                                                            // failures each add a new dialog instance.
                                                            dialog.show(exchangeContract.getHostFragmentManager(), null);
                                                        }

                                                    }

                                                    if (arNaviButton != null) {
                                                        // Runs in both outcomes so the AR button becomes
                                                        // tappable again after the check.
                                                        arNaviButton.setClickable(true);
                                                    }
                                                }
                                            }
                                    );

                                    boolean hasProfrit = guideCardInfo.isShowAR && guideCardInfo.isShowPoi;
                                    // Same mapping as elsewhere: both flags give 2, AR only gives
                                    // 3, otherwise 1.
                                    int cardStyle = hasProfrit ? 2 : guideCardInfo.isShowAR ? 3 : 1;
                                    MapBizViewOmegaUtil.map_guide_card_ARstation_ck(
                                            arNaviCardReqParam.orderId,
                                            arNaviCardReqParam.phoneNum,
                                            searchId,
                                            arNaviCardReqParam.cityId,
                                            arNaviCardReqParam.poiId,
                                            cardStyle
                                    );
                                    if (arNaviButton != null) {
                                        // Disabling after the request means the button stays
                                        // inactive until the check callback fires.
                                        arNaviButton.setClickable(false);
                                    }
                                }
                            }
                        }
                );
                // set color - start
                if (CommonUtils.isLegalColorValue(guideCardInfo.arGuideBtnNameType)) {
                    int color = Color.parseColor(guideCardInfo.arGuideBtnNameType);
                    arNaviButton.setTextColor(color);
                }
                // set color - end
            }

            // 设置右上角图片
            if (rightPicView != null) {
                // The bundled default picture is decoded, wrapped with 8dp rounded corners and
                // shown immediately. It is also reused as Glide's placeholder and error image.
                Bitmap defaultBitmapBg = BitmapFactory.decodeResource(context.getResources(), R.drawable.map_biz_view_right_default_pic);
                RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(context.getResources(), defaultBitmapBg);
                drawable.setCornerRadius(CommonUtils.dp2px(8));
                rightPicView.setImageDrawable(drawable);

                if (!TextUtils.isEmpty(guideCardInfo.rightIconUrl)) {

                    // Loads the server icon with center-crop plus GlideRoundTransform, skipping
                    // both disk and memory caches, so each assembly fetches the image again. A
                    // failed load leaves the rounded default in place.
                    Glide.with(context).load(guideCardInfo.rightIconUrl).placeholder(drawable).
                            error(drawable).transform(new CenterCrop(), new GlideRoundTransform(context))
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            /*使用了DiskCacheStrategy.NONE.表示不进行磁盘缓存*/.skipMemoryCache(true)
                            /*这里是不内存缓冲*/.into(rightPicView);
                }
            }

            // Always true at this point; the card is handed over only after all text, listeners
            // and images are set up.
            if (cardView != null) {


                // Posted rather than called directly, so the host receives the card on the main
                // thread after the current work finishes.
                mainHandler.post(
                        new Runnable() {
                            @Override
                            public void run() {
                                if (exchangeContract != null) {
                                    exchangeContract.onPrepareViewSuccess(cardView);
                                }
                            }
                        }
                );
                if (exchangeContract != null) {
                    ArNaviCardReqParam arNaviCardReqParam = exchangeContract.getArNaviCardReqParam();
                    if (arNaviCardReqParam != null) {
                        boolean hasProfrit = guideCardInfo.isShowAR && guideCardInfo.isShowPoi;
                        int cardStyle = hasProfrit ? 2 : guideCardInfo.isShowAR ? 3 : 1;
                        // Exposure tracking, reported once per assembled card with the same
                        // searchId and cardStyle mapping as the click events.
                        MapBizViewOmegaUtil.map_guide_card_pgcstation_sw(
                                arNaviCardReqParam.orderId,
                                arNaviCardReqParam.phoneNum,
                                searchId,
                                arNaviCardReqParam.cityId,
                                arNaviCardReqParam.poiId,
                                cardStyle
                        );
                    }
                }
            }
        }
    }


    /**
     * 将订单号添加到url的query字符串里面
     *
     * @param guideUrl
     * @param fragment
     * @return
     */
    private String convertUrl(String guideUrl, String fragment) {
        // Builds the query additions. oid is added only when the contract and its request
        // parameter exist; otherwise the URL is returned with its query unchanged.
        HashMap<String, String> urlParams = new HashMap<String, String>();
        if (null != exchangeContract && null != exchangeContract.getArNaviCardReqParam()) {
            urlParams.put("oid", exchangeContract.getArNaviCardReqParam().orderId);
        }

        // appendQueryParameter keeps existing query pairs. For a guide URL whose query is a=1 and
        // order id 123, the result ends with a=1&oid=123.
        Uri.Builder builder = Uri.parse(guideUrl).buildUpon();
        for (String key : urlParams.keySet()) {
            builder = builder.appendQueryParameter(key, Uri.encode(urlParams.get(key)));
        }
        // An empty or null fragment leaves the URL without one; both calls in this class pass
        // null.
        if (!TextUtils.isEmpty(fragment)) {
            builder = builder.encodedFragment(fragment);
        }

        // Returns the rebuilt URI as a string for the intent's "url" extra.
        return builder.build().toString();
    }


}
