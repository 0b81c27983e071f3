/*
 * Handles the eventVote response for one dialog. Every response is first reported to Omega with
 * query_success (2 when a response arrived, 1 on IOException), operate_time and the label of the
 * pressed button. On errno 0 with voteErrno 0 it increments the voted counter and relabels that
 * button. voteErrno 4 shows the duplicate-comment toast, while voteErrno 1 to 3, a null result, a
 * non-zero errno or a failure post a $8 error toast. Every path clears isVoting, which is what
 * lets performVote send the next vote.
 */
package com.didi.sdk.keyreport.ui.widge.popupdialog;

import com.didi.sdk.keyreport.tools.DimenUtil;
import com.didi.sdk.keyreport.tools.HttpOmega;
import com.didi.sdk.keyreport.ui.widge.UglyToast;
import com.didi.sdk.keyreport.unity.fromserver.EventVoteResult;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.omega.sdk.Omega;
import com.sdk.poibase.PoiBaseBamaiLog;

import java.io.IOException;
import java.util.HashMap;

import org.jetbrains.annotations.Nullable;

class BottomPopupWindowDialog$7 implements RpcService.Callback<EventVoteResult> {
    public final BottomPopupWindowDialog dialog;

    public BottomPopupWindowDialog$7(BottomPopupWindowDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onSuccess(@Nullable EventVoteResult result) {
        PoiBaseBamaiLog.e("ONE_KEY_REPORT_BAMAI", "eventVote success", result == null ? "value == null" : result);
        HashMap<String, Object> params1 = new HashMap<>();
        params1.put("query_success", Integer.valueOf(2));
        // Elapsed time from detail load to the vote click, in milliseconds; e.g. detail loaded at
        // 1000 and clicked at 4500 gives 3500.
        params1.put("operate_time", Long.valueOf(this.dialog.voteClickTime - this.dialog.detailLoadTime));
        // voteType is set by performVote to 0 or 1; any other value sends no click event.
        if (this.dialog.voteType == 0) {
            params1.put("button_text_value", this.dialog.usefulText);
            Omega.trackEvent("map_report_useful_ck", params1);
        } else if (this.dialog.voteType == 1) {
            params1.put("button_text_value", this.dialog.uselessText);
            Omega.trackEvent("map_report_useless_ck", params1);
        }
        // errno 0 means the request itself was accepted, and voteErrno then tells how the vote was
        // handled.
        if (result != null && result.errno == 0) {
            // The counter is bumped locally instead of refetched, so the label can pass the cap:
            // upCount 99 becomes 100 and the button then reads "(99+)".
            if (result.voteErrno == 0) {
                BottomPopupWindowDialog bottomPopupWindowDialog;
                String useful;
                if (this.dialog.voteType == 0) {
                    bottomPopupWindowDialog = this.dialog;
                    bottomPopupWindowDialog.upCount = bottomPopupWindowDialog.upCount + 1;
                    useful = this.dialog.usefulText + "(" + BottomPopupWindowDialog.formatCount(this.dialog.upCount) + ")";
                    this.dialog.usefulButton.setText(useful);
                } else {
                    bottomPopupWindowDialog = this.dialog;
                    bottomPopupWindowDialog.downCount = bottomPopupWindowDialog.downCount + 1;
                    useful = this.dialog.uselessText + "(" + BottomPopupWindowDialog.formatCount(this.dialog.downCount) + ")";
                    this.dialog.uselessButton.setText(useful);
                }
            } else if (result.voteErrno == 4) {
                UglyToast.showLongCompleteMessage(this.dialog.activity.getApplicationContext(), "您已经评论，请勿重复提交", this.dialog.bottomRootView.getHeight() / 2 - DimenUtil.dip2px(this.dialog.activity.getApplicationContext(), 25), true);
            } else if (result.voteErrno == 1 || result.voteErrno == 2 || result.voteErrno == 3) {
                this.dialog.isVoting = false;
                // Offset is half the root view height minus 25 dp; e.g. 400 px tall at density 2
                // gives 200 - 50 = 150.
                final int offset = this.dialog.bottomRootView.getHeight() / 2 - DimenUtil.dip2px(this.dialog.activity.getApplicationContext(), 25);
                this.dialog.activity.runOnUiThread(new BottomPopupWindowDialog$8(this.dialog, offset));
            }
            // Any other voteErrno value lands here with no message, only the flag cleared.
            this.dialog.isVoting = false;
            return;
        }
        // Reached for a null result or a non-zero errno.
        HttpOmega.trackMapHttpResRetFail("/mapapi/eventvote");
        this.dialog.isVoting = false;
        final int offset2 = this.dialog.bottomRootView.getHeight() / 2 - DimenUtil.dip2px(this.dialog.activity.getApplicationContext(), 25);
        this.dialog.activity.runOnUiThread(new BottomPopupWindowDialog$8(this.dialog, offset2));
    }

    @Override
    public final void onFailure(IOException e) {
        // IO failure: recorded as an exception for the vote path, then tracked with query_success
        // 1.
        HttpOmega.trackMapHttpResException("/mapapi/eventvote", e);
        HashMap<String, Object> params1 = new HashMap<>();
        params1.put("query_success", Integer.valueOf(1));
        params1.put("operate_time", Long.valueOf(this.dialog.voteClickTime - this.dialog.detailLoadTime));
        if (this.dialog.voteType == 0) {
            params1.put("button_text_value", this.dialog.usefulText);
            Omega.trackEvent("map_report_useful_ck", params1);
        } else if (this.dialog.voteType == 1) {
            params1.put("button_text_value", this.dialog.uselessText);
            Omega.trackEvent("map_report_useless_ck", params1);
        }
        this.dialog.isVoting = false;
        final int offset = this.dialog.bottomRootView.getHeight() / 2 - DimenUtil.dip2px(this.dialog.activity.getApplicationContext(), 25);
        this.dialog.activity.runOnUiThread(new BottomPopupWindowDialog$8(this.dialog, offset));
        PoiBaseBamaiLog.e("ONE_KEY_REPORT_BAMAI", "Response failure in eventVote", e);
    }
}
