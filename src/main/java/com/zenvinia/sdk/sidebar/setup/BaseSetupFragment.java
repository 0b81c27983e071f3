/*
 * Base for settings screens: it inflates a list layout, fills it with items from SettingConfig
 * through a SettingListAdapter, and wires the title bar's back button and a logout button.
 * Subclasses supply only the title, through getTitleText. setBusinessContext must be called before
 * the view is created, because setupList reads its context in onViewCreated. applySettingCommand
 * lets callers refresh one row's description once the list exists.
 */
package com.zenvinia.sdk.sidebar.setup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;
import com.zenvinia.rider.R;
import com.zenvinia.sdk.app.BusinessContext;
import com.zenvinia.sdk.app.IComponent;
import com.zenvinia.sdk.sidebar.setup.adapter.SettingListAdapter;
import com.zenvinia.sdk.sidebar.setup.store.SetupStore;
import com.zenvinia.sdk.util.KFOmegaHelper;
import com.zenvinia.sdk.widget.TitleBar;

import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * Desc: 通用设置页面
 */
public abstract class BaseSetupFragment extends Fragment implements IComponent, SettingListAdapter.OnSettingListOperationListener {
    public static Logger logger = LoggerFactory.a("BaseSetupFragment");

    protected TextView logoutButton;
    protected ListView listView;
    /**
     * Built again on each view creation from SettingConfig and shared with the adapter.
     */
    protected List<SettingItem> settingItems;
    private TitleBar titleBar;
    protected SettingListAdapter settingListAdapter;

    protected TextView descText;

    protected BusinessContext businessContext;


    @Override
    public BusinessContext getBusinessContext() {
        return businessContext;
    }

    @Override
    public void setBusinessContext(BusinessContext businessContext) {
        this.businessContext = businessContext;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only looks up the views here; wiring them waits until onViewCreated.
        View rootView = inflater.inflate(R.layout.f_normal_list, null);
        listView = rootView.findViewById(R.id.list_view);
        titleBar = rootView.findViewById(R.id.title_bar);
        logoutButton = rootView.findViewById(R.id.logout_button);
        descText = rootView.findViewById(R.id.desc);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupList();
    }

    private void setupList() {
        // Fails if businessContext is still null at this point.
        this.settingItems = new SettingConfig().getSettingItems(this.businessContext.getContext());
        this.settingListAdapter = new SettingListAdapter(this.settingItems, this.getActivity(), 8);
        // This fragment takes the adapter's row operations as their listener.
        this.settingListAdapter.setOperationListener(this);
        this.listView.setAdapter(this.settingListAdapter);
        this.titleBar.setTitle(this.getTitleText());
        this.titleBar.setOnBackClickListener(view -> {
            this.onBackClicked(view);
        });
        this.logoutButton.setOnClickListener(view -> {
            this.onLogoutClicked(view);
        });
    }

    public abstract String getTitleText();

    private void onBackClicked(View view) {
        this.navigateBack();
    }

    private void onLogoutClicked(View view) {
        // The event is tracked as soon as the dialog is requested, whatever the user then picks.
        this.performLogout();
        KFOmegaHelper.trackEvent("kf_setting_logOut_ck");
    }

    /**
     * Final, so every subclass goes back the same way: pop the host stack, then post an empty
     * "showSidebar" event on the default EventBus only when the arguments set that flag to true.
     */
    protected final void navigateBack() {
        getBusinessContext().getNavigation().popBackStack();
        Bundle data = this.getArguments();
        if (data == null) {
            return;
        } else {
            if (data.getBoolean("showSidebar")) {
                EventBus.getDefault().post("", "showSidebar");
            }
        }
    }

    private void performLogout() {
        SetupStore.getInstance().showExitDialog(getBusinessContext());
    }

    public final void applySettingCommand(SettingCommand command, String value, boolean showToast) {
        // Does nothing while the fragment is detached; before setupList runs the adapter is null,
        // so no row changes.
        if (this.getActivity() == null || !this.isAdded()) {
            return;
        }
        if (this.settingListAdapter != null) {
            this.settingListAdapter.updateItemDesc(command, value, false);
        }
    }
}
