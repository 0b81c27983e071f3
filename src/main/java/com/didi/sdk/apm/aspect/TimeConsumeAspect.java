/*
 * Times System.load and System.loadLibrary calls and logs each one with the library file name and
 * call site. It reports a slow_so_load event only when the load ran on the main thread and took 32
 * ms or more. The load itself runs outside the try block, so its errors reach the caller
 * unchanged. Failures in the measuring and reporting code are swallowed, and the load's result is
 * still returned.
 */
package com.didi.sdk.apm.aspect;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.didi.sdk.apm.utils.EventReporter;
import com.didi.sdk.apm.utils.Maps;
import com.didi.sdk.apm.utils.ThreadUtils;
import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;

import java.io.File;
import java.util.Map;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.reflect.SourceLocation;

@Aspect
@Keep
public class TimeConsumeAspect extends BaseAspect {

    private static final String TAG = "TimeConsumeAspect";

    private Logger mLogger = LoggerFactory.getLogger(TAG);

    @Around(
            "   call(void java.lang.System.load(java.lang.String)) || " +
                    "call(void java.lang.System.loadLibrary(java.lang.String)) "
    )
    public Object aroundLoadLibrary(ProceedingJoinPoint joinPoint) throws Throwable {
        long startTime = System.currentTimeMillis();

        // Both advised methods are void, so result is null. The measured time covers only the load
        // itself.
        Object result = joinPoint.proceed();

        long timeCost = System.currentTimeMillis() - startTime;
        try {
            String methodName = joinPoint.getSignature().getName();
            String libName = "";
            String arg = (String) joinPoint.getArgs()[0];
            if (TextUtils.equals(methodName, "loadLibrary")) {
                // loadLibrary takes a bare name, so "foo" becomes "libfoo.so". load takes a full
                // path, so "/data/x/libbar.so" gives "libbar.so".
                libName = "lib" + arg + ".so";
            }
            if (TextUtils.equals(methodName, "load")) {
                libName = new File(arg).getName();
            }

            SourceLocation location = joinPoint.getStaticPart().getSourceLocation();
            String msg = "Load library " + libName + " time cost " + timeCost + " ms at " + BaseAspect.getDisplaySourceLocation(location);
            mLogger.debug(TAG, msg);
            // Loads on background threads, and main-thread loads under 32 ms, are only logged.
            if (!ThreadUtils.isMainThread() || timeCost < 32) {
                return result;
            }

            Map<String, Object> context = Maps.newMap();
            context.put("time", timeCost);
            context.put("loc", BaseAspect.getDisplaySourceLocation(location));
            EventReporter.report("slow_so_load", libName, msg, context);
        } catch (Exception e) {
            // ignore
        }

        return result;
    }

}
