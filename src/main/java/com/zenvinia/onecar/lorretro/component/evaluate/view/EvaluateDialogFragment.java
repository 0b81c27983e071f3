/*
 * Shows a popup in which the user evaluates an order by picking an answer state, tags and optional
 * text, in one of two modes chosen by which show method runs before the view is built.
 * showForEvaluate stores a list of answers and a start index. initView then draws up to three
 * state icons, the current answer's tags and comment box, and a submit button that is enabled by a
 * selected tag, typed text or a state-3 answer. showCommented stores one given answer, which
 * initView draws read-only with no submit area. In both modes an optional banner offers to block
 * the driver, and submitting hands a string map to the evaluate callback instead of sending it
 * here.
 */
package com.zenvinia.onecar.lorretro.component.evaluate.view;

import android.app.Dialog;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.didi.sdk.util.ToastHelper;
import com.didi.sdk.util.WindowUtil;
import com.didi.sdk.util.collection.CollectionUtil;
import com.didi.sdk.view.SimplePopupBase;
import com.didi.sdk.view.dialog.FreeDialog;
import com.didi.sdk.view.dialog.FreeDialogParam;
import com.zenvinia.onecar.business.car.CarOrderHelper;
import com.zenvinia.onecar.business.car.net.CarServerParam;
import com.zenvinia.onecar.lorretro.component.evaluate.model.EvaluateModel;
import com.zenvinia.onecar.lorretro.component.evaluate.model.EvaluateTag;
import com.zenvinia.onecar.lorretro.net.DefaultResponseListener;
import com.zenvinia.onecar.lorretro.net.LorreTroRequest;
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper;
import com.zenvinia.onecar.kit.TextKit;
import com.zenvinia.rider.R;
import com.zenvinia.sdk.widget.KFreeDialog;
import com.zenvinia.travel.psnger.model.response.BlockDriver;
import com.zenvinia.travel.psnger.model.response.CommitBlockDriverResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class EvaluateDialogFragment extends SimplePopupBase implements EvaluateTagListView.OnTagSelectChangeListener, InputCommentView.OnContentChangeListener {
    /**
     * Chosen by the show method and read in initView, so a show method must run before the view is
     * built.
     */
    private boolean commented;
    /**
     * Full list from showForEvaluate; bindAnswers draws icons for at most the first three entries.
     */
    private List<EvaluateModel.Data.CommentData.Answer> answers;
    /**
     * Index of the shown answer, also used as the key into inputContents.
     */
    private int currentIndex;
    private EvaluateModel.Data.CommentData.Answer currentAnswer;
    private ConstraintLayout stateContainer;
    private TextView stateNameView;
    private TextView tagTitleView;
    private TextView submitButton;
    private View submittingView;
    private EvaluateTagListView tagListView;
    /**
     * Together with isHighAnswer and the typed text, this is one of the three inputs to
     * updateSubmitEnabled.
     */
    private boolean hasSelectedTag;
    private boolean isHighAnswer;
    private IEvaluateView.EvaluateViewCallback evaluateCallback;
    private InputCommentView inputView;
    /**
     * Typed text per answer index, so switching between state icons restores each answer's own
     * draft instead of sharing one text.
     */
    private SparseArray<CharSequence> inputContents = new SparseArray<>();
    private LinearLayout rootContainer;
    private IEvaluateView.BlockDriverCallback blockDriverCallback;
    /**
     * Set only when the banner is shown; the block-driver request callback writes the banned state
     * back into it.
     */
    private BlockDriver blockDriver;
    private TextView banedTextView;
    private TextView banedButton;

    public final void showForEvaluate(FragmentManager manager, List<EvaluateModel.Data.CommentData.Answer> answers, int currentIndex, IEvaluateView.EvaluateViewCallback callback, IEvaluateView.BlockDriverCallback blockDriverCallback) {
        // An out-of-range index returns before any field is stored, so the dialog is not shown.
        if (currentIndex >= answers.size()) {
            return;
        }
        this.commented = false;
        this.answers = answers;
        this.currentIndex = currentIndex;
        this.currentAnswer = answers.get(currentIndex);
        this.evaluateCallback = callback;
        this.blockDriverCallback = blockDriverCallback;
        // With a null manager the fields are still stored but nothing is shown.
        if (manager != null) {
            show(manager, "EvaluateDialog");
        }
    }

    /**
     * Leaves answers and currentIndex as they were; the read-only path uses only currentAnswer.
     */
    public final void showCommented(FragmentManager manager, EvaluateModel.Data.CommentData.Answer answer, IEvaluateView.BlockDriverCallback blockDriverCallback) {
        this.commented = true;
        this.currentAnswer = answer;
        this.blockDriverCallback = blockDriverCallback;
        if (manager != null) {
            show(manager, "CommentedDialog");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Touches outside the dialog no longer dismiss it, so the close icon is the layout's
            // way out.
            dialog.setCanceledOnTouchOutside(false);
        }
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.dialog_evaluate_lorretro;
    }

    @Override
    protected final void initView() {
        LorreTroOmegaHelper.trackOrderEvent("kf_comt_comtCard_sw");
        this.rootContainer = (LinearLayout) this.rootView.findViewById(R.id.ll_root_container);
        this.stateContainer = (ConstraintLayout) this.rootView.findViewById(R.id.evaluate_state_container);
        this.stateNameView = (TextView) this.rootView.findViewById(R.id.tv_evaluate_state_name);
        this.rootView.findViewById(R.id.iv_evaluate_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                EvaluateDialogFragment.this.onCloseClick(view);
            }
        });
        this.tagTitleView = (TextView) this.rootView.findViewById(R.id.tv_evaluate_tag_title);
        this.submitButton = (TextView) this.rootView.findViewById(R.id.submit_button_view);
        this.submittingView = this.rootView.findViewById(R.id.submitting_view);
        this.tagListView = (EvaluateTagListView) this.rootView.findViewById(R.id.dialog_evaluate_tag_listview);
        this.tagListView.setOnTagSelectChangeListener(this);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.tagListView.getLayoutParams();
        if (layoutParams != null) {
            int tagWidth = getResources().getDimensionPixelSize(R.dimen.evaluate_tag_width);
            int tagPadding = getResources().getDimensionPixelSize(R.dimen.evaluate_tag_padding) * 3;
            // Symmetric side margins derived from half the screen width
            layoutParams.leftMargin = (WindowUtil.getScreenWidth(getContext()) / 2) - tagWidth;
            // With a 1080 px screen, a 300 px tag width and 20 px padding, the left margin is 540
            // - 300 - 60 = 180 px, and the right margin copies it.
            layoutParams.leftMargin -= tagPadding;
            layoutParams.rightMargin = layoutParams.leftMargin;
            this.tagListView.setLayoutParams(layoutParams);
        }
        this.inputView = (InputCommentView) this.rootView.findViewById(R.id.dialog_evaluate_input);
        this.inputView.setOnContentChangeListener(this);
        // Both listeners are attached before binding, so the bind paths below run with the views
        // fully wired.
        if (this.commented) {
            bindCommentedAnswer(this.currentAnswer);
        } else {
            bindAnswers(this.answers);
        }
        showBlockDriverBanner();
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    /**
     * Leaves the banner at its layout visibility when there is no callback, no driver, or isShow
     * is false.
     */
    private void showBlockDriverBanner() {
        if (this.blockDriverCallback != null) {
            final BlockDriver driver = this.blockDriverCallback.getBlockDriver();
            if (driver != null && driver.isShow) {
                this.blockDriver = driver;
                this.rootView.findViewById(R.id.baned_layout).setVisibility(0);
                this.banedTextView = (TextView) this.rootView.findViewById(R.id.baned_text);
                this.banedButton = (TextView) this.rootView.findViewById(R.id.baned_btn);
                // An already-banned driver gets only the banned text, and no click listener is
                // attached to the hidden button.
                if (driver.hasBaned) {
                    showBanedText(driver.has_baned_text);
                    return;
                }
                this.banedTextView.setText(driver.not_ban_text);
                this.banedButton.setText(driver.not_ban_button_text);
                this.banedButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        EvaluateDialogFragment.this.onBlockDriverButtonClick(driver, view);
                    }
                });
            }
        }
    }

    private void onBlockDriverButtonClick(BlockDriver driver, View view) {
        showBlockDriverDialog(driver);
    }

    /**
     * Server strings replace the resource defaults only when non-empty, so a blank title or button
     * label falls back to the bundled text.
     */
    private void showBlockDriverDialog(final BlockDriver driver) {
        String title = getResources().getString(R.string.baned_dialog_title);
        String cancelText = getResources().getString(R.string.baned_dialog_cancel);
        String confirmText = getResources().getString(R.string.baned_dialog_confirm);
        if (!TextUtils.isEmpty(driver.title)) {
            title = driver.title;
        }
        if (!TextUtils.isEmpty(driver.button_left)) {
            cancelText = driver.button_left;
        }
        if (!TextUtils.isEmpty(driver.button_right)) {
            confirmText = driver.button_right;
        }
        FreeDialog dialog = KFreeDialog.createDialogWithSecondary(getContext(), null, title, driver.sub_title, cancelText, new FreeDialogParam.OnClickListener() {
            @Override
            public final void onClick(@NonNull FreeDialog freeDialog, @NonNull View view) {
                freeDialog.dismiss();
            }
        }, confirmText, new FreeDialogParam.OnClickListener() {
            @Override
            public final void onClick(@NonNull FreeDialog freeDialog, @NonNull View view) {
                freeDialog.dismiss();
                EvaluateDialogFragment.this.commitBlockDriver();
                LorreTroOmegaHelper.trackOrderEvent("kf_blockDri_ck");
            }
        });
        // Without a fragment manager the dialog is not shown and the show event is not tracked.
        if (getFragmentManager() != null) {
            dialog.show(getFragmentManager(), "blockDialog");
            LorreTroOmegaHelper.trackOrderEvent("kf_blockDri_pg_sw");
        }
    }

    /**
     * Sends the order id and the commented flag; the banner is changed only by the reply handler
     * below.
     */
    private void commitBlockDriver() {
        LorreTroRequest.commitBlockDriver(getContext(), CarOrderHelper.getOrderId(), this.commented, new DefaultResponseListener(getContext()) {
            @Override
            public final void onSuccess(Object obj) {
                handleCommitResult((CommitBlockDriverResult) obj);
            }

            private void handleCommitResult(CommitBlockDriverResult commitBlockDriverResult) {
                // The isAdded check skips all UI work if the fragment is no longer attached when
                // the reply arrives, e.g. after a dismiss during the request.
                if (commitBlockDriverResult != null && EvaluateDialogFragment.this.isAdded()) {
                    // Status 0 with text only shows a toast and keeps the button; status 1 with
                    // text switches the banner to banned; any other reply changes nothing.
                    if (commitBlockDriverResult.status == 0 && !TextUtils.isEmpty(commitBlockDriverResult.toast_text)) {
                        ToastHelper.showToast(EvaluateDialogFragment.this.getContext(), commitBlockDriverResult.toast_text);
                    } else if (commitBlockDriverResult.status == 1 && !TextUtils.isEmpty(commitBlockDriverResult.has_baned_text)) {
                        EvaluateDialogFragment.this.showBanedText(commitBlockDriverResult.has_baned_text);
                        // Recording the banned state on the stored BlockDriver keeps that object
                        // in step with the banner just shown.
                        EvaluateDialogFragment.this.blockDriver.hasBaned = true;
                        EvaluateDialogFragment.this.blockDriver.has_baned_text = commitBlockDriverResult.has_baned_text;
                    }
                }
            }
        });
    }

    /**
     * Relies on banedTextView and banedButton from showBlockDriverBanner, which runs in initView
     * before any path that reaches here.
     */
    private void showBanedText(String str) {
        this.banedTextView.setText(str);
        this.banedTextView.setTextColor(getResources().getColor(R.color.color_666666));
        this.banedButton.setVisibility(8);
    }

    private void bindAnswers(List<EvaluateModel.Data.CommentData.Answer> list) {
        // A null or empty list binds nothing, so the submit button keeps its layout visibility and
        // has no listener.
        if (!CollectionUtil.isEmpty(list)) {
            // Only three icons are drawn; with five answers, entries 3 and 4 are dropped from the
            // icon row.
            if (list.size() > 3) {
                list = list.subList(0, 3);
            }
            updateStateIcons(list, true);
            bindAnswer(this.currentAnswer);
            this.submitButton.setVisibility(0);
            this.submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    EvaluateDialogFragment.this.onSubmitClick(view);
                }
            });
        }
    }

    private void onSubmitClick(View view) {
        LorreTroOmegaHelper.trackOrderEvent("kf_comt_comtSubmit_ck");
        trySubmit();
    }

    /**
     * Resets hasSelectedTag and isHighAnswer for the new answer and restores its draft text, then
     * recomputes the submit state.
     */
    private void bindAnswer(EvaluateModel.Data.CommentData.Answer answer) {
        boolean showInput;
        if (answer != null) {
            EvaluateModel.Data.CommentData.Answer.TagData tagData = answer.tagData;
            String str = tagData.tagTitle;
            // An empty title leaves the previous answer's title in place.
            if (!TextKit.isEmpty(str)) {
                this.tagTitleView.setText(str);
            }
            List<EvaluateTag> list = tagData.tagList;
            this.hasSelectedTag = false;
            // An empty tag list still clears the view, so tags from the previously shown answer
            // disappear.
            if (CollectionUtil.isEmpty(list)) {
                this.tagListView.setTags(new ArrayList<EvaluateTag>());
            } else {
                this.tagListView.setTags(list);
                this.tagListView.setTagSelectable(true);
                this.tagListView.setNeverAnim(true);
                // Stops at the first preselected tag; one is enough to enable submit.
                Iterator<EvaluateTag> it = list.iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    } else if (it.next().hasSelected) {
                        this.hasSelectedTag = true;
                        break;
                    }
                }
            }
            // State 3 maps to the high drawables below, and it alone enables submit with no tag or
            // text.
            this.isHighAnswer = answer.answerState == 3;
            InputCommentView inputCommentView = this.inputView;
            if (answer.showInput == 1) {
                showInput = true;
            } else {
                showInput = false;
            }
            inputCommentView.setVisibility(showInput ? 0 : 8);
            CharSequence charSequence = "";
            // Restores the draft typed for this index, or an empty string if none was stored.
            if (!TextUtils.isEmpty(this.inputContents.get(this.currentIndex))) {
                charSequence = this.inputContents.get(this.currentIndex);
            }
            this.inputView.setText(charSequence.toString());
            this.inputView.setHint(answer.inputTitle);
            // Runs last, after tags, state and text are set, so the enabled state reflects all
            // three.
            updateSubmitEnabled();
        }
    }

    /**
     * bindClick is true only on the first bind; icon clicks redraw with false, so visibility and
     * listeners stay as first set.
     */
    private void updateStateIcons(final List<EvaluateModel.Data.CommentData.Answer> list, boolean bindClick) {
        int size = list.size();
        for (int i = 0; i < this.stateContainer.getChildCount(); i++) {
            final ImageView imageView = (ImageView) this.stateContainer.getChildAt(i);
            // The container may hold more image views than answers; extra children are hidden.
            if (i >= size) {
                imageView.setVisibility(8);
            } else {
                final EvaluateModel.Data.CommentData.Answer answer = list.get(i);
                if (bindClick) {
                    imageView.setVisibility(0);
                    final int index = i;
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View view) {
                            EvaluateDialogFragment.this.onStateIconClick(index, answer, list, view);
                        }
                    });
                }
                if (i == this.currentIndex) {
                    this.stateNameView.setText(answer.answerContent);
                }
                // Icons up to and including the current index animate with the current answer's
                // state, later ones show their own static selector. With three answers and
                // currentIndex 1, icons 0 and 1 animate and icon 2 stays static.
                if (i <= this.currentIndex) {
                    loadStateGif(imageView, this.currentAnswer.answerState);
                } else {
                    imageView.setImageResource(getStateDrawableRes(answer.answerState));
                }
            }
        }
    }

    private void onStateIconClick(int i, EvaluateModel.Data.CommentData.Answer answer, List list, View view) {
        // Tapping the icon already shown does nothing; otherwise the answer, tags, draft and icon
        // row are all rebound.
        if (i != this.currentIndex) {
            this.currentIndex = i;
            this.currentAnswer = answer;
            this.stateNameView.setText(answer.answerContent);
            bindAnswer(answer);
            updateStateIcons(list, false);
        }
    }

    /**
     * An unknown state yields id 0, so no load starts and the ImageView keeps its previous image.
     */
    private void loadStateGif(ImageView imageView, int i) {
        int gifResId = getGifResId(i);
        if (gifResId > 0) {
            Glide.with(getContext()).asGif().load(Integer.valueOf(gifResId)).listener(new RequestListener() {
                @Override
                public final boolean onResourceReady(Object obj, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                    return handleResourceReady((GifDrawable) obj, model, target, dataSource, isFirstResource);
                }

                private boolean handleResourceReady(GifDrawable gifDrawable, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                    // Play the animation only once
                    gifDrawable.setLoopCount(1);
                    // Returning false lets Glide put the drawable into the ImageView itself.
                    return false;
                }

                @Override
                public final boolean onLoadFailed(@Nullable GlideException glideException, Object model, Target target, boolean isFirstResource) {
                    return false;
                }
            }).into(imageView);
        }
    }

    /**
     * Draws one answer read-only: one static icon, its name, its stored text if any, and its tags
     * locked.
     */
    private void bindCommentedAnswer(EvaluateModel.Data.CommentData.Answer answer) {
        bindStateIcons(answer);
        this.stateNameView.setText(answer.answerContent);
        this.tagTitleView.setVisibility(8);
        String str = answer.content;
        if (!TextKit.isEmpty(str)) {
            this.inputView.setCommentedText(str);
        } else {
            // With no stored text, the input box is hidden instead of showing an empty field.
            this.inputView.setVisibility(8);
        }
        EvaluateModel.Data.CommentData.Answer.TagData tagData = answer.tagData;
        if (tagData != null) {
            List<EvaluateTag> list = tagData.tagList;
            if (!CollectionUtil.isEmpty(list)) {
                for (EvaluateTag evaluateTag : list) {
                    // Every stored tag is marked selected and selection is locked, so the tags
                    // display as chosen and cannot be toggled.
                    evaluateTag.hasSelected = true;
                }
                this.tagListView.setTags(list);
                this.tagListView.setTagSelectable(false);
            }
            // The submit area is hidden inside the tagData check, so it stays in layout state when
            // the answer has no tag data.
            this.rootView.findViewById(R.id.ll_submit_container).setVisibility(8);
        }
    }

    /**
     * Only the first child is shown, set to selected so the state selector shows its selected
     * image.
     */
    private void bindStateIcons(EvaluateModel.Data.CommentData.Answer answer) {
        for (int i = 0; i < this.stateContainer.getChildCount(); i++) {
            ImageView imageView = (ImageView) this.stateContainer.getChildAt(i);
            if (i == 0) {
                imageView.setVisibility(0);
                imageView.setImageResource(getStateDrawableRes(answer.answerState));
                imageView.setSelected(true);
            } else {
                imageView.setVisibility(8);
            }
        }
    }

    private void trySubmit() {
        // The button's enabled state, kept by updateSubmitEnabled, is the single gate for
        // submitting.
        if (!this.submitButton.isEnabled()) {
            ToastHelper.showToast(getContext(), R.string.oc_evaluate_info_not_complete);
            return;
        }
        // A null inputView sends empty content instead of failing.
        submitEvaluate(this.tagListView.getSelectedTags(), this.inputView != null ? this.inputView.getText() : "");
    }

    private void submitEvaluate(List<EvaluateTag> list, String str) {
        // The submitting view replaces the button and the root is disabled before the callback
        // runs; nothing in this class restores them.
        this.submitButton.setVisibility(8);
        this.submittingView.setVisibility(0);
        this.rootView.setEnabled(false);
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("answer", this.currentAnswer.answerName);
        hashMap.put("answer_state", String.valueOf(this.currentAnswer.answerState));
        hashMap.put("tag_id", CarServerParam.joinTagIds(list));
        hashMap.put("content", str);
        // The question type is always sent as the fixed string "3".
        hashMap.put("question_type", "3");
        if (this.evaluateCallback != null) {
            // The second argument is true only for a state-3 answer.
            this.evaluateCallback.onSubmit(hashMap, this.currentAnswer.answerState == 3);
        }
    }

    @Override
    public final void onTagSelectChanged(EvaluateTag evaluateTag, boolean selected) {
        // Recounts from the view instead of the event arguments, so deselecting the last tag sets
        // the flag back to false.
        this.hasSelectedTag = this.tagListView.getSelectedTags().size() > 0;
        updateSubmitEnabled();
    }

    @Override
    public final void onContentChanged(CharSequence charSequence) {
        // Stored under the current index, so each answer keeps its own draft when the user
        // switches icons.
        this.inputContents.put(this.currentIndex, charSequence);
        updateSubmitEnabled();
    }

    private void updateSubmitEnabled() {
        boolean isEmpty = TextUtils.isEmpty(this.inputContents.get(this.currentIndex));
        boolean enabled = false;
        TextView textView = this.submitButton;
        // Example: a state-1 answer with no tags and no text is disabled; typing one character
        // enables it.
        if (this.hasSelectedTag || !isEmpty || this.isHighAnswer) {
            enabled = true;
        }
        textView.setEnabled(enabled);
    }

    /**
     * Returns 0 for any state other than 1 to 3, and loadStateGif only loads ids above zero.
     */
    private int getGifResId(int i) {
        if (i == 1) {
            return R.drawable.gif_evaluate_low;
        }
        if (i == 2) {
            return R.drawable.gif_evaluate_middle;
        }
        if (i == 3) {
            return R.drawable.gif_evaluate_high;
        }
        return 0;
    }

    /**
     * Static counterpart of getGifResId with the same 1 to 3 mapping and 0 for anything else.
     */
    private int getStateDrawableRes(int i) {
        if (i == 1) {
            return R.drawable.selector_evaluate_state_low;
        }
        if (i == 2) {
            return R.drawable.selector_evaluate_state_middle;
        }
        if (i == 3) {
            return R.drawable.selector_evaluate_state_high;
        }
        return 0;
    }
}
