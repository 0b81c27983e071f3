/*
 * An AspectJ aspect that runs advice before woven call sites of ViewGroup view-removal/detach
 * methods and FragmentTransaction commit/show methods. Each piece of advice compares the calling
 * thread with the main looper's thread. When they differ, it logs the call and its source
 * location, which is formatted by the inherited getDisplaySourceLocation. Fragment-transaction
 * calls are also reported as an event through EventReporter. The two empty methods at the end
 * exist only to carry the pointcut expressions, and the @Before strings refer to them by name.
 */
package com.didi.sdk.apm.aspect;

import android.os.Looper;
import android.util.Log;

import androidx.annotation.Keep;

import com.didi.sdk.apm.utils.EventReporter;
import com.didi.sdk.apm.utils.Maps;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;
import org.aspectj.lang.annotation.Pointcut;
import org.aspectj.lang.reflect.SourceLocation;

@Aspect
@Keep
public class WrongThreadAspect extends BaseAspect {

    private static final String TAG = "WrongThreadAspect";
    private static final String EVENT_BG_THREAD_FRAGMENT_TRANSACTION = "bg_thread_fragment_transaction";

    /**
     * Off the main thread this only writes to logcat; unlike the fragment advice, it reports no
     * event.
     */
    @Before("removeViews()")
    public void beforeRemoveViews(JoinPoint thisJoinPoint) {
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            Log.e(TAG, "Found " + thisJoinPoint + " in background thread at "
                    + getDisplaySourceLocation(thisJoinPoint.getSourceLocation()));
        }
    }

    @Before("fragmentTransactionCommit()")
    public void beforeFragmentTransactionCommit(JoinPoint thisJoinPoint) {
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            // The location is read from the static part of the join point, which fixes the call
            // site. The same formatted text is then used as the log suffix, the "loc" parameter
            // and the second report argument.
            SourceLocation location = thisJoinPoint.getStaticPart().getSourceLocation();
            String msg = "Found " + thisJoinPoint + " in background thread at "
                    + getDisplaySourceLocation(location);
            Log.e(TAG, msg);
            Map<String, Object> params = Maps.newMap();
            params.put("loc", getDisplaySourceLocation(location));
            EventReporter.report(EVENT_BG_THREAD_FRAGMENT_TRANSACTION, getDisplaySourceLocation(location), msg, params);
        }
    }

    /**
     * call() matches the invoking site, not the method body, so only code woven by AspectJ is
     * covered. Both the support-library and the platform FragmentTransaction are listed, and
     * show(..) is matched alongside the commit variants.
     */
    @Pointcut("   call(* android.support.v4.app.FragmentTransaction.commit())" +
            " || call(* android.support.v4.app.FragmentTransaction.commitAllowingStateLoss())" +
            " || call(* android.support.v4.app.FragmentTransaction.commitNow())" +
            " || call(* android.support.v4.app.FragmentTransaction.commitNowAllowingStateLoss())" +
            " || call(* android.support.v4.app.FragmentTransaction.show(..))" +
            " || call(* android.app.FragmentTransaction.commit())" +
            " || call(* android.app.FragmentTransaction.commitAllowingStateLoss())" +
            " || call(* android.app.FragmentTransaction.commitNow())" +
            " || call(* android.app.FragmentTransaction.commitNowAllowingStateLoss())" +
            " || call(* android.app.FragmentTransaction.show(..)) ")
    public void fragmentTransactionCommit() {
    }

    /**
     * Covers every ViewGroup method here that removes or detaches children, with any arguments.
     */
    @Pointcut("call(* android.view.ViewGroup.removeAllViews(..))" +
            " || call(* android.view.ViewGroup.removeAllViewsInLayout(..))" +
            " || call(* android.view.ViewGroup.removeViewsInLayout(..))" +
            " || call(* android.view.ViewGroup.removeViews(..))" +
            " || call(* android.view.ViewGroup.detachAllViewsFromParent(..))" +
            " || call(* android.view.ViewGroup.detachViewFromParent(..))" +
            "|| call(* android.view.ViewGroup.detachViewsFromParent(..))")
    public void removeViews() {
    }

}
