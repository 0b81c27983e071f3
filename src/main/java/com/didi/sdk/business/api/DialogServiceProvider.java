package com.didi.sdk.business.api;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;

import androidx.annotation.IntDef;
import androidx.fragment.app.DialogFragment;

import com.didi.sdk.foundation.net.BaseNetResponse;
import com.didichuxing.foundation.spi.annotation.ServiceProviderInterface;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Map;

/**
 * Stands in for the driver SDK's dialog service: the host (@ServiceProvider) shows loading dialogs
 * and builds dialogs from a DialogInfo (title, content, icon, buttons, tracking). The names
 * createDialogFragment / showDialog (and their intercepting forms) are the same call under two
 * names; a provider implements either.
 */
@ServiceProviderInterface
public interface DialogServiceProvider {

    LoadingDialog showLoadingDialog(Activity activity, String loadingMessage, boolean cancelable);

    default DialogFragment showDialog(Context context, DialogInfo dialogInfo) {
        try {
            if (getClass().getMethod("createDialogFragment", Context.class, DialogInfo.class)
                    .getDeclaringClass() != DialogServiceProvider.class) {
                return createDialogFragment(context, dialogInfo);
            }
        } catch (NoSuchMethodException ignored) {
        }
        return null;
    }

    default DialogFragment createDialogFragment(Context context, DialogInfo dialogInfo) {
        return showDialog(context, dialogInfo);
    }

    default DialogFragment showDialogWithCallback(Context context, DialogInfo dialogInfo, InterceptCallback callback) {
        try {
            if (getClass().getMethod("createInterceptableDialogFragment", Context.class, DialogInfo.class, InterceptCallback.class)
                    .getDeclaringClass() != DialogServiceProvider.class) {
                return createInterceptableDialogFragment(context, dialogInfo, callback);
            }
        } catch (NoSuchMethodException ignored) {
        }
        return null;
    }

    default DialogFragment createInterceptableDialogFragment(Context context, DialogInfo dialogInfo, InterceptCallback callback) {
        return showDialogWithCallback(context, dialogInfo, callback);
    }

    interface LoadingDialog {
        boolean isShowing();

        Dialog show();

        void dismiss();
    }

    interface LoadingDialogFactory {
        LoadingDialog createLoadingDialog(Activity activity, String text, boolean cancelable);
    }

    /** buttonType: 1 primary, 2 secondary, 3 stays open; schemeType: what the button opens; key: its key. */
    interface ButtonClickCallback {
        void onClick(int buttonType, int schemeType, String key);
    }

    /** A dialog whose buttons run an action first (e.g. a request) and report its outcome. */
    interface InterceptCallback {
        default void runPrimaryAction(String info, BaseNetResponse response, String errorMsg) {
        }

        default void runSecondaryAction(String info, BaseNetResponse response, String errorMsg) {
        }

        default void onPrimaryClick(String info, BaseNetResponse response, String errorMsg) {
            runPrimaryAction(info, response, errorMsg);
        }

        default void onSecondaryClick(String info, BaseNetResponse response, String errorMsg) {
            runSecondaryAction(info, response, errorMsg);
        }
    }

    /** What a dialog shows; also parsed from server answers (Gson). */
    class DialogInfo implements Serializable {
        @Retention(RetentionPolicy.SOURCE)
        @IntDef({1, 2, 3})
        public @interface ButtonType {
        }

        @Retention(RetentionPolicy.SOURCE)
        @IntDef({-1, 0, 1, 2, 3, 4})
        public @interface ButtonSchemeType {
        }

        public interface CloseClickCallBack {
            void onCloseClick();
        }

        /** An analytics event: id and parameters. */
        public static class TrackEvent implements Serializable {
            @SerializedName("id")
            public String id;
            @SerializedName("params")
            public Map<String, Object> params;

            public TrackEvent() {
            }

            public TrackEvent(String id, Map<String, Object> params) {
                this.id = id;
                this.params = params;
            }

            public Map<String, Object> getParams() {
                return params;
            }
        }

