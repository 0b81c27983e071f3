/*
 * Renders the passenger safety-guard card as a timed sequence of server-sent shield entries.
 * refreshFromServer stores the list, resets the position fields and dispatches the first entry.
 * dispatch picks a layout from the entry's uiType, and each layout fills the title, the vertical
 * marquee and, for the button layout, a row of answer buttons. An entry ends through a marquee
 * finish callback or a Runnable posted on mView after showDuration seconds; either one increments
 * mCurrentShield and dispatches the next entry until the list runs out. mCurrentShield,
 * mCurrentLoopIndex, mShieldInfoList and the posted Runnables are shared by all these paths, so a
 * new response cancels the old timeouts before restarting.
 */
package com.dalterio.sdk.safetyguard.ui.passenger;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zenvinia.rider.R;
import com.dalterio.sdk.safetyguard.api.ISceneParameters;
import com.dalterio.sdk.safetyguard.api.SafetyGuardView;
import com.dalterio.sdk.safetyguard.business.SafetyGuardViewInterface;
import com.dalterio.sdk.safetyguard.business.SafetyGuardViewPsgPresenter;
import com.dalterio.sdk.safetyguard.net.passenger.respone.PsgSafetyGuardResponse;
import com.dalterio.sdk.safetyguard.ui.base.BaseSafetyGuardView;
import com.dalterio.sdk.safetyguard.ui.view.MarqueeHorizontalAnim;
import com.dalterio.sdk.safetyguard.ui.view.VerticalMarquee;
import com.dalterio.sdk.safetyguard.util.OmegaUtil;
import com.dalterio.sdk.safetyguard.util.UiUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements OnItemViewShowListener and passes itself to MarqueeHorizontalAnim in initView; its
 * callback does nothing.
 */
public class PsgOpSafetyGuardView extends BaseSafetyGuardView implements VerticalMarquee.OnItemViewShowListener {

    private static final int REPEAT_TYPE_GUARD = 1;
    /**
     * Only repeat contents whose uiType equals this value produce a marquee view; contents of any
     * other type are skipped by inflateRepeatVerticalMarqueeViews.
     */
    private static final int REPEAT_TYPE_TEXT = 2;

    private static final int REPEAT_TYPE_MULTI = 3;

    private TextView mTitle;
    private VerticalMarquee mVerticalMarquee;
    private MarqueeHorizontalAnim mMarqueeHorizontalAnim;
    /**
     * Holds the first entry of the latest non-empty response; it is not updated as mCurrentShield
     * advances.
     */
    private PsgSafetyGuardResponse.ShieldInfo mShieldInfo;
    private LinearLayout mButtonContainer;
    /**
     * Entries are played in list order; the list is replaced only when a response brings a
     * non-empty one, and every advance callback reads it.
     */
    private List<PsgSafetyGuardResponse.ShieldInfo> mShieldInfoList;
    /**
     * Replaced on every server response, including ones with an empty shield list; a null or empty
     * value makes openDashboard fall back to the base behaviour.
     */
    private String mDashboardLink;
    /**安全守护列表中当前播报的那个**/
    private int mCurrentShield = 0;
    /**安全守护广播单个下面最小循环单元的下标**/
    private int mCurrentLoopIndex = 1;
    /**Pending advance posted by the default layout**/
    private Runnable mDefaultRunnable;
    public static final int STATE_COLLAPSE = 0;
    public static final int STATE_EXPAND = 1;
    private int currentState = STATE_COLLAPSE;


    private PsgSafetyGuardResponse.UIType mLastUIType = PsgSafetyGuardResponse.UIType.SAFEGUARD;

    /**
     * Builds the card's views at once, so mTitle, the marquee and the button container exist
     * before any response arrives.
     */
    public PsgOpSafetyGuardView(@NonNull SafetyGuardView sgView) {
        super(sgView);
        initView(sgView);
    }

