/*
 * Around advice names threads after the source location that created them. Thread constructors,
 * including those of subclasses, taking no arguments or a single Runnable run first. A result
 * still carrying the default "Thread-" name is then renamed to the location string, and every
 * intercepted thread is set to priority 3. For the Executors factory methods that take no
 * ThreadFactory, the original call still runs, but its executor is discarded. An equivalent
 * executor built with a NamedThreadFactory keyed by the call site is returned instead.
 */
package com.didi.sdk.apm.aspect;

import android.util.Log;

import androidx.annotation.Keep;

import com.didi.sdk.apm.ext.NamedThreadFactory;

import java.util.concurrent.Executors;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.aspectj.lang.reflect.SourceLocation;

@Aspect
@Keep
public class ThreadCreationAspect extends BaseAspect {

    private static String TAG = "ThreadCreationAspect";

    /**
     * Only these two constructor shapes match. Constructors taking a name, a ThreadGroup or a
     * stack size are left alone.
     */
    @Pointcut("call(java.lang.Thread+.new()) || call(java.lang.Thread+.new(java.lang.Runnable))")
    public void createAnonymousThread() {
    }

    @Around("createAnonymousThread()")
    public Object aroundCreateAnonymousThread(ProceedingJoinPoint joinPoint) throws Throwable {

        // The thread exists only after the constructor has run, so proceed must come before any
        // renaming.
        Object result = joinPoint.proceed();
        SourceLocation sourceLocation = joinPoint.getStaticPart().getSourceLocation();

        Thread thread = (Thread) result;
        String createThreadPosition = sourceLocation.toString();
        String threadName = thread.getName();
        // A name already set by a subclass through super(name) does not start with "Thread-" and
        // is kept. A default name such as "Thread-7" is replaced by the location string.
        if (threadName.startsWith("Thread-")) {
            Log.w(TAG, "Found create anonymous thread " + threadName + " at " + BaseAspect.getDisplaySourceLocation(sourceLocation)
                    + ", will rename to " + createThreadPosition);
            thread.setName(sourceLocation.toString());
        }

        // Priority 3 sits below Thread.NORM_PRIORITY (5) and is applied whether or not the thread
        // was renamed.
        thread.setPriority(3);

        return result;
    }

    @Around("call(* java.util.concurrent.Executors.newSingleThreadExecutor())")
    public Object aroundNewSingleThreadExecutor(ProceedingJoinPoint joinPoint) throws Throwable {

        // The executor returned by proceed is not handed back. The caller receives the replacement
        // built below.
        joinPoint.proceed();
        SourceLocation sourceLocation = joinPoint.getStaticPart().getSourceLocation();

        String createThreadPosition = sourceLocation.toString();
        Log.w(TAG, "Found create anonymous newSingleThreadExecutor() at " + BaseAspect.getDisplaySourceLocation(sourceLocation)
                + ", will rename to " + createThreadPosition);

        return Executors.newSingleThreadExecutor(new NamedThreadFactory(createThreadPosition));
    }

    @Around("call(* java.util.concurrent.Executors.newSingleThreadScheduledExecutor())")
    public Object aroundNewSingleThreadScheduledExecutor(ProceedingJoinPoint joinPoint) throws Throwable {

        joinPoint.proceed();
        SourceLocation sourceLocation = joinPoint.getStaticPart().getSourceLocation();

        String createThreadPosition = sourceLocation.toString();
        Log.w(TAG, "Found create anonymous newSingleThreadScheduledExecutor() at " + BaseAspect.getDisplaySourceLocation(sourceLocation)
                + ", will rename to " + createThreadPosition);

        return Executors.newSingleThreadScheduledExecutor(new NamedThreadFactory(createThreadPosition));
    }

    @Around("call(* java.util.concurrent.Executors.newCachedThreadPool())")
    public Object aroundNewCachedThreadPool(ProceedingJoinPoint joinPoint) throws Throwable {

        joinPoint.proceed();
        SourceLocation sourceLocation = joinPoint.getStaticPart().getSourceLocation();

        String createThreadPosition = sourceLocation.toString();
        Log.w(TAG, "Found create anonymous newCachedThreadPool() at " + BaseAspect.getDisplaySourceLocation(sourceLocation)
                + ", will rename to " + createThreadPosition + "#x");

        return Executors.newCachedThreadPool(new NamedThreadFactory(createThreadPosition));
    }

    /**
     * args(nThreads) binds the pool size, so the replacement keeps the caller's size. For example,
     * newFixedThreadPool(4) yields a 4-thread pool named after the call site.
     */
    @Around("call(* java.util.concurrent.Executors.newFixedThreadPool(int)) &&args(nThreads)")
    public Object aroundNewFixedThreadPool(ProceedingJoinPoint joinPoint, int nThreads) throws Throwable {

        // With nThreads of zero or less, the original call throws IllegalArgumentException here,
        // before any replacement is built.
        joinPoint.proceed();
        SourceLocation sourceLocation = joinPoint.getStaticPart().getSourceLocation();

        String createThreadPosition = sourceLocation.toString();
        Log.w(TAG, "Found create anonymous newFixedThreadPool(" + nThreads + ") at " + BaseAspect.getDisplaySourceLocation(sourceLocation)
                + ", will rename to " + createThreadPosition + "#x");

        return Executors.newFixedThreadPool(nThreads, new NamedThreadFactory(createThreadPosition));
    }

    @Around("call(* java.util.concurrent.Executors.newScheduledThreadPool(int)) &&args(nThreads)")
    public Object aroundNewScheduledThreadPool(ProceedingJoinPoint joinPoint, int nThreads) throws Throwable {

        joinPoint.proceed();
        SourceLocation sourceLocation = joinPoint.getStaticPart().getSourceLocation();

        String createThreadPosition = sourceLocation.toString();
        Log.w(TAG, "Found create anonymous newScheduledThreadPool(" + nThreads + ") at " + BaseAspect.getDisplaySourceLocation(sourceLocation)
                + ", will rename to " + createThreadPosition + "#x");

        return Executors.newScheduledThreadPool(nThreads, new NamedThreadFactory(createThreadPosition));
    }
}
