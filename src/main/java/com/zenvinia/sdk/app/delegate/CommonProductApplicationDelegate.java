/*
 * Sets up app-wide services when the application is created. In order, it registers the permission
 * dialog texts, starts the product style manager and gives it a current-activity source, and runs
 * the fusion bridge initializers. It then adds a logout listener that sets up care mode again,
 * registers a passenger login interceptor, installs the product theme with its toast and locale
 * delegate, and finally initializes the driver component. The configuration, low-memory and
 * trim-memory callbacks do nothing.
 */
package com.zenvinia.sdk.app.delegate;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.didi.commoninterfacelib.permission.IntentPermissionManager;
import com.didi.commoninterfacelib.permission.PermissionDialogInterface;
import com.didi.one.login.LoginFacade;
import com.didi.onekeyshare.ShareConfig;
import com.didi.sdk.app.ActivityLifecycleManager;
import com.didi.sdk.app.delegate.ApplicationDelegate;
import com.didi.sdk.util.DataEntity;
import com.didi.sdk.view.dialog.ActivityDelegate;
import com.didi.sdk.view.dialog.LocaleDelegate;
import com.didi.sdk.view.dialog.ProductControllerStyleManager;
import com.didi.sdk.view.dialog.ProductThemeStyle;
import com.didi.unifylogin.api.OneLoginFacade;
import com.didi.unifylogin.listener.LoginListeners;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.zenvinia.rider.R;
import com.zenvinia.sdk.app.caremode.CareModeHelper;
import com.zenvinia.sdk.driver.DriverInitializer;
import com.zenvinia.sdk.fusionbridge.FusionInitializer;
import com.zenvinia.sdk.location.lbs.store.ReverseLocationStore;
import com.zenvinia.sdk.login.LoginPassengerInterceptor;
import com.zenvinia.sdk.share.KFShareFragmentFactory;
import com.zenvinia.sdk.sidebar.setup.mutilocale.MultiLocaleStore;
import com.zenvinia.sdk.widget.KFToast;
import com.garmetro.finance.hebe.hebebridge.HebeFusionInitializer;

import java.util.Locale;

@ServiceProvider
public class CommonProductApplicationDelegate extends ApplicationDelegate {

    @Override
    public void onCreate(final Application application) {
        setupPermissionDialogs(application);
        // The style manager is initialized with the application context before this method sets
        // its activity delegate and, later, its theme and locale delegate.
        ProductControllerStyleManager.c().init(application.getApplicationContext());
        ProductControllerStyleManager.c().setActivityDelegate(new ActivityDelegate() {
            @Override
            public Activity getActivity() {
                // Looked up on every call, so the style manager always gets the activity the
                // lifecycle manager reports at that moment, not one fixed at startup.
                return ActivityLifecycleManager.a().e();
            }
        });

        // Fusion setup receives the login facade and the reverse location store's value as they
        // are when onCreate runs.
        FusionInitializer.execute(application, LoginFacade.b(), ReverseLocationStore.a().c());
        HebeFusionInitializer.init(application, OneLoginFacade.b().b());

        // When this listener's onSuccess fires, care mode is set up again with the application
        // context, not with an activity.
        OneLoginFacade.c().a(new LoginListeners.LoginOutListener() {
            @Override
            public void onSuccess() {
                CareModeHelper.setupCareMode(application);
            }
        });

        // The interceptor is registered on the same facade instance that holds the listener above.
        OneLoginFacade.c().a(new LoginPassengerInterceptor());
        setupProductTheme(application);
        DriverInitializer.init(application);
    }

