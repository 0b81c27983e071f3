/*
 * Sidebar card that promotes the driver entrance. setData stores a DriverEntranceResponse and
 * binds it at once. bindData either hides the card or fills the title, subtitle, background,
 * animated icon and click action, then records an exposure event. A click opens a web page when an
 * H5 URL is given, and otherwise starts DriverHomeActivity with the current login values and
 * authorization texts. Glide loads both images asynchronously, so they can appear after the text.
 */
package com.zenvinia.sdk.sidebar.driverEntrance;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.didi.one.login.LoginFacade;
import com.zenvinia.onecar.utils.OmegaUtils;
import com.zenvinia.bucket.apng.APNGDrawable;
import com.zenvinia.driver.psg.home.DriverHomeActivity;
import com.zenvinia.rider.R;
import com.zenvinia.sdk.business.lawpop.view.HighlightUtil;
import com.zenvinia.sdk.sidebar.http.response.DriverEntranceResponse;
import com.zenvinia.sdk.webview.WebActivity;
import com.zenvinia.sdk.webview.WebViewModel;

/**
 * Bound only through setData; every setter below also tolerates missing views by returning early.
 */
public class DriverEntranceView extends LinearLayout {
    private ImageView iconView;
    private ViewGroup containerView;
    private TextView subTitleView;
    private TextView titleView;
    /**
     * Last response given to setData; bindData reads only this field.
     */
    private DriverEntranceResponse response;

    public DriverEntranceView(Context context) {
        this(context, null);
    }

