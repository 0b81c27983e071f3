/*
 * Builds JDK dynamic proxies that run every call on a target while holding a ReentrantLock, so
 * calls from different threads are serialised. Proxies built with the same lock also exclude each
 * other. The proxy implements only the interfaces declared directly on the target's class, so
 * callers must use it through one of those interfaces. Because the lock is reentrant, a target
 * method that calls back through the proxy on the same thread does not deadlock.
 */
package com.didichuxing.bigdata.dp.locsdk;

import androidx.annotation.NonNull;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 避免多线程问题
 */
public class LockingProxyFactory {

    /**
     * 创建带锁的动态代理
     *
     * @param target 目标对象
     * @param lock    锁
     * @param <T>    接口类型
     * @return 代理对象
     */
    @SuppressWarnings("unchecked")
    public static <T> T createProxyWithLock(@NonNull T target, @NonNull ReentrantLock lock) {
        Utils.logForLcyDebug("Proxy createProxyWithLock: " + target.getClass().getName() + ", lock: " + lock);
        Class<?> targetClass = target.getClass();

        return (T) Proxy.newProxyInstance(
                targetClass.getClassLoader(),
                targetClass.getInterfaces(),
                new LockingInvocationHandler(target, lock)
        );
    }

    /**
     * 创建带独立锁的动态代理
     *
     * @param target 目标对象
     * @param <T>    接口类型
     * @return 代理对象
     */
    public static <T> T createProxyWithPerMethodLock(@NonNull T target) {
        // Creates one new lock for this proxy, shared by all of its methods, so the proxy is
        // serialised only against itself.
        return createProxyWithLock(target, new ReentrantLock());
    }

    /**
     * 带锁的调用处理器
     */
    public static class LockingInvocationHandler implements InvocationHandler {

        public final Object target;

        public final ReentrantLock lock;

        public LockingInvocationHandler(@NonNull Object target, @NonNull ReentrantLock lock) {
            this.target = target;
            this.lock = lock;
        }

        @Override
        public final Object invoke(Object proxy, @NonNull Method method, Object[] args) throws Throwable {
            // The lock is taken before the call and released in finally, so it is freed even when
            // the target throws.
            lock.lock();
            try {
                Object result = method.invoke(target, args);
                Utils.logForLcyDebug("Proxy " + Thread.currentThread() + ", invoke: " + method.getName() + ", result:" + result + "");
                return result;
            } catch (Exception e) {
                Utils.logForLcyDebugAndForceBamai("LockingProxyFactory, invoke: " + method.getName() + ", e:" + e.getMessage());
                // Reflection wraps the target's exceptions in InvocationTargetException;
                // rethrowing the cause lets callers see the exception the target itself threw.
                throw e instanceof InvocationTargetException ? ((InvocationTargetException) e).getCause() : e;
            } finally {
                lock.unlock();
            }
        }
    }
}
