/*
 * Animation step that slides the id card image along a timed path of margin keyframes and shows
 * the highlight region at three resting spots. showReadingState builds it with the node list, and
 * it reads the card's layout params once. It re-posts itself every 15 ms on the UI handler while
 * currentState stays 1, so any other state ends the loop on the next tick. When the elapsed time
 * passes the last node's time, the clock restarts, so the path repeats.
 */
package com.didi.security.diface.appeal.eid;

import android.widget.FrameLayout;

import com.didichuxing.dfbasesdk.thread.DiSafetyThreadManager;
import com.didichuxing.dfbasesdk.utils.ResUtils;

import java.util.LinkedList;

class FaceNfcDetectActivity$2 implements Runnable {
    final FaceNfcDetectActivity activity;
    final int centerMargin;
    final FrameLayout.LayoutParams layoutParams;
    final LinkedList pathNodes;
    long startTime;
    /**
     * This is the time of the last node. The list must be non-empty and ordered by time.
     */
    final long totalDuration;

    FaceNfcDetectActivity$2(FaceNfcDetectActivity activity, LinkedList linkedList) {
        this.activity = activity;
        pathNodes = linkedList;
        layoutParams = (FrameLayout.LayoutParams) activity.idCardView.getLayoutParams();
        startTime = System.nanoTime();
        totalDuration = ((FaceNfcDetectActivity.IdCardAnimPathNode) linkedList.get(linkedList.size() - 1)).timeMillis;
        // This is the right margin that centers the card. The highlight can only appear while the
        // card sits at this margin.
        centerMargin = activity.calcIdCardMargin();
    }

    // Moves the id card along the path nodes in a loop while the activity is finding NFC.
    public void run() {
        if (1 != activity.currentState) {
            return;
        }
        // The step re-posts itself before doing the work, so the loop keeps its roughly 15 ms
        // rhythm. It stops only through the state check above.
        DiSafetyThreadManager.getUiHandler().postDelayed(this, 15);
        long realPassedMillis = (System.nanoTime() - startTime) / 1000000;
        // On overrun this tick snaps to the final node's time and the clock restarts. The card
        // therefore lands exactly on the last keyframe before the path starts over.
        if (realPassedMillis > totalDuration) {
            startTime = System.nanoTime();
            realPassedMillis = ((FaceNfcDetectActivity.IdCardAnimPathNode) pathNodes.get(pathNodes.size() - 1)).timeMillis;
        }
        int rightMargin = ((FaceNfcDetectActivity.IdCardAnimPathNode) pathNodes.get(0)).rightMargin;
        int topMargin = ((FaceNfcDetectActivity.IdCardAnimPathNode) pathNodes.get(0)).topMargin;
        // The loop finds the first segment whose end time is at or beyond the elapsed time and
        // interpolates linearly. For example, at 350 ms between the nodes at 0 ms and 700 ms,
        // percent is 0.5, so the right margin is halfway from the phone margin to the centered
        // margin.
        for (int i = 0; i < pathNodes.size() - 1; i++) {
            FaceNfcDetectActivity.IdCardAnimPathNode startNode = (FaceNfcDetectActivity.IdCardAnimPathNode) pathNodes.get(i);
            FaceNfcDetectActivity.IdCardAnimPathNode endNode = (FaceNfcDetectActivity.IdCardAnimPathNode) pathNodes.get(i + 1);
            if (realPassedMillis <= endNode.timeMillis) {
                float percent = (float) (realPassedMillis - startNode.timeMillis) / (endNode.timeMillis - startNode.timeMillis);
                rightMargin = (int) ((endNode.rightMargin - startNode.rightMargin) * percent + startNode.rightMargin);
                topMargin = (int) ((endNode.topMargin - startNode.topMargin) * percent + startNode.topMargin);
                break;
            }
        }
        layoutParams.rightMargin = rightMargin;
        layoutParams.topMargin = topMargin;
        activity.idCardView.setLayoutParams(layoutParams);
        // Exact comparisons match the hold segments, where both nodes share the same margins, so
        // the interpolation returns them unchanged. During moving segments the highlight stays
        // hidden.
        if (rightMargin == centerMargin) {
            if (topMargin == 0) {
                // The card's resting heights of 0, 28 and 56 dp place the highlight 26, 20 and 20
                // dp below the card's top.
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) activity.reactionRegion.getLayoutParams();
                params.topMargin = ResUtils.dp2px(26);
                activity.reactionRegion.setLayoutParams(params);
                activity.reactionRegion.setVisibility(0);
            } else if (topMargin == ResUtils.dp2px(28)) {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) activity.reactionRegion.getLayoutParams();
                params.topMargin = ResUtils.dp2px(48);
                activity.reactionRegion.setLayoutParams(params);
                activity.reactionRegion.setVisibility(0);
            } else if (topMargin == ResUtils.dp2px(56)) {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) activity.reactionRegion.getLayoutParams();
                params.topMargin = ResUtils.dp2px(76);
                activity.reactionRegion.setLayoutParams(params);
                activity.reactionRegion.setVisibility(0);
            } else {
                activity.reactionRegion.setVisibility(8);
            }
        } else {
            activity.reactionRegion.setVisibility(8);
        }
    }
}
