/*
 * Inflates the message banner layout and drives its parts: a highlighted title, a scrolling text
 * that shows one line or cycles through a list, a communication strip styled by broadcast type, an
 * address row, and two emotion views that crossfade. The cycling state in contents and index is
 * advanced by scrollRunnable, which re-posts itself on UiThreadHandler until stopScroll removes
 * it.
 */
package com.zenvinia.onecar.lorretro.component.messagebanner.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.didi.sdk.util.UiThreadHandler;
import com.didiglobal.library.widgets.safeguard.internal.VerticalScrollingTextView;
import com.zenvinia.onecar.base.IComponent;
import com.zenvinia.onecar.component.ComponentStub;
import com.zenvinia.onecar.lorretro.widgets.NewUserEmotionView;
import com.zenvinia.onecar.utils.HighlightUtil;
import com.zenvinia.onecar.widgets.EmotionBannerView;
import com.zenvinia.rider.R;
import com.zenvinia.sdk.misconfig.model.NewUserEmotion;
import com.zenvinia.travel.psnger.core.model.BroadcastV2Model;

import java.util.List;

public class MessageBannerView implements IMessageBannerView {

    private Context context;
    private View rootView;
    private TextView tvTitle;
    private VerticalScrollingTextView scrollText;
    private CommunicationLayout communicationLayout;
    private View addressLayout;
    private TextView tvStartPoint;
    private TextView tvEndPoint;
    private ComponentStub componentStub;
    private TopResourceLabelView operationView;
    private NewUserEmotionView topOperationView;
    private NewUserEmotion emotion;
    private EmotionBannerView emotionBanner;

    /**
     * Looks up each child once; the casts assume the layout ids match these widget types.
     */
    public MessageBannerView(Context context) {
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.c_message_banner_lorretro, null);
        tvTitle = (TextView) rootView.findViewById(R.id.msg_title);
        scrollText = (VerticalScrollingTextView) rootView.findViewById(R.id.msg_content);
        emotionBanner = (EmotionBannerView) rootView.findViewById(R.id.emotion_view);
        communicationLayout = (CommunicationLayout) rootView.findViewById(R.id.layout_communication);
        addressLayout = rootView.findViewById(R.id.message_banner_address_layout);
        tvStartPoint = (TextView) rootView.findViewById(R.id.message_banner_start_point);
        tvEndPoint = (TextView) rootView.findViewById(R.id.message_banner_end_point);
        componentStub = (ComponentStub) rootView.findViewById(R.id.component_stub);

