/*
 * Shows the about screen, whose three rows open the version notes, a platform page and the contact
 * page, each in WebActivity with a WebViewModel passed as the "web_view_model" extra. The host
 * must call setBusinessContext before back is pressed, because going back pops that context's
 * navigation stack. A touch listener on the title bar counts quick taps and starts a debug
 * activity on the tenth. showVersionIntroduction is static, so other screens can open the same
 * page with only a Context.
 */
package com.zenvinia.sdk.sidebar.setup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.didi.sdk.apm.SystemUtils;
import com.didi.sdk.util.ResourcesHelper;
import com.didi.sdk.util.TextUtil;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IExperiment;
import com.didichuxing.apollo.sdk.IToggle;
import com.didichuxing.security.safecollector.WsgSecInfo;
import com.zenvinia.rider.R;
import com.zenvinia.sdk.KFConst;
import com.zenvinia.sdk.app.BusinessContext;
import com.zenvinia.sdk.app.IComponent;
import com.zenvinia.sdk.sidebar.account.SidebarComponentConfig;
import com.zenvinia.sdk.webview.WebActivity;
import com.zenvinia.sdk.webview.WebViewModel;
import com.zenvinia.sdk.widget.TitleBar;

/**
 * 关于页面
 */
public class AboutFragment extends Fragment implements View.OnClickListener, IComponent {

    private TitleBar titleBar;

    /**
     * Supplied by the host through setBusinessContext and null until then.
     */
    private BusinessContext businessContext;


    @Override
    public BusinessContext getBusinessContext() {
        return businessContext;
    }

    @Override
    public void setBusinessContext(BusinessContext businessContext) {
        this.businessContext = businessContext;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View  mainView = inflater.inflate(R.layout.f_about_didi, null);
        return mainView;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        titleBar = (TitleBar)rootView.findViewById(R.id.title_bar);
        titleBar.setTitle(ResourcesHelper.b(getActivity(), R.string.about));
        titleBar.setOnBackClickListener(view -> onBackClicked(view));
        rootView.findViewById(R.id.layout_version_introduction).setOnClickListener(this);
        rootView.findViewById(R.id.layout_platofrominfo).setOnClickListener(this);
        rootView.findViewById(R.id.layout_contact_us).setOnClickListener(this);

        // Ten quick taps on the title bar open the debug page
        titleBar.setOnTouchListener(new View.OnTouchListener() {
            // State kept by this listener alone: count is the length of the current run of quick
            // taps, preTapTime is the time of the last counted tap, and timeDown is the last press
            // time, all in milliseconds.
            int count = 0;
            long preTapTime = 0;
            long timeDown = 0;

            @Override
            public boolean onTouch(View v, MotionEvent m) {
                switch (m.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        timeDown = System.currentTimeMillis();
                        break;
                    case MotionEvent.ACTION_UP:
                        // A press held longer than the tap timeout is not a tap, so it ends the
                        // run and the next quick tap starts again from 1.
                        if (System.currentTimeMillis() - timeDown > ViewConfiguration.getTapTimeout()) {
                            count = 0;
                            preTapTime = 0;
                        } else {
                            // A tap extends the run only if it comes within the double-tap timeout
                            // of the previous tap; a slower tap starts a new run at 1.
                            if (count > 0 && System.currentTimeMillis() - preTapTime < ViewConfiguration.getDoubleTapTimeout()) {
                                count++;
                            } else {
                                count = 1;
                            }
                            preTapTime = System.currentTimeMillis();
                            // Only exactly ten opens the page: taps 11, 12 and so on in the same
                            // run keep counting without opening it again, so a pause and a new run
                            // are needed.
                            if (count == 10) {
                                // Failures such as no activity matching the intent are printed
                                // instead of crashing the screen.
                                try {
                                    openDebugPage();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        break;
                    default:
                        break;
                }
                // Returning true for every action keeps the down event consumed, which is what
                // lets the matching up event reach this listener.
                return true;
            }
        });

    }

    private void onBackClicked(View view) {
        // Fails if setBusinessContext was never called, since the navigation comes from that
        // context.
        getBusinessContext().getNavigation().popBackStack();
    }

    private void openDebugPage() {
        // Implicit intent found by action name; setPackage limits matching to the package name
        // that WsgSecInfo.b() yields.
        Intent intent = new Intent("com.didi.sdk.onehotpatch.debug");
        intent.setPackage(WsgSecInfo.b());
        getContext().startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // A null view is ignored, and so is any id not matched below.
        if(null == v){
            return;
        }
        int id = v.getId();
        if (id == R.id.layout_contact_us) {
            WebViewModel model = new WebViewModel();
            model.title = ResourcesHelper.b(getActivity(), R.string.contact_us);
            // The contact URL is looked up in the sidebar config under "h5_contact_us" on each
            // click, not taken from a constant.
            model.url = getContactUsUrl();
            Intent intent = new Intent(getActivity(), WebActivity.class);
            intent.putExtra("web_view_model", model);
            SystemUtils.a(this, intent);
        } else if (id == R.id.layout_version_introduction) {
            AboutFragment.showVersionIntroduction(getContext());
        } else if (id == R.id.layout_platofrominfo) {
            WebViewModel model = new WebViewModel();
            // This page gets no title, unlike the contact and version pages.
            model.url = KFConst.giftPageTwoUrl;
            Intent intent = new Intent(getContext(), WebActivity.class);
            intent.putExtra("web_view_model", model);
            SystemUtils.a(this, intent);
        }
    }

    public static void showVersionIntroduction(Context context) {
        WebViewModel model = new WebViewModel();
        model.title = ResourcesHelper.b(context, R.string.version_introduction);
        model.url = KFConst.versionIntroductionUrl;
        // KFConst.versionIntroductionUrl stays unless toggle.b() is true, toggle.c() gave a
        // non-null experiment, and TextUtil.a returns false for its "URL" value; only then does
        // that value replace the default.
        IToggle toggle = Apollo.a("kf_version_introduce_url");
        IExperiment experiment = toggle.c();
        if (toggle.b() && experiment != null) {
            if (!TextUtil.a(experiment.a("URL", ""))) {
                model.url = experiment.a("URL", "");
            }
        }
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("web_view_model", model);
        // Started straight from the given context, while the fragment's other two pages go through
        // SystemUtils.a.
        context.startActivity(intent);
    }

    private String getContactUsUrl() {
        String url = SidebarComponentConfig.getUrl("h5_contact_us");
        return url;
    }
}
