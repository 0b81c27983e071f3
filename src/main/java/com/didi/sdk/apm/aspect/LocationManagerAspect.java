/*
 * Before advice hands every LocationManager.requestLocationUpdates and removeUpdates call to the
 * LocationServiceMonitor singleton, after logging the join point and its source location.
 * Registration passes the raw arguments together with the declared parameter types, which tell the
 * many requestLocationUpdates overloads apart. Unregistration passes only the first argument.
 * Exceptions here are not caught and would reach the caller before the real call runs.
 */
package com.didi.sdk.apm.aspect;

import android.location.LocationManager;
import android.util.Log;

import androidx.annotation.Keep;

import com.didi.sdk.apm.LocationServiceMonitor;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;
import org.aspectj.lang.reflect.MethodSignature;

@Aspect
@Keep
public class LocationManagerAspect {

    private static final String TAG = "LocationManagerAspect";

    @Before("call(void android.location.LocationManager.requestLocationUpdates(..))")
    public void beforeRequestLocation(JoinPoint joinPoint) {
        Log.i(TAG, "before " + joinPoint + " at " + joinPoint.getStaticPart().getSourceLocation());
        MethodSignature signature = (MethodSignature) joinPoint.getSignature();
        LocationServiceMonitor.getInstance().registerListener((LocationManager) joinPoint.getTarget(),
                joinPoint.getArgs(),signature.getParameterTypes());
    }

    @Before("call(void android.location.LocationManager.removeUpdates(..))")
    public void beforeRemoveUpdates(JoinPoint joinPoint) {
        Log.i(TAG, "before " + joinPoint + " at " + joinPoint.getStaticPart().getSourceLocation());
        // The first argument is passed as a plain Object, so the monitor receives either a
        // LocationListener or a PendingIntent, depending on which overload was called.
        LocationServiceMonitor.getInstance().unregisterListener((LocationManager) joinPoint.getTarget(),
                joinPoint.getArgs()[0]);
    }

}