        topOperationView = (NewUserEmotionView) rootView.findViewById(R.id.top_operation);
        operationView = (TopResourceLabelView) rootView.findViewById(R.id.operation);
    }

    @Override
    public View getView() {
        return rootView;
    }

    @Override
    public final void setTitle(String title) {
        // Null or empty titles are ignored, so the previous title stays on screen.
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(HighlightUtil.highlightWithDefaultColor(context, title));
        }
    }

    /**
     * Stops cycling first so a queued scrollRunnable cannot replace this single line; empty
     * content hides the text instead.
     */
    private void showContent(String content) {
        if (!TextUtils.isEmpty(content)) {
            stopScroll();
            scrollText.setVisibility(View.VISIBLE);
            scrollText.setText(content);
        } else {
            scrollText.setVisibility(View.GONE);
        }
    }

    /**
     * Shared by showContents and scrollRunnable: the list being cycled and the position currently
     * shown.
     */
    private List<String> contents;
    private int index;

    @Override
    public final void showContents(List<String> content) {
        if (content == null || content.isEmpty()) {
            scrollText.setVisibility(View.GONE);
        } else {
            stopScroll();
            scrollText.setVisibility(View.VISIBLE);
            contents = content;
            // Keeps the old position, wrapped into range: index 5 with a new list of 3 items shows
            // item 2.
            index = index % contents.size();
            showScrollText(content.get(index));
            scheduleNext();
        }
    }

    @Override
    public final void stopScroll() {
        UiThreadHandler.removeCallbacks(scrollRunnable);
    }

    private final static int DELY_TIME = 5000;
    private final Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            // Re-posts before doing any work, so the cycle runs every 5000 ms, even with a null or
            // empty list, until stopScroll removes it.
            scheduleNext();
            if (contents == null || contents.isEmpty()) {
                return;
            }
            // With 3 items, index 2 becomes 3 and wraps to 0, looping back to the first entry.
            index++;
            index = index % contents.size();
            showScrollText(contents.get(index));
        }
    };

    private void scheduleNext() {
        UiThreadHandler.postDelayed(scrollRunnable, DELY_TIME);
    }

    private void showScrollText(String text) {
        scrollText.scrollToText(text);
    }

    @Override
    public final void showText(String title, String content) {
        setTitle(title);
        showContent(content);
    }

    @Override
    public final void showCommunication(BroadcastV2Model model, View.OnClickListener clickListener) {
        // Made visible before styling, so a type other than 1 to 4 shows the strip with its
        // earlier icon, message and buttons.
        communicationLayout.setVisibility(View.VISIBLE);
        switch (model.getType()) {
            // Type 1 uses the polling icon size and a detail button carrying the detail title and
            // content; types 2 and 3 drop the icon, with a pay button or with no buttons.
            case 1:
                communicationLayout.setIcon(model.getIcon(), CommunicationLayout.IconSize.POLLING);
                communicationLayout.setMessage(model.getContent(), R.color.color_000000);
                communicationLayout.setButton(CommunicationLayout.ButtonStyle.DETAIL, model.getButtonText(), model.getDetailTitle(), model.getDetailContent(), clickListener);
                break;
            case 2:
                communicationLayout.setIcon(null, null);
                communicationLayout.setMessage(model.getContent(), R.color.color_000000);
                communicationLayout.setButton(CommunicationLayout.ButtonStyle.PAY, model.getButtonText(), null, null, clickListener);
                break;
            case 3:
                communicationLayout.setIcon(null, null);
                communicationLayout.setMessage(model.getContent(), R.color.color_000000);
                communicationLayout.clearButtons();
                break;
            case 4:
                communicationLayout.setIcon(model.getIcon(), CommunicationLayout.IconSize.INSURANCE);
                communicationLayout.setMessage(model.getContent(), R.color.color_AB6E38);
                // Type 4's button appears only when the button text is non-empty; otherwise
                // earlier buttons are cleared.
                if (!TextUtils.isEmpty(model.getButtonText())) {
                    communicationLayout.setButton(CommunicationLayout.ButtonStyle.INSURANCE, model.getButtonText(), null, null, clickListener);
                } else {
                    communicationLayout.clearButtons();
                }
                break;
        }
    }

    @Override
    public final void hideCommunication() {
        communicationLayout.setVisibility(View.GONE);
    }

    @Override
    public final void setAddress(String starting, String destination) {
        // Shows the row on every call and writes both endpoints as given.
        addressLayout.setVisibility(View.VISIBLE);
        tvStartPoint.setText(starting);
        tvEndPoint.setText(destination);
    }

    @Override
    public final IComponent getComponent(String menuId) {
        return componentStub.inflate(menuId);
    }

    @Override
    public final void showEmotion(NewUserEmotion emotion) {
        // Binds only the first non-null emotion; the field is set nowhere else, so later calls are
        // ignored for this view's lifetime.
        if (emotion == null || this.emotion != null) {
            return;
        }
        this.emotion = emotion;
        operationView.bindEmotion(emotion);
        topOperationView.bindEmotion(emotion, 1010, null);
        // Starts with the top view opaque and the other view transparent.
        setEmotionAlpha(1f);
    }

    @Override
    public final void setEmotionAlpha(Float alpha) {
        // Crossfades so both alphas sum to 1: alpha 0.25 gives the top view 0.25 and the other
        // 0.75. The Float is unboxed, so null throws NullPointerException.
        operationView.setAlpha(1 - alpha);
        topOperationView.setAlpha(alpha);
        operationView.setVisibility(View.VISIBLE);
        topOperationView.setVisibility(View.VISIBLE);
    }
}
