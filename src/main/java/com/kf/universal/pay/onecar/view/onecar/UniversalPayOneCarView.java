/*
 * A payment panel that inflates its layout, fills a title, fee area, benefit list and two channel
 * lists from each UniversalViewModel passed to update, and reports user actions as
 * UniversalMainPayIntent values on a PublishSubject supplied by the caller. showLoading,
 * showErrorView, showSuccess and showContent switch between the info area, the loading view and
 * the fail view, and send ShowNormalView or ShowOtherView intents so the host can switch along.
 * Channel clicks, card clicks and sign-guide results become intents, and tracking events are sent
 * through OmegaUtils. setPublishSubject, setPayParams and setBottomView should run before update,
 * because binding, tracking and click handling read these fields. While the subject is null,
 * intents are silently dropped.
 */
package com.kf.universal.pay.onecar.view.onecar;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.sdk.view.dialog.ProgressDialogFragment;
import com.didichuxing.security.safecollector.WsgSecInfo;
import com.zenvinia.rider.R;
import com.kf.universal.base.omega.OmegaUtils;
import com.kf.universal.base.web.WebActivityIntent;
import com.kf.universal.open.param.UniversalPayParams;
import com.kf.universal.pay.biz.model.ErrorMessage;
import com.kf.universal.pay.biz.model.UniversalPayItemModel;
import com.kf.universal.pay.biz.model.UniversalViewModel;
import com.kf.universal.pay.biz.ui.IUniversalPayView;
import com.kf.universal.pay.onecar.SignGuideHelper;
import com.kf.universal.pay.onecar.manager.IPublishSubject;
import com.kf.universal.pay.onecar.manager.impl.UniversalMainPayIntent;
import com.kf.universal.pay.onecar.util.CheckNullUtil;
import com.kf.universal.pay.onecar.view.ExplainView;
import com.kf.universal.pay.onecar.view.UniversalFailStateView;
import com.kf.universal.pay.onecar.view.UniversalLoadingStateView;
import com.kf.universal.pay.onecar.view.UniversalPaymentBaseLinearLayout;
import com.kf.universal.pay.onecar.view.UniversalTopAreaAdapter;
import com.kf.universal.pay.onecar.view.listener.IUniversalBillView;
import com.kf.universal.pay.onecar.view.listener.IUniversalPayBottomView;
import com.kf.universal.pay.onecar.view.listener.IUniversalPayMainView;
import com.kf.universal.pay.onecar.view.listener.IUniversalPayThirdView;
import com.kf.universal.pay.onecar.view.listener.OnPayMethodClickListener;
import com.kf.universal.pay.onecar.view.listener.OnPayWithGuideSignListener;
import com.kf.universal.pay.sdk.method.model.SignGuideModel;

import io.reactivex.subjects.PublishSubject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;

/**
 * Acts both as the main pay view contract and as an intent producer, and getView returns the
 * layout itself for the host to attach.
 */
