/*
 * Base fragment for full-screen pages built from components. Subclasses supply the layout and page
 * id, and createView inflates the layout, finds the top container and back button, creates the
 * components, then calls the onViewReady hook. Subclasses can attach an xPanel, whose exhibition
 * controller toggles the panel's second layout, and bind a team-rush component whose state stream
 * feeds that controller. Map padding and optimal status follow the panel through the reset_map
 * component, and onComponentsDestroy removes the panel listener and disposes the collected
 * subscriptions.
 */
package com.zenvinia.onecar.lorretro.template.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.zenvinia.onecar.base.BaseEventPublisher;
import com.zenvinia.onecar.base.ComponentFragment;
import com.zenvinia.onecar.base.IPresenter;
import com.zenvinia.onecar.lorretro.component.operationcard.model.OperationCardResponse;
import com.zenvinia.onecar.lorretro.component.reset.ResetMapComponent;
import com.zenvinia.onecar.lorretro.component.reset.model.MapOptimalStatusOptions;
import com.zenvinia.onecar.lorretro.component.reset.presenter.AbsResetMapPresenter;
import com.zenvinia.onecar.lorretro.component.teamrush.TeamRushComponent;
import com.zenvinia.onecar.lorretro.component.teamrush.presenter.TeamRushPresenter;
import com.zenvinia.onecar.lorretro.component.teamrush.view.TeamRushState;
import com.zenvinia.onecar.lorretro.component.teamrush.view.TeamRushView;
import com.zenvinia.onecar.lorretro.component.xpanel.exhibition.BaseExhibitionPresenter;
import com.zenvinia.onecar.lorretro.component.xpanel.exhibition.ExhibitionController;
import com.zenvinia.onecar.lorretro.component.xpanel.exhibition.XPanelExhibitionComponent;
import com.zenvinia.onecar.lorretro.component.xpanel.exhibition.exhibit.IExhibit;
import com.zenvinia.onecar.lorretro.component.xpanel.exhibition.exhibit.TeamRushExhibit;
import com.zenvinia.onecar.lorretro.component.xpanel.feature.IFeatureXPanelCore;
import com.zenvinia.onecar.lorretro.component.xpanel.view.IXPanelSecondLayout;
import com.zenvinia.onecar.lorretro.component.xpanel.view.IXPanelView;
import com.zenvinia.onecar.utils.LogUtil;
import com.zenvinia.rider.R;
import com.zenvinia.sdk.app.BusinessContext;
import com.zenvinia.sdk.app.IFullScreen;
import com.zenvinia.sdk.util.AppUtils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;

public abstract class TemplateFragment extends ComponentFragment implements IFullScreen {

    @Nullable
    @Override
    protected View createView(@Nullable LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The fields are filled before initComponents, so components and onViewReady can already
        // use getRootView and topContainer; both ids are looked up in the inflated layout and come
        // back null if it lacks them.
        ViewGroup root = (ViewGroup) inflater.inflate(getLayoutId(), container, false);
        rootView = root;
        topContainer = root.findViewById(R.id.xpanel_top_container);
        backButton = root.findViewById(R.id.icon_page_back);
        initBackButton();
        initComponents();
        return root;
    }

    /**
     * template布局
     */
    public abstract int getLayoutId();

    /**
     * 页面id
     */
    public abstract int getPageId();

    /**
     * 最顶层布局
     */
    private ViewGroup rootView;

    protected final ViewGroup getRootView() {
        return rootView;
    }

    /**
     * 第一层填充container
     */
    protected ViewGroup topContainer;

    /**
     * 底图Component
     */
    protected ResetMapComponent resetMapComponent;

    /**
     * 返回按钮
     */
    private ImageView backButton;

    /**
     * 处理返回键
     */
    private void initBackButton() {
        // Layouts without R.id.icon_page_back skip the back button setup entirely.
        if (backButton == null) {
            return;
        }

        // 处理margin status_height
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) backButton.getLayoutParams();
        // Adds the status bar height on top of the layout's own margin, so a margin of 16 and a
        // status bar of 24 give 40; this runs once per createView. The cast requires the button to
        // sit in a ConstraintLayout.
        lp.topMargin += AppUtils.getStatusBarHeight(getContext());

