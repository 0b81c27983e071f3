/*
 * Puts info-window bubbles on map markers looked up by tag. Once a show call passes its checks, it
 * releases the loading, departure and countdown windows held in fields, builds a new view and
 * passes it to bindInfoWindow, which installs a marker adapter, sets the accessibility text and
 * shows the window. showModel chooses the view from the model's runtime type through
 * InfoWindowViewFactory, the circle methods build countdown windows whose ticks re-show the
 * marker, and showDeparture and showLoading create their widgets directly. Because those three
 * fields are shared, only the latest held bubble stays active; dismiss stops them all and hides
 * the named marker's window.
 */
package com.zenvinia.onecar.component.infowindow.base;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.didi.common.map.Map;
import com.didi.common.map.model.Marker;
import com.didi.sdk.util.ResourcesHelper;
import com.didichuxing.apollo.sdk.Apollo;
import com.zenvinia.onecar.component.infowindow.callback.CountDownCallback;
import com.zenvinia.onecar.component.infowindow.factory.InfoWindowViewFactory;
import com.zenvinia.onecar.component.infowindow.model.BusComingModel;
import com.zenvinia.onecar.component.infowindow.model.CircleCountWrapper;
import com.zenvinia.onecar.component.infowindow.model.CircleTwoSideSpanWrapper;
import com.zenvinia.onecar.component.infowindow.model.CircleTwoSideWrapper;
import com.zenvinia.onecar.component.infowindow.model.CommonInfoWindowModel;
import com.zenvinia.onecar.component.infowindow.model.DepartureModel;
import com.zenvinia.onecar.component.infowindow.model.IAccessibleInfoModel;
import com.zenvinia.onecar.component.infowindow.model.IInfoWindowModel;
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
import com.zenvinia.onecar.component.infowindow.utils.InfoWindowUtils;
import com.zenvinia.onecar.component.infowindow.widget.DepartureInfoWindow;
import com.zenvinia.onecar.component.infowindow.widget.ICountDownInfoWindow;
import com.zenvinia.onecar.component.infowindow.widget.LoadingInfoWindow;
import com.zenvinia.onecar.utils.OmegaUtils;
import com.zenvinia.rider.R;

import java.util.HashMap;

public class InfoWindowView implements IInfoWindow {

    /**
     * Passed to the view factory and to the widget constructors for every bubble built here.
     */
    private Context context;
    /**
     * Map in which markers are looked up by tag and to which each info-window adapter is bound.
     */
    private Map map;
    /**
     * Running loading bubble from showLoading, or null; stopped and cleared by dismiss and
     * dismissAll.
     */
    private LoadingInfoWindow loadingWindow;
    /**
     * Departure bubble from showDeparture or from a DepartureModel, or null; destroyed and cleared
     * by dismiss and dismissAll.
     */
    private DepartureInfoWindow departureWindow;

    /**
     * Countdown bubble shared by the three circle methods; each of them clears the previous one
     * through dismissAll before assigning a new one, so at most one countdown is held.
     */
    private ICountDownInfoWindow countDownWindow;


    /**
     * Resolves the model's tag to a marker and delegates; a tag with no marker yields a null
     * marker, which showInfoWindow turns into false.
     */
    @Override
    public final boolean showModel(IInfoWindowModel windowModel) {
        Marker marker = InfoWindowUtils.getMarker(windowModel.getTag(), map);
        return showInfoWindow(marker, windowModel);
    }

