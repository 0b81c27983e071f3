/*
 * Builds an evaluation card from one inflated layout: a title decorated with an anonymity icon, an
 * optional title tag image, a row of tag slots and a detail entrance. The card has two title
 * states. setQuestionTitle shows the title alone and hides the tag image and the detail entrance.
 * setEvaluatedTitle shows the tag image and the detail entrance and hides the tag row.
 * setAnswerTags fills the existing slots from answer data and loads each icon through Glide.
 * Clicks are forwarded to the callback stored by setEvaluateViewCallback, and defaultClick
 * simulates a tap on one slot.
 */
package com.zenvinia.onecar.lorretro.component.evaluatev2.view;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.didi.sdk.util.WindowUtil;
import com.didi.sdk.util.collection.CollectionUtil;
import com.zenvinia.onecar.R;
import com.zenvinia.onecar.base.BaseEventPublisher;
import com.zenvinia.onecar.lorretro.component.evaluate.model.EvaluateModel;
import com.zenvinia.onecar.lorretro.utils.KotlinKit;
import com.zenvinia.onecar.kit.TextKit;

import java.util.List;

/**
 * 评价卡片视图。
 */
public class EvaluateCardViewV2 implements IEvaluateViewV2 {

    /**
     * Upper bound on visible tags: extra answers are dropped, and slots past the answer count are
     * hidden.
     */
    public static final int TAG_SHOW_MAX_COUNT = 3;

    public static final int EVALUATE_STATE_LOW = 1;

    public static final int EVALUATE_STATE_MIDDLE = 2;

    public static final int EVALUATE_STATE_HIGH = 3;

    public final Context mContext;

    public final TextView mTitleView;

    public final ImageView mTitleTagView;

    public final View mRootView;

    public final ConstraintLayout mTagContainer;

    public final TextView mDetailEntranceView;

    public EvaluateViewCallback mEvaluateViewCallback;

    public EvaluateCardViewV2(Context context) {
        mContext = context;
        // The parent is null, so the root's layout_* attributes from XML are ignored until a
        // container adds this view with its own params.
        mRootView = LayoutInflater.from(context).inflate(R.layout.c_evaluate_card_lorretro_v2, null);
        mTitleView = mRootView.findViewById(R.id.evaluate_card_title);
        mDetailEntranceView = mRootView.findViewById(R.id.evaluate_detail_entrance);
        mTagContainer = mRootView.findViewById(R.id.evaluate_tag_container);
        mTitleTagView = mRootView.findViewById(R.id.evaluate_card_title_tag);
    }

    @Override
    public View getView() {
        return mRootView;
    }

    /*
        去掉背景
     */
    @Override
    public void removeCardBg() {
        // Resource id 0 removes the background instead of pointing at a drawable.
        mRootView.setBackgroundResource(0);
    }


    @Override
    public void setAnswerTags(List<EvaluateModel.Data.CommentDataV2.Answer> answerList, final String type) {
        // A null or empty list returns early and leaves the container and every slot exactly as
        // they were.
        if (CollectionUtil.isEmpty(answerList)) {
            return;
        }
        mTagContainer.setVisibility(View.VISIBLE);
        // With 5 answers and 4 child slots, tagNum becomes 3 and the list is cut to its first 3
        // items, so slots 0-2 are filled and slot 3 is set to GONE.
        int tagNum = answerList.size();
        if (tagNum > TAG_SHOW_MAX_COUNT) {
            tagNum = TAG_SHOW_MAX_COUNT;
            // 截取 TAG_SHOW_MAX_COUNT 个
            answerList = answerList.subList(0, TAG_SHOW_MAX_COUNT);
        }
        // The slot count comes from the layout, not from the data. Each slot that gets filled must
        // be a TextView for the cast below to work.
        for (int index = 0; index < mTagContainer.getChildCount(); ++index) {
            //保持index不大于可用tagNum -1
            if (index <= (tagNum - 1)) {
                final TextView textView = (TextView) mTagContainer.getChildAt(index);
                textView.setVisibility(View.VISIBLE);
                final EvaluateModel.Data.CommentDataV2.Answer data = answerList.get(index);
                textView.setText(data.answerName);
                String iconUrl = data.icon;
                // The anonymous target draws the loaded icon above the text, as the top compound
                // drawable.
                Glide.with(textView.getContext())
                        .load(iconUrl)
                        .into(new EvaluateCardViewV2$1(textView));
                final int tagIndex = index;
                // Tags are laid out in state order, so the slot index is also the evaluate state.
                textView.setOnClickListener(v -> {
                    // The callback is read when the click happens, so one set after this method
                    // runs still receives the event.
                    if (mEvaluateViewCallback != null) {
                        // The third argument is the answer's display name, even though the
                        // callback parameter is called answerId.
                        mEvaluateViewCallback.onTagClick(tagIndex, tagIndex, data.answerName);
                    }
                });
            } else {
                mTagContainer.getChildAt(index).setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void setEvaluateViewCallback(EvaluateViewCallback callback) {
        mEvaluateViewCallback = callback;
    }

    @Override
    public void setEvaluatedTitle(String title, String tagIconUrl) {
        mTitleTagView.setVisibility(View.VISIBLE);
        KotlinKit.loadViewImage(mTitleView.getContext(), tagIconUrl,mTitleTagView);
        // 8 dp converted to pixels for the gap between the title text and its compound drawables.
        mTitleView.setCompoundDrawablePadding(WindowUtil.dip2px(mContext, 8));
        SpannableStringBuilder spannableString = TextKit.decorateWithAnonymityIcon(mContext, title, R.drawable.kf_ic_feedback_anonymity);
        mTitleView.setText(spannableString);
        mDetailEntranceView.setVisibility(View.VISIBLE);
        mDetailEntranceView.setOnClickListener(v -> {
            if (mEvaluateViewCallback != null) {
                mEvaluateViewCallback.showEvaluateDetail();
            }
        });
        mTagContainer.setVisibility(View.GONE);
    }

    @Override
    public void setQuestionTitle(String title) {
        mTitleTagView.setVisibility(View.GONE);
        SpannableStringBuilder spannableString = TextKit.decorateWithAnonymityIcon(mContext, title, R.drawable.kf_ic_feedback_anonymity);
        mTitleView.setText(spannableString);
        mDetailEntranceView.setVisibility(View.GONE);
    }

    /**
     * The boxed argument is unboxed in the comparison, so a null value throws
     * NullPointerException.
     */
    public void defaultClick(Integer evaluateState) {
        // Out-of-range states are ignored. For example, 3 with three slots does nothing, and no
        // close event is published. The click only reaches a callback if setAnswerTags has already
        // set a listener on that slot.
        if (evaluateState >= 0 && evaluateState < mTagContainer.getChildCount()) {
            View clickView = mTagContainer.getChildAt(evaluateState);
            clickView.performClick();
            BaseEventPublisher.getPublisher().publish("event_evaluated_close_evaluate_dialog");
        }
    }
}
