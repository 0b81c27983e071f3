/*
 * Drives the evaluation card. On init it reads EvaluateModel.Data from the component extras,
 * starts a block-driver request in the background and renders either the answer choices (not yet
 * rated) or a rated summary. Tapping an answer opens EvaluateDialogFragment for rating, and
 * tapping the detail entrance opens it in commented mode. The dialog calls back into onSubmit,
 * which posts the rating and, on success, re-renders the card from the response and dismisses the
 * dialog. showEvaluateData fills questionId and answers, which the click and submit callbacks
 * read, while blockDriver stays null until its request succeeds.
 */
package com.zenvinia.onecar.lorretro.component.evaluate.presenter;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.didi.common.map.util.CollectionUtil;
import com.didi.sdk.util.ToastHelper;
import com.zenvinia.onecar.base.ComponentParams;
import com.zenvinia.onecar.base.IPresenter;
import com.zenvinia.onecar.business.car.CarOrderHelper;
import com.zenvinia.onecar.lorretro.component.evaluate.model.EvaluateModel;
import com.zenvinia.onecar.lorretro.component.evaluate.view.EvaluateDialogFragment;
import com.zenvinia.onecar.lorretro.component.evaluate.view.IEvaluateView;
import com.zenvinia.onecar.lorretro.net.LorreTroRequest;
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper;
import com.zenvinia.onecar.kit.TextKit;
import com.zenvinia.rider.R;
import com.zenvinia.sdk.sidebar.setup.feedback.RateDialog;
import com.zenvinia.travel.psnger.common.net.base.ResponseListener;
import com.zenvinia.travel.psnger.model.response.BlockDriver;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EvaluateCardPresenter extends IPresenter<IEvaluateView> implements IEvaluateView.BlockDriverCallback, IEvaluateView.EvaluateViewCallback {

    /**
     * Set only when the block-driver request succeeds; getBlockDriver returns it as is, so callers
     * can receive null before then.
     */
    private BlockDriver blockDriver;
    private int questionId;
    /**
     * Set by showEvaluateData. onScoreChanged passes the whole list to the dialog, and onCancel
     * passes its first element.
     */
    private List<EvaluateModel.Data.CommentData.Answer> answers;

    /**
     * Replaced by a fresh instance on every tap, so a successful submit dismisses only the most
     * recently shown dialog.
     */
    private EvaluateDialogFragment dialogFragment;

    private ComponentParams params;

    public EvaluateCardPresenter(ComponentParams params) {
        super(params.businessContext.getContext());
        this.params = params;
    }

    /**
     * With no data it returns before any request or view change. Otherwise the block-driver
     * request carries the rated flag, and any exception while rendering (for example a
     * NullPointerException from a missing commentData) is caught and the whole card is hidden.
     */
    @Override
    protected final void onInit(Bundle savedInstanceState) {
        super.onInit(savedInstanceState);
        EvaluateModel.Data evaluateData = (EvaluateModel.Data) params.getExtra("key_bundle_evaluate_data");
        if (null != evaluateData) {
            if (!CollectionUtil.isEmpty(evaluateData.feedbackQuestionList)) {
                view.clearInput();
            }
            requestBlockDriver(evaluateData.isCommented == 1);
        } else {
            return;
        }
        try {
            showEvaluateData(evaluateData);
        } catch (Exception e) {
            view.getView().setVisibility(View.GONE);
        }
    }

    /**
     * Sends the current order id with z (true when the order is already rated). Only onSuccess is
     * overridden, so a failed request leaves the previous blockDriver value in place.
     */
    private void requestBlockDriver(boolean z) {
        LorreTroRequest.getBlockDriver(context, CarOrderHelper.getOrderId(), z, new ResponseListener() {
            @Override
            public final void onSuccess(Object obj) {
                handleBlockDriver((BlockDriver) obj);
            }

            private void handleBlockDriver(BlockDriver blockDriver) {
                EvaluateCardPresenter.this.blockDriver = blockDriver;
            }
        });
    }

    /**
     * Example: with isCommented 0 the title becomes the message and up to three answers are shown.
     * With isCommented 1 and answers whose first answerState is 3, the title is shown with the
     * high icon. With isCommented 1 and an empty list, only the fields are updated and the view is
     * left unchanged. Callers catch the exception thrown when commentData is null.
     */
    private void showEvaluateData(@NonNull EvaluateModel.Data evaluateData) throws Exception {
        boolean alreadyReviewed = evaluateData.isCommented == 1;
        questionId = evaluateData.commentData.questionId;
        answers = evaluateData.commentData.answer;
        if (!alreadyReviewed) {
            view.showMessage(evaluateData.commentData.title);
            view.showAnswers(answers);
        } else if (!CollectionUtil.isEmpty(answers)) {
            EvaluateModel.Data.CommentData.Answer answer = answers.get(0);
            view.showTagText(evaluateData.commentData.title, answer.answerState);
        }
    }

    /**
     * Records the tapped score under "comment" for the kf_pay_comtItem_ck event, then opens the
     * rating dialog with all answers and the tapped index, with this presenter as both callbacks.
     * Without a fragment the event is still tracked but no dialog is shown.
     */
    @Override
    public final void onScoreChanged(int index, int score) {
        Map<String, Object> param = new HashMap<>();
        param.put("comment", score);
        LorreTroOmegaHelper.trackOrderEventWithParams("kf_pay_comtItem_ck", param);
        dialogFragment = new EvaluateDialogFragment();
        if (params.getFragment() != null) {
            dialogFragment.showForEvaluate(params.getFragment().getFragmentManager(), answers, index, this, this);
        }
    }

    /**
     * Reached from the card's detail entrance. That entrance becomes visible only through
     * showTagText, which runs only when answers is non-empty, so answers.get(0) has an element
     * here.
     */
    @Override
    public final void onCancel() {
        dialogFragment = new EvaluateDialogFragment();
        if (getCurrentFragment() != null) {
            dialogFragment.showCommented(getCurrentFragment().getFragmentManager(), answers.get(0), this);
        }
    }

    @Override
    public final void onSubmit(Map<String, String> map, boolean showRate) {
        map.put("question_id", String.valueOf(questionId));
        map.put("oid", CarOrderHelper.getOrderId());
        LorreTroRequest.submitEvaluate(context, map, new ResponseListener() {
            @Override
            public final void onSuccess(Object obj) {
                onSubmitSuccess((EvaluateModel) obj);
            }

            @Override
            public final void onFail(Object obj) {
                onSubmitFail((EvaluateModel) obj);
            }

            // A null response shows the failure toast and leaves the dialog open. Otherwise the
            // card re-renders from the new data, event_evaluated_success is published and the rate
            // dialog may open. An exception skips the rest of these steps, but the success toast
            // and the dismiss still run.
            private void onSubmitSuccess(EvaluateModel data) {
                super.onSuccess(data);
                if (data == null) {
                    showSubmitToast(null);
                    return;
                }
                try {
                    showEvaluateData(data.data);
                    publishEvent("event_evaluated_success", data.data);
                    if (showRate) {
                        RateDialog.show(context);
                    }
                } catch (Exception ignored) {
                }
                if (context != null) {
                    ToastHelper.showShortSuccess(context, R.string.oc_evaluate_submit_success);
                }
                if (dialogFragment != null) {
                    dialogFragment.dismiss();
                }
            }

            // Forwards to the listener's default handling, then shows the generic failure toast;
            // the dialog stays open so the user can retry.
            private void onSubmitFail(EvaluateModel data) {
                super.onFail(data);
                showSubmitToast(null);
            }
        });
    }

    @Override
    public final BlockDriver getBlockDriver() {
        return blockDriver;
    }

    /**
     * An empty message falls back to the oc_evaluate_submit_failed string. Nothing is shown when
     * there is no context.
     */
    private void showSubmitToast(@NonNull String msg) {
        if (context != null) {
            if (TextKit.isEmpty(msg)) {
                ToastHelper.showShortInfo(context, R.string.oc_evaluate_submit_failed);
            } else {
                ToastHelper.showShortInfo(context, msg);
            }
        }
    }
}
