/*
 * Runs a MatchInfoService's periodic match-info query through one MatchInfoPollingManager, built
 * from this service on the first startPolling call and reused after that. stopPolling,
 * pausePolling and refreshMatchInfo act on that manager and do nothing until polling has been
 * started once; refreshRequest just calls refreshMatchInfo.
 */
package com.zenvinia.travel.psnger.core.matchinfo;

/**
 * 定时查询接口定时器实现
 */
public abstract class AbsMatchInfoService implements MatchInfoService {

    private MatchInfoPollingManager pollingManager;

    @Override
    public final void startPolling(boolean queryNow, BaseMatchInfoParams params) {
        if (pollingManager == null) {
            pollingManager = new MatchInfoPollingManager(this);
        }

        pollingManager.start(queryNow, params);
    }

    @Override
    public final void stopPolling() {
        if (pollingManager != null) {
            pollingManager.stop();
        }
    }

    @Override
    public final void pausePolling() {
        if (pollingManager != null) {
            pollingManager.setRunning(false);
        }
    }

    @Override
    public final void refreshMatchInfo() {
        if (pollingManager != null) {
            pollingManager.refresh();
        }
    }

    @Override
    public final void refreshRequest() {
        refreshMatchInfo();
    }
}