    /**
     * Returns true only when both inputs are non-null, the model's type has a branch below and
     * bindInfoWindow binds the view; a null marker or model returns false without releasing any
     * held window.
     */
    private boolean showInfoWindow(final Marker marker, IInfoWindowModel model) {
        if (marker != null && model != null) {
            // Only CommonInfoWindowModel instances are tracked, and only when the Apollo
            // expression for this toggle key evaluates to false; tracking runs before any view is
            // built, so it is reported even when no view results.
            if (!Apollo.a("page_onservice_bubble_track_toggle").b() && (model instanceof CommonInfoWindowModel)) {
                trackBubbleShow((CommonInfoWindowModel) model);
            }
            // Releases the held loading, departure and countdown bubbles before the new view is
            // built, so their timers stop even if this call later returns false.
            dismissAll();
            View view = null;
            // The first matching instanceof wins, so if one listed model type extends another, it
            // is built by whichever branch comes earlier; reordering the branches can change which
            // factory method is used.
            if (model instanceof TwoLineMessageModel) {
                view = InfoWindowViewFactory.createTwoLineMessageWindow(context, (TwoLineMessageModel)model);
            } else if (model instanceof WaitRspPopETAModel) {
                view = InfoWindowViewFactory.createWaitRspPopETAWindow(context, (WaitRspPopETAModel)model);
            } else if (model instanceof OneLineTwoSideTwoLeftModel) {
                view = InfoWindowViewFactory.createOneLineTwoSideTwoLeftWindow(context, (OneLineTwoSideTwoLeftModel)model);
            } else if (model instanceof OneLineTwoSideModel) {
                view = InfoWindowViewFactory.createOneLineTwoSideWindow(context, (OneLineTwoSideModel)model);
            } else if (model instanceof TwoLineTwoSideModel) {
                view = InfoWindowViewFactory.createTwoLineTwoSideWindow(context, (TwoLineTwoSideModel)model);
            } else if (model instanceof BusComingModel) {
                view = InfoWindowViewFactory.createBusComingWindow(context, (BusComingModel)model);
            } else if (model instanceof OneLineTwoMessageModel) {
                view = InfoWindowViewFactory.createOneLineTwoMessageWindow(context, (OneLineTwoMessageModel)model);
            } else if (model instanceof OneLineMessageSpanModel) {
                view = InfoWindowViewFactory.createOneLineMessageSpanWindow(context, (OneLineMessageSpanModel)model);
            } else if (model instanceof TwoLineTwoSideSpanModel) {
                view = InfoWindowViewFactory.createTwoLineTwoSideSpanWindow(context, (TwoLineTwoSideSpanModel)model);
            } else if (model instanceof TwoLineTwoMessageModel) {
                view = InfoWindowViewFactory.createTwoLineTwoMessageWindow(context, (TwoLineTwoMessageModel)model);
            } else if (model instanceof SuperCustomMessageModel) {
                view = InfoWindowViewFactory.createSuperCustomMessageWindow(context, (SuperCustomMessageModel)model);
            } else if (model instanceof WaitRspPopTwoLineModel) {
                view = InfoWindowViewFactory.createWaitRspPopTwoLineWindow(context, (WaitRspPopTwoLineModel)model);
            } else if (model instanceof DepartureModel) {
                if (departureWindow != null) {
                    departureWindow.destroy();
                }
                // The factory's departure window is kept in the field so dismiss and dismissAll
                // can destroy it later; its update callback calls marker.showInfoWindow() again
                // each time the widget reports a change.
                departureWindow = InfoWindowViewFactory.createDepartureWindow(context, (DepartureModel) model);
                departureWindow.setUpdateCallback(new DepartureInfoWindow.IUpdateCallback() {

                    @Override
                    public void onUpdate() {
                        if (marker != null) {
                            marker.showInfoWindow();
                        }
                    }

                });
                view = departureWindow;
            } else if (model instanceof OneLinePqInfoModel) {
                view = InfoWindowViewFactory.createOneLinePqInfoWindow(context, (OneLinePqInfoModel)model);
            } else if (model instanceof TwoLineThreeMessageTopSingleModel) {
                view = InfoWindowViewFactory.createTwoLineThreeMessageTopSingleWindow(context, (TwoLineThreeMessageTopSingleModel)model);
            } else if (model instanceof TwoLineLeftIconMessageModel) {
                view = InfoWindowViewFactory.createTwoLineLeftIconMessageWindow(context, (TwoLineLeftIconMessageModel)model);
            } else if (model instanceof TwoLineImageModel) {
                view = InfoWindowViewFactory.createTwoLineImageWindow(context, (TwoLineImageModel) model);
            }
            // A model type with no branch ends here with false; the held windows were already
            // released above and the marker's adapter is left unchanged.
            if (view == null) {
                return false;
            }
            // Accessible models supply their content description to the marker; any other model
            // gets an empty one.
            return bindInfoWindow(marker, view, (model instanceof IAccessibleInfoModel) ? ((IAccessibleInfoModel) model).getContentDescription() : "");
        } else {
            return false;
        }
    }

    /**
     * Reports a bubble-show event only when the model has a non-empty content description, sending
     * that text as show_msg and a style of 2 for the seven two-line model types or 1 otherwise;
     * for example a TwoLineImageModel described as "Car arriving" sends style 2 and show_msg "Car
     * arriving".
     */
    private void trackBubbleShow(CommonInfoWindowModel model) {
        if (model != null) {
            String accessDesc = model.getContentDescription();
            if (!TextUtils.isEmpty(accessDesc)) {
                // This local java.util.Map shadows the map field inside this block; the field is
                // not used here.
                java.util.Map<String, Object> map = new HashMap<>();
                // 两行气泡上报2，其余上报1
                int style = 1;
                if (model instanceof TwoLineLeftIconMessageModel
                        || model instanceof TwoLineImageModel
                        || model instanceof TwoLineMessageModel
                        || model instanceof TwoLineThreeMessageTopSingleModel
                        || model instanceof TwoLineTwoMessageModel
                        || model instanceof TwoLineTwoSideModel
                        || model instanceof TwoLineTwoSideSpanModel) {
                    style = 2;
                }
                map.put("style", style);
                map.put("show_msg", accessDesc);
                OmegaUtils.trackEventWithMap("confirmPg_pickupBub_sw", map);
            }
        }
    }

