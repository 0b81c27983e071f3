/*
 * Presents the post-trip evaluation card. On add it reads the evaluation data from the component
 * params, fetches the driver-block state and fills the card with either the question and answer
 * tags or the already-evaluated title. It also makes a sticky subscription to a refresh event that
 * refetches the block state once. Tapping a tag opens the evaluation dialog, whose submit comes
 * back through onSubmitComment; success rebinds the card from the returned data, publishes
 * event_evaluated_success, toasts and closes the dialog, while a null response or an error shows a
 * failure toast and calls submitFail. questionId, answers and evaluateDialog are set by binding
 * and taps and read by submit and the dialogs.
 */
package com.zenvinia.onecar.lorretro.component.evaluatev2.presenter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.didi.common.map.util.CollectionUtil;
import com.didi.sdk.util.ToastHelper;
import com.zenvinia.onecar.R;
import com.zenvinia.onecar.base.BaseEventPublisher;
import com.zenvinia.onecar.base.ComponentParams;
import com.zenvinia.onecar.base.IPresenter;
import com.zenvinia.onecar.business.car.CarOrderHelper;
import com.zenvinia.onecar.lorretro.component.evaluate.model.EvaluateModel;
import com.zenvinia.onecar.lorretro.component.evaluatev2.view.EvaluateDialogFragmentV2;
import com.zenvinia.onecar.lorretro.component.evaluatev2.view.EvaluateLottieDialog;
import com.zenvinia.onecar.lorretro.component.evaluatev2.view.IEvaluateViewV2;
import com.zenvinia.onecar.lorretro.net.LorreTroRequest;
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper;
import com.zenvinia.onecar.kit.TextKit;
import com.zenvinia.onecar.utils.LogUtil;
import com.zenvinia.sdk.sidebar.setup.feedback.RateDialog;
import com.zenvinia.travel.psnger.common.net.base.ResponseListener;
import com.zenvinia.travel.psnger.model.response.BlockDriver;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import util.LayoutInflaterHelper;

