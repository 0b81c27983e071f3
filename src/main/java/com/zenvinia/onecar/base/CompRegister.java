/*
 * Fills the shared ComponentFactory with a table that maps string ids to component classes. The
 * JVM runs the static block once, when the class is first initialized; that block calls
 * registerAll, which fetches the factory and passes it to registerLorreTro, and every entry there
 * goes through register into factory.register. Nothing is registered until some code touches the
 * class, and calling the empty loadStatic is enough to trigger that. @Keep keeps the class and
 * loadStatic from being removed or renamed when the code is shrunk.
 */
package com.zenvinia.onecar.base;

import com.zenvinia.onecar.lorretro.component.pricepanel.PricePanelComponent;
import com.zenvinia.onecar.lorretro.component.priceexplain.PriceExplainComponent;
import androidx.annotation.Keep;

import com.zenvinia.onecar.component.base.ComponentFactory;
import com.zenvinia.onecar.lorretro.component.bill.BillComponent;
import com.zenvinia.onecar.lorretro.component.cancelcard.CanceledCardComponent;
import com.zenvinia.onecar.lorretro.component.cashback.CashBackCardComponent;
import com.zenvinia.onecar.lorretro.component.drivercard.DriverCardComponent;
import com.zenvinia.onecar.lorretro.component.endpagecard.EndPageCardComponent;
import com.zenvinia.onecar.lorretro.component.estimatecard.EstimateCardComponent;
import com.zenvinia.onecar.lorretro.component.estimateform.EstimateFormComponent;
import com.zenvinia.onecar.lorretro.component.estimateplatform.EstimatePlatformComponent;
import com.zenvinia.onecar.lorretro.component.evaluate.EvaluateCardComponent;
import com.zenvinia.onecar.lorretro.component.featureresource.FeatureResourceComponent;
import com.zenvinia.onecar.lorretro.component.feedbackevaluate.FeedbackEvaluateComponent;
import com.zenvinia.onecar.lorretro.component.formaddress.FormAddressComponent;
import com.zenvinia.onecar.lorretro.component.gonow.GoNowCardComponent;
import com.zenvinia.onecar.lorretro.component.gonow.v2.GoNowV2CardComponent;
import com.zenvinia.onecar.lorretro.component.homecard.HomeCardComponent;
import com.zenvinia.onecar.lorretro.component.imentrance.presenter.IMEntranceComponent;
import com.zenvinia.onecar.lorretro.component.imgcard.ExImageCardComponent;
import com.zenvinia.onecar.lorretro.component.mapflow.MapFlowDelegateComponent;
import com.zenvinia.onecar.lorretro.component.mapline.MapLineComponent;
import com.zenvinia.onecar.lorretro.component.menutab.MenuTabComponent;
import com.zenvinia.onecar.lorretro.component.messagebanner.MessageBannerComponent;
import com.zenvinia.onecar.lorretro.component.modifydest.ModifyDestComponent;
import com.zenvinia.onecar.lorretro.component.monthpay.MonthPayComponent;
import com.zenvinia.onecar.lorretro.component.operation.OperationBuoyComponent;
import com.zenvinia.onecar.lorretro.component.operationcard.EndPageOperationCardComponent;
import com.zenvinia.onecar.lorretro.component.passengertask.PassengerTaskComponent;
import com.zenvinia.onecar.lorretro.component.pay.PayComponent;
import com.zenvinia.onecar.lorretro.component.phoneentrance.PhoneEntranceComponent;
import com.zenvinia.onecar.lorretro.component.prepay.PrepayComponent;
import com.zenvinia.onecar.lorretro.component.reset.ResetMapComponent;
import com.zenvinia.onecar.lorretro.component.rewardreview.RewardReviewComponent;
import com.zenvinia.onecar.lorretro.component.safetyconvoy.SafetyConvoyComponent;
import com.zenvinia.onecar.lorretro.component.savecard.SaveCardComponent;
import com.zenvinia.onecar.lorretro.component.sctx.SctxComponent;
import com.zenvinia.onecar.lorretro.component.service.ServiceComponent;
import com.zenvinia.onecar.lorretro.component.shorttime.ReserveOrderInfoComponent;
import com.zenvinia.onecar.lorretro.component.teamrush.TeamRushComponent;
import com.zenvinia.onecar.lorretro.component.uncompleted.UncompletedOrderComponent;
import com.zenvinia.onecar.lorretro.component.waitbottombtn.WaitBottomComponent;
import com.zenvinia.onecar.lorretro.component.waitforpay.WaitForPayComponent;
import com.zenvinia.onecar.lorretro.component.waitgeneraterorder.WaitGenerateOrderComponent;
import com.zenvinia.onecar.lorretro.component.waitrspcard.WaitRspCardComponent;
import com.zenvinia.onecar.lorretro.component.xpanel.FeatureXPanelComponent;
import com.zenvinia.onecar.lorretro.component.xpanel.exhibition.XPanelExhibitionComponent;
import com.zenvinia.onecar.lorretro.component.travelinfo.TravelInfoComponent;
import com.zenvinia.onecar.lorretro.component.onservicecancel.OnServiceCancelComponent;
import com.zenvinia.onecar.lorretro.component.commonpush.CommonPushComponent;
import com.zenvinia.onecar.lorretro.component.orderstatuflow.OrderStatusFlowComponent;
import com.zenvinia.onecar.lorretro.mapscene.MapSceneComponent;
import com.zenvinia.onecar.lorretro.component.betterdeparturecard.BetterDepartureCardComponent;
import com.zenvinia.onecar.lorretro.component.compatibility.CompatibilityComponent;
import com.zenvinia.onecar.lorretro.component.serviceng.topbar.KFServiceNGTopBarComponent;
import com.zenvinia.onecar.lorretro.component.serviceng.retain.KFServiceNGRetainPassengerComponent;
import com.zenvinia.onecar.lorretro.component.serviceng.mystery.KFServiceNGMysteryBoxComponent;
import com.zenvinia.onecar.lorretro.component.routeswitch.OnServiceRouteSwitchAreaComponent;
import com.zenvinia.onecar.lorretro.component.tripfloatresource.TripFloatResourceComponent;
import com.zenvinia.onecar.lorretro.component.pickupdialog.OnServicePickUpDialogComponent;
import com.zenvinia.onecar.lorretro.component.weather.WeatherComponent;
import com.zenvinia.onecar.lorretro.component.topbanner.KFTopBannerComponent;
import com.zenvinia.onecar.lorretro.component.endstatusconfirm.ServiceConfirmComponent;
import com.zenvinia.onecar.lorretro.component.driveroperation.DriverOperationComponent;
import com.zenvinia.onecar.lorretro.component.drivercarng.DriverCardNGComponent;
import com.zenvinia.onecar.lorretro.component.kfbill.KfBillComponent;
import com.zenvinia.onecar.lorretro.component.taskv2.TaskV2Component;
import com.zenvinia.onecar.lorretro.component.taskv3.TaskV3Component;
import com.zenvinia.onecar.lorretro.component.kingkongDiversion.KingKongDiversionComponent;
import com.zenvinia.onecar.lorretro.component.tripfeedback.KFTripFeedbackComponent;
import com.zenvinia.onecar.lorretro.component.nps.NpsCardComponent;
import com.zenvinia.onecar.lorretro.component.stopover.entry.KFHomeSelectCityEntryComponent;
import com.zenvinia.onecar.lorretro.component.serviceng.communicate.KFServiceNGCommunicateComponent;
import com.zenvinia.onecar.lorretro.component.serviceng.sidebar.KFServiceNGSidebarComponent;
import com.zenvinia.onecar.lorretro.component.chopfare.KFChopFareComponent;
import com.zenvinia.onecar.lorretro.component.safeevaluate.SafeEvaluateComponent;

