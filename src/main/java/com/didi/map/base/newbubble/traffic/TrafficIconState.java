package com.didi.map.base.newbubble.traffic;

class TrafficIconState {
    /**
     * -1 means no current route is set.
     */
    public long routeId = -1;
    // 非当前路线的交通图标显示:0 呈现不透明图标 1 置灰，2 隐藏
    public int otherIconState = 0;
    // 当前导航线路的吸附点
    public int attachIndex = 0;
    public double attachOffset = 0;
    // 当前消息占用: 在弹窗存活过程中不能再刷新气泡
    public long eventId = -1;
    public int subId = -1;

    public TrafficIconState() {}
}