public class UniversalPayOneCarView extends UniversalPaymentBaseLinearLayout implements
        IPublishSubject<UniversalMainPayIntent>, IUniversalPayMainView {

    private TextView titleView;
    private IUniversalBillView billView;
    private LinearLayout infoRootLayout;
    private RecyclerView couponRecyclerView;
    private UniversalTopAreaAdapter topAreaAdapter;//合并了优惠券和会员等权益列表
    private UniversalPayFeeView feeView;
    private UniversalPayInternalView internalPayView;
    private UniversalPayThirdView thirdPayView;
    private UniversalLoadingStateView loadingStateView;
    private UniversalFailStateView failStateView;
    /**
     * Written by showLoading, then read by showSuccess and exposed through getLastAction so
     * callers can tell a pay-button load from a data load.
     */
    private IUniversalPayView.Action lastAction;
    /**
     * Created lazily in setTitle. showErrorView and showContent dismiss it only while it is added
     * to a fragment manager.
     */
    private ProgressDialogFragment progressDialog;
    /**
     * Built once, from the goods type of the first model that has goods info, and kept across
     * later updates.
     */
    private ICardView cardView;
    /**
     * Result of bindCardView for the latest update. bindCoupon reads it only when it first builds
     * the adapter.
     */
    private boolean cardShown;
    private IUniversalPayBottomView bottomView;
    private final Context context;
    private ExplainView explainView;

    /**
     * When true, bindThirdPay clears isHidden on every outside channel before they are shown.
     */
    private boolean forceShowHidden = false;
    /**
     * Makes the default-channel tracking in bindThirdPay run once per view instance. It is cleared
     * only after a non-empty outside list has been reported.
     */
    private boolean needDefaultReport = true;

    private UniversalPayParams payParams;

    /**
     * Created on the first bubble request and reused. Any third-channel click and any completed
     * sign callback remove it from thirdContainer.
     */
    @Nullable
    private PayGuideSignBubbleView signBubbleView = null;
    private RelativeLayout thirdContainer;

    /**
     * Latest model from update. showLoading and showContent read its confirm-arrival flag, and
     * treat a null model as false.
     */
    private UniversalViewModel viewModel;
    /**
     * 商品和支付渠道区域，确认到达样式下隐藏
     */
    private LinearLayout goodsChannelLayout;

    /**
     * Delegates to the two-argument constructor with no attributes.
     */
    public UniversalPayOneCarView(Context context) {
        this(context, null);
    }

    public UniversalPayOneCarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Must run in the constructor because every other method dereferences the child views
        // found here.
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.universal_payment_view, this);
        titleView = findViewById(R.id.universal_pay_onecar_title);
        billView = findViewById(R.id.universal_pay_onecar_bill);
        infoRootLayout = findViewById(R.id.universal_pay_info_root);
        couponRecyclerView = findViewById(R.id.universal_payment_onecar_coupon);
        feeView = findViewById(R.id.universal_payment_onecar_fee);
        internalPayView = findViewById(R.id.universal_pay_onecar_internal);
        thirdPayView = findViewById(R.id.universal_pay_onecar_third);
        thirdPayView.getFinPayDelegate().setPayMode(1);
        loadingStateView = findViewById(R.id.universal_pay_onecar_state_loading);
        failStateView = findViewById(R.id.universal_pay_onecar_state_fail);
        explainView = findViewById(R.id.universal_top_explain_view);
        goodsChannelLayout = findViewById(R.id.universal_payment_goods_and_chanel);

        thirdContainer = findViewById(R.id.universal_pay_third_container);
    }

    /**
     * Both branches block interaction first. A pay-button load keeps the content visible and only
     * asks the host for the normal view. Any other action hides the info area and shows the
     * loading view with empty text.
     */
    @Override
    public void showLoading(IUniversalPayView.Action action, String message) {
        setViewEnabled(false);
        lastAction = action;

        failStateView.setVisibility(GONE);
        if (action == IUniversalPayView.Action.CLICK_PAY_BTN) {
            if (publishSubject != null) {
                publishSubject.onNext(new UniversalMainPayIntent.ShowNormalView(
                        viewModel != null && viewModel.showConfirmArrivalStyle));
            }
        } else {
            if (publishSubject != null) {
                publishSubject.onNext(new UniversalMainPayIntent.ShowOtherView(0));
            }
            infoRootLayout.setVisibility(GONE);
            loadingStateView.setState(UniversalLoadingStateView.State.LOADING_STATE);
            loadingStateView.setText("");
            loadingStateView.setVisibility(VISIBLE);
        }

    }

    /**
     * Unblocks interaction so the fail view can be used, hides both content and loading, and
     * closes any progress dialog opened by setTitle.
     */
    @Override
    public void showErrorView(ErrorMessage message) {
        setViewEnabled(true);
        if (publishSubject != null) {
            publishSubject.onNext(new UniversalMainPayIntent.ShowOtherView(1));
        }

        infoRootLayout.setVisibility(GONE);
        loadingStateView.setVisibility(GONE);
        failStateView.setVisibility(VISIBLE);
        failStateView.setupView(message);
        if (progressDialog != null && progressDialog.isAdded()) {
            progressDialog.dismissAllowingStateLoss();
        }
    }

    /**
     * Uses the same inline fail view as showErrorView instead of a separate dialog.
     */
    @Override
    public void showErrorDialog(ErrorMessage message) {
        showErrorView(message);
    }

    /**
     * After a pay-button load the loading view was never shown, so it is left as is. Only other
     * actions switch it to the success state.
     */
    @Override
    public void showSuccess() {
        if (publishSubject != null) {
            publishSubject.onNext(new UniversalMainPayIntent.ShowOtherView(2));
        }

        if (lastAction != IUniversalPayView.Action.CLICK_PAY_BTN) {
            loadingStateView.setState(UniversalLoadingStateView.State.SUCCESS_STATE);
            loadingStateView.setText("");
        }
    }


    /**
     * Restores interaction and content, and hides the loading and fail views along with any open
     * progress dialog.
     */
    @Override
    public void showContent() {
        setViewEnabled(true);
        if (publishSubject != null) {
            publishSubject.onNext(
                    new UniversalMainPayIntent.ShowNormalView(
                            viewModel != null && viewModel.showConfirmArrivalStyle
                    ));
        }
        infoRootLayout.setVisibility(VISIBLE);
        loadingStateView.setVisibility(GONE);
        failStateView.setVisibility(GONE);
        if (progressDialog != null && progressDialog.isAdded()) {
            progressDialog.dismissAllowingStateLoss();
        }
    }

    /**
     * A null model is ignored and leaves the previous content in place. bindCardView must run
     * before bindCoupon, since bindCoupon hands cardShown and cardView to the adapter it creates.
     */
    @Override
    public void update(final UniversalViewModel model) {
        if (model == null) {
            return;
        }
        setViewEnabled(true);
        viewModel = model;
        cardShown = bindCardView(model);
        bindTitle(model.title);
        bindCoupon(model);
        bindFee(model);
        bindInternalPay(model);
        bindThirdPay(model);
        bindArrivalStyle(model);
        bindExplainView(model);
    }

    /**
     * A fresh click listener replaces the old one on every update. Each click opens the URL and
     * tracks the fee tip type it was given.
     */
    private void bindExplainView(UniversalViewModel model) {
        if (model == null) {
            return;
        }
        explainView.setData(model);
        explainView.setOnH5ClickListener(new Function2<String,
                String, Unit>() {
            @Override
            public Unit invoke(String url, String feeTipType) {
                setH5Jump(url);
                Map<String, Object> map = new HashMap<>();
                map.put("fee_tip_type", feeTipType);
                OmegaUtils.trackEvent("kf_pay_feewarning_ck", map);
                return null;
            }
        });
    }

    /**
     * Opens the URL in the web activity with the single-top flag, limited to the package that
     * WsgSecInfo.c returns for this context.
     */
    private void setH5Jump(String url) {
        WebActivityIntent uIntent = new WebActivityIntent();
        uIntent.setWebUrl(url);
        uIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        uIntent.setPackage(WsgSecInfo.c(getContext()));
        getContext().startActivity(uIntent);
    }

    /**
     * Disabled maps to intercept on and enabled to intercept off, so the two calls are inverses of
     * each other.
     */
    @Override
    public void setViewEnabled(boolean enabled) {
        setIntercept(!enabled);
    }

    /**
     * A null or empty title keeps whatever text the view already shows.
     */
    private void bindTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
    }

    /**
     * An empty or null fee list hides the divider line and returns before the adapter is touched,
     * so the old items stay in the adapter.
     */
    private void bindCoupon(UniversalViewModel model) {
        List<UniversalViewModel.TotalFeeItem> mTotalFeeList = model.mTotalFeeList;
        if (mTotalFeeList == null || mTotalFeeList.size() == 0) {
            findViewById(R.id.universal_pay_coupon_line).setVisibility(GONE);
            return;
        }
        findViewById(R.id.universal_pay_coupon_line).setVisibility(VISIBLE);

        // Both flags default to 1. Only selected == 2 on an item of type 119 or 177 gives 2, and the
        // last matching item wins. For example, (119, 2) followed by (119, 0) yields 1.
        int useSaveCard = 1;
        int userReward = 1;
        for (UniversalViewModel.TotalFeeItem item : mTotalFeeList) {
            if (item.type == 119) {
                useSaveCard = item.selected == 2 ? 2 : 1;
                continue;
            }
            if (item.type == 177) {
                userReward = item.selected == 2 ? 2 : 1;
            }
        }

        // The adapter is built only once. Its subject, card view and disabled flag are therefore
        // taken from the first non-empty model, and later updates only replace the items.
        if (topAreaAdapter == null) {
            topAreaAdapter = new UniversalTopAreaAdapter(context, mTotalFeeList);
            topAreaAdapter.setIntentSubject(publishSubject);
            if (cardShown && model.mGoodsInfo != null) {
                topAreaAdapter.setCardView(cardView, model.mGoodsInfo.type);
            }
            topAreaAdapter.setDisabled(model.showConfirmArrivalStyle);
            couponRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
            couponRecyclerView.setAdapter(topAreaAdapter);
        } else {
            topAreaAdapter.setItems(mTotalFeeList);
        }
        // Both flags are pushed again on every update, including the first, so the adapter always
        // reflects the latest list.
        topAreaAdapter.setUseSaveCard(useSaveCard);
        topAreaAdapter.setUseReward(userReward);
    }

    /**
     * Returns true only when goods info exists and a card view exists. Goods type 1 gives the
     * save-card view and type 7 the member-card view. Any other type with no earlier card returns
     * false.
     */
    private boolean bindCardView(UniversalViewModel model) {
        if (model.mGoodsInfo == null) {
            return false;
        }
        if (cardView == null) {
            if (model.mGoodsInfo.type == 1) {
                cardView = new UniversalPaySaveCardView(context);
            } else if (model.mGoodsInfo.type == 7) {
                cardView = new UniversalPayMemberCardView(context);
            }
        }
        if (cardView == null) {
            return false;
        }
        // The listener is replaced on each update. Each card click is forwarded as a GoodsClick
        // intent carrying the card's processed info and action.
        cardView.setCardListener(new ICardView.CardListener() {
            @Override
            public void onClick(String processedInfo, int action) {
                if (publishSubject != null) {
                    publishSubject.onNext(new UniversalMainPayIntent.GoodsClick(processedInfo, action));
                }
            }
        });
        cardView.bindGoodsInfo(model.mGoodsInfo);
        return true;
    }

    /**
     * Passes the whole model to the fee view, then the prepay deduction text and link separately.
     */
    private void bindFee(UniversalViewModel model) {
        feeView.bindFeeModel(model);
        feeView.bindPrepayFee(model.prepayDeductText, model.prepayDeductUrl);
    }

    /**
     * Platform channels come from paychannelsModel. A null or empty list hides the whole section,
     * and the click listener is rebuilt on each update.
     */
    private void bindInternalPay(UniversalViewModel model) {
        List<UniversalPayItemModel> sdkList = UniversalViewModel.getPlatformpayList(model.paychannelsModel);

        if (CheckNullUtil.checkListEmpty(sdkList)) {
            internalPayView.setVisibility(GONE);
        } else {
            internalPayView.setVisibility(VISIBLE);
            //设置数据
            internalPayView.setItems(sdkList);
            internalPayView.setOnPayMethodClickListener(new OnPayMethodClickListener() {
                @Override
                public final void onPayMethodClick(int position, final UniversalPayItemModel payItem) {
                    // State 1 acts only when canCancel is set: it marks the row as loading and
                    // sends PayMethodChange with false. State 2 marks the row and sends true.
                    // State 3 sends PayMethodClick with the item's URL. States 4, 5 and any others
                    // do nothing.
                    switch (payItem.getState()) {
                        case 1:
                            if (payItem.canCancel) {
                                internalPayView.setLoadingItem(position);
                                if (publishSubject != null) {
                                    publishSubject.onNext(new UniversalMainPayIntent.PayMethodChange(payItem.id, false));
                                }
                            }
                            break;
                        case 2:
                            internalPayView.setLoadingItem(position);
                            if (publishSubject != null) {
                                publishSubject.onNext(new UniversalMainPayIntent.PayMethodChange(payItem.id, true));
                            }
                            break;
                        case 3:
                            if (publishSubject != null) {
                                publishSubject.onNext(new UniversalMainPayIntent.PayMethodClick(payItem.id, payItem.url));
                            }
                            break;
                        case 4:
                        case 5:
                        default:
                            break;
                    }
                }
            });
        }
    }

    /**
     * Outside channels follow the same path as platform channels. They also report tracking once,
     * carry amounts and pay params, and show a sign-guide bubble.
     */
    private void bindThirdPay(final UniversalViewModel model) {
        List<UniversalPayItemModel> outsideList = UniversalViewModel.getOutsidepayList(model.paychannelsModel);

        if (CheckNullUtil.checkListEmpty(outsideList)) {
            thirdPayView.setVisibility(GONE);
            return;
        }
        if (forceShowHidden) {
            for (UniversalPayItemModel itemModel : outsideList) {
                itemModel.isHidden = false;
            }
        }
        if (needDefaultReport) {
            // Every outside item in state 1 sends a default-channel event. Item id 308 also sends
            // its real-name, default-checkbox and sign status.
            for (UniversalPayItemModel payItem : outsideList) {
                if (payItem != null && payItem.getState() == 1) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("pay_channel", payItem.id);
                    if (payParams != null) {
                        map.put("order_id", payParams.oid);
                        map.put("business_id", payParams.bid);
                    }
                    // detail_id is 2008 if any fee item has type 2008, and 0 otherwise.
                    int detailId = 0;
                    if (model.mTotalFeeList != null) {
                        for (UniversalViewModel.TotalFeeItem type : model.mTotalFeeList) {
                            if (type.type == 2008) {
                                detailId = type.type;
                            }
                        }
                    }
                    map.put("detail_id", detailId);
                    OmegaUtils.trackEvent("kf_pay_default_channel", map);
                }
                if (payItem != null && payItem.id == 308) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("realname_status", payItem.realNameStatus);
                    map.put("default_checkbox", payItem.getState() == 1 ? 1 : 0);
                    map.put("status", payItem.needSign);
                    OmegaUtils.trackEvent("fin_pay_xzyf_cashier_sw", map);
                }
            }
            // Cleared only here, after a non-empty list, so an empty outside list leaves the
            // report pending for a later update.
            needDefaultReport = false;
        }

        // The amounts are pushed before setItems, so the rows are built with the current payable
        // and discount values.
        thirdPayView.setVisibility(VISIBLE);
        thirdPayView.setPayAmount(model.mShouldPayFee);
        thirdPayView.setDiscountAmount(model.mPromoFee);
        thirdPayView.setItems(outsideList);
        thirdPayView.setPayParams(payParams);
        thirdPayView.setOnPayMethodClickListener(new OnPayWithGuideSignListener() {
            @Override
            public final void onPayMethodClick(int position, final UniversalPayItemModel payItem) {
                // Any open sign bubble is removed before the click is handled, whatever the item
                // state is.
                if (signBubbleView != null) {
                    thirdContainer.removeView(signBubbleView);
                }
                // Same state dispatch as the platform list. When a change intent is sent, the
                // bottom view is also put into a GET_PAY_INFO loading state with the bill loading
                // text.
                switch (payItem.getState()) {
                    case 1:
                        if (payItem.canCancel) {
                            thirdPayView.setLoadingItem(position);
                            if (publishSubject != null) {
                                publishSubject.onNext(new UniversalMainPayIntent.PayMethodChange(payItem.id, false));
                            }
                            bottomView.showLoading(IUniversalPayView.Action.GET_PAY_INFO, context.getString(R.string.bill_loading));
                        }
                        break;
                    case 2:
                        thirdPayView.setLoadingItem(position);
                        if (publishSubject != null) {
                            publishSubject.onNext(new UniversalMainPayIntent.PayMethodChange(payItem.id, true));
                        }
                        bottomView.showLoading(IUniversalPayView.Action.GET_PAY_INFO, context.getString(R.string.bill_loading));
                        break;
                    case 3:
                        if (publishSubject != null) {
                            publishSubject.onNext(new UniversalMainPayIntent.PayMethodClick(payItem.id, payItem.url));
                        }
                        break;
                    default:
                        break;
                }

                // The pay-way click is tracked for every click, including states that trigger no
                // intent.
                Map<String, Object> map = new HashMap<>();
                map.put("page", "pay");
                map.put("pay_channel", payItem.id);
                if (payParams != null) {
                    map.put("order_id", payParams.oid);
                    map.put("business_id", payParams.bid);
                }
                OmegaUtils.trackEvent("kf_pay_payWay_ck", map);
            }

            @Override
            public final void onSignGuideSelected(int position, @NotNull final SignGuideModel model, boolean isFirstSelect) {
                showSignGuideBubble(position, model, isFirstSelect);
            }

            @Override
            public final void onSignGuideClick(@Nullable final SignGuideModel model) {
                showSignGuide(model);
            }
        });
    }

    /**
     * Posted to the channel view's queue so it runs after the current pass, once the rows from
     * setItems can be looked up by position. The bubble view is created only on first use.
     */
    private void showSignGuideBubble(int position, final SignGuideModel model, boolean isFirstSelect) {
        thirdPayView.post(new Runnable() {
            @Override
            public void run() {
                if (signBubbleView == null) {
                    signBubbleView = new PayGuideSignBubbleView(context);
                }
                SignGuideHelper.INSTANCE.addBubbleView(context,
                        thirdContainer, model, thirdPayView.getViewAtPosition(position),
                        signBubbleView, isFirstSelect);
            }
        });
    }

    /**
     * The tracking event is sent right after doSign is started, before and regardless of its
     * callback.
     */
    private void showSignGuide(final SignGuideModel model) {
        SignGuideHelper.INSTANCE.doSign(context, model, new Function1<Boolean, Unit>() {
            @Override
            public Unit invoke(Boolean result) {
                return onSignSuccess(result);
            }

            // Ignores the Boolean it receives. It removes the bubble, marks the guide model as
            // signed and asks the host to reload pay info through UpdatePayInfo.
            private Unit onSignSuccess(Boolean result) {
                if (signBubbleView != null) {
                    thirdContainer.removeView(signBubbleView);
                }
                model.setSigned(true);

                if (publishSubject != null) {
                    publishSubject.onNext(UniversalMainPayIntent.UpdatePayInfo.INSTANCE);
                }
                return null;
            }
        });

        Map<String, Object> map = new HashMap<>();
        map.put("channel_id", model.getChannelId());
        OmegaUtils.trackEvent("kf_end_free_code_tip_ck", map);
    }

    @Override
    public void setPayParams(UniversalPayParams payParams) {
        this.payParams = payParams;
    }

    /**
     * Shows a progress dialog rather than setting a title. The message is set only when the dialog
     * is first created, so later titles do not change it. The context must be a FragmentActivity
     * for the cast to succeed.
     */
    @Override
    public final void setTitle(String title) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialogFragment();
            progressDialog.setMessage(title, false);
        }
        if (!progressDialog.isAdded()) {
            progressDialog.show(((FragmentActivity) context).getSupportFragmentManager(), "");
        }
    }

    @Override
    public IUniversalPayView.Action getLastAction() {
        return lastAction;
    }

    @Override
    public IUniversalBillView getBillView() {
        return billView;
    }

    @Override
    public IUniversalPayThirdView getPayThirdView() {
        return thirdPayView;
    }

    /**
     * The third-channel view holds the delegate, and initViews already set its pay mode.
     */
    @Override
    public FinPayDelegate getFinPayDelegate() {
        return thirdPayView.getFinPayDelegate();
    }

    @Override
    public void setBottomView(IUniversalPayBottomView view) {
        this.bottomView = view;
    }

    /**
     * Supplied through setPublishSubject. The intents this view sends, and the adapter built in
     * bindCoupon, all use this subject.
     */
    private PublishSubject<UniversalMainPayIntent> publishSubject;

    @Override
    public void setPublishSubject(@NotNull PublishSubject<UniversalMainPayIntent> publishSubject) {
        this.publishSubject = publishSubject;
    }

    @Override
    public View getView() {
        return this;
    }

    /**
     * Acts only when the confirm-arrival flag is true. It hides the goods and channel area and
     * asks the bottom view to refresh. A false flag leaves the area's visibility as it was.
     */
    private void bindArrivalStyle(UniversalViewModel model) {
        if (model.showConfirmArrivalStyle) {
            goodsChannelLayout.setVisibility(GONE);
            bottomView.refresh();
        }
    }
}
