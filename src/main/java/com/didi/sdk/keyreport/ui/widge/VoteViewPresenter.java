/*
 * Drives a row of vote buttons (useful, useless and an optional report-open button) for a reported
 * road event. show() decides whether the row appears and wires the click listeners, and sendVote()
 * sends a vote through one of two RPC services and updates the shown count on success. show()
 * registers the presenter on the default EventBus and destroy() unregisters it, so every show()
 * needs a matching destroy(). Vote counts are shared through VoteNumChangeEvent: a successful
 * upvote posts one, and onVoteNumChange (this presenter included) rewrites the labels from it.
 */
package com.didi.sdk.keyreport.ui.widge;

import android.text.TextUtils;
import android.view.View;

import com.didi.sdk.keyreport.NetworkParameter;
import com.didi.sdk.keyreport.R;
import com.didi.sdk.keyreport.eventbus.VoteNumChangeEvent;
import com.didi.sdk.keyreport.reportparameter.input.FixInfo;
import com.didi.sdk.keyreport.tools.ApolloUtil;
import com.didi.sdk.keyreport.tools.DimenUtil;
import com.didi.sdk.keyreport.tools.HttpOmega;
import com.didi.sdk.keyreport.tools.LanguageUtils;
import com.didi.sdk.keyreport.tools.OmegaUtil;
import com.didi.sdk.keyreport.tools.RpcServiceEventVote;
import com.didi.sdk.keyreport.unity.EventDetail;
import com.didi.sdk.keyreport.unity.fromserver.EventUpdateResult;
import com.didi.sdk.keyreport.unity.fromserver.EventVoteResult;
import com.didichuxing.foundation.rpc.RpcService;
import com.sdk.poibase.PoiBaseBamaiLog;