public class EvaluateCardPresenterV2 extends IPresenter<IEvaluateViewV2> implements IEvaluateViewV2.EvaluateViewCallback,
        IEvaluateViewV2.BlockDriverCallback {

    public final ComponentParams params;

    /**
     * Taken from the latest bound comment data and sent as question_id on submit; stays 0 until a
     * bind reaches it.
     */
    public int questionId;
    /**
     * Answers of the latest bound data; the tag dialog receives the whole list and
     * showEvaluateDetail reads the first entry.
     */
    public List<EvaluateModel.Data.CommentDataV2.Answer> answers;
    /**
     * Last block state from the server; null until a request succeeds, and not cleared by later
     * failures.
     */
    public BlockDriver banedData;
    /**
     * Newest dialog opened by a tag tap or showEvaluateDetail; submit results are routed only to
     * it.
     */
    public EvaluateDialogFragmentV2 evaluateDialog;
    public boolean fromHistory;

    public EvaluateCardPresenterV2(ComponentParams params) {
        super(params.bizCtx.getContext());
        this.params = params;
    }

    @Override
    public BlockDriver getBanedData() {
        return banedData;
    }

    /**
     * Logs the card exposure on every call, including the rebind after a submit. A null
     * commentDataV2 makes the field read throw, which callers catch. Only isCommented equal to 1
     * counts as evaluated; an evaluated card with no answers is left unchanged.
     */
    public final void bindEvaluateData(@NonNull EvaluateModel.Data data) throws Exception {
        Map<String, Object> params = new HashMap<>();
        params.put("page", "paid");
        LorreTroOmegaHelper.trackOrderEventWithParams("kf_paid_comt_card_sw", params);
        boolean isEvaluated = (data.isCommented == 1);
        EvaluateModel.Data.CommentDataV2 commentDataV2 = data.commentDataV2;
        questionId = commentDataV2.questionId;
        answers = commentDataV2.answer;
        if (!isEvaluated) {
            view.setQuestionTitle(commentDataV2.title);
            view.setAnswerTags(answers, data.showVersion);
        } else if (!CollectionUtil.isEmpty(answers)) {
            EvaluateModel.Data.CommentDataV2.Answer answer = answers.get(0);
            view.setEvaluatedTitle(data.commentDataV2.title, answer.chosenIcon);
        }
    }

    /**
     * Only success is handled, so a failed request leaves banedData at its previous value.
     */
    public final void requestHasBaned(boolean hasEvaluated) {
        LorreTroRequest.getHasBaned(this.context, CarOrderHelper.getOrderId(), hasEvaluated,
                new ResponseListener<BlockDriver>() {
                    @Override
                    public void onSuccess(BlockDriver o) {
                        banedData = o;
                    }
                });
    }

    /**
     * One-shot: on the first delivery while active it refetches, then unsubscribes itself and
     * clears the sticky event so later subscribers do not replay it. While inactive it returns
     * without unsubscribing, so a later delivery is still handled.
     */
    public final BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> hasBanedListener = new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
        @Override
        public void onEvent(String key, BaseEventPublisher.NullEvent event) {
            if (!isPresenterActive(EvaluateCardPresenterV2.this)) {
                LogUtil.logDebugRemote("BlockRefreshHasBaned leave return");
                return;
            }
            boolean hasEvaluated;
            // Missing data is treated as not evaluated.
            EvaluateModel.Data data = (EvaluateModel.Data) params.getExtra("key_bundle_evaluate_data");
            if (data == null) {
                hasEvaluated = false;
            } else {
                hasEvaluated = (data.isCommented == 1);
            }
            requestHasBaned(hasEvaluated);
            BaseEventPublisher.getPublisher().unsubscribe("event_block_refresh_hasbaned", this);
            BaseEventPublisher.getPublisher().removeStickyEvent("event_block_refresh_hasbaned");
        }
    };

    @Override
    public void onAdd(Bundle bundle) {
        super.onAdd(bundle);

        EvaluateModel.Data data = (EvaluateModel.Data) params.getExtra("key_bundle_evaluate_data");
        if (data != null) {
            if (!CollectionUtil.isEmpty(data.feedbackQuestionList)) {
                view.removeCardBg();
            }

            // Issued before binding so the block state is fetched even if binding throws and the
            // card is hidden.
            requestHasBaned(data.isCommented == 1);

            try {
                bindEvaluateData(data);
            } catch (Exception e) {
                view.getView().setVisibility(View.GONE);
            }
        }
        // The sticky subscription also delivers an event published before this presenter was
        // added.
        BaseEventPublisher.getPublisher().subscribeSticky("event_block_refresh_hasbaned", hasBanedListener);

        if (bundle != null) {
            // A null bundle leaves fromHistory false; the value is passed to every evaluation
            // dialog created later.
            fromHistory = bundle.getBoolean("param_from_history");
        }
    }

    @Override
    public void onRemove() {
        super.onRemove();
        // Covers the case where the one-shot listener never fired and so never unsubscribed
        // itself.
        BaseEventPublisher.getPublisher().unsubscribe("event_block_refresh_hasbaned", hasBanedListener);
    }

    @Override
    public void onSubmitComment(Map<String, String> params, final boolean checkRate, String showVersion) {
        // Writes into the caller's map in place, overwriting any existing question_id, oid or
        // show_version.
        params.put("question_id", String.valueOf(questionId));
        params.put("oid", CarOrderHelper.getOrderId());
        params.put("show_version", showVersion);
        LorreTroRequest.submitCommentData(this.context, params, new ResponseListener<EvaluateModel>() {
            @Override
            public void onSuccess(EvaluateModel data) {
                super.onSuccess(data);
                if (null == data) {
                    showSubmitFailure(EvaluateCardPresenterV2.this);
                    return;
                }
                // A bind failure is swallowed, which skips the publish and rate check, but the
                // success toast and dismiss below still run.
                try {
                    bindEvaluateData(data.data);
                    BaseEventPublisher.getPublisher().publish("event_evaluated_success", data.data);

                    if (checkRate) {
                        RateDialog.check(getRateContext(EvaluateCardPresenterV2.this));
                    }
                } catch (Exception e) {
                }

                if (getToastContext(EvaluateCardPresenterV2.this) != null) {
                    ToastHelper.showShortCompleted(getSuccessToastContext(EvaluateCardPresenterV2.this), R.string.oc_evaluate_submit_success);
                }
                if (evaluateDialog != null) {
                    evaluateDialog.dismiss();
                }
            }

            @Override
            public void onError(EvaluateModel data) {
                super.onError(data);
                showSubmitFailure(EvaluateCardPresenterV2.this);
            }
        });
    }

    public static Context getRateContext(EvaluateCardPresenterV2 presenter) {
        return presenter.context;
    }

    public static Context getToastContext(EvaluateCardPresenterV2 presenter) {
        return presenter.context;
    }

    public static Context getSuccessToastContext(EvaluateCardPresenterV2 presenter) {
        return presenter.context;
    }

    /**
     * Toasts the generic failure text when a context exists, then lets the open dialog react
     * through submitFail.
     */
    public static void showSubmitFailure(EvaluateCardPresenterV2 presenter) {
        if (presenter.context != null) {
            String errorNo = null;
            if (TextKit.isEmpty(errorNo)) {
                ToastHelper.showShortInfo(presenter.context, R.string.oc_evaluate_submit_failed);
            } else {
                ToastHelper.showShortInfo(presenter.context, errorNo);
            }
        }
        if (presenter.evaluateDialog != null) {
            presenter.evaluateDialog.submitFail();
        }
    }

    /**
     * Reads IPresenter's mIsActive; the block refresh listener uses it to ignore events while
     * inactive.
     */
    public static boolean isPresenterActive(EvaluateCardPresenterV2 presenter) {
        return presenter.mIsActive;
    }

    @Override
    public void onTagClick(int index, int tagState, String tagIconUrl) {
        Map<String, Object> maps = LayoutInflaterHelper.hashMapOf("style", "v2");
        maps.put("answer_state", tagState);
        LorreTroOmegaHelper.trackOrderEventWithParams("kf_comt_comtemoji_ck", maps);

        // Each tap replaces the stored dialog, so later submit results reach only the newest one;
        // with no fragment in params the dialog is created but not shown.
        evaluateDialog = new EvaluateDialogFragmentV2(fromHistory);
        if (params.getFragment() != null) evaluateDialog.showEvaluateDialog(params.getFragment().getFragmentManager(), answers, index, tagIconUrl, this, this);
    }

    @Override
    public void showDynamicIcon(String iconUrl) {
        EvaluateLottieDialog lottieDialog = new EvaluateLottieDialog();
        lottieDialog.showLottieDialog(params.getFragment().getFragmentManager(), iconUrl);
    }

    @Override
    public void showEvaluateDetail() {
        evaluateDialog = new EvaluateDialogFragmentV2(fromHistory);
        if (getHost() != null) {
            // Shows the first answer in the commented dialog through the host's fragment manager,
            // so answers must hold at least one entry.
            evaluateDialog.showCommentedDialog(getHost().getFragmentManager(), answers.get(0), this);
        }
    }


}
