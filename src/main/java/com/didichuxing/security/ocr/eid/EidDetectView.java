/*
 * Renders an ID-card NFC reading page as a small state machine. showWaiting, showFindingNfc and
 * showReading each set the state field, then lay out the text, operator button, waiting GIF, card
 * image, phone image and reaction region for that step. Entering the finding state starts a
 * UI-thread loop that moves the card image through timed keyframes and shows the reaction region
 * at the card's rest positions. The loop checks the state on every tick and stops once another
 * method changes it.
 */
package com.didichuxing.security.ocr.eid;

import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.motion.widget.a_2;
import androidx.fragment.app.FragmentActivity;

import com.didi.safety.onesdk.business.detect.BaseDetectView;
import com.didi.safety.onesdk.business.detect.IDetectViewListener;
import com.didi.safety.onesdk.business.model.GuideResponseResult;
import com.didichuxing.dfbasesdk.thread.DiSafetyThreadManager;
import com.didichuxing.dfbasesdk.utils.ResUtils;
import com.didichuxing.saimageloader.DiSafetyImageLoader;
import com.didichuxing.security.ocr.R;

import java.util.LinkedList;
import java.util.List;

public class EidDetectView extends BaseDetectView implements View.OnClickListener {

    /**
     * State codes exposed through getState; only STATE_FINDING_NFC keeps the card animation
     * running.
     */
    public final int STATE_DEFAULT = -1;
    public final int STATE_WAITING = 0;
    public final int STATE_FINDING_NFC = 1;
    public final int STATE_READING = 2;

    public TextView titleView;
    public TextView contentView;
    public TextView subContentView;
    public Button operatorTipButton;
    public ImageView waitGifView;
    public ImageView idCardView;
    public ImageView phoneView;
    public View reactionRegionView;

    /**
     * The same object as viewListener, cast so that onClickOperatorTip can be reached; a listener
     * of another type makes that cast in onViewCreated throw.
     */
    public EidDetectPresenter presenter;

    public int state = STATE_DEFAULT;

    @Override
    public int getLayout() {
        return R.layout.onesdk_eid_activity_layout;
    }

    @Override
    public int getFragmentContainerId() {
        return R.id.detect_layout_container;
    }

    @Override
    public void onViewCreated(FragmentActivity activity, IDetectViewListener viewListener) {
        super.onViewCreated(activity, viewListener);
        this.presenter = (EidDetectPresenter) viewListener;
        this.titleView = (TextView) findViewById(R.id.tv_title);
        this.contentView = (TextView) findViewById(R.id.tv_content);
        this.subContentView = (TextView) findViewById(R.id.tv_sub_content);

        operatorTipButton = (Button) findViewById(R.id.tv_operator_tip);
        operatorTipButton.setText(R.string.safety_onesdk_eid_can_not_found_nfc);
        operatorTipButton.setOnClickListener(this);
        operatorTipButton.setVisibility(View.VISIBLE);

        findViewById(R.id.iv_back).setOnClickListener(this);

        waitGifView = (ImageView) findViewById(R.id.iv_wait_gif);
        waitGifView.setVisibility(View.VISIBLE);

        idCardView = (ImageView) findViewById(R.id.iv_idcard);
        idCardView.setVisibility(View.GONE);

        // Any failure while setting the card's starting margin is caught and ignored, which leaves
        // the layout's own margin in place.
        try {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) idCardView.getLayoutParams();
            layoutParams.rightMargin = getPhoneSideMargin();
            idCardView.setLayoutParams(layoutParams);
        } catch (Throwable e) {
        }

        phoneView = (ImageView) findViewById(R.id.iv_phone);
        phoneView.setVisibility(View.GONE);