    private void initView(SafetyGuardView sgView) {
        // Inflating with sgView as root attaches the layout to sgView, which is why the children
        // are then looked up on sgView.
        View.inflate(mContext, R.layout.op_sg_psg_shield, sgView);
        mTitle = sgView.findViewById(R.id.safety_guard_title);
        mVerticalMarquee = sgView.findViewById(R.id.safety_guard_marquee);
        mButtonContainer = sgView.findViewById(R.id.safety_guard_button_container);

        ViewGroup root = sgView.findViewById(R.id.safety_guard_root);
        sgView.setOnClickListener(mView);

        // The animator gets the marquee, the root layout and this instance; each layout calls
        // resetValue on it before starting the marquee and registers it as the marquee's view-show
        // listener.
        mMarqueeHorizontalAnim = new MarqueeHorizontalAnim(mVerticalMarquee, root, this);
    }

    @NonNull
    @Override
    public SafetyGuardViewInterface.Presenter getPresenter() {
        // A new presenter is created on each call, so refresh and every button click work with
        // separate instances and no presenter state carries between them.
        return new SafetyGuardViewPsgPresenter(mView, mContext);
    }

    @Override
    public boolean openDashboard() {
        // A server-supplied dashboard link wins: it is opened in a web view and true reports the
        // request as handled.
        if (!TextUtils.isEmpty(mDashboardLink)) {
            mView.getSceneEventListener().onOpenWebView(mDashboardLink, "", true);
            return true;
        }
        return super.openDashboard();
    }

    @Override
    public boolean canDrag() {
        return mCanDrag;
    }

    @Override
    public View getShieldView() {
        return null;
    }

    @Override
    public int getStickyBorderSide() {
        return 1;
    }

    @Override
    public void update(SafetyGuardViewInterface.ViewModel model) {
        super.update(model);
    }

    @Override
    public void refreshFromServer(PsgSafetyGuardResponse response) {
        // The link is taken even when the list below is empty, so the dashboard target can change
        // while the displayed entry stays.
        mDashboardLink = response.dashboardLink;
        // A null or empty list keeps the current display, the previous mShieldInfoList and its
        // position.
        if (response.shieldInfoList != null && response.shieldInfoList.size() > 0) {
            // Both indexes restart so the new list plays from its first entry and a repeat layout
            // titles from its second content item onward.
            mCurrentShield = 0;
            mCurrentLoopIndex = 1;
            // Cancel pending button and default timeouts from the previous response so they cannot
            // advance mCurrentShield inside the new list.
            mView.removeCallbacks(buttonRunnable);
            mView.removeCallbacks(mDefaultRunnable);
            mShieldInfoList = response.shieldInfoList;
            mShieldInfo = response.shieldInfoList.get(mCurrentShield);
            dispatch(mShieldInfo);
        }
    }

    @Override
    public void refresh(ISceneParameters parameters) {
        // Only starts a server request through a new presenter; nothing on screen changes here.
        getPresenter().requestServer(parameters);
    }

    private void dispatch(PsgSafetyGuardResponse.ShieldInfo shieldInfo) {
        // A null entry is ignored and leaves the current display and timers untouched.
        if (shieldInfo == null) {
            return;
        }

        // The int uiType from the server selects the layout; SAFEGUARD and any other constant fall
        // through to the default layout.
        PsgSafetyGuardResponse.UIType uiType = PsgSafetyGuardResponse.UIType.getByValue(shieldInfo.uiType);
        switch (uiType) {
            case EXPAND_SINGLE:
                showSingle(shieldInfo);
                break;
            case EXPAND_BUTTON:
                showSingleWithButton(shieldInfo);
                break;
            case EXPAND_REPEAT:
                showRepeat(shieldInfo);
                break;
            case SAFEGUARD:
            default:
                showDefault(shieldInfo);
                mLastUIType = PsgSafetyGuardResponse.UIType.SAFEGUARD;
                break;
        }
    }