        backButton.setOnClickListener((v) -> readComponentTag(v));
    }

    private void readComponentTag(View v) {
        LogUtil.logDebugRemote("on back button click ...");
        // The back press is dispatched as TopLeft only when a presenter group exists, so clicks
        // before then do nothing beyond the log call.
        if (getPresenterGroup() != null) {
            dispatchBackPressed(IPresenter.BackType.TopLeft);
        }
    }

    @CallSuper
    protected void initComponents() {
        createComponents(new String[]{"service"});
        // Casts whatever component is registered as reset_map, which may be null; every later use
        // checks for that, and onViewReady runs only after the components exist.
        resetMapComponent = (ResetMapComponent)getComponent("reset_map");
        onViewReady();
    }

    protected void onViewReady() {
        // to be overridden
    }

    /**
     * 子类告知当前的Page已经ready了
     */
    protected final void onPageReady() {
    }

    /**
     * 附加xPanel, 以及附加二级页
     */
    private ExhibitionController exhibitionController;
    private ExhibitionController.OnExhibitsChangedListener exhibitsListener;

    protected final void attachXPanel(IXPanelView xPanelView) {
        // The exhibition component is created before the null checks, so a null xPanelView still
        // creates it but wires nothing and leaves the controller null.
        XPanelExhibitionComponent component = (XPanelExhibitionComponent) createComponent("panel_page_exhibition", null, null, null);
        if (xPanelView == null || component == null) {
            return;
        }
        exhibitionController = ((BaseExhibitionPresenter)component.getPresenter()).getController();
        xPanelView.setSecondLayout((IXPanelSecondLayout) component.getView());

        // Enables the panel's second layout while at least one exhibit is visible and disables it
        // when the list is empty; card responses are ignored.
        exhibitsListener = new ExhibitionController.OnExhibitsChangedListener() {
            @Override
            public void onExhibitsChanged(@NonNull List<IExhibit<?>> visibleExhibits) {
                xPanelView.setEnableSecond(visibleExhibits.size() > 0);
            }

            @Override
            public void onCardResponse(@Nullable OperationCardResponse operationResponse) {
                // do nothing
            }
        };
        // The listener is kept in a field so that onComponentsDestroy can remove it.
        exhibitionController.addListener(exhibitsListener);
    }

    protected final ExhibitionController getExhibitionController() {
        return exhibitionController;
    }

    /**
     * 设置map取域下边距，子类如果需要 override 应该先 call it
     */
    @CallSuper
    protected void setMapBottomPadding(int bottomPadding) {
        if (resetMapComponent != null) {
            //复用Reset组件的AbsResetPresenter update最优区域状态
            MapOptimalStatusOptions.Padding p = new MapOptimalStatusOptions.Padding();
            // Only the bottom field is set on the new Padding before the reset map presenter
            // receives it.
            p.bottom = bottomPadding;
            ((AbsResetMapPresenter) resetMapComponent.getPresenter()).setPadding(p);
        }
    }

    /**
     * 这个函数就供子类重写，外部不要随意去调用它
     */
    protected void onXPanelStatusChanged(@NonNull IFeatureXPanelCore.Status oldStatus, @NonNull IFeatureXPanelCore.Status newStatus) {
        if (resetMapComponent != null) {
            // EXPANDED passes true and NORMAL passes false; any other status leaves the optimal
            // status untouched.
            if (newStatus == IFeatureXPanelCore.Status.EXPANDED) {
                ((AbsResetMapPresenter) resetMapComponent.getPresenter()).updateOptimalStatus(true);
            } else if (newStatus == IFeatureXPanelCore.Status.NORMAL) {
                ((AbsResetMapPresenter) resetMapComponent.getPresenter()).updateOptimalStatus(false);
            }
        }
    }

    /**
     * 底部填充高度
     */
    @CallSuper
    protected final void setScrollHeight(int scrollHeight) {
        LogUtil.logInfo("IDialogOutService scrollHeight " + scrollHeight);
        // The bottom margin is set to the given height, and the height-changed event is published,
        // only when topContainer exists.
        if (topContainer != null) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) topContainer.getLayoutParams();
            layoutParams.bottomMargin = scrollHeight;
            topContainer.setLayoutParams(layoutParams);
            BaseEventPublisher.getInstance().publish("event_home_xp_height_changed", scrollHeight);
        }
    }

    @Override
    @NonNull
    protected final String getBusinessName() {
        String sid = null;
        BusinessContext bizCtx = getBusinessContext();
        if (bizCtx != null && bizCtx.getBusinessInfo() != null) {
            sid = bizCtx.getBusinessInfo().getName();
        }

        // Falls back to the extra_base_current_sid argument when the business info name is null or
        // empty; if neither is available the result is an empty string, never null.
        if (TextUtils.isEmpty(sid)) {
            Bundle mBundle = getArguments();
            if (mBundle != null) {
                sid = mBundle.getString("extra_base_current_sid", null);
            }
        }
        return sid != null ? sid : "";
    }

    /**
     * 拼车拼单
     */
    protected final void bindTeamRush() {
        TeamRushComponent component = (TeamRushComponent) createComponent("team_rush", null, null, null);
        if(component == null || component.getStateView() == null) {
            return;
        }

        // The team-rush state view is wrapped as an exhibit, and the state subscription is
        // collected so onComponentsDestroy disposes it. State changes call getExhibitionController
        // without a null check, so attachXPanel must have set the controller before any state is
        // emitted.
        TeamRushExhibit exhibit = new TeamRushExhibit(((TeamRushView) component.getStateView()).getView());
        addDisposable(((TeamRushPresenter) component.getStatePresenter()).observeState()
                .subscribe((Consumer<Object>) o -> onTeamRushStateChanged(exhibit, o)));
    }

    private void onTeamRushStateChanged(TeamRushExhibit exhibit, Object o) throws Exception {
        if (o instanceof TeamRushState.NullDataState) {
            getExhibitionController().addTag(IExhibit.Tag.TeamRush);
        } else if (!getExhibitionController().hasExhibit(exhibit)) {
            getExhibitionController().removeExhibit(exhibit);
        }
    }

    /**
     * 保证disposable的链接完整性
     */
    private CompositeDisposable disposables;

    protected final void addDisposable(Disposable disposable) {
        // The composite is created lazily on the first subscription, which it then holds.
        if (disposables == null) {
            disposables = new CompositeDisposable(disposable);
        } else {
            disposables.add(disposable);
        }
    }

    @Override
    protected final void onComponentsDestroy() {
        super.onComponentsDestroy();
        if (exhibitsListener != null && getExhibitionController() != null) {
            getExhibitionController().removeListener(exhibitsListener);
        }

        // The composite is disposed but kept, so under RxJava any disposable added afterwards is
        // disposed at once by CompositeDisposable.add.
        if (disposables != null) {
            disposables.dispose();
        }
    }
}