    private void setupPermissionDialogs(final Application application) {
        IntentPermissionManager.a().a(new PermissionDialogInterface() {
            @Override
            public String b() {
                return application.getString(R.string.permission_description_dialog_confirm);
            }

            @Override
            public String c() {
                return application.getString(R.string.permission_description_dialog_cancel);
            }

            // Maps a permission name to its description text. Matching ignores case, and both
            // location permissions share one text. For example, "android.permission.CAMERA"
            // returns the camera text. An unlisted name returns the input unchanged, and null
            // matches nothing and comes back as null.
            @Override
            public String a(String permission) {
                // If any lookup throws, the catch swallows it and the code falls through to return
                // the raw permission name.
                try {
                    if (Manifest.permission.CAMERA.equalsIgnoreCase(permission)) {
                        return application.getString(R.string.permission_description_camera);
                    } else if (Manifest.permission.READ_EXTERNAL_STORAGE.equalsIgnoreCase(permission)) {
                        return application.getString(R.string.permission_description_readstore);
                    } else if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equalsIgnoreCase(permission)) {
                        return application.getString(R.string.permission_description_writestore);
                    } else if (Manifest.permission.READ_SMS.equalsIgnoreCase(permission)) {
                        return application.getString(R.string.permission_description_readsms);
                    } else if (Manifest.permission.CALL_PHONE.equalsIgnoreCase(permission)) {
                        return application.getString(R.string.permission_description_callphone);
                    } else if (Manifest.permission.ACCESS_COARSE_LOCATION.equalsIgnoreCase(permission)) {
                        return application.getString(R.string.permission_description_location);
                    } else if (Manifest.permission.ACCESS_FINE_LOCATION.equalsIgnoreCase(permission)) {
                        return application.getString(R.string.permission_description_location);
                    } else if (Manifest.permission.RECORD_AUDIO.equalsIgnoreCase(permission)) {
                        return application.getString(R.string.permission_description_recording);
                    } else if (Manifest.permission.READ_PHONE_STATE.equalsIgnoreCase(permission)) {
                        return application.getString(R.string.permission_description_phonestate);
                    } else if (Manifest.permission.READ_CONTACTS.equalsIgnoreCase(permission)) {
                        return application.getString(R.string.permission_description_readcontact);
                    }
                } catch (Exception e) {
                    // 出错时返回原始权限名
                }
                return permission;
            }
        });
    }

    /**
     * Configuration changes, low memory and trim-memory events need no handling here, so these
     * three overrides are empty.
     */
    @Override
    public void onConfigurationChanged(Configuration configuration, Application application) {

    }

    @Override
    public void onLowMemory(Application application) {

    }

    @Override
    public void onTrimMemory(Application application, int level) {

    }

    private void setupProductTheme(Context context) {
        ProductThemeStyle productThemeStyle = new ProductThemeStyle();
        // The dialog background is set directly as a field, while the loading bar and toast
        // background are set through setters.
        productThemeStyle.commonDialogBg = R.drawable.common_dialog_bg_shape;
        productThemeStyle.c(R.drawable.kf_common_loading_progress_bar);
        productThemeStyle.d(R.drawable.kf_toast_bg);
        // toast显示
        ProductThemeStyle.ToastStyle kfToastStyle = new ProductThemeStyle.ToastStyle();
        // The data entity centres the toast view and sends each show request, with its message and
        // icon, to showToast.
        DataEntity dataEntity = DataEntity.e();
        dataEntity.a(DataEntity.Align.CENTER);
        // Only one KFToast is created. Its view is attached once, and every later message reuses
        // it.
        final KFToast kfToast = KFToast.create(context);
        dataEntity.a(kfToast.getView());
        dataEntity.a((message, icon) -> showToast(kfToast, message, icon));
        kfToastStyle.a(dataEntity);
        productThemeStyle.a(kfToastStyle);
        ProductControllerStyleManager.c().a(productThemeStyle);
        // 语言代理
        ProductControllerStyleManager.c().setLocaleDelegate(new LocaleDelegate() {
            @Override
            public Locale getLocale() {
                // The value is a locale tag. For example, "zh-HK" gives a Chinese (Hong Kong)
                // locale built by hand, because Locale has no constant for it. Null, or any
                // unlisted tag such as "en", falls back to Locale.US.
                String cityName = MultiLocaleStore.getInstance().c();
                if (cityName == null) {
                    return Locale.US;
                }
                switch (cityName) {
                    case "zh-CN":
                        return Locale.CHINA;
                    case "zh-HK":
                        return new Locale("zh", "HK");
                    case "zh-TW":
                        return Locale.TAIWAN;
                    default:
                        return Locale.US;
                }
            }
        });

        ShareConfig.b().a(new KFShareFragmentFactory());
    }

    private static void showToast(KFToast kfToast, String message, int icon) {
        // Updates the single shared toast in place instead of creating a new one for each message.
        kfToast.setIcon(icon);
        kfToast.setMessage(message);
    }
}
