/*
 * Hosts a scrollable bottom panel: it inflates its layout, wires a title bar, back button and
 * background around an XPanelScrollView, and forwards most panel operations to that scroll view.
 * Cards go into the scroll view's first layout and are also tracked in cardModelList, the list
 * handed to the scroll view at construction. Scrolling past the scroll view's second-layout start
 * point fades the title bar and background in, then notifies every registered XPanelListener.
 * Creating and adding components is passed to an IComponentCreator, which must be set first, and
 * several related views are only stored and returned for callers.
 */
package com.zenvinia.onecar.lorretro.component.xpanel.view;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.didi.sdk.util.collection.CollectionUtil;
import com.zenvinia.onecar.base.IComponent;
import com.zenvinia.onecar.base.IComponentContainer;
import com.zenvinia.onecar.lorretro.component.safetyconvoy.view.SafetyConvoyView;
import com.zenvinia.onecar.lorretro.component.xpanel.model.XPanelCardModel;
import com.zenvinia.rider.R;
import com.zenvinia.sdk.util.AppUtils;
import com.kf.universal.pay.onecar.view.onecar.UniversalPayOneCarBottomView;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class XPanelView extends FrameLayout implements IComponentContainer, IXPanelView {

    private View statusBarPlaceholder;
    private View titleLayout;
    private TextView titleMain;

    private TextView titleRight;
    private XPanelScrollView scrollView;
    private IXPanelSecondLayout secondLayout;
    private IComponentCreator componentCreator;

    public interface XPanelListener {
        void onPanelExpanded();

        void onPanelCollapsed();

        void onPanelScrolled(XPanelScrollView scrollView);
    }

    /**
     * The same list object is passed to the scroll view again on each addXPanelListener, and the
     * scroll handler also iterates it.
     */
    private List<XPanelListener> listenerList = new ArrayList<>();

    /**
     * Passed to the scroll view in the constructor; addCardViewAt changes this same list object
     * rather than building a new one.
     */
    private List<XPanelCardModel> cardModelList = new ArrayList<>();
    /**
     * These four fields are only written and read through their set/get pairs; nothing else in
     * this class uses them.
     */
    private SafetyConvoyView titleSafety;
    private SafetyConvoyView cardSafety;
    private UniversalPayOneCarBottomView bottomContainer;
    private View titleBack;
    private ImageView backButton;
    private View rootBackground;

    public XPanelView(Context context) {
        this(context, null);
    }

    public XPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // initViews assigns scrollView, so it must run before any scrollView call below, or that
        // call would throw a NullPointerException.
        initViews();
        scrollView.setCardModelList(cardModelList);
    }

    @Override
    public final void collapseScroll() {
        scrollView.requestLayoutRefresh();
    }

    @Override
    public final void resetScroll() {
        scrollView.resetScrollState();
        scrollView.resetCardTracking();
    }

    private void initViews() {
        inflate(getContext(), R.layout.xpanel_layout_lorretro, this);
        rootBackground = findViewById(R.id.xpanel_root_bg);
        backButton = findViewById(R.id.xpanel_title_back);
        titleLayout = findViewById(R.id.xpanel_title_layout);
        statusBarPlaceholder = findViewById(R.id.xpanel_status_bar_placeholder);
        titleMain = findViewById(R.id.xpanel_title_main_content);
        titleRight = findViewById(R.id.xpanel_title_right_content);
        scrollView = findViewById(R.id.xpanel_scroll_view);
        scrollView.setTitleLayout(titleLayout);
        titleLayout.setOnClickListener(XPanelView::onTitleClicked);
        // backClickListener is a field initializer, so it is already set here; field initializers
        // run before the constructor body that calls initViews.
        backButton.setOnClickListener(backClickListener);

        scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            float showAlpha;
            int startShowScrollY = scrollView.getSecondStartShowScrollY();
            // Example: start 100, second layout 500 high, title 100 high, scrollY 250 gives 150 /
            // 400 * 2 = 0.75. The factor 2 makes the fade reach 1 halfway through the range, and
            // scrollY 400 gives 1.5, which is clamped.
            if (scrollY > startShowScrollY) {
                showAlpha = (scrollY - startShowScrollY) /
                        (float) (scrollView.getSecondLayoutHeight() - titleLayout.getMeasuredHeight()) * 2.0f;
                if (showAlpha > 1.0f) {
                    showAlpha = 1.0f;
                }
                rootBackground.setAlpha(showAlpha);
                titleLayout.setAlpha(showAlpha);
                titleLayout.setVisibility(showAlpha == 0 ? View.INVISIBLE : View.VISIBLE);
            } else {
                showAlpha = 0.0f;
                rootBackground.setAlpha(showAlpha);
                titleLayout.setAlpha(showAlpha);
                titleLayout.setVisibility(View.INVISIBLE);
            }

            // Listeners are told after the alpha update, on every scroll change, and each receives
            // the scroll view itself.
            if (!CollectionUtil.isEmpty(listenerList)) {
                for (XPanelListener listener: listenerList) {
                    listener.onPanelScrolled(scrollView);
                }
            }
        });

        // Runs after inflation because it needs statusBarPlaceholder.
        adjustStatusBarHeight();
    }

    private OnClickListener backClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == backButton) {
                collapsePanel();
            }
        }
    };

    /**
     * Returns false without animating or telling secondLayout when the panel already sits at
     * scrollY 0; otherwise it starts a smooth scroll to status 0 and reports true.
     */
    @Override
    public final boolean collapsePanel() {
        if (scrollView.getScrollY() == 0) {
            return false;
        }

        scrollView.smoothToStatus(0);

        if (secondLayout != null) {
            secondLayout.onCollapse();
        }
        return true;
    }

    @Override
    public final void expandPanel() {
        scrollView.smoothToStatus(1);
    }

    @Override
    public View getView() {
        return this;
    }

    private void adjustStatusBarHeight() {
        int heightDp = AppUtils.getStatusBarHeight(getContext());
        ViewGroup.LayoutParams params = statusBarPlaceholder.getLayoutParams();
        // The held params object is changed in place with no setLayoutParams call; this runs
        // during construction, so the first layout pass picks up the height.
        params.height = heightDp;
    }

    @Override
    public int getBottomShowHeight() {
        return scrollView.getBottomShowHeight();
    }

    @Override
    public final void addXPanelListener(XPanelListener listener) {
        // Appends with no duplicate or null check, so adding a listener twice notifies it twice.
        listenerList.add(listener);
        scrollView.setXPanelListenerList(listenerList);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The message is still built although logDebug does nothing, and it needs the scroll view
        // to have a child at index 0.
        logDebug("onSizeChanged contentHeight = " + scrollView.getChildAt(0).getMeasuredHeight());
    }

    private FrameLayout getTopSpaceLayout() {
        return scrollView.getTopSpaceView();
    }

    private LinearLayout getFirstLayout() {
        return scrollView.getFirstLayout();
    }

    @Override
    public void setEnableSecond(boolean isEnable) {
        scrollView.setEnableSecond(isEnable);
    }

    // Consumes clicks on the title bar.
    private static void onTitleClicked(View v) {
    }

    @Override
    public final void addCardView(XPanelCardModel cardModel, ViewGroup.LayoutParams layoutParams) {
        addCardViewAt(cardModel, -1, layoutParams);
    }

    private void addCardViewAt(XPanelCardModel cardModel, int index, ViewGroup.LayoutParams layoutParams) {
        // A null model or a model without a view is ignored.
        if (cardModel == null || cardModel.view == null) {
            return;
        }

        // indexOf uses equals, so a model equal to one already added is dropped.
        if (cardModelList.indexOf(cardModel) >= 0) {
            return;
        }

        // New cards go in front of the last card already added.
        int sortIndex = cardModelList.size() - 1;
        logDebug("addCardView getSortIndex : " + sortIndex);
        if (sortIndex < 0 || sortIndex >= cardModelList.size()) {
            cardModelList.add(cardModel);
        } else {
            cardModelList.add(sortIndex, cardModel);
        }

        // Chooses params in order: the ones passed in, then the view's own, then MATCH_PARENT
        // width (-1) with WRAP_CONTENT height (-2).
        if (layoutParams == null) {
            if (cardModel.view.getLayoutParams() != null) {
                layoutParams = cardModel.view.getLayoutParams();
            } else {
                layoutParams = new LinearLayout.LayoutParams(-1, -2);
            }
        }

        // Margins are written into the chosen params object itself, which may be the view's own
        // params.
        if (cardModel.needMargin && layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
            marginLayoutParams.leftMargin = getResources().getDimensionPixelOffset(R.dimen.oc_form_content_margin);
            marginLayoutParams.rightMargin = getResources().getDimensionPixelOffset(R.dimen.oc_form_content_margin);
        }

        getFirstLayout().addView(cardModel.view, sortIndex, layoutParams);
    }

    @Override
    public final void setSecondLayout(IXPanelSecondLayout secondLayout) {
        // Kept here as well so collapsePanel can call onCollapse.
        this.secondLayout = secondLayout;
        scrollView.setSecondLayout(secondLayout);
    }

    @Override
    public void setFirstCardDisplay(final boolean isAvailable){
        if(scrollView != null){
            scrollView.setFirstCardDisplay(isAvailable);
        }
    }

    @Override
    public final void setTitle(String mainTitle, String rightTitle) {
        titleMain.setText(mainTitle);
        titleRight.setText(rightTitle);
    }

    private void logDebug(String log) {
    }

    @Override
    public final IComponent createComponent(String message, Bundle params) {
        if (componentCreator == null) {
            return null;
        }
        // The second argument is always passed as null.
        IComponent component = componentCreator.createComponent(message, null, params);
        // Any missing part, whether the presenter, the view wrapper or its Android view, makes the
        // result null.
        if (component == null || component.getPresenter() == null || component.getView() == null
                || component.getView().getView() == null) {
            return null;
        }
        return component;
    }

    @Override
    public final void addComponent(IComponent component) {
        // Components are dropped without notice until setComponentCreator has run.
        if (componentCreator == null) {
            return;
        }
        componentCreator.addComponent(component);
    }

    @Override
    public void setComponentCreator(@NotNull IComponentCreator componentCreator) {
        this.componentCreator = componentCreator;
    }

    @Override
    public void setBottomContainer(UniversalPayOneCarBottomView bottomContainer) {
        this.bottomContainer = bottomContainer;
    }

    @Override
    public UniversalPayOneCarBottomView getBottomContainer() {
        return bottomContainer;
    }

    @Override
    public void setCardSafety(SafetyConvoyView cardSafety) {
        this.cardSafety = cardSafety;
    }

    @Override
    public SafetyConvoyView getCardSafety() {
        return cardSafety;
    }

    @Override
    public void setTitleSafety(SafetyConvoyView titleSafety) {
        this.titleSafety = titleSafety;
    }

    @Override
    public SafetyConvoyView getTitleSafety() {
        return titleSafety;
    }

    @Override
    public void setTitleBack(View titleBack) {
        this.titleBack = titleBack;
    }

    @Override
    public View getTitleBack() {
        return titleBack;
    }
}