    /**
     * 通用 UI
     *
     * @param shieldInfo
     */
    private void showDefault(PsgSafetyGuardResponse.ShieldInfo shieldInfo) {
        // The plain layout shows only a title: buttons are hidden and the marquee is emptied and
        // given no views.
        mButtonContainer.setVisibility(View.GONE);
        mVerticalMarquee.removeAllViews();
        mVerticalMarquee.setViewList(null);

        if (shieldInfo != null && !TextUtils.isEmpty(shieldInfo.title)) {
            mTitle.setText(shieldInfo.title);
        } else {
            mTitle.setText(R.string.sg_default_title);
        }

        // 对于默认UI 需要根据showDuration 延迟一定时长后 切换到下一个
        if (shieldInfo != null && shieldInfo.showDuration != -1){
            // showDuration is in seconds, so 5 posts the advance after 5000 ms. The Runnable is
            // kept in mDefaultRunnable so that refreshFromServer can cancel it.
            mDefaultRunnable = new Runnable() {
                @Override
                public void run() {
                    mCurrentShield++;
                    // When the increment passes the last index, nothing is dispatched and
                    // mCurrentShield stays past the end. Later advances then do nothing until the
                    // next response.
                    if (mCurrentShield < mShieldInfoList.size()){
                        dispatch(mShieldInfoList.get(mCurrentShield));
                    }
                }
            };
            mView.postDelayed(mDefaultRunnable, shieldInfo.showDuration * 1000);
        }
    }

    /**
     * Plays a repeat entry: the title follows the current content item while the marquee cycles
     * its subtitle views.
     */
    private void showRepeat(PsgSafetyGuardResponse.ShieldInfo shieldInfo) {
        if (shieldInfo == null){
            return;
        }
        // Buttons are hidden and the marquee is cleared before validation, so an entry without
        // repeat contents leaves an empty marquee under the previous title.
        mButtonContainer.setVisibility(View.GONE);
        mVerticalMarquee.removeAllViews();

        if (shieldInfo.repeat != null && shieldInfo.repeat.contentList != null && !shieldInfo.repeat.contentList.isEmpty()){
            mTitle.setText(shieldInfo.repeat.contentList.get(0).title);
            // A null color keeps whatever title color the previous entry set.
            if (shieldInfo.repeat.contentList.get(0).titleColor != null){
                mTitle.setTextColor(Color.parseColor(shieldInfo.repeat.contentList.get(0).titleColor));
            }
        }else {
            return;
        }

        // mCurrentLoopIndex restarts at 1 because the title of content 0 is already shown; each
        // onLoop callback then shows the next content's title.
        mMarqueeHorizontalAnim.resetValue();
        mCurrentLoopIndex = 1;
        // Views are built for repeatNum rounds of the contents, and each view stays for showTime
        // seconds. Finishing the marquee advances to the next entry.
        mVerticalMarquee.setViewList(inflateVerticalMarqueeViews(shieldInfo, shieldInfo.repeat.repeatNum))
                .setLoopDuration(shieldInfo.repeat.showTime * 1000).setAutoLoop(true)
                .setOnViewShowListener(mMarqueeHorizontalAnim)
                .setMarqueeFinishListener(new VerticalMarquee.OnMarqueeFinishListener() {
                    @Override
                    public void onFinish() {
                        mCurrentShield++;
                        if (mCurrentShield < mShieldInfoList.size()){
                            dispatch(mShieldInfoList.get(mCurrentShield));
                        }
                    }
                }).setLoopListener(new VerticalMarquee.OnLoopListener() {
                    @Override
                    public void onLoop() {
                        // With three contents, successive onLoop calls show the titles of items 1
                        // and 2. After that the index exceeds the list, so the title stays on the
                        // last one while the counter keeps growing.
                        if (mCurrentLoopIndex < shieldInfo.repeat.contentList.size() && shieldInfo.repeat.contentList.get(mCurrentLoopIndex) != null) {
                            mTitle.setText(shieldInfo.repeat.contentList.get(mCurrentLoopIndex).title);
                            if (shieldInfo.repeat.contentList.get(mCurrentLoopIndex).titleColor != null){
                                mTitle.setTextColor(Color.parseColor(shieldInfo.repeat.contentList.get(mCurrentLoopIndex).titleColor));
                            }
                        }
                        mCurrentLoopIndex++;
                    }
                }).start();

        mLastUIType = PsgSafetyGuardResponse.UIType.EXPAND_REPEAT;
    }

