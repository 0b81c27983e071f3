/*
 * Turns each info-window data model into a newly built bubble widget. Every create method
 * constructs a widget from the given Context, passes the model to that widget's setData, and
 * returns it. Nothing is cached or reused, so every call yields a fresh view. A null model always
 * produces null instead of a widget, and the two wait-response creators also return null when the
 * context is null. Several widget classes are reached from two different create methods, each
 * handing setData a different model type, so a change to one of those widgets affects both paths.
 */
package com.zenvinia.onecar.component.infowindow.factory;

import android.content.Context;

import com.zenvinia.onecar.component.infowindow.model.BusComingModel;
import com.zenvinia.onecar.component.infowindow.model.CircleCountDownModel;
import com.zenvinia.onecar.component.infowindow.model.CircleWithTwoSideModel;
import com.zenvinia.onecar.component.infowindow.model.CircleWithTwoSideSpanModel;
import com.zenvinia.onecar.component.infowindow.model.DepartureModel;
import com.zenvinia.onecar.component.infowindow.model.OneLineMessageSpanModel;
import com.zenvinia.onecar.component.infowindow.model.OneLinePqInfoModel;
import com.zenvinia.onecar.component.infowindow.model.OneLineTwoMessageModel;
import com.zenvinia.onecar.component.infowindow.model.OneLineTwoSideModel;
import com.zenvinia.onecar.component.infowindow.model.OneLineTwoSideTwoLeftModel;
import com.zenvinia.onecar.component.infowindow.model.SuperCustomMessageModel;
import com.zenvinia.onecar.component.infowindow.model.TwoLineImageModel;
import com.zenvinia.onecar.component.infowindow.model.TwoLineLeftIconMessageModel;
import com.zenvinia.onecar.component.infowindow.model.TwoLineMessageModel;
import com.zenvinia.onecar.component.infowindow.model.TwoLineThreeMessageTopSingleModel;
import com.zenvinia.onecar.component.infowindow.model.TwoLineTwoMessageModel;
import com.zenvinia.onecar.component.infowindow.model.TwoLineTwoSideModel;
import com.zenvinia.onecar.component.infowindow.model.TwoLineTwoSideSpanModel;
import com.zenvinia.onecar.component.infowindow.model.WaitRspPopETAModel;
import com.zenvinia.onecar.component.infowindow.model.WaitRspPopTwoLineModel;
import com.zenvinia.onecar.component.infowindow.widget.DepartureInfoWindow;
import com.zenvinia.onecar.component.infowindow.widget.ETATwoLineInfoWindow;
import com.zenvinia.onecar.component.infowindow.widget.ETAWaitedInfoWindow;
import com.zenvinia.onecar.component.infowindow.widget.FindCarCountdown1LineInfoWindow;
import com.zenvinia.onecar.component.infowindow.widget.FindCarCountdownInfoWindow;
import com.zenvinia.onecar.component.infowindow.widget.OnServiceInfoWindow;
import com.zenvinia.onecar.component.infowindow.widget.OneLineInfoWindow;
import com.zenvinia.onecar.component.infowindow.widget.OneLinePqInfoWindow;
import com.zenvinia.onecar.component.infowindow.widget.OneLineTwoSideInfoWindow;
import com.zenvinia.onecar.component.infowindow.widget.SuperInfoWindow;
import com.zenvinia.onecar.component.infowindow.widget.TwoLineImageInfoWindow;
import com.zenvinia.onecar.component.infowindow.widget.TwoLineInfoWindow;
import com.zenvinia.onecar.component.infowindow.widget.TwoLineLeftIconInfoWindow;
import com.zenvinia.onecar.component.infowindow.widget.TwoLineThreeMessageSingleTopInfoWindow;
import com.zenvinia.onecar.component.infowindow.widget.TwoLineTwoMessageInfoWindow;

/**
 * 数据与View生成的工厂
 * 把数据model映射成气泡view对象
 */
public class InfoWindowViewFactory {
    /**
     * 创建圆形倒计时-单行气泡
     */
    public static FindCarCountdown1LineInfoWindow createCircleCountDownWindow(Context context, CircleCountDownModel circleCountDownModel) {
        // A null model yields null rather than an empty bubble, so callers must check the result
        // before using it.
        if (circleCountDownModel == null) {
            return null;
        }
        // The context goes straight to the widget constructor with no null check; only the two
        // wait-response creators guard it.
        FindCarCountdown1LineInfoWindow circleCountDownWindow = new FindCarCountdown1LineInfoWindow(context);
        // setData runs right after construction, so the returned widget already holds the
        // countdown model.
        circleCountDownWindow.setData(circleCountDownModel);
        return circleCountDownWindow;
    }

