/*
 * Inflates the evaluation card layout and holds its title, detail entrance and answer container.
 * It has two display modes: showMessage with showAnswers for an unrated order (title with the
 * anonymity icon and up to three tappable answers) and showTagText for a rated one (title with a
 * rating icon, a visible detail entrance and the container hidden). Taps are forwarded to the
 * callback given to setEvaluateCallback. The click handlers call it directly, so it must be set
 * before the user can tap.
 */
package com.zenvinia.onecar.lorretro.component.evaluate.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.didi.sdk.util.WindowUtil;
import com.didi.sdk.util.collection.CollectionUtil;
import com.zenvinia.onecar.lorretro.component.evaluate.model.EvaluateModel;
import com.zenvinia.onecar.kit.TextKit;
import com.zenvinia.rider.R;

import java.util.List;

public class EvaluateCardView implements IEvaluateView {
    private Context context;

    private View rootView;

    private TextView titleView;
    private TextView detailEntrance;
    private ConstraintLayout tagContainer;

    private EvaluateViewCallback callback;

    public EvaluateCardView(Context context) {
        this.context = context;

        // Inflated without a parent, so layout attributes on the layout's root take effect only
        // once a caller adds rootView to a container.
        rootView = LayoutInflater.from(context).inflate(R.layout.c_evaluate_card_lorretro, null);

        titleView = rootView.findViewById(R.id.evaluate_card_title);
        detailEntrance = rootView.findViewById(R.id.evaluate_detail_entrance);
        tagContainer = rootView.findViewById(R.id.evaluate_tag_container);
    }

    @Override
    public View getView() {
        return rootView;
    }

    /**
     * A receiveStart of 1, 2 or 3 puts the low, middle or high mini icon before the title with 8dp
     * padding; any other value passes 0, which clears the start drawable.
     */
    @Override
    public final void showTagText(String tag, int receiveStart) {
        int resId = 0;
        if (receiveStart == 1) {
            resId = R.drawable.kf_ic_evaluate_low_mini;
        } else if (receiveStart == 2) {
            resId = R.drawable.kf_ic_evaluate_middle_mini;
        } else if (receiveStart == 3) {
            resId = R.drawable.kf_ic_evaluate_high_mini;
        }

        titleView.setCompoundDrawablesRelativeWithIntrinsicBounds(resId, 0, 0, 0);
        titleView.setCompoundDrawablePadding(WindowUtil.dip2px(context, 8f));

        titleView.setText(TextKit.decorateWithAnonymityIcon(context, tag, R.drawable.kf_ic_feedback_anonymity));

        detailEntrance.setVisibility(View.VISIBLE);
        // Showing the detail entrance is what makes onCancel reachable, and the answer container
        // is hidden in this mode.
        detailEntrance.setOnClickListener((v) -> onDetailClick(v));
        tagContainer.setVisibility(View.GONE);
    }

    /**
     * Routes the detail tap to onCancel, which the presenter uses to open the dialog in commented
     * mode.
     */
    private void onDetailClick(View v) {
        callback.onCancel();
    }

    /**
     * Hides only the detail entrance; the tag container and the title's compound drawables are
     * left as they were.
     */
    @Override
    public final void showMessage(String Message) {
        titleView.setText(TextKit.decorateWithAnonymityIcon(context, Message, R.drawable.kf_ic_feedback_anonymity));
        detailEntrance.setVisibility(View.GONE);
    }

    /**
     * A null or empty list returns early and leaves the container untouched. At most three answers
     * are used. Example: 5 answers and 3 children show the first three; 2 answers and 3 children
     * show children 0 and 1 and hide child 2. Each child shown is cast to TextView and gets its
     * answer text, an icon above it from getDefaultDrawable and a click handler. If the container
     * has fewer children than answers, the extra answers are not shown.
     */
    @Override
    public final void showAnswers(List<EvaluateModel.Data.CommentData.Answer> answers) {
        if (CollectionUtil.isEmpty(answers)) return;
        tagContainer.setVisibility(View.VISIBLE);
        int limit = answers.size();
        if (limit > 3) {
            limit = 3;
            answers = answers.subList(0, 3);
        }
        for (int i = 0; i < tagContainer.getChildCount(); i++) {
            if (i <= limit - 1) {
                TextView answerTv = (TextView) tagContainer.getChildAt(i);
                answerTv.setVisibility(View.VISIBLE);
                EvaluateModel.Data.CommentData.Answer answer = answers.get(i);
                answerTv.setText(answer.answerName);
                answerTv.setCompoundDrawablesRelativeWithIntrinsicBounds(0, getDefaultDrawable(answer.answerState), 0, 0);
                // Copied because the lambda can capture only an effectively final variable.
                int finalI = i;
                answerTv.setOnClickListener((v) -> onAnswerClick(finalI, answer, v));
            } else {
                tagContainer.getChildAt(i).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sends the tapped index and the answer's answerState as the score.
     */
    private void onAnswerClick(int position, EvaluateModel.Data.CommentData.Answer answer, View v) {
        callback.onScoreChanged(position, answer.answerState);
    }

    @Override
    public final void clearInput() {
        rootView.setBackgroundResource(0);
    }

    @Override
    public final void setEvaluateCallback(EvaluateViewCallback presenter) {
        this.callback = presenter;
    }

    /**
     * Maps 1, 2 and 3 to the low, middle and high default icons; any other value returns 0, which
     * means no drawable.
     */
    private int getDefaultDrawable(int receiveStart) {
        if (receiveStart == 1) {
            return R.drawable.kf_ic_evaluate_low_def;
        } else if (receiveStart == 2) {
            return R.drawable.kf_ic_evaluate_middle_def;
        } else if (receiveStart == 3) {
            return R.drawable.kf_ic_evaluate_high_def;
        } else {
            return 0;
        }
    }

}