    /**
     * Shows a countdown circle on the tag's marker. An empty tag, a tag with no marker or a null
     * model returns without dismissing anything; otherwise held bubbles are released, a new
     * countdown is set up with the wrapper's count, its initial count and a fixed third argument
     * of 1, started, then bound.
     */
    @Override
    public final void showCircleCount(final CircleCountWrapper wrapper) {
        if (TextUtils.isEmpty(wrapper.getTag())) {
            return;
        }
        final Marker marker = InfoWindowUtils.getMarker(wrapper.getTag(), map);
        if (marker == null) {
            return;
        }
        if (wrapper.getModel() == null) {
            return;
        }
        dismissAll();
        if (countDownWindow != null) {
            countDownWindow.stop(true);
        }
        // The factory's window must be a View, because it is cast to View for bindInfoWindow
        // below.
        countDownWindow = InfoWindowViewFactory.createCircleCountDownWindow(context, wrapper.getModel());
        // Each tick forwards to the wrapper's callback first and then calls marker.showInfoWindow() on the
        // bound marker. onFinish only forwards.
        countDownWindow.setup(wrapper.getCount(), wrapper.getInitCount(), 1, new CountDownCallback() {
            @Override
            public void onTick(long l) {
                if (wrapper != null && wrapper.getCallback() != null) {
                    wrapper.getCallback().onTick(l);
                }
                if (marker != null) {
                    marker.showInfoWindow();
                }
            }

            @Override
            public void onFinish() {
                if (wrapper != null && wrapper.getCallback() != null) {
                    wrapper.getCallback().onFinish();
                }
            }
        });
        // The countdown is started before it is bound to the marker; the accessibility text comes
        // from the wrapper's model.
        countDownWindow.start();
        bindInfoWindow(marker, (View) countDownWindow, wrapper.getModel().getContentDescription());
    }

    /**
     * Same guards and flow as showCircleCount, using the two-sided circle window from the factory;
     * the previous countdown is released only through dismissAll.
     */
    @Override
    public final void showCircleTwoSide(final CircleTwoSideWrapper wrapper) {
        if (TextUtils.isEmpty(wrapper.getTag())) {
            return;
        }
        final Marker marker = InfoWindowUtils.getMarker(wrapper.getTag(), map);
        if (marker == null) {
            return;
        }
        if (wrapper.getModel() == null) {
            return;
        }
        dismissAll();
        countDownWindow = InfoWindowViewFactory.createCircleWithTwoSideWindow(context, wrapper.getModel());
        // Each tick forwards to the wrapper's callback and then re-shows the marker's info window;
        // finish only forwards.
        countDownWindow.setup(wrapper.getCount(), wrapper.getInitCount(), 1, new CountDownCallback() {
            @Override
            public void onTick(long l) {
                if (wrapper != null && wrapper.getCallback() != null) {
                    wrapper.getCallback().onTick(l);
                }
                if (marker != null) {
                    marker.showInfoWindow();
                }
            }

            @Override
            public void onFinish() {
                if (wrapper != null && wrapper.getCallback() != null) {
                    wrapper.getCallback().onFinish();
                }
            }
        });
        countDownWindow.start();
        // The cast to View requires the factory's two-sided window to be a View.
        bindInfoWindow(marker, (View) countDownWindow, wrapper.getModel().getContentDescription());
    }

    /**
     * Same guards and flow as showCircleTwoSide, using the span-text variant of the two-sided
     * circle window.
     */
    @Override
    public final void showCircleTwoSideSpan(final CircleTwoSideSpanWrapper wrapper) {
        if (TextUtils.isEmpty(wrapper.getTag())) {
            return;
        }
        final Marker marker = InfoWindowUtils.getMarker(wrapper.getTag(), map);
        if (marker == null) {
            return;
        }
        if (wrapper.getModel() == null) {
            return;
        }

        dismissAll();
        countDownWindow = InfoWindowViewFactory.createCircleWithTwoSideSpanWindow(context, wrapper.getModel());
        countDownWindow.setup(wrapper.getCount(), wrapper.getInitCount(), 1, new CountDownCallback() {
            @Override
            public void onTick(long l) {
                if (wrapper != null && wrapper.getCallback() != null) {
                    wrapper.getCallback().onTick(l);
                }

                if (marker != null) {
                    marker.showInfoWindow();
                }
            }

            @Override
            public void onFinish() {
                if (wrapper != null && wrapper.getCallback() != null) {
                    wrapper.getCallback().onFinish();
                }
            }
        });
        countDownWindow.start();
        bindInfoWindow(marker, (View) countDownWindow, wrapper.getModel().getContentDescription());
    }