import java.io.IOException;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VoteViewPresenter {

    /**
     * All three views are set once in the constructor; the presenter only sets text, visibility,
     * listeners and animations on them.
     */
    public final View rootView;
    public final VoteViewLayout voteViewLayout;
    public final VoteViewLottieLayout voteLottieLayout;

    /**
     * The shown upvote number, kept one above eventDetail.upNum: upNum 5 is shown as 6.
     */
    public int upVoteCount;
    public int downVoteCount;
    /**
     * Button labels are fixed at construction and reused for every text update.
     */
    public final String upText;
    public final String downText;
    public FixInfo fixInfo;
    public EventDetail eventDetail;
    public String eventId;
    public HashMap<String, String> reportParams;


    public RpcServiceEventVote voteService;
    public RpcServiceEventVote congestionService;
    public RpcServiceEventVote activeService;



    /**
     * Set by sendVote before a request and cleared on every callback path, so a second vote while
     * one is in flight is dropped.
     */
    public volatile boolean voteInProgress = false;
    /**
     * 0 means upvote and 1 means downvote; read in the success callback to decide whether the up
     * count grows.
     */
    public volatile int pendingVoteType = 0;

    public int entranceType;
    public String messageId;
    /**
     * In user-exp mode votes go out even for congestion entrances, and the report-open button
     * calls reportCallback instead of the server.
     */
    public boolean userExp;


    /**
     * Time of the last accepted report-open click in milliseconds, used for a one-second debounce.
     */
    public long lastReportClickTime = 0;

    public OnReportCallback reportCallback;

    public interface OnReportCallback {
        void onReportAction();
    }

    public VoteViewPresenter(View root, VoteViewLayout voteLayout, VoteViewLottieLayout lottieLayout) {
        this.rootView = root;
        this.voteViewLayout = voteLayout;
        this.voteLottieLayout = lottieLayout;
        // Both services are created up front; sendVote and the report-open click recreate them
        // only if they have been set to null.
        this.voteService = NetworkParameter.getRpcService1(root.getContext(), RpcServiceEventVote.class, "https://vote-service.example");
        this.congestionService = NetworkParameter.getRpcService1(root.getContext(), RpcServiceEventVote.class, "https://congestion-service.example");


        String upText = root.getContext().getResources().getString(R.string.button_useful_text);
        // The resource string is passed along with the experiment keys, and the returned value
        // becomes the label.
        this.upText = ApolloUtil.getExpirmentValue(ApolloUtil.ONE_KEY_REPORT_ROAD_CONDITION_CONTROL_VALUE, ApolloUtil.ROAD_CONTROL_USEFUL_EXPIRMENT_PARM, upText);
        String downText = root.getContext().getResources().getString(R.string.button_useless_text);
        this.downText = ApolloUtil.getExpirmentValue(ApolloUtil.ONE_KEY_REPORT_ROAD_CONDITION_CONTROL_VALUE, ApolloUtil.ROAD_CONTROL_USELESS_EXPIRMENT_PARM, downText);

    }

    /**
     * Returns the bottom margin the caller should reserve: 46dp in pixels when the row is shown,
     * or 0 when it is hidden.
     */
    public int show(FixInfo fixInfo, EventDetail eventDetail, String eventId, int entranceType, HashMap<String, String> params, boolean isOnTheWay, boolean isEventMsg) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        System.currentTimeMillis();
        this.entranceType = entranceType;
        this.fixInfo = fixInfo;
        this.eventDetail = eventDetail;
        this.eventId = eventId;

        // Copied, so the entrance_status put below never changes the caller's map.
        this.reportParams = new HashMap<>(params);
        if (isOnTheWay) {
            this.reportParams.put("entrance_status", "1");
        } else {
            this.reportParams.put("entrance_status", "2");
        }
        // Entrance types 1, 3, 4, 5, 7 and 9 and the congestion types 2, 6 and 8 keep the row; any
        // other type hides it. For example, type 10 returns 0.
        if (entranceType != 1
                && entranceType != 7
                && entranceType != 3
                && entranceType != 4
                && entranceType != 9
                && entranceType != 5
                && !isCongestionType()) {
            this.voteViewLayout.setVisibility(View.GONE);
            return 0;
        }

        // A negative count on both sides hides the row; if only one count is negative the row is
        // still shown.
        if (eventDetail.upNum < 0 && eventDetail.downNum < 0) {
            this.voteViewLayout.setVisibility(View.GONE);
            return 0;
        } else {
            int bottomMargin = DimenUtil.dip2px(rootView.getContext(), 46);
            this.voteViewLayout.setVisibility(View.VISIBLE);
            this.setupClickAction();
            return bottomMargin;
        }
    }

    public void destroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (voteLottieLayout != null) {
            voteLottieLayout.cancelAnimation();
        }
    }

    public String getMessageId() {
        return messageId;
    }

    public boolean isUserExp() {
        return userExp;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVoteNumChange(VoteNumChangeEvent event) {
        // Runs on the main thread. The up label always gets a number here, even 0 when upNum is
        // -1, while setupClickAction shows the bare label in that case.
        eventDetail.upNum = event.upNum;
        eventDetail.downNum = event.downNum;
        // Keeps the same plus-one offset as setupClickAction, so the event posted by sendVote
        // (upVoteCount - 1) brings back the same displayed value.
        upVoteCount = event.upNum + 1;
        String upString = upText + "(" + formatVoteCount(upVoteCount) + ")";
        downVoteCount = event.downNum;
        voteViewLayout.setVoteUpText(upString);
        voteViewLayout.setVoteDownText(downText);
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setOnReportCallback(OnReportCallback reportCallback) {
        this.reportCallback = reportCallback;
    }

    public void setUserExp(boolean userExp) {
        this.userExp = userExp;
    }

    /**
     * Fills the labels from eventDetail and attaches all three listeners; show() calls this each
     * time the row becomes visible.
     */
    public void setupClickAction() {
        this.upVoteCount = eventDetail.upNum + 1;
        // With upNum -1 upVoteCount is 0, so only the bare label shows; with upNum 0 it reads
        // label(1).
        String upString = upVoteCount > 0 ? upText + "(" + formatVoteCount(upVoteCount) + ")" : upText;
        this.downVoteCount = eventDetail.downNum;
        voteViewLayout.setVoteUpText(upString);
        voteViewLayout.setVoteDownText(downText);
        // Report-open visibility is set only outside user-exp mode; in that mode the layout keeps
        // whatever visibility it already had.
        if (!isUserExp()) {
            if (TextUtils.isEmpty(eventDetail.reportButtonDescription)) {
                voteViewLayout.setReportOpenVisibility(View.GONE);
                voteLottieLayout.setReportOpenAnimVisibility(View.GONE);
            } else {
                voteViewLayout.setReportOpenVisibility(View.VISIBLE);
                voteViewLayout.setReportOpenText(eventDetail.reportButtonDescription);
            }
        }
        voteViewLayout.setOnVoteUpClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.currentTimeMillis();

                // Congestion entrances send no upvote unless user-exp is on, but the thumbs-up
                // animation and tracking still run.
                if (!isCongestionType() || isUserExp()) {
                    sendVote(VoteViewPresenter.this, 0);
                }
                voteLottieLayout.startThumbsUpAnim();
                OmegaUtil.map_report_window_useful_ck(reportParams);
            }
        });


        voteViewLayout.setOnVoteDownClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.currentTimeMillis();

                if (!isCongestionType() || isUserExp()) {
                    sendVote(VoteViewPresenter.this, 1);
                }
                voteLottieLayout.startThumbsDownAnim();
                OmegaUtil.map_report_window_useless_ck(reportParams);
            }
        });

        voteViewLayout.setOnReportOpenClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                long nowTime = System.currentTimeMillis();
                // Clicks less than 1000 ms after the last accepted one are ignored and do not move
                // lastReportClickTime, so the window counts from the first accepted tap.
                if (nowTime - lastReportClickTime < 1000) {
                    return;
                }
                lastReportClickTime = nowTime;

                if (isUserExp()) {
                    if (reportCallback != null) {
                        reportCallback.onReportAction();
                    }
                } else {
                    voteLottieLayout.startReportOpenAnim();
                    // Congestion entrances only play the animation here; no event update is sent
                    // for them.
                    if (!isCongestionType()) {
                        if (voteService == null)
                            voteService = NetworkParameter.getRpcService1(rootView.getContext(), RpcServiceEventVote.class, "https://vote-service.example");
                        HashMap<String, Object> requestParams = NetworkParameter.getEventUpdateParameter(fixInfo, eventId, eventDetail.reportTypeServer, eventDetail.buttonType, "", rootView.getContext());
                        voteService.eventUpdate(requestParams, "", null, null, null, new RpcService.Callback<EventUpdateResult>() {

                            @Override
                            public final void onSuccess(EventUpdateResult value) {
                                PoiBaseBamaiLog.e("ONE_KEY_REPORT_BAMAI", "eventUpdate " + " success for result", value == null ? "value == null" : value);
                                // A null result, a non-zero errno or a non-zero updateErrno all
                                // count as failure and show the retry toast.
                                if (value == null || value.errno != 0 || value.updateErrno != 0) {
                                    HttpOmega.trackMapHttpResRetFail("/mapapi/eventupdate");
                                    UglyToast.showLongError(rootView.getContext(), LanguageUtils.getLocalizedString(rootView.getContext(), R.string.msg_vote_failed_and_retry), true);
                                }
                            }

                            @Override
                            public final void onFailure(IOException e) {
                                HttpOmega.trackMapHttpResException("/mapapi/eventupdate", e);
                                UglyToast.showLongError(rootView.getContext(), LanguageUtils.getLocalizedString(rootView.getContext(), R.string.msg_vote_failed_and_retry), true);
                                PoiBaseBamaiLog.e("ONE_KEY_REPORT_BAMAI", "eventupdate_failuer exception", e == null ? "exception is empty" : e.getMessage());
                            }
                        });
                    }
                }

                // Tracked after every click that passes the debounce, whatever branch ran.
                OmegaUtil.map_report_window_update_ck(reportParams);
            }
        });

    }

    // Entrance types 2, 6 and 8 vote through the congestion service.
    public final boolean isCongestionType() {
        if (this.entranceType == 2 ||
                this.entranceType == 6 ||
                this.entranceType == 8) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Static, taking the presenter explicitly; the anonymous callback captures it and the final
     * type.
     */
    public static void sendVote(VoteViewPresenter presenter, final int type) {
        // Returns without sending or showing anything if a vote is still in flight.
        if (!presenter.voteInProgress) {
            presenter.voteInProgress = true;
            presenter.pendingVoteType = type;
            String eventId = presenter.eventId;

            // Picks the congestion or vote service by entrance type and creates the chosen one
            // lazily if it is null.
            if (presenter.isCongestionType()) {
                if (presenter.congestionService == null) {
                    PoiBaseBamaiLog.e("ONE_KEY_REPORT_BAMAI", "create eventCongService");
                    presenter.congestionService = NetworkParameter.getRpcService1(presenter.rootView.getContext(), RpcServiceEventVote.class, "https://congestion-service.example");
                }
                PoiBaseBamaiLog.e("ONE_KEY_REPORT_BAMAI", "requestService is eventCongService");
                presenter.activeService = presenter.congestionService;
            } else {
                if (presenter.voteService == null) {
                    PoiBaseBamaiLog.e("ONE_KEY_REPORT_BAMAI", "create eventVoteService");
                    presenter.voteService = NetworkParameter.getRpcService1(presenter.rootView.getContext(), RpcServiceEventVote.class, "https://vote-service.example");
                }
                PoiBaseBamaiLog.e("ONE_KEY_REPORT_BAMAI", "requestService is eventVoteService");
                presenter.activeService = presenter.voteService;
            }


            // Any type other than 1 is sent as an upvote.
            String voteType = type == 1 ? "downvote" : "upvote";
            if (presenter.isCongestionType()) {
                // Congestion votes are keyed by messageId instead of eventId, so setMessageId must
                // be called before voting on those entrances.
                eventId = presenter.messageId;
            }
            HashMap<String, Object> requestParams = NetworkParameter.getEventVoteResultParameter(presenter.fixInfo, eventId, voteType, presenter.rootView.getContext());

            presenter.activeService.eventVote(requestParams, new RpcService.Callback<EventVoteResult>() {
                @Override
                public final void onSuccess(EventVoteResult value) {
                    PoiBaseBamaiLog.e("ONE_KEY_REPORT_BAMAI", "eventVote success", value == null ? "value == null" : value);
                    if (value != null) {
                        // Only errno 0 reaches the switch; a null result or a non-zero errno falls
                        // through to the failure path below.
                        if (value.errno == 0) {
                            int voteErrno = value.voteErrno;
                            switch (voteErrno) {
                                case 0:
                                    // A successful downvote leaves both counts and labels as they
                                    // are; only an upvote bumps the shown count. Example: shown 6
                                    // becomes 7, and the event posts upNum 6.
                                    if (presenter.pendingVoteType == 0) {
                                        presenter.upVoteCount++;
                                        EventBus.getDefault().post(new VoteNumChangeEvent(presenter.upVoteCount - 1, presenter.downVoteCount));
                                        String upString = presenter.upText + "(" + formatVoteCount(presenter.upVoteCount) + ")";
                                        presenter.voteViewLayout.setVoteUpText(upString);
                                    }
                                    break;
                                // voteErrno values 1 to 3 show the retry toast; 4 and any unlisted
                                // value end quietly.
                                case 1:
                                case 2:
                                case 3:
                                    onVoteFailed(presenter);
                                    break;
                                case 4:
                                    break;
                            }
                            // Cleared here for every voteErrno; the failure paths clear it through
                            // onVoteFailed.
                            presenter.voteInProgress = false;
                            return;
                        }
                    }
                    HttpOmega.trackMapHttpResRetFail("/mapapi/eventvote");
                    onVoteFailed(presenter);
                }

                @Override
                public final void onFailure(IOException e) {
                    HttpOmega.trackMapHttpResException("/mapapi/eventvote", e);
                    onVoteFailed(presenter);
                    PoiBaseBamaiLog.e("ONE_KEY_REPORT_BAMAI", "Response failure in eventVote", e);
                }
            });
        }
    }

    /**
     * Clears the in-flight flag first so the user can vote again, then shows the retry toast using
     * the application context.
     */
    public static void onVoteFailed(VoteViewPresenter presenter) {
        presenter.voteInProgress = false;
        UglyToast.showLongError(presenter.rootView.getContext().getApplicationContext(), LanguageUtils.getLocalizedString(presenter.rootView.getContext().getApplicationContext(), R.string.msg_vote_failed_and_retry), true);
    }

    /**
     * Negative counts show as 0, 0 to 99 as the number, and 100 or more as 99+. For example, 150
     * gives 99+.
     */
    public static String formatVoteCount(int count) {
        if (count < 0) {
            return String.valueOf(0);
        } else if (count <= 99) {
            return String.valueOf(count);
        } else {
            return "99+";
        }
    }
}
