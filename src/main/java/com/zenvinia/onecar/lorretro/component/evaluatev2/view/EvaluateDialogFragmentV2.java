/*
 * Shows the trip-evaluation popup in one of two modes, which must be chosen before the popup is
 * displayed. showEvaluateDialog prepares an editable answer choice with tags and free text, and
 * showCommentedDialog prepares a read-only view of a submitted answer. initView then builds the
 * layout from the fields those methods set. In edit mode up to three answer icons are bound to
 * stateViews, and the tag list and input view report changes back through onTagSelectChange and
 * onContentChange. The submit button is enabled once a tag is selected or text is typed for the
 * current answer, the submission is handed to the evaluate callback, and submitFail restores the
 * button. An optional block-driver row opens a confirmation dialog whose buttons are handled by
 * EvaluateDialogFragmentV2$1 and EvaluateDialogFragmentV2$2.
 */
package com.zenvinia.onecar.lorretro.component.evaluatev2.view;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.text.TextUtils;
import android.util.Pair;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.LayoutRes;
import androidx.fragment.app.FragmentManager;

import com.didi.sdk.util.WindowUtil;
import com.didi.sdk.util.collection.CollectionUtil;
import com.didi.sdk.view.SimplePopupBase;
import com.didi.sdk.view.dialog.FreeDialog;
import com.didi.sdk.view.dialog.FreeDialogParam;
import com.zenvinia.onecar.R;
import com.zenvinia.onecar.business.car.net.CarServerParam;
import com.zenvinia.onecar.lorretro.component.evaluate.model.EvaluateModel;
import com.zenvinia.onecar.lorretro.component.evaluate.model.EvaluateTag;
import com.zenvinia.onecar.lorretro.utils.ConstantKit;
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper;
import com.zenvinia.onecar.lorretro.utils.KotlinKit;
import com.zenvinia.onecar.kit.TextKit;
import com.zenvinia.travel.psnger.model.response.BlockDriver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EvaluateDialogFragmentV2 extends SimplePopupBase implements EvaluateTagListViewV2.OnTagSelectChangeListener, InputCommentViewV2.OnContentChangeListener {
    /**
     * Number of selected tags at which onTagSelectChange shows the current answer's dynamic icon
     * and pulses its icon. dynamicIconPending limits this to once per fragment instance.
     */
    private static final int RESELECT_NUM = 3;
    /**
     * True in the read-only mode set by showCommentedDialog. EvaluateDialogFragmentV2$2 also reads
     * it to choose the block request's third argument.
     */
    public boolean isCommented;
    public TextView stateNameView;
    public TextView submitButton;
    public View submittingView;
    public TextView banedTextView;
    public TextView banedButton;
    public TextView tagTitleView;
    /**
     * Index of the highlighted answer in both answers and stateViews. It is also the key into
     * inputTexts.
     */
    public int currentIndex;
    public EvaluateModel.Data.CommentDataV2.Answer currentAnswer;
    public List<EvaluateModel.Data.CommentDataV2.Answer> answers;
    public String orderId;
    /**
     * Fixed at construction and read only for the "from" value of the block-row show event.
     */
    public final boolean isBanFromPopup;
    public BlockDriver blockDriver;
    public IEvaluateViewV2.EvaluateViewCallback evaluateCallback;
    public IEvaluateViewV2.BlockDriverCallback blockDriverCallback;
    /**
     * Typed comment text keyed by answer index. showAnswer and updateSubmitEnabled read it, and
     * resetSelection clears every entry.
     */
    public final SparseArray<CharSequence> inputTexts = new SparseArray<>();
    public boolean hasSelectedTag;
    public EvaluateTagListViewV2 tagListView;
    public InputCommentViewV2 inputView;
    /**
     * Set to false the first time RESELECT_NUM tags are selected, so that the dynamic-icon effect
     * runs once.
     */
    public boolean dynamicIconPending = true;
    /**
     * Icon and counter-label pairs in left, middle, right order. Its size of three caps how many
     * answers get a slot.
     */
    public final ArrayList<Pair<ImageView, TextView>> stateViews = new ArrayList<>();
    /**
     * One-element flag that EvaluateDialogFragmentV2$6 sets on each icon tap. While it is true,
     * bindAnswers skips its own counter bump and dynamic-icon request for the current answer.
     */
    public final boolean[] dynamicIconShown = new boolean[]{false};
    public ImageView stateLeftIcon;
    public ImageView stateMiddleIcon;
    public ImageView stateRightIcon;
    public TextView stateLeftTag;
    public TextView stateMiddleTag;
    public TextView stateRightTag;

    public EvaluateDialogFragmentV2(boolean isBanFromPopup) {
        this.isBanFromPopup = isBanFromPopup;
    }

    @Override
    public @LayoutRes int getLayout() {
        return R.layout.dialog_evaluate_lorretro_v2;
    }

    /**
     * Reads isCommented, currentAnswer, answers, currentIndex, orderId and both callbacks, so
     * showEvaluateDialog or showCommentedDialog must run first. In read-only mode currentAnswer
     * must be non-null.
     */
    @Override
    public void initView() {
        // tracker
        Map<String, Object> channelParams = new HashMap<String, Object>();
        channelParams.put("style", "v2");
        LorreTroOmegaHelper.trackOrderEventWithParams("kf_comt_comtCard_sw", channelParams);

        stateNameView = mRootView.findViewById(R.id.tv_evaluate_state_name);
        mRootView.findViewById(R.id.iv_evaluate_close).setOnClickListener(v -> {
            LorreTroOmegaHelper.trackOrderEvent("kf_evaluation_close");
            dismiss();
        });

        // 初始化 View
        tagTitleView = mRootView.findViewById(R.id.tv_evaluate_tag_title);
        submitButton = mRootView.findViewById(R.id.submit_button_view);
        submittingView = mRootView.findViewById(R.id.submitting_view);
        // Tag 内容
        tagListView = mRootView.findViewById(R.id.dialog_evaluate_tag_listview);
        tagListView.setOnTagSelectChangeListener(this);
        LinearLayout.LayoutParams tagListParams = (LinearLayout.LayoutParams) tagListView.getLayoutParams();
        if (tagListParams != null) {
            int tagWidth = getResources().getDimensionPixelSize(R.dimen.evaluate_tag_width);
            int tagHorPadding = getResources().getDimensionPixelSize(R.dimen.evaluate_tag_padding);
            // Applies the same margin on both sides of the tag list: half the window width minus
            // one tag width and three paddings. For example, a 1080 px window with 300 px tags and
            // 20 px padding gives 540 - 300 - 60 = 180 px. The margin goes negative when the tags
            // are wider than half the window.
            int margin = (WindowUtil.getWindowWidth(getContext()) / 2 - tagWidth - tagHorPadding * 3);
            tagListParams.leftMargin = margin;
            tagListParams.rightMargin = margin;
            tagListView.setLayoutParams(tagListParams);
        }

        inputView = mRootView.findViewById(R.id.dialog_evaluate_input);
        inputView.setOnContentChangeListener(this);
        stateLeftIcon = mRootView.findViewById(R.id.iv_state_left);
        stateMiddleIcon = mRootView.findViewById(R.id.iv_state_middle);
        stateRightIcon = mRootView.findViewById(R.id.iv_state_right);
        stateLeftTag = mRootView.findViewById(R.id.iv_state_left_tag);
        stateMiddleTag = mRootView.findViewById(R.id.iv_state_middle_tag);
        stateRightTag = mRootView.findViewById(R.id.iv_state_right_tag);

        stateLeftTag.setTypeface(ConstantKit.getDidiSansProBold());
        stateMiddleTag.setTypeface(ConstantKit.getDidiSansProBold());
        stateRightTag.setTypeface(ConstantKit.getDidiSansProBold());

        // The order of these additions defines slot indexes 0, 1 and 2, which currentIndex and
        // bindAnswers use.
        stateViews.add(new Pair<>(stateLeftIcon, stateLeftTag));
        stateViews.add(new Pair<>(stateMiddleIcon, stateMiddleTag));
        stateViews.add(new Pair<>(stateRightIcon, stateRightTag));

        // 展示已评价内容
        if (isCommented) {
            EvaluateModel.Data.CommentDataV2.Answer currentAnswer = this.currentAnswer;
            // Read-only mode keeps only the first slot, shows the submitted answer's chosen icon
            // in it, and removes the other two slots from the layout.
            for (int i = 0; i < stateViews.size(); i++) {
                ImageView iconView = (ImageView) stateViews.get(i).first;
                if (i == 0) { // 仅展示选中图标
                    iconView.setVisibility(View.VISIBLE);
                    KotlinKit.loadViewImage(iconView.getContext(), currentAnswer.chosenIcon, iconView);
                    iconView.setSelected(true);
                } else {
                    iconView.setVisibility(View.GONE);
                }
            }
            stateNameView.setText(currentAnswer.answerContent);
            tagTitleView.setVisibility(View.GONE);
            String content = currentAnswer.content;
            // A submitted text comment is shown in up to 10 lines without the input icon. With no
            // text, the input view is hidden.
            if (!TextKit.isEmpty(content)) {
                inputView.setCommentedText(content);
                inputView.setIconViewVisible(View.GONE);
                inputView.setMaxLine(10);
            } else {
                inputView.setVisibility(View.GONE);
            }
            // Submitted tags are all flagged as selected and then locked. Whenever tagData exists
            // the submit container is hidden, even if the tag list is empty.
            if (currentAnswer.tagData != null) {
                List<EvaluateTag> tagList = currentAnswer.tagData.tagList;
                if (!CollectionUtil.isEmpty(tagList)) {
                    for (EvaluateTag tag : tagList) {
                        tag.hasSelected = true;
                    }
                    tagListView.updateEvaluateTags(tagList);
                    tagListView.setTagSelectable(false);
                }
                inputView.setIconViewVisible(View.GONE);
                View buttonContainer = mRootView.findViewById(R.id.ll_submit_container);
                buttonContainer.setVisibility(View.GONE);
            }
        } else {
            // 展示评价内容
            List<EvaluateModel.Data.CommentDataV2.Answer> answers = this.answers;
            // With a null or empty answer list, no answer is bound and no submit listener is set.
            if (!CollectionUtil.isEmpty(answers)) {
                // 评价状态选择，最多三个
                if (answers.size() > stateViews.size()) {
                    answers = answers.subList(0, stateViews.size());
                }
                bindAnswers(answers, true);
                // 选中状态默认选中
                showAnswer(answers.get(currentIndex));
                submitButton.setVisibility(View.VISIBLE);
                submitButton.setOnClickListener(v -> {
                    LorreTroOmegaHelper.trackOrderEvent("kf_comt_comtSubmit_ck");
                    // updateSubmitEnabled keeps this enabled state in step with tag selection and
                    // typed text. When it is disabled, the incomplete-information toast is shown
                    // instead.
                    if (submitButton.isEnabled()) {
                        List<EvaluateTag> selectedTags = tagListView.getSelectedTags();
                        String inputString = "";
                        if (inputView != null) {
                            inputString = inputView.getText();
                        }
                        // 提交中ui效果，不可点击
                        submitButton.setVisibility(View.GONE);
                        submittingView.setVisibility(View.VISIBLE);
                        mRootView.setEnabled(false);
                        // currentAnswer is the answer set by showEvaluateDialog or by the latest
                        // icon tap, so the submitted answer matches the highlighted icon.
                        HashMap<String, String> params = new HashMap<>();
                        params.put("answer", currentAnswer.answerName);
                        params.put("answer_state", String.valueOf(currentAnswer.answerState));
                        params.put("tag_id", CarServerParam.createSubmitTagIds(selectedTags));
                        params.put("content", inputString);
                        params.put("question_type", "3");
                        if (null != evaluateCallback) {
                            // 传递是否上策参数
                            evaluateCallback.onSubmitComment(params, currentAnswer.answerState == 3, orderId);
                        }
                    } else {
                        ConstantKit.showToast(ConstantKit.getString(R.string.oc_evaluate_info_not_complete), Toast.LENGTH_SHORT);
                    }
                });
                inputView.setIconViewVisible(View.VISIBLE);
            }
        }

        // 拉黑司机入口
        if (blockDriverCallback != null) {
            // The block row appears only when the callback returns data with isShow set.
            // blockDriver keeps that object so EvaluateDialogFragmentV2$3 can mark it as blocked
            // after a successful request.
            BlockDriver banedData = blockDriverCallback.getBanedData();
            if(banedData != null && banedData.isShow){
                blockDriver = banedData;
                mRootView.findViewById(R.id.baned_layout).setVisibility(View.VISIBLE);
                banedTextView = mRootView.findViewById(R.id.baned_text);
                banedButton = mRootView.findViewById(R.id.baned_btn);
                if (banedData.hasBaned) {
                    String has_baned_text = banedData.has_baned_text;
                    banedTextView.setText(has_baned_text);
                    banedTextView.setTextColor(getResources().getColor(R.color.color_666666));
                    banedButton.setVisibility(View.GONE);
                } else {
                    banedTextView.setText(banedData.not_ban_text);
                    banedButton.setText(banedData.not_ban_button_text);
                    banedButton.setOnClickListener(view -> {
                        // A new params map is created on each tap and shared by both dialog
                        // buttons, and each button adds its own bt_txt before tracking.
                        if (null != blockDriver) {
                            HashMap<String, String> params = new HashMap<>();
                            FreeDialogParam param = new FreeDialogParam
                                    .Builder()
                                    .setContext(view.getContext())
                                    .setTitle(blockDriver.dialog_title)
                                    .setMessage(blockDriver.dialog_text)
                                    .addNegative(blockDriver.button_left
                                            , new EvaluateDialogFragmentV2$1(params, blockDriver))
                                    .addStrong(blockDriver.button_right
                                            , new EvaluateDialogFragmentV2$2(this, params, blockDriver))
                                    .setRight(v -> true)
                                    .build();
                            FreeDialog.showDialog(param);
                        }
                    });
                    // The "from" value is 1 when isBanFromPopup is false and 2 when it is true.
                    LorreTroOmegaHelper.trackOrderEventWithParams("kf_comment_popup_blacklist_bt_sw", "from", !isBanFromPopup ? 1 : 2);
                }
            }
        }
    }

    /**
     * Refreshes every slot in stateViews against answers. Slots beyond the list are hidden. The
     * slot at currentIndex gets the chosen icon and sets the answer name, and every other slot
     * gets the plain icon with its counter reset to x0. With landingFirst true (the first bind
     * from initView) it also shows the slots, loads their icons and attaches an
     * EvaluateDialogFragmentV2$6 to each. Later binds from icon taps keep those listeners.
     */
    public final void bindAnswers(List<EvaluateModel.Data.CommentDataV2.Answer> answers, boolean landingFirst) {
        int answerCount = answers.size();

        for (int i = 0; i < stateViews.size(); i++) {
            Pair<ImageView, TextView> stateView = stateViews.get(i);
            ImageView iconView = stateView.first;
            TextView tagView = stateView.second;
            if (i >= answerCount) {
                iconView.setVisibility(View.GONE);
            } else {
                EvaluateModel.Data.CommentDataV2.Answer answer = answers.get(i);
                if (landingFirst) {
                    iconView.setVisibility(View.VISIBLE);
                    KotlinKit.loadViewImage(iconView.getContext(), answer.icon, iconView);
                    iconView.setOnClickListener(new EvaluateDialogFragmentV2$6(this, stateView, i, iconView, answer, answers));
                }
                if (i == currentIndex) {
                    if (!dynamicIconShown[0]) {
                        showStateTag(tagView, true);
                        // evaluateCallback must be non-null whenever this branch runs. In edit
                        // mode showEvaluateDialog supplies it.
                        evaluateCallback.showDynamicIcon(answer.chosenDynamicIcon);
                        dynamicIconShown[0] = false;
                    }
                    stateNameView.setText(answer.answerContent);
                    KotlinKit.loadViewImage(iconView.getContext(), answer.chosenIcon, iconView);
                } else {
                    showStateTag(tagView, false);
                    KotlinKit.loadViewImage(iconView.getContext(), answer.icon, iconView);
                    // Unflags the current answer's tags, clears the typed text for every index and
                    // recomputes the submit state. This runs once for each non-current slot.
                    resetSelection();
                }
            }
        }
    }

    /**
     * Loads one answer's tag title, tags and input hint into the shared views. It recomputes
     * hasSelectedTag from tags already flagged as selected and then refreshes the submit button. A
     * null answer is ignored, but the answer's tagData must be non-null.
     */
    public final void showAnswer(EvaluateModel.Data.CommentDataV2.Answer answer) {
        if (null == answer) {
            return;
        }
        EvaluateModel.Data.CommentDataV2.Answer.TagData data = answer.tagData;
        String tagData = data.tagTitle;
        // An empty title leaves the previous answer's title on screen.
        if (!TextKit.isEmpty(tagData)) {
            tagTitleView.setText(tagData);
        }
        List<EvaluateTag> tags = data.tagList;
        hasSelectedTag = false;
        if (CollectionUtil.isEmpty(tags)) {
            // An empty tag list still replaces the previous answer's tags.
            tagListView.updateEvaluateTags(new ArrayList<EvaluateTag>());
        } else {
            tagListView.updateEvaluateTags(tags);
            tagListView.setTagSelectable(true);
            tagListView.setNeverAnim(true);
            for (EvaluateTag tag : tags) {
                if (tag.hasSelected) {
                    hasSelectedTag = true;
                    break;
                }
            }
        }

        // A showInput value of 1 shows the input, and any other value hides it.
        inputView.setVisibility(answer.showInput == 1 ? View.VISIBLE : View.GONE);
        // Restores the text saved for currentIndex, or empties the input when none is saved.
        CharSequence oldText = TextUtils.isEmpty(inputTexts.get(currentIndex)) ? "" : inputTexts.get(currentIndex);
        inputView.setText(oldText.toString());
        inputView.setHint(answer.inputTitle);

        updateSubmitEnabled();
    }

    /**
     * Clears the tag flags only when answers is set and currentIndex is in range, so in read-only
     * mode only the text map and hasSelectedTag are reset.
     */
    public final void resetSelection() {
        if (answers != null && answers.size() > currentIndex) {
            EvaluateModel.Data.CommentDataV2.Answer.TagData data = answers.get(currentIndex).tagData;
            if (data != null && data.tagList != null) {
                for (EvaluateTag tag : data.tagList) {
                    tag.hasSelected = false;
                }
            }
        }
        inputTexts.clear();
        hasSelectedTag = false;
        updateSubmitEnabled();
    }

    /**
     * Submit is enabled when any tag is selected or the current answer has text. For example, no
     * tags but "ok" typed enables it, and no tags with empty text disables it.
     */
    public final void updateSubmitEnabled() {
        submitButton.setEnabled(hasSelectedTag || !TextUtils.isEmpty(inputTexts.get(currentIndex)));
    }

    /**
     * Called by the tag list on each toggle. hasSelectedTag is recomputed from the list's current
     * selection rather than from the toggled tag. When tagEmpty is true, the current slot's
     * counter is bumped, and the tag's write_default_text fills the input only if the input is
     * empty. The first time three or more tags are selected, the dynamic icon is shown and the
     * icon pulses, which requires answers to be set.
     */
    @Override
    public void onTagSelectChange(EvaluateTag tag, boolean tagEmpty) {
        List<EvaluateTag> selectedTags = tagListView.getSelectedTags();
        hasSelectedTag = !selectedTags.isEmpty();
        if (tagEmpty) {
            showStateTag(stateViews.get(currentIndex).second, true);
        }
        if (tagEmpty && !TextUtils.isEmpty(tag.write_default_text) && TextUtils.isEmpty(inputView.getText())) {
            inputView.setText(tag.write_default_text);
        }
        if (dynamicIconPending && selectedTags.size() >= RESELECT_NUM) {
            evaluateCallback.showDynamicIcon(answers.get(currentIndex).chosenDynamicIcon);
            pulseView(stateViews.get(currentIndex).first);
            dynamicIconPending = false;
        }
        updateSubmitEnabled();
    }

    /**
     * Stores the text under currentIndex, where showAnswer can restore it and updateSubmitEnabled
     * can check it.
     */
    @Override
    public void onContentChange(CharSequence sourceContent) {
        inputTexts.put(currentIndex, sourceContent);
        updateSubmitEnabled();
    }

    /**
     * Outside taps are turned off once the dialog exists, and the close icon in initView calls
     * dismiss.
     */
    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(false);
        }
    }

    /**
     * Clears selections made in this popup from the current answer's tag objects, which belong to
     * the answers passed in by the caller.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        resetSelection();
    }

    /**
     * Stores edit-mode state before show so that initView finds it. An index not below
     * answers.size() returns without showing anything, for example index 2 with two answers. A
     * null manager stores the state but shows nothing.
     */
    public void showEvaluateDialog(FragmentManager manager, List<EvaluateModel.Data.CommentDataV2.Answer> answers,
                                   int index, String oid, IEvaluateViewV2.EvaluateViewCallback evaluateCallback, IEvaluateViewV2.BlockDriverCallback blockDriverCallback) {
        if (index >= answers.size()) {
            return;
        }
        this.isCommented = false;
        this.answers = answers;
        this.currentIndex = index;
        this.currentAnswer = answers.get(index);
        this.evaluateCallback = evaluateCallback;
        this.blockDriverCallback = blockDriverCallback;
        this.orderId = oid;
        if (manager != null) {
            show(manager, "EvaluateDialog");
        }
    }

    /**
     * Sets read-only state. evaluateCallback, answers and orderId keep whatever values they had
     * before.
     */
    public void showCommentedDialog(FragmentManager manager,
                                    EvaluateModel.Data.CommentDataV2.Answer currentAnswer,
                                    IEvaluateViewV2.BlockDriverCallback blockDriverCallback) {
        this.isCommented = true;
        this.currentAnswer = currentAnswer;
        this.blockDriverCallback = blockDriverCallback;
        if (manager != null) {
            show(manager, "CommentedDialog");
        }
    }

    /**
     * Reverses the submit click's submitting state by showing the button again, hiding the
     * progress view and re-enabling the root view.
     */
    public void submitFail() {
        submitButton.setVisibility(View.VISIBLE);
        submittingView.setVisibility(View.GONE);
        mRootView.setEnabled(true);
    }

    /**
     * Shrinks the icon to 80% over 125 ms, then restores it over 175 ms. The two steps play in
     * sequence for 300 ms in total.
     */
    public static void pulseView(final ImageView imageView) {
        ValueAnimator animatorStep1 = ValueAnimator.ofFloat(1f, 0.8f);
        animatorStep1.setDuration(125);
        animatorStep1.addUpdateListener(animation -> {
            float currentValue = (Float) animation.getAnimatedValue();
            imageView.setScaleX(currentValue);
            imageView.setScaleY(currentValue);
        });

        ValueAnimator animatorStep2 = ValueAnimator.ofFloat(0.8f, 1f);
        animatorStep2.setDuration(175);
        animatorStep2.addUpdateListener(animation -> {
            float currentValue = (Float) animation.getAnimatedValue();
            imageView.setScaleX(currentValue);
            imageView.setScaleY(currentValue);
        });

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(animatorStep2).after(animatorStep1);
        animatorSet.start();
    }

    /**
     * When visible is true, the counter goes up by one. Otherwise the label becomes INVISIBLE, so
     * its slot keeps its space, and the count resets to x0.
     */
    public static void showStateTag(TextView tagView, boolean visible) {
        if (visible) {
            tagView.setVisibility(View.VISIBLE);
            updateStateCount(tagView, false);
        } else {
            tagView.setVisibility(View.INVISIBLE);
            updateStateCount(tagView, true);
        }
    }

    /**
     * The count is stored in the view's tag as an Integer and starts from 0 when the tag is
     * absent. A non-Integer tag leaves the view unchanged. Each accepted increment plays a 1 to
     * 1.2 to 1 scale bump lasting 300 ms.
     */
    public static void updateStateCount(TextView tagView, boolean reset) {
        if (reset) {
            tagView.setText(String.format("x%d", 0));
            tagView.setTag(0);
        } else {
            // 重复选择 > 1000
            int value;
            Object tag = tagView.getTag();
            tag = tag == null ? 0 : tag;
            if (tag instanceof Integer) {
                value = (int) tag + 1;
                // Once the label shows x999, every later call computes 1000 and returns here, so
                // the label stays at x999 and no bump plays.
                if (value == 1000) {
                    return;
                }
                tagView.setText(String.format("x%d", value));
                tagView.setTag(value);
            } else {
                return;
            }

            ValueAnimator animatorStep1 = ValueAnimator.ofFloat(1f, 1.2f);
            animatorStep1.setDuration(125);
            animatorStep1.addUpdateListener(new EvaluateDialogFragmentV2$4(tagView));

            ValueAnimator animatorStep2 = ValueAnimator.ofFloat(1.2f, 1f);
            animatorStep2.setDuration(175);
            animatorStep2.addUpdateListener(new EvaluateDialogFragmentV2$5(tagView));

            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.play(animatorStep2).after(animatorStep1);
            animatorSet.start();
        }
    }
}
