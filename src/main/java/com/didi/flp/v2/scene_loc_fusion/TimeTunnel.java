/*
 * Tracks which network fixes have already been seen and re-runs the HMM forward pass over a window
 * of GPS points. getEarliestLocation decides whether an incoming batch of fixes contains anything
 * new and reports its earliest fix. propagateFromTime picks a starting point before a given fix
 * and recomputes transition, observation and Viterbi scores for every later point, in index order.
 */
package com.didi.flp.v2.scene_loc_fusion;

import com.didi.flp.data_structure.GPSInternalWrapper;
import com.didi.flp.data_structure.NetLocation;
import com.didi.flp.data_structure.VirtualLink;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 管理定位数据的时序并执行前向传播
 * 主要功能：
 * 1. 维护网络定位数据的时间队列
 * 2. 按时间顺序处理定位数据
 * 3. 执行HMM模型的前向传播计算
 */
public class TimeTunnel {
    /**
     * 存储历史网络定位数据
     * 初始为线程安全的CopyOnWriteArrayList
     */
    private List<NetLocation> previousLocations = null;

    /**
     * 构造函数
     * 初始化历史定位数据列表
     */
    public TimeTunnel() {
        // Holds the last batch accepted by getEarliestLocation. After the first accepted batch,
        // this field refers to the caller's list.
        previousLocations = new CopyOnWriteArrayList<>();
    }

    /**
     * 获取最早时间戳的定位数据
     * 
     * 处理逻辑：
     * 1. 检查输入列表不为空
     * 2. 检查历史数据不为空
     * 3. 比较新旧数据的时间戳
     * 4. 用输入数据替换历史数据
     * 5. 返回最早时间戳的定位数据
     *
     * @param locations 待处理的定位数据列表
     * @return NetLocation 最早时间戳的定位数据
     */
    public final NetLocation getEarliestLocation(List<NetLocation> locations) {

        // 1. 初始化结果列表并检查输入有效性
        List<NetLocation> result = new ArrayList<>();
        // Returns null for an empty batch; a null list argument throws instead.
        if (locations.size() == 0 || previousLocations == null) {
            return null;
        }

        // 2. 收集历史定位数据的时间戳
        Set<Long> timeStamps = new HashSet<>();
        // A fix counts as already seen when its timestamp equals that of any fix in the previous
        // batch.
        for (NetLocation loc : previousLocations) {
            timeStamps.add(loc.getTimeStamp());
        }

        // 3. 统计新的定位数据数量
        int cnt = 0;
        // Counts fixes with unseen timestamps. A batch with none of them is rejected, and
        // previousLocations stays unchanged.
        for (NetLocation loc : locations) {
            if (timeStamps.contains(loc.getTimeStamp())) {
                continue;
            }
            cnt++;
        }

        // 4. 如果没有新数据，返回null
        if (cnt == 0) {
            return null;
        }

        // 5. 合并所有定位数据
        result.addAll(locations);

        // The whole batch replaces the previous one, so the next call compares against it.
        previousLocations = locations;

        // 6. 检查最终结果是否为空
        if (result.size() == 0) {
            return null;
        }

        // 7. 返回最早时间戳的定位数据
        return Collections.min(result, new Comparator<Object>() {
            @Override
            public int compare(Object o1, Object o2) {
                // The minimum is taken over the whole batch, not only the new fixes. For example,
                // previous {100, 105} and input {105, 110} return the fix at 105.
                NetLocation p1 = (NetLocation) o1;
                NetLocation p2 = (NetLocation) o2;
                return compareTimeStamps(p1, p2);
            }

            private int compareTimeStamps(NetLocation point1, NetLocation point2) {
                if (point1.getTimeStamp() > point2.getTimeStamp())
                    return 1;
                else if (point1.getTimeStamp() < point2.getTimeStamp())
                    return -1;
                return 0;
            }
        });
    }

    /**
     * 从指定时间戳向后传播更新状态
     * 
     * 处理逻辑：
     * 1. 从后向前找到第一个早于该定位30秒以上的点，找不到则取0
     * 2. 从该点开始向后传播更新
     *
     * @param timeTunnel 滑动窗口中的GPS点序列
     * @param links 路段信息列表
     * @param netLocation 当前网络定位数据
     */
    public final void propagateFromTime(List<GPSInternalWrapper> timeTunnel,
                                        Map<String, VirtualLink> links,
                                        NetLocation netLocation) {
        // 1. 找到早于该定位30秒以上的最近一个点
        int index = 0;
        for (int i = timeTunnel.size() - 1; i >= 0; i--) {
            // Picks the latest point whose timestamp is more than 30 below the fix's. Example:
            // points at [0, 10, 20, 40, 50] and a fix at 55 give index 2, so points 3 and 4 are
            // recomputed.
            if (timeTunnel.get(i).timeStamp < netLocation.getTimeStamp() - 30) {
                index = i;
                break;
            }
        }

        // 2. 从找到的起始点向后传播更新
        propagateFromIndex(timeTunnel, links, index);
    }

    /**
     * 从指定索引向后传播更新状态
     * 
     * 处理逻辑：
     * 1. 遍历到当前时间
     * 2. 对每个时间步：
     *    a. 准备前序和当前路段数据
     *    b. 计算转移矩阵
     *    c. 计算观测矩阵
     *    d. 更新Viterbi路径
     *
     * @param timeTunnel 滑动窗口中的GPS点序列
     * @param links 路段信息列表
     * @param idx 起始索引
     */
    private void propagateFromIndex(List<GPSInternalWrapper> timeTunnel,
                                    Map<String, VirtualLink> links,
                                    int idx) {
        // 1. 从起始索引开始向后遍历
        for (int i = idx + 1; i < timeTunnel.size(); i++) {
            // 2. 准备前序和当前路段数据
            Map<String, VirtualLink> predLinks = new HashMap<>();
            // A link may fall in both maps. Both windows use a strict difference below 60 in
            // timestamp units.
            Map<String, VirtualLink> currentLinks = new HashMap<>();

            // 3. 筛选时间相关的路段
            for (Map.Entry<String, VirtualLink> entry : links.entrySet()) {
                // 前序路段：与前一时间步时间差在60秒内
                if (Math.abs(timeTunnel.get(i - 1).timeStamp - entry.getValue().timeStamp) < 60) {
                    predLinks.put(entry.getKey(), entry.getValue());
                }
                // 当前路段：与当前时间步时间差在60秒内
                if (Math.abs(timeTunnel.get(i).timeStamp - entry.getValue().timeStamp) < 60) {
                    currentLinks.put(entry.getKey(), entry.getValue());
                }
            }

            // 4. 计算转移矩阵
            if (predLinks.size() > 0 && currentLinks.size() > 0) {
                // Order matters: computeViterbi for point i reads point i's transition and
                // observation maps and point i-1's Viterbi map, which the previous iteration has
                // just updated. The starting point itself is not recomputed; it only serves as the
                // first predecessor.
                HMMProbability.computeTransitionMatrix(timeTunnel, predLinks, currentLinks, i);
            } else {
                // Requires transMatrix to exist already. Clearing it makes computeViterbi fall
                // back to the observation costs.
                timeTunnel.get(i).transMatrix.clear();
            }

            // 5. 计算观测矩阵
            HMMProbability.computeObservationMatrix(timeTunnel, currentLinks, i);

            // 6. 更新Viterbi路径
            HMMProbability.computeViterbi(timeTunnel, i);
        }
    }
}