        reactionRegionView = findViewById(R.id.reaction_region);
        reactionRegionView.setVisibility(View.GONE);

    }

    /**
     * An empty or null title falls back to the default page title string.
     */
    @Override
    public void setPageTitle(String title) {
        String name = title;
        if (TextUtils.isEmpty(name)) {
            name = activity.getResources().getString(R.string.safety_onesdk_eid_default_page_title);
        }
        titleView.setText(name);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (R.id.iv_back == id) {
            viewListener.onClickClose();
        } else if (R.id.tv_operator_tip == id) {
            this.presenter.onClickOperatorTip();
        }
    }

    public int getState() {
        return state;
    }

    /**
     * Enters the waiting state: the operator button is enabled, only the GIF is shown, and an
     * empty message falls back to the default placement hint. The GIF is loaded only for a
     * non-empty URL; otherwise the image view keeps what it already shows.
     */
    public void showWaiting(String message, String gifUrl) {
        state = STATE_WAITING;
        operatorTipButton.setText(R.string.safety_onesdk_eid_can_not_found_nfc);
        operatorTipButton.setEnabled(true);
        operatorTipButton.setVisibility(View.VISIBLE);
        subContentView.setVisibility(View.GONE);
        String title = message;
        if (TextUtils.isEmpty(title)) {
            title = activity.getResources().getString(R.string.safety_onesdk_eid_place_idcard_in_phone_back);
        }
        contentView.setText(title);

        waitGifView.setVisibility(View.VISIBLE);
        idCardView.setVisibility(View.GONE);
        phoneView.setVisibility(View.GONE);
        reactionRegionView.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(gifUrl)) {
            DiSafetyImageLoader.with(activity).load(gifUrl).into(waitGifView);
        }
    }

    /**
     * Enters the finding state: the button is disabled with the follow-guide text, the card starts
     * at the phone-side margin, the phone image sits 24dp lower, and the animation starts. The
     * state must be set before startSuccessAnim, because the loop returns at once in any other
     * state.
     */
    public void showFindingNfc(String message) {
        state = STATE_FINDING_NFC;
        operatorTipButton.setText(R.string.safety_onesdk_eid_find_nfc_follow_guide);
        operatorTipButton.setEnabled(false);
        operatorTipButton.setVisibility(View.VISIBLE);
        subContentView.setVisibility(View.GONE);
        String title = message;
        if (TextUtils.isEmpty(title)) {
            title = activity.getResources().getString(R.string.safety_onesdk_eid_place_idcard_in_phone_back);
        }
        contentView.setText(title);

        waitGifView.setVisibility(View.GONE);

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) idCardView.getLayoutParams();
        layoutParams.topMargin = 0;
        layoutParams.rightMargin = getPhoneSideMargin();
        idCardView.setLayoutParams(layoutParams);
        idCardView.setVisibility(View.VISIBLE);

        layoutParams = (FrameLayout.LayoutParams) phoneView.getLayoutParams();
        layoutParams.topMargin = ResUtils.dp2px(24);
        phoneView.setLayoutParams(layoutParams);
        phoneView.setVisibility(View.VISIBLE);

        reactionRegionView.setVisibility(View.GONE);

        startSuccessAnim();

    }

    /**
     * Enters the reading state with the card centered and no animation. The state change also ends
     * a running loop on its next tick.
     */
    public void showReading() {
        state = STATE_READING;
        operatorTipButton.setVisibility(View.GONE);

        subContentView.setText(R.string.safety_onesdk_eid_not_move_idcard);
        subContentView.setVisibility(View.VISIBLE);

        contentView.setText(R.string.safety_onesdk_eid_reading);

        waitGifView.setVisibility(View.GONE);

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) idCardView.getLayoutParams();
        layoutParams.topMargin = 0;
        layoutParams.rightMargin = getCenterMargin();
        idCardView.setLayoutParams(layoutParams);
        idCardView.setVisibility(View.VISIBLE);

        layoutParams = (FrameLayout.LayoutParams) phoneView.getLayoutParams();
        layoutParams.topMargin = 0;
        phoneView.setLayoutParams(layoutParams);
        phoneView.setVisibility(View.VISIBLE);

        reactionRegionView.setVisibility(View.GONE);

    }

    /**
     * Only resets the state. The loop sees the change on its next tick, within about 15ms, and
     * stops posting itself again.
     */
    public void stopNfcAnim(){
        this.state = STATE_DEFAULT;
    }

    @Override
    public void setViewColor(GuideResponseResult.ViewColor result) {
    }

    /**
     * Keyframes: over 0–700ms the card slides from the phone side to the center, pauses 300ms,
     * drops 28dp over 700ms, pauses, drops another 28dp and rests until 3000ms. After that the
     * path starts over.
     */
    private void startSuccessAnim() {

        final List<IdCardAnimPathNode> paths = new LinkedList<>();

        int phoneMargin = getPhoneSideMargin();
        int centerMargin = getCenterMargin();

        paths.add(new IdCardAnimPathNode(0, phoneMargin, 0));
        paths.add(new IdCardAnimPathNode(700, centerMargin, 0));
        paths.add(new IdCardAnimPathNode(1000, centerMargin, 0));
        paths.add(new IdCardAnimPathNode(1700, centerMargin, ResUtils.dp2px(28)));
        paths.add(new IdCardAnimPathNode(2000, centerMargin, ResUtils.dp2px(28)));
        paths.add(new IdCardAnimPathNode(2700, centerMargin, ResUtils.dp2px(56)));
        paths.add(new IdCardAnimPathNode(3000, centerMargin, ResUtils.dp2px(56)));

        // Moves the id card along the path every 15ms while the finding-NFC state lasts, looping
        DiSafetyThreadManager.getUiHandler().post(new Runnable() {
            // The layout params and center margin are captured once when the loop starts and are
            // reused on every tick.
            private final FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) idCardView.getLayoutParams();
            private long startTimeNanos = System.nanoTime();
            private final long totTimeMillis = paths.get(paths.size() - 1).timeMillis;
            private final int centerMargin = getCenterMargin();
            @Override
            public void run() {
                if(STATE_FINDING_NFC != state) {
                    return;
                }
                // The next tick is scheduled before this frame is computed, so the loop keeps
                // going until a tick finds a state other than STATE_FINDING_NFC.
                DiSafetyThreadManager.getUiHandler().postDelayed(this, 15);
                long deltaTimeMillis = (System.nanoTime() - startTimeNanos) / 1000000;

                // Past 3000ms the clock restarts and this tick uses the last keyframe, so the card
                // ends at 56dp and then jumps back to the phone side.
                if (deltaTimeMillis > totTimeMillis) {
                    startTimeNanos = System.nanoTime();
                    deltaTimeMillis = paths.get(paths.size() - 1).timeMillis;
                }

                int rightMargin = paths.get(0).rightMargin;
                int topMargin = paths.get(0).topMargin;

                // Interpolates linearly in the first segment whose end time has not passed. For
                // example, with a phone margin of 100 and a center margin of 300, at 350ms the
                // right margin is 100 + 200 × 0.5 = 200 and the top margin stays 0. Keyframe times
                // must strictly increase, because equal times would divide by zero.
                for (int i = 0; i < paths.size() - 1; i++) {
                    IdCardAnimPathNode fromNode = paths.get(i);
                    IdCardAnimPathNode toNode = paths.get(i + 1);

                    if (deltaTimeMillis > toNode.timeMillis) {
                        continue;
                    }

                    float precent = (float) (deltaTimeMillis - fromNode.timeMillis) / (toNode.timeMillis - fromNode.timeMillis);
                    rightMargin = (int) (fromNode.rightMargin + (toNode.rightMargin - fromNode.rightMargin) * precent);
                    topMargin = (int) (fromNode.topMargin + (toNode.topMargin - fromNode.topMargin) * precent);
                    break;

                }

                layoutParams.rightMargin = rightMargin;
                layoutParams.topMargin = topMargin;
                idCardView.setLayoutParams(layoutParams);

                // The reaction region shows only while the card is exactly centered at a rest
                // height of 0, 28dp or 56dp, and it is placed 26dp, 48dp or 76dp down. Between
                // those heights it is hidden unless the truncated margins land exactly on one of
                // those values.
                if (rightMargin == centerMargin) {
                    if (topMargin == 0) {
                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) reactionRegionView.getLayoutParams();
                        layoutParams.topMargin = ResUtils.dp2px(26);
                        reactionRegionView.setLayoutParams(layoutParams);
                        reactionRegionView.setVisibility(View.VISIBLE);
                    } else if (topMargin == ResUtils.dp2px(28)) {
                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) reactionRegionView.getLayoutParams();
                        layoutParams.topMargin = ResUtils.dp2px(48);
                        reactionRegionView.setLayoutParams(layoutParams);
                        reactionRegionView.setVisibility(View.VISIBLE);
                    } else if (topMargin == ResUtils.dp2px(56)) {
                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) reactionRegionView.getLayoutParams();
                        layoutParams.topMargin = ResUtils.dp2px(76);
                        reactionRegionView.setLayoutParams(layoutParams);
                        reactionRegionView.setVisibility(View.VISIBLE);
                    } else {
                        reactionRegionView.setVisibility(View.GONE);
                    }
                } else {
                    reactionRegionView.setVisibility(View.GONE);
                }

            }
        });


    }

    /**
     * Passes the screen width, the eid_phone_width dimension and 2.0 to a_2.c and truncates the
     * result to whole pixels. The result is the card's starting right margin beside the phone.
     */
    public final int getPhoneSideMargin() {
        Display display = activity.getWindowManager().getDefaultDisplay();
        float mScreenW = display.getWidth();
        float mIdCardW = activity.getResources().getDimension(R.dimen.eid_phone_width);
        float mIdCardR = 2.0F;

        return (int) a_2.c(mScreenW, mIdCardW, mIdCardR, mIdCardW);
    }

    /**
     * Right margin that centers the card horizontally. For example, a 1080px screen and a 600px
     * card give (1080 - 600) / 2 = 240.
     */
    public final int getCenterMargin() {
        Display display = activity.getWindowManager().getDefaultDisplay();
        float mScreenW = display.getWidth();
        float mIdCardW = activity.getResources().getDimension(R.dimen.eid_idcard_width);

        return (int) ((mScreenW - mIdCardW) / 2);
    }

    /**
     * One keyframe: the time in milliseconds since the loop started, and the card's right and top
     * margins in pixels at that time.
     */
    public static class IdCardAnimPathNode {
        public final long timeMillis;
        public final int rightMargin;
        public final int topMargin;

        public IdCardAnimPathNode(long timeMillis, int rightMargin, int topMargin) {
            this.timeMillis = timeMillis;
            this.rightMargin = rightMargin;
            this.topMargin = topMargin;
        }
    }

}