    /**
     * 创建车次进站气泡
     */
    public static DepartureInfoWindow createBusComingWindow(Context context, BusComingModel model) {
        // A missing bus-arrival model returns null, following the same rule as every other creator
        // here.
        if (model == null) {
            return null;
        }

        // Uses the same DepartureInfoWindow class as createDepartureWindow; only the model type
        // handed to setData differs.
        DepartureInfoWindow departureInfoWindow = new DepartureInfoWindow(context);
        departureInfoWindow.setData(model);

        return departureInfoWindow;
    }

    /**
     * 创建圆形带两边的倒计时气泡
     */
    public static FindCarCountdownInfoWindow createCircleWithTwoSideWindow(Context context, CircleWithTwoSideModel model) {
        // A null model gives null, and no widget is built.
        if (model == null) {
            return null;
        }

        // The SubMessage-based model here and the CharSequence-based model in the next method both
        // end up in a FindCarCountdownInfoWindow, so edits to that widget touch both.
        FindCarCountdownInfoWindow circleCountDownWindow = new FindCarCountdownInfoWindow(context);
        circleCountDownWindow.setData(model);

        return circleCountDownWindow;
    }

    /**
     * 创建圆形带两边的倒计时气泡可以支持富文本
     */
    public static FindCarCountdownInfoWindow createCircleWithTwoSideSpanWindow(Context context, CircleWithTwoSideSpanModel model) {
        // A missing rich-text model returns null before any view is created.
        if (model == null) {
            return null;
        }

        // Same widget class as createCircleWithTwoSideWindow, but fed a model whose three parts
        // are CharSequence values instead of SubMessage objects.
        FindCarCountdownInfoWindow circleCountDownWindow = new FindCarCountdownInfoWindow(context);
        circleCountDownWindow.setData(model);

        return circleCountDownWindow;
    }

    /**
     * 创建服务中-两边气泡
     */
    public static OnServiceInfoWindow createTwoLineTwoSideWindow(Context context, TwoLineTwoSideModel model) {
        // A null model returns null.
        if (model == null) {
            return null;
        }

        // OnServiceInfoWindow is shared with createTwoLineTwoSideSpanWindow, which passes the
        // CharSequence-based variant of this model.
        OnServiceInfoWindow onServiceInfoWindow = new OnServiceInfoWindow(context);
        onServiceInfoWindow.setData(model);

        return onServiceInfoWindow;
    }

    /**
     * 单行气泡
     */
    public static OneLineInfoWindow createOneLineTwoMessageWindow(Context context, OneLineTwoMessageModel model) {
        // A null model returns null.
        if (model == null) {
            return null;
        }

        // OneLineInfoWindow also serves createOneLineMessageSpanWindow; this method gives it the
        // two-SubMessage model.
        OneLineInfoWindow oneLineInfoWindow = new OneLineInfoWindow(context);
        oneLineInfoWindow.setData(model);

        return oneLineInfoWindow;
    }

    /**
     * 单行气泡，支持富文本
     */
    public static OneLineInfoWindow createOneLineMessageSpanWindow(Context context, OneLineMessageSpanModel model) {
        // A null model returns null.
        if (model == null) {
            return null;
        }

        // Same OneLineInfoWindow class as createOneLineTwoMessageWindow, given the
        // plain-or-spanned text model instead.
        OneLineInfoWindow oneLineInfoWindow = new OneLineInfoWindow(context);
        oneLineInfoWindow.setData(model);

        return oneLineInfoWindow;
    }

    /**
     * 单行两端气泡
     */
    public static OneLineTwoSideInfoWindow createOneLineTwoSideWindow(Context context, OneLineTwoSideModel model) {
        // A null model returns null.
        if (model == null) {
            return null;
        }

        // OneLineTwoSideInfoWindow is shared with createOneLineTwoSideTwoLeftWindow, which passes
        // a three-part model.
        OneLineTwoSideInfoWindow oneLineTwoSideInfoWindow = new OneLineTwoSideInfoWindow(context);
        oneLineTwoSideInfoWindow.setData(model);

        return oneLineTwoSideInfoWindow;
    }

    /**
     * 单行Pq气泡
     */
    public static OneLinePqInfoWindow createOneLinePqInfoWindow(Context context, OneLinePqInfoModel model) {
        // A null model returns null.
        if (model == null) {
            return null;
        }

        // The only creator that builds a OneLinePqInfoWindow.
        OneLinePqInfoWindow oneLinePqInfoWindow = new OneLinePqInfoWindow(context);
        oneLinePqInfoWindow.setData(model);

        return oneLinePqInfoWindow;
    }

    /**
     * 单行两端气泡，左侧两条文案
     */
    public static OneLineTwoSideInfoWindow createOneLineTwoSideTwoLeftWindow(Context context, OneLineTwoSideTwoLeftModel model) {
        // A null model returns null.
        if (model == null) {
            return null;
        }

        // Same widget class as createOneLineTwoSideWindow, but the model here carries a third
        // SubMessage.
        OneLineTwoSideInfoWindow oneLineTwoSideInfoWindow = new OneLineTwoSideInfoWindow(context);
        oneLineTwoSideInfoWindow.setData(model);

        return oneLineTwoSideInfoWindow;
    }

