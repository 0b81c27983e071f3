/*
 * Tracks one page component's server data and shows it through a registered template inside a
 * container layout, falling back to a default template when that fails. load copies the data into
 * the shared ComponentProperty and runs loadComponentData only while attached. onAttached also
 * runs loadComponentData, and onDetached tears the template down. loadComponentData picks the API
 * template by name and reuses the current instance when its class matches, or else builds a new
 * one. Each outcome becomes a numeric status reported to ComponentMonitor and TrackUtil, and any
 * nonzero status triggers loadDefaultTemplate, which follows the same reuse-or-create path with
 * null data.
 */
package com.didi.sdk.foundation.bronzedoor.component

import android.view.View

import com.didi.sdk.foundation.bronzedoor.component.monitor.ComponentMonitor
import com.didi.sdk.foundation.bronzedoor.log.BDLogger
import com.didi.sdk.foundation.bronzedoor.model.ComponentData
import com.didi.sdk.foundation.bronzedoor.model.OnCreateViewCallResult
import com.didi.sdk.foundation.bronzedoor.model.TemplateDataParseResult
import com.didi.sdk.foundation.bronzedoor.model.property.ComponentProperty
import com.didi.sdk.foundation.bronzedoor.model.property.TemplateProperty
import com.didi.sdk.foundation.bronzedoor.page.biz.IBDPage
import com.didi.sdk.foundation.bronzedoor.parse.Parser
import com.didi.sdk.foundation.bronzedoor.request.Constant
import com.didi.sdk.foundation.bronzedoor.template.AbsTemplate
import com.didi.sdk.foundation.bronzedoor.template.TemplateRegistry
import com.didi.sdk.foundation.bronzedoor.util.TrackUtil

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * 虚拟组件类，用于记录组件属性并处理模版的生命周期
 */