    private void showSingle(PsgSafetyGuardResponse.ShieldInfo shieldInfo) {
        if (shieldInfo == null){
            return;
        }
        mButtonContainer.setVisibility(View.GONE);
        mVerticalMarquee.removeAllViews();

        // The title is set even when null or empty. A missing or unparseable titleColor keeps the
        // previous color, since the parse error is swallowed.
        mTitle.setText(shieldInfo.title);
        if (!TextUtils.isEmpty(shieldInfo.titleColor)){
            try {
                mTitle.setTextColor(Color.parseColor(shieldInfo.titleColor));
            } catch (Exception ignore) {}
        }

        mMarqueeHorizontalAnim.resetValue();
        // Shows one subtitle view for showDuration seconds. A showDuration of -1 reaches
        // setLoopDuration as -1000, but the finish callback then does not advance.
        mVerticalMarquee.setViewList(inflateVerticalMarqueeViews(shieldInfo, 1))
                .setLoopDuration(shieldInfo.showDuration * 1000).setAutoLoop(true)
                .setOnViewShowListener(mMarqueeHorizontalAnim)
                .setMarqueeFinishListener(new VerticalMarquee.OnMarqueeFinishListener() {
                    @Override
                    public void onFinish() {
                        if (shieldInfo.showDuration != -1){
                            mCurrentShield++;
                            if (mCurrentShield < mShieldInfoList.size()){
                                dispatch(mShieldInfoList.get(mCurrentShield));
                            }
                        }
                    }
                }).start();

    }

    /**
     * Chooses the marquee content by entry type; repeatNum matters only for EXPAND_REPEAT, and the
     * plain layout gets null.
     */
    private List<View> inflateVerticalMarqueeViews(PsgSafetyGuardResponse.ShieldInfo shieldInfo, int repeatNum) {
        if (shieldInfo == null){
            return null;
        }

        PsgSafetyGuardResponse.UIType uiType = PsgSafetyGuardResponse.UIType.getByValue(shieldInfo.uiType);
        switch (uiType) {
            case EXPAND_SINGLE:
                return inflateSingleVerticalMarqueeViews(shieldInfo);
            case EXPAND_REPEAT:
                return inflateRepeatVerticalMarqueeViews(shieldInfo, repeatNum);
            case EXPAND_BUTTON:
                return inflateSingleVerticalMarqueeViews(shieldInfo);
            case SAFEGUARD:
            default:
                return null;
        }
    }

    private List<View> inflateSingleVerticalMarqueeViews(PsgSafetyGuardResponse.ShieldInfo shieldInfo) {
        List<View> viewList = new ArrayList<>();

        TextView textView = new TextView(mContext);
        textView.setText(shieldInfo.subTitle);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        if (shieldInfo.subTitleColor != null) {
            textView.setTextColor(Color.parseColor(shieldInfo.subTitleColor));
        } else {
            // Fixed fallback color, used when the server sends no subtitle color.
            textView.setTextColor(Color.parseColor("#2E43FA"));
        }
        FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(layout);
        textView.setEllipsize(TextUtils.TruncateAt.END); //在尾部添加省略号
        textView.setSingleLine(true);    //是否单行显示
        viewList.add(textView);

        return viewList;
    }

