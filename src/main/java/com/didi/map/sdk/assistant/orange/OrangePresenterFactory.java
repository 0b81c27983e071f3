/*
 * Chooses and creates the assistant presenter for a page name, and records each presenter it
 * builds so that it can be found again by page. makePresenter builds two page types directly and
 * sends three others through the SPI-loaded OrangePresenterProvider. Any other name gets a
 * HaitunOrangePresenter, and a context that is not an Activity gets an EmptyOrangePresenter
 * instead. presenterRefs holds only weak references, so getPresenter falls back to an empty
 * presenter when a page was never made, was collected, or has not finished initialising.
 */
package com.didi.map.sdk.assistant.orange;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.didi.map.sdk.assistant.AssistantContextUtil;
import com.didi.map.sdk.assistant.log.NaviAssistantLogger;
import com.didi.map.sdk.assistant.orange.fullnav.FullNavOrangePresenter;
import com.didi.map.sdk.assistant.orange.haitun.HaitunOrangePresenter;
import com.didi.map.sdk.assistant.orange.simple.SimpleOrangePresenter;
import com.didi.map.sdk.assistant.spi.OrangePresenterProvider;
import com.didi.map.sdk.assistant.spi.SpiLoader;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * 工厂类，负责创建对应页面的presenter
 */
public class OrangePresenterFactory {

    public static final String PARAMS_CALLER = "param_caller";
    /**
     * 保存当前使用过的presenter这里使用弱引用，实际长生命周期会交由外界持有
     */
    public static final HashMap<String, WeakReference<IOrangeAssistantPresenter>> presenterRefs = new HashMap<>();

    /**
     * 通过SPI provider创建presenter
     */
    public static IOrangeAssistantPresenter createFromProvider(Context context, String pageName, Bundle bundle){
        // Without a provider, the empty presenter is returned and nothing is recorded. Otherwise
        // whatever the provider returns is recorded under the page name, replacing any earlier
        // entry, and a null from it reads later as an absent page.
        OrangePresenterProvider orangePresenterProvider = SpiLoader.getInstance().getOrangePresenterProvider();
        if(orangePresenterProvider == null){
            NaviAssistantLogger.getInstance().log2sd("OrangePresenterFactory", "orangePresenterProvideris null");
            return new EmptyOrangePresenter(pageName);
        }
        IOrangeAssistantPresenter presenter = orangePresenterProvider.loadPresenter(context, pageName, bundle);
        presenterRefs.put(pageName, new WeakReference<>(presenter));
        return presenter;
    }

    public static String getArgs(Bundle bundle, String key){
        // A null bundle or empty key gives an empty string, while a key missing from the bundle
        // gives null from Bundle.getString, so callers can see two different empty answers.
        if(bundle == null || TextUtils.isEmpty(key)){
            return "";
        }
         return bundle.getString(key);
    }

    /**
     * 获取对应页面已经创建的presenter，未初始化完成时返回空的presenter
     */
    public static IOrangeAssistantPresenter getPresenter(String pageName) {
        if(TextUtils.isEmpty(pageName)){
            //异常检测
            NaviAssistantLogger.getInstance().log2sd("OrangePresenterFactory", "getPresenter pageName is null");
            return new EmptyOrangePresenter(pageName);
        }
        IOrangeAssistantPresenter presenter;
        if(presenterRefs != null && presenterRefs.containsKey(pageName)
                && presenterRefs.get(pageName) != null
                && null != (presenter = presenterRefs.get(pageName).get())
                ){
            // A presenter that exists but is still initialising is hidden behind an empty one, so
            // this lookup never hands out a half-initialised presenter.
            boolean initFinish = presenter.isInitFinish();
            NaviAssistantLogger.getInstance().log2sd("OrangePresenterFactory", "getPresenter pageName is initFinish=" + initFinish);
            if(!initFinish){
                //当presenter没有init完成，返回空的presenter
                return new EmptyOrangePresenter(pageName);
            }
            return presenter;
        }else {
            return new EmptyOrangePresenter(pageName);
        }
    }

    public static IOrangeAssistantPresenter makePresenter(Context context, String pageName) {
        return makePresenter(context, pageName, null);
    }

    public static IOrangeAssistantPresenter makePresenter(Context context, String pageName, Bundle bundle){
        return makePresenter(context, pageName, bundle, null);
    }


    public static IOrangeAssistantPresenter makePresenter(Context context, String pageName,@Nullable Bundle bundle,@Nullable Fragment fragment){
        // The context is stored before the Activity check, so it is kept even when the empty
        // presenter is returned below.
        AssistantContextUtil.setContext(context);
        IOrangeAssistantPresenter presenter;
        // A rejected context records nothing, so an entry made earlier for this page stays in
        // presenterRefs.
        if(!(context instanceof Activity )){
            NaviAssistantLogger.getInstance().log2sd("OrangePresenterFactory", "context must is Activity");
            return new EmptyOrangePresenter(pageName);
        }
        // Only the provider branches use bundle, and only the HaitunOrangePresenter branch uses
        // fragment; the other branches ignore them.
        if("navi_page".equals(pageName)){
            presenter = new FullNavOrangePresenter(context, pageName);
            presenterRefs.put(pageName, new WeakReference<>(presenter));
            return presenter;
        }else if("psnger_main".equals(pageName)){
            presenter = new SimpleOrangePresenter(context, pageName);
            presenterRefs.put(pageName, new WeakReference<>(presenter));
            return presenter;
        }else if("page_cruise".equals(pageName)){
            return createFromProvider(context, pageName, bundle);
        }else if("rec_page".equals(pageName)){
            return createFromProvider(context, pageName, bundle);
        }else if("direc_page".equals(pageName)){
            return createFromProvider(context, pageName, bundle);
        }else {
            presenter = new HaitunOrangePresenter(context, pageName, fragment);
            presenterRefs.put(pageName, new WeakReference<>(presenter));
            return presenter;
        }
    }

}