class VirtualComponent(
    val name: String,
    val defaultTemplate: String?,
    private val bdPage: IBDPage,
    private val container: ComponentLayout
) : IComponent {

    /**
     * The same instance is handed to templates at creation and returned by property(), so fields
     * set in load are visible to both.
     */
    private val componentProperty: ComponentProperty =
        ComponentProperty(name = name, defaultTemplate = defaultTemplate)

    /**
     * Name of the template currently held; null or blank means none is held, which the lazy check
     * in loadComponentData relies on.
     */
    private var templateName: String? = null
    private var attached = false
    private var template: AbsTemplate<Any?>? = null
     private var data: ComponentData? = null

    init {
        // The container stays hidden until a template returns a view.
        container.visibility = View.GONE
    }

    override fun isAttached(): Boolean {
        return attached
    }

    override fun load(data: ComponentData?, lazy: Boolean) {
        this.data = data
        componentProperty.id = data?.id
        componentProperty.errno = data?.errno
        componentProperty.staticConfig = data?.extension
        componentProperty.omegaParam = data?.omegaParam
        componentProperty.lazy = lazy
        val templateProperty = data?.template?.let {
            val name = it.name ?: return@let null
            TemplateProperty(name, it.extension)
        }
        componentProperty.templateProperty = templateProperty
        componentProperty.originData = data
        // Before attachment the data is only stored; onAttached renders it later.
        if (attached) {
            loadComponentData()
        }
    }

    override fun onAttached() {
        attached = true
        loadComponentData()
    }

    override fun onDetached() {
        attached = false
        // The result of destroyTemplate is ignored here, and data is cleared too, so reattaching
        // without a new load takes the null-data path to the default template.
        destroyTemplate()
    }

    override fun property(): ComponentProperty {
        return componentProperty
    }

    /**
     * 加载组件数据
     */
    private fun loadComponentData() {
        val data = data
        val bdPage = bdPage
        if (data == null) {
            val defaultTemplateStatus = loadDefaultTemplate()
            TrackUtil.trackComponentLoad(null, defaultTemplateStatus, bdPage, property())
            ComponentMonitor.onBDComponentDefTplStatusNotify(
                defaultTemplateStatus,
                bdPage,
                property()
            )
            return
        }

        // Only an OK response that has no data body is considered for the lazy skip.
        if (data.errno == Constant.Component.RESPONSE_OK && data.data == null) {
            val componentProperty = componentProperty
            val lazy = componentProperty.lazy
            // The skip happens only when no template is held; if one is held, the flow continues
            // and parses the missing body.
            if (lazy && (templateName == null || templateName!!.isBlank())) {
                BDLogger.i("组件[${componentProperty.name}]为懒加载组件，且组件data为空，跳过加载api模版流程")
                // 懒加载且data为空时直接跳过，这里不做数据上报
                return
            }
        }

        // Status codes: 0 success, 1 errno not OK, 2 instance creation returned null, 3 parse
        // failure, 4 empty template name, 5 name not in TemplateRegistry, 6 null data, 7 onDestroy
        // threw, 8 onCreateView threw, 9 onLoad threw.
        var templateStatus =
            if (data == null) 6
            else if (data.errno == Constant.Component.RESPONSE_OK) {
                val newTemplateName = data.template?.name
                if (newTemplateName.isNullOrEmpty()) {
                    4
                } else {
                    val newTemplateClass = TemplateRegistry.getClazz(newTemplateName)
                    if (newTemplateClass != null) {
                        // An exact class match reuses the live instance and only feeds it new
                        // data, so its existing view stays in the container.
                        if (template?.javaClass == newTemplateClass) {
                            val parseDataResult =
                                parseData(newTemplateName, newTemplateClass, data)
                            if (parseDataResult.success) {
                                if (!loadTemplate(template!!, parseDataResult.data)) {
                                    9
                                } else 0
                            } else {
                                // 数据解析失败，后续走兜底模版流程
                                3
                            }
                        } else {
                            // 新模版与旧模版未完全一致，改为解析数据后直接使用
                            val parseDataResult =
                                parseData(newTemplateName, newTemplateClass, data)
                            if (parseDataResult.success) {
                                createTemplateView(
                                    newTemplateClass,
                                    parseDataResult.data,
                                    newTemplateName
                                )
                            } else {
                                // 数据解析失败，后续走兜底模版流程
                                3
                            }
                        }
                    } else 5
                }
            } else 1

        // The API status is reported before any fallback, so the monitor receives both the API and
        // the default outcome.
        ComponentMonitor.onBDComponentApiTplStatusNotify(templateStatus, bdPage, property())

        // Example: errno OK, registered name, same class, parse succeeds but onLoad throws, giving
        // 9; the default template is then loaded and tracked as (9, default status).
        if (templateStatus != 0) {
            val defaultTemplateStatus = loadDefaultTemplate()
            TrackUtil.trackComponentLoad(templateStatus, defaultTemplateStatus, bdPage, property())
            ComponentMonitor.onBDComponentDefTplStatusNotify(
                defaultTemplateStatus,
                bdPage,
                property()
            )
        } else {
            TrackUtil.trackComponentLoad(templateStatus, null, bdPage, property())
        }
    }

    /**
     * 加载模版，需要确保[parsedData]与[template]的数据类型一致
     *
     * @param template 模版
     * @param parsedData 解析好的模版数据
     *
     * @return 是否加载成功。true - 加载成功，false - 加载失败
     */
    private fun loadTemplate(
        template: AbsTemplate<Any?>,
        parsedData: Any?
    ): Boolean {
        // Exceptions from template code become a false result, so a throwing onLoad yields status
        // 9 instead of propagating.
        try {
            template.onLoad(parsedData)
        } catch (t: Throwable) {
            BDLogger.e("调用模版${templateName}的onLoad失败：", t)
            return false
        }
        return true
    }

    /**
     * 创建并展示加载模版视图，需要确保[parsedData]与[templateClass]的数据类型一致
     *
     * @param templateClass 模版
     * @param parsedData 解析好的模版数据
     *
     * @return 状态码，0 表示成功
     */
    private fun createTemplateView(
        templateClass: Class<*>,
        parsedData: Any?,
        templateName: String
    ): Int {
        // The old template is torn down first; if its onDestroy throws, no new one is created and
        // the status is 7, though its views are already removed.
        if (!destroyTemplate()) return 7
        val bdPage = bdPage
        val newTemplate =
            TemplateRegistry.createInstance<Any?>(templateClass, bdPage, componentProperty)
                ?: return 2

        // The instance and name are recorded before onCreateView, so after a failure there (status
        // 8) this instance is still held and a later class check can match it.
        template = newTemplate
        this.templateName = templateName

        val createViewResult = try {
            val view = newTemplate.onCreateView(bdPage.getBDPageOwnerContext())
            OnCreateViewCallResult(true, view)
        } catch (t: Throwable) {
            BDLogger.e("调用模版${this.templateName}的onCreateView失败：", t)
            OnCreateViewCallResult(false, null)
        }
        if (!createViewResult.success) return 8

        // A template may return no view; the container is then hidden, but the template still
        // receives onLoad.
        createViewResult.view?.let {
            container.addView(it)
            container.visibility = View.VISIBLE
        } ?: let {
            container.visibility = View.GONE
        }
        // onLoad runs only after the view has been added to the container.
        if (!loadTemplate(newTemplate, parsedData)) return 9
        return 0
    }

    /**
     * 加载默认模版
     */
    private fun loadDefaultTemplate(): Int {
        // With no default name or an unregistered one, the held template is destroyed so nothing
        // stale stays visible.
        val newTemplateName = defaultTemplate
        if (newTemplateName.isNullOrEmpty()) {
            destroyTemplate()
            return 4
        }
        val newTemplateClass = TemplateRegistry.getClazz(newTemplateName)
            ?: let {
                destroyTemplate()
                return 5
            }

        // This mirrors the API path: the same class is reused with null data, otherwise a new
        // instance is built and loaded with null data.
        if (template?.javaClass == newTemplateClass) {
            if (!loadTemplate(template!!, null))
                return 9
        } else {
            return createTemplateView(newTemplateClass, null, newTemplateName)
        }
        return 0
    }

    private fun parseData(
        templateName: String,
        templateClass: Class<*>,
        data: ComponentData?
    ): TemplateDataParseResult {
        return try {
            // 取模版父类的泛型参数作为数据类型
            val type: Type =
                (templateClass.genericSuperclass as ParameterizedType).actualTypeArguments[0]
            // String-typed templates get the raw JSON string instead of a mapped object.
            val parsedData = if (type == String::class.java) {
                Parser.parseTemplateJsonStrData(data?.data)
            } else {
                Parser.parseTemplateData(data?.data, type)
            }
            TemplateDataParseResult(true, parsedData)
        } catch (t: Throwable) {
            BDLogger.e("解析模版" + templateName + "的JSON失败：", t)
            TemplateDataParseResult(false, null)
        }
    }

    /**
     * Returns false only when onDestroy throws; views are removed and the container hidden before
     * that call in every case.
     */
    private fun destroyTemplate(): Boolean {
        container.removeAllViews()
        container.visibility = View.GONE
        var result = true
        try {
            template?.onDestroy()
        } catch (t: Throwable) {
            BDLogger.e("调用模版${templateName}的onDestroy失败：", t)
            result = false
        }

        // References are cleared even if onDestroy threw, and the stored component data is dropped
        // as well.
        template = null
        templateName = null
        data = null
        return result
    }
}
