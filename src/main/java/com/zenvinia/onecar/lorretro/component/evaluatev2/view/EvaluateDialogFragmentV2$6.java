/*
 * Click handler for one answer icon in EvaluateDialogFragmentV2. Every tap shows and bumps that
 * icon's counter label and sets the fragment's dynamic-icon flag. It also vibrates for 30 ms when
 * the fragment is hosted in an Activity. Tapping the current icon only pulses it. Tapping another
 * icon records an emoji click, makes that answer current, rebinds the tags, input and icons, and
 * asks the callback to show its dynamic icon.
 */
package com.zenvinia.onecar.lorretro.component.evaluatev2.view;

import android.app.Activity;
import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.sdk.util.VibrateHelper;
import com.zenvinia.onecar.lorretro.component.evaluate.model.EvaluateModel;
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper;

import java.util.HashMap;
import java.util.List;

class EvaluateDialogFragmentV2$6 implements View.OnClickListener {

    public final Pair statePair;

    public final int index;

    public final ImageView iconView;

    public final EvaluateModel.Data.CommentDataV2.Answer answer;

    /**
     * This is the same, possibly shortened, list that bindAnswers received, so index lines up with
     * the fragment's stateViews when the list is passed back.
     */
    public final List answers;

    public final EvaluateDialogFragmentV2 fragment;

    public EvaluateDialogFragmentV2$6(EvaluateDialogFragmentV2 fragment, Pair pair, int index, ImageView imageView, EvaluateModel.Data.CommentDataV2.Answer answer, List list) {
        this.fragment = fragment;
        this.statePair = pair;
        this.index = index;
        this.iconView = imageView;
        this.answer = answer;
        this.answers = list;
    }

    @Override
    public void onClick(View v) {
        EvaluateDialogFragmentV2.showStateTag((TextView)this.statePair.second, true);
        this.fragment.dynamicIconShown[0] = true;
        Context context = this.fragment.getContext();
        if (context instanceof Activity) {
            VibrateHelper.vibrate(context, 30L);
        }
        if (this.index == this.fragment.currentIndex) {
            EvaluateDialogFragmentV2.pulseView(this.iconView);
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("style", "v2");
        EvaluateModel.Data.CommentDataV2.Answer answer = this.answer;
        params.put("answer_state", answer.answerState);

        LorreTroOmegaHelper.trackOrderEventWithParams("kf_comt_comtemoji_ck", params);
        // currentIndex must change before showAnswer and bindAnswers run, because both read it to
        // pick the saved input text and the highlighted slot.
        this.fragment.currentIndex = this.index;
        this.fragment.currentAnswer = this.answer;
        this.fragment.stateNameView.setText(this.answer.answerContent);
        this.fragment.showAnswer(this.answer);
        this.fragment.bindAnswers(this.answers, false);
        this.fragment.evaluateCallback.showDynamicIcon(this.answer.chosenDynamicIcon);
    }
}