    /**
     * @param repeatNum 广播轮次
     */
    private List<View> inflateRepeatVerticalMarqueeViews(PsgSafetyGuardResponse.ShieldInfo shieldInfo, int repeatNum) {
        // Returns null rather than an empty list when there is nothing to show, matching the null
        // returned for the plain layout.
        if (shieldInfo.repeat == null || shieldInfo.repeat.contentList == null || shieldInfo.repeat.contentList.isEmpty()){
            return null;
        }

        List<View> viewList = new ArrayList<>();

        // Views are added round by round. With repeatNum 2 and content types [2, 1, 2], the list
        // holds views for contents 0, 2, 0 and 2, four in all; repeatNum 0 gives an empty list.
        for (int i = 0; i < repeatNum; i++){
            for (int j = 0; j < shieldInfo.repeat.contentList.size(); j++){
                PsgSafetyGuardResponse.Content content = shieldInfo.repeat.contentList.get(j);
                switch (content.uiType) {
                    case REPEAT_TYPE_TEXT:

                        TextView textView = new TextView(mContext);
                        textView.setText(content.subTitle);
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                        if (content.subTitleColor != null) {
                            textView.setTextColor(Color.parseColor(content.subTitleColor));
                        } else {
                            textView.setTextColor(Color.parseColor("#2E43FA"));
                        }
                        FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        textView.setLayoutParams(layout);
                        textView.setEllipsize(TextUtils.TruncateAt.END); //在尾部添加省略号
                        textView.setSingleLine(true);    //是否单行显示

                        viewList.add(textView);
                        break;
                    default:
                        break;
                }
            }
        }

        return viewList;
    }

    /**
     * Shows a question with answer buttons; the entry ends on its timeout or after an answer
     * click.
     */
    private void showSingleWithButton(PsgSafetyGuardResponse.ShieldInfo shieldInfo) {
        if (shieldInfo == null){
            return;
        }
        // Old buttons are removed first because addButton appends, so each entry shows only its
        // own answers.
        mButtonContainer.removeAllViews();
        mVerticalMarquee.removeAllViews();

        mTitle.setText(shieldInfo.title);

        if (shieldInfo.titleColor != null) {
            mTitle.setTextColor(Color.parseColor(shieldInfo.titleColor));
        }

        if (shieldInfo.buttonsList != null && shieldInfo.buttonsList.size() > 0) {
            for (PsgSafetyGuardResponse.ButtonInfo buttonInfo : shieldInfo.buttonsList) {
                addButton(buttonInfo, shieldInfo);
            }
        }

        mMarqueeHorizontalAnim.resetValue();
        // The finish callback is empty, so this entry advances only through buttonRunnable or
        // through an answer's onClick entry.
        mVerticalMarquee.setViewList(inflateVerticalMarqueeViews(shieldInfo, 1))
                .setLoopDuration(0,false).setAutoLoop(true)
                .setOnViewShowListener(mMarqueeHorizontalAnim)
                .setMarqueeFinishListener(new VerticalMarquee.OnMarqueeFinishListener() {
                    @Override
                    public void onFinish() {
                    }
                }).start();

        // As in the other layouts, -1 keeps the card showing and no timeout is posted.
        if (shieldInfo.showDuration != -1) {
            // buttonRunnable is a single shared instance, so refreshFromServer and the click
            // handler can cancel this timeout by reference.
            mView.postDelayed(buttonRunnable, shieldInfo.showDuration * 1000);
        }

        mButtonContainer.setVisibility(View.VISIBLE);

        mLastUIType = PsgSafetyGuardResponse.UIType.EXPAND_SINGLE;

        // Records an exposure event with the order id and the question text each time this layout
        // is shown.
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("order_id", mView.getParametersCallback().getOrderId());
        paramsMap.put("ask_txt", shieldInfo.subTitle);
        OmegaUtil.track("kf_secur_pas_inquiry_sw", paramsMap);
    }

