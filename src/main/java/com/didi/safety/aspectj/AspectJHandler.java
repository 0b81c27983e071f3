/*
 * An AspectJ aspect that runs before executions of View.OnClickListener.onClick matched by its
 * pointcut. When the OneSDK_behavior Apollo toggle is on, it logs the click as a user_event_log
 * event through OneSdkManager.track. A click is kept only if the clicked view's context implements
 * IPage, or the base context of a non-Activity ContextWrapper does; IPage supplies the page name.
 * The fields lastTarget and lastEventTime carry over between calls so that a click on a different
 * listener within 100 ms of the last logged one is dropped. The static block builds the only
 * instance, and getInstance hands it out.
 */
package com.didi.safety.aspectj;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import com.didi.safety.onesdk.OneSdkParam;
import com.didi.safety.onesdk.business.BuryPoint;
import com.didi.safety.onesdk.manager.OneSdkManager;
import com.didi.safety.onesdk.report.OnesdkLogBean;
import com.didichuxing.apollo.sdk.Apollo;

import java.lang.ref.WeakReference;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;

@Aspect
public class AspectJHandler {

    public static final Throwable initError;
    public static final AspectJHandler INSTANCE;
    /**
     * Held weakly so the listener behind the last logged click is not kept alive. It is compared
     * by identity with the next click's target.
     */
    public WeakReference<Object> lastTarget;
    /**
     * Time in milliseconds of the last logged click; it is written only after a page name has been
     * found.
     */
    public long lastEventTime;

    //aspect 初始化时，系统初始化失败，捕捉异常，否则获取不到异常信息
    static {
        AspectJHandler aspectJHandler;
        Throwable error;
        try {
            aspectJHandler = new AspectJHandler();
            error = null;
        } catch (Throwable ex) {
            error = ex;
            aspectJHandler = null;
        }
        initError = error;
        INSTANCE = aspectJHandler;
    }

    /**
     * If the constructor failed in the static block, this throws NoAspectBoundException with the
     * stored initError as its cause.
     */
    public static AspectJHandler getInstance() {
        if (INSTANCE != null) {
            return INSTANCE;
        } else {
            throw new NoAspectBoundException("com.didi.safety.aspectj.AspectJHandler", initError);
        }
    }

    // 点击事件，参数为被点击的 view
    @Before("execution(* android.view.View.OnClickListener.onClick(..))")
    public final void traceViewClick(final JoinPoint joinPoint) throws Throwable {
        boolean opened = Apollo.getToggle("OneSDK_behavior", false).allow();
        if (!opened) {
            return;
        }
        Object target = joinPoint.getTarget();
        if (target == null)
            return;
        long now = System.currentTimeMillis();
        // Debounce step: a target that is not the same object as the last one is dropped within
        // 100 ms. For example, a click logged at 1000 and another listener's click at 1050 gives
        // 50 < 100, so it returns. A repeat on the same target, or the first click when lastTarget
        // is null, passes.
        if (lastTarget != null && lastTarget.get() != target) {
            if (now - lastEventTime < 100) {
                return;
            }
        }

        Context context = null;
        View view = null;
        // Only a View as the first argument supplies the view and context. Otherwise both stay
        // null, pageName stays null, and the method returns before either is dereferenced below.
        Object[] args = joinPoint.getArgs();
        if (args.length > 0) {
            Object arg = args[0];
            if (arg instanceof View) {
                view = (View) arg;
                context = view.getContext();
            }
        }

        String pageName = null;
        if (context instanceof IPage) {
            pageName = ((IPage) context).getPageName();
        } else if (!(context instanceof Activity) && context instanceof ContextWrapper) {
            Context base = ((ContextWrapper) context).getBaseContext();
            if (base instanceof IPage) {
                pageName = ((IPage) base).getPageName();
            }
        }

        if (pageName == null) {
            return;
        }
        final String eventPage = pageName;
        // State is updated only for clicks that will be logged, so dropped clicks never restart
        // the 100 ms window.
        lastEventTime = now;
        lastTarget = new WeakReference<>(target);
        final WeakReference<View> viewRef = new WeakReference<>(view);

        //埋点
        OneSdkParam params = OneSdkManager.oneSdkParam;
        BuryPoint.BusinessParam param = new BuryPoint.BusinessParam();
        // Without OneSdkManager.oneSdkParam, the business param stays empty, including its
        // pageName.
        if (params != null) {
            param.oneId = params.oneId;
            param.token = params.token;
            param.bizCode = params.bizCode;
            param.cardArray = params.cardArray;
            param.pageName = eventPage;
        }
        final BuryPoint point = new BuryPoint(param);

        String containerName = context.getClass().getSimpleName();
        String resourceId = "";
        // A view with no id logs an empty viewid; an id whose entry name can't be resolved also
        // falls back to empty.
        if (view.getId() != View.NO_ID) {
            try {
                resourceId = context.getResources().getResourceEntryName(view.getId());
            } catch (Resources.NotFoundException e) {
                resourceId = "";
            }
        }

        String content = null;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null) {
                content = text.toString();
                // Text is capped at 10 characters, so "Confirm payment now" becomes "Confirm pa".
                // Views that are not TextViews leave content null.
                content = content.length() > 10 ? content.substring(0, 10) : content;
            }
        }

        OnesdkLogBean.Builder builder = point.createLogBuilder();
        OnesdkLogBean bean = builder.logBean;
        bean.eventid = "user_event_log";
        bean.eventtype = "log";
        builder.addParam(containerName, "container");
        //viewid 点击的id
        builder.addParam(resourceId, "viewid");
        //action 点击类型
        builder.addParam(0, "action");
        //content 点击view中文字
        builder.addParam(content, "content");
        OneSdkManager.track(bean);
    }
}