/**
 * Package-private and final, so only code in this package can reach loadStatic, and no subclass
 * shares the static block.
 */
@Keep
final class CompRegister {
    static {
        // Class initialization runs this block once per class loader, on whichever thread first
        // touches the class, and the JVM makes other threads wait until it finishes, so the table
        // is complete before any of them can use the class.
        registerAll();
    }

    private static void registerAll() {
        // The factory is fetched once here and shared by all 75 registrations below.
        ComponentFactory factory = ComponentFactory.getInstance();
        registerLorreTro(factory);
    }

    /**
     * Makes 75 register calls in the order listed; no id appears twice, and no class is mapped
     * under two ids.
     */
    private static void registerLorreTro(ComponentFactory factory) {
        // Ids are string literals, not derived from the classes, so renaming a component class
        // leaves the id it is found under unchanged.
        register(factory, "service", ServiceComponent.class);
        register(factory, "xpanel_feature", FeatureXPanelComponent.class);
        register(factory, "home_card", HomeCardComponent.class);
        register(factory, "form_address", FormAddressComponent.class);
        // map_flow yields MapFlowDelegateComponent; several ids below do not mirror their class
        // names, so trace a key by its literal, not by its class.
        register(factory, "map_flow", MapFlowDelegateComponent.class);
        register(factory, "map_line", MapLineComponent.class);
        register(factory, "estimate_card", EstimateCardComponent.class);
        register(factory, "waitrsp_card", WaitRspCardComponent.class);
        // The id is spelled sxtx while the class is SctxComponent; the factory receives exactly
        // this literal.
        register(factory, "sxtx", SctxComponent.class);
        register(factory, "message_banner", MessageBannerComponent.class);
        // driver_card keeps DriverCardComponent, while trip_driver_card further down registers
        // DriverCardNGComponent, so both driver cards stay reachable under different ids.
        register(factory, "driver_card", DriverCardComponent.class);
        register(factory, "reset_map", ResetMapComponent.class);
        register(factory, "end_page_card", EndPageCardComponent.class);
        register(factory, "evaluate_card", EvaluateCardComponent.class);
        register(factory, "im_entrance", IMEntranceComponent.class);
        register(factory, "phone_entrance", PhoneEntranceComponent.class);
        register(factory, "safety_convoy", SafetyConvoyComponent.class);
        // universal_pay and universal_bill on the next line map to PayComponent and BillComponent;
        // kf_bill near the end registers KfBillComponent separately.
        register(factory, "universal_pay", PayComponent.class);
        register(factory, "universal_bill", BillComponent.class);
        register(factory, "canceled_card", CanceledCardComponent.class);
        // operation_entrance yields OperationBuoyComponent, unlike end_operation_card two lines
        // down, which yields EndPageOperationCardComponent.
        register(factory, "operation_entrance", OperationBuoyComponent.class);
        register(factory, "panel_page_exhibition", XPanelExhibitionComponent.class);
        register(factory, "end_operation_card", EndPageOperationCardComponent.class);
        register(factory, "modify_dest", ModifyDestComponent.class);
        register(factory, "cash_back", CashBackCardComponent.class);
        // SAVE_CARD and MONTH_PAY two lines down are the only upper-case ids in the table, and
        // they are passed to the factory exactly as written.
        register(factory, "SAVE_CARD", SaveCardComponent.class);
        register(factory, "wait_bottom_view", WaitBottomComponent.class);
        register(factory, "MONTH_PAY", MonthPayComponent.class);
        register(factory, "wait_generate_order", WaitGenerateOrderComponent.class);
        register(factory, "feedback_evaluate", FeedbackEvaluateComponent.class);
        register(factory, "reward_review", RewardReviewComponent.class);
        register(factory, "team_rush", TeamRushComponent.class);
        // The first go-now card and the v2 go-now card get separate ids, so both classes are
        // registered side by side.
        register(factory, "go_now_in_waiting", GoNowCardComponent.class);
        register(factory, "go_now_v2_in_waiting", GoNowV2CardComponent.class);
        register(factory, "short_time_order_info", ReserveOrderInfoComponent.class);
        register(factory, "passenger_task", PassengerTaskComponent.class);
        // back_seat_remind maps to ExImageCardComponent, under an id unrelated to the class name.
        register(factory, "back_seat_remind", ExImageCardComponent.class);
        register(factory, "menu_tab", MenuTabComponent.class);
        register(factory, "prepay", PrepayComponent.class);
        register(factory, "wait_for_pay", WaitForPayComponent.class);
        // uncompleted_order_entrance yields UncompletedOrderComponent; the entrance suffix appears
        // only in the id.
        register(factory, "uncompleted_order_entrance", UncompletedOrderComponent.class);
        register(factory, "estimate_form", EstimateFormComponent.class);
        register(factory, "feature_resource", FeatureResourceComponent.class);
        register(factory, "estimate_platform", EstimatePlatformComponent.class);
        // trip_message_card yields TravelInfoComponent.
        register(factory, "trip_message_card", TravelInfoComponent.class);
        register(factory, "on_service_cancel", OnServiceCancelComponent.class);
        register(factory, "common_push", CommonPushComponent.class);
        register(factory, "common_order_status_flow", OrderStatusFlowComponent.class);
        register(factory, "map_scene", MapSceneComponent.class);
        register(factory, "better_departure_card", BetterDepartureCardComponent.class);
        // common_compatibility_component is the only id that ends in component.
        register(factory, "common_compatibility_component", CompatibilityComponent.class);
        register(factory, "kf_service_top_bar", KFServiceNGTopBarComponent.class);
        register(factory, "kf_service_retain_passenger", KFServiceNGRetainPassengerComponent.class);
        // mystery_box lacks the kf_service prefix of its two neighbours, though all three classes
        // come from serviceng packages.
        register(factory, "mystery_box", KFServiceNGMysteryBoxComponent.class);
        register(factory, "on_service_route_switch", OnServiceRouteSwitchAreaComponent.class);
        register(factory, "trip_float_resource", TripFloatResourceComponent.class);
        register(factory, "wait_pick_up_dialogue", OnServicePickUpDialogComponent.class);
        register(factory, "weather", WeatherComponent.class);
        // map_banner yields KFTopBannerComponent, distinct from message_banner, which was
        // registered earlier for MessageBannerComponent.
        register(factory, "map_banner", KFTopBannerComponent.class);
        // service_confirm maps to ServiceConfirmComponent from the endstatusconfirm package.
        register(factory, "service_confirm", ServiceConfirmComponent.class);
        register(factory, "trip_driver_operation", DriverOperationComponent.class);
        register(factory, "trip_driver_card", DriverCardNGComponent.class);
        // trip_price_info yields PricePanelComponent, and trip_explain_info on the next line
        // yields PriceExplainComponent, the two classes imported first in the list.
        register(factory, "trip_price_info", PricePanelComponent.class);
        register(factory, "trip_explain_info", PriceExplainComponent.class);
        register(factory, "kf_bill", KfBillComponent.class);
        // task_v2 and task_v3 keep each task version under its own id, apart from passenger_task,
        // which was registered earlier.
        register(factory, "task_v2", TaskV2Component.class);
        register(factory, "task_v3", TaskV3Component.class);
        // diversion_king_kong reverses the word order of KingKongDiversionComponent.
        register(factory, "diversion_king_kong", KingKongDiversionComponent.class);
        register(factory, "feedback_question_intrip", KFTripFeedbackComponent.class);
        register(factory, "nps_question_list", NpsCardComponent.class);
        register(factory, "kf_home_select_cities_entry", KFHomeSelectCityEntryComponent.class);
        // emotion_communicate_card and kf_service_map_sidebar on the next line register two more
        // serviceng classes under ids that differ from their class names.
        register(factory, "emotion_communicate_card", KFServiceNGCommunicateComponent.class);
        register(factory, "kf_service_map_sidebar", KFServiceNGSidebarComponent.class);
        register(factory, "kf_chop_fare", KFChopFareComponent.class);
        // safe_evaluate is the last entry and stands apart from evaluate_card and
        // feedback_evaluate as its own id.
        register(factory, "safe_evaluate", SafeEvaluateComponent.class);
    }

    /**
     * Passes the id and class straight to factory.register with no checks of its own, so every
     * entry takes the same path.
     */
    private static void register(ComponentFactory factory, String id, Class componentClass) {
        factory.register(id, componentClass);
    }

    /**
     * Later calls find the class already initialized, so the table is never registered twice from
     * here.
     */
    @Keep
    static void loadStatic() {
        // calling this loads the class and runs the static registration
    }
}
