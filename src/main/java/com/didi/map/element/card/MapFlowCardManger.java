/*
 * Keeps one shared manager that caches at most one card view for each of three entrance types
 * (departure recommendation, station entrance, live gallery), plus a per-type input config and
 * output model in two maps keyed by the entrance type string. Callers first create views through
 * the lazy getters, then register a config with getMapFlowOutPutModel, which stores the config,
 * reuses or creates the output model and attaches the cached view if there is one. Dialog state is
 * read through the control callback carried by each config. Closing either asks that callback to
 * close a visible dialog or drops the view and its map entries directly.
 */
package com.didi.map.element.card;

import android.content.Context;

import com.didi.map.element.card.entity.IMapFlowCardDialogListener;
import com.didi.map.element.card.entity.MapFlowCardOutPutModel;
import com.didi.map.element.card.entity.MapFlowControllCallback;
import com.didi.map.element.card.entity.MapFlowInputConfig;
import com.didi.map.element.card.gallery.DepartureLiveGalleryView;
import com.didi.map.element.card.parking.DepartureRecCardView;
import com.didi.map.element.card.station.view.StationCardParentView;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Map挂载的卡片数据管理类
 */
public class MapFlowCardManger {

    /**
     * Created on the first getInstance call and returned on every later call; as a public field it
     * can also be replaced from outside.
     */
    public static MapFlowCardManger instance;
    /**
     * Each view field is filled by its getter and set back to null by clearCardView.
     */
    public DepartureRecCardView departureRecCardView;
    public StationCardParentView stationCardParentView;
    public DepartureLiveGalleryView departureLiveGalleryView;
    /**
     * Receives show and dismiss events only for departure_rec_type.
     */
    public IMapFlowCardDialogListener cardDialogListener;
    /**
     * Raw maps keyed by entrance type; the casts in the getters assume MapFlowCardOutPutModel
     * values here and MapFlowInputConfig values in inputConfigs.
     */
    public final HashMap outPutModels = new HashMap();
    public final HashMap inputConfigs = new HashMap();

    public static MapFlowCardManger getInstance() {
        if (instance == null) {
            instance = new MapFlowCardManger();
        }
        return instance;
    }

    /**
     * 移除该入口类型对应的输出数据和输入配置
     */
    public final void removeEntrance(String entranceType) {
        if (outPutModels != null) {
            // The loop breaks right after remove, because calling next on a HashMap key iterator
            // after a direct remove throws ConcurrentModificationException. A null entranceType
            // throws NullPointerException as soon as a key exists.
            Iterator i = outPutModels.keySet().iterator();
            while (i.hasNext()) {
                Object key = i.next();
                if (entranceType.equals(key)) {
                    outPutModels.remove(key);
                    break;
                }
            }
        }
        if (inputConfigs != null) {
            Iterator i = inputConfigs.keySet().iterator();
            while (i.hasNext()) {
                Object key = i.next();
                if (entranceType.equals(key)) {
                    inputConfigs.remove(key);
                    break;
                }
            }
        }
    }

    /**
     * 强制销毁所有卡片
     */
    public void clear() {
        clearCardView("departure_rec_type");
        clearCardView("station_entrance_type");
        clearCardView("departure_live_gallery_type");
    }

    /**
     * 强制销毁卡片动画
     */
    public void clearCardView(String entranceType) {
        // Switching on a null String throws NullPointerException, and unknown types match no case.
        // Map entries are removed only when a view is cached, but the field is nulled either way,
        // so entries for a type without a view stay in the maps.
        switch (entranceType) {
            case "departure_rec_type":
                if (departureRecCardView != null) {
                    departureRecCardView.clearAnimation();
                    removeEntrance(entranceType);
                }
                departureRecCardView = null;
                break;
            case "station_entrance_type":
                if (stationCardParentView != null) {
                    stationCardParentView.clearAnimation();
                    removeEntrance(entranceType);
                }
                stationCardParentView = null;
                break;
            case "departure_live_gallery_type":
                if (departureLiveGalleryView != null) {
                    departureLiveGalleryView.clearAnimation();
                    removeEntrance(entranceType);
                }
                departureLiveGalleryView = null;
                break;
        }

    }

    /**
     * 销毁所有已显示的Dialog卡片
     */
    public void closeAllCardDialog() {
        closeCardDialog("station_entrance_type");
        closeCardDialog("departure_rec_type");
        closeCardDialog("departure_live_gallery_type");
    }

    /**
     * 关闭卡片
     */
    public void closeCardDialog(String entranceType) {
        MapFlowInputConfig config = getMapFlowInputConfig(entranceType);
        if (config != null) {
            MapFlowControllCallback callback = config.getMapFlowControllCallback();
            // A visible dialog is closed through its callback and the view is kept. Otherwise, or
            // when no config or callback exists, the view and its entries are dropped.
            if (callback != null && callback.isCardDialogShow()) {
                callback.onCloseCardDialog();
            } else {
                clearCardView(entranceType);
            }
        } else {
            clearCardView(entranceType);
        }
    }

    /**
     * 获取现场大图的卡片视图
     */
    public DepartureLiveGalleryView getDepartureLiveGalleryView(Context mContext) {
        // The Context is used only on the first call; later calls return the cached view whatever
        // context is passed.
        if (departureLiveGalleryView == null) {
            departureLiveGalleryView = new DepartureLiveGalleryView(mContext);
        }
        return departureLiveGalleryView;
    }

