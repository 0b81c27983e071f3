/*
 * Presenter for the end-of-trip page that decides from the order's payment state which child
 * components and resource popups to show. onInit resolves the order; an unpaid order gets the pay
 * component and an unpaid popup, and a paid order goes down the paid path. A pay-success event
 * later moves an unpaid page onto that same paid path. The paid path releases the pay and safety
 * components recorded earlier, adds cards, requests evaluation data and shows a paid popup, and a
 * flag limits it to one run.
 */
package com.zenvinia.onecar.lorretro.component.endpagecard.presenter;

import android.content.Context;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.didi.sdk.util.collection.CollectionUtil;
import com.didichuxing.publicservice.kingflower.LorreTroResourceApi;
import com.didichuxing.publicservice.kingflower.ResourceExListenerAdapter;
import com.zenvinia.onecar.base.BaseEventPublisher;
import com.zenvinia.onecar.base.IComponent;
import com.zenvinia.onecar.base.IPresenter;
import com.zenvinia.onecar.business.car.CarOrderHelper;
import com.zenvinia.onecar.lorretro.component.endpagecard.view.IEndPageView;
import com.zenvinia.onecar.lorretro.component.evaluate.model.EvaluateModel;
import com.zenvinia.onecar.lorretro.component.feedbackevaluate.model.FeedbackQuestionModel;
import com.zenvinia.onecar.lorretro.component.misoperation.LorreTroResourceConstant;
import com.zenvinia.onecar.lorretro.component.misoperation.ResourceParams;
import com.zenvinia.onecar.lorretro.component.pay.PayComponent;
import com.zenvinia.onecar.lorretro.component.pay.view.IPayViewProxy;
import com.zenvinia.onecar.lorretro.component.safetyconvoy.SafetyConvoyComponent;
import com.zenvinia.onecar.lorretro.net.LorreTroRequest;
import com.zenvinia.travel.psnger.common.net.base.ResponseListener;
import com.zenvinia.travel.psnger.model.response.CarOrder;
import com.zenvinia.travel.psnger.store.DDTravelOrderStore;

import java.util.HashMap;
import java.util.List;

public class EndPageCardPresenter extends IPresenter<IEndPageView> {
    /**
     * Set by initScopes; released on the paid path if it was created.
     */
    private SafetyConvoyComponent safetyConvoyComponent;
    private PayComponent payComponent;
    public EndPageCardPresenter(Context context) {
        super(context);
    }

    @Override
    protected final void onInit(Bundle savedInstanceState) {
        super.onInit(savedInstanceState);

        CarOrder carOrder = popToRoot(savedInstanceState);
        if (carOrder == null) {
            return;
        }
        // The nested orderState status is used when present, otherwise the top-level status.
        // Statuses other than 3 and 5 show nothing yet but still listen for payment below.
        int orderStatus = carOrder.orderState == null ? carOrder.status : carOrder.orderState.status;
        // 3: 已支付；5: 未支付
        if (orderStatus == 3) {
            showPaidResources(carOrder.orderType);
        } else if (orderStatus == 5) {
            showNotPayResources(carOrder.orderType);
        }
        // Subscribed for every resolved order, so an unpaid page switches to the paid path when
        // the pay-success event arrives.
        subscribeEvent("event_end_pay_success", payFinishListener).autoRelease();

    }

