/*
 * Process-wide holder for the dialog theme, the locale source, the activity source and an
 * application context. The one instance is created lazily by getInstance or its alias c(). init
 * must be called with a context to load the recommend and theme colours from resources; until then
 * themeStyle keeps its defaults. ProgressDialogFragment reads themeStyle in its constructor, so
 * the theme has to be set before such dialogs are created.
 */
package com.didi.sdk.view.dialog;

import android.content.Context;

import com.didi.sdk.base.privatelib.R;

import java.util.Locale;

public class ProductControllerStyleManager {
    public static ProductControllerStyleManager instance;

    public static ProductControllerStyleManager getInstance() {
        // Lazy creation with no locking: the first caller creates the instance.
        if (instance == null) {
            instance = new ProductControllerStyleManager();
        }
        return instance;
    }

    public LocaleDelegate localeDelegate;
    public ActivityDelegate activityDelegate;
    public Context context;
    public ProductThemeStyle themeStyle = new ProductThemeStyle();

    public final void setLocaleDelegate(LocaleDelegate localeDelegate) {
        this.localeDelegate = localeDelegate;
    }

    public final void setActivityDelegate(ActivityDelegate activityDelegate) {
        this.activityDelegate = activityDelegate;
    }

    /** Replaces the theme; a null style is ignored. */
    public final void setProductThemeStyle(ProductThemeStyle style) {
        if (style != null) this.themeStyle = style;
    }

    /**
     * Delegates to setProductThemeStyle, so a null style is ignored here as well.
     */
    public final void a(ProductThemeStyle style) {
        setProductThemeStyle(style);
    }

    /** The host's current activity source (may be null). */
    public final ActivityDelegate getActivityProvider() {
        return activityDelegate;
    }

    public final ProductThemeStyle getProductThemeStyle() {
        return themeStyle;
    }

    /** The locale source (LocaleDelegate) the dialogs and pickers follow. */
    public final LocaleDelegate getStyle() {
        return getLocaleDelegate();
    }

    public static ProductControllerStyleManager c() {
        return getInstance();
    }

    public final LocaleDelegate getLocaleDelegate() {
        // Without a delegate, each call returns a new fallback that reads Locale.getDefault() when
        // asked, so it follows changes to the default locale.
        return (this.localeDelegate != null) ? localeDelegate : new LocaleDelegate() {
            @Override
            public Locale getLocale() {
                return Locale.getDefault();
            }
        };
    }

    public final void init(Context context) {
        this.context = context;
        // These colours are written into the current themeStyle object; a style set later with
        // setProductThemeStyle replaces the object and drops them.
        themeStyle.recommendOptionTextColor = this.context.getResources().getColor(
                R.color.common_dialog_recommend_option_txt_color);
        themeStyle.themeColor = this.context.getResources().getColor(R.color.orange);
    }

}
