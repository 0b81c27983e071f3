/*
 * Sidebar header showing the user's avatar and nickname, plus an edit link that opens a web page.
 * AbsSideBar creates it, binds the login user through bindUserInfo, and later may replace the
 * link's text and target through bindManage. A tap opens manageUrl when it is usable, otherwise
 * the built-in default page, and logs an analytics event.
 */
package com.zenvinia.sdk.sidebar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.didi.one.login.model.UserInfo;
import com.didi.sdk.util.TextUtil;
import com.didichuxing.omega.sdk.init.OmegaSDK;
import com.zenvinia.rider.R;
import com.zenvinia.sdk.sidebar.http.response.DriverEntranceResponse;
import com.zenvinia.sdk.util.ActivityCompatUtils;
import com.zenvinia.sdk.webview.WebActivity;
import com.zenvinia.sdk.webview.WebViewModel;

public class UserInfoView extends ConstraintLayout implements IUserInfoView {

    private ImageView avatar;
    private TextView nickName, editNickName;
    private static final String DEFAULT_MANAGE_URL =
            "https://page.rider-app.example/kf-passenger/apps/user-manage-center/index.html";
    /**
     * Null until bindManage runs; onEditClick reads it.
     */
    private String manageUrl;

    public UserInfoView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_user_info, this);
        avatar = findViewById(R.id.user_info_avatar);
        nickName = findViewById(R.id.tv_nick_name);
        editNickName = findViewById(R.id.tv_edit_nick_name);
        editNickName.setOnClickListener(this::onEditClick);
    }

    /**
     * Uses manageUrl when TextUtil.a returns false for it, and falls back to DEFAULT_MANAGE_URL
     * otherwise.
     */
    private void onEditClick(View view) {

        String url;
        if (!TextUtil.a(manageUrl)) {
            url = manageUrl;
        } else {
            url = DEFAULT_MANAGE_URL;
        }
        OmegaSDK.trackEvent("kf_sidebar_personal_info_ck");
        openWebPage(url);
    }

    private void openWebPage(String url) {
        WebViewModel model = new WebViewModel();
        model.url = url;
        Intent intent = new Intent(getContext(), WebActivity.class);
        intent.putExtra("web_view_model", model);
        getContext().startActivity(intent);
    }

    @Override
    public final void onAttach(Context context) {
    }

    @Override
    public final void bindUserInfo(Context context, UserInfo userInfo) {
        if (null == userInfo) {
            return;
        }
        if (context instanceof Activity && ActivityCompatUtils.a((Activity) context)) {
            return;
        }
        loadAvatar(context, userInfo);
        nickName.setText(userInfo.getNick());
    }

    /**
     * Loads the icon with a circular crop, and shows the bundled avatar both while loading and on
     * error.
     */
    private void loadAvatar(Context context, UserInfo userInfo) {
        if (!isContextAlive(context)) {
            return;
        }
        Glide.with(context)
                .load(userInfo.getProfileSidebarIcon())
                .circleCrop()
                .placeholder(R.drawable.user_info_avatar)
                .error(R.drawable.user_info_avatar)
                .into(avatar);
    }

    /**
     * A null context gives false and a non-Activity context gives true; for an Activity the result
     * is the negation of ActivityCompatUtils.a.
     */
    private boolean isContextAlive(Context context) {
        if (context == null) {
            return false;
        }
        return !(context instanceof Activity) || !ActivityCompatUtils.a((Activity) context);
    }

    @Override
    public final void bindManage(DriverEntranceResponse.UserManage userManage) {
        editNickName.setText(userManage.title);
        manageUrl = userManage.url;
    }
}
