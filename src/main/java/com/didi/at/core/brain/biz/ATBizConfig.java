package com.didi.at.core.brain.biz;

/**
 * desc 定义业务初始化时的所需的配置
 */
public class ATBizConfig {


    /**
     * desc 页面界面的配置
     */
    public final class Page {
    }

    /**
     * desc 弹框的自动检测配置
     */
    public final class Dialog {
    }

    /**
     * desc 页面关键组件的配置
     */
    public final class Component {
    }

    /**
     * desc 全局的状态信息
     */
    public final class Store {
    }
}