    /**
     * Returns null; bubble views reach the map only through the marker adapters set in
     * bindInfoWindow.
     */
    @Override
    public View getView() {
        return null;
    }

    /**
     * Binds a new departure widget in its loading state to the tag's marker; an empty tag or a tag
     * with no marker returns before anything held is released.
     */
    @Override
    public final void showDeparture(final String tag) {
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        final Marker marker = InfoWindowUtils.getMarker(tag, map);
        if (marker == null) {
            return;
        }
        dismissAll();
        departureWindow = new DepartureInfoWindow(context);
        departureWindow.setLoading(true);
        // Each widget update calls marker.showInfoWindow() again so the marker shows the widget's
        // latest content.
        departureWindow.setUpdateCallback(new DepartureInfoWindow.IUpdateCallback() {
            @Override
            public void onUpdate() {
                if (marker != null) {
                    marker.showInfoWindow();
                }
            }
        });
        // The accessibility text is the R.string.oc_voice_loading resource, the same one
        // showLoading uses.
        bindInfoWindow(marker,
                departureWindow, ResourcesHelper.b(context, R.string.oc_voice_loading));
    }

    /**
     * Starts a loading widget on the tag's marker after releasing held bubbles; the same empty-tag
     * and missing-marker guards as showDeparture apply.
     */
    @Override
    public final void showLoading(final String tag) {
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        final Marker marker = InfoWindowUtils.getMarker(tag, map);
        if (marker == null) {
            return;
        }
        dismissAll();
        loadingWindow = new LoadingInfoWindow(context);
        // The marker is final and already checked non-null above, so this callback calls it
        // without a check.
        loadingWindow.setUpdateCallback(new LoadingInfoWindow.IUpdateCallback() {
            @Override
            public void onUpdate() {
                marker.showInfoWindow();
            }
        });
        // Started before binding; the widget stays held until dismiss or the next show call stops
        // it.
        loadingWindow.start();
        bindInfoWindow(marker, loadingWindow, ResourcesHelper.b(context, R.string.oc_voice_loading));
    }

    /**
     * Binds the view as the marker's info window and shows it, returning false only for a null
     * marker and true otherwise. The adapter hands back the same single-view array for every
     * request, whatever marker or position it is given, and no separate contents view.
     */
    private boolean bindInfoWindow(Marker marker, @NonNull final View view, String contentDescription) {
        if (marker == null) {
            return false;
        }
        marker.setInfoWindowAdapter(new Map.InfoWindowAdapter() {
            @Override
            public View[] getInfoWindow(Marker marker, Position position) {
                return new View[]{view};
            }

            @Override
            public View getInfoContents(Marker marker, Position position) {
                return null;
            }
        }, map);
        // Adapter and content description are both set before showInfoWindow, so the window is
        // shown with the new view and text.
        marker.setContentDescription(contentDescription);
        marker.showInfoWindow();
        return true;
    }

    @Override
    public final void dismiss(String tag) {
        // An empty tag returns without stopping anything. Otherwise all held windows are released
        // even when no marker matches the tag, and hideInfoWindow() is then called only on that tag's
        // marker.
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        if (loadingWindow != null) {
            loadingWindow.stop();
            loadingWindow = null;
        }
        if (departureWindow != null) {
            departureWindow.destroy();
            departureWindow = null;
        }

        if (countDownWindow != null) {
            countDownWindow.stop(false);
            countDownWindow = null;
        }
        Marker marker = InfoWindowUtils.getMarker(tag, map);
        if (marker == null) {
            return;
        }
        marker.hideInfoWindow();
    }

    /**
     * Stops and clears all three held windows without touching any marker; markers keep whatever
     * adapter and info window they had.
     */
    private void dismissAll() {
        if (loadingWindow != null) {
            loadingWindow.stop();
            loadingWindow = null;
        }
        if (departureWindow != null) {
            departureWindow.destroy();
            departureWindow = null;
        }
        if (countDownWindow != null) {
            countDownWindow.stop(false);
            countDownWindow = null;
        }
    }
}
