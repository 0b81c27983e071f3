/*
 * Rewrites an OkHttpClient.Builder's interceptor list and builds a new client from it. inject
 * first drops interceptors it placed on an earlier run, bare or inside WrapInterceptor layers, so
 * repeated calls do not stack copies. It then puts FirstInterceptor in front, inserts four policy
 * interceptors before the first host-rewrite or divide interceptor, and, depending on Rabbit's
 * config, adds HostRewriteOkInterceptor and AssignedCronetInterceptor just before
 * DivideInterceptor.
 */
package com.didiglobal.rabbit.cronet.hook

import com.didiglobal.rabbit.Rabbit
import com.didiglobal.rabbit.bridge.RabbitConfig
import com.didiglobal.rabbit.cronet.interceptor.AssignedCronetInterceptor
import com.didiglobal.rabbit.interceptor.AttemptPolicyInterceptor
import com.didiglobal.rabbit.interceptor.DivideInterceptor
import com.didiglobal.rabbit.interceptor.FirstInterceptor
import com.didiglobal.rabbit.interceptor.HostRewriteOkInterceptor
import com.didiglobal.rabbit.interceptor.OuterRetryPolicyInterceptor
import com.didiglobal.rabbit.interceptor.ResumeDirectiveInterceptor
import com.didiglobal.rabbit.interceptor.ResumeHeaderInterceptor
import com.didiglobal.rabbit.interceptor.WrapInterceptor
import com.didiglobal.rabbit.util.Logger

import okhttp3.Interceptor
import okhttp3.OkHttpClient

object OkHttpInterceptorInjector {

    // 查找 DivideInterceptor 的下标，找不到时返回列表长度
    @JvmStatic
    fun indexOfDivideInterceptor(list: ArrayList<Interceptor>): Int {
        // Returns the first position whose entry is a DivideInterceptor, directly or after
        // unwrapping WrapInterceptor layers; a null inner interceptor ends unwrapping for that
        // entry. With no match it returns list.size, so add() then appends.
        for (index in list.indices) {
            var interceptor = list[index]
            while (true) {
                if (interceptor is DivideInterceptor) {
                    Logger.i(
                        OkHttpInterceptorInjector::class.java.simpleName,
                        "DivideInterceptor index = $index"
                    )
                    return index
                }

                if (interceptor is WrapInterceptor) {
                    interceptor = interceptor.interceptor ?: break
                    continue
                }
                break
            }
        }
        return list.size
    }

