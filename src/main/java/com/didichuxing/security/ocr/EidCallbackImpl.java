/*
 * Handles EID presenter callbacks for one fixed card position. On degrade it either ends the SDK
 * session or splices the card's backup cards into the live card list right after that card and
 * sends the guide flow to them. Request ids are forwarded to the strategy's OCR detect strategy.
 */
package com.didichuxing.security.ocr;

import com.didi.safety.onesdk.OneSdkError;
import com.didi.safety.onesdk.business.model.GuideResponseResult;
import com.didi.safety.onesdk.manager.OneSdkManager;
import com.didichuxing.security.ocr.eid.EidCallback;

import java.util.List;

class EidCallbackImpl implements EidCallback {
    private final int cardIndex;
    private final OcrBusinessStrategy strategy;

    public EidCallbackImpl(OcrBusinessStrategy strategy, int cardIndex) {
        this.strategy = strategy;
        this.cardIndex = cardIndex;
    }

    @Override
    public void onDegrade(OneSdkError oneSdkError) {
        // 降级
        List<GuideResponseResult.Card> backupCards = strategy.backupCardMap.get(OcrBusinessStrategy.initResultSnapshot(strategy).cards.get(cardIndex));
        // With no backups configured for this card, the degrade error itself is passed to quitSdk.
        if (backupCards == null || backupCards.isEmpty()) {
            strategy.quitSdk(oneSdkError, null);
        } else {
            if (OneSdkManager.getDetectProcess() == null) {
                strategy.quitSdk(OneSdkError.STATE_EXCEPTION, null);
                return;
            }
            // Backups were removed from the card list during init, so this is where they come
            // back. For example, cards [A, EID, C] with cardIndex 1 and backups [B1, B2] become
            // [A, EID, B1, B2, C].
            OcrBusinessStrategy.initResultOf(strategy).cards.addAll(cardIndex + 1, backupCards);
            strategy.getController().quitPage();
            // The current page is closed first, then the guide opens at cardIndex + 1, which is
            // the first inserted backup (B1 above).
            OneSdkManager.getDetectProcess().notifyGuide(cardIndex + 1);
        }
    }


    @Override
    public void onReqId(String reqId) {
        // detectStrategy4 is only set by createDetectStrategy, so that call must have happened
        // before any request id arrives.
        strategy.detectStrategy4.onReqId(reqId);
    }
}