    /**
     * 等待响应气泡
     */
    public static ETAWaitedInfoWindow createWaitRspPopETAWindow(Context context, WaitRspPopETAModel model) {
        // Unlike most creators here, both the model and the context must be non-null; if either is
        // missing, the method falls through to return null.
        if (model != null && context != null) {
            ETAWaitedInfoWindow waitedInfoWindow = new ETAWaitedInfoWindow(context);
            waitedInfoWindow.setData(model);
            return waitedInfoWindow;
        }
        // Reached when the model, the context, or both are null.
        return null;
    }

    /**
     * 等待响应两行气泡
     */
    public static ETATwoLineInfoWindow createWaitRspPopTwoLineWindow(Context context, WaitRspPopTwoLineModel model) {
        // Same double guard as the ETA creator: the model and the context must both be present.
        if (model != null && context != null) {
            ETATwoLineInfoWindow etaTwoLineInfoWindow = new ETATwoLineInfoWindow(context);
            etaTwoLineInfoWindow.setData(model);
            return etaTwoLineInfoWindow;
        }
        // Reached when either argument is null.
        return null;
    }

    /**
     * 发车倒计时
     */
    public static DepartureInfoWindow createDepartureWindow(Context context, DepartureModel model) {
        // A null model returns null.
        if (model == null) {
            return null;
        }
        // Shares DepartureInfoWindow with createBusComingWindow.
        DepartureInfoWindow departureInfoWindow = new DepartureInfoWindow(context);
        departureInfoWindow.setData(model);

        return departureInfoWindow;
    }

    /**
     * 服务中-两端气泡支持SpannedText
     */
    public static OnServiceInfoWindow createTwoLineTwoSideSpanWindow(Context context, TwoLineTwoSideSpanModel model) {
        // A null model returns null.
        if (model == null) {
            return null;
        }

        // Same OnServiceInfoWindow class as createTwoLineTwoSideWindow, given the rich-text model.
        OnServiceInfoWindow onServiceInfoWindow = new OnServiceInfoWindow(context);
        onServiceInfoWindow.setData(model);

        return onServiceInfoWindow;
    }

    /**
     * 带图气泡
     */
    public static TwoLineImageInfoWindow createTwoLineImageWindow(Context context, TwoLineImageModel model) {
        // A null model returns null.
        if (model == null) {
            return null;
        }

        TwoLineImageInfoWindow twoLineImageInfoWindow = new TwoLineImageInfoWindow(context);
        twoLineImageInfoWindow.setData(model);

        return twoLineImageInfoWindow;
    }

    /**
     * 两行两条文案气泡
     */
    public static TwoLineTwoMessageInfoWindow createTwoLineTwoMessageWindow(Context context, TwoLineTwoMessageModel model) {
        // A null model returns null.
        if (model == null) {
            return null;
        }

        TwoLineTwoMessageInfoWindow twoLineInfoWindow = new TwoLineTwoMessageInfoWindow(context);
        twoLineInfoWindow.setData(model);

        return twoLineInfoWindow;
    }

    /**
     * 超级自定义气泡
     */
    public static SuperInfoWindow createSuperCustomMessageWindow(Context context, SuperCustomMessageModel model) {
        // A null model returns null.
        if (model == null) {
            return null;
        }

        SuperInfoWindow superInfoWindow = new SuperInfoWindow(context);
        superInfoWindow.setData(model);
        return superInfoWindow;
    }

    /**
     * 两行气泡
     */
    public static TwoLineInfoWindow createTwoLineMessageWindow(Context context, TwoLineMessageModel model) {
        // A null model returns null.
        if (model == null) {
            return null;
        }

        TwoLineInfoWindow twoLineInfoWindow = new TwoLineInfoWindow(context);
        twoLineInfoWindow.setData(model);
        return twoLineInfoWindow;
    }

    /**
     * 两行三条文案气泡，顶部单条
     */
    public static TwoLineThreeMessageSingleTopInfoWindow createTwoLineThreeMessageTopSingleWindow(Context context, TwoLineThreeMessageTopSingleModel model) {
        // A null model returns null.
        if (model == null) {
            return null;
        }

        TwoLineThreeMessageSingleTopInfoWindow twoLineInfoWindow = new TwoLineThreeMessageSingleTopInfoWindow(context);
        twoLineInfoWindow.setData(model);
        return twoLineInfoWindow;
    }

    /**
     * 带左侧图标的两行气泡
     */
    public static TwoLineLeftIconInfoWindow createTwoLineLeftIconMessageWindow(Context context, TwoLineLeftIconMessageModel model) {
        // A null model returns null.
        if (model == null) {
            return null;
        }

        TwoLineLeftIconInfoWindow twoLineInfoWindow = new TwoLineLeftIconInfoWindow(context);
        twoLineInfoWindow.setData(model);
        return twoLineInfoWindow;
    }
}