    /**
     * 获取出发点推荐的卡片视图
     */
    public DepartureRecCardView getDepartureRecCardView(Context mContext) {
        if (departureRecCardView == null) {
            departureRecCardView = new DepartureRecCardView(mContext);
        }
        return departureRecCardView;
    }

    public MapFlowInputConfig getMapFlowInputConfig(String entranceType) {
        // Returns null when no config was registered for the type or it was removed by
        // removeEntrance.
        MapFlowInputConfig config = (MapFlowInputConfig) inputConfigs.get(entranceType);
        return config;
    }

    public MapFlowCardOutPutModel getMapFlowOutPutModel(MapFlowInputConfig inputConfig) {
        // A new config replaces any earlier one for the same type, while an existing output model
        // is kept. Two calls with departure_rec_type return the same model object, which then
        // holds the second config.
        inputConfigs.put(inputConfig.getEntranceType(), inputConfig);
        if (!outPutModels.containsKey(inputConfig.getEntranceType())) {
            MapFlowCardOutPutModel outPutModel = new MapFlowCardOutPutModel(inputConfig.getEntranceType());
            outPutModels.put(inputConfig.getEntranceType(), outPutModel);
        }
        MapFlowCardOutPutModel outPutModel = (MapFlowCardOutPutModel) outPutModels.get(inputConfig.getEntranceType());
        // A view is attached only if its getter ran before this call. Otherwise the model comes
        // back without a view being attached here.
        if ("departure_rec_type".equals(inputConfig.getEntranceType())) {
            if (departureRecCardView != null) {
                departureRecCardView.setMapFlowInputConfig(inputConfig);
                outPutModel.setCardView(departureRecCardView);
            }
        } else if ("station_entrance_type".equals(inputConfig.getEntranceType())) {
            if (stationCardParentView != null) {
                // The station view accepts only card types 2 and 3. For any other card type the
                // view is neither updated nor attached to the model.
                if (2 == inputConfig.getCardType()) {
                    stationCardParentView.updateViewMode(2, false);
                    stationCardParentView.setMapFlowInputConfig(inputConfig);
                    outPutModel.setCardView(stationCardParentView);
                } else if (3 == inputConfig.getCardType()) {
                    stationCardParentView.updateViewMode(3, false);
                    stationCardParentView.setMapFlowInputConfig(inputConfig);
                    outPutModel.setCardView(stationCardParentView);
                }
            }
        } else if ("departure_live_gallery_type".equals(inputConfig.getEntranceType())) {
            if (departureLiveGalleryView != null) {
                departureLiveGalleryView.setMapFlowInputConfig(inputConfig);
                outPutModel.setCardView(departureLiveGalleryView);
            }
        }
        return outPutModel;
    }

    public String getStationBubbleText() {
        if (stationCardParentView != null) {
            return stationCardParentView.getBubbleText();
        }
        // Returns an empty string when no station view is cached.
        return "";
    }

    public StationCardParentView getStationCardParentView(Context mContext) {
        if (stationCardParentView == null) {
            stationCardParentView = new StationCardParentView(mContext);
        }
        return stationCardParentView;
    }

    public boolean isDialogShow(String entranceType) {
        // Reports false when no config or no control callback is registered for the type.
        boolean isShow = false;
        MapFlowInputConfig config = getMapFlowInputConfig(entranceType);
        if (config != null) {
            if (config.getMapFlowControllCallback() != null) {
                isShow = config.getMapFlowControllCallback().isCardDialogShow();
            }
        }
        return isShow;
    }

    /**
     * 当前卡片是否为站点推荐卡片且显示在数据页面
     */
    public boolean isStationDialogShowAndDataListPage() {
        boolean isStationCardShow = isDialogShow("station_entrance_type");
        // Both the dialog state from the callback and the view's own page state must hold; a
        // cleared view counts as not on the data page.
        boolean isDataPage = stationCardParentView != null && stationCardParentView.isDataListPage();
        return isDataPage && isStationCardShow;
    }

    /**
     * 卡片显示消失回调给卡片自身对应的view
     */
    public void notifyCardDialogShowOrDissmiss(String stationEntranceType, boolean isShow) {
        // Departure events are passed on only when cardDialogListener is set. The view
        // notification is nested inside that check, so without a listener the departure view is
        // not notified either. Station and gallery handle only show events and ignore dismiss.
        switch (stationEntranceType) {
            case "departure_rec_type":
                if (isShow) {
                    if (cardDialogListener != null) {
                        // The listener is called even when no departure view is cached, in which
                        // case it receives null.
                        cardDialogListener.onCardDialogShow(departureRecCardView);
                        if (departureRecCardView != null) {
                            departureRecCardView.notifyCardDialogShow();
                        }
                    }
                } else {
                    if (cardDialogListener != null) {
                        cardDialogListener.onCardDialogDissmiss();
                        if (departureRecCardView != null) {
                            departureRecCardView.notifyDialogClose();
                        }
                    }
                }
                break;
            case "station_entrance_type":
                if (isShow) {
                    if (stationCardParentView != null) {
                        stationCardParentView.notifyStationDialogShow();
                    }
                }
                break;
            case "departure_live_gallery_type":
                if (isShow) {
                    if (departureLiveGalleryView != null) {
                        departureLiveGalleryView.notifyLiveGalleryDialogShow();
                    }
                }
                break;
        }

    }

    public void setDepartureRecCardListener(IMapFlowCardDialogListener listener) {
        // Replaces any earlier listener; passing null stops all departure show and dismiss
        // forwarding, including the calls to the view itself.
        cardDialogListener = listener;
    }

}