    /**
     * retryOnConnectionFailure and callTimeoutMillis are read from originalClient, not from the
     * builder.
     */
    @JvmStatic
    fun inject(builder: OkHttpClient.Builder, originalClient: OkHttpClient): OkHttpClient {
        Logger.i(
            OkHttpInterceptorInjector::class.java.simpleName,
            "OkHttpInterceptorInjector inject start\nbuilder = $builder\noriginalClient = $originalClient"
        )

        // 1. 遍历获取全部interceptor
        val list = builder.interceptors() as ArrayList<Interceptor>
        Logger.i(OkHttpInterceptorInjector::class.java.simpleName, "add before")
        for (interceptor in list) {
            Logger.i(OkHttpInterceptorInjector::class.java.simpleName, "interceptor = $interceptor")
        }
        // 去除之前已注入过的拦截器（包括被 WrapInterceptor 包装的）
        val sanitizedList = ArrayList<Interceptor>()
        // Each type this method inserts, except HostRewriteOkInterceptor, is dropped here, so
        // re-running inject rebuilds the chain; HostRewriteOkInterceptor survives because step c
        // adds it only when absent.
        for (interceptor in list) {
            if (interceptor?.let { isOf<AssignedCronetInterceptor>(it) } == true) {
                continue
            }
            if (interceptor?.let { isOf<ResumeDirectiveInterceptor>(it) } == true) {
                continue
            }
            if (interceptor?.let { isOf<OuterRetryPolicyInterceptor>(it) } == true) {
                continue
            }
            if (interceptor?.let { isOf<AttemptPolicyInterceptor>(it) } == true) {
                continue
            }
            if (interceptor?.let { isOf<ResumeHeaderInterceptor>(it) } == true) {
                continue
            }
            if (interceptor?.let { isOf<FirstInterceptor>(it) } == true) {
                continue
            }
            sanitizedList.add(interceptor)
        }
        val newList = ArrayList(sanitizedList)
        // 2. 处理全部拦截器
        // a. 向拦截器头部添加 FirstInterceptor (位于 hostRewriteInterceptor 之前)
        val hookByCronet: RabbitConfig.IGetHookByCronet? = Rabbit.instance.config.hookByCronet
        val hasCronetHook = hookByCronet != null && !hookByCronet.hookByCronet
        newList.add(0, FirstInterceptor(!hasCronetHook))
        // b. 向拦截器中找到 HostRewrite..Interceptor 和 DivideInterceptor 插入
        val insertIndex = run {
            // Keeps the first entry that is, or wraps, a HostRewriteOkInterceptor or
            // DivideInterceptor; once index moves off newList.size later entries are skipped.
            // Example: [First, A, Divide, B] gives 2; with neither present it gives the size.
            var index = newList.size
            newList.forEachIndexed { position, interceptor ->
                if (index != newList.size) {
                    return@forEachIndexed
                }
                val isHostRewrite = interceptor?.let { isOf<HostRewriteOkInterceptor>(it) } == true
                val isDivide = interceptor?.let { isOf<DivideInterceptor>(it) } == true
                if (isHostRewrite || isDivide) {
                    index = position
                }
            }
            index
        }
        // i. ResumeDirectiveInterceptor
        newList.add(insertIndex, ResumeDirectiveInterceptor())
        // The four policy interceptors form one consecutive block, each at the previous index plus
        // one: insertIndex 2 puts them at 2 to 5 and shifts Divide to 6.
        val outerRetryPolicyIndex = insertIndex + 1
        newList.add(outerRetryPolicyIndex, OuterRetryPolicyInterceptor())
        // ii. AttemptPolicyInterceptor
        val retryOnConnectionFailure = originalClient.retryOnConnectionFailure
        val attemptPolicyIndex = outerRetryPolicyIndex + 1
        newList.add(attemptPolicyIndex, AttemptPolicyInterceptor(retryOnConnectionFailure))
        newList.add(attemptPolicyIndex + 1, ResumeHeaderInterceptor())
        // c. 有 host 重写配置且尚无 HostRewriteOkInterceptor 时，在 DivideInterceptor 前插入 HostRewriteOkInterceptor
        val hostRewriteMap = Rabbit.instance.hostRewriteMap
        val hasHostRewriteConfig = !hostRewriteMap.isNullOrEmpty()
        if (hasHostRewriteConfig) {
            // An existing HostRewriteOkInterceptor, even wrapped, is left in place. Otherwise the
            // divide index is looked up again, so the new one lands after the policy block and
            // directly before DivideInterceptor.
            val hasHostRewriteInterceptor = newList.any { interceptor ->
                interceptor?.let { isOf<HostRewriteOkInterceptor>(it) } == true
            }
            if (!hasHostRewriteInterceptor) {
                val divideIndex = indexOfDivideInterceptor(newList)
                newList.add(divideIndex, HostRewriteOkInterceptor())
            }
        } else {
            Logger.i(
                OkHttpInterceptorInjector::class.java.simpleName,
                "skip HostRewrite by decider is null or empty"
            )
        }

        // d. 在 DivideInterceptor 前注入 AssignedCronetInterceptor
        val cronetToggle: RabbitConfig.IGetHookByCronet? = Rabbit.instance.config.hookByCronet
        // Enabled when hookByCronet is null or true; FirstInterceptor above received true in
        // exactly these same cases.
        val hasCronetEnabled = cronetToggle == null || cronetToggle.hookByCronet
        if (hasCronetEnabled) {
            val callTimeoutMillis = originalClient.callTimeoutMillis
            val assignedCronetInterceptor = AssignedCronetInterceptor(
                callTimeoutMillis,
                originalClient,
                ArrayList(),
                false
            )
            // Looked up after step c, so this lands after any added HostRewriteOkInterceptor and
            // directly before DivideInterceptor.
            val assignedCronetIndex = indexOfDivideInterceptor(newList)
            newList.add(assignedCronetIndex, assignedCronetInterceptor)
        } else {
            Logger.i(
                OkHttpInterceptorInjector::class.java.simpleName,
                "skip AssignedCronetInterceptor by toggle"
            )
        }

        // 3. 将 interceptor 装载到 builder 上
        list.clear()
        // Writing back into the builder's own list is what makes build() see the new order.
        list.addAll(newList)
        Logger.i(OkHttpInterceptorInjector::class.java.simpleName, "after add")
        for (interceptor in list) {
            Logger.i(OkHttpInterceptorInjector::class.java.simpleName, "interceptor = $interceptor")
        }
        val modifiedClient = builder.build()
        return modifiedClient
    }

    /**
     * True when the interceptor, or any WrapInterceptor layer around it, is T; the first other
     * layer or a null inner interceptor yields false. inline with reified T is what permits the
     * runtime is T check.
     */
    private inline fun <reified T> isOf(interceptor: Interceptor): Boolean {
        var current: Interceptor? = interceptor
        while (current != null) {
            if (current is T) {
                return true
            }
            if (current is WrapInterceptor) {
                current = current.interceptor
                continue
            }
            return false
        }
        return false
    }
}