    private BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> payFinishListener = new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
        @Override
        public void onEvent(String s, BaseEventPublisher.NullEvent object) {
            // Takes the order type from CarOrderHelper at event time rather than the one read in
            // onInit.
            showPaidResources(CarOrderHelper.getOrderType());
        }
    };

    /**
     * Guards showPaidResources so that an order paid at init followed by a pay-success event, or
     * repeated events, adds cards and shows the popup only once.
     */
    private boolean payHandled;

    private void showPaidResources(int orderType) {
        if (payHandled) {
            return;
        }
        payHandled = true;
        // The releases run before new cards are added. Each acts only if its component was already
        // found, so a page opened in the paid state has nothing to release here.
        detachSafetyConvoy();
        detachPayComponent();
        removeCommonCards();
        requestEvaluate();
        showPayFinishResource(LorreTroResourceConstant.INSTANCE.getPopupKey(LorreTroResourceConstant.ResourceState.PAYED, orderType));
    }

    private void showNotPayResources(int orderType) {
//        添加支付组件
        attachPayComponent();
        initScopes();
//        展示未支付弹窗
        showResource(LorreTroResourceConstant.INSTANCE.getPopupKey(LorreTroResourceConstant.ResourceState.NOT_PAY, orderType));
    }

    /**
     * Creates each listed component through findComponent and appends it at the end of the card
     * container, skipping any whose creation returns null. The initScopes call between the bill
     * and team cards records the safety convoy component.
     */
    private void removeCommonCards() {
//        通用账单栏
        findComponent("universal_bill");
        initScopes();
        findComponent("team_rush");
//        返现组件
        findComponent("cash_back");
        findComponent("passenger_task");
//        包月组件
        findComponent("MONTH_PAY");
//        运营下发卡片
        findComponent("end_operation_card");
    }

    /**
     * Both failure callbacks publish the same event, so listeners learn that the paid popup will
     * not appear.
     */
    private void showPayFinishResource(String key) {
        HashMap<String, String> params = ResourceParams.buildParams(key);
        LorreTroResourceApi.showResourceDialog(params, new ResourceExListenerAdapter() {
            @Override
            public void onDataError() {//获取资源位置失败
                BaseEventPublisher.getInstance().publish("event_pay_finish_resource_dialog_not_show");
            }

            @Override
            public void onFail() {
                BaseEventPublisher.getInstance().publish("event_pay_finish_resource_dialog_not_show");
            }
        });
    }

    private void showResource(String key) {
        HashMap<String, String> params = ResourceParams.buildParams(key);
        LorreTroResourceApi.showResourceDialog(params);
    }

    private void attachPayComponent() {
        // The cast assumes the component under this key is a PayComponent. Its view is then given
        // the page's bottom container, which stays null unless setBottomContainer was called.
        payComponent = (PayComponent) findComponent("universal_pay");
        if (payComponent != null) {
            ((IPayViewProxy) payComponent.getView()).setBottomView(view.getBottomContainer());
        }
    }

    private void detachSafetyConvoy() {
        if (safetyConvoyComponent != null) {
            view.releaseComponent(safetyConvoyComponent);
        }
    }

    /**
     * Creating the safety convoy component also appends its view via findComponent; the reference
     * is kept for detachSafetyConvoy.
     */
    private void initScopes() {
        safetyConvoyComponent = (SafetyConvoyComponent) findComponent("safety_convoy");
    }

    private void detachPayComponent() {
        if (payComponent != null) {
            view.releaseComponent(payComponent);
        }
    }

    /**
     * Creates the component with no bundle and appends it at the end of the container (index -1),
     * returning it, or null if creation failed.
     */
    @Nullable
    private IComponent findComponent(String key) {
        return addComponent(key, -1, null);
    }

    @Nullable
    private IComponent addComponent(String id, int index, Bundle bundle) {
        // createComponent already returns null unless the component, its presenter and both view
        // levels exist; this check repeats the view part.
        IComponent component = view.createComponent(id, bundle);
        if (component == null || component.getView() == null) {
            return null;
        }
        // Full width, with height fitted to the content.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        view.addComponentView(component.getView(), index, params);
        return component;
    }


    @Nullable
    private CarOrder popToRoot(Bundle bundle) {
        // Prefers the order CarOrderHelper already holds. Only when none is present is the bundle
        // read under param_order_bean, and an order found there is stored via
        // DDTravelOrderStore.setOrder.
        CarOrder takeOrder = CarOrderHelper.getCurrentOrder();
        if (takeOrder == null) {
            takeOrder = (CarOrder) bundle.getSerializable("param_order_bean");
            if (takeOrder != null) {
                DDTravelOrderStore.setOrder(takeOrder);
            }
        }

        return takeOrder;
    }

    private void requestEvaluate() {
        LorreTroRequest.getEvaluateInfo(context, CarOrderHelper.getOrderId(), new ResponseListener<EvaluateModel>() {
            @Override
            public void onSuccess(EvaluateModel evaluateModel) {
                super.onSuccess(evaluateModel);
                // A missing model or data adds no card. Both branches pass the same data: an empty
                // feedback question list selects evaluate_card, otherwise feedback_evaluate, and
                // either card is inserted at index 3, the fourth position in the container.
                if (evaluateModel != null && evaluateModel.data != null) {
                    List<FeedbackQuestionModel> questionList = evaluateModel.data.feedbackQuestionList;
                    Bundle bundle = new Bundle();
                    if (CollectionUtil.isEmpty(questionList)) {
                        bundle.putSerializable("key_bundle_evaluate_data", evaluateModel.data);
                        addComponent("evaluate_card", 3, bundle);
                    } else {
                        bundle.putSerializable("key_bundle_evaluate_data", evaluateModel.data);
                        addComponent("feedback_evaluate", 3, bundle);
                    }
                }
            }

            @Override
            public void onError(EvaluateModel evaluateModel) {
                super.onError(evaluateModel);
            }
        });
    }
}
