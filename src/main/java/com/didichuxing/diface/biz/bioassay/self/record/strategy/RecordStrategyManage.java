/*
 * Holds the recording strategies and forwards each change of detected action to every strategy
 * that is not idle.
 */
package com.didichuxing.diface.biz.bioassay.self.record.strategy;

import java.util.ArrayList;
import java.util.List;

public class RecordStrategyManage {
    public RecordStrategyManage(IMediaRecord record) {
        this.record = record;
    }

    private final IMediaRecord record;

    public final IMediaRecord getRecord() {
        return record;
    }

    private final List<AbsRecordStrategy> strategies = new ArrayList<>();

    public final void addStrategy(AbsRecordStrategy strategy) {
        if (strategies.contains(strategy)) return;
        strategies.add(strategy);
    }

    private RecordAction currentAction;

    public final void updateAction(RecordAction realAction) {
        // Consecutive identical actions are dropped, so strategies see only transitions; e.g.
        // NO_FACE_RECORD, NO_FACE_RECORD, HAVE_FACE_RECORD forwards two actions.
        if (currentAction != null && currentAction == realAction) return;
        currentAction = realAction;

        for (AbsRecordStrategy action : strategies) {
            if (action != null && !action.getIdle()) {
                action.handleAction(realAction);
            }
        }
    }
}