    public void addButton(PsgSafetyGuardResponse.ButtonInfo buttonInfo, PsgSafetyGuardResponse.ShieldInfo shieldInfo) {
        // Each answer is a styled TextView with 10sp text, 16 dp horizontal and 2.5 dp vertical
        // padding, and a 9 dp gap to its right.
        TextView button = new TextView(mContext);
        button.setBackgroundResource(R.drawable.sg_psg_button);
        button.setText(buttonInfo.text);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        button.setTextColor(mContext.getResources().getColor(R.color.sg_driver_drunk_button_text_color));
        button.setPadding(dp(16), dp(2.5f), dp(16), dp(2.5f));

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, dp(9), 0);
        button.setLayoutParams(layoutParams);
        mButtonContainer.addView(button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The report is sent only when the view and its parameter callback exist; it
                // carries the answer's buttonValue and reportKey.
                SafetyGuardViewPsgPresenter presenter = (SafetyGuardViewPsgPresenter)getPresenter();
                if (mView != null && mView.getParametersCallback() != null) {
                    ISceneParameters parametersCallback = mView.getParametersCallback();
                    presenter.sendDrunkReportRequest(parametersCallback.getToken(), parametersCallback.getOrderId(),
                            buttonInfo.buttonValue, parametersCallback.getOrderStatus().value(), "android", buttonInfo.reportKey);
                }
                // Only the first onClick entry is shown, and it does not move mCurrentShield, so a
                // later advance continues from the question's position in the list. Because
                // buttonRunnable is removed after dispatch, this stops the question's timeout and
                // also any timeout the dispatched entry has just posted.
                if (buttonInfo.onClick != null && buttonInfo.onClick.size() > 0){
                    dispatch(buttonInfo.onClick.get(0));
                    if (mView != null){
                        mView.removeCallbacks(buttonRunnable);
                    }
                }
                if (!TextUtils.isEmpty(buttonInfo.clickAction)) {
                    mView.getSceneEventListener().onOpenWebView(buttonInfo.clickAction, buttonInfo.reportKey, false);
                }

                // Click tracking adds the chosen answer text to the same order id and question
                // fields used by the exposure event.
                Map<String, Object> paramsMap = new HashMap<>();
                paramsMap.put("order_id", mView.getParametersCallback().getOrderId());
                paramsMap.put("ask_txt", shieldInfo.subTitle);
                paramsMap.put("answer_txt", buttonInfo.text);
                OmegaUtil.track("kf_secur_pas_inquiry_ck", paramsMap);
            }
        });
    }

    // 按钮展示时长结束后切换到下一个
    Runnable buttonRunnable = new Runnable() {
        @Override
        public void run() {
            // Steps one entry forward. Past the end of the list nothing is shown, and the index
            // stays beyond it.
            mCurrentShield++;
            if (mShieldInfoList != null && mCurrentShield < mShieldInfoList.size()) {
                if (mShieldInfoList.size() > 0) {
                    dispatch(mShieldInfoList.get(mCurrentShield));
                }
            }
        }
    };



    private int dp(float value) {
        // Converts density-independent pixels to pixels for the current context through UiUtil.
        return UiUtil.dp2px(mContext, value);
    }

    /**
     * 一个动画结束
     *
     * @param shieldInfo 当前执行的任务
     */
    private void collapseEnd(PsgSafetyGuardResponse.ShieldInfo shieldInfo) {
        // Schedules an advance showDuration seconds after an animation ends and skips entries
        // marked -1. The Runnable is anonymous, so the removeCallbacks calls in refreshFromServer
        // do not cancel it.
        if (shieldInfo == null || shieldInfo.showDuration == -1){
            return;
        }

        mView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mCurrentShield++;
                if (mCurrentShield < mShieldInfoList.size()){
                   dispatch(mShieldInfoList.get(mCurrentShield));
                }
            }
        }, shieldInfo.showDuration * 1000);
    }

    @Override
    public void onLoopViewShow(int loopIndex, View item) {
    }
}
