package fensalia;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Stands in for the missing per-request statistics of the fensalia client: the request, its
 * retries, overall costs (ms), long-link state and one ServerCallItem per attempt.
 */
public class StatisticalContext {
    private final Request request;
    private final List<ServerCallItem> serverCallDatas = new ArrayList<>();
    private int retryCount;
    private long totalTimeCost;
    private long waitTimeCost;
    private long transAckCost;
    private int longlinkState;

    public StatisticalContext(Request request) {
        this.request = request;
    }

    public Request getRequest() { return request; }
    public int getRetryCount() { return retryCount; }
    public void setRetryCount(int v) { retryCount = v; }
    public long getTotalTimeCost() { return totalTimeCost; }
    public void setTotalTimeCost(long v) { totalTimeCost = v; }
    public long getWaitTimeCost() { return waitTimeCost; }
    public void setWaitTimeCost(long v) { waitTimeCost = v; }
    public long getTransAckCost() { return transAckCost; }
    public void setTransAckCost(long v) { transAckCost = v; }
    public int getLonglinkState() { return longlinkState; }
    public void setLonglinkState(int v) { longlinkState = v; }

    public synchronized void addServerCallData(ServerCallItem item) {
        serverCallDatas.add(item);
    }

    public synchronized Collection<ServerCallItem> getServerCallDatas() {
        return Collections.unmodifiableList(new ArrayList<>(serverCallDatas));
    }
}
