/*
 * Starts the Swarm module framework and the Apollo and Omega SDKs, then loads incubator modules
 * once Swarm reports it has started. beforeInitSdk stores the application in a field. initSdk sets
 * the channel, the Apollo host and request params, launches Swarm with this task as its
 * FrameworkListener, and then configures and initializes Omega. frameworkEvent handles STARTED by
 * using the stored application to load the Incubator providers in comparator order, between the
 * LoadModuleListener's beforeLoad and afterLoad hooks.
 */
package com.didi.sdk.app.initialize.task

import android.app.Application
import com.didi.commoninterfacelib.ServiceProviderManager
import com.didi.sdk.app.delegate.LoadModuleListener
import com.didi.sdk.app.initialize.LogPrinter
import com.didi.sdk.app.initialize.templet.AbsTask
import com.didi.sdk.app.swarm.Activator
import com.didi.sdk.data.DataLoadUtil
import com.didi.sdk.data.Incubator
import com.didi.sdk.data.NimbleLoader
import com.didi.sdk.dependency.ConstantHolder
import com.didi.sdk.dependency.ConstantListener
import com.didi.sdk.logging.LoggerFactory
import com.didi.sdk.map.common.base.recommend.util.LocationOrderComparator
import com.didi.sdk.nation.AppFrameDataGenerator
import com.didi.sdk.util.ChannelUtil
import com.didichuxing.apollo.sdk.Apollo
import com.didichuxing.apollo.sdk.net.RequestHandler
import com.didichuxing.apollo.sdk.net.RequestParams
import com.didichuxing.foundation.spi.ServiceLoader
import com.didichuxing.foundation.spi.annotation.ServiceProvider
import com.didichuxing.omega.sdk.Omega
import com.didichuxing.omega.sdk.common.OmegaCallback
import com.didichuxing.omega.sdk.common.OmegaConfig
import com.didichuxing.security.safecollector.WsgSecInfo
import com.didichuxing.swarm.launcher.SwarmLauncher
import com.zenvinia.sdk.Constant
import com.zenvinia.sdk.location.lbs.store.ReverseLocationStore
import com.zenvinia.sdk.util.KotlinUtils
import com.zenvinia.sdk.util.init.LogPrintListener
import org.osgi.framework.FrameworkEvent
import org.osgi.framework.FrameworkListener
import java.util.Collections

/**
 * Swarm 初始化
 */
class SwarmTask : AbsTask<Application, Int>(), FrameworkListener {

    /**
     * This field is set only by beforeInitSdk and read in frameworkEvent. If it is still null
     * there, incubator loading is skipped, but the listener hooks still run.
     */
    var application: Application? = null

    override fun beforeInitSdk(application: Application): Application {
        this.application = application
        return application
    }

    override fun initSdk(application: Application): Int {

        // 渠道信息传递
        val channel: String = ChannelUtil.getChannel(application)
        LogPrinter.fi("DAU global apk_channel: $channel")
        Omega.putGlobalAttr("apk_channel", channel)

        // 配置Apollo的域名
        Apollo.setServerHost(System.getProperty("kf.apollo.as.host", "https://as.config.example/"))
        Apollo.setRequestHandler(object : RequestHandler() {
            // This runs for each Apollo request, so the brand and the cached city ID are read
            // fresh each time. It uses the initSdk parameter, not the field.
            override fun handleRequestParams(requestParams: RequestParams) {
                requestParams.addParam("brand", WsgSecInfo.brand(application))
                requestParams.addParam("location_cityid", ReverseLocationStore.getsInstance().getCachedCityId(application).toString())
            }
        })

        //判断是否存在AppFrameDataGenerator的实现
        val delegate = DataLoadUtil.load(AppFrameDataGenerator::class.java)
        // Swarm is launched only when an AppFrameDataGenerator implementation is found. Otherwise
        // an error is logged, Swarm is not launched by this call, and this task gets no events
        // from it.
        if (delegate != null) {
            // Same constant names as StoreTask sets (the decompiled listener body was lost).
            ConstantHolder.getInstance().setConstantListener(object : ConstantListener {
                override fun getConstantNames(): Array<String> = Constant.NAMES
            })
            SwarmLauncher.getInstance().launch(application, Activator(), Activator.ASSET_BUNDLES, this)
        } else {
            LogPrinter.fe("init app frame fail,must extends AppFrameDataGenerator class and return value")
        }

        // 打开OMEGA log日志
        OmegaConfig.SWITCH_PRINT_TRACE_LOG = true
        val listener = LogPrintListener(LoggerFactory.getLogger("omegasdk"),1)
        OmegaCallback.iPrintLogListener = listener

        val issue = WsgSecInfo.appVersionIssue(application)
        LogPrinter.fi("WsgSecInfo appVersionIssue: $issue")
        Omega.setAppVersion(issue)

        // Omega-oom dump 监控，全量关闭
        Omega.switchOomDump(false)

        // Omega 获取城市id
        Omega.setGetCityId { ReverseLocationStore.getInstance().cityId }

        Omega.init(application)

        return 1
    }

    override fun afterInitSdk(t: Int): Boolean {
        return true
    }

    override fun frameworkEvent(event: FrameworkEvent?) {
        // A null event throws NullPointerException here. Event types other than STARTED and ERROR
        // fall through the when and are ignored.
        when(event!!.type){
            FrameworkEvent.STARTED->{
                LogPrinter.fi("Swarm framework started")
                //loadModule
                val temp = ServiceLoader.load(LoadModuleListener::class.java)
                // The loaded listener may be null, in which case both beforeLoad and afterLoad are
                // skipped.
                val listener = temp.get() as LoadModuleListener?
                listener?.beforeLoad( KotlinUtils.getApplicationContext())
                application?.let { application->
                    val sortedProviders = mutableListOf<ServiceProvider>()
                    val iterator = ServiceProviderManager.getInstance().getServiceIterator(Incubator::class.java)
                    while (iterator.hasNext()){
                        val component = iterator.next()
                        // Components whose class lacks the ServiceProvider annotation are skipped,
                        // since only the annotation's alias and priority are used later.
                        val sp = component.javaClass.getAnnotation(ServiceProvider::class.java)
                        if (null!=sp) {
                            sortedProviders.add(sp)
                        }
                    }

                    // Collections.sort is stable, so providers the comparator ranks as equal keep
                    // their iteration order.
                    Collections.sort(sortedProviders, LocationOrderComparator(12))

                    LogPrinter.fi("listIncubatorProvider size:"+sortedProviders.size)

                    sortedProviders.forEach {
                        LogPrinter.fi("init incubator="+it.alias+"  priority:"+it.priority)
                        // A new NimbleLoader is created for each provider and loads it by alias
                        // with the stored application.
                        NimbleLoader.create().load(it.alias,application)
                    }
                }
                listener?.afterLoad(KotlinUtils.getApplicationContext())
            }
            FrameworkEvent.ERROR->{
                LogPrinter.fe("Swarm framework error")
            }
        }

    }

    companion object Key : AbsTask.AbsKey<SwarmTask>() {
        override fun instance(): SwarmTask {
            return SwarmTask()
        }
    }
}
