package com.zenvinia.travel.psnger.core.matchinfo;

/**
 * 匹配信息基础数据
 */
public interface IMatchInfo {
    /**
     * 得到订单号
     *
     * @return 订单号
     */
    String getOid();

    /**
     * 得到查询阶段
     *
     * @return 查询接口阶段
     */
    int getQueryStep();

    /**
     * 是否停止查询
     *
     * @return true 停止查询 false 继续查询
     */
    boolean isStopQuery();
}
