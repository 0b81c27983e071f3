/*
 * Callbacks the station presenter drives: a loading state, then one of a name list, an empty state
 * or an error state.
 */
package com.sdk.address.station.view;

import java.util.List;

public interface IStationSelectView {

    /**
     * 加载场站
     */
    <T> void updateStationsView(List<T> stations);

    /**
     * 显示加载过程
     */
    void showLoadingView();

    /**
     * 展示获取场站为空
     */
    void showEmptyView();

    /**
     * 展示获取场站出错
     */
    void showErrorView();

    /**
     * 加载场站
     */
    void loadStations();

}