        public static class DialogButtonInfo implements Serializable {
            @SerializedName("text")
            public String text;
            @SerializedName("type")
            public int type;
            @SerializedName("id")
            public int id;
            @SerializedName("key")
            public String key;
            @SerializedName("label")
            public String label;
            @SerializedName("url")
            public String url;
            @SerializedName("scheme_type")
            public int scheme_type;
            @SerializedName("is_highlight")
            public boolean is_highlight;
            @SerializedName("click_event")
            public TrackEvent clickEvent;

            public static class Builder {
                private final DialogButtonInfo info = new DialogButtonInfo();

                public Builder setText(String text) { info.text = text; return this; }
                public Builder text(String text) { return setText(text); }
                public Builder setType(int type) { info.type = type; return this; }
                public Builder type(int type) { return setType(type); }
                public Builder setId(int id) { info.id = id; if (info.type == 0) info.type = id; return this; }
                public Builder setKey(String key) { info.key = key; return this; }
                public Builder label(String label) { info.label = label; return this; }
                public Builder setUrl(String url) { info.url = url; return this; }
                public Builder setSchemeType(int schemeType) { info.scheme_type = schemeType; return this; }
                public Builder setHighlight(boolean highlight) { info.is_highlight = highlight; return this; }
                public Builder highlight(boolean highlight) { return setHighlight(highlight); }
                public Builder setClickEvent(TrackEvent event) { info.clickEvent = event; return this; }
                public DialogButtonInfo build() { return info; }
            }
        }

        @SerializedName("title")
        public String title;
        @SerializedName("sub_title")
        public String subTitle;
        @SerializedName("content")
        public String content;
        @SerializedName("icon")
        public String icon;
        @SerializedName("icon_type")
        public int iconType;
        @SerializedName("type")
        public int type;
        @SerializedName("style")
        public int style;
        @SerializedName("button")
        public ArrayList<DialogButtonInfo> button = new ArrayList<>();
        @SerializedName("button_layout")
        public int buttonLayout;
        @SerializedName("cancellable")
        public boolean cancellable;
        @SerializedName("show_header")
        public int showHeader;
        @SerializedName("show_time")
        public int showTime;
        @SerializedName("page_show_tts")
        public String pageShowTts;
        @SerializedName("page_show_event")
        public TrackEvent pageShowEvent;
        public int titleGravity = Gravity.CENTER;
        public int contentGravity = Gravity.CENTER;
        public transient ButtonClickCallback btnClickCallback;
        public transient CloseClickCallBack closeClickCallBack;

        public static class Builder {
            private final DialogInfo info = new DialogInfo();

            public Builder setTitle(String title) { info.title = title; return this; }
            public Builder title(String title) { return setTitle(title); }
            public Builder setSubTitle(String subTitle) { info.subTitle = subTitle; return this; }
            public Builder setContent(String content) { info.content = content; return this; }
            public Builder content(String content) { return setContent(content); }
            public Builder setMessage(String message) { return setContent(message); }
            public Builder setIcon(String iconUrl) { info.icon = iconUrl; return this; }
            public Builder setIconType(int iconType) { info.iconType = iconType; return this; }
            public Builder iconType(int iconType) { return setIconType(iconType); }
            public Builder setType(int type) { info.type = type; return this; }
            public Builder setStyle(int style) { info.style = style; return this; }
            public Builder buttonStyle(int layout) { info.buttonLayout = layout; return this; }
            public Builder cancelable(boolean cancelable) { info.cancellable = cancelable; return this; }
            public Builder setCancelable(boolean cancelable) { return cancelable(cancelable); }
            public Builder setTrackEvent(TrackEvent event) { info.pageShowEvent = event; return this; }
            /** A null button is skipped. */
            public Builder addButton(DialogButtonInfo button) { if (button != null) info.button.add(button); return this; }
            public Builder setListener(ButtonClickCallback callback) { info.btnClickCallback = callback; return this; }
            public Builder buttonClickCallback(ButtonClickCallback callback) { return setListener(callback); }
            public Builder setCloseClickCallBack(CloseClickCallBack callBack) { info.closeClickCallBack = callBack; return this; }
            public DialogInfo build() { return info; }
        }
    }
}
