package com.didi.drouter.loader.host;

/**
 * Route registry of the router (the build's annotation processing would generate it): every class
 * of the app that carries @Router. RouterStore loads each by name and reads its @Router
 * scheme/host/path; names whose class is absent from the build are skipped.
 */
public final class RouterLoader {
    private RouterLoader() {
    }

    public static final String[] ROUTES = {
            "com.didi.tools.performance.scheme.BootCostTimeHandler",
            "com.sdk.address.address.view.MiniBusShowDepartureAndDestinationActivity",
            "com.zenvinia.onecar.business.car.ui.activity.PreferenceSettingActivity",
            "com.zenvinia.onecar.lorretro.component.formaddress.SchemeToSugProcessor",
            "com.zenvinia.onecar.lorretro.component.menutab.MenuTabSchemeProcessor",
            "com.zenvinia.onecar.lorretro.component.service.KfDimensionDoorProcessor",
            "com.zenvinia.onecar.lorretro.component.service.helper.ModifyDestSchemeProcessor",
            "com.zenvinia.onecar.lorretro.component.service.helper.RemindTravelShareProcessor",
            "com.zenvinia.onecar.lorretro.component.service.order.InServiceOrderRecoveryProcessor",
            "com.zenvinia.onecar.lorretro.template.waitrsp.dispatch.KFCarCompensateSchemeProcessor",
            "com.zenvinia.onecar.lorretro.template.waitrsp.nocarclaimdispatch.NoCarClaimDispatchSchemeProcessor",
            "com.zenvinia.onecar.lorretro.template.waitrsp.predispatch.PreDispatchSchemeProcessor",
            "com.zenvinia.onecar.lorretro.template.waitrsp.preovertimedispatch.PreOverTimeDispatchSchemeProcessor",
            "com.zenvinia.onecar.push.SenderOrderProcessor",
            "com.zenvinia.sdk.app.scheme.didicommon.Common",
            "com.zenvinia.sdk.app.scheme.didipasnger.AlipayBack",
            "com.zenvinia.sdk.app.scheme.didipasnger.AlipayBindBack",
            "com.zenvinia.sdk.app.scheme.didipasnger.AlipaySignBack",
            "com.zenvinia.sdk.app.scheme.http.WebHandler",
            "com.zenvinia.sdk.app.scheme.onetravel.Call",
            "com.zenvinia.sdk.app.scheme.onetravel.HomePage",
            "com.zenvinia.sdk.app.scheme.onetravel.LaunchMiniProgram",
            "com.zenvinia.sdk.app.scheme.onetravel.One",
            "com.zenvinia.sdk.app.scheme.onetravel.OtherHost",
            "com.zenvinia.sdk.app.scheme.onetravel.Pay",
            "com.zenvinia.sdk.app.scheme.onetravel.Share",
            "com.zenvinia.sdk.app.scheme.onetravel.Socket",
            "com.zenvinia.sdk.app.scheme.onetravel.WebPage",
            "com.zenvinia.sdk.app.scheme.onetravel.page.PageAlarm",
            "com.zenvinia.sdk.app.scheme.onetravel.page.PageAppVersion",
            "com.zenvinia.sdk.app.scheme.onetravel.page.PageChangeLanguage",
            "com.zenvinia.sdk.app.scheme.onetravel.page.PageChangePhone",
            "com.zenvinia.sdk.app.scheme.onetravel.page.PageChangePwd",
            "com.zenvinia.sdk.app.scheme.onetravel.page.PageDjCar",
            "com.zenvinia.sdk.app.scheme.onetravel.page.PageEmergencyContacter",
            "com.zenvinia.sdk.app.scheme.onetravel.page.PageLogoutUser",
            "com.zenvinia.sdk.app.scheme.onetravel.page.PageMultifactorVerify",
            "com.zenvinia.sdk.app.scheme.onetravel.page.PageOrderList",
            "com.zenvinia.sdk.app.scheme.onetravel.page.PagePermissionSetting",
            "com.zenvinia.sdk.app.scheme.onetravel.page.PageQrCode",
            "com.zenvinia.sdk.app.scheme.onetravel.page.PageSfCar",
            "com.zenvinia.sdk.app.scheme.onetravel.page.PageSign",
            "com.zenvinia.sdk.app.scheme.onetravel.page.PageUsualAddress",
            "com.zenvinia.sdk.app.scheme.onetravel.page.PageWebActivity",
            "com.zenvinia.sdk.app.scheme.onetravel.page.setting.PageAccountSafety",
            "com.zenvinia.sdk.app.scheme.onetravel.page.setting.PageAppVersion",
            "com.zenvinia.sdk.app.scheme.onetravel.page.setting.PageHotPatch",
            "com.zenvinia.sdk.app.scheme.onetravel.page.setting.PageNotification",
            "com.zenvinia.sdk.app.scheme.onetravel.page.setting.PagePermissionSetting",
            "com.zenvinia.sdk.app.scheme.onetravel.page.setting.PageSetting",
            "com.zenvinia.sdk.app.scheme.onetravel.page.setting.PageSign",
            "com.zenvinia.sdk.app.scheme.onetravel.page.setting.PageUsualAddress",
            "com.zenvinia.sdk.app.scheme.pushtravel.Push",
            "com.zenvinia.sdk.scan.act.QrCodeScanActivity",
            "com.zenvinia.sdk.sidebar.driverEntrance.DriverHomePageRouter",
            "com.zenvinia.sdk.sidebar.setup.setting.SettingFragmentImpl",
            "com.zenvinia.sdk.webview.KFWebFragment",
    };
}