    public DriverEntranceView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The shorter constructors chain into this one, so the views are built whichever constructor
     * inflation uses.
     */
    public DriverEntranceView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // Inflated with attachToRoot false and then added, so the layout root becomes a single
        // child of this LinearLayout.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.v_sidebar_driver_item, this, false);
        titleView = rootView.findViewById(R.id.title);
        subTitleView = rootView.findViewById(R.id.desc);
        containerView = rootView.findViewById(R.id.driver_container);
        iconView = rootView.findViewById(R.id.icon);
        addView(rootView);
    }

    /**
     * Binding is immediate. A null response is stored but changes nothing on screen.
     */
    public void setData(DriverEntranceResponse response) {
        this.response = response;
        bindData();
    }

    private void bindData() {
        // If any level of the response is missing, visibility and content stay as they were. A
        // card shown earlier therefore stays visible with its old data.
        if (response == null || response.getData() == null || response.getData().getResponse() == null) {
            return;
        }
        DriverEntranceResponse.DriverActivityResponse driverEntranceResponse = response.getData().getResponse();
        // Only 1 shows the card; any other value hides it. A later bind with 1 makes it
        // VISIBLE again.
        if (driverEntranceResponse.getIsDisplayEntrance() == 1) {
            setVisibility(VISIBLE);
            updateTitle(driverEntranceResponse.getTitle(), driverEntranceResponse.getHighLightColor());
            setSubTitle(driverEntranceResponse.getSubTitle());
            setBackgroundImage(driverEntranceResponse.getBackgroundUrl());
            setAnimationImage(driverEntranceResponse.getIconUrl());
            bindClickAction(driverEntranceResponse.getH5Url(), driverEntranceResponse.getAuthorizationInfo());
            // An exposure event fires on every bind that shows the card, so binding twice records
            // it twice.
            OmegaUtils.trackEvent("kf_sidebar_ptd_card_sw");
        } else {
            setVisibility(GONE);
        }
    }

    /**
     * Empty title hides the title row. Otherwise the text is highlighted using the color string
     * from the response.
     */
    private void updateTitle(String title, String colorHex) {
        if (titleView == null) {
            return;
        }
        if (!TextUtils.isEmpty(title)) {
            titleView.setVisibility(VISIBLE);
            titleView.setText(HighlightUtil.highlightWithColor(title, colorHex));
        } else {
            titleView.setVisibility(GONE);
        }
    }

    /**
     * An empty URL leaves the previous background in place. The container background changes only
     * when Glide delivers the image.
     */
    public void setBackgroundImage(String backgroundUrl) {
        if (containerView == null) {
            return;
        }
        if (!TextUtils.isEmpty(backgroundUrl)) {
            // The delivered resource is cast to Drawable, so the load must yield a Drawable.
            Glide.with(getContext()).load(backgroundUrl).into(new SimpleTarget() {
                @Override
                public void onResourceReady(@NonNull Object o, @Nullable Transition transition) {
                    // Rechecked because the load completes after this method has returned.
                    if (containerView != null)
                        containerView.setBackground((Drawable) o);
                }
            });
        }
    }

    /**
     * Empty subtitle hides the row, and a non-empty one shows it again.
     */
    public void setSubTitle(String subtitle) {
        if (subTitleView == null) {
            return;
        }
        if (!TextUtils.isEmpty(subtitle)) {
            subTitleView.setVisibility(VISIBLE);
            subTitleView.setText(subtitle);
        } else {
            subTitleView.setVisibility(GONE);
        }
    }

    /**
     * A failed load or an empty URL hides the icon. A successful load makes it visible again,
     * which covers a view reused after an earlier failure.
     */
    public void setAnimationImage(String iconUrl) {
        if (iconView == null) {
            return;
        }
        if (!TextUtils.isEmpty(iconUrl)) {
            Glide.with(getContext()).load(iconUrl).listener(new RequestListener() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object o, Target target, boolean b) {
                    iconView.setVisibility(GONE);
                    // false lets Glide go on with its normal failure handling for the target.
                    return false;
                }

                @Override
                public boolean onResourceReady(Object o, Object o2, Target target, DataSource dataSource, boolean b) {
                    // Glide hands over an untyped resource; it is cast to Drawable before
                    // handling.
                    return onIconReady((Drawable) o, o2, target, dataSource, b);
                }

                private boolean onIconReady(Drawable drawable, Object o, Target<Drawable> target,
                                       DataSource dataSource, boolean b) {
                    boolean res = false;
                    if (drawable != null) {
                        // Any non-null drawable shows the icon, but only an APNG is set here. For
                        // other types res stays false, and Glide sets the image into iconView
                        // itself.
                        iconView.setVisibility(VISIBLE);
                        if (drawable instanceof APNGDrawable) {
                            res = true; // 已自行设置图片，返回 true 使 Glide 不再处理 target
                            iconView.setImageDrawable(drawable);
                            APNGDrawable apngDrawable = (APNGDrawable) drawable;
                            // reset before start, so the animation replays from its first frame on
                            // every bind instead of resuming.
                            apngDrawable.reset();
                            apngDrawable.start();
                        }
                    }
                    return res;
                }
            }).into(iconView);
        } else {
            iconView.setVisibility(GONE);
        }
    }

    /**
     * Each bind replaces the container's click listener, so the URL and authorization info from
     * the latest bind are the ones used.
     */
    private void bindClickAction(final String h5Url, final DriverEntranceResponse.AuthorizationInfo authorizationInfo) {

        if (containerView == null) {
            return;
        }

        containerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Non-empty h5Url opens WebActivity with a WebViewModel under the extra
                // "web_view_model". An empty one falls through to the driver home flow.
                if (!TextUtils.isEmpty(h5Url)) {
                    WebViewModel webModel = new WebViewModel();
                    webModel.url = h5Url;
                    Intent intent = new Intent(getContext(), WebActivity.class);
                    intent.putExtra("web_view_model", webModel);
                    getContext().startActivity(intent);
                } else {
                    // A null phone, token or uid becomes "", so DriverHomeActivity never receives
                    // null for them.
                    String phone = LoginFacade.getPhone() == null ? "" : LoginFacade.getPhone();
                    String token = LoginFacade.getToken() == null ? "" : LoginFacade.getToken();
                    String userId = LoginFacade.getUid() == null ? "" : LoginFacade.getUid();
                    // With no authorizationInfo, built-in title, subtitle and button texts are
                    // used; they are the same as the ones DriverHomePageRouter passes.
                    String title = authorizationInfo == null ? "本机账号一键登录确认" : authorizationInfo.getTitle();
                    String subTitle = authorizationInfo == null ? "授权账户登录后，您可接受星途司机平台的服务，并有机会获得新人奖励" : authorizationInfo.getSubTitle();
                    String buttonText =  authorizationInfo == null ? "确认授权" : authorizationInfo.getButtonText();
                    DriverHomeActivity.start(v.getContext(), phone, token, userId, title, subTitle, buttonText);
                }
                // The click is tracked on both branches, after the page has been started.
                OmegaUtils.trackEvent("kf_sidebar_ptd_card_ck");
            }
        });
    }

}
